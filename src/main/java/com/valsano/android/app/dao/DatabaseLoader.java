package com.valsano.android.app.dao;

import androidx.loader.content.AsyncTaskLoader;

import com.valsano.android.app.PhotobookApp;
import com.valsano.android.app.PhotobookApp_;

/**
 * Base loader that runs loadInBackground(PhotobookDao) off the UI thread. It caches the last
 * result and reloads when LoaderObserver broadcasts a change.
 */
public abstract class DatabaseLoader<T> extends AsyncTaskLoader<T> {

	// We hold a reference to the Loader’s data here.
	private T data;

	private final PhotobookApp app;

	public DatabaseLoader() {
		// Loaders may be used across multiple Activitys (assuming they aren't
		// bound to the LoaderManager), so NEVER hold a reference to the context
		// directly. Doing so will cause you to leak an entire Activity's context.
		// The superclass constructor will store a reference to the Application
		// Context instead, and can be retrieved with a call to getContext().
		super(PhotobookApp_.getInstance().getApplicationContext());
		// The app singleton supplies the DAO for each background load.
		app = PhotobookApp_.getInstance();
	}

	/**
	 * This is where the bulk of our work is done.  This function is
	 * called in a background thread and should generate a new set of
	 * data to be published by the loader.
	 */
	@Override
	public T loadInBackground() {
		return loadInBackground(app.getPhotobookDao());
	}

	/**
	 * called in a background thread and should generate a new set of
	 * data to be published by the loader.
	 *
	 * @param dao - the photobook data access object
	 * @return T the resources to be delivered to the UI
	 */
	public abstract T loadInBackground(PhotobookDao dao);

	/**
	 * Hook for subclasses. It is called for results that are dropped, replaced, canceled or reset.
	 */
	protected void releaseResources(T data) {
		// For a simple List, there is nothing to do.  For something
		// like a Cursor, we would close it here.
	}

	/**
	 * Called when there is new data to deliver to the client. The
	 * super class will take care of delivering it; the implementation
	 * here just adds a little more logic.
	 */
	@Override
	public void deliverResult(T data) {
		if (isReset()) {
			// The Loader has been reset; ignore the result and invalidate the data.
			// This can happen when the Loader is reset while an asynchronous query
			// is working in the background. That is, when the background thread
			// finishes its work and attempts to deliver the results to the client,
			// it will see here that the Loader has been reset and discard any
			// resources associated with the new data as necessary.
			releaseResources(data);
			return;
		}
		// Hold a reference to the old data so it doesn't get garbage collected.
		// We must protect it until the new data has been delivered.
		T oldData = this.data;
		if (isStarted()) {
			// If the Loader is in a started state, deliver the results to the
			// client. The superclass method does this for us.
			super.deliverResult(data);
		}
		// Invalidate the old data as we don't need it any more.
		if (oldData != null && oldData != data) {
			releaseResources(oldData);
		}
		this.data = data;
	}

	 // Handles a request to start the Loader.
	 //
	 @Override
	protected void onStartLoading() {
		if (data != null) {
			// If we currently have a result available, deliver it
			// immediately.
			deliverResult(data);
		}
		// Registration makes later broadcastChange calls reach this loader while it is active.
		LoaderObserver.getInstance().registerLoader(this);
		// takeContentChanged also clears the flag, so one broadcast triggers only one reload.
		if (takeContentChanged() || data == null) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		}
	}

	/**
	 * Handles a request to stop the Loader.
	 */
	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	/**
	 * Handles a request to cancel a load.
	 */
	@Override
	public void onCanceled(T data) {
		super.onCanceled(data);
		// At this point we can release the resources associated with 'data' if needed.
		releaseResources(data);
	}

	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override
	protected void onReset() {
		// Ensure the loader is stopped
		onStopLoading();
		// At this point we can release the resources associated with 'data' if needed.
		if (data != null) {
			releaseResources(data);
			data = null;
		}
		// After reset, broadcasts no longer reach this loader until it is started again.
		LoaderObserver.getInstance().unregisterLoader(this);
	}
}
