/*
 * Keeps a zoom and a translation, read from the public fields, from the touch events given to
 * onTouchEvent. ACTION_DOWN uses the optional gesture area to decide whether the gesture counts,
 * and starts following one pointer by id. Each later move maps that pointer's step through the
 * user-to-world matrix and adds it to the translation, unless a pinch is in progress. Active
 * gestures also feed the ScaleGestureDetector, whose callback multiplies the zoom, and the
 * listener hears of each change and of each gesture end.
 */
package com.valsano.android.app.util.experteditor;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns pinches and drags into a running zoom and a running translation. The zoom is multiplied by
 * each pinch's scale factor; the drag deltas are mapped from user space into world space before
 * they are added to the translation. Gestures that start outside the gesture area are ignored.
 */
public class ZoomDragGestureDetector {

    /**
     * Never reset here: pinch factors 1.5 then 0.5 leave zoom at 0.75.
     */
    public float zoom = 1f;
    public float xTranslate;
    public float yTranslate;

    private final OnGestureListener listener;
    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * Null lets a gesture start anywhere in the view.
     */
    private Rect gestureArea;
    /**
     * Identity until replaced, so drag steps are added unchanged; the caller's matrix is kept by
     * reference.
     */
    private Matrix userToWorldSpace = new Matrix();

    private boolean active;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastX;
    private float lastY;

    public ZoomDragGestureDetector(View view, OnGestureListener listener) {
        this.listener = listener;
        scaleGestureDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom *= detector.getScaleFactor();
                ZoomDragGestureDetector.this.listener.onScale(zoom);
                return true;
            }
        });
    }

    public void setGestureArea(Rect gestureArea) {
        this.gestureArea = gestureArea;
    }

    public void setUserToWorldSpace(Matrix userToWorldSpace) {
        this.userToWorldSpace = userToWorldSpace;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = gestureArea == null || gestureArea.contains((int) event.getX(), (int) event.getY());
                if (active) {
                    trackPointer(event, 0);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (active && event.getPointerId(event.getActionIndex()) == activePointerId) {
                    // The tracked finger lifted, so follow index 0, or index 1 if the lifting
                    // finger was index 0. Its position becomes the new last one, so the next move
                    // does not jump.
                    trackPointer(event, event.getActionIndex() == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (active) {
                    int index = event.findPointerIndex(activePointerId);
                    // No pan during a pinch. The last position is still updated below, so a drag
                    // after the pinch starts from where the finger is.
                    if (index >= 0 && !scaleGestureDetector.isInProgress()) {
                        float[] delta = new float[]{event.getX(index) - lastX, event.getY(index) - lastY};
                        // mapVectors ignores the matrix's translation; with a scale of 0.5, a step
                        // of (10, 0) adds (5, 0).
                        userToWorldSpace.mapVectors(delta);
                        xTranslate += delta[0];
                        yTranslate += delta[1];
                        listener.onScroll();
                    }
                    if (index >= 0) {
                        lastX = event.getX(index);
                        lastY = event.getY(index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active) {
                    active = false;
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    listener.onGestureEnded();
                }
                return true;
        }

        // Only active gestures reach the pinch detector, so a pinch that starts outside the area
        // neither zooms nor pans.
        if (active) {
            scaleGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void trackPointer(MotionEvent event, int index) {
        activePointerId = event.getPointerId(index);
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    public interface OnGestureListener {
        void onScale(float zoom);

        void onScroll();

        void onGestureEnded();
    }
}
