/*
 * Shows a web page in a WebView and sends link navigations to other addresses to an external app.
 * url, title and currentNavMenuIndex are filled from fragment arguments by the subclass, which
 * also assigns webView and calls loadContent once the view exists. The WebView state is saved into
 * bundle on each pause, so a later loadContent restores that state instead of reloading url.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.net.URISyntaxException;

public class WebContentFragment extends BaseFragment {

  public static final String TAG = WebContentFragment.class.getSimpleName();
  protected String url, title;
  protected int currentNavMenuIndex;
  protected Bundle bundle;
  protected WebView webView;

  public void loadContent() {
        updateTitle();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
              URI requestUri = new URI(url);
              URI pageUri = new URI(WebContentFragment.this.url);
              String host = pageUri.getHost();
              String path = pageUri.getPath();
              String ref = pageUri.getFragment();
              URI ssl = new URI("https", host, path, ref);
              if (ssl.equals(requestUri)) {
                view.loadUrl(url);
                return false;
              }
            } catch (URISyntaxException e) {
              e.printStackTrace();
            }
            // Any other link, or one whose URI fails to parse, goes to ACTION_VIEW, and returning
            // true stops the WebView from loading it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
          }
        });
        // bundle is non-null after a pause or a restored instance state, and then history is
        // restored instead of loading url again.
        if (bundle == null) {
          webView.loadUrl(url);
        } else {
          webView.restoreState(bundle);
        }
  }

  @Override
    public CharSequence getTitle(Context context) {
      return title;
    }

  @Override
  public void onPause() {
    saveWebViewState();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Selects this page's entry in the navigation drawer again whenever the fragment resumes.
    getMainActivity().navigationDrawerFragment.selectItemPosition(currentNavMenuIndex);
  }

  private void saveWebViewState() {
    bundle = new Bundle();
    webView.saveState(bundle);
  }
}
