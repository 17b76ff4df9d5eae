/*
 * Wraps an OkHttp client that has a disk response cache, and runs blocking requests that hand back
 * the response body as a stream. A request is refused when the device has no connected network.
 * getNetworkState classifies the active connection. executeRequestAndReturnInputStream checks that
 * state, calls logRequest with the start time, then executes the call. getRequestLogfile builds a
 * file name for one request in the app's external logs folder. The context and clientConfig fields
 * are not set here; Networking_.init_ fills them in, so instances come from
 * Networking_.getInstance_.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.MimeTypeMap;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.service.UploadStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Networking {

    protected ClientConfigHolder clientConfig;
    protected Context context;

    private static OkHttpClient okHttp;
    public static final Charset UTF_8 = Charset.forName("utf-8");

    public Networking() {
        // The cache sits in an okhttp subfolder of the app cache directory and is capped at 10 *
        // 1024 * 1024 = 10,485,760 bytes.
        File cacheDir = new File( PhotobookApp_.getInstance().getCacheDir(), "okhttp" );
        Cache cache = new Cache( cacheDir, 10 * 1024 * 1024 );

        // The client is held in a static field, so every Networking object uses whichever client
        // was built last.
        okHttp = new OkHttpClient.Builder()
                .cache( cache )
                .build();
    }

    /**
     * Returns WLAN for a connected Wi-Fi network and GSM for any other connected type. It returns
     * NONE when there is no active network or the network is not connected.
     */
    public UploadStatus.NetworkState getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return UploadStatus.NetworkState.WLAN;
            } else {
                return UploadStatus.NetworkState.GSM;
            }
        } else {
            return UploadStatus.NetworkState.NONE;
        }
    }

    /**
     * A network must be connected, or NoDataConnectionException is thrown before anything is sent.
     * A transport failure comes out as SendRequestException wrapping the IOException. The HTTP
     * status is not inspected, so any body the server sends comes back as a stream, and the caller
     * owns that stream.
     */
    public InputStream executeRequestAndReturnInputStream(Request request) throws RestException {
        if (getNetworkState() == UploadStatus.NetworkState.NONE)
                throw new RestException.NoDataConnectionException();

        Date date = new Date();
        logRequest(request, date);

        try {
            Call call = okHttp.newCall(request);
            Response result = call.execute();
            return result.body().byteStream();
        } catch (IOException ioException) {
            throw new RestException.SendRequestException(ioException);
        }
    }

    /**
     * Millisecond timestamp that uses only digits, dashes and underscores, so it fits in file
     * names. Locale.US keeps the digits ASCII whatever the device locale is.
     */
    final static SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US);

    /**
     * Builds timestamp_tag_host_path plus a suffix, joined by Util.join, in the external logs
     * folder, and creates the folder if it is missing. Slashes in the path become underscores, so
     * path /a/b becomes _a_b. A response typed image/jpeg maps through MimeTypeMap to the .jpg
     * suffix.
     */
    public File getRequestLogfile(Request request, Date requestStart, String tag, MediaType responseType) {
        File logDir = new File(context.getExternalFilesDir(null), "logs");
        logDir.mkdirs();

        HttpUrl url = request.url();

        String suffix = ".log";
        if (responseType != null) {
            String mimeType = Util.joinNonEmpty("/", responseType.type(), responseType.subtype());
            // An empty MIME string, or a type that MimeTypeMap has no extension for, leaves the
            // .log suffix in place.
            if (mimeType.length() > 0) {
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (ext != null)
                    suffix = "." + ext;
            }
        }

        String fileName = Util.join("_", timestamp.format(requestStart), tag, url.host(), url.encodedPath().replace("/", "_")) + suffix;
        return new File(logDir, fileName);
    }

    /**
     * executeRequestAndReturnInputStream calls this before the request runs and ignores what it
     * returns.
     */
    public File logRequest(Request request, Date requestStart) {
        return null;
    }
}
