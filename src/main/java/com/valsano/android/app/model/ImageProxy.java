/*
 * Routes each read and write of layout settings either to the photobook's cover fields or to one
 * page image's fields, chosen once by the cover flag given to the constructor, so editing code can
 * use one interface for both targets. Changes stay on the wrapped objects until persist hands them
 * to ProductDesign with the matching update call, and initPhotobookPageView sets up a page view in
 * the same cover-or-page way. Only getFrameSizes, getAspectRatio and getExifOrientation allow for
 * a null photobook or image; the other accessors dereference the selected target directly.
 * Source-file data such as id, size, URI and cache path always comes from the image, even when
 * cover is true.
 */
package com.valsano.android.app.model;

import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.util.FrameGenerator;
import com.valsano.android.app.widget.PhotobookPageView;

/**
 * Proxies between an {@link PhotobookImage} and a {@link Photobook}.
 * It reads and writes settings of both the photobook and the properties of a image (including the photobook cover)
 */
public class ImageProxy {

    private final Photobook photobook;
    private final PhotobookImage photobookImage;
    /**
     * Fixed at construction, so one proxy never switches between cover and page; each accessor
     * with a cover variant branches on it.
     */
    private final boolean cover;

    /**
     * Either reference may be null; nothing is checked here, and isImageNull and isPhotobookNull
     * let callers test before using accessors that dereference.
     */
    public ImageProxy(final Photobook photobook, final PhotobookImage photobookImage, boolean cover) {
        this.photobook = photobook;
        this.photobookImage = photobookImage;
        this.cover = cover;
    }

    public boolean isImageNull() {
        return this.photobookImage == null;
    }

    public boolean isPhotobookNull() {
        return this.photobook == null;
    }

    /**
     * Picks frame width and corner radius from the cover fields or the image fields and passes
     * null for both when the chosen source is missing, so FrameGenerator receives the same
     * arguments as for an unset frame; aspectRatio is passed through unchanged.
     */
    public FrameSizes getFrameSizes(String aspectRatio) {
        return cover ? FrameGenerator.getFrameSizes(aspectRatio,
                photobook == null ? null : photobook.getCoverFrameWidth(),
                photobook == null ? null : photobook.getCoverFrameCornerRadius())
                : FrameGenerator.getFrameSizes(aspectRatio,
                photobookImage == null ? null : photobookImage.getFrameWidth(),
                photobookImage == null ? null : photobookImage.getFrameCornerRadius());
    }

    /**
     * Cover settings live on the photobook, so the no-argument updatePhotobook is called; a page
     * change passes only this proxy's image to updatePhotobookImage.
     */
    public void persist(final ProductDesign productDesign) {
        if (cover) {
            productDesign.updatePhotobook();
        } else {
            productDesign.updatePhotobookImage(this.photobookImage);
        }
    }

    /**
     * Reads the image even in cover mode and throws NullPointerException when there is no image.
     */
    public Long getImageId() {
        return this.photobookImage.getId();
    }

    /**
     * Returns the name of AspectRatio.ORIGINAL, the string "ORIGINAL", only when the selected
     * source is null; a present source with a null ratio returns null.
     */
    public String getAspectRatio() {
        if (cover && photobook != null) {
            return photobook.getCoverAspectRatio();
        } else if (!cover && this.photobookImage != null) {
            return photobookImage.getAspectRatio();
        }
        return AspectRatio.ORIGINAL.name();
    }

    /**
     * Unlike the getter, this has no null guard for the selected target.
     */
    public void setAspectRatio(String aspectRatio) {
        if (cover) {
            this.photobook.setCoverAspectRatio(aspectRatio);
        } else {
            this.photobookImage.setAspectRatio(aspectRatio);
        }
    }

    /**
     * The zoom, offset, rotation, frame, low-dpi, title, font and color accessors below all branch
     * like this, and none checks for null.
     */
    public double getZoom() {
        return cover ? this.photobook.getCoverZoom() : this.photobookImage.getZoom();
    }

    public void setZoom(double zoom) {
        if (cover) {
            this.photobook.setCoverZoom(zoom);
        } else {
            this.photobookImage.setZoom(zoom);
        }
    }

    public int getOffsetX() {
        return cover ? this.photobook.getCoverOffsetX() : this.photobookImage.getOffsetX();
    }

    public void setOffsetX(int offsetX) {
        if (cover) {
            this.photobook.setCoverOffsetX(offsetX);
        } else {
            this.photobookImage.setOffsetX(offsetX);
        }
    }

    public int getOffsetY() {
        return cover ? this.photobook.getCoverOffsetY() : this.photobookImage.getOffsetY();
    }

    public void setOffsetY(int offsetY) {
        if (cover) {
            this.photobook.setCoverOffsetY(offsetY);
        } else {
            this.photobookImage.setOffsetY(offsetY);
        }
    }

    public double getFineRotation() {
        return cover ? this.photobook.getCoverFineRotation() : this.photobookImage.getFineRotation();
    }

    public void setFineRotation(double fineRotation) {
        if (cover) {
            this.photobook.setCoverFineRotation(fineRotation);
        } else {
            this.photobookImage.setFineRotation(fineRotation);
        }
    }

    public Integer getFrameColor() {
        return cover ? this.photobook.getCoverFrameColor() : this.photobookImage.getFrameColor();
    }

    public void setFrameColor(Integer frameColor) {
        if (cover) {
            this.photobook.setCoverFrameColor(frameColor);
        } else {
            this.photobookImage.setFrameColor(frameColor);
        }
    }

    /**
     * Same values getFrameSizes reads; being Double, the result may be null when no frame width is
     * set.
     */
    public Double getFrameWidth() {
        return cover ? this.photobook.getCoverFrameWidth() : this.photobookImage.getFrameWidth();
    }

    public void setFrameWidth(Double frameWdith) {
        if (cover) {
            this.photobook.setCoverFrameWidth(frameWdith);
        } else {
            this.photobookImage.setFrameWidth(frameWdith);
        }
    }

    public Double getFrameCornerRadius() {
        return cover ? this.photobook.getCoverFrameCornerRadius() : this.photobookImage.getFrameCornerRadius();
    }

    public void setFrameCornerRadius(Double frameCornerRadius) {
        if (cover) {
            this.photobook.setCoverFrameCornerRadius(frameCornerRadius);
        } else {
            this.photobookImage.setFrameCornerRadius(frameCornerRadius);
        }
    }

    /**
     * A cover view is given both the photobook and the image, while a page view gets only the
     * image.
     */
    public void initPhotobookPageView(PhotobookPageView pageView) {
        if (cover) {
            pageView.initAsCoverForPhotobook(this.photobook, this.photobookImage);
        } else {
            pageView.setImage(this.photobookImage);
        }
    }

    /**
     * Kept apart from getFineRotation, which stores a double on separate fields.
     */
    public int getRotation() {
        return cover ? this.photobook.getCoverRotation() : this.photobookImage.getRotation();
    }

    public void setRotation(int rotation) {
        if (cover) {
            this.photobook.setCoverRotation(rotation);
        } else {
            this.photobookImage.setRotation(rotation);
        }
    }

    /**
     * This and the following source-file getters ignore cover and always read the image.
     */
    public String getCacheFilePath() {
        return this.photobookImage.getCacheFilePath();
    }

    public String getBucketId() {
        return this.photobookImage.getBucketId();
    }

    public String getOriginalUri() {
        return this.photobookImage.getOriginalUri();
    }

    public int getHeight() {
        return this.photobookImage.getHeight();
    }

    public int getWidth() {
        return this.photobookImage.getWidth();
    }

    /**
     * Returns 0 when there is no image instead of throwing, unlike getHeight and getWidth above.
     */
    public int getExifOrientation() {
        return this.photobookImage != null ? this.photobookImage.getExifOrientation() : 0;
    }

    /**
     * Stored separately for the cover and for each page image.
     */
    public Integer getLowDpi() {
        return cover ? this.photobook.getCoverLowDpi() : this.photobookImage.getLowDpi();
    }

    public void setLowDpi(Integer lowDpi) {
        if (cover) {
            this.photobook.setCoverLowDpi(lowDpi);
        } else {
            photobookImage.setLowDpi(lowDpi);
        }
    }

    public String getTitle() {
        return cover ? this.photobook.getCoverTitle() : this.photobookImage.getTitle();
    }

    public void setTitle(String title) {
        if (cover) {
            this.photobook.setCoverTitle(title);
        } else {
            photobookImage.setTitle(title);
        }
    }

    /**
     * Distinct from getFrameColor; in cover mode it reads the photobook's cover color field.
     */
    public Integer getColor() {
        return cover ? this.photobook.getCoverColor() : this.photobookImage.getColor();
    }

    public String getFont() {
        return cover ? this.photobook.getCoverFont() : this.photobookImage.getFont();
    }

    public void setFont(String font) {
        if (cover) {
            this.photobook.setCoverFont(font);
        } else {
            photobookImage.setFont(font);
        }
    }

    public void setColor(Integer color) {
        if (cover) {
            this.photobook.setCoverColor(color);
        } else {
            photobookImage.setColor(color);
        }
    }
}
