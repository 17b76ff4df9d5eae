/*
 * Dialog fragment that shows a URL in a WebView inside an AlertDialog stretched to fill the
 * window, with a progress indicator hidden once the page finishes loading. title and url come from
 * arguments set by the subclass, and the single positive button dismisses the fragment.
 */
package com.valsano.android.app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.R;

public class WebViewDialog extends DialogFragment implements DialogInterface.OnClickListener {

  protected CharSequence title;
  protected String url;
  private AlertDialog dialog;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View v = getActivity().getLayoutInflater().inflate(R.layout.di_web_view, null);
    WebView webView = (WebView) v.findViewById(R.id.webView);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        // Page callbacks arrive after onCreateDialog returns, and by then dialog has been
        // assigned.
        dialog.findViewById(R.id.pbProgress).setVisibility(View.INVISIBLE);
      }
    });
    webView.loadUrl(url);

    // When no title argument was given, the fragment's tag is used as the title.
    dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
            .setView(v)
            .setTitle(title != null ? title : getTag()) // callers pass the link's text as the tag
            .setPositiveButton(getString(R.string.close), this)
            .create();
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        // MATCH_PARENT for both width and height is applied when the dialog is shown, so it covers
        // the window instead of using the default dialog size.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
      }
    });
    return dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dismiss();
  }
}
