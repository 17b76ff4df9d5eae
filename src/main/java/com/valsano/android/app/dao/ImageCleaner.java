package com.valsano.android.app.dao;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background pass that deletes detached image records and their cache files.
 */
public final class ImageCleaner implements Runnable {

	private static AtomicBoolean running = new AtomicBoolean(false);


	private ImageCleaner() {

	}

	public static void startCleaning() {
		// getAndSet lets only one cleaning thread run at a time. Later calls return at once.
		if (running.getAndSet(true)) {
			return; // already running
		}
		new Thread(new ImageCleaner()).start();
	}

	@Override
	public void run() {
		try {
			final PhotobookDao db = PhotobookDao.getInstance();
			// clean all detached images
			PhotobookImage image;
			while ((image = db.selectNextDetachedImage()) != null) {
				try {
					if (!TextUtils.isEmpty(image.getCacheFilePath())) {
						// delete the file, if there is no more reference holding it
						if (db.selectPhotobookImageCountForCacheFilePath(image.getCacheFilePath()) == 1) {
							new File(image.getCacheFilePath()).delete();
						}
					}
					PhotobookImage.delete(db.getDb(), image.getId());
				} catch (final Exception e) {
					// A failure on one image is logged, and this pass ends; a later call starts a new one.
					Log.w(this.getClass().getSimpleName(), "Exception during image cleaning.", e);
					break;
				}
			}
		} finally {
			// Reset in finally, so an exception does not block all later cleaning.
			running.set(false);
		}
	}


}
