/*
 * Shared Paint objects, each configured once in the static block below so every caller uses the
 * same color, stroke and style settings. The fields are final references to mutable paints, so a
 * caller that changes a setting changes it for all other users.
 */
package com.valsano.android.app.util.experteditor;

import android.graphics.Color;
import android.graphics.Paint;

public class Paints {

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * fields.
     */
    private Paints() {}

    public static final Paint PREVIEW_FRAME = new Paint();
    public static final Paint CANVAS_BITMAP = new Paint();
    public static final Paint GRAPH = new Paint();
    public static final Paint GRAPH_CONFLICT = new Paint();
    public static final Paint BANNER_BITMAP = new Paint();
    public static final Paint RECT_PAINT = new Paint();
    public static final Paint GRID_PAINT = new Paint();

    public static final Paint RED_PAINT = new Paint();
    public static final Paint GREEN_PAINT = new Paint();
    public static final Paint BLUE_PAINT = new Paint();
    public static final Paint YELLOW_PAINT = new Paint();
    /**
     * The array holds the same four instances as the fields, in the order red, green, blue,
     * yellow.
     */
    public static final Paint[] TEST_PAINTS = new Paint[]{RED_PAINT, GREEN_PAINT, BLUE_PAINT, YELLOW_PAINT};

    static {
        CANVAS_BITMAP.setAntiAlias(true);

        PREVIEW_FRAME.setColor(Color.RED);
        PREVIEW_FRAME.setStyle(Paint.Style.STROKE);

        GRAPH.setColor(Color.WHITE);
        GRAPH_CONFLICT.setColor(Color.RED);
        // A stroke width of zero draws a hairline one pixel wide, whatever the canvas scale.
        GRAPH_CONFLICT.setStrokeWidth(0f);
        GRAPH_CONFLICT.setTextSize(0.25f);

        BANNER_BITMAP.setAntiAlias(true);

        RECT_PAINT.setColor(Color.WHITE);
        RECT_PAINT.setStrokeWidth(10f);
        RECT_PAINT.setStyle(Paint.Style.STROKE);

        GRID_PAINT.setColor(Color.WHITE);
        // A hairline width keeps grid lines one pixel wide at any zoom.
        GRID_PAINT.setStrokeWidth(0f);

        // The four test paints share a 5-pixel outline style and differ only in color.
        RED_PAINT.setColor(Color.RED);
        RED_PAINT.setStrokeWidth(5f);
        RED_PAINT.setStyle(Paint.Style.STROKE);

        GREEN_PAINT.setColor(Color.GREEN);
        GREEN_PAINT.setStrokeWidth(5f);
        GREEN_PAINT.setStyle(Paint.Style.STROKE);

        BLUE_PAINT.setColor(Color.BLUE);
        BLUE_PAINT.setStrokeWidth(5f);
        BLUE_PAINT.setStyle(Paint.Style.STROKE);

        YELLOW_PAINT.setColor(Color.YELLOW);
        YELLOW_PAINT.setStrokeWidth(5f);
        YELLOW_PAINT.setStyle(Paint.Style.STROKE);
    }
}
