/*
 * Caches Dropbox folder listings by path in a process-wide singleton. A folder is loaded on its
 * first request by paging through list-folder results, and its full entry list is then stored. The
 * map keeps access order and tracks the total number of entries across all folders. When an insert
 * pushes that total past MAX_COUNT, the least recently used folder is evicted.
 * DropboxClientFactory.init must run before the first load, because getClient throws otherwise.
 */
package com.valsano.android.app.imageproviders.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DropboxFolderCache {

    /**
     * Caps entries summed over all folders, not the number of folders: folders of 6000 and then
     * 5000 entries give 11000, so the older folder is evicted.
     */
    private final static int MAX_COUNT = 10000;

    private DropboxLRUList list;
    private static DropboxFolderCache instance;

    private DropboxFolderCache() {
        list = new DropboxLRUList();
    }

    public static DropboxFolderCache getInstance() {
        if (instance == null) {
            instance = new DropboxFolderCache();
        }
        return instance;
    }

    public List<Metadata> listFolders(String path) throws DbxException {
        if (list.containsKey(path)) {
            return list.get(path);
        } else {
            loadAndCache(path);
            return list.get(path);
        }
    }

    private void loadAndCache(String path) throws DbxException {
        if (list.containsKey(path)) {
            return;
        }
        ListFolderResult listFolderResult = DropboxClientFactory.getClient().files()
                .listFolderBuilder(path)
                .withIncludeMediaInfo(true)
                .withRecursive(false)
                .start();
        // The entries are copied into a mutable list so that later pages can be appended.
        List<Metadata> entries = new ArrayList<>(listFolderResult.getEntries());
        // Keeps requesting with the returned cursor until Dropbox reports no more pages.
        while (listFolderResult.getHasMore()) {
            listFolderResult = DropboxClientFactory.getClient().files()
                    .listFolderContinue(listFolderResult.getCursor());
            entries.addAll(listFolderResult.getEntries());
        }
        list.put(path, entries);
    }

    public void deleteCache() {
        list = null;
        list = new DropboxLRUList();
    }

    private static class DropboxLRUList extends LinkedHashMap<String, List<Metadata>> {
        private int count = 0;

        DropboxLRUList() {
            // Access order is enabled (true), so get moves an entry to the end and the eldest
            // entry is the least recently read.
            super(10, (float) 0.75, true);
        }

        @Override
        public List<Metadata> put(String key, List<Metadata> value) {
            count += value.size();
            return super.put(key, value);
        }

        @Override
        public List<Metadata> remove(Object key) {
            // The size is subtracted before removal, while get can still find the entry.
            count -= get(key).size();
            return super.remove(key);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<Metadata>> eldest) {
            // LinkedHashMap checks this after each put. At most one eldest folder is dropped per
            // insert, through remove() so that the count follows, and never the folder just put.
            if (count > MAX_COUNT && size() > 1) {
                remove(eldest.getKey());
            }
            // Always false, so the map never removes an entry on its own, which would leave count
            // including the evicted folder.
            return false;
        }
    }
}
