/*
 * An infinite 2D line stored as a support point plus a direction that is normalized whenever it is
 * set. The normal line is built lazily and cached, and both setters clear that cache so the next
 * getNormal rebuilds it. The remaining methods measure angles against other directions, rotate the
 * direction, find the point at a given y, and compute the perpendicular offset from a point.
 */
package com.valsano.android.app.util.experteditor;

import android.graphics.Matrix;

public class Line {

    private Vector2f supportVector;
    private Vector2f directionVector;

    private Line normal;

    public Line(Vector2f supportVector, Vector2f directionVector) {
        this.supportVector = supportVector;
        this.directionVector = directionVector.normalize();
    }

    public Line() {
        this(new Vector2f(), new Vector2f());
    }

    public static Line fromTo(float x0, float y0, float x1, float y1) {
        return fromTo(Vector2f.of(x0, y0), Vector2f.of(x1, y1));
    }

    public static Line fromTo(Vector2f initialPoint, Vector2f otherPoint) {
        return new Line(initialPoint, otherPoint.sub(initialPoint));
    }

    public Line getNormal() {
        if (normal == null) {
            calculateNormal();
        }

        return normal;
    }

    public Vector2f getSupportVector() {
        return supportVector;
    }

    public void setSupportVector(Vector2f supportVector) {
        this.supportVector = supportVector;
        // Clearing the cache keeps getNormal from returning a normal for the old position.
        normal = null;
    }

    public Vector2f getDirectionVector() {
        return directionVector;
    }

    public void setDirectionVector(Vector2f directionVector) {
        this.directionVector = directionVector.normalize();
        normal = null;
    }

    private void calculateNormal() {
        Vector2f normalVector = new Vector2f(directionVector).toNormal();

        // The normal shares this line's support point, so it crosses this line there.
        normal = new Line(supportVector, normalVector);
    }

    /**
     * Returns the angle between this.directionVector and the param. The angle
     * is measured counter-clockwise from param.vector to this.vector.
     */
    private double getAngle(Vector2f vector) {
        // The difference of two atan2 angles is not wrapped, so the result lies between -360 and
        // 360. For this direction (0,1) and a parameter of (1,0), the result is 90 - 0 = 90.
        return Math.toDegrees(Math.atan2(getDirectionVector().y, getDirectionVector().x)
                - Math.atan2(vector.y, vector.x));
    }

    /**
     * Returns the angle between this.directionVector and the param. The angle
     * is measured counter-clockwise from line.vector to this.vector.
     */
    public double getAngle(Line line) {
        return getAngle(line.getDirectionVector());
    }

    public Vector2f getVectorInAngle(float angle) {
        Matrix matrix = new Matrix();
        // setRotate takes degrees and rotates about the origin. At 90, the direction (1,0) maps to
        // (0,1).
        matrix.setRotate(angle);
        float[] vector = new float[] {
                this.directionVector.x,
                this.directionVector.y
        };

        matrix.mapPoints(vector);
        return new Vector2f(vector[0], vector[1]);
    }

    public Vector2f getVectorForYCoord(float yCoord) {
        // Solves support.y + t * dir.y = yCoord. For support (0,0), direction (0.6,0.8) and y 8, t
        // is 10 and the point is (6,8). A horizontal direction gives dir.y 0, so the float
        // division yields infinity or NaN.
        float t = (yCoord - getSupportVector().y) / getDirectionVector().y;
        Vector2f vector = new Vector2f(getDirectionVector().x * t, getDirectionVector().y * t);
        return vector.add(getSupportVector());
    }

    public float distance(Vector2f point) {
        return getDistanceVector(point).length();
    }

    public Vector2f getDistanceVector(Vector2f point) {
        // pm runs from the point to the support point. Removing its component along the unit
        // direction leaves the perpendicular part. For the x-axis and point (3,4): pm is (-3,-4),
        // t is -3, the result is (0,-4), and its length is 4.
        Vector2f pm = Vector2f.of(this.supportVector).sub(point);

        float t = pm.dot(this.directionVector);
        pm = pm.sub(Vector2f.of(this.directionVector).scale(t));
        return pm;
    }
}
