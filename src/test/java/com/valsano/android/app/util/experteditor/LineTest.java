package com.valsano.android.app.util.experteditor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The expert editor (EditorCanvas.createSidesToDistancesMap and avoidEmptyAreas*) keeps the crop
 * rectangle inside the rotated image with Line alone: each image side is a Line from corner to corner,
 * clockwise on screen (y down); a crop corner lies outside a side when the vector from the corner to
 * the side is at 90° to the side (getAngle, rounded, mod 360), and that vector's length is the gap to
 * close. The distance from the image centre to each side sets the zoom that closes it.
 */
public class LineTest {

    private static final float EPS = 1e-3f;

    @Test
    public void aCropCornerOutsideARotatedImageSideIsSeenAndItsGapMeasured() {
        // 200 x 100 image around (100, 50); from 180° on, the sides' directions cross atan2's ±180°.
        for (float rotation : new float[]{0, 30, 100, 200, 300}) {
            Vector2f[] corners = rotatedRectangle(100, 50, 200, 100, rotation); // TL, TR, BR, BL
            for (int i = 0; i < 4; i++) {
                Vector2f from = corners[i], to = corners[(i + 1) % 4];
                Line side = Line.fromTo(Vector2f.of(from), Vector2f.of(to));
                Vector2f along = Vector2f.of(to).sub(from).normalize();
                Vector2f outward = Vector2f.of(along.y, -along.x);
                Vector2f middle = from.add(Vector2f.of(to).sub(from), 0.5f);
                String where = "rotation " + rotation + ", side " + i;

                Vector2f outside = middle.add(outward, 20).add(along, 30);
                Vector2f gap = side.getDistanceVector(outside);
                assertEquals(where, 90, angleAsEditorCanvasReadsIt(outside, gap, side));
                assertEquals(where, 20, gap.length(), EPS);
                assertEquals(where, 0, side.distance(Vector2f.of(outside).add(gap)), EPS); // it points onto the side

                Vector2f inside = middle.add(outward, -20).add(along, 30);
                assertEquals(where, 270, angleAsEditorCanvasReadsIt(inside, side.getDistanceVector(inside), side));
                assertEquals(where, 20, side.distance(inside), EPS);

                assertEquals(where, i % 2 == 0 ? 50 : 100, side.distance(Vector2f.of(100, 50)), EPS);
            }
        }
    }

    private static int angleAsEditorCanvasReadsIt(Vector2f corner, Vector2f distanceVector, Line side) {
        Line tmp = new Line(corner, Vector2f.of(distanceVector));
        return Math.floorMod((int) Math.round(tmp.getAngle(side)), 360);
    }

    private static Vector2f[] rotatedRectangle(float cx, float cy, float width, float height, float degrees) {
        double r = Math.toRadians(degrees);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        float[][] offsets = {{-width / 2, -height / 2}, {width / 2, -height / 2}, {width / 2, height / 2}, {-width / 2, height / 2}};
        Vector2f[] corners = new Vector2f[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = Vector2f.of(cx + offsets[i][0] * cos - offsets[i][1] * sin, cy + offsets[i][0] * sin + offsets[i][1] * cos);
        }
        return corners;
    }
}
