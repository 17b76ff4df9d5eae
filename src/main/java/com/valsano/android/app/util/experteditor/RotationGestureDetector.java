/*
 * Tracks two pointer ids across a touch stream: the first finger down, and the first extra finger
 * after it. When the second finger goes down, the angle of the line between them is saved. Each
 * move then reports the turn since that moment, wrapped into one half-turn either way. Lifting
 * either finger of the pair, or ending the gesture, reports the last angle as done. If the first
 * finger lifts, the second takes its place, so a newly added finger starts a fresh rotation.
 * onTouchEvent returns true for every event.
 */
package com.valsano.android.app.util.experteditor;

import android.view.MotionEvent;

/**
 * Measures the turn of the line between the first two pointers, in degrees, from the moment the
 * second pointer goes down.
 */
public class RotationGestureDetector {

    private final OnRotationGestureListener listener;
    private int firstPointerId = MotionEvent.INVALID_POINTER_ID;
    private int secondPointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * The angle of the pointer line when the second pointer went down; every reported angle is
     * measured from it.
     */
    private float startAngle;
    /**
     * The last reported turn. It resets to 0 for each new pair, so onRotationDone without any move
     * in between reports 0.
     */
    private float angle;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstPointerId = event.getPointerId(0);
                secondPointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // While a pair is tracked, any third pointer is ignored.
                if (secondPointerId == MotionEvent.INVALID_POINTER_ID && firstPointerId != MotionEvent.INVALID_POINTER_ID) {
                    secondPointerId = event.getPointerId(event.getActionIndex());
                    startAngle = currentAngle(event);
                    angle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (secondPointerId != MotionEvent.INVALID_POINTER_ID) {
                    float current = currentAngle(event);
                    // NaN means one of the two ids is missing from this event, so the move is
                    // skipped and the last angle is kept.
                    if (!Float.isNaN(current)) {
                        // For example, a start of 170 and a current angle of -170 give -340, which
                        // wraps to 20 degrees, so crossing the atan2 seam does not read as almost
                        // a full turn.
                        angle = normalize(current - startAngle);
                        listener.onRotation(angle);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                // Lifting a pointer outside the pair, or any lift while no pair exists, changes
                // nothing.
                if (secondPointerId != MotionEvent.INVALID_POINTER_ID && (id == firstPointerId || id == secondPointerId)) {
                    if (id == firstPointerId) {
                        // The remaining finger becomes the first, so the next POINTER_DOWN forms a
                        // new pair measured from it.
                        firstPointerId = secondPointerId;
                    }
                    secondPointerId = MotionEvent.INVALID_POINTER_ID;
                    listener.onRotationDone(angle);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Done is reported only if a pair was still active when the gesture ended.
                if (secondPointerId != MotionEvent.INVALID_POINTER_ID) {
                    listener.onRotationDone(angle);
                }
                firstPointerId = MotionEvent.INVALID_POINTER_ID;
                secondPointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    private float currentAngle(MotionEvent event) {
        int first = event.findPointerIndex(firstPointerId);
        int second = event.findPointerIndex(secondPointerId);
        if (first < 0 || second < 0) {
            return Float.NaN;
        }
        // This is the angle from the first pointer to the second in screen coordinates, where y
        // grows downward, so a clockwise turn on screen gives a rising angle.
        return (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
                event.getX(second) - event.getX(first)));
    }

    /**
     * Wraps an angle into (-180, 180].
     */
    private static float normalize(float degrees) {
        // Java's % keeps the sign, so the value lies in (-360, 360) before the corrections. For
        // example, 190 becomes -170 and -180 becomes 180.
        degrees %= 360;
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        return degrees;
    }

    public interface OnRotationGestureListener {
        void onRotation(float angle);

        void onRotationDone(float angle);
    }
}
