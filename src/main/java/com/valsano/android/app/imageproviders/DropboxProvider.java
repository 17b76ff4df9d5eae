/*
 * Browses a Dropbox account as a folder tree of albums. The constructor restores a saved OAuth
 * token from private shared preferences and picks the starting folder, and logIn with
 * bindAccessTokenUserToSession completes sign-in. Folder listings go through DropboxFolderCache:
 * generateAlbumPreviews counts images in currentFolder and returns one preview per subfolder,
 * navigateUp and navigateToChildFolder replace currentFolder and report through the listener, and
 * generateAlbum builds a date-sorted DropboxAlbum. Images load through one lazily built Picasso
 * whose request handlers fetch thumbnails and full images with the Dropbox client.
 */
package com.valsano.android.app.imageproviders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dropbox.core.DbxException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.Dimensions;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.adapters.BucketPhotoRVAdapter;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.imageproviders.dropbox.DropboxClientFactory;
import com.valsano.android.app.imageproviders.dropbox.DropboxFolderCache;
import com.valsano.android.app.imageproviders.dropbox.FileHighResRequestHandler;
import com.valsano.android.app.imageproviders.dropbox.FileThumbnailRequestHandler;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.google.common.base.Strings;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropboxProvider extends ImageProvider {
    /**
     * Name of the private preferences file that keeps the token under ACCESS_TOKEN, so sign-in
     * survives restarts.
     */
    public final static String PREFS_NAME = "DropboxAccessToken";
    public final static String ACCESS_TOKEN = "access-token";
    /**
     * Null means not logged in; isLoggedIn and logIn branch on this field alone.
     */
    private String accessToken;
    private SharedPreferences sharedPref;
    /**
     * Built by initPicasso on first use and handed to every DropboxAlbum this provider creates.
     */
    private Picasso picasso;
    private final Context ctx;
    /**
     * Sentinel for the top folder; canNavigateUp compares currentFolder to it by reference.
     */
    private final AlbumRVAdapter.AlbumPreview rootFolder = new AlbumRVAdapter.AlbumPreview(getProvider().toString(), "root");
    /**
     * Folder whose contents generateAlbumPreviews lists; replaced by navigation and never null
     * after construction.
     */
    private AlbumRVAdapter.AlbumPreview currentFolder;

    public DropboxProvider(Context ctx, ImageProvider.ImageProviderListener parent, AlbumRVAdapter.AlbumPreview currentFolder) {
        super(parent);
        this.ctx = ctx;

        sharedPref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        accessToken = sharedPref.getString(ACCESS_TOKEN, null);
        // A saved token initializes the client here, before any logIn call.
        if (accessToken != null) {
            DropboxClientFactory.init(accessToken);
        }

        // Falls back to rootFolder when no folder is given or its path part is empty, so a
        // passed-in root preview is swapped for this provider's own sentinel and canNavigateUp
        // then returns false.
        if (currentFolder != null && !"".equals(removeProvider(currentFolder.bucketId))) {
            this.currentFolder = currentFolder;
        } else {
            this.currentFolder = this.rootFolder;
        }
    }

    @Override
    public ImageProvider.Provider getProvider() {
        return Provider.DROPBOX;
    }

    /**
     * Built once; both handlers receive the client DropboxClientFactory returns at that first
     * call, and later calls reuse the same instance.
     */
    private void initPicasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(ctx).addRequestHandler(
                    new FileThumbnailRequestHandler(DropboxClientFactory.getClient()))
                    .addRequestHandler(new FileHighResRequestHandler(DropboxClientFactory.getClient())).loggingEnabled(true)
                    .build();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return accessToken != null;
    }

    @Override
    public void logIn(Context context, Fragment fragment) {
        // Without a token, starts the OAuth flow and returns; with one, initializes the client and
        // reports success at once.
        if (accessToken == null) {
            startLogin(context);
        } else {
            DropboxClientFactory.init(accessToken);
            loginSuccess();
        }
    }

    private void startLogin(Context context) {
        // The app key comes from the current client configuration held for the application
        // context.
        Auth.startOAuth2Authentication(context, ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance().getApplicationContext()).currentConfig.dropboxAppKey);
    }

    @Override
    public Album generateAlbum(String bucketId, Context context) throws RestException.RestServerException {
        try {
            // The listed path is bucketId with removeProvider applied, matching how
            // createAlbumPreviewFromFolder builds ids as provider string plus lower-case path.
            String path = removeProvider(bucketId);

            List<Metadata> metadataResult = DropboxFolderCache.getInstance().listFolders(path);

            List<FileMetadata> result = new ArrayList<>();
            // Only image files are kept; folders and non-image files are dropped, so nested
            // folders' images are not part of the album.
            for (Metadata metadata : metadataResult) {
                if (isImage(metadata)) {
                    result.add((FileMetadata) metadata);
                }
            }

            // Newest first, by time taken or else client-modified time.
            Collections.sort(result, new ImageDateComparator());
            // The album reuses this Picasso so its URIs reach the Dropbox request handlers.
            initPicasso();
            DropboxAlbum album = new DropboxAlbum(bucketId, result, picasso);
            return album;
        } catch (DbxException e) {
            Log.e(this.getClass().getSimpleName(), "Error generating Dropbox album", e);
            // The failure surfaces as a server error carrying only the message; the cause is
            // logged just above.
            throw new RestException.RestServerException(e.getMessage());
        }
    }

    private String getCurrentFolderPath() {
        return removeProvider(currentFolder.bucketId);
    }
    
    @Override
    public ArrayList<AlbumRVAdapter.AlbumPreview> generateAlbumPreviews(long photobookId, Context context) throws RestException {
        System.currentTimeMillis();
        try {
            List<Metadata> result = DropboxFolderCache.getInstance().listFolders(getCurrentFolderPath());

            // The count is rebuilt from zero on each call, but the thumbnail is only set when
            // empty, so the first image listed becomes the cover and a cover from an earlier call
            // is kept.
            this.currentFolder.numPics = 0;
            
            for (int i = 0; i < result.size(); i++) {
            	Metadata metadata = result.get(i);
            	if (isImage(metadata)) {
            		 currentFolder.numPics++;
            		 if (Strings.isNullOrEmpty(currentFolder.bucketThumbnailUrl)) {
                         currentFolder.bucketThumbnailUrl =  FileThumbnailRequestHandler.buildPicassoUri((FileMetadata) metadata).toString();
            		 }
            	}
            }

            // Each subfolder preview needs one more listing, so n subfolders cost n+1 listFolders
            // calls per refresh.
            return filterMetadataResultForFolders(result);

        } catch (DbxException e) {
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error creating dropbox album list", e);
            // Wrapped with its cause, unlike generateAlbum which passes only the message.
            throw new RestException.RestServerException("Error creating dropbox album list", e);
        }
    }

    private boolean isImage(Metadata metadata) {
        if (metadata instanceof FileMetadata) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            // Takes the text after the last dot of the lower-case path, e.g. "/trip/img_01.jpg"
            // gives "jpg" and so "image/jpeg"; a path with no dot passes the whole path as the
            // extension.
            String type = map.getMimeTypeFromExtension(metadata.getPathLower().substring(metadata.getPathLower().lastIndexOf(".") + 1));
            return type != null && type.startsWith("image/");
        }
        return false;
    }

    private boolean isFolder(Metadata metadata) {
        return metadata instanceof FolderMetadata;
    }

    private ArrayList<AlbumRVAdapter.AlbumPreview> filterMetadataResultForFolders(List<Metadata> result) throws DbxException {
        ArrayList<AlbumRVAdapter.AlbumPreview> ret = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            Metadata metadata = result.get(i);
            if (isFolder(metadata)) {
                ret.add(createAlbumPreviewFromFolder((FolderMetadata) metadata));
            }
        }

        return ret;
    }

    private AlbumRVAdapter.AlbumPreview createAlbumPreviewFromFolder(FolderMetadata folderMetadata) throws DbxException {
        // The bucket id is the provider string plus the folder's lower-case path, the form the
        // listing and navigation methods pass through removeProvider.
        AlbumRVAdapter.AlbumPreview preview = new AlbumRVAdapter.AlbumPreview(getProvider().toString() + folderMetadata.getPathLower(), folderMetadata.getName());

            List<Metadata> result = DropboxFolderCache.getInstance().listFolders(folderMetadata.getPathLower());
            // Counts only images directly in this folder, not in nested ones, and takes the first
            // found as cover.
            for (int i = 0; i < result.size(); i++) {
                if (isImage(result.get(i))) {
                    FileMetadata first = (FileMetadata) result.get(i);
                    preview.numPics ++;
                    if (Strings.isNullOrEmpty(preview.bucketThumbnailUrl)) {
                        preview.bucketThumbnailUrl = FileThumbnailRequestHandler.buildPicassoUri(first).toString();
                    }
                }
            }

        return preview;
    }

    public void bindAccessTokenUserToSession(Context context) {
        if (!isLoggedIn()) {
            accessToken = Auth.getOAuth2Token();
            // A missing token from the OAuth flow is reported as a login error and nothing is
            // saved.
            if (accessToken == null) {
                loginError("no access token");
            } else {
                // The token is stored before logIn, which then takes its token branch: it
                // initializes the client and calls loginSuccess.
                sharedPref.edit().putString(ACCESS_TOKEN, accessToken).apply();
                logIn(context, null);
            }
        }
    }

    @Override
    public void navigateUp() {
        try {
            String path = removeProvider(currentFolder.bucketId);

            // Paths without a slash, including the empty root path, have no parent.
            if (Strings.isNullOrEmpty(path) || !path.contains("/")) {
                imageProviderListener.onNavigationFailed(this,"Already in the top folder");
                return;
            }

            // For example "/a/b" gives "/a", which still contains a slash and is looked up as a
            // folder; "/a" gives "", which has none, so navigation returns to rootFolder with no
            // Dropbox call.
            String parentPath = path.substring(0, path.lastIndexOf("/"));
            Log.d(getClass().getSimpleName(), "parent path: " + parentPath);
            if (!parentPath.contains("/")) {
                currentFolder = rootFolder;
                imageProviderListener.onNavigationComplete(this);
                return;
            }
            // Queries the client directly rather than DropboxFolderCache.
            Metadata metadata = DropboxClientFactory.getClient().files().getMetadata(parentPath);
            if (isFolder(metadata)) {
                currentFolder = createAlbumPreviewFromFolder((FolderMetadata) metadata);
                imageProviderListener.onNavigationComplete(this);
                return;
            }
            // Reached when the parent path exists but is not a folder.
            imageProviderListener.onNavigationFailed(this,"Already in the top folder");
        } catch (DbxException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
            imageProviderListener.onNavigationFailed(this,e.getMessage());
        }
    }
    
    @Override
    public void navigateToChildFolder(String bucketId) {
    	try {
            String path = removeProvider(bucketId);

            // An empty path fails here; returning to the root goes through navigateUp instead.
            if (!Strings.isNullOrEmpty(path)) {
                Metadata metadata = DropboxClientFactory.getClient().files().getMetadata(path);
                if (isFolder(metadata)) {
                    currentFolder = createAlbumPreviewFromFolder((FolderMetadata) metadata);
                    imageProviderListener.onNavigationComplete(this);
                    return;
                }
            }
            imageProviderListener.onNavigationFailed(this,"Navigation failed");
        } catch (DbxException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
            imageProviderListener.onNavigationFailed(this,e.getMessage());
        }
    }


    @Override
    public boolean canNavigateUp() {
        // A preview built for the same path is a different object, so only rootFolder itself
        // disables navigating up.
        return currentFolder != rootFolder;
    }

    @Override
    public void loadAlbumThumbnailIntoImageView(String thumbNailUrl, int orientation, final ImageView ivImage) {
        initPicasso();
        // An empty URL cancels any pending load into this view, so a request started for an
        // earlier item cannot fill it, and hides the view.
        if (Strings.isNullOrEmpty(thumbNailUrl)) {
            picasso.cancelRequest(ivImage);
            ivImage.setVisibility(View.INVISIBLE);
        } else {
            // Visibility follows the result: shown on success, hidden on error.
            picasso.load(thumbNailUrl).fit().rotate(orientation).centerCrop().into(ivImage, new Callback() {
                @Override
                public void onSuccess() {
                    ivImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    ivImage.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public int getNumPicsInPhotobookFromDatabase(long photobookId, String bucketId) {
        String path = removeProvider(bucketId);
        // An empty path or the current folder falls back to the superclass count; any other folder
        // is counted with a LIKE pattern that also covers every nested subfolder.
        if (Strings.isNullOrEmpty(path) || bucketId.equals(currentFolder.bucketId)) {
            return super.getNumPicsInPhotobookFromDatabase(photobookId, bucketId);
        } else {
            // The path is URI-encoded, then each % and _ is escaped because they are LIKE
            // wildcards, and "/%" is appended to match everything below. For example, "/my pics"
            // becomes "/my%20pics", then "/my\%20pics/%".
            String segment = new Uri.Builder().path(path).build().toString();
            segment = segment.replaceAll("%", "\\\\%").replaceAll("_", "\\\\_") + "/%";
            return PhotobookDao.getInstance().selectPhotobookImagesCountForBucketDropbox(photobookId, FileHighResRequestHandler.EMPTY_URI, segment);
        }
    }

    @Override
    public int getNumPicsInPhotobookFromHashMap(String bucketId, HashMap<String, Integer> bucketNumPhotos) {
        String path = removeProvider(bucketId);
        // Same split as the database count above.
        if (Strings.isNullOrEmpty(path) || bucketId.equals(currentFolder.bucketId)) {
            return super.getNumPicsInPhotobookFromHashMap(bucketId, bucketNumPhotos);
        } else {
            int count = 0;
            for (Map.Entry<String, Integer> entry : bucketNumPhotos.entrySet()) {
                // Matches the folder and all its descendants; the added slash stops siblings
                // sharing a prefix, e.g. bucket ".../pics" counts ".../pics" and ".../pics/2020"
                // but not ".../pictures".
                if (entry.getKey().startsWith(bucketId + "/") || entry.getKey().equals(bucketId)) {
                    count += entry.getValue();
                }
            }
            return count;
        }
    }

    @Override
    public AlbumRVAdapter.AlbumPreview getCurrentFolder() {
        return currentFolder;
    }

    @Override
    public boolean hasSubfolderNavigation() {
        return true;
    }

    private class ImageDateComparator implements Comparator<FileMetadata> {
        @Override
        public int compare(FileMetadata lhs, FileMetadata rhs) {
            // Returns 1 when lhs is older, which puts later dates first, e.g. dates 5 and 9 order
            // as 9 then 5.
            long d1 = DropboxAlbum.getMetadataDate(lhs);
            long d2 = DropboxAlbum.getMetadataDate(rhs);
            if (d1 < d2) return 1;
            else if (d1 > d2) return -1;
            else return 0;
        }
    }

    /**
     * Uses the file list as given, and index i means the same file in every lookup; generateAlbum
     * passes it filtered to images and sorted newest first. Images load through the provider's
     * Picasso, whose handlers read the URIs built here.
     */
    public static class DropboxAlbum extends Album {
        private final List<FileMetadata> images;
        private Picasso picasso;

        protected DropboxAlbum(String albumId, List<FileMetadata> images, Picasso picasso) {
            super(albumId);
            this.images = images;
            this.picasso = picasso;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return images == null ? 0 : images.size();
        }

        
        @Override
		public void loadThumbailIntoImageView(Context context, int i, ImageView iv, Callback picassoCallback) {
		        // Unlike the base class, fits to the view's size and applies no rotation.
		        picasso.load(getThumbnailUrl(i)).fit()
                .centerCrop().into(iv, picassoCallback);
		}

        
		@Override
		public void loadHighResImageIntoImageView(Context context, int i, ImageView iv, int width, int height, int exifOrientation, Callback picassoCallback) {
			picasso.load(getHighResUrl(i)).resize(width, height).rotate(exifOrientation).into(iv, picassoCallback);
		}
        
        @Override
        public Uri getThumbnailUrl(int i) {
            return FileThumbnailRequestHandler.buildPicassoUri(images.get(i));
        }
        
        public static long getMetadataDate(FileMetadata metadata) {
            // Prefers the time taken from Dropbox media info; if media info is absent, not yet
            // metadata, or lacks a time taken, uses the client-modified time.
            return metadata.getMediaInfo() == null || !metadata.getMediaInfo().isMetadata() || metadata.getMediaInfo().getMetadataValue().getTimeTaken() == null ? metadata.getClientModified().getTime() : metadata.getMediaInfo().getMetadataValue().getTimeTaken().getTime();
        }

        @Override
        protected long getImageDate(int i) {
        	return getMetadataDate(images.get(i));
		}

		@Override
        public Uri getHighResUrl(int i) {
            return FileHighResRequestHandler.buildPicassoUri(images.get(i));
        }

        @Override
        public String getProviderId(int i) {
            return images.get(i).getId();
        }

        @Override
        public PhotobookImage createPhotobookImage(int i,
                BucketPhotoRVAdapter.OnSelectionChangeListener listener) {
            PhotobookImage image = new PhotobookImage();
            image.setExternalId(getDbId(i));
            image.setOriginalUri(getHighResUrl(i).toString());
            // The bucket id is this album's id, the provider-prefixed folder id passed to
            // generateAlbum.
            image.setBucketId(albumId);
            Point size = getImageSize(i);
            image.setWidth(size.x);
            image.setHeight(size.y);
            // Recorded as 0, matching getExifOrientation.
            image.setExifOrientation(0);
            image.setSize(images.get(i).getSize());
            // Same date choice as getMetadataDate.
            if (images.get(i).getMediaInfo() != null && images.get(i).getMediaInfo().isMetadata() && images.get(i).getMediaInfo().getMetadataValue().getTimeTaken() != null) {
                image.setDate(images.get(i).getMediaInfo().getMetadataValue().getTimeTaken().getTime());
            } else {
                image.setDate(images.get(i).getClientModified().getTime());
            }

            return image;
        }

        @Override
        public Point getImageSize(int i) {
            if (images.get(i).getMediaInfo() != null && images.get(i).getMediaInfo().isMetadata() && images.get(i).getMediaInfo().getMetadataValue().getDimensions() != null) {
                Dimensions dimensions = images.get(i).getMediaInfo().getMetadataValue().getDimensions();
                return new Point((int) dimensions.getWidth(), (int) dimensions.getHeight());
            }
            // Without media dimensions the size is reported as 0 by 0.
            return new Point(0, 0);
        }

		@Override
		public Provider getProvider() {
			return ImageProvider.Provider.DROPBOX;
		}

		@Override
		public int getExifOrientation(int i) {
			return 0;
		}
    }
}
