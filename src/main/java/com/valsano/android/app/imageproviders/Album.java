/*
 * Base for a provider's album of images addressed by index. Subclasses answer per-index lookups
 * such as URLs, size, date and ids. The shared methods here use those lookups to load images
 * through Picasso and to derive section titles and database ids.
 */
package com.valsano.android.app.imageproviders;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.widget.ImageView;

import com.valsano.android.app.adapters.BucketPhotoRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Album {
	protected final String albumId;
	
	protected Album(String albumId) {
		super();
		this.albumId = albumId;
	}
	
	public abstract int getCount();
	public abstract PhotobookImage createPhotobookImage(int i, BucketPhotoRVAdapter.OnSelectionChangeListener listener);
	public abstract Point getImageSize(int i);
	public abstract Uri getHighResUrl(int i);
	public abstract String getProviderId(int i);
    public abstract ImageProvider.Provider getProvider();
   	public abstract int getExifOrientation(int i);
   	protected abstract long getImageDate(int i);
	protected abstract Uri getThumbnailUrl(int i);
	
	/**
	 * Both resize dimensions equal the view's measured height, giving a square center-cropped to
	 * the view's height, so the view must already be measured; rotation comes from the subclass's
	 * getExifOrientation.
	 */
	public void loadThumbailIntoImageView(Context context, int i, ImageView iv, Callback picassoCallback) {
        Picasso.get()
        		.load(getThumbnailUrl(i))
        		.rotate(getExifOrientation(i))
                .resize(iv.getMeasuredHeight(), iv.getMeasuredHeight())
                .centerCrop()
                .into(iv, picassoCallback);
	}
	
	/**
	 * Unlike the thumbnail path, rotation comes from the caller's exifOrientation argument rather
	 * than getExifOrientation, and no crop is applied.
	 */
	public void loadHighResImageIntoImageView(Context context, int i, ImageView iv, int width, int height, int exifOrientation, Callback picassoCallback) {

		Picasso.get()
				.load(getHighResUrl(i))
				.resize(width, height)
				.rotate(exifOrientation)
				.into(iv, picassoCallback);
	}

	public boolean isValidImage(int i) {
		return true;
	}

	/**
	 * Groups images by month and year of getImageDate in the default locale, e.g. a photo from
	 * March 2021 gives "March/2021" in English.
	 */
	public String getSectionIndexerTitle(int i) {
		return new SimpleDateFormat("MMMM/yyyy").format(new Date(getImageDate(i)));
	}
	
	/**
	 * Joins the provider's string form and the per-image provider id with no separator between
	 * them.
	 */
	public final String getDbId(int i) {
		return getProvider().toString() + getProviderId(i);
	}

	public final String getAlbumId() {
		return albumId;
	}
}
