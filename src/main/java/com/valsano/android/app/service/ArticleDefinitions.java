/*
 * Holds fixed page and cover dimensions for three article ids and computes spine widths from page
 * counts. PageMeasure stores inner and cover sizes in production and working variants and leaves
 * the spine formula to subclasses. HCDMeasure uses its own formula and keeps the cover width
 * fixed. RZFBMeasure delegates to Util.spineSize and adds the spine to the production cover width.
 * getPageMeasure looks a definition up by article id in a map built lazily from the static table.
 */
package com.valsano.android.app.service;

import androidx.collection.ArrayMap;

import com.valsano.android.app.util.Util;

import java.util.Map;

public class ArticleDefinitions {
    public abstract static class PageMeasure {
        public final String articleId;
        public final int productionWidthInner;
        public final int productionHeightInner;
        public final int workingWidthInner;
        public final int workingHeightInner;
        public final int productionWidthCover;
        public final int productionHeightCover;
        public final int workingWidthCover;
        public final int workingHeightCover;
        public final boolean addSpineToProductionCoverWidth;

        /**
         * Uses the same dimensions for the cover as for the inner pages.
         */
        public PageMeasure(String articleId, int productionWidth, int productionHeight, int workingWidth, int workingHeight, boolean addSpineToProductionCoverWidth) {
            this(articleId, productionWidth, productionHeight, workingWidth, workingHeight, productionWidth, productionHeight, workingWidth, workingHeight, addSpineToProductionCoverWidth);
        }

        public PageMeasure(String articleId, int productionWidthInner, int productionHeightInner, int workingWidthInner, int workingHeightInner, int productionWidthCover, int productionHeightCover, int workingWidthCover, int workingHeightCover, boolean addSpineToProductionCoverWidth) {
            this.articleId = articleId;
            this.productionWidthInner = productionWidthInner;
            this.productionHeightInner = productionHeightInner;
            this.workingWidthInner = workingWidthInner;
            this.workingHeightInner = workingHeightInner;
            this.productionWidthCover = productionWidthCover;
            this.productionHeightCover = productionHeightCover;
            this.workingWidthCover = workingWidthCover;
            this.workingHeightCover = workingHeightCover;
            this.addSpineToProductionCoverWidth = addSpineToProductionCoverWidth;
        }

        public abstract double spine(int pages);

        /**
         * For ALB000017 the production cover width is 2040 plus Util.spineSize(pages). For
         * ALB000003 the flag is false, so the width stays 4330 whatever the page count.
         */
        public double getProductionWidthCover(int pages) {
            return productionWidthCover + (addSpineToProductionCoverWidth ? spine(pages) : 0);
        }
    }

    public static class HCDMeasure extends PageMeasure {

        public HCDMeasure(String articleId, int productionWidth, int productionHeight, int workingWidth, int workingHeight, int productionCoverWidth, int productionCoverHeight, int workingCoverWidth, int workingCoverHeight) {
            //for HCD the spine is not added to the production cover width
            super(articleId, productionWidth, productionHeight, workingWidth, workingHeight, productionCoverWidth, productionCoverHeight, workingCoverWidth, workingCoverHeight, false);
        }

        @Override
        public double spine(int pages) {
            // Pages beyond 26 add to a base of 9, one part per 8 pages and another per 16, in
            // double arithmetic. For 58 pages: 32/8 + 9 + 32/16 = 15, times 10 = 150. At or below
            // 26 pages the max clamps the result to 90.
            double pagesOver26 = pages - 26;
            return Math.max(9, pagesOver26 / 8 + 9 + pagesOver26 / 16) * 10;
        }
    }

    public static class RZFBMeasure extends PageMeasure {

        public RZFBMeasure(String articleId, int productionWidth, int productionHeight, int workingWidth, int workingHeight) {
            super(articleId, productionWidth, productionHeight, workingWidth, workingHeight, true);
        }

        @Override
        public double spine(int pages) {
            return Util.spineSize(pages);
        }
    }

    private static final PageMeasure[] pageMeasures = {
            new RZFBMeasure("ALB000017", 2040, 1020, 2000, 1000),
            new RZFBMeasure("ALB000018", 2540, 1270, 2500, 1250),
            new HCDMeasure("ALB000003", 3820, 1940, 3760, 1880, 4330, 2200, 3820, 1940),
    };

    private static Map<String, PageMeasure> pageMeasureMap = null;

    /**
     * Unknown ids return null. The map is filled from pageMeasures on the first call, and a later
     * duplicate id in the table would replace an earlier one.
     */
    public static PageMeasure getPageMeasure(String articleId) {
        if (pageMeasureMap == null) {
            pageMeasureMap = new ArrayMap<>();
            for (PageMeasure pageMeasure : pageMeasures) {
                pageMeasureMap.put(pageMeasure.articleId, pageMeasure);
            }
        }
        return pageMeasureMap.get(articleId);
    }

}
