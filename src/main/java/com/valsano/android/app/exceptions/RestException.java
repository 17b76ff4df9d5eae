/*
 * Checked exception tree for REST calls, with three branches under RestException: I/O failures,
 * server errors and precondition failures. Callers can catch a whole branch or one concrete type.
 * Several constructors take their message from string resources through
 * PhotobookApp_.getInstance(), so that instance must exist when they are thrown.
 */
package com.valsano.android.app.exceptions;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;

public abstract class RestException extends Exception {

    public RestException(String message) {
        super(message);
    }

    public RestException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Abstract, so only its concrete subclasses such as ReadingBodyException can be thrown.
     */
    public static abstract class RestIoException extends RestException {

        public RestIoException(String message) {
            super(message);
        }

        public RestIoException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Sits in the precondition branch, not the I/O one, even though it wraps a cause.
     */
    public static class PrepareFilesException extends RestPreconditionException {
        public PrepareFilesException(String message, Exception cause) {
            super(message, cause);
        }
    }

    public static class ReadingBodyException extends RestIoException {

        public ReadingBodyException(Exception cause) {
            // The message is resolved from resources at construction time, so the cause's own
            // message is kept only as the cause.
            super(PhotobookApp_.getInstance().getString(R.string.err_reading_response), cause);
        }
    }

    public static class NoDataConnectionException extends RestIoException {

        public NoDataConnectionException() {
            super(PhotobookApp_.getInstance().getString(R.string.err_no_data_connection));
        }

    }

    public static class SendRequestException extends RestIoException {
        public SendRequestException(Exception cause) {
            // Shares the reading-response text with ReadingBodyException; use the String
            // constructor when a specific message is needed.
            super(PhotobookApp_.getInstance().getString(R.string.err_reading_response), cause);
        }

        public SendRequestException(String message) {
            super(message);
        }
    }

    public static class NoSuchPickpointException extends RestServerException {
        public NoSuchPickpointException() {
            // Reuses the reading-response message, so only the exception type tells a missing
            // pickpoint apart from a read failure.
            super(PhotobookApp_.getInstance().getString(R.string.err_reading_response));
        }
    }

    public static class OrderCancelledException extends RestServerException {
        public OrderCancelledException() {
            super(PhotobookApp_.getInstance().getString(R.string.err_order_cancelled));
        }
    }

    /**
     * Unlike the other two branch roots this one is concrete and can be thrown directly.
     */
    public static class RestServerException extends RestException {
        public RestServerException(String message) {
            super(message);
        }

        public RestServerException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static class LoginCredentialsInvalidException extends RestServerException {
        public LoginCredentialsInvalidException(String message) {
            super(message);
        }

        public LoginCredentialsInvalidException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Abstract, so a precondition failure is always thrown as one of its subclasses.
     */
    public static abstract class RestPreconditionException extends RestException {
        public RestPreconditionException(String message) {
            super(message);
        }

        public RestPreconditionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static class SessionIdInvalidException extends RestPreconditionException {
        public SessionIdInvalidException(String message) {
            super(message);
        }

        public SessionIdInvalidException(String message, Throwable cause) {
            super(message, cause);
        }
    }

}
