/*
 * Lets Picasso load Dropbox thumbnails. buildPicassoUri turns a file's lower-case path into a Uri
 * with the scheme "dropbox", the host "thumbnail" and that path. canHandleRequest accepts only
 * Uris with that scheme and host. load passes the Uri path back to the Dropbox client and
 * downloads a 256x256 JPEG. Because the same two constants build and match the Uri, changing
 * either one affects both sides.
 */
package com.valsano.android.app.imageproviders.dropbox;

import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

import okio.Okio;

/**
 * Picasso request handler that loads JPEG thumbnails of Dropbox files through a
 * {@link DbxClientV2}.
 */
public class FileThumbnailRequestHandler extends RequestHandler {

    private static final String SCHEME = "dropbox";
    private static final String HOST = "thumbnail";

    private final DbxClientV2 mDbxClient;

    public FileThumbnailRequestHandler(DbxClientV2 client) {
        mDbxClient = client;
    }

    /**
     * Build a Picasso-style Uri for the thumbnail of the target {@link FileMetadata}.
     */
    public static Uri buildPicassoUri(FileMetadata metadata) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(HOST)
                .path(metadata.getPathLower())
                .build();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        // Both the scheme and the host must match, so any other Uri is left to Picasso's other
        // request handlers.
        return SCHEME.equals(uri.getScheme()) && HOST.equals(uri.getHost());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        try {
            // The Uri path is the lower-case Dropbox path that buildPicassoUri set, so it can be
            // given to the Dropbox API unchanged.
            DbxDownloader<FileMetadata> downloader = mDbxClient
                    .files()
                    .getThumbnailBuilder(request.uri.getPath())
                    .withFormat(ThumbnailFormat.JPEG)
                    .withSize(ThumbnailSize.W256H256)
                    .start();

            // Picasso takes over the download stream and reads the image bytes from it.
            return new Result(Okio.source(downloader.getInputStream()), Picasso.LoadedFrom.NETWORK);
        } catch (DbxException e) {
            // The Dropbox exception is wrapped because load can only throw IOException, and
            // Picasso then treats the request as failed.
            throw new IOException(e);
        }
    }
}
