package com.valsano.android.app.imageproviders.dropbox;

import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

/**
 * Picasso request handler backed by a {@link DbxClientV2}.
 */
public class FileHighResRequestHandler extends RequestHandler {

    /**
     * Prefix for Uri objects intended for use with this {@link RequestHandler}.
     */
    private static final String SCHEME = "dropbox";
    private static final String HOST = "highres";

    public static final String EMPTY_URI = new Uri.Builder()
            .scheme(SCHEME)
            .authority(HOST)
            .path("")
            .build()
            .toString();

    private final DbxClientV2 mDbxClient;

    /**
     * Create a new handler backed by the given client.
     */
    public FileHighResRequestHandler(DbxClientV2 client) {
        mDbxClient = client;
    }

    /**
     * Build a Picasso-style Uri for the target {@link FileMetadata}, used to download
     * the full-size image.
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
        // Only scheme "dropbox" with host "highres" is accepted, so other dropbox hosts go to
        // other handlers.
        return SCHEME.equals(uri.getScheme()) && HOST.equals(uri.getHost());
    }

    @Override
    public Result load(Request request, int networkPolicy)
            throws IOException {

        try {
            String hiResPath = request.uri.getPath();

            // Download full-size image from Dropbox
            DbxDownloader<FileMetadata> downloader = mDbxClient
                    .files()
                    .downloadBuilder(hiResPath)
                    .start();

            // Download returns metadata and an InputStream
            InputStream input = downloader.getInputStream();

            // Picasso reads the stream directly. The image is marked as loaded from the network
            // because the bytes come from Dropbox.
            return new Result(Okio.source(input), Picasso.LoadedFrom.NETWORK);
        } catch (DbxException e) {
            // Wrap Dropbox exceptions as IOException for Picasso
            throw new IOException(e);
        }
    }
}
