/*
 * Checked exception that carries only a message, with no extra state.
 */
package com.valsano.android.app.exceptions;

public class OutOfSpaceException extends Exception {

    public OutOfSpaceException(String name) {
        super(name);
    }
}
