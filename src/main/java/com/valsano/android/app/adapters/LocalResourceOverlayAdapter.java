/*
 * Pages through drawable resource ids instead of URLs, reusing the parent's page creation and
 * replacing only the count and the image load. The parent gets an empty URL list, so the pages
 * come from resourceIds alone.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LocalResourceOverlayAdapter extends OverlayAdapter {

    final int[] resourceIds;

    public LocalResourceOverlayAdapter(int[] resourceIds) {
        super(new ArrayList<String>());

        this.resourceIds = resourceIds;
    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }

    @Override
    protected void loadPicassoImage(Context context, int position, ImageView imageView, final ProgressBar progressBar, int width, int height) {
        // A zero size means the view has not been laid out yet, so the load is skipped and the
        // progress bar stays shown.
        if(width != 0 && height != 0){
            Picasso picasso = Picasso.get();
            // Cancelling first keeps an earlier request for this reused view from landing after
            // the new one.
            picasso.cancelRequest(imageView);
            // The memory cache is neither read nor written, so each page decodes its resource
            // again.
            picasso.load(resourceIds[position])
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .fit().centerInside()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });


        }
    }
}
