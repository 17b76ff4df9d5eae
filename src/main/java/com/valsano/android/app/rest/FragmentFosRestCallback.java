package com.valsano.android.app.rest;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import retrofit2.Call;

/**
 * This class is an implementation of {@link FosRestCallback} which wraps another
 * {@link FosRestCallback} implementation: It examines if the {@link Fragment}
 * for which this callback is used is still attached to its {@link Activity}. 
 * Only if it is attached, the wrapped {@link FosRestCallback} is used, too.
 * 
 * This implementation also manages the lifetime of the {@link Call} object
 * used. For this reason, only the {@link FosRestCallback#setCall(Call<?>)} method
 * of the wrapped callback instance is redirected (so that it points to a
 * {@link FragmentFosRestCallback} instead).
 * 
 * The call should be cleared when {@link Fragment#onDestroy()} is called. This
 * will cancel the {@link Call} object and remove it from memory afterwards.
 * 
 * The following example illustrates a typical usecase:
 * 
 * <code>
 *   public class SomeFragment extends Fragment {
 *     // ... 
 *     public class SomeCallback implements FosRestCallback<Customer> {
 *       @Override
 *       public void onSuccess(Customer data) {
 *         Log.d("SomeFragment", "Call successful.");
 *       }
 *       
 *       @Override
 *       public void onProtocolError(int code, String message) {
 *         Log.d("SomeFragment", "Protocol error: " + message);
 *       }
 *       
 *       @Override
 *       public void onTransmissionError(int code, String message, Throwable t) {
 *         Log.d("SomeFragment", "Transmission error.");
 *       }
 *       
 *       @Override
 *       public void setCall(Call<?> call) {
 *         // This call should not be used, because only cancel() or clear()
 *         // will be called on the callback.
 *       }
 *     }
 *     
 *     private FragmentFosRestCallback<Customer> fragmentCallback
 *                                             = new FragmentFosRestCallback<Customer>(new SomeCallback(), this);
 *     
 *     @Override
 *     public void onStart() {
 *       // Start your request and use fragmentCallback for receiving its result
 *     }
 *     
 *     @Override
 *     public void onDestroy() {
 *       fragmentCallback.clear();
 *     }
 *   }
 * </code>
 * 
 */
public class FragmentFosRestCallback<T> implements FosRestCallback<T> {
    /**
     * The wrapped callback is held until clear(), so one created inline outlives the request. The
     * fragment reference is weak.
     */
    private FosRestCallback<T> callback;
    private final WeakReference<Fragment> fragmentWeakReference;    
    /**
     * Only the last call passed to setCall is kept and cancelled.
     */
    private Call<?> call;
    
    public FragmentFosRestCallback(final FosRestCallback<T> callback, final Fragment fragment) {
        this.callback = callback;
        fragmentWeakReference = new WeakReference<Fragment>(fragment);        
    }
    
    /**
     * Inform the callback that its usage has come to an end and it should be
     * cancelled and cleared.
     */
    public void clear() {
        this.callback = null;
        this.fragmentWeakReference.clear();
        
        // The references are cleared first, so a failure that Retrofit reports for the cancelled
        // call finds nothing to deliver to.
        cancel();
        
        // Clear (i.e. set to null) the call reference
        call = null;
    }

    /**
     * Inform the callback that its usage has been cancelled. Cancel any
     * ongoing request.
     */
    public void cancel() {
        // Unlike clear(), this keeps the references, so a cancellation failure can still reach the
        // wrapped callback while the fragment is resumed.
        if (call != null) {
            call.cancel();
        }
    }
    
    private FosRestCallback<T> unwrapCallbackIfSafe() {
        final FosRestCallback<T> callback = this.callback;
        final Fragment fragment = fragmentWeakReference.get();
        
        if (callback == null) {
            // The callback has been cleared by clear()
            return null;
        }
        
        if (fragment == null) {
            return null;
        }
        
        // There is a valid reference and it is also safe to use it now
        if (fragment.isAdded() && fragment.isResumed()) {
            return callback;
        } else {
            return null;
        }
    }

    @Override
    public void onSuccess(T data) {
        final FosRestCallback<T> callback = unwrapCallbackIfSafe();
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onProtocolError(int code, String message) {
        final FosRestCallback<T> callback = unwrapCallbackIfSafe();
        if (callback != null) {
            callback.onProtocolError(code, message);
        }        
    }

    @Override
    public void onTransmissionError(int code, String message, Throwable t) {
        final FosRestCallback<T> callback = unwrapCallbackIfSafe();
        if (callback != null) {
            callback.onTransmissionError(code, message, t);
        }       
    }

    @Override
    public void setCall(Call<?> call) {
        this.call = call;        
    }    
}
