/*
 * A finite 2D segment stored as a start point and an unnormalized direction, so the segment ends
 * at start + direction. minimumDistance projects a point onto the segment, clamps the projection
 * to the segment's ends, and returns the distance to that closest point.
 */
package com.valsano.android.app.util.experteditor;

public class LineSegment {

    private final Vector2f initialPoint;
    private final Vector2f directionVector;

    /**
     * Defaults the LineSegment to a point on y=0
     */
    public LineSegment() {
        this(new Vector2f(), new Vector2f());
    }

    public LineSegment(Vector2f initialPoint, Vector2f directionVector) {
        this.initialPoint = new Vector2f(initialPoint);
        this.directionVector = new Vector2f(directionVector);
    }

    public static LineSegment fromTo(float x0, float y0, float x1, float y1) {
        return fromTo(Vector2f.of(x0, y0), Vector2f.of(x1, y1));
    }

    public static LineSegment fromTo(Vector2f initialPoint, Vector2f otherPoint) {
        return new LineSegment(initialPoint, otherPoint.sub(initialPoint));
    }

    public Vector2f getInitialPoint() {
        return initialPoint;
    }

    public Vector2f getDirectionVector() {
        return directionVector;
    }

    public float minimumDistance(Vector2f point) {
        float sn;
        float sd;

        float sc;

        Vector2f midPoint = new Vector2f(directionVector);

        float dist1 = midPoint.x * midPoint.x + midPoint.y * midPoint.y;
        // A zero-length segment reduces to a point, which also avoids dividing by zero below.
        if (dist1 == 0.f) {
            return point.distance(initialPoint);
        }

        Vector2f midPoint2 = Vector2f.of(point).sub(initialPoint);

        // This dot product is the projection numerator. For start (0,0), direction (4,0) and point
        // (6,3): dist1 is 16 and dist2 is 24.
        float dist2 = midPoint.dot(midPoint2);

        sd = dist1;
        sn = dist2;

        // clamp the projection onto the segment
        if (sn < 0.f) {
            sn = 0.f;
        } else if (sn > sd) {
            // In the example, 24 is clamped to 16, so sc is 1 and the closest point is the end
            // (4,0). The distance is the square root of 13, about 3.61.
            sn = sd;
        }

        sc = sn / sd;

        sc = Math.max(0, Math.min(1, sc));

        midPoint2 = initialPoint.add(directionVector, sc);
        return point.distance(midPoint2);

    }
}
