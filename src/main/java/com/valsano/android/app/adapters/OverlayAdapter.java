/*
 * Pages full-size images from a list of URLs in a ViewPager, with one inflated page per position.
 * instantiateItem adds the page to the container and returns the view itself as the page key,
 * which isViewFromObject and destroyItem rely on. Once the image view has a size, loadPicassoImage
 * appends that size to the URL and tries Picasso's offline cache before going to the network.
 * Subclasses can swap the source by overriding getCount and loadPicassoImage.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.valsano.android.app.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OverlayAdapter extends PagerAdapter {

    private final List<String> urls;

    public OverlayAdapter(List<String> urls){
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if(urls == null){
            this.urls = new ArrayList<>();
        } else {
            this.urls = urls;
        }
    }


    @Override
    public int getCount() {
        return urls.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Adds size parameters to the url of requested images, unless the url is a file or a size is 0.
     */
    public static String addSizeParamToUrl(Context context, String originalUrl, int width, int height){
        if(originalUrl.startsWith("file") || (width == 0 || height == 0)){
            return originalUrl;
        }
        // With width 300 and height 200, R.string.size_param formatted with 300 and 200 is
        // appended to the URL.
        return originalUrl + context.getString(R.string.size_param, width, height);
    }

    protected void loadPicassoImage(Context context, final int position, final ImageView imageView, final ProgressBar progressBar, int width, int height){
        String url = addSizeParamToUrl(context, urls.get(position), width, height);
        final String url2 = url;
        // The first attempt uses NetworkPolicy.OFFLINE, so only cached copies are tried. On
        // failure the same sized URL is loaded again with the network allowed. The progress bar is
        // hidden after the final outcome, whether success or error.
        Picasso.get().load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .fit().centerInside()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(url2)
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
                });
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adp_overlay_image, container, false);
        container.addView(view);

        final ImageView imageView = (ImageView)view.findViewById(R.id.ivImage);
        final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pbLoadProgress);

        // Posting defers the load past inflation, so getWidth and getHeight are read after layout
        // has had a chance to run. A zero value leaves the URL without size parameters.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                loadPicassoImage(container.getContext(), position, imageView, progressBar, imageView.getWidth(), imageView.getHeight());
            }
        });

        return view;
    }

}
