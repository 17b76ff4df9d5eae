/*
 * Shows one saved photobook as a gallery card: its product label, title, last-change date, page
 * count, empty-page count, byte size and cover. bind reads the product settings from ConfigCacher
 * and the image count and size from PhotobookDao, then writes them into the text views and the
 * cover page. All view fields must be assigned before bind runs, or it fails on null. It finishes
 * by calling the empty setUpCustomViews hook.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.util.Util;

public class PhotobookGalleryCardItem extends FrameLayout {

	protected ClientConfigHolder clientConfig;

	protected Context context;
	LayoutInflater layoutInflater;

	protected TextView tvEmptyPages, tvPagesSeparator, tvTitle, tvType,
			tvModified, textSeparator, tvPages, tvSize;

	protected PhotobookPageView ppPage;

	protected View.OnClickListener onClickListener;

	protected PriceCalculator priceCalculator;

	protected long photobookSize;
	protected int pageCount;

	public PhotobookGalleryCardItem(Context context) {
		this(context, null);
	}

	public PhotobookGalleryCardItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only the context is kept here. layoutInflater, clientConfig and the view fields are filled
	 * in by the subclass.
	 */
	public PhotobookGalleryCardItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void bind(Photobook photobook,
			final View.OnClickListener onClickListener) {

		// Throws if the product has no descriptions, since the first entry is read without a
		// check.
		String photobookType = ConfigCacher.getProduct().descriptions.get(0).label;

		tvType.setText(photobookType);
		priceCalculator = new PriceCalculator(ConfigCacher.getProduct());

		tvTitle.setText(Util.getTitle(photobook));

		// Falls back to the creation date when the book has never been modified.
		tvModified.setText(Util.shortDateFormat.format(photobook
				.getLastModifiedDate() == null ? photobook.getCreationDate()
				: photobook.getLastModifiedDate()));

		int countImages = PhotobookDao.getInstance().selectImageCount(
				photobook.getId());

		photobookSize = PhotobookDao.getInstance().selectPhotobookByteSize(
				photobook.getId());

		int photobookPageCount = Util.roundUpPageCount(countImages, 2);

		String pages = getResources().getQuantityString(R.plurals.pages,
				(int) photobookPageCount, photobookPageCount);

		tvPages.setText(pages);

		int configTotalPages = ConfigCacher.getProduct().getMinPageCount();

		// Example: a minimum of 20 pages with 14 images gives 6 extra pages and a pageCount of 20.
		// With 24 images it gives -4 and a pageCount of 24.
		int extraPages = configTotalPages - countImages;

		pageCount = Math.max(configTotalPages, countImages);

		// Zero or a negative value hides both the empty-page text and its separator.
		if (extraPages <= 0) {
			tvEmptyPages.setVisibility(GONE);
			tvPagesSeparator.setVisibility(View.GONE);
		} else {
			String emptyPageString = getResources().getQuantityString(
					R.plurals.empty_pages, (int) extraPages, extraPages);
			tvEmptyPages.setText(emptyPageString);
			tvEmptyPages.setVisibility(VISIBLE);
			tvPagesSeparator.setVisibility(View.VISIBLE);
		}

		tvSize.setText(Util.formatDataSize(getContext(), photobookSize));

		// With no cover id, null is passed on as the cover image.
		PhotobookImage photobookImage = photobook.getCoverImageId() == null ? null
				: PhotobookImage.selectOne(PhotobookDao.getInstance().getDb(),
						photobook.getCoverImageId());

		ppPage.initAsCoverForPhotobook(photobook, photobookImage);

		this.onClickListener = onClickListener;

		// Called last, so subclasses see every standard field already set.
		setUpCustomViews(photobook);
	}

	protected void setUpCustomViews(Photobook photobook) {

	}
}
