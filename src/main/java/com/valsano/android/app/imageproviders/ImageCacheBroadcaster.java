/*
 * Relays image-cache success events to listeners that are held only through WeakReference, so
 * registering does not keep a listener alive. All methods are static and synchronized on the class
 * and share one list. A broadcast first prunes cleared references, then calls each live listener
 * in registration order with the image id and path.
 */
package com.valsano.android.app.imageproviders;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ImageCacheBroadcaster {

    public interface ImageCacheSuccessListener {
        void cacheSuccess(long photobookImageId, String path);
    }

    private static List<WeakReference<ImageCacheSuccessListener>> listeners = new LinkedList<>();

    public static synchronized void broadcastCacheSuccess(long imageId, String uri) {
        removeDeadReferences();

        for (WeakReference<ImageCacheSuccessListener> listenerRef : listeners) {
            ImageCacheSuccessListener listener = listenerRef.get();
            if (listener != null) {
                listener.cacheSuccess(imageId, uri);
            }
        }
    }

    public static synchronized void register(ImageCacheSuccessListener listener) {
        // Removing first keeps one entry per listener, so registering the same listener twice
        // still yields one callback.
        unregister(listener);
        listeners.add(new WeakReference<>(listener));
    }

    public static synchronized void unregister(ImageCacheSuccessListener listener) {
        Iterator<WeakReference<ImageCacheSuccessListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ImageCacheSuccessListener> next = iterator.next();
            if (next.get() == listener) {
                iterator.remove();
            }
        }
    }

    private static void removeDeadReferences() {
        // Cleared references return null from get(), so unregister(null) removes exactly those
        // entries.
        unregister(null);
    }
}
