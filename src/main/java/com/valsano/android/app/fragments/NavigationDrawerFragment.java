/*
 * Drawer list fragment: onCreateView inflates a ListView, and setUp supplies the drawer layout,
 * the container view and a list of item ids that double as string resources for the row titles.
 * Taps on rows are turned back into those ids. A tap checks the row, closes the drawer and reports
 * the id to the host, which must implement NavigationDrawerCallbacks. setUp must run after
 * onCreateView, and openDrawer, closeDrawer and activateDrawer need setUp first because they use
 * drawerLayout without a null check.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valsano.android.app.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment
    extends Fragment
{

    private NavigationDrawerCallbacks drawerCallbacks;

    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private View fragmentContainerView;

    /**
     * Row i of the list shows getString(navigationItemIds[i]), so positions and ids are matched by
     * index. The field is null until setUp runs.
     */
    int[] navigationItemIds;

    /**
     * Last id passed to selectItemId; this is the value the host callback receives.
     */
    private int selectedItemId;

    public NavigationDrawerFragment()
    {
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        drawerListView = (ListView) inflater.inflate(
            R.layout.nav_drawer,
            container,
            false);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // Example: with ids {A, B}, tapping row 1 calls navigateToItemId(B).
                navigateToItemId( navigationItemIds[position] );
            }
        });
        return drawerListView;
    }

    public void menuInfoClicked()
    {
        if ( isDrawerOpen() )
            closeDrawer();
        else
            openDrawer();
    }

    public boolean isDrawerOpen()
    {
        // Reports the drawer as closed instead of failing when setUp has not yet supplied the
        // drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    private void openDrawer()
    {
        drawerLayout.openDrawer(fragmentContainerView);
    }

    public void closeDrawer()
    {
        drawerLayout.closeDrawer(fragmentContainerView);
    }

    public void clearChoices()
    {
        // Unchecks the currently selected position first, then clears every checked state in the
        // list.
        drawerListView.setItemChecked( drawerListView.getSelectedItemPosition(), false);
        drawerListView.clearChoices();
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     * 
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp( int containerViewId, DrawerLayout drawerLayout, int... navigationItemIds )
    {
        // The activity's view hierarchy must already contain the container, and drawerListView
        // must exist from onCreateView for the adapter below.
        fragmentContainerView = getActivity().findViewById(containerViewId);
        this.drawerLayout = drawerLayout;
        this.navigationItemIds = navigationItemIds;
        String[] navigationItemTitles = new String[navigationItemIds.length];
        for ( int i = 0; i < navigationItemTitles.length; i++ )
            navigationItemTitles[i] = getString(navigationItemIds[i]);
        drawerListView.setAdapter(new ArrayAdapter( getActivity(),
            R.layout.nav_list_item,
            R.id.textView,
            navigationItemTitles));
    }

    /**
     * Checks the row first, closes the drawer if one is set, then passes the id to the host if one
     * is attached. The callback receives an id, not a row position, whatever its parameter is
     * called.
     */
    private void navigateToItemId( int navigationItemId )
    {
        selectItemId(navigationItemId);
        if (drawerLayout != null)
            drawerLayout.closeDrawer(fragmentContainerView);
        if (drawerCallbacks != null)
            drawerCallbacks.onNavigationDrawerItemSelected(selectedItemId);
    }

    /**
     * Stores the id even when no row matches. A linear search finds the first row with that id; an
     * id not in the list clears all checks rather than leaving an old row checked.
     */
    public void selectItemId( int navigationItemId )
    {
        selectedItemId = navigationItemId;
        if ( drawerListView != null )
        {
            int index = -1;
            for ( int i = 0; i < navigationItemIds.length; i++ )
                if ( navigationItemId == navigationItemIds[i] )
                {
                    index = i;
                    break;
                }
            if ( index == -1 )
            {
                drawerListView.clearChoices();
            }
            else
            {
                drawerListView.setItemChecked(index, true);
            }
        }
    }

    public void selectItemPosition( int position )
    {
        // position must lie within navigationItemIds, otherwise the array access throws.
        selectItemId(navigationItemIds[position]);
    }

    @Override
    public void onAttach( Context activity )
    {
        super.onAttach(activity);
        // Rethrows the cast failure with a message that names the required interface.
        try
        {
            drawerCallbacks = (NavigationDrawerCallbacks) activity;
        }
        catch ( ClassCastException e )
        {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        drawerCallbacks = null;
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks
    {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        public void onNavigationDrawerItemSelected( int position );
    }

    public void deactivateDrawer()
    {
        // Unlike activateDrawer, this can be called before setUp without failing.
        if ( drawerLayout != null )
            drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void activateDrawer()
    {
        drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED);
    }

}
