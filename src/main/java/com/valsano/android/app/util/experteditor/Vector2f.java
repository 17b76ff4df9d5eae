package com.valsano.android.app.util.experteditor;

/**
 * A mutable 2-D vector. The arithmetic methods change this vector and return it, except
 * add(Vector2f, float), which returns a new one.
 */
public class Vector2f {

    public float x;
    public float y;

    public Vector2f() {
        this(0f, 0f);
    }

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2f(Vector2f copy) {
        this(copy.x, copy.y);
    }

    public static Vector2f of(float x, float y) {
        return new Vector2f(x, y);
    }

    public static Vector2f of(Vector2f copy) {
        return new Vector2f(copy);
    }

    public Vector2f add(Vector2f v) {
        x += v.x;
        y += v.y;
        return this;
    }

    /**
     * Returns a new vector this + v * s; this vector is left unchanged.
     */
    public Vector2f add(Vector2f v, float s) {
        return new Vector2f(x + v.x * s, y + v.y * s);
    }

    public Vector2f sub(Vector2f v) {
        x -= v.x;
        y -= v.y;
        return this;
    }

    public Vector2f scale(float s) {
        x *= s;
        y *= s;
        return this;
    }

    /**
     * Scales to unit length; a zero vector stays zero.
     */
    public Vector2f normalize() {
        float length = length();
        if (length != 0f) {
            x /= length;
            y /= length;
        }
        return this;
    }

    /**
     * Turns this vector by 90 degrees into (-y, x).
     */
    public Vector2f toNormal() {
        float oldX = x;
        x = -y;
        y = oldX;
        return this;
    }

    public float dot(Vector2f v) {
        return x * v.x + y * v.y;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float distance(Vector2f v) {
        float dx = x - v.x;
        float dy = y - v.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
