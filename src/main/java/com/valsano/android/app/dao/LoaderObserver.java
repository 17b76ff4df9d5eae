/*
 * Keeps a process-wide set of registered Loaders and, when broadcastChange is called, invokes
 * onContentChanged on each of them from the main thread.
 */
package com.valsano.android.app.dao;

import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.Loader;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoaderObserver {

	private static LoaderObserver instance;

	private final Handler uiThreadHandler;
	private final Set<Loader<?>> registeredLoaders;

	public LoaderObserver() {
		uiThreadHandler = new Handler(Looper.getMainLooper());
		registeredLoaders = Collections.synchronizedSet(new HashSet<Loader<?>>(10));
	}

	public static LoaderObserver getInstance() {
		// Double-checked creation: the class lock is taken only while no instance exists yet.
		LoaderObserver result = instance;
		if (result != null) {
			return result;
		}
		synchronized (LoaderObserver.class) {
			if (instance != null) {
				return instance;
			}
			instance = result = new LoaderObserver();
			return result;
		}
	}

	public void registerLoader(Loader<?> loader) {
		getInstance().registeredLoaders.add(loader);
	}

	public void unregisterLoader(Loader<?> loader) {
		registeredLoaders.remove(loader);
	}

	public void broadcastChange() {
		uiThreadHandler.removeCallbacks(null);
		// Posting to the main-looper Handler means loaders are notified on the UI thread,
		// whichever thread calls broadcastChange.
		uiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				for (final Loader<?> loader : registeredLoaders) {
					loader.onContentChanged();
				}
			}
		});
	}
}
