/*
 * Shows the photobooks that are in the cart as a staggered grid and handles the buttons on each
 * card. afterViews needs the view fields and the column count to be set first; it then builds the
 * adapter and restarts the loader. PhotobookLoader reads the cart photobooks in the background.
 * onLoadFinished passes them to the adapter and switches between the grid and the empty message.
 * Card actions change the DAO and the cart, then ask the parent pager fragment to refresh its
 * indicator. The order button's first background colour is saved so that it can be restored after
 * the button has been greyed out.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsano.android.app.MainActivity;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.CartGalleryRVAdapter;
import com.valsano.android.app.dao.DatabaseLoader;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.util.Util;

import java.util.List;

public class CartGalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Photobook>>, CartGalleryRVAdapter.CartButtonClickedListener {

    public static final String TAG = CartGalleryFragment.class.getSimpleName();

    private CartGalleryRVAdapter cartGalleryRVAdapter;
    private int btOrderBackgroundColor;

    /**
     * These view fields and the column count are package-private because CartGalleryFragment_
     * assigns them before afterViews runs.
     */
    RecyclerView rvCarts;
    TextView tvEmpty;
    Button btOrder;
    ProgressBar pdUploading;

    int photobookNumberOfColumns;

    @Override
    public void onResume() {
        super.onResume();
        // Reports the "books" screen to Firebase Analytics each time the fragment comes to the
        // foreground.
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "books", getClass().getSimpleName());
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.photobook_gallery);
    }

    protected void afterViews() {
        updateTitle();
        cartGalleryRVAdapter = new CartGalleryRVAdapter(getContext(), this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(photobookNumberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        rvCarts.setLayoutManager(staggeredGridLayoutManager);
        rvCarts.setAdapter(cartGalleryRVAdapter);
        // restartLoader with id 0 replaces any earlier loader with that id, so the cart list is
        // queried again whenever the views are rebuilt.
        getLoaderManager().restartLoader(0, null, this);
        // The colour is read only once, while the button still has its first background, so that
        // updateOrderButton can put it back after setting the grey.
        btOrderBackgroundColor = ((ColorDrawable) btOrder.getBackground()).getColor();
    }

    protected void btOrderClicked() {
        if (!isActive()) {
            return;
        }
        getMainActivity().launchOrderBasket(true);
    }

    @Override
    public void btEditClicked(Photobook photobook) {
        ((MainActivity) getActivity()).resumePhotobook(photobook);
    }

    @Override
    public void btSetOrderClicked(Photobook photobook) {
        ((MainActivity) getActivity()).launchProductSelectionFragment(photobook, true);
    }

    @Override
    public void btMoveToDesignClicked(Photobook photobook) {
        // The DAO returns the order items that belonged to the photobook it moves out of the cart,
        // and exactly those items are then removed from the cart.
        List<OrderItem> orderItems = getDao().movePhotobookFromCartToDesign(photobook.getId());
        getCart().deleteOrderItems(orderItems);
        ((PhotobookGalleryPagerContainerFragment) getParentFragment()).updateIndicator();
    }

    @Override
    public void btCopyClicked(Photobook photobook) {
        // The copy includes its order items. After the copy is opened for editing, its order items
        // are looked up by the new id and written into the cart.
        Photobook copy = getDao().copyPhotobookAndOrderItems(photobook);
        getMainActivity().resumePhotobook(copy);
        getCart().updateOrderItemsInCart(getDao().selectOrderItems(copy.getId()));
    }

    @Override
    public void btDeleteClicked(Photobook photobook) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogStyle);
        dialog.setTitle(getString(R.string.delete));

        dialog.setMessage(getString(R.string.confirmation_delete_photobook, Util.getTitle(photobook)));
        dialog.setPositiveButton(getString(R.string.delete), (dialogInterface, i) -> {
            // A photobook without an id is left alone, and the dialog simply closes.
            if( photobook.getId() == null ) {
                return;
            }
            // The order items are looked up by photobook id before the photobook itself is
            // deleted. The cart is cleared of them first, then the row is removed.
            getCart().deleteOrderItems(getDao().selectOrderItems(photobook.getId()));
            getDao().deletePhotobook(photobook.getId());
            ((PhotobookGalleryPagerContainerFragment) getParentFragment()).updateIndicator();
        });
        dialog.setNegativeButton(getString(R.string.cancel), (dialog1, which) -> dialog1.cancel());
        dialog.show();
    }

    @Override
    public void onSpannableUrlClicked(String url, String tag) {
        if(!isActive()){
            return;
        }
        WebViewDialog_.builder()
                .url(url)
                .build()
                .show(getFragmentManager(), tag);
    }

    /**
     * With a count of 0, the grid is hidden, the empty text is shown and ordering is disabled; any
     * other count does the reverse. In both cases the progress bar ends up hidden.
     */
    public void updateViews(int productCount) {
        if (productCount == 0) {
            rvCarts.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            updateOrderButton(false);
        } else {
            rvCarts.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            updateOrderButton(true);
        }
        pdUploading.setVisibility(View.GONE);
    }

    private void updateOrderButton(boolean enabled) {
        if(enabled) {
            btOrder.setEnabled(true);
            btOrder.setBackgroundColor(btOrderBackgroundColor);
        } else {
            btOrder.setEnabled(false);
            // A disabled button is painted in the secondary grey so that it looks inactive. The
            // enabled branch brings back the colour saved in afterViews.
            btOrder.setBackgroundColor(getResources().getColor(R.color.secondary_grey));
        }
    }

    @Override
    public Loader<List<Photobook>> onCreateLoader(int id, Bundle args) {
        return new PhotobookLoader();
    }

    @Override
    public void onLoadFinished(Loader<List<Photobook>> loader, List<Photobook> data) {
        cartGalleryRVAdapter.setData(data);
        // The grid, the empty text and the order button follow the size of the list that was just
        // delivered.
        updateViews(data.size());
    }

    @Override
    public void onLoaderReset(Loader<List<Photobook>> loader) {
        // Clears the adapter when the loader is reset, so that it keeps no list the loader no
        // longer owns.
        cartGalleryRVAdapter.setData(null);
    }

    /**
     * The class is static, so the loader holds no implicit reference to the fragment. Its query
     * runs on the dao that DatabaseLoader passes to loadInBackground.
     */
    public static class PhotobookLoader extends DatabaseLoader<List<Photobook>> {
        @Override
        public List<Photobook> loadInBackground(PhotobookDao dao) {
            List<Photobook> photobooks = dao.selectCartPhotobooks();
            return photobooks;
        }
    }
}
