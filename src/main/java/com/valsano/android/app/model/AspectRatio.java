/*
 * Enumerates crop ratios as integer width and height pairs. ORIGINAL reports 0 for both and stands
 * for the image's own proportions. fitInWithAspectRatio computes the largest size with a given
 * ratio that fits a box.
 */
package com.valsano.android.app.model;

import android.graphics.PointF;

public enum AspectRatio {
    /**
     * Its zero dimensions are never used as a ratio by fitInWithAspectRatio, which checks for
     * ORIGINAL first.
     */
    ORIGINAL {
        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public int getWidth() {
            return 0;
        }
    },
    ONE_BY_ONE {
        @Override
        public int getHeight() {
            return 1;
        }

        @Override
        public int getWidth() {
            return 1;
        }
    },
    TWO_BY_THREE {
        @Override
        public int getHeight() {
            return 3;
        }

        @Override
        public int getWidth() {
            return 2;
        }
    },
    THREE_BY_TWO {
        @Override
        public int getHeight() {
            return 2;
        }

        @Override
        public int getWidth() {
            return 3;
        }
    },
    THREE_BY_FOUR {
        @Override
        public int getHeight() {
            return 4;
        }

        @Override
        public int getWidth() {
            return 3;
        }
    },
    FOUR_BY_THREE {
        @Override
        public int getHeight() {
            return 3;
        }

        @Override
        public int getWidth() {
            return 4;
        }
    },
    /**
     * Portrait: the width is 9 and the height is 16.
     */
    NINE_BY_SIXTEEN {
        @Override
        public int getHeight() {
            return 16;
        }

        @Override
        public int getWidth() {
            return 9;
        }
    },
    SIXTEEN_BY_NINE {
        @Override
        public int getHeight() {
            return 9;
        }

        @Override
        public int getWidth() {
            return 16;
        }
    };
    
    public abstract int getHeight();

    public abstract int getWidth();
    
    public static float getRatio(AspectRatio aspectRatio) {
        // Width over height: SIXTEEN_BY_NINE gives about 1.78.
        return (float) aspectRatio.getWidth() / (float) aspectRatio.getHeight(); 
    }

    public static PointF fitInWithAspectRatio(AspectRatio aspectRatio, float maxWidth, float maxHeight) {
        PointF pointF = new PointF();
        if (!aspectRatio.equals(ORIGINAL)) {
            float maxAspectRatioHeight = 1f * aspectRatio.getHeight();
            float maxAspectRatioWidth = 1f * aspectRatio.getWidth();
            // The height the ratio needs at the full width. THREE_BY_TWO in 900x900 needs 600,
            // which fits, giving 900x600. TWO_BY_THREE needs 1350, which is too tall, so the width
            // becomes 2 * 900 / 3 = 600, giving 600x900.
            float maxWidthAspectRatioScaledHeight = maxWidth * maxAspectRatioHeight / maxAspectRatioWidth;
            if (maxWidthAspectRatioScaledHeight > maxHeight) {
                pointF.x = maxAspectRatioWidth * maxHeight / maxAspectRatioHeight;
                pointF.y = maxHeight;
            } else {
                pointF.x = maxWidth;
                pointF.y = maxWidthAspectRatioScaledHeight;
            }
        } else {
            // ORIGINAL takes the whole box.
            pointF.x = maxWidth;
            pointF.y = maxHeight;
        }
        return pointF;
    }
}
