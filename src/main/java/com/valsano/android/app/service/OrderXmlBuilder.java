/*
 * Builds an order.xml basket from the cart and a precomputed price result, and prepares every
 * image file the XML names, recording each one as an upload item keyed by its file path.
 * createOrderXml fills the basket-level data (timestamps, currency, dispatch, payment, addresses,
 * bonus card, voucher). For each order item it loads the photobook into currentDesign and adds a
 * cover section and then one section per double page, before appending any fee lines. Each section
 * collects Image entries for the background, frame slices, the photo and rendered titles, with
 * files written into targetFolder or beside the cached source photo. The layout rect fields are
 * scratch space shared by these methods, so each value must be read before the next call
 * overwrites it.
 */
package com.valsano.android.app.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.facebook.spectrum.BitmapTarget;
import com.facebook.spectrum.EncodedImageSink;
import com.facebook.spectrum.EncodedImageSource;
import com.facebook.spectrum.SpectrumException;
import com.facebook.spectrum.image.EncodedImageFormat;
import com.facebook.spectrum.image.ImagePixelSpecification;
import com.facebook.spectrum.options.DecodeOptions;
import com.facebook.spectrum.options.EncodeOptions;
import com.facebook.spectrum.options.TranscodeOptions;
import com.facebook.spectrum.requirements.EncodeRequirement;
import com.facebook.spectrum.requirements.ResizeRequirement;
import com.facebook.spectrum.requirements.RotateRequirement;
import com.valsano.android.app.Constants;
import com.valsano.android.app.MainActivity_;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.dao.UploadItem;
import com.valsano.android.app.model.AffineCoverDoublePageLayouter;
import com.valsano.android.app.model.AffineInnerDoublePageLayouter;
import com.valsano.android.app.model.AffineInnerPageLayouter;
import com.valsano.android.app.model.AffinePageWithTextLayouter;
import com.valsano.android.app.model.AspectRatio;
import com.valsano.android.app.model.BonusSystem;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfig;
import com.valsano.android.app.model.ClientConfig.BonusSystemType;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.DispatchType;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.PaymentType;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.model.ImageProxy;
import com.valsano.android.app.model.OrderXmlBasket;
import com.valsano.android.app.model.OrderXmlItem;
import com.valsano.android.app.model.OrderXmlItem.Image;
import com.valsano.android.app.model.OrderXmlItem.Image.Cropping;
import com.valsano.android.app.model.OrderXmlItem.Section;
import com.valsano.android.app.model.PriceCalculator.PriceCalculationResult;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.model.Products.Article;
import com.valsano.android.app.rendering.BackgroundGenerator;
import com.valsano.android.app.service.ArticleDefinitions.PageMeasure;
import com.valsano.android.app.util.ColorManager;
import com.valsano.android.app.util.FrameGenerator;
import com.valsano.android.app.util.Util;
import com.valsano.android.app.util.experteditor.Paints;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class OrderXmlBuilder
{
	/**
	 * Produces 14 digits, year through second, the same width as the fixed value written in
	 * testing mode.
	 */
	public static final DateFormat orderDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

	private final Context ctx;

	private final BackgroundGenerator backgroundGenerator;

	private final Cart cart;

	private final FrameGenerator frameGenerator;

	/**
	 * Folder that receives order.xml, backgrounds, frames and title images; createOrderXml creates
	 * it if missing.
	 */
	private final File targetFolder;

	private final PriceCalculationResult priceCalculationResult;

	/**
	 * Design of the order item being processed; createOrderXml replaces it before each addSections
	 * call, and every add method reads the photobook and colour scheme from it.
	 */
	private ProductDesign currentDesign;

	/**
	 * Called once per photo written by addImage, which lets a caller count progress; frames,
	 * backgrounds and titles do not trigger it.
	 */
	private final ImageProcessingListener imageProcessingListener;

	/**
	 * Millimetres per inch, used with a dpi to turn tenths of a millimetre into pixels.
	 */
	private static float MM_PER_INCH = 25.4f;

	/**
	 * Scratch rects in tenths of a millimetre, each with an integer twin filled by round(); layout
	 * getters write into them, so they hold only the most recent call's values.
	 */
	final RectF imageBoundsTmm = new RectF();

	final Rect imageBoundsTmmRounded = new Rect();

	final RectF frameBoundsTmm = new RectF();

	final Rect frameBoundsTmmRounded = new Rect();

	final RectF textBoundsTmm = new RectF();

	final Rect textBoundsTmmRounded = new Rect();

	final RectF textFrameBoundsTmm = new RectF();

	final Rect textFrameBoundsTmmRounded = new Rect();

	/**
	 * Output of createOrderXml: the written order.xml and every file to upload, keyed by its path
	 * so a file added twice keeps a single entry.
	 */
	public static class OrderXmlBuilderResult
	{
		public HashMap<String, UploadItem> pathToUploadItem;
		public File orderXml;

		public OrderXmlBuilderResult()
		{
			this.pathToUploadItem = new HashMap<String, UploadItem>(50);
		}
	}

	public interface ImageProcessingListener
	{
		void onImageProcessingFinished();
	}

	/**
	 * Only stores its arguments and creates the background generator; no files are touched until
	 * createOrderXml runs.
	 */
	public OrderXmlBuilder(final Context ctx, final Cart cart, final FrameGenerator frameGenerator,
		final File targetFolder, final PriceCalculationResult pcr, final ImageProcessingListener imageProcessingListener)
	{
		this.ctx = ctx;
		this.backgroundGenerator = new BackgroundGenerator(ctx);
		this.cart = cart;
		this.frameGenerator = frameGenerator;
		this.targetFolder = targetFolder;
		this.priceCalculationResult = pcr;
		this.imageProcessingListener = imageProcessingListener;
	}

	/**
	 * Returns null when the XML cannot be written; IOException and SpectrumException from image
	 * preparation abort the whole build, so a partly filled folder may remain.
	 */
	public OrderXmlBuilderResult createOrderXml() throws IOException, SpectrumException
	{
		final ClientConfig currentConfig = ClientConfigHolder_.getInstance_(ctx).currentConfig;
		final OrderXmlBuilderResult result = new OrderXmlBuilderResult();
		// Ensures the output folder exists before any image or the XML is written into it.
		targetFolder.mkdirs();

		result.orderXml = new File(targetFolder, "order.xml");
		final OrderXmlBasket orderXmlBasket = new OrderXmlBasket();
		orderXmlBasket.created = (MainActivity_.testing ? "00000000000000" : orderDateFormat.format(new Date()));
		orderXmlBasket.currency = priceCalculationResult.totalPrice.getCurrency().getCurrencyCode();
		orderXmlBasket.language = Locale.getDefault().getLanguage();
		orderXmlBasket.portal = currentConfig.portalId;
		orderXmlBasket.transfer = "ON";
		orderXmlBasket.transmitted = (MainActivity_.testing ? "00000000000000" : orderDateFormat.format(new Date()));

		// dispatch
		final DispatchType dispatchType = cart.getDispatchType();
		orderXmlBasket.dispatch = dispatchType;
		// A pickup point only makes sense for shop dispatch, so it is written only in that case.
		if (DispatchType.SHOP == dispatchType)
		{
			orderXmlBasket.pickpoint = cart.getPickpointId();
		}

		// payment
		final PaymentType paymentType = cart.getPaymentType();
		orderXmlBasket.payment = paymentType;

		// Only these two payment types carry extra payment info from the cart.
		if ((paymentType == PaymentType.PPAC) || (paymentType == PaymentType.KL))
		{
			orderXmlBasket.paymentInfo = cart.getPaymentInfo();
		}

		// Shop dispatch is only accepted with invoice payment: for example SHOP with PPAC is
		// rewritten to IN and its payment info is dropped.
		if ((DispatchType.SHOP == dispatchType) && (PaymentType.IN != paymentType))
		{
			Log.e(getClass().getSimpleName(), "SHOP dispatch was selected, but payment is: " + orderXmlBasket.payment
				+ ", setting payment to invoice.");

			orderXmlBasket.payment = PaymentType.IN;
			// may be, there was a payment info before
			orderXmlBasket.paymentInfo = null;
		}

		// customer address
		orderXmlBasket.customer = cart.getAddress();

		// The separate shipping address is used only when the config enables it, the user chose it
		// and the parcel goes to a home address; otherwise the delivery address is a copy of the
		// customer address.
		final boolean addDifferingAddress = currentConfig.differingShippingEnabled
			&& cart.isDifferingShippingSelected()
			&& cart.getDispatchType() == DispatchType.HOME;

		if (addDifferingAddress)
		{
			orderXmlBasket.delivery_address = cart.getShippingAddress();
		}
		else
		{
			// no differing address selected, thus we write a copy of the customer address
			orderXmlBasket.delivery_address = cart.getAddress().copy();
		}
		// Clearing the email works on a copy or on the shipping address, so the customer address
		// keeps its email.
		orderXmlBasket.delivery_address.setEmail(null);

		// bonus system
		final BonusSystemType bonusSystemType = currentConfig.bonusSystem;

		// A bonus card is sent only when a number was entered and either dispatch is HOME or the
		// configured system is LC, which also allows shop dispatch.
		final boolean partnerSelectedAndAllowed = !TextUtils.isEmpty(cart.getBonusNumber())
			&& (DispatchType.HOME == dispatchType || BonusSystemType.LC.equals(bonusSystemType));

		if (partnerSelectedAndAllowed)
		{
			final BonusSystem bonus = new BonusSystem();
			bonus.partnerId = bonusSystemType;
			bonus.cardId = cart.getBonusNumber();
			orderXmlBasket.bonusSystem = bonus;
		}

		if (cart.getVoucher() != null)
		{
			orderXmlBasket.voucherCode = cart.getVoucher().code;
		}

		// items
		orderXmlBasket.items = new ArrayList<OrderXmlItem>(cart.getOrderItems().size());

		// Each order item becomes one line item priced from the price result; the map lookups
		// assume the price result covers every order item id.
		for (final OrderItem oi : cart.getOrderItems())
		{
			final String articleId = oi.getArticleId();

			final OrderXmlItem orderXmlItem = new OrderXmlItem();
			orderXmlItem.article = articleId;
			// Unit gross and VAT percent come from the same per-item price entry.
			orderXmlItem.price = priceCalculationResult.orderItemIdToUnitPrice.get(oi.getId()).getXmlGross();
			orderXmlItem.quantity = oi.getQuantity();
			orderXmlItem.vat = priceCalculationResult.orderItemIdToUnitPrice.get(oi.getId()).getXmlVatPercent();
			orderXmlItem.description = priceCalculationResult.articleIdToArticleName.get(articleId);

			if (orderXmlItem.description == null)
			{
				orderXmlItem.description = "article " + articleId;
			}

			orderXmlBasket.items.add(orderXmlItem);

			// go precisely to the sections now ...
			final long photobookId = oi.getPhotobookId();
			// Loading the photobook here and storing it in currentDesign is what lets the section
			// methods below work without a book parameter.
			final PhotobookDao dao = PhotobookDao.getInstance();
			final Photobook photobook = dao.selectPhotobookById(photobookId);
			this.currentDesign = new ProductDesign(photobook, dao.selectPhotobookImages(photobookId));
			addSections(articleId, orderXmlItem, result);
		}

		// The shipping fee becomes its own line item only for home dispatch with a non-zero fee;
		// the name falls back to a fixed text if the price result has none for that article id.
		if (dispatchType == DispatchType.HOME && !priceCalculationResult.shippingFee.isZero())
		{
			final OrderXmlItem orderXmlItem = new OrderXmlItem();
			orderXmlItem.article = "999998";
			orderXmlItem.price = priceCalculationResult.shippingFee.getXmlGross();
			orderXmlItem.quantity = 1;
			orderXmlItem.vat = priceCalculationResult.shippingFee.getXmlVatPercent();
			orderXmlItem.description = priceCalculationResult.articleIdToArticleName.get("999998");

			if (orderXmlItem.description == null)
			{
				orderXmlItem.description = "Versandkosten";
			}

			orderXmlBasket.items.add(orderXmlItem);
		}

		// The handling fee is the shop-dispatch counterpart of the shipping line, written only
		// when non-zero.
		if (dispatchType == DispatchType.SHOP && !priceCalculationResult.handlingFee.isZero())
		{
			final OrderXmlItem orderXmlItem = new OrderXmlItem();
			orderXmlItem.article = "999997";
			orderXmlItem.price = priceCalculationResult.handlingFee.getXmlGross();
			orderXmlItem.quantity = 1;
			orderXmlItem.vat = priceCalculationResult.handlingFee.getXmlVatPercent();
			orderXmlItem.description = priceCalculationResult.articleIdToArticleName.get("999997");

			if (orderXmlItem.description == null)
			{
				orderXmlItem.description = "Versandgebühr";
			}

			orderXmlBasket.items.add(orderXmlItem);
		}

		// Serialisation happens after every image has been prepared, so the XML never refers to a
		// file that was not produced in this run.
		final boolean successWritingXml = Util.toXml(orderXmlBasket, result.orderXml);

		if (!successWritingXml)
		{
			return null;
		}

		return result;
	}

	/**
	 * Returns the number of sections on the item; an unknown article or one without a page measure
	 * adds nothing and returns 0.
	 */
	private int addSections(final String articleId, final OrderXmlItem oi, final OrderXmlBuilderResult result)
		throws IOException, SpectrumException
	{
		final Article article = ConfigCacher.getProduct().articlesById.get(articleId);
		if (article == null)
		{
			return 0;
		}

		final PageMeasure pageMeasure = ArticleDefinitions.getPageMeasure(article.id);
		if (pageMeasure == null)
		{
			Log.e(getClass().getSimpleName(), "measure definition missing for article id " + article.id);
			return 0;
		}

		// The cover goes first, so the item's sections are ordered cover, then double pages.
		addCoverSection(oi, pageMeasure, result);
		addInnerSections(oi, pageMeasure, result);

		return oi.sections.size();
	}

	private void addInnerSections(final OrderXmlItem oi, final PageMeasure pageMeasure,
		final OrderXmlBuilderResult result) throws IOException, SpectrumException
	{
		final int pageCount = currentDesign.getPageCount();

		// Pages are taken in pairs, so i = 0, 2, 4 pairs pages 0–1, 2–3, 4–5, and i / 2 is the
		// spread index passed to the colour lookup.
		for (int i = 0; i < pageCount; i += 2)
		{
			final ImageProxy left = new ImageProxy(currentDesign.getPhotobook(), currentDesign.getImageOnPage(i), false);
			final ImageProxy right = new ImageProxy(currentDesign.getPhotobook(), currentDesign.getImageOnPage(i + 1),
				false);

			final float defaultFrameWidth = FrameGenerator.getDefaultFrameSizes().getFrameWidth();
			final float defaultCornerRadius = FrameGenerator.getDefaultFrameSizes().getCornerRadius();

			// Each side's frame uses its own width and corner radius, falling back to the defaults
			// when the page has no image or the value is unset.
			final AffineInnerDoublePageLayouter doublePage =
				new AffineInnerDoublePageLayouter(
					left,
					right,
					pageMeasure,
					FrameGenerator.getFrameSizes(currentDesign.getPhotobook().getColorScheme(),
						Double.valueOf(left.isImageNull() || left.getFrameWidth() == null ? defaultFrameWidth
							: left.getFrameWidth().doubleValue()),
						Double.valueOf(left.isImageNull() || left.getFrameCornerRadius() == null ? defaultCornerRadius
							: left.getFrameCornerRadius().doubleValue())),
					FrameGenerator.getFrameSizes(currentDesign.getPhotobook().getColorScheme(),
						Double.valueOf(right.isImageNull() || right.getFrameWidth() == null ? defaultFrameWidth
							: right.getFrameWidth().doubleValue()),
						Double.valueOf(right.isImageNull() || right.getFrameCornerRadius() == null ? defaultCornerRadius
							: right.getFrameCornerRadius().doubleValue())),
					true
				);

			final int colorResId = ColorManager.resolveColor(ctx, currentDesign.getPhotobook().getColorScheme(), i / 2);
			addInnerSection(oi, doublePage, colorResId, result);
		}
	}

	/**
	 * Builds the PHOTOBOOKCOVER section: background, cover photo with frame and, when there is a
	 * title, a spine title and a front title.
	 */
	private void addCoverSection(final OrderXmlItem oi, final PageMeasure pageMeasure,
		final OrderXmlBuilderResult result) throws IOException, SpectrumException
	{
		final Photobook book = currentDesign.getPhotobook();
		final PhotobookDao dao = PhotobookDao.getInstance();
		// The image count is passed to the cover double-page layouter together with the page
		// measure.
		final int imageCount = dao.selectImageCount(book.getId());

		final PhotobookImage coverImage =
			PhotobookImage.selectOne(PhotobookDao.getInstance().getDb(), book.getCoverImageId());
		final ImageProxy coverProxy = new ImageProxy(book, coverImage, true);

		final AffinePageWithTextLayouter coverPage =
			new AffinePageWithTextLayouter(coverProxy,
				book.getCoverTitle(),
				FrameGenerator.getFrameSizes(book.getColorScheme(),
					book.getCoverFrameWidth(), book.getCoverFrameCornerRadius()),
				coverImage.getWidth(),
				coverImage.getHeight(),
				true);

		final AffineCoverDoublePageLayouter coverDoublePage =
			new AffineCoverDoublePageLayouter(coverPage, pageMeasure, imageCount);

		// Spread index -1 is passed for the cover, while inner spreads use 0 and up.
		final int color = ColorManager.resolveColor(ctx, book.getColorScheme(), -1);

		final Section section = addSection(coverDoublePage.productionWidth, coverDoublePage.productionHeight,
			"PHOTOBOOKCOVER", color, result);

		addImage(coverPage, section, result, true);

		// The scratch text rects are filled twice: first from the spine and then from the front
		// cover, so each addTitle call must run before the rects are refilled.
		if (coverPage.hasText())
		{
			coverDoublePage.getSpineTextRect(textBoundsTmm);
			coverDoublePage.getSpineFrameRect(textFrameBoundsTmm);
			textBoundsTmm.round(textBoundsTmmRounded);
			textFrameBoundsTmm.round(textFrameBoundsTmmRounded);

			// The spine title is named after the cover image id and drawn rotated 270 degrees with
			// a fixed text size of 30 as both start and minimum.
			final File spineTitle = new File(targetFolder, book.getCoverImageId() + ".spine_title.png");
			addTitle(section, book.getCoverTitle(), book.getCoverColor(), book.getCoverFont(), textBoundsTmmRounded,
				textFrameBoundsTmmRounded, spineTitle, 270, 30f, 30f, result);
			addImageToResultMapNoScaling(spineTitle, result);

			coverPage.getTextRect(textBoundsTmm);
			coverPage.getTextFrameRect(textFrameBoundsTmm);
			textBoundsTmm.round(textBoundsTmmRounded);
			textFrameBoundsTmm.round(textFrameBoundsTmmRounded);

			// The front title is named after the book id and uses the layouter's text size range
			// without rotation.
			final File coverTitle = new File(targetFolder, book.getId() + ".cover_title.png");
			addTitle(section, book.getCoverTitle(), book.getCoverColor(), book.getCoverFont(), textBoundsTmmRounded,
				textFrameBoundsTmmRounded, coverTitle, 0, coverPage.getTextSize(), coverPage.getMinTextSize(), result);
			addImageToResultMapNoScaling(coverTitle, result);
		}

		oi.addSection(section);
	}

	/**
	 * Builds one PHOTOBOOKPAGE section; entries go into section.images in this order: background,
	 * white blur filler, left then right photo with their frames, then titles.
	 */
	private void addInnerSection(final OrderXmlItem oi, final AffineInnerDoublePageLayouter doublePage,
		final int color, final OrderXmlBuilderResult result) throws IOException, SpectrumException
	{

		final Section section = addSection(doublePage.productionWidth, doublePage.productionHeight, "PHOTOBOOKPAGE",
			color, result);

		addWhiteDefaultBackgroundForEmptyBlurPages(section, doublePage, result);

		addImage(doublePage.leftPage, section, result, false);
		addImage(doublePage.rightPage, section, result, false);

		// Titles are rendered only for pages whose image exists and has a non-empty title.
		ImageProxy image = doublePage.leftPage.image;
		if (image != null && !image.isImageNull())
		{
			if (!TextUtils.isEmpty(image.getTitle()))
			{
				addPageTitle(image, doublePage.leftPage, section, result);
			}
		}

		image = doublePage.rightPage.image;
		if (image != null && !image.isImageNull())
		{
			if (!TextUtils.isEmpty(image.getTitle()))
			{
				addPageTitle(image, doublePage.rightPage, section, result);
			}
		}

		oi.addSection(section);
	}

	/**
	 * Renders an image's title into targetFolder as imageId.image_title.png and places it in the
	 * section at the layouter's text rect.
	 */
	private void addPageTitle(final ImageProxy image, final AffinePageWithTextLayouter page, final Section section,
		final OrderXmlBuilderResult result) throws FileNotFoundException
	{
		// Text and frame rects are taken from the page layouter; they are rounded to whole tenths
		// of a millimetre before addTitle uses them.
		page.getTextRect(textBoundsTmm);
		page.getTextFrameRect(textFrameBoundsTmm);
		textBoundsTmm.round(textBoundsTmmRounded);
		textFrameBoundsTmm.round(textFrameBoundsTmmRounded);

		page.getImageRect(imageBoundsTmm);
		imageBoundsTmm.round(imageBoundsTmmRounded);

		final File pageTitle = new File(targetFolder, image.getImageId() + ".image_title.png");
		addTitle(section, image.getTitle(), image.getColor(), image.getFont(), textBoundsTmmRounded,
			textFrameBoundsTmmRounded, pageTitle, 0, page.getTextSize(), page.getMinTextSize(), result);

		boolean isBlur = "blurEffect".equals(currentDesign.getPhotobook()
				.getColorScheme());

		addImageToResultMapNoScaling(pageTitle, result);
	}

	/**
	 * Places one photo: it writes the frame file and its eight slices, adds an Image entry at the
	 * rounded image rect, then produces the scaled JPEG and records its name; pages without an
	 * image are skipped.
	 */
	private void addImage(final AffineInnerPageLayouter pageLayouter, final Section section,
		final OrderXmlBuilderResult result, final boolean isCover) throws IOException, SpectrumException
	{
		if (pageLayouter.image == null || pageLayouter.image.isImageNull())
		{
			return;
		}

		final Photobook photobook = currentDesign.getPhotobook();

		// Both rects are filled from the layouter and rounded before use; the image rect keeps its
		// float form as well for the pixel size below.
		pageLayouter.getImageRect(imageBoundsTmm);
		pageLayouter.getFrameWithShadowRect(frameBoundsTmm);

		imageBoundsTmm.round(imageBoundsTmmRounded);
		frameBoundsTmm.round(frameBoundsTmmRounded);

		final double fineRotation = isCover ? photobook.getCoverFineRotation() : pageLayouter.image.getFineRotation();

		// Any non-zero fine rotation stops the build, so only whole rotations reach the pixel
		// pipeline below.
		if (Double.compare(fineRotation, 0) != 0)
		{
			throw new IOException("Image " + pageLayouter.image.getImageId() + " has a fine rotation of "
				+ fineRotation + " deg, this is forbidden in the constants.");
		}

		// The photo must already be in the local cache; there is no download here.
		if (pageLayouter.image.getCacheFilePath() == null)
		{
			throw new IOException("Image not in cache, cannot prepare order.");
		}

		final File originalImage = new File(pageLayouter.image.getCacheFilePath());

		// The cover takes its frame colour from the photobook, inner pages from the image; null
		// falls back to the photo_frame resource colour.
		final Integer frameType = isCover ? currentDesign.getPhotobook().getCoverFrameColor() : pageLayouter.image
				.getFrameColor();

		final File frameFile = backgroundGenerator.getFrame(
			targetFolder,
			pageLayouter,
			frameType != null ? frameType : ctx.getResources().getColor(R.color.photo_frame),
			ctx.getResources().getColor(R.color.drop_shadow));

		addImageToResultMapNoScaling(frameFile, result);
		addFrameSlices(pageLayouter, section, frameBoundsTmmRounded, frameFile);

		final Image orderXmlImage = new Image();
		orderXmlImage.heightTMm = imageBoundsTmmRounded.height();
		orderXmlImage.widthTMm = imageBoundsTmmRounded.width();
		orderXmlImage.leftTmm = imageBoundsTmmRounded.left;
		orderXmlImage.topTMm = imageBoundsTmmRounded.top;
		// 0 only, because full rotations are applied to the image file below.
		// all other rotations are forbidden.
		orderXmlImage.rotate = 0;
		orderXmlImage.type = "IMAGE";
		orderXmlImage.optimize = 1;

		// In the blur scheme the photo is also marked for the background blur effect.
		if ("blurEffect".equals(currentDesign.getPhotobook().getColorScheme()))
		{
			orderXmlImage.pageEffect = "mainImageIntoBackgroundBlur";
		}

		section.images.add(orderXmlImage);

		// target pixel size from the layout size:
		// 10th of millimeters to inches at 300 pixels per inch.
		final int imageWidthTargetPx =
			Math.round((imageBoundsTmm.width() / 10f / MM_PER_INCH) * 300f);
		final int imageHeightTargetPx =
			Math.round((imageBoundsTmm.height() / 10f / MM_PER_INCH) * 300f);
		// Example: an image rect 1000 tenths of a millimetre wide is 100 mm, 3.937 inches, so 1181
		// pixels at 300 dpi.
		final int targetWidth = imageWidthTargetPx;
		final int targetHeight = imageHeightTargetPx;

		final AspectRatio aspectRatio;
		final double zoom;
		int imageRotationMod;

		// Cover and inner pages keep aspect ratio, zoom and rotation in different places, so both
		// paths gather the same three values.
		if (isCover)
		{
			aspectRatio = AspectRatio.valueOf(photobook.getCoverAspectRatio());
			zoom = photobook.getCoverZoom();
			imageRotationMod = photobook.getCoverRotation() + (int) photobook.getCoverFineRotation();
		}
		else
		{
			aspectRatio = AspectRatio.valueOf(pageLayouter.image.getAspectRatio());
			zoom = pageLayouter.image.getZoom();
			imageRotationMod = pageLayouter.image.getRotation() + (int) pageLayouter.image.getFineRotation();
		}

		// Normalises the rotation into 0–359, so -90 becomes 270 and 360 becomes 0.
		imageRotationMod = Util.mod(imageRotationMod, 360);
		// The layout matrix is flattened to a string without brackets, commas or spaces so it can
		// be part of a file name.
		final String imgToWorldShortString =
			pageLayouter.getImgToWorldSpace().toShortString()
					.replaceAll("\\[", "").replaceAll("]", "")
					.replaceAll(",", "").replaceAll(" ", "");

		// The name holds source name, matrix and pixel size, so one photo placed differently
		// yields separate files; they are written next to the cached source.
		final String newFileName = originalImage.getName() + (isCover ? "_cover_" : "_") +
			imgToWorldShortString + "_" + targetWidth + "x" + targetHeight + ".jpg";
		final File outputImage = new File(originalImage.getParent(), newFileName);

		// With no crop, zoom or rotation the file only needs resizing and re-encoding; every other
		// case goes through decode, draw and encode.
		if (aspectRatio == AspectRatio.ORIGINAL && zoom == 1 && imageRotationMod == 0)
		{
			transcodeFile(originalImage, outputImage, targetWidth, targetHeight);
		}
		else
		{
			// Decodes scaled by zoom so the later draw has enough pixels after cropping.
			final Bitmap zoomedBitmap = loadScaledBitmap(originalImage, zoom, targetWidth, targetHeight);
			if (zoomedBitmap == null)
			{
				throw new IOException("Image " + pageLayouter.image.getImageId() + " could not be decoded.");
			}
			// Both bitmaps are recycled once they have been used, in that order.
			final Bitmap transformedBitmap = applyImageTransformations(zoomedBitmap, pageLayouter, targetWidth, targetHeight);
			zoomedBitmap.recycle();
			encodeBitmap(transformedBitmap, outputImage);
			transformedBitmap.recycle();
		}

		orderXmlImage.file = outputImage.getName();
		addImageToResultMapNoScaling(outputImage, result);

		imageProcessingListener.onImageProcessingFinished();
	}

	/**
	 * Re-encodes the source as JPEG quality 85, resized exactly so its longer side equals the
	 * longer target side; the rotate requirement passes the flag that makes Spectrum apply the
	 * file's orientation metadata.
	 */
	private void transcodeFile(final File originalImage, final File outputImage,
		final int targetWidth, final int targetHeight) throws FileNotFoundException, SpectrumException
	{
		final EncodeRequirement encodeRequirement = new EncodeRequirement(EncodedImageFormat.JPEG, 85);
		final ResizeRequirement resizeRequirement = new ResizeRequirement(ResizeRequirement.Mode.EXACT, Math.max(targetWidth, targetHeight));
		final RotateRequirement rotateRequirement = new RotateRequirement(0, false, false, true);
		final TranscodeOptions transcodeOptions = TranscodeOptions.Builder(encodeRequirement).resize(resizeRequirement).rotate(rotateRequirement).build();

		boolean useSpectrum = true;
		int tries = 0;

		// on failure the source is rewritten as PNG and transcoding is tried once more
		while (tries <= 1 && useSpectrum)
		{
			// The first failure rewrites the source in place as PNG and retries once; a second
			// failure is rethrown to the caller.
			try
			{
				PhotobookApp_.getInstance().getSpectrum().transcode(EncodedImageSource.from(originalImage), EncodedImageSink.from(outputImage), transcodeOptions, null);
				useSpectrum = false;
			}
			catch (final SpectrumException e)
			{
				if (tries >= 1)
				{
					throw e;
				}
				convertToPng(originalImage);
				tries++;
			}
		}
	}

	/**
	 * Decodes the source as an ARGB_8888 bitmap whose longer side is zoom times the longer target
	 * side, for example zoom 1.5 with 1181x886 gives 1772; the caller checks the result for null.
	 */
	private Bitmap loadScaledBitmap(final File originalImage, final double zoom, final int targetWidth,
		final int targetHeight) throws FileNotFoundException
	{

		ImagePixelSpecification imagePixelSpecification = ImagePixelSpecification.from(Bitmap.Config.ARGB_8888);
		ResizeRequirement resizeRequirement = new ResizeRequirement(ResizeRequirement.Mode.EXACT,
			(int) Math.round(zoom * Math.max(targetWidth, targetHeight)));
		RotateRequirement rotateRequirement = new RotateRequirement(0, false, false, true);
		BitmapTarget bitmapTarget = new BitmapTarget();

		boolean useSpectrum = true;
		int tries = 0;

		// A decode failure rewrites the source as PNG and tries again, for at most two attempts.
		while (tries <= 1 && useSpectrum)
		{
			try
			{
				PhotobookApp_.getInstance().getSpectrum()
					.decode(EncodedImageSource.from(originalImage),
						bitmapTarget,
						DecodeOptions.Builder(imagePixelSpecification)
							.resize(resizeRequirement)
							.rotate(rotateRequirement)
							.build(),
						null);
				useSpectrum = false;
			}
			catch (final SpectrumException e)
			{
				convertToPng(originalImage);
				tries++;
			}
		}

		return bitmapTarget.getBitmap();
	}

	/**
	 * Draws the zoomed bitmap into a new targetWidth x targetHeight bitmap through a copy of the
	 * page layouter, so only the image rect of the layout ends up in the output.
	 */
	private Bitmap applyImageTransformations(final Bitmap bitmap, final AffineInnerPageLayouter pageLayouter, final int targetWidth, final int targetHeight)
	{
		// A copy is used so that changing its user space does not change the layouter that placed
		// the image in the XML.
		final AffineInnerPageLayouter clearLayouter = new AffineInnerPageLayouter(pageLayouter);
		final Bitmap modifiedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(modifiedBitmap);
		final int maxTargetDimension = Math.max(targetWidth, targetHeight);

		// A square user space of the longer target side is laid out first only to measure how wide
		// the image rect comes out.
		clearLayouter.setToUserSpace(0, 0, maxTargetDimension, maxTargetDimension);
		clearLayouter.layout(bitmap.getWidth(), bitmap.getHeight());

		final RectF imageRect = new RectF();
		clearLayouter.getImageRect(imageRect);

		// rescale the user space so that the image rect matches the target width
		final int userDim = (int) ((float) targetWidth / imageRect.width() * maxTargetDimension);
		// The user space is scaled so the image rect becomes targetWidth wide: for target 1181 and
		// a measured width of 590.5, userDim is 2362.
		clearLayouter.setToUserSpace(0, 0, userDim, userDim);
		clearLayouter.getImageRect(imageRect);

		// Shifting by the rect's top-left puts the image rect at the bitmap origin, so the target
		// bitmap holds exactly that rect.
		canvas.translate(-imageRect.left, -imageRect.top);

		final Matrix worldToUserSpace = clearLayouter.getWorldToUserSpace();
		canvas.concat(worldToUserSpace);

		// The bitmap goes through image-to-world and then world-to-user space, the same chain the
		// layout uses.
		canvas.drawBitmap(bitmap, clearLayouter.getImgToWorldSpace(), Paints.CANVAS_BITMAP);

		return modifiedBitmap;
	}

	/**
	 * Writes the bitmap as JPEG at quality 85, the same quality as the direct transcode path.
	 */
	private void encodeBitmap(final Bitmap bitmap, final File file) throws SpectrumException, FileNotFoundException
	{
		EncodeRequirement encodeRequirement = new EncodeRequirement(EncodedImageFormat.JPEG, 85);

		PhotobookApp_.getInstance().getSpectrum()
			.encode(bitmap,
				EncodedImageSink.from(file),
				EncodeOptions.Builder(encodeRequirement).build(),
				null);
	}

	/**
	 * Replaces the file's content with a PNG of the same pixels under the same name; a file that
	 * cannot be decoded or an IOException leaves it as it was.
	 */
	private void convertToPng(final File input)
	{
		try
		{
			final InputStream in = new FileInputStream(input);
			final Bitmap bitmap;
			try
			{
				bitmap = BitmapFactory.decodeStream(in);
			}
			finally
			{
				in.close();
			}

			if (bitmap == null)
			{
				return;
			}

			// The input stream is closed before the same file is opened for writing.
			final OutputStream out = new FileOutputStream(input);
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (final IOException ex)
		{
			// do nothing here
		}
	}

	/**
	 * Creates a section with the production size rounded for the XML; in the blur scheme it only
	 * sets the page effect, otherwise it adds a background image covering the whole section.
	 */
	private Section addSection(final float productionWidth, final float productionHeight, final String sectionType,
		final int colorResId, final OrderXmlBuilderResult result) throws FileNotFoundException
	{
		final Section section =
			new Section(Util.roundTenthMmForOrderXml(productionWidth),
				Util.roundTenthMmForOrderXml(productionHeight),
				sectionType,
				new ArrayList<Image>());

		if ("blurEffect".equals(currentDesign.getPhotobook().getColorScheme()))
		{
			section.pageEffect = "mainImageIntoBackgroundBlur";
		}
		else
		{
			// A 4x4 image in the page colour is generated and stretched over the section by the
			// XML size.
			final File pageBackgroundFile = backgroundGenerator.getBackground(
				targetFolder, 4, 4, colorResId);

			final String pageBackgroundFileName = pageBackgroundFile.getName();

			final Image backgroundOrderXmlImage = new Image();
			// enforcing that at least 1/10th mm is placed - no 0 rectangles
			final int xmlWidth = Util.roundTenthMmForOrderXml(productionWidth);
			final int xmlHeight = Util.roundTenthMmForOrderXml(productionHeight);
			// Sizes of 0 are replaced with 1, so the background rectangle is never empty.
			backgroundOrderXmlImage.widthTMm = Util.roundTenthMmForOrderXml(xmlWidth > 0.4 ? xmlWidth : 1f);
			backgroundOrderXmlImage.heightTMm = Util.roundTenthMmForOrderXml(xmlHeight > 0.4 ? xmlHeight : 1f);
			backgroundOrderXmlImage.leftTmm = 0;
			backgroundOrderXmlImage.topTMm = 0;
			backgroundOrderXmlImage.type = "IMAGE";
			backgroundOrderXmlImage.file = pageBackgroundFileName;
			backgroundOrderXmlImage.optimize = 0;
			section.images.add(backgroundOrderXmlImage);

			addImageToResultMapNoScaling(pageBackgroundFile, result);
		}

		return section;
	}

	/**
	 * In the blur scheme a page without a photo would have nothing to blur, so a white 4x4 image
	 * is stretched over the empty half or over both halves.
	 */
	private void addWhiteDefaultBackgroundForEmptyBlurPages(final Section section,
		final AffineInnerDoublePageLayouter doublePage, final OrderXmlBuilderResult result)
			throws FileNotFoundException
	{
		final boolean isBlur = "blurEffect".equals(currentDesign.getPhotobook()
				.getColorScheme());

		if (!isBlur)
		{
			return;
		}

		final boolean leftPageHasImage = doublePage.leftPage.hasImage();
		final boolean rightPageHasImage = doublePage.rightPage.hasImage();

		if (leftPageHasImage && rightPageHasImage)
		{
			return;
		}

		final File pageBackgroundFile = backgroundGenerator.getBackground(targetFolder, 4, 4, Color.WHITE);

		final String pageBackgroundFileName = pageBackgroundFile.getName();

		final Image backgroundOrderXmlImage = new Image();

		// Example with productionWidth 4000: only the right page empty gives width 2000 at left
		// 2000; both empty gives 4000 at left 0.
		final float backgroundWidth =
			(leftPageHasImage ? 0 : doublePage.productionWidth / 2f)
				+ (rightPageHasImage ? 0 : doublePage.productionWidth / 2f);

		backgroundOrderXmlImage.widthTMm = Util.roundTenthMmForOrderXml(backgroundWidth);
		backgroundOrderXmlImage.heightTMm = Util.roundTenthMmForOrderXml(doublePage.productionHeight);
		backgroundOrderXmlImage.leftTmm = leftPageHasImage ? Util.roundTenthMmForOrderXml(doublePage.productionWidth / 2f) : 0;
		backgroundOrderXmlImage.topTMm = 0;
		backgroundOrderXmlImage.type = "IMAGE";
		backgroundOrderXmlImage.file = pageBackgroundFileName;
		backgroundOrderXmlImage.optimize = 0;
		section.images.add(backgroundOrderXmlImage);

		addImageToResultMapNoScaling(pageBackgroundFile, result);
	}

	/**
	 * Cuts the frame file into eight pieces (four corners and four edges, no centre) via pixel
	 * cropping, so the edge pieces stretch over the frame length while the corners keep their
	 * size.
	 */
	private void addFrameSlices(final AffineInnerPageLayouter pageLayouter, final Section section,
		final Rect frameBoundsTmmRounded, final File frameFile)
	{
		final int[] positions = new int[]
			{
				Gravity.TOP | Gravity.LEFT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				Gravity.TOP | Gravity.RIGHT,
				Gravity.CENTER_VERTICAL | Gravity.LEFT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT,
				Gravity.BOTTOM | Gravity.LEFT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				Gravity.BOTTOM | Gravity.RIGHT };

		// The frame stroke in tenths of a millimetre sizes the XML slices; its 300 dpi pixel value
		// sizes the crops in the frame file.
		final int frameStrokeWidthTmm = (int) pageLayouter.getFrameStrokeWidth();
		final int frameStrokeWidthPx =
			Util.tenthMmToDpiPixels((int) pageLayouter.getFrameStrokeWidth(), 300);
		final int frameLeftShadowWidth =
			Util.tenthMmToDpiPixels((int) pageLayouter.getShadowWidth(), 300);
		final int frameRightShadowWidth =
			Util.tenthMmToDpiPixels((int) pageLayouter.getShadowWidth(), 300);
		final int frameShadowHeight =
			Util.tenthMmToDpiPixels((int) pageLayouter.getShadowRadius(), 300);
		// The left and top crop covers stroke plus shadow radius; right and bottom crops add the
		// shadow width, because the shadow only extends right and down.
		final int frameLeftCrop = frameStrokeWidthPx + frameShadowHeight;
		final int frameRightCrop = frameLeftShadowWidth + frameStrokeWidthPx + frameShadowHeight;
		final int frameBottomCrop = frameRightShadowWidth + frameStrokeWidthPx + frameShadowHeight;

		// Example: stroke 20, shadow radius 10 and shadow width 5 give xSpace 30 and
		// xSpaceBottomRight 35, so a frame 1000 wide leaves 935 for the centre piece.
		final int xSpace = (int) (frameStrokeWidthTmm + pageLayouter.getShadowRadius());
		final int ySpace = (int) (frameStrokeWidthTmm + pageLayouter.getShadowRadius());
		final int xSpaceBottomRight =
			(int) (frameStrokeWidthTmm + pageLayouter.getShadowRadius() + pageLayouter.getShadowWidth());
		final int ySpaceBottomRight =
			(int) (frameStrokeWidthTmm + pageLayouter.getShadowRadius() + pageLayouter.getShadowWidth());
		final int frameCenterWidth = frameBoundsTmmRounded.width() - xSpace - xSpaceBottomRight;
		final int frameCenterHeight = frameBoundsTmmRounded.height() - ySpace - ySpaceBottomRight;

		// Every slice starts at the frame's top-left, and the two switches then shift and size it
		// in each axis.
		for (final int gravity : positions)
		{
			final Image orderXmlImage = new Image();
			orderXmlImage.cropping = new Cropping();
			orderXmlImage.leftTmm = frameBoundsTmmRounded.left;
			orderXmlImage.topTMm = frameBoundsTmmRounded.top;
			orderXmlImage.cropping.leftPx = 0;
			orderXmlImage.cropping.topPx = 0;

			// The centre column takes a crop only one stroke width wide and stretches it to
			// frameCenterWidth; the right column starts in the file after the left crop and that
			// strip.
			switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
			{
				case Gravity.LEFT:
					orderXmlImage.widthTMm = xSpace;
					orderXmlImage.cropping.widthPx = frameLeftCrop;
					break;
				case Gravity.CENTER_HORIZONTAL:
					orderXmlImage.leftTmm += xSpace;
					orderXmlImage.cropping.leftPx += frameLeftCrop;
					orderXmlImage.widthTMm = frameCenterWidth;
					orderXmlImage.cropping.widthPx = frameStrokeWidthPx;
					break;
				case Gravity.RIGHT:
					orderXmlImage.leftTmm += xSpace + frameCenterWidth;
					orderXmlImage.cropping.leftPx += frameLeftCrop + frameStrokeWidthPx;
					orderXmlImage.widthTMm = xSpaceBottomRight;
					orderXmlImage.cropping.widthPx = frameRightCrop;
					break;
			}

			// Rows mirror the columns: top uses the left-crop height, the centre row stretches a
			// stroke-high strip, and the bottom adds the shadow.
			switch (gravity & Gravity.VERTICAL_GRAVITY_MASK)
			{
				case Gravity.TOP:
					orderXmlImage.heightTMm = ySpace;
					orderXmlImage.cropping.heightPx = frameLeftCrop;
					break;
				case Gravity.CENTER_VERTICAL:
					orderXmlImage.topTMm += ySpace;
					orderXmlImage.cropping.topPx += frameLeftCrop;
					orderXmlImage.heightTMm = frameCenterHeight;
					orderXmlImage.cropping.heightPx = frameStrokeWidthPx;
					break;
				case Gravity.BOTTOM:
					orderXmlImage.heightTMm = ySpaceBottomRight;
					orderXmlImage.cropping.heightPx = frameBottomCrop;
					orderXmlImage.topTMm += ySpace + frameCenterHeight;
					orderXmlImage.cropping.topPx += frameLeftCrop + frameStrokeWidthPx;
					break;
			}

			orderXmlImage.type = "IMAGE";
			orderXmlImage.file = frameFile.getName();
			orderXmlImage.optimize = 0;
			section.images.add(orderXmlImage);
		}
	}

	/**
	 * Renders a title into textFile and adds it to the section at the rect the renderer returns;
	 * in the blur scheme a background patch in the blur text colour is placed under the text frame
	 * rect first.
	 */
	private void addTitle(final Section section, final String title, final int color,
		final String font, final Rect textBoundsTmmRounded, final Rect textFrameBoundsTmmRounded,
		final File textFile, final int rotation, final float startTextSize, final float minTextSize,
		final OrderXmlBuilderResult result) throws FileNotFoundException
	{
		final boolean isBlur = "blurEffect".equals(currentDesign.getPhotobook()
				.getColorScheme());

		// The patch comes before the text so the text entry follows it in section.images.
		if (isBlur)
		{
			final File textBackgroundFile =
				backgroundGenerator.getBackground(targetFolder, 4, 4, Constants.BLUR_TEXT_BG_COLOR);

			final String textBackgroundFileName = textBackgroundFile.getName();

			final Image textBackgroundImage = new Image();
			textBackgroundImage.widthTMm = Util.roundTenthMmForOrderXml(textFrameBoundsTmmRounded.width());
			textBackgroundImage.heightTMm = Util.roundTenthMmForOrderXml(textFrameBoundsTmmRounded.height());
			textBackgroundImage.leftTmm = Util.roundTenthMmForOrderXml(textFrameBoundsTmmRounded.left);
			textBackgroundImage.topTMm = Util.roundTenthMmForOrderXml(textFrameBoundsTmmRounded.top);
			textBackgroundImage.type = "IMAGE";
			textBackgroundImage.file = textBackgroundFileName;
			textBackgroundImage.optimize = 0;
			section.images.add(textBackgroundImage);

			addImageToResultMapNoScaling(textBackgroundFile, result);
		}

		// The renderer writes the file and returns the rect it used, which may differ from the
		// requested text bounds, so the XML entry uses the returned rect.
		final Rect renderedTextRect =
			backgroundGenerator.renderText(
				textFile, title, font, color, textBoundsTmmRounded, rotation, startTextSize, minTextSize);

		final Image orderXmlImage = new Image();
		orderXmlImage.heightTMm = renderedTextRect.height();
		orderXmlImage.widthTMm = renderedTextRect.width();
		orderXmlImage.leftTmm = renderedTextRect.left;
		orderXmlImage.topTMm = renderedTextRect.top;
		orderXmlImage.type = "IMAGE";
		orderXmlImage.file = textFile.getName();
		orderXmlImage.optimize = 0;
		section.images.add(orderXmlImage);
	}

	/**
	 * Checks that all images referenced by the order.xml in the given folder exist in its images subfolder.
	 */
	public static void main(final String[] args) throws IOException
	{
		// Expects the export folder as the first argument, holding order.xml and an images
		// subfolder.
		final File baseFolder = new File(args[0]);
		final File orderXmlFile = new File(baseFolder, "order.xml");

		final FileInputStream in = new FileInputStream(orderXmlFile);
		OrderXmlBasket orderXml;
		try
		{
			orderXml = Util.fromXml(in, OrderXmlBasket.class);
		}
		finally
		{
			in.close();
		}

		// A TreeSet prints each missing name once and in sorted order.
		final TreeSet<String> missingFiles = new TreeSet<String>();

		for (final OrderXmlItem orderXmlItem : denullify(orderXml.items))
		{
			for (final Section section : denullify(orderXmlItem.sections))
			{
				for (final Image image : denullify(section.images))
				{
					// Missing lists are treated as empty, so an item without sections or a section
					// without images is simply skipped.
					if (!(new File(baseFolder, "images/" + image.file)).isFile())
					{
						missingFiles.add(image.file);
					}
				}
			}
		}

		if (missingFiles.isEmpty())
		{
			System.out.println("All images found for order in folder: " + baseFolder + ".");
		}
		else
		{
			System.out.println("Images missung for order in folder: " + baseFolder + ": ");

			for (final String string : missingFiles)
			{
				System.out.println(string);
			}
		}
	}

	/**
	 * Lets the loops in main walk lists that the XML parser left null.
	 */
	private static <T> List<T> denullify(final List<T> list)
	{
		return list == null ? Collections.<T>emptyList() : list;
	}

	/**
	 * Records a file for upload as is: zero sizes mean no resizing, and a file already recorded
	 * under the same path is replaced.
	 */
	private static void addImageToResultMapNoScaling(final File file, final OrderXmlBuilderResult result)
	{
		final String relativeFilePath = file.getPath();
		final UploadItem newItem = new UploadItem();
		newItem.setChecksum("");
		newItem.setRelativeFilePath(relativeFilePath);
		newItem.setOriginalFileSize(file.length());
		newItem.setOrderXmlName(file.getName());
		newItem.setWidth(0);
		newItem.setHeight(0);
		newItem.setTargetWidth(0);
		newItem.setTargetHeight(0);

		result.pathToUploadItem.put(relativeFilePath, newItem);
	}

	/**
	 * Records a photo with a target pixel size from its selection size and dpi; it falls back to
	 * unscaled upload when source and selection aspect ratios differ by more than 0.001.
	 */
	private static void addImageToResultMap(final File imageFile, final int sourceImageWidth,
		final int sourceImageHeight, final int selectionWidthTmm, final int selectionHeightTmm, final int dpi, final boolean isCover,
		final OrderXmlBuilderResult result)
	{
		final double sourceAspectRatio = sourceImageWidth / sourceImageHeight;
		final double targetAspectratio = selectionWidthTmm / selectionHeightTmm;
		if (Math.abs(sourceAspectRatio - targetAspectratio) > 0.001)
		{
			// differing aspect ratios are uploaded without scaling
			addImageToResultMapNoScaling(imageFile, result);
			return;
		}

		final int width = Math.round((selectionWidthTmm / 10 / MM_PER_INCH) * dpi);
		final int height = Math.round((selectionHeightTmm / 10 / MM_PER_INCH) * dpi);

		int targetWidth = width;
		int targetHeight = height;

		final String relativeFilePath = imageFile.getPath();

		// Cover targets are enlarged by 1.15, so 1000x800 becomes 1150x920.
		if (isCover)
		{
			final double factor = 1.15;
			targetWidth = (int) ((double) targetWidth * factor);
			targetHeight = (int) ((double) targetHeight * factor);
		}

		// The same file can be placed more than once; an existing entry is kept only if it is at
		// least as large in both dimensions, so 1200x900 is replaced by 1150x920.
		if (result.pathToUploadItem.containsKey(relativeFilePath))
		{
			// already contained, do only overwrite when the new target size is larger than the previous one
			final UploadItem oldItem = result.pathToUploadItem.get(relativeFilePath);
			if (oldItem.getTargetWidth() >= targetWidth && oldItem.getTargetHeight() >= targetHeight)
			{
				return;
			}
		}

		final UploadItem newItem = new UploadItem();
		newItem.setChecksum("");
		newItem.setRelativeFilePath(relativeFilePath);
		newItem.setOriginalFileSize(imageFile.length());
		newItem.setOrderXmlName(imageFile.getName());
		newItem.setWidth(sourceImageWidth);
		newItem.setHeight(sourceImageHeight);
		// Targets are capped at the source size, so a photo is never upscaled for upload.
		newItem.setTargetWidth(targetWidth < sourceImageWidth ? targetWidth : sourceImageWidth);
		newItem.setTargetHeight(targetHeight < sourceImageHeight ? targetHeight : sourceImageHeight);

		result.pathToUploadItem.put(relativeFilePath, newItem);
	}

}
