/*
 * Keeps the app's SQLite data on photobooks, their images, order items, upload items, pickpoints
 * and canceled orders, and reads the device's image albums from the MediaStore. Most writing
 * methods notify LoaderObserver after changing rows, so screens backed by loaders can reload.
 * Removing images sets their photobook id to -1 instead of deleting rows, and then starts
 * ImageCleaner. Order items with an internal order id of -1 are not tied to an order, and the move
 * methods switch items between that state and a real order id. Batch inserts and updates run
 * inside one transaction each.
 */
package com.valsano.android.app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valsano.android.app.Constants;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.service.ImageCacher;
import com.valsano.android.app.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each constructor call stores the new object in the static instance, so getInstance returns the
 * most recently built DAO, or null before any has been built.
 */
public class PhotobookDao extends Dao_ {

    private static PhotobookDao instance;
    protected SQLiteDatabase db;

    public PhotobookDao(SQLiteDatabase db) {
        super(db);
        this.db = db;
        instance = this;
    }

    public static PhotobookDao getInstance() {
        return instance;
    }

    @Override
    public SQLiteDatabase getDb() {
        return db;
    }

    /*
     * inserts the new photobook in DB
     * Notifies Loader.
     */
    public long insertPhotobook(Photobook pb) {
        // The insert result is returned as the new row id, and the broadcast comes after the
        // insert so loaders see the new row.
        long pbId = pb.insert(db);
        LoaderObserver.getInstance().broadcastChange();
        return pbId;
    }

    public long insertOrderItem(OrderItem orderItem) {
        long orderItemId = orderItem.insert(db);
        LoaderObserver.getInstance().broadcastChange();
        return orderItemId;
    }

    /**
     * Reuses the passed object as the copy: clearing the id makes the insert create a new row, and
     * the creation date becomes the current time. The later cover lookups and the final update go
     * through oldPb.getId(), so they depend on the id the insert leaves on the object, while the
     * image copy uses the returned newPbId.
     */
    public Photobook copyPhotobook(Photobook oldPb) {
        long oldPbId = oldPb.getId();
        oldPb.setId(null);
        oldPb.setCreationDate(System.currentTimeMillis());
        long newPbId = insertPhotobook(oldPb);
        // The source's image rows are copied before the cover is remapped, because the remapping
        // searches the copied images by external id.
        insertImageCopies(newPbId, oldPbId);
        if(oldPb.getCoverImageId() != null){
            PhotobookImage image = PhotobookImage.selectOne(getDb(), oldPb.getCoverImageId());
            // When no image row exists for the stored cover id, every image with an external id is
            // tried in turn, and each match overwrites the cover id, so the last such image in the
            // list decides the cover.
            if (image == null){
                List<PhotobookImage> pbImageList = selectPhotobookImages(oldPb.getId());
                if(pbImageList != null && pbImageList.size()> 0) {
                    for (PhotobookImage pbImage : pbImageList) {
                        if(pbImage != null && pbImage.getExternalId()!= null) {
                            oldPb.setCoverImageId(selectImageByExternalId(oldPb.getId(), pbImage.getExternalId()));
                        }
                    }
                }
            }else{
                // The cover is matched to the copied image through the external id of the source
                // cover image. setCoverImageId resets the cover's crop and frame, so the copy
                // takes the source's back.
                Photobook source = new Photobook(oldPb);
                oldPb.setCoverImageId(selectImageByExternalId(oldPb.getId(), image.getExternalId()));
                // Only columns after the cover id ordinal are restored from the snapshot, so the
                // new cover id and the columns before it keep their current values.
                for (int i = Photobook.COVER_IMAGE_ID_ORDINAL + 1; i < oldPb.getCardinality(); i++) {
                    oldPb.setValueAsString(i, source.getValueAsString(i));
                }
            }
            // The cover change is written only when the book had a cover id; otherwise the
            // inserted row stays as it is.
            oldPb.update(getDb());
        }
        return oldPb;
    }

    public Photobook copyPhotobookAndOrderItems(Photobook oldPb){
        // The source id is read first, because copyPhotobook clears and replaces the id on the
        // same object.
        long oldPbId = oldPb.getId();
        oldPb = copyPhotobook(oldPb);
        List<OrderItem> orderItems = selectOrderItems(oldPbId);
        // Each source order item is inserted again under the copy's id, and each insert sends its
        // own loader broadcast.
        for(OrderItem orderItem: orderItems){
            orderItem.setPhotobookId(oldPb.getId());
            insertOrderItem(orderItem);
        }
        return oldPb;
    }
    /*
     * deletes a photobook
     * Notifies Loader.
     */
    public long deletePhotobook(long pbId) {
        // Images are detached and order items removed before the photobook row itself is deleted;
        // the returned value is the result of the photobook delete alone.
        detachPhotobookImagesFromPhotobook(pbId);
        deleteOrderItems(pbId);
        long row = Photobook.delete(db, pbId);
        LoaderObserver.getInstance().broadcastChange();
        ImageCleaner.startCleaning();
        return row;
    }

    public void deleteOrderImagesData(long photobookId){
        // Keeps the photobook and its order items and only detaches its images, so the cleaner can
        // handle the image rows that no longer belong to a book.
        detachPhotobookImagesFromPhotobook(photobookId);
        LoaderObserver.getInstance().broadcastChange();
        ImageCleaner.startCleaning();
    }

    public long deletePhotobookImage(long imageId) {
        // Returns the count of rows updated, which is 1 if the id exists and 0 if not.
        long numberCompleted = detachPhotobookImagesFromPhotobook(Collections.singleton(imageId));
        ImageCleaner.startCleaning();
        return numberCompleted;
    }

    public void insertPhotobookImages(Context ctx, long photobookId, Collection<PhotobookImage> photobookImages, int pageIndex) {
        try {
            db.beginTransaction();
            // Page indexes are given out one after another from pageIndex, so three images
            // starting at 5 get 5, 6 and 7; the passed objects are changed in place.
            for (PhotobookImage image : photobookImages) {
                image.setPhotobookId(photobookId);
                image.setPageIndex(pageIndex);
                image.insert(db);
                pageIndex++;
            }
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
        // Caching starts only after the transaction has ended; unlike
        // insertPhotobookImagesAtIndex, no loader broadcast is sent here.
        ImageCacher.startCachingInBackground(ctx, photobookImages);
    }

    public void insertPhotobookImagesAtIndex(Context ctx, final ArrayList<PhotobookImage> images, int startPageIndex, long pbID) {
        try {
            db.beginTransaction();
            // Images already at or after startPageIndex are not moved here, so the caller must
            // shift them if indexes should stay unique.
            for (PhotobookImage image : images) {
                image.setPhotobookId(pbID);
                image.setPageIndex(startPageIndex);
                image.insert(getInstance().getDb());
                startPageIndex++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        LoaderObserver.getInstance().broadcastChange();
        ImageCacher.startCachingInBackground(ctx, images);
    }

    /*
     * The given photobook images are detached from their photobook
     * ("detach" means setting their photobook id to -1).
     * The ImageCleaner is started afterwards.
     * */
    public long detachPhotobookImagesFromPhotobook(Collection<Long> photobookImageIds) {
        String updateSQL = "UPDATE PHOTOBOOK_IMAGE SET photobook_id = -1 WHERE _id = ?";
        // One compiled statement is reused for all ids; clearBindings before each bind stops an
        // earlier id from carrying over.
        SQLiteStatement stmt = db.compileStatement(updateSQL);

        long row = 0;

        try {
            db.beginTransaction();
            for (long piId : photobookImageIds) {
                stmt.clearBindings();
                stmt.bindLong(1, piId);
                // Ids with no matching row add 0, so the total counts only rows that were really
                // detached.
                row += stmt.executeUpdateDelete();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The cleaner is started in the finally block, so it also runs when the transaction
            // rolled back after an exception.
            ImageCleaner.startCleaning();
            stmt.close();

        }
        return row;
    }

    public long updatePageIndexOfPhotobookImages(Collection<PhotobookImage> photobookImages, int pageIndex){
        String updateSQL = "UPDATE PHOTOBOOK_IMAGE SET page_index = ? WHERE _id = ?";
        SQLiteStatement stmt = db.compileStatement(updateSQL);
        long row = 0;
        try {
            db.beginTransaction();
            // Both the in-memory objects and their rows get consecutive indexes from pageIndex, in
            // the collection's iteration order.
            for ( PhotobookImage photobookImage : photobookImages) {
                photobookImage.setPageIndex(pageIndex);
                stmt.clearBindings();
                stmt.bindLong(1,photobookImage.getPageIndex());
                stmt.bindLong(2,photobookImage.getId());
                row += stmt.executeUpdateDelete();
                pageIndex++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stmt.close();
        }
        return row;
    }

    public List<OrderItem> createOrderItems(long photobookId, Map<String, Integer> articles, PriceCalculator priceCalculator) {
        // Existing items for the photobook are deleted first, so calling this again replaces the
        // cart contents rather than adding to them.
        getInstance().deleteOrderItems(photobookId);
        List<OrderItem> items = new ArrayList<OrderItem>();
        for (String articleId : articles.keySet()) {
            // Articles with a quantity of zero or less get no item; for example {A: 2, B: 0}
            // yields one item for A with quantity 2.
            if (articles.get(articleId) > 0) {
                int nrOfImages = selectImageCount(photobookId);
                OrderItem item = new OrderItem();
                item.setNumPages(selectImageCount(photobookId));
                item.setPhotobookId(photobookId);
                item.setArticleId(articleId);
                item.setQuantity(articles.get(articleId));
                // An internal order id of -1 marks the item as not yet assigned to an order.
                item.setInternalOrderId(-1L);
                // Both prices are computed from the photobook's current image count, which also
                // becomes the item's page count.
                item.setUnitPrice(priceCalculator.calculateUnitPriceArticle(item.getArticleId(), nrOfImages).getGross().doubleValue());
                item.setSum(priceCalculator.calculateTotalPriceOrderItem(item, nrOfImages).getGross().doubleValue());
                item.insert(getInstance().getDb());
                items.add(item);
            }
        }
        LoaderObserver.getInstance().broadcastChange();
        return items;
    }

    public final Map<String, AlbumRVAdapter.AlbumPreview> queryMediaStore(final Context context, final AlbumRVAdapter.AlbumPreview allAlbum) {
        // Expected map size of 20.
        final Map<String, AlbumRVAdapter.AlbumPreview> albums = new LinkedHashMap<>(20);

        final String[] projections = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // One placeholder is built per allowed format, joined with OR; three formats give
        // "mime_type=? OR mime_type=? OR mime_type=?", matching the selection arguments one to
        // one.
        String allowedFormats = "mime_type=?";
        for(int i = 0 ; i < Constants.ALLOWED_IMAGE_FILE_FORMATS.length - 1; i++){
            allowedFormats += " OR mime_type=?";
        }
        // Sorting by date taken, newest first, makes the first row seen for each bucket its newest
        // image, which becomes the bucket thumbnail.
        Cursor queryCursor = context.getContentResolver().query(contentUri, projections, allowedFormats, Constants.ALLOWED_IMAGE_FILE_FORMATS,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // A null cursor yields an empty map while allAlbum is left as it was.
        if (queryCursor != null) {
            try {
                final int orientationIdx = queryCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The column indexes 0, 1 and 2 follow the order of the projections array; the
                // data column holds the image file path.
                while (queryCursor.moveToNext()) {
                    // Make a "unique" bucket ID by prepending the provider to the String value.
                    final String bucketId = ImageProvider.Provider.MEDIASTORE.toString()
                            + queryCursor.getString(0);
                    AlbumRVAdapter.AlbumPreview album = albums.get(bucketId);
                    if (album == null) {
                        final String bukketName = queryCursor.getString(1);
                        album = new AlbumRVAdapter.AlbumPreview(bucketId, bukketName);
                        album.bucketThumbnailUrl = contentUri.buildUpon()
                                .appendPath(queryCursor.getString(2)).toString();
                        // The LinkedHashMap keeps buckets in order of first appearance, so the
                        // bucket with the newest image comes first.
                        albums.put(bucketId, album);

                        // read the EXIF orientation of the image file at the cursor's data path
                        final int orientation = Util.getExifOrientation(queryCursor.getString(orientationIdx));

                        // For the "all images" bucket we set the bucket thumbnail to the first occurrence
                        // of a bucket with a valid thumbnail.
                        if (TextUtils.isEmpty(allAlbum.bucketThumbnailUrl)) {
                            allAlbum.bucketThumbnailUrl = album.bucketThumbnailUrl;
                            allAlbum.exifOrientation = orientation;
                        }
                        album.exifOrientation = orientation;
                    }
                    // Every returned row counts toward its own bucket and toward the combined
                    // all-images album.
                    album.numPics++;
                    allAlbum.numPics++;
                }
            }finally {
                queryCursor.close();
            }
        }
        return albums;
    }

    public ArrayList<AlbumRVAdapter.AlbumPreview> getAlbumPreviews(Context context, long photobookId) {

        final AlbumRVAdapter.AlbumPreview allAlbum = new AlbumRVAdapter.AlbumPreview(ImageProvider.Provider.MEDIASTORE.toString(),
                context.getString(R.string.all_pics_bucket_name));

        // queryMediaStore fills in allAlbum's count and thumbnail as a side effect, so it must run
        // before allAlbum is added to the list.
        final Map<String, AlbumRVAdapter.AlbumPreview> albumMap = queryMediaStore(context, allAlbum);

        Map<String, Integer> bucketSelectedImagesMap = selectCountForBucketId(photobookId);
        //add thumbnails to album view
        ArrayList<AlbumRVAdapter.AlbumPreview> albumPreviews = new ArrayList<AlbumRVAdapter.AlbumPreview>(bucketSelectedImagesMap.size() + 1);

        // The combined album always comes first, followed by the buckets in the map's order; the
        // selected-images count map only sets the list's starting capacity.
        albumPreviews.add(allAlbum);
        albumPreviews.addAll(albumMap.values());
        return albumPreviews;
    }

    public long insertUploadItems(ArrayList<UploadItem> items) {
        long count = 0;
        try{
            db.beginTransaction();
            for (UploadItem item : items) {
                // The values returned by each insert are summed, and an exception ends the
                // transaction without marking it successful, so none of the batch is kept.
                count+=item.insert(db);
            }
            db.setTransactionSuccessful();
        }
        finally{
            db.endTransaction();
        }
        return count;
    }

    public List<OrderItem> movePhotobookFromCartToDesign(long photobookId) {
        // The items are read before they are deleted, so the caller gets back the cart contents
        // that were just removed.
        List<OrderItem> orderItems = selectOrderItems(photobookId);
        deleteOrderItems(photobookId);
        LoaderObserver.getInstance().broadcastChange();
        return  orderItems;
    }

    public void movePhotobookFromOrderToCart(long orderId) {
        // The order row is deleted, then each item of the order's photobooks goes back to -1,
        // which returns it to the cart; no loader broadcast is sent.
        Order.delete(getDb(), orderId);
        for(Photobook photobook : selectPhotobooks(orderId)){
            for(OrderItem orderItem : selectOrderItems(photobook.getId())){
                orderItem.setInternalOrderId(-1L);
                orderItem.update(getDb());
            }
        }
    }

    public List<CanceledOrder> selectCanceledOrders(){
        // The static query always returns a list, possibly empty, which is passed on as is or
        // replaced by the shared empty list.
        List<CanceledOrder> canceledOrders = selectAllCanceledOrders(db);
        if(!canceledOrders.isEmpty() && canceledOrders != null){
            return canceledOrders;
        }
        return Collections.emptyList();
    }

    public static List<CanceledOrder> selectAllCanceledOrders(SQLiteDatabase db) {
        List<CanceledOrder> canceledOrders;
        // Columns are read by position, and a null column becomes a null field instead of 0 or an
        // empty string.
        Cursor cursor = db.rawQuery("SELECT * FROM CANCELED_ORDER", new String[0]);
        try {
            canceledOrders = new ArrayList<CanceledOrder>();
            while (cursor.moveToNext()) {
                canceledOrders.add(
                        new CanceledOrder(
                                cursor.isNull(0)?null:cursor.getLong(0),
                                cursor.isNull(1)?null:cursor.getString(1),
                                cursor.isNull(2)?null:cursor.getString(2)
                        ));
            }
        } finally {
            cursor.close();
        }
        return canceledOrders;
    }

    public long insertPickpoint(Pickpoint pickpoint){
        // Deleting by the pickpoint id before inserting makes this a replace, so saving the same
        // pickpoint twice leaves one row.
        Pickpoint.delete(db, pickpoint.getPickpointId());
        pickpoint.insert(db);
        LoaderObserver.getInstance().broadcastChange();
        return pickpoint.getPickpointId();
    }

    public Pickpoint getPickpointById(long id){
        return Pickpoint.selectOne(db, id);
    }

    public void updateOrderOrderItems(final List<OrderItem> orderItems, final long orderId){
        // Each item is updated on its own, with one loader broadcast after all of them.
        for (OrderItem orderItem: orderItems){
            orderItem.setInternalOrderId(orderId);
            orderItem.update(db);
        }
        LoaderObserver.getInstance().broadcastChange();
    }

    public int selectArticleQuantity(Long internalOrderId, String articleId){
        int quantity = 0;
        try{
            // A SQLException from the lookup is dropped, so a failing query reads as a quantity of
            // 0.
            quantity = selectQuantityByArticle(internalOrderId, articleId);
        }catch (SQLException e){
        }
        return quantity;
    }

    public List<PhotobookImage> selectAllImagesInCart(){
        List<PhotobookImage> photobookImageList = new ArrayList<>();
        // Images are collected photobook by photobook in the order the cart photobooks are
        // returned.
        for(Photobook photobook:selectCartPhotobooks()){
            photobookImageList.addAll(selectPhotobookImages(photobook.getId()));
        }
        return photobookImageList;
    }

    public long selectUploadQueueSize(){
        // count(*) always yields one row, so the first row is returned right away; the 0 fallback
        // applies only if the cursor is empty.
        final String query = "select count(*) from Upload_Item limit 1";
        Cursor cursor = db.rawQuery(query, new String[0]);
        try {
            while (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return 0L;
    }
}
