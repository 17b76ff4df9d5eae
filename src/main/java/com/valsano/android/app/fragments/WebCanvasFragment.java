package com.valsano.android.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.facebook.spectrum.EncodedImageSink;
import com.facebook.spectrum.EncodedImageSource;
import com.facebook.spectrum.SpectrumException;
import com.facebook.spectrum.image.EncodedImageFormat;
import com.facebook.spectrum.options.TranscodeOptions;
import com.facebook.spectrum.requirements.EncodeRequirement;
import com.facebook.spectrum.requirements.ResizeRequirement;
import com.facebook.spectrum.requirements.RotateRequirement;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.databinding.FrWebCanvasBinding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebCanvasFragment extends BaseFragment {

  public static String TAG = WebCanvasFragment.class.getSimpleName();

  /**
   * Assigned from the layout's webView view in onViewChanged and cleared in onDestroyView, so
   * initWebView, forward and onNavigateBack need the view to exist.
   */
  WebView webView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only inflates the layout; the WebView is looked up and configured later, once the view has
    // been created.
    return ((FrWebCanvasBinding) DataBindingUtil.inflate(inflater, R.layout.fr_web_canvas, container, false)).getRoot();
  }

  /**
   * Installs cookies, JavaScript, the bridge and all three clients before the final loadUrl, so
   * the handlers are already in place for the first page load.
   */
  void initWebView() {
    CookieManager.getInstance().setAcceptCookie(true);
    // setAcceptThirdPartyCookies exists only from Lollipop on, so older devices keep just the
    // global cookie setting.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
    webView.getSettings().setJavaScriptEnabled(true);
    // Page script can call only the @JavascriptInterface methods of this object, as
    // window.Android; WebView calls them on a background thread, not the UI thread.
    webView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      public void pushDataUrl(String dataUrl) {
        // dataUrl is a data URL; the payload after the comma is base64-encoded
        byte[] decodedBytes = Base64.decode(dataUrl.substring(dataUrl.indexOf(",") + 1), 0);
        // Example: for "data:image/png;base64,AAAA" only "AAAA" is decoded; with no comma, indexOf
        // returns -1 and the whole string is decoded.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(decodedBytes);
        // The file goes into the app's external Pictures directory under a fixed name, so each
        // push replaces the file written by the previous one.
        final File dir = getMainActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "test.jpg");
        // Re-encodes to lossy JPEG at quality 85 with no resize or rotation, so the file keeps the
        // pixel size of the decoded image.
        EncodeRequirement encodeRequirement = new EncodeRequirement(EncodedImageFormat.JPEG, 85, EncodeRequirement.Mode.LOSSY);
        try {
          // If transcoding fails, the error is logged and the method returns before a viewer is
          // started.
          PhotobookApp_.getInstance().getSpectrum().transcode(
                  EncodedImageSource.from(inputStream),
                  EncodedImageSink.from(file),
                  TranscodeOptions.Builder(encodeRequirement).build(),
                  "unused_callsite_identifier");
        } catch (SpectrumException se) {
          se.printStackTrace();
          return;
        } catch (FileNotFoundException fe) {
          fe.printStackTrace();
          return;
        }
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // FileProvider builds a content URI whose authority is the package name plus
        // ".fileprovider"; it must match a provider the app declares with that authority.
        intent.setDataAndType(FileProvider.getUriForFile(getMainActivity(), getMainActivity().getPackageName() + ".fileprovider", file), "image/*");
        // Without this grant, the viewer app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
      }
    }, "Android");
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets every navigation load inside this WebView instead of an external
        // app.
        return false;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        // Example: image ids 3, 7 and 12 give loadImages(['3','7','12']); an empty design gives
        // loadImages([]).
        List<PhotobookImage> allImages = getPhotobookApp().getCurrentDesign().getAllImages();
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < allImages.size();i++) {
          sb.append("'");
          sb.append(allImages.get(i).getId());
          sb.append("'");
          if(i != allImages.size() - 1) {
            sb.append(",");
          }
        }
        // A javascript: URL runs the call inside the page that has just loaded.
        view.loadUrl("javascript:loadImages([" + sb.toString() +"])");
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if ("native".equals(url.getScheme())) {
          PhotobookImage image = getPhotobookApp().getCurrentDesign().getImage(Long.parseLong(url.getHost()));
          int targetWidthPx = 0;
          // "raw" is tested first, so a query containing both words gets 1024; a missing query or
          // one with neither word leaves 0, which means no resize.
          if (url.getQuery() != null && url.getQuery().contains("raw")) {
            targetWidthPx = 1024;
          } else if (url.getQuery() != null && url.getQuery().contains("thumbnail")) {
            targetWidthPx = 256;
          }
          try {
            WebResourceResponse response = loadImageWithSize(image, targetWidthPx);
            Map<String, String> headers = new HashMap<>();
            // The wildcard CORS header lets page script from any origin read the returned image
            // data.
            headers.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(headers);
            return response;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        return super.shouldInterceptRequest(view, request);
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // Returning true tells WebView that the beforeunload prompt is handled here, so no default
        // dialog appears.
        return true;
      }
    });
    webView.loadUrl("http://10.0.2.2:4200");
  }

  /**
   * Transcodes one design image fully into memory and wraps the bytes in a response for the
   * WebView; a size of 0 keeps the source dimensions.
   */
  private WebResourceResponse loadImageWithSize(PhotobookImage image, int targetWidthPx) throws FileNotFoundException, SpectrumException {
    ResizeRequirement resizeRequirement = new ResizeRequirement(ResizeRequirement.Mode.EXACT, targetWidthPx);
    RotateRequirement rotateRequirement = new RotateRequirement(true);
    EncodeRequirement encodeRequirement = new EncodeRequirement(EncodedImageFormat.JPEG, 85, EncodeRequirement.Mode.LOSSY);
    // The cached file is preferred; the original URI is used only when there is no cache path.
    String imageUri = image.getCacheFilePath() != null ? image.getCacheFilePath() : image.getOriginalUri();
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    TranscodeOptions.Builder optionsBuilder = TranscodeOptions.Builder(encodeRequirement);
    if (targetWidthPx != 0) {
      optionsBuilder.resize(resizeRequirement);
    }
    TranscodeOptions options = optionsBuilder.rotate(rotateRequirement).build();
    PhotobookApp_.getInstance().getSpectrum().transcode(
            EncodedImageSource.from(imageUri),
            EncodedImageSink.from(byteArrayOutputStream),
            options,
            "unused_callsite_identifier");
    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    // The whole JPEG is buffered in a byte array before it is served as image/jpeg.
    return new WebResourceResponse("image/jpeg", "UTF-8", inputStream);
  }

  @Override
  public boolean onNavigateBack() {
    // History is stepped back first; the confirmation dialog appears only on the first page, and
    // only "Ja" pops the back stack.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogStyle)
              .setTitle("Achtung")
              .setMessage("Möchten Sie wirklich zurückgehen? Ihre Änderungen gehen dabei verloren.")
              .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  getMainActivity().popBackStack();
                }
              })
              .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
              }).show();
    }
    // The back press is always consumed here, whichever branch ran.
    return true;
  }

  public void forward() {
    // Calls pullDataUrl in the loaded page; the result comes back only if the page calls
    // Android.pushDataUrl.
    webView.loadUrl("javascript:pullDataUrl()");
  }

  @Override
  public CharSequence getTitle(Context context) {
    return "Experiment";
  }
}
