/*
 * Lists the user's photobook designs in a staggered grid and handles the per-book buttons for
 * edit, copy, delete, create, opening a linked page and sending a book to the cart. afterViews
 * sets up the adapter with photobookNumberOfColumns columns and restarts loader 0. That loader's
 * PhotobookLoader reads dao.selectDesignPhotobooks, and the results go straight into the adapter.
 * photobookIdToOpenInCart records which book was last sent to the cart, and the subclass keeps it
 * across instance-state saves.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsano.android.app.MainActivity;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.PhotobookDesignRVAdapter;
import com.valsano.android.app.dao.DatabaseLoader;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.util.Util;

import java.util.List;

public class PhotobookDesignGalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Photobook>>, PhotobookDesignRVAdapter.PhotobookButtonClickedListener {

    public static final String TAG = PhotobookDesignGalleryFragment.class.getSimpleName();

    RecyclerView rvPhotobooks;
    protected PhotobookDesignRVAdapter photobookDesignRVAdapter;
    int photobookNumberOfColumns;
    /**
     * The value -1 means no book has been sent to the cart; only btShoppingBasketClicked changes
     * it, and only after its empty check passes.
     */
    long photobookIdToOpenInCart = -1;

    @Override
    public CharSequence getTitle(Context actionBarContext) {
        return actionBarContext.getString(R.string.photobook_gallery);
    }

    /**
     * rvPhotobooks and the column count must be set before this runs. restartLoader re-runs the
     * query each time the view is rebuilt.
     */
    protected void afterViews() {
        updateTitle();

        photobookDesignRVAdapter = new PhotobookDesignRVAdapter(this);
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(photobookNumberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        rvPhotobooks.setLayoutManager(sglm);
        rvPhotobooks.setAdapter(photobookDesignRVAdapter);

        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void btEditClicked(Photobook photobook) {
        ((MainActivity) getActivity()).resumePhotobook(photobook);
    }

    @Override
    public void btDeleteClicked(Photobook photobook) {
        // Confirmation and removal are delegated to deletePhotobookWithConfirmation, which gets
        // the book's id and the title from Util.getTitle.
        deletePhotobookWithConfirmation(photobook.getId(), Util.getTitle(photobook));
    }

    @Override
    public void btShoppingBasketClicked(Photobook photobook) {
        // A count of zero or less is refused with a toast before anything changes, so
        // photobookIdToOpenInCart keeps its previous value.
        int imageCount = getDao().selectImageCount(photobook.getId());
        if (imageCount <= 0) {
            Toast.makeText(getContext(), R.string.err_photobook_empty, Toast.LENGTH_LONG).show();
            return;
        }

        // The id is recorded first, then the book is loaded into the main activity, and only then
        // is product selection launched for it.
        photobookIdToOpenInCart = photobook.getId();
        getMainActivity().loadPhotobook(photobook);
        getMainActivity().launchProductSelectionFragment(photobook, true);
    }

    @Override
    public void btCopyClicked(Photobook photobook) {
        // This copy includes order items, unlike the plain copy used for orders, and the new book
        // is resumed for editing.
        Photobook newPhotobook = getDao().copyPhotobookAndOrderItems(photobook);
        getMainActivity().resumePhotobook(newPhotobook);
    }

    @Override
    public void btCreateClicked() {
        getMainActivity().createNewPhotobook();
    }

    @Override
    public void onSpannableUrlClicked(String contentUrl, String title) {
        // Nothing happens unless isActive() holds. Otherwise a WebViewDialog for the URL is shown,
        // and the title serves as its fragment tag.
        if (!isActive()) {
            return;
        }
        WebViewDialog_.builder().url(contentUrl).build().show(getFragmentManager(), title);
    }

    @Override
    public Loader<List<Photobook>> onCreateLoader(int id, Bundle args) {
        return new PhotobookLoader();
    }

    @Override
    public void onLoadFinished(Loader<List<Photobook>> loader, List<Photobook> photobooks) {
        // There is no empty-state switch here; the adapter gets the list as delivered.
        photobookDesignRVAdapter.setData(photobooks);
    }

    @Override
    public void onLoaderReset(Loader<List<Photobook>> loader) {
        photobookDesignRVAdapter.setData(null);
    }

    /**
     * Static nested loader that fetches design photobooks through the DAO passed in by
     * DatabaseLoader.
     */
    public static class PhotobookLoader extends DatabaseLoader<List<Photobook>> {
        @Override
        public List<Photobook> loadInBackground(PhotobookDao dao) {
            return dao.selectDesignPhotobooks();
        }
    }

}
