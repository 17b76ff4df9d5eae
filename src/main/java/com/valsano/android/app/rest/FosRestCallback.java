/*
 * Contract for REST results. It reports success with the parsed result, protocol errors with a
 * code and message, and transmission errors with an added throwable. setCall passes in the Call so
 * it can be cancelled.
 */
package com.valsano.android.app.rest;

import android.util.Log;

import retrofit2.Call;

public interface FosRestCallback<T> {


    void onSuccess(T result);

    void onProtocolError(int code, String message);

    void onTransmissionError(int code, String message, Throwable throwable);

    void setCall(Call<?> call);


    /**
     * Base implementation that logs both error kinds at warn level, tagged with the concrete
     * subclass's simple name. It ignores success and the call.
     */
    class LoggingFosRestCallback<T> implements FosRestCallback<T> {

        @Override
        public void onProtocolError(int code, String message) {

            Log.w(getClass().getSimpleName(), "protocol error: " + code + ", " + message);
        }


        @Override
        public void onTransmissionError(int code, String message, Throwable throwable) {

            Log.w(getClass().getSimpleName(), "transmission error: " + code + ", " + message, throwable);
        }


        @Override
        public void onSuccess(T result) {
            // implement this for processing successful requests
        }


        @Override
        public void setCall(Call<?> call) {
            // implement this to be able to cancel requests
        }
    }
}
