package com.valsano.android.app.imageproviders.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Singleton instance of {@link DbxClientV2}.
 */
public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;

    /**
     * Only the first call builds the client, and later tokens are ignored. getClient throws until
     * this has run.
     */
    public static void init(String accessToken) {
        if (sDbxClient == null) {
            // A DbxRequestConfig holds basic configuration for any API call, including
            // the string the SDK uses to identify itself in the User-Agent header.
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("com.example.photobook/shop/2.0.17").build();

            sDbxClient = new DbxClientV2(requestConfig, accessToken);
        }
    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }
}
