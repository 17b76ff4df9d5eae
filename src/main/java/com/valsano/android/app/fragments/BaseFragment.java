/*
 * Abstract base for the app's fragments. It tracks whether the fragment is resumed, sets the
 * activity's action bar title from getTitle while active, and gives subclasses shortcuts to the
 * application singleton's data access object, current design and cart. It also offers a
 * confirmation dialog that removes a photobook's order items from the cart and then deletes the
 * photobook. Menus passed to onCreateOptionsMenu and onPrepareOptionsMenu are held until an
 * activity is available and then released.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valsano.android.app.MainActivity;
import com.valsano.android.app.PhotobookApp;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ProductDesign;

public abstract class BaseFragment
    extends Fragment
{

    /**
     * True between onResume and onPause. Together with isAdded, it decides whether updateTitle
     * touches the activity.
     */
    protected boolean isRunning = false;

    private Menu createMenu;

    private Menu prepareMenu;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        createMenu = menu;
        initMenu();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initMenu();
        prepareMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears the stored menu only once an activity is attached. Otherwise it keeps the menu so
     * that the call from onAttach can try again.
     */
    private void initMenu() {
        if (createMenu == null) {
            return;
        }
        if (getMainActivity() == null) {
            return;
        }
        createMenu = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        prepareMenu = menu;
        prepareMenu();
    }

    private void prepareMenu() {
        if (prepareMenu == null) {
            return;
        }
        if (getMainActivity() == null) {
            return;
        }
        prepareMenu = null;

    }


    public void deletePhotobookWithConfirmation(
        final Long deletedId,
        String photobookName)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(),R.style.AlertDialogStyle);
        builder.setTitle(getString(R.string.delete));

        builder.setMessage(getString(R.string.confirmation_delete_photobook, photobookName));
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null id, the delete button only closes the dialog.
                if (deletedId != null) {
                    //delete first rows from orderitems
                    getCart().deleteOrderItems(getDao().selectOrderItems(deletedId));
                    //then delete photobook
                    getDao().deletePhotobook(deletedId);
                }
            }

        }
        );
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        }
        );
        builder.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        // Refreshes the title each time the fragment resumes. This comes after isRunning is set,
        // so isActive can pass.
        updateTitle();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so no title update reaches the activity once pausing has
        // begun.
        isRunning = false;
        super.onPause();
    }

    public boolean isActive() {
        return isAdded() && isRunning;
    }

    abstract public CharSequence getTitle(Context context);


    protected MainActivity getMainActivity() {
        // Returns null while detached, and the cast throws ClassCastException if the host is not a
        // MainActivity.
        return (MainActivity) getActivity();
    }

    protected void updateTitle() {
        if (isActive()) {
            // getMainActivity is non-null here because isActive requires isAdded.
            getMainActivity().setActionBarTitle(getTitle(getActivity()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public PhotobookApp getPhotobookApp() {
        return PhotobookApp_.getInstance();
    }

    public PhotobookDao getDao() {
        return getPhotobookApp().getPhotobookDao();
    }

    public ProductDesign getProductDesign() {
        return PhotobookApp_.getInstance().getCurrentDesign();
    }

    public Cart getCart() {
        return PhotobookApp_.getInstance().getCurrentCart();
    }

    public void setCart(Cart cart) {
        PhotobookApp_.getInstance().setNewCart(cart);
    }


    /**
     * Returns false by default; subclasses may override it to return true.
     */
    public boolean onNavigateBack() {
        return false;
    }

}
