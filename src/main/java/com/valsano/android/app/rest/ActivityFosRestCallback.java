/*
 * Forwards REST results to a callback registered in onResume, holding it only through a weak
 * reference so the receiver can still be collected, and drops delivery after onPause. The Call
 * handed to setCall is kept so that onPause or cancel can abort the request in flight.
 */
package com.valsano.android.app.rest;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class ActivityFosRestCallback<T> implements FosRestCallback<T> {


    private WeakReference<FosRestCallback<T>> callbackWeakReference;
    private Call<?> call;


    /**
     * Replaces any earlier target and returns the same callback, so the caller can pass it on in
     * one expression.
     */
    public FosRestCallback<T> onResume(FosRestCallback<T> callback) {

        this.callbackWeakReference = new WeakReference<>(callback);
        return callback;
    }


    public void onPause() {

        if (callbackWeakReference != null) {

            callbackWeakReference.clear();
            callbackWeakReference = null;
        }

        // The call is cancelled before it is nulled. Any result that still arrives is dropped
        // because the reference is gone.
        cancel();
        call = null;
    }


    public void cancel() {

        if (call != null) {
            call.cancel();
        }
    }


    @Override
    public void onSuccess(T result) {

        FosRestCallback<T> callback = unwrapCallbackIfSafe();
        if (callback != null) {

            callback.onSuccess(result);
        }
    }


    @Override
    public void onProtocolError(int code, String message) {

        FosRestCallback<T> callback = unwrapCallbackIfSafe();
        if (callback != null) {

            callback.onProtocolError(code, message);
        }
    }


    @Override
    public void onTransmissionError(int code, String message, Throwable throwable) {

        FosRestCallback<T> callback = unwrapCallbackIfSafe();
        if (callback != null) {

            callback.onTransmissionError(code, message, throwable);
        }
    }


    @Override
    public void setCall(Call<?> call) {

        this.call = call;
    }


    /**
     * Returns null when onResume was never called, when onPause has run, or when the referent was
     * collected. In each of these cases every on* method does nothing.
     */
    private FosRestCallback<T> unwrapCallbackIfSafe() {

        if (callbackWeakReference == null) {

            return null;
        }

        FosRestCallback<T> callback = callbackWeakReference.get();
        if (callback == null) {

            return null;
        }

        return callback;
    }
}
