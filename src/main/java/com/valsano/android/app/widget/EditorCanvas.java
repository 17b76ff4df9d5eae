/*
 * A layout view that loads a photo into itself through Picasso and draws it through the current
 * layouter's matrices. Over the photo it draws a 3x3 grid and dims everything outside the crop
 * rectangle, and it keeps the ImageProxy's zoom, offsets and rotation in step with the drag
 * detector. Gesture callbacks copy the detector's zoom or translation into the image and call
 * layoutCanvas. layoutCanvas rebuilds the layouter, hands its inverted world-to-user matrix back
 * to the detector and relays out the page preview. When a gesture ends, or the aspect ratio or
 * coarse rotation changes, the image is shifted or zoomed until it fills the crop rectangle again.
 * setPhotobookPageView must be called, and llLowDpi must be bound, before a bitmap arrives and a
 * draw happens.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.AffineCoverDoublePageLayouter;
import com.valsano.android.app.model.AffinePageWithTextLayouter;
import com.valsano.android.app.model.AspectRatio;
import com.valsano.android.app.model.FrameSizes;
import com.valsano.android.app.model.ImageProxy;
import com.valsano.android.app.model.Products;
import com.valsano.android.app.service.ArticleDefinitions;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.util.FrameGenerator;
import com.valsano.android.app.util.Util;
import com.valsano.android.app.util.experteditor.Line;
import com.valsano.android.app.util.experteditor.Paints;
import com.valsano.android.app.util.experteditor.RotationGestureDetector;
import com.valsano.android.app.util.experteditor.Vector2f;
import com.valsano.android.app.util.experteditor.ZoomDragGestureDetector;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EditorCanvas extends RelativeLayout implements Target, RotationGestureDetector.OnRotationGestureListener, ZoomDragGestureDetector.OnGestureListener {
    public static final int MAGNET_CENTER_RANGE = 5;
    public static final int MAX_ROTATION_DEGREES = 45;
    private static final int NUM_COLUMNS = 3;
    private static final int NUM_ROWS = 3;
    /**
     * Alpha out of 255 that replaces the alpha of the background_ui colour for the dimmed area.
     */
    private static final int OPACITY = 140;
    /**
     * Step in degrees that each incrementCoarseRotation call adds.
     */
    private static int ABSOLUTE_ANGLE_ROTATION = 90;
    /**
     * Gap in pixels between the crop top and the low-DPI warning; it is also taken off each side
     * of the warning's width.
     */
    private static int LOW_DPI_MARGIN = 20;
    /**
     * Bound by the generated subclass in onViewChanged; checkDPI dereferences it on every draw.
     */
    LinearLayout llLowDpi;
    RelativeLayout.LayoutParams lpLowDpi;
    private final int backgroundColor;
    private ArticleDefinitions.PageMeasure pageMeasure;
    private Bitmap imageBitmap;
    private RotationGestureDetector.OnRotationGestureListener onRotationGestureListener;
    private PhotobookPageView ppPage;
    private Gesture gesture;
    private FrameSizes frameSizes;
    private ImageProxy image;
    private Products.Product products;
    private AspectRatio aspectRatio;
    private AffinePageWithTextLayouter coverPageLayouter;
    /**
     * Scratch rectangle refilled from coverPageLayouter for each article; its width goes to
     * tenthMmToDpiPixels.
     */
    private RectF imageBoundsTmm = new RectF();
    /**
     * Zoom captured by setPhotobook and on a ZOOM_SCROLL to ROTATE switch;
     * avoidEmptyAreasOnlyWithZoom restarts from it, so repeated quarter turns do not compound
     * zoom.
     */
    private float zoomBeforeRotation = 1f;
    public ZoomDragGestureDetector zoomDragGestureDetector;
    public RotationGestureDetector rotationGestureDetector;
    /**
     * Crop rectangle in view pixels, refilled from the layouter before it is drawn or used for gap
     * checks.
     */
    RectF cropRect = new RectF();
    /**
     * Placeholder with no image and zero size; layoutCanvas replaces it once a bitmap exists.
     */
    private AffinePageWithTextLayouter layouter = new AffinePageWithTextLayouter(null, null, null, 0, 0);


    public EditorCanvas(Context context) {
        this(context, null);
    }

    public EditorCanvas(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorCanvas(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        // ViewGroups skip onDraw by default, so without this the photo, grid and dimming would
        // never be drawn.
        setWillNotDraw(false);

        products = ConfigCacher.getProduct();

        zoomDragGestureDetector = new ZoomDragGestureDetector(this, this);
        rotationGestureDetector = new RotationGestureDetector(this);

        // this.gesture is still null here, so the zoom-capture branch in setGesture is not taken.
        setGesture(Gesture.ZOOM_SCROLL);

        int color = getResources().getColor(R.color.background_ui);
        // Keeps the RGB of background_ui and only swaps in OPACITY as alpha.
        backgroundColor = Color.argb(OPACITY, Color.red(color), Color.green(color), Color.blue(color));


    }

    public void setPhotobook(ImageProxy image, FrameSizes frameSizes) {
        // updatePhotobookImage returns at once if the view is not yet measured; onSizeChanged
        // retries the load later.
        zoomBeforeRotation = (float) image.getZoom();
        this.frameSizes = frameSizes;
        this.image = image;
        updatePhotobookImage();
        // Built from the image's own pixel size and the default frame sizes; only checkDPI reads
        // it.
        coverPageLayouter = new AffinePageWithTextLayouter(image, null, FrameGenerator.getDefaultFrameSizes(), image.getWidth(), image.getHeight());

        invalidate();
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        // Order matters: store the ratio on the image, rebuild the layout, read the new crop
        // rectangle, then correct placement against that rectangle.
        this.aspectRatio = aspectRatio;
        if (image != null) {
            image.setAspectRatio(aspectRatio.name());
        }
        layoutCanvas();
        layouter.getImageRect(cropRect);
        avoidEmptyAreasWithTranslationAndZoom();
    }

    public void setPhotobookPageView(PhotobookPageView ppPage) {
        this.ppPage = ppPage;
    }

    private void layoutPhotoPageView() {
        // Mirrors the image's current state into the page preview; ppPage must already be set.
        image.initPhotobookPageView(ppPage);
        ppPage.layoutPage();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Maps the layouter's output into the padded area and lets gestures start anywhere in the
        // view.
        layouter.setToUserSpace(getPaddingLeft(), getPaddingTop(), getAvailableWidth(), getAvailableHeight());
        zoomDragGestureDetector.setGestureArea(new Rect(0, 0, w, h));

        // Now that measured sizes are non-zero, a load skipped earlier can start.
        updatePhotobookImage();
        invalidate();
    }

    public int getAvailableHeight() {
        // For example, a measured height of 800 with 16 px top and bottom padding gives 768.
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getAvailableWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refreshed every frame so the grid, border and warning follow the latest layout.
        layouter.getImageRect(cropRect);
        checkDPI();
        if (null != imageBitmap) {
            canvas.save();
            // The bitmap goes through image-to-world and then world-to-user space; save/restore
            // keeps the grid and border in plain view pixels.
            canvas.concat(layouter.getWorldToUserSpace());
            canvas.drawBitmap(imageBitmap, layouter.getImgToWorldSpace(), Paints.CANVAS_BITMAP);
            canvas.restore();
            drawGrid(canvas);
            canvas.drawRect(cropRect, Paints.RECT_PAINT);
            canvas.save();
            cropRect.inset(-5, -5);
            canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
            cropRect.inset(5, 5);
            canvas.drawColor(backgroundColor);
            canvas.restore();
        } else {
            canvas.drawColor(backgroundColor);
        }
    }

    /**
     * Estimates how many source pixels span the crop width at the current zoom. If the target
     * ratio exceeds the image's width/height, the full width is the limit; otherwise height times
     * ratio is. Example: a 4000x3000 image with ratio 1 and zoom 2 gives 3000*1/2 = 1500. A ratio
     * of 0 or NaN falls back to width/zoom.
     */
    private double calcSizeWithinSize() {
        float width = image.getWidth();
        float height = image.getHeight();
        double resolution = width / height;
        float ratio = AspectRatio.getRatio(AspectRatio.valueOf(image.getAspectRatio()));
        double size;

        if (ratio == 0 || Double.isNaN(ratio)) {
            size = width / image.getZoom();
        } else {
            if (ratio > resolution) {
                size = width / image.getZoom();
            } else {
                size = (height * ratio) / image.getZoom();
            }
        }
        return size;
    }

    public boolean checkDPI() {
        // Places the warning first. For example, crop top 100 and width 600 give a top margin of
        // 120 and a width of 600-40 = 560.
        lpLowDpi = ((RelativeLayout.LayoutParams) llLowDpi.getLayoutParams());
        int margin = (int) (cropRect.top + LOW_DPI_MARGIN);
        lpLowDpi.setMargins(0, margin, 0, 0);
        lpLowDpi.width = (int) (cropRect.width() - (margin - cropRect.top) * 2);
        llLowDpi.setLayoutParams(lpLowDpi);

        boolean isLowDpi = false;
        List<OrderItem> orderItemList = PhotobookApp_.getInstance().getCurrentCart().getOrderItems();

        // Checks the cart's articles, or every product article when the cart is empty; the first
        // article whose printed width needs more pixels at 150 dpi than calcSizeWithinSize gives
        // marks the image low-DPI and stops the loop.
        if (!orderItemList.isEmpty()) {
            for (OrderItem orderItem : orderItemList) {
                pageMeasure = ArticleDefinitions.getPageMeasure(orderItem.getArticleId());

                // The new layouter object is not kept; coverPageLayouter is read right after it is
                // built.
                new AffineCoverDoublePageLayouter(coverPageLayouter, pageMeasure, 1);
                coverPageLayouter.getImageRect(imageBoundsTmm);

                if (calcSizeWithinSize() < Util.tenthMmToDpiPixels(imageBoundsTmm.width(), 150)) {
                    isLowDpi = true;
                    break;
                }
            }
        } else {
            for (Products.Article a : products.articles.articleList) {
                pageMeasure = ArticleDefinitions.getPageMeasure(a.id);

                new AffineCoverDoublePageLayouter(coverPageLayouter, pageMeasure, 1);
                coverPageLayouter.getImageRect(imageBoundsTmm);

                if (calcSizeWithinSize() < Util.tenthMmToDpiPixels(imageBoundsTmm.width(), 150)) {
                    isLowDpi = true;
                    break;
                }
            }
        }

        // Stored on the image as 1 or 0; INVISIBLE keeps the warning's layout space, unlike GONE.
        image.setLowDpi(isLowDpi ? 1 : 0);

        if (isLowDpi) {
            llLowDpi.setVisibility(VISIBLE);
        } else {
            llLowDpi.setVisibility(INVISIBLE);
        }

        return isLowDpi;
    }

    private void drawGrid(Canvas canvas) {
        // With 3 columns, lines fall at 1/3 and 2/3 of the width; a crop from x 0 to 600 gets
        // lines at 200 and 400.
        for (int i = 1; i < NUM_COLUMNS; i++) {
            canvas.drawLine(cropRect.left + i * cropRect.width() / NUM_COLUMNS, cropRect.top,
                    cropRect.left + i * cropRect.width() / NUM_COLUMNS, cropRect.top + cropRect.height(),
                    Paints.GRID_PAINT);
        }

        for (int i = 1; i < NUM_ROWS; i++) {
            canvas.drawLine(cropRect.left, cropRect.top + i * cropRect.height() / NUM_ROWS,
                    cropRect.left + cropRect.width(), cropRect.top + i * cropRect.height() / NUM_ROWS,
                    Paints.GRID_PAINT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ZOOM_SCROLL forwards touches; in ROTATE mode events are not consumed and the
        // rotation detector is never fed here.
        switch (gesture) {
            case ZOOM_SCROLL:
                return zoomDragGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Measures, for each crop corner in the order top-left, top-right, bottom-right, bottom-left,
     * its gap to one side of the rotated image. imageRect holds the screen x,y pairs of the bitmap
     * corners TL, TR, BR, BL. The side paired with each corner is shifted by one per quarter of
     * rotation, so the pairing follows the rotated corners. A gap counts only when the rounded
     * angle between the side and the corner's distance line is exactly 90; any other angle records
     * 0. Callers read the values in insertion order.
     */
    private static LinkedHashMap<Line, Float> createSidesToDistancesMap(RectF cropRect, float[] imageRect, float rotationAngle) {
        Vector2f cropGridTopLeftPos = new Vector2f(cropRect.left, cropRect.top);
        Vector2f cropGridTopRightPos = new Vector2f(cropRect.left + cropRect.width(), cropRect.top);
        Vector2f cropGridBottomRightPos = new Vector2f(cropRect.left + cropRect.width(), cropRect.top + cropRect.height());
        Vector2f cropGridBottomLeftPos = new Vector2f(cropRect.left, cropRect.top + cropRect.height());

        Vector2f imageTopLeftPos = new Vector2f(imageRect[0], imageRect[1]);
        Vector2f imageTopRightPos = new Vector2f(imageRect[2], imageRect[3]);
        Vector2f imageBottomRightPos = new Vector2f(imageRect[4], imageRect[5]);
        Vector2f imageBottomLeftPos = new Vector2f(imageRect[6], imageRect[7]);

        Vector2f[] cropGridCornerPositions = new Vector2f[]{cropGridTopLeftPos, cropGridTopRightPos,
                cropGridBottomRightPos, cropGridBottomLeftPos};
        Line[] imageSides = new Line[]{
                Line.fromTo(Vector2f.of(imageTopLeftPos), Vector2f.of(imageTopRightPos)),
                Line.fromTo(Vector2f.of(imageTopRightPos), Vector2f.of(imageBottomRightPos)),
                Line.fromTo(Vector2f.of(imageBottomRightPos), Vector2f.of(imageBottomLeftPos)),
                Line.fromTo(Vector2f.of(imageBottomLeftPos), Vector2f.of(imageTopLeftPos))
        };

        // For example, 102.5 degrees gives nudge 2, and 0 or more than 270 gives 0; with nudge 1,
        // corner 0 pairs with side mod(-1,4) = 3, the side from bottom-left to top-left.
        int nudge = 0;
        if (rotationAngle > 0 && rotationAngle <= 90) {
            nudge = 1;
        } else if (rotationAngle > 90 && rotationAngle <= 180) {
            nudge = 2;
        } else if (rotationAngle > 180 && rotationAngle <= 270) {
            nudge = 3;
        }

        LinkedHashMap<Line, Float> sidesToDistances = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            Vector2f cornerPos = Vector2f.of(cropGridCornerPositions[i]);
            Line side = imageSides[Util.mod(-nudge + i, 4)];
            Vector2f distanceVector = side.getDistanceVector(cornerPos);

            Line tmp = new Line(cornerPos, Vector2f.of(distanceVector));
            int angle = Util.mod((int) Math.round(tmp.getAngle(side)), 360);

            sidesToDistances.put(side, angle == 90 ? distanceVector.length() : 0f);
        }

        return sidesToDistances;
    }

    /**
     * Each addition to the int truncates, so gaps below one pixel add nothing: 0.4 + 0.4 sums to 0
     * and counts as covered.
     */
    private static int getSum(Collection<Float> values) {
        int sum = 0;
        for (Float value : values) {
            sum += value;
        }
        return sum;
    }

    /**
     * Leaves the image alone if no corner shows a gap. Otherwise it re-lays the image with zero
     * offset. If the centred image covers the crop, it shifts the old offset by the measured gaps;
     * if not, it resets zoom to 1 and keeps the zero offset. The detector's translate and zoom are
     * set alongside the image so the next gesture starts from the corrected state.
     */
    private void avoidEmptyAreasWithTranslationAndZoom() {
        if (imageBitmap == null) {
            return;
        }


        float[] derivedImageRect = getImageRectInScreenCoords(imageBitmap.getWidth(), imageBitmap.getHeight());


        float totalRotationAngle = getTotalRotationAngle();
        LinkedHashMap<Line, Float> distances = createSidesToDistancesMap(cropRect, derivedImageRect, totalRotationAngle);


        int distanceSum = getSum(distances.values());
        if (distanceSum == 0) { // inside box
            return;
        }

        int origOffsetX = image.getOffsetX();
        int origOffsetY = image.getOffsetY();

        image.setOffsetX(0);
        image.setOffsetY(0);
        zoomDragGestureDetector.xTranslate = 0;
        zoomDragGestureDetector.yTranslate = 0;

        // Reset layout to no offset:
        String aspectRatioString = "";
        // Rebuilt so that getImageRectInScreenCoords below sees the zero offset.
        layouter = new AffinePageWithTextLayouter(image, aspectRatioString, frameSizes, imageBitmap.getWidth(), imageBitmap.getHeight());
        layouter.setToUserSpace(getPaddingLeft(), getPaddingTop(), getAvailableWidth(), getAvailableHeight());

        // derive new image rectangle
        derivedImageRect = getImageRectInScreenCoords(imageBitmap.getWidth(), imageBitmap.getHeight());

        if (imageCoversCropRectangle(derivedImageRect, cropRect)) {
            List<Float> distanceValues = new ArrayList<>(distances.values());
            // Values follow crop corner order, so xDiff is the top-right gap minus the bottom-left
            // gap and yDiff the bottom-right gap minus the top-left gap.
            float xDiff = distanceValues.get(1) - distanceValues.get(3);
            float yDiff = -distanceValues.get(0) + distanceValues.get(2);

            Matrix inverted = new Matrix();
            layouter.getWorldToUserSpace().invert(inverted);
            float[] newOffsetSrc = new float[]{xDiff, yDiff};
            // mapVectors ignores translation, so only the scale and rotation of the inverse turn
            // the screen gap into world units for the offset.
            inverted.mapVectors(newOffsetSrc);

            int newOffsetX = origOffsetX;
            newOffsetX += (int) newOffsetSrc[0];
            int newOffsetY = origOffsetY;
            newOffsetY += (int) newOffsetSrc[1];

            image.setOffsetX(newOffsetX);
            image.setOffsetY(newOffsetY);
            zoomDragGestureDetector.xTranslate = newOffsetX;
            zoomDragGestureDetector.yTranslate = newOffsetY;

            layoutCanvas();
        } else {
            image.setZoom(1);
            zoomDragGestureDetector.zoom = 1;

            layoutCanvas();
        }
    }

    private boolean imageCoversCropRectangle(float[] imageRect, RectF cropRect) {
        LinkedHashMap<Line, Float> distances = createSidesToDistancesMap(cropRect, imageRect, getTotalRotationAngle());
        return getSum(distances.values()) == 0;
    }

    private float[] getImageRectInScreenCoords(int originalBitmapWidth, int originalBitmapHeight) {
        // The bitmap's four corners in image space are mapped to world and then to view pixels,
        // returned as x,y pairs in the order TL, TR, BR, BL.
        float imageOutlineWidth = originalBitmapWidth;
        float imageOutlineHeight = originalBitmapHeight;
        float[] imageRectPoints = new float[]{
                0, 0,
                imageOutlineWidth, 0,
                imageOutlineWidth, imageOutlineHeight,
                0, imageOutlineHeight
        };
        layouter.getImgToWorldSpace().mapPoints(imageRectPoints);
        layouter.getWorldToUserSpace().mapPoints(imageRectPoints);
        return imageRectPoints;
    }

    /**
     * Used after a quarter turn. Starting from zoomBeforeRotation, it finds for each side the
     * ratio of (centre distance + gap) to centre distance and scales zoom by the largest ratio
     * when it exceeds 1. Example: a side 300 px from the centre with a 60 px gap gives 1.2, so
     * zoom 1.0 becomes 1.2. Offsets are not touched.
     */
    private void avoidEmptyAreasOnlyWithZoom() {
        if (imageBitmap == null) {
            return;
        }

        image.setZoom(zoomBeforeRotation);
        zoomDragGestureDetector.zoom = zoomBeforeRotation;
        layouter = new AffinePageWithTextLayouter(image, "", frameSizes, imageBitmap.getWidth(), imageBitmap.getHeight());
        layouter.setToUserSpace(getPaddingLeft(), getPaddingTop(), getAvailableWidth(), getAvailableHeight());
        float[] derivedImageRect = getImageRectInScreenCoords(imageBitmap.getWidth(), imageBitmap.getHeight());
        float rotationAngle = getTotalRotationAngle();
        LinkedHashMap<Line, Float> distances = createSidesToDistancesMap(cropRect, derivedImageRect, rotationAngle);


        int distanceSum = getSum(distances.values());
        if (distanceSum == 0) { // inside box
            return;
        }

        // The midpoint of the TL-BR diagonal is the centre of the rectangle at any rotation.
        Vector2f centerPos = new Vector2f((derivedImageRect[0] + derivedImageRect[4]) / 2, (derivedImageRect[1] + derivedImageRect[5]) / 2);
        List<Float> ratios = new ArrayList<>();
        for (Map.Entry<Line, Float> entry : distances.entrySet()) {
            float distanceInside = entry.getKey().distance(centerPos);
            float distanceActual = distanceInside + entry.getValue();
            ratios.add(distanceActual / distanceInside);
        }
        float ratio = Collections.max(ratios);

        if (ratio > 1) {
            zoomDragGestureDetector.zoom *= ratio;
        }

        image.setZoom(zoomDragGestureDetector.zoom);
        layoutCanvas();
    }

    @Override
    public void onScale(float zoom) {
        // The zoom argument is ignored; the detector's accumulated zoom is used.
        image.setZoom(zoomDragGestureDetector.zoom);
        layoutCanvas();
    }

    @Override
    public void onScroll() {
        // Detector translation is truncated to whole offset units.
        image.setOffsetX((int) zoomDragGestureDetector.xTranslate);
        image.setOffsetY((int) zoomDragGestureDetector.yTranslate);
        layoutCanvas();
    }

    @Override
    public void onGestureEnded() {
        // Snaps the image back so no empty area stays inside the crop once the finger lifts.
        avoidEmptyAreasWithTranslationAndZoom();
    }

    @Override
    public void onRotation(float angle) {

    }

    @Override
    public void onRotationDone(float angle) {

    }

    public void setGesture(Gesture gesture) {
        // Zoom is captured only on the switch from zoom/scroll to rotate.
        if (this.gesture == Gesture.ZOOM_SCROLL && gesture == Gesture.ROTATE) {
            if (image != null) {
                zoomBeforeRotation = (float) image.getZoom();
            }
        }

        this.gesture = gesture;
    }

    public void setOnRotationGestureListener(RotationGestureDetector.OnRotationGestureListener onRotationGestureListener) {
        this.onRotationGestureListener = onRotationGestureListener;
    }

    public int getCoarseRotation() {
        // Keeps the stored coarse rotation within one turn, for example 450 becomes 90.
        return Util.mod(image.getRotation(), 360);
    }

    public float getTotalRotationAngle() {
        // For example, fine rotation 12.5 plus coarse 90 gives 102.5.
        return (float) image.getFineRotation() + getCoarseRotation();
    }

    public void incrementCoarseRotation() {
        if (image != null) {

            image.setRotation(image.getRotation() + ABSOLUTE_ANGLE_ROTATION);

            Matrix mat = new Matrix();
            // setRotate(90) maps (x, y) to (-y, x), so an offset of (30, 10) becomes (-10, 30) and
            // turns with the image.
            mat.setRotate(ABSOLUTE_ANGLE_ROTATION);

            float[] offset = new float[]{image.getOffsetX(), image.getOffsetY()};

            mat.mapVectors(offset);
            image.setOffsetX((int) offset[0]);
            image.setOffsetY((int) offset[1]);

            zoomDragGestureDetector.xTranslate = offset[0];
            zoomDragGestureDetector.yTranslate = offset[1];
        }

        // Relayout, a fresh crop rectangle and the zoom-only correction run even when no image is
        // set.
        layoutCanvas();
        layouter.getImageRect(cropRect);
        avoidEmptyAreasOnlyWithZoom();
    }

    public void updateRelativeAngle(float angle) {
        if (image != null) {
            // Fine rotation is applied without any gap correction.
            image.setFineRotation(angle);
            layoutCanvas();
        }
    }

    public void layoutCanvas() {
        if (imageBitmap != null) {
            String aspectRatioString = "";
            // Rebuilt from the image's current zoom, offsets and rotation on every call, with an
            // empty aspect-ratio string.
            layouter = new AffinePageWithTextLayouter(image, aspectRatioString, frameSizes, imageBitmap.getWidth(),
                    imageBitmap.getHeight());
            layouter.setToUserSpace(getPaddingLeft(), getPaddingTop(), getAvailableWidth(), getAvailableHeight());
            Matrix inverted = new Matrix();
            layouter.getWorldToUserSpace().invert(inverted);
            // The inverse lets the drag detector convert screen movement into world units for the
            // offsets.
            zoomDragGestureDetector.setUserToWorldSpace(inverted);
            layoutPhotoPageView();
        }
        invalidate();
    }

    private void updatePhotobookImage() {
        // Needs an image and a measured size; onSizeChanged calls again once sizes are known.
        if (image == null || getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            return;
        }

        final Picasso picasso = Picasso.get();
        // Drops any earlier pending load aimed at this view so a stale bitmap cannot arrive later.
        picasso.cancelRequest(this);
        final RequestCreator requestCreator;
        if (image.getCacheFilePath() != null) {
            requestCreator = picasso.load(new File(image.getCacheFilePath()));
        } else {
            final ImageProvider.Provider provider = ImageProvider.getTypeFromBucketId(image.getBucketId());
            if (image.getOriginalUri() != null && provider == ImageProvider.Provider.MEDIASTORE) {
                requestCreator = picasso.load(Uri.parse(image.getOriginalUri()));
            } else {
                // Without a cache file only media store images can be loaded
                invalidate();
                return;
            }
        }

        final int smallestSide = Math.min(image.getHeight(), image.getWidth());
        // Scales so the image's shorter side matches the view's longer side. Example: a 1080x1500
        // view and a 4000x3000 image give 1500/3000 = 0.5. With dimensions of 4000x3000 from
        // adjustForExifOrientation, the request is 2000x1500.
        final float factor = ((float) Math.max(getMeasuredWidth(), getMeasuredHeight()) / smallestSide);

        final int exifOrientation = Util.mod(image.getExifOrientation(), 360);
        final Point imageDimensions = Util.adjustForExifOrientation(image.getWidth(), image.getHeight(), exifOrientation);

        requestCreator.resize((int) (imageDimensions.x * factor), (int) (imageDimensions.y * factor));
        requestCreator.into(this);

        // Seeds the detector with the saved zoom and offsets so gestures continue from the stored
        // state.
        zoomDragGestureDetector.zoom = (float) image.getZoom();
        zoomDragGestureDetector.xTranslate = image.getOffsetX();
        zoomDragGestureDetector.yTranslate = image.getOffsetY();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The first point where the layouter gets a real image size; before this, onDraw only dims
        // the view.
        imageBitmap = bitmap;
        layoutCanvas();
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * ROTATE disables touch handling in onTouchEvent; rotation then comes only through
     * incrementCoarseRotation and updateRelativeAngle.
     */
    public enum Gesture {
        ZOOM_SCROLL,
        ROTATE
    }
}
