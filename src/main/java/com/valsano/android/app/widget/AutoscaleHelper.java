package com.valsano.android.app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.android.app.R;

/**
 * Shrinks the text size during pre-draw until every layout line fits the inner width. It keeps the
 * requested size so that later edits can grow the text back.
 */
class AutoscaleHelper implements ViewTreeObserver.OnPreDrawListener {
    private final TextView textView;
    private float adjustedTextSize;
    private float wantedTextSize;
    private float minTextSize;
    private boolean rescaleNeeded = true;
    final Context context;

    public interface AutoscalableTextView {
        void setMinTextSize(int unit, float size);
        TextView getTextView();
    }

    AutoscaleHelper(AutoscalableTextView autoscalableTextView) {
        this.textView = autoscalableTextView.getTextView();
        context = textView.getContext();
        // disabling horizontal scrolling (for EditText) means the MaxWidth equals the View width:
        textView.setHorizontallyScrolling(false);
    }

    /**
     * Restores the wanted size before measuring again, so deleting text lets the size grow back.
     * Empty text skips the rescale.
     */
    public void onTextChanged(CharSequence text) {
        if(wantedTextSize!=0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wantedTextSize);
        }
        if (!TextUtils.isEmpty(text)) {
            scheduleRescale();
        }
    }

    /**
     * Removing first keeps the listener registered once, however often this is called.
     */
    public void scheduleRescale() {
        rescaleNeeded = true;
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        textView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        //Remove the pre draw listener to prevent multiple callbacks.
        textView.getViewTreeObserver().removeOnPreDrawListener(this);

        // The first pre-draw captures the size set in XML or code as the target size.
        if(wantedTextSize==0) {
            // do not override the originally set textSize:
            wantedTextSize = textView.getTextSize();
        }

        if(!rescaleNeeded) {
            return true;
        }
        rescaleNeeded = false;

        Layout layout = textView.getLayout();
        // No layout yet: empty text needs no scaling. Otherwise this draw is cancelled and another
        // is requested.
        if (layout == null) {
            if(TextUtils.isEmpty(textView.getText())) {
                return true;
            } else {
                //Layout is empty, needs to be calculated, cancel that draw and trigger a new one
                scheduleRescale();
                return false;
            }
        }

        // For example, width 300 with paddings of 10 and 10 leaves 280. A 350-pixel line then
        // gives scaleFactor 1.25, so size 40 becomes 32.
        final float maxWidth = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        float scaleFactor = 1.0f;
        float maxLineWidth;

        int lineCount = layout.getLineCount();
        for (int i=0; i<lineCount; ++i) {
            maxLineWidth = layout.getLineWidth(i);
            if (maxLineWidth <= maxWidth) continue;

            scaleFactor = Math.max(scaleFactor, maxLineWidth / maxWidth);
        }

        if (scaleFactor > 1.0f) {
            adjustedTextSize = textView.getTextSize() / scaleFactor;

            // If the result is below the minimum and the text has more than two characters, the
            // size is clamped to the minimum and the last two characters are removed.
            if(minTextSize>0 && adjustedTextSize<minTextSize && textView.getText().length()>2) {
                adjustedTextSize = minTextSize;
                textView.setText(textView.getText().subSequence(0, textView.getText().length()-2));
                    Toast.makeText(context, R.string.max_title_text_length, Toast.LENGTH_SHORT).show();
                    ((EditText) textView).setSelection(textView.getText().length());
            }

            textView.setPaintFlags(textView.getPaintFlags()
                            | Paint.LINEAR_TEXT_FLAG // scaled Text looks smoother
                            | Paint.SUBPIXEL_TEXT_FLAG // scaled Text looks smoother
            );

            // This call reaches onSetTextSize with exactly adjustedTextSize in pixels, so the
            // helper does not treat it as a new target.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustedTextSize);

            //Request a new pre draw call so that the text view can draw with its new scale.
            return false;
        }

        //Prepare the next scale calculation
        return true;
    }


    /**
     * Only a pixel size equal to adjustedTextSize is recognised as the helper's own change. Any
     * other size becomes the new target, stored in pixels.
     */
    public void onSetTextSize(int unit, float size) {
        if (unit == TypedValue.COMPLEX_UNIT_PX && size == adjustedTextSize) {
            // do not reschedule upscale, when it was called by oneself.
            // If this method was invoked upon changing the text (and not the textSize), there is no issue.
            // If this method was invoked upon resetting the original textSize, then that textSize is now set to TextView:
            return;
        }

        // we need to downscale now, because of double text/size updates, we cannot know when the second update is exactly, so we always need to recalulate:
        scheduleRescale();

        if(unit!=TypedValue.COMPLEX_UNIT_PX) {
            // calculations require consistency of units, so we always convert into pixels:
            size = TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
        }

        wantedTextSize =  size;
    }

    /**
     * Stored in pixels. The default of 0 turns off clamping and truncation.
     */
    public void setMinTextSize(int unit, float size) {
        minTextSize = TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
    }
}
