/*
 * Shows the user's placed orders in a staggered grid and handles the copy, reorder and delete
 * buttons on each entry. afterViews builds the adapter and layout manager from
 * photobookNumberOfColumns, then restarts loader 0. That loader's PhotobookLoader reads
 * dao.selectOrders, and onLoadFinished passes the list to the adapter and switches between the
 * grid and the empty text. Copy and reorder both duplicate the photobook through the DAO and hand
 * the duplicate to the main activity. Delete asks for confirmation before removing the order's
 * image data. rvOrders, tvEmpty, pdUploading and photobookNumberOfColumns must already be set when
 * afterViews runs.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsano.android.app.R;
import com.valsano.android.app.adapters.OrderGalleryRVAdapter;
import com.valsano.android.app.dao.DatabaseLoader;
import com.valsano.android.app.dao.Order;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;

import java.util.List;

public class OrderGalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Order>>,
        OrderGalleryRVAdapter.OrderButtonClickedListener {


    /**
     * View references are bound by the subclass once the layout exists and cleared when the view
     * is destroyed, so they are null outside that window.
     */
    RecyclerView rvOrders;
    TextView tvEmpty;
    ProgressBar pdUploading;

    private OrderGalleryRVAdapter orderGalleryRVAdapter;
    /**
     * Column count for the staggered grid; it must be set before afterViews reads it.
     */
    int photobookNumberOfColumns;

    /**
     * This must run after the views are bound, because it dereferences rvOrders. restartLoader
     * discards any earlier loader for id 0, so each call queries the orders again.
     */
    protected void afterViews() {
        updateTitle();

        orderGalleryRVAdapter = new OrderGalleryRVAdapter(this);
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(photobookNumberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        rvOrders.setLayoutManager(sglm);
        rvOrders.setAdapter(orderGalleryRVAdapter);

        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public CharSequence getTitle(Context actionBarContext) {
        return actionBarContext.getString(R.string.photobook_gallery);
    }

    @Override
    public void btCopyClicked(Photobook photobook) {
        // The duplicate, not the ordered photobook, is the one the main activity resumes for
        // editing.
        Photobook newPhotobook = getDao().copyPhotobook(photobook);
        getMainActivity().resumePhotobook(newPhotobook);
    }

    @Override
    public void btReorder(Photobook photobook) {
        // Reorder also starts from a duplicate, but it goes straight to product selection with the
        // flag set to true.
        Photobook newPhotobook = getDao().copyPhotobook(photobook);
        getMainActivity().launchProductSelectionFragment(newPhotobook, true);
    }

    @Override
    public void btDeleteClicked(final Photobook photobook) {
        // load alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogStyle);
        builder.setTitle(getString(R.string.delete));
        builder.setMessage(getString(R.string.confirmation_delete_photobook_images_data));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Image data is removed by photobook id, and only when the positive button is
                // pressed; the negative button just cancels the dialog.
                getDao().deleteOrderImagesData(photobook.getId());
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * A count of zero hides the grid and shows the empty text, and any other count does the
     * reverse. The progress bar is hidden in both cases, so after any finished load it is gone.
     */
    public void updateViews(int orderSize) {
        if (orderSize == 0) {
            rvOrders.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            rvOrders.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
        pdUploading.setVisibility(View.GONE);
    }

    @Override
    public Loader<List<Order>> onCreateLoader(int id, Bundle args) {
        return new PhotobookLoader();
    }

    @Override
    public void onLoadFinished(Loader<List<Order>> loader, List<Order> orders) {
        // orders must be non-null, because size() is called on it on the next line.
        orderGalleryRVAdapter.setData(orders);
        updateViews(orders.size());
    }

    @Override
    public void onLoaderReset(Loader<List<Order>> loader) {
        // Passing null drops the adapter's hold on data the reset loader no longer owns.
        orderGalleryRVAdapter.setData(null);
    }

    /**
     * Being static, it keeps no reference to the fragment. It queries all orders through the DAO
     * that DatabaseLoader passes in.
     */
    public static class PhotobookLoader extends DatabaseLoader<List<Order>> {
        @Override
        public List<Order> loadInBackground(PhotobookDao dao) {
            return dao.selectOrders();
        }
    }

}
