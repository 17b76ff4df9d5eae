/*
 * Lets the user pick an image source and browse its albums before choosing photos for the current
 * photobook design. initAlbumView resolves a provider, builds the ImageProvider and
 * AlbumRVAdapter, creates one tab per provider, and then either loads album previews or shows a
 * login button. Clicking a tab swaps in a fresh ImageProvider. Clicking an album either descends
 * into a subfolder, which is reported back through onNavigationComplete and reloaded, or opens
 * photo selection in MainActivity with the current selection counts. onResume re-reads the
 * design's image count to refresh the info text. onPause stores the current folder so that a newly
 * created ImageProvider can reopen it.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.valsano.android.app.MainActivity;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.databinding.FrAlbumsBinding;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.imageproviders.DropboxProvider;
import com.valsano.android.app.imageproviders.FacebookProvider;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.service.ConfigCacher;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the ImageProviderListener, so login and folder navigation results from the
 * provider come back through the on... callbacks below.
 */
public class AlbumListFragment extends BaseFragment implements ImageProvider.ImageProviderListener {
    public static final String TAG = AlbumListFragment.class.getSimpleName();

    protected ImageProvider.Provider provider;
    /**
     * Replaced on every tab switch. Results from an older instance are dropped by the equality
     * checks in generateAlbumPreviews and onNavigationComplete.
     */
    protected ImageProvider imageProvider;
    /**
     * Set in onPause and passed to ImageProvider.getInstance only when initAlbumView has to create
     * a new instance.
     */
    protected AlbumRVAdapter.AlbumPreview currentFolder;
    protected long photobookId;
    /**
     * Null means previews were never loaded, which makes initAlbumView fetch them or ask for login
     * instead of reusing the cached list.
     */
    protected ArrayList<AlbumRVAdapter.AlbumPreview> albumPreviews;

    /**
     * Number of images in the current design, re-read in each onResume. It drives the info text,
     * the forward button and the budget passed to photo selection.
     */
    protected int selectionCount;
    protected int maxSelectionCount;

    @Pref
    AppSettings_ prefs;

    protected AlbumRVAdapter albumRVAdapter;

    @ViewById
    RecyclerView rvAlbums;

    @ViewById
    ProgressBar pdUploading;

    @ViewById
    TabLayout tabs;

    @ViewById(R.id.tv_info)
    TextView tvInfo;

    @ViewById
    Button btForward;

    @ViewById(R.id.fr_legal_text)
    FragmentContainerView fr_legal_text;

    @ViewById
    Button btLogin;


    /**
     * For providers without subfolder navigation, an album click opens photo selection directly.
     * Otherwise it descends into the folder, and the progress bar stays up until
     * generateAlbumPreviews or onNavigationFailed hides it.
     */
    protected AlbumRVAdapter.AlbumRVAdapterListener albumRVAdapterListener = new AlbumRVAdapter.AlbumRVAdapterListener() {
        @Override
        public void onAlbumItemClicked(int position) {
            Log.d(TAG, "on album item clicked");
            if (!imageProvider.hasSubfolderNavigation()) {
                Log.d(TAG, "no subfolder nav");
                launchPhotoSelection(position);
            } else {
                Log.d(TAG, "has subfolder nav");
                showProgress();
                startNavigationToChildFolder(position);
            }
        }

        @Override
        public void onCurrentFolderClicked(int position) {
            Log.d(TAG, "current folder clicked");
            launchPhotoSelection(position);
        }

        @Override
        public void onNavigateUpClicked() {
            Log.d(TAG, "up nav clicked");
            // Does nothing on flat providers or at the top folder, so the progress bar is never
            // shown without a navigation to hide it.
            if (imageProvider.hasSubfolderNavigation()) {
                if (imageProvider.canNavigateUp()) {
                    showProgress();
                    startNavigationUp();
                }
            }
        }
    };



    @Override
    public CharSequence getTitle(Context context) {
        return getString(R.string.choose_image_source);
    }

    @UiThread
    protected void updateCount() {
        // @UiThread posts this call, so it can run after the fragment was left; the isActive guard
        // skips the title update then.
        if (!isActive()) return;

        updateTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without permissions, maxSelectionCount and photobookId keep their default of 0.
        if (!getMainActivity().checkPermissions()) {
            return;
        }


        maxSelectionCount = ConfigCacher.getProduct().getMaxPageCount();
        photobookId = PhotobookApp_.getInstance().getCurrentDesign().getPhotobook().getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrAlbumsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fr_albums, container, false);
        return binding.getRoot();
    }


    @AfterViews
    protected void initAlbumView() {

        // Falls back to the first offered provider, and to MEDIASTORE when there is none.
        if (provider == null) {
            if (getImageProviders().size() > 0) {
                provider = getImageProviders().get(0);
            } else {
                provider = ImageProvider.Provider.MEDIASTORE;
            }
        }

        // The instance survives view recreation, so an existing one keeps its folder and login
        // state.
        if (imageProvider == null) {
            imageProvider = ImageProvider.getInstance(provider, this, currentFolder, getContext());
        }

        // Order matters: setUpTabs reads per-provider counts from the adapter and the selected
        // provider from imageProvider, so both must exist first.
        setUpAdapter();
        setUpTabs(albumRVAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvAlbums.setLayoutManager(layoutManager);


        rvAlbums.setAdapter(albumRVAdapter);

        albumRVAdapter.setAlbumRVAdapterListener(albumRVAdapterListener);

        // generate album previews if not done yet
        if (albumPreviews == null) {
            // When the provider is not logged in, the list waits behind the login button; btLogin
            // starts the login and onLogInSuccess loads the previews.
            if (imageProvider.isLoggedIn()) {
                generateAlbumPreviews(imageProvider);
            } else {
                showLoginButton(provider.getLoginString(getContext()));
            }
        } else {
            // Reuses the cached previews without contacting the provider again.
            albumRVAdapter.setData(albumPreviews, imageProvider);
        }

        // Tabs are still built for a single provider but hidden, since there is nothing to switch
        // between.
        if (getImageProviders().size() < 2) {
            tabs.setVisibility(View.GONE);
        }
    }

    /**
     * The portal's configured providers, or every provider when the settings ask for all.
     */
    protected List<ImageProvider.Provider> getImageProviders() {
        return prefs.showAllImageProviders().get() ? Arrays.asList(ImageProvider.Provider.values()) : ConfigCacher.getPortalConfiguration().getImageProviders();
    }

    protected void setUpAdapter() {
        albumRVAdapter = new AlbumRVAdapter(imageProvider, photobookId);
    }

    /**
     * The clicked row's bucket id doubles as the child folder id; completion arrives in
     * onNavigationComplete or onNavigationFailed.
     */
    protected void startNavigationToChildFolder(int position) {
        imageProvider.navigateToChildFolder(albumRVAdapter.getBucketId(position));
    }

    protected void startNavigationUp() {
        imageProvider.navigateUp();
    }

    @Override
    public boolean onNavigateBack() {
        if (imageProvider.hasSubfolderNavigation()) {
            if (imageProvider.canNavigateUp()) {
                showProgress();
                startNavigationUp();
                return true;
            }
        }
        return false;
    }



    /**
     * Passes the room left for this album. Example: maxSelectionCount 60, selectionCount 30, this
     * album already holds 5, so others hold 25 and minSelect is 60 − 25 = 35.
     */
    protected void launchPhotoSelection(int position) {
        int minSelect;

        int albumSelectionCount = albumRVAdapter.getSelectionCount(position);
        int otherAlbumsSelectionCount = selectionCount - albumSelectionCount;

        minSelect = maxSelectionCount - otherAlbumsSelectionCount;

        String selectedAlbumBucketId = albumRVAdapter.getBucketId(position);
        ((MainActivity) getActivity()).launchPhotoSelection(selectedAlbumBucketId, minSelect, otherAlbumsSelectionCount, maxSelectionCount, provider);
    }


    /**
     * Tab positions index the providers list captured here, which onTabSelected uses to map a tab
     * back to its provider.
     */
    protected void setUpTabs(AlbumRVAdapter adapter) {
        final List<ImageProvider.Provider> providers = getImageProviders();

        // add the tabs
        for (int i = 0; i < providers.size(); i++) {
            tabs.addTab(tabs.newTab(), i);
        }

        // set tab icons, select the current provider
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ImageProvider.Provider provider = providers.get(i);

            TabLayout.Tab tab = tabs.getTabAt(i);
            View customTabView = null;
            // The first and last tabs use the no-margin layout, and inner tabs use right margin.
            // With three providers, tabs 0 and 2 have no margin and tab 1 has a right margin; a
            // single tab has no margin.
            if (i == 0 || i == tabs.getTabCount()-1) {
                customTabView = getActivity().getLayoutInflater().inflate(R.layout.tab_fr_album_list_item_no_margin, null);
            } else {
                customTabView = getActivity().getLayoutInflater().inflate(R.layout.tab_fr_album_list_item_margin_right, null);
            }
            tab.setCustomView(customTabView);


            TextView tvIndicatorNumber = customTabView.findViewById(R.id.tv_indicator_number);
            RelativeLayout tabIndicatorContainer = customTabView.findViewById(R.id.tab_indicator);

            final int iconResourceId = provider.getIconResourceId();
            boolean isSelected = this.imageProvider.getProvider().equals(provider);
            // Counts are keyed by the provider's toString. The badge appears only for a nonzero
            // count.
            int countForProvider = adapter.getSelectionCountForProvider(provider.toString());

            if ( countForProvider != 0 ) {
                tabIndicatorContainer.setVisibility(View.VISIBLE);
                tvIndicatorNumber.setText( String.valueOf(countForProvider) );
            } else {
                tabIndicatorContainer.setVisibility(View.GONE);
            }

            setTabIcon(tab,iconResourceId);

            selectTab(tab, isSelected);
        }


        // Registered after the loop, so the select() calls made by selectTab during setup do not
        // fire onTabSelected and start a second load.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                hideProgress();
                hideLoginButton();
                selectTab(tab, true);

                provider = providers.get(tab.getPosition());
                // A null folder starts every switched-to provider at its root. Replacing the field
                // makes answers still pending from the old instance fail the equality check in
                // generateAlbumPreviews.
                imageProvider = ImageProvider.getInstance(provider, AlbumListFragment.this, null, AlbumListFragment.this.getContext());

                if (imageProvider.isLoggedIn()) {
                    showProgress();
                    generateAlbumPreviews(imageProvider);
                } else {
                    showLoginButton(provider.getLoginString(AlbumListFragment.this.getContext()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setTabIcon(TabLayout.Tab tab, int iconResourceId) {
        View view = tab.getCustomView();
        ImageView tab_icon = view.findViewById(R.id.tab_icon);
        tab_icon.setImageResource(iconResourceId);

    }

    /**
     * Selected and unselected tabs swap the two colors between icon tint and background. For
     * selection it also calls select() on the tab, so TabLayout's own state matches the look.
     */
    private void selectTab(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        ImageView tab_icon = view.findViewById(R.id.tab_icon);
        View tab_container = view.findViewById(R.id.tab_container);
        if (selected) {
            tab_icon.setColorFilter(getResources().getColor(R.color.main_color));
            tab_container.setBackgroundColor(getResources().getColor(R.color.background_ui));

            TabLayout.Tab selectedTab = tabs.getTabAt(tab.getPosition());
            selectedTab.select();

        } else {
            tab_icon.setColorFilter(getResources().getColor(R.color.background_ui));
            tab_container.setBackgroundColor(getResources().getColor(R.color.main_color));
        }
        tab.setCustomView(view);
    }

    @UiThread
    protected void updateInfo() {
        // Below 20 images the info is one plural line. From 20 upward a second line counts the
        // remaining room: with maxSelectionCount 60 and selectionCount 25, that line uses 35.
        if (selectionCount < 20) {
            tvInfo.setText(tvInfo.getContext().getResources().getQuantityString(R.plurals.album_list_info_less_20_photos, selectionCount, selectionCount));
        }
        else {

            String infoLineOne = tvInfo.getContext().getResources().getQuantityString(R.plurals.album_info_more_20_photos_first_line, selectionCount, selectionCount);
            String infoLineTwo = tvInfo.getContext().getResources().getQuantityString(R.plurals.album_info_more_20_photos_second_line, maxSelectionCount-selectionCount, maxSelectionCount-selectionCount);
            tvInfo.setText(infoLineOne+"\n"+infoLineTwo);
        }


        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvInfo.getLayoutParams();
        tvInfo.setLayoutParams(params);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fr_legal_text.getLayoutParams();
        // The legal text gains a bottom margin of one CTA button height exactly when the forward
        // button below becomes visible, keeping it above the button.
        layoutParams.setMargins(0,0,0, selectionCount>0 ? (int) getMainActivity().getResources().getDimension(R.dimen.cta_button_height) : 0);
        fr_legal_text.setLayoutParams(layoutParams);

        btForward.setVisibility(selectionCount>0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Tolerates unbound views because it can run from posted or error paths. showProgress has no
     * such checks and needs the views bound.
     */
    @UiThread
    public void hideProgress() {
        if (pdUploading != null) {
            pdUploading.setVisibility(View.GONE);
        }
        if (rvAlbums != null) {
            rvAlbums.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress() {
        pdUploading.setVisibility(View.VISIBLE);
        rvAlbums.setVisibility(View.GONE);
    }

    @UiThread
    public void showLoginButton(String loginString) {
        rvAlbums.setVisibility(View.GONE);
        tvInfo.setVisibility(View.GONE);
        btForward.setVisibility(View.GONE);
        btLogin.setText(loginString);
        btLogin.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the login button's layout space. Restoring the info line recomputes its text
     * from the current counts.
     */
    private void hideLoginButton() {
        btLogin.setVisibility(View.INVISIBLE);
        tvInfo.setVisibility(View.VISIBLE);
        updateInfo();
    }


    @Click(R.id.btForward)
    protected void btForward() {
        // A design without a cover image gets the default photobook cover before the editor opens.
        if ( getProductDesign().getCoverImage() == null ) {getProductDesign().setDefaultPhotobookCoverImage();}
        getMainActivity().launchPhotobookEditor(true);
    }

    @Click(R.id.btLogin)
    protected void btLogin() {
        imageProvider.logIn(getContext(), this);
        hideLoginButton();
        showProgress();
    }

    /**
     * Results are kept only if this provider is still the current one. After a tab switch, a late
     * answer is dropped, and nothing is read once the list was left. On RestException,
     * albumPreviews keeps its previous value.
     */
    public void generateAlbumPreviews(ImageProvider provider) {
        try {
            Context context = getContext();
            if (provider.equals(imageProvider) && context != null) {
                // The provider call runs on the calling thread, and only the adapter update is
                // posted to the UI thread.
                albumPreviews = provider.generateAlbumPreviews(photobookId, context);
                setDataAdapter(albumPreviews);
            }
        } catch (RestException e) {
            errorSettingAlbumPreview(e.getMessage());
            hideProgress();
        }
        hideProgress();
    }

    @UiThread
    protected void setDataAdapter(List<AlbumRVAdapter.AlbumPreview> albumPreviews) {
        if (!isActive()) return;
        albumRVAdapter.setData(albumPreviews, imageProvider);
    }

    @UiThread
    protected void errorSettingAlbumPreview(String message) {
        if (!isActive()) return;
        hideProgress();
        Toast.makeText(getContext(), "Error requesting album data: " + message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Facebook's SDK needs the activity result passed to its CallbackManager to finish a login
        // started by FacebookProvider.
        if (imageProvider instanceof FacebookProvider) {
            CallbackManager callbackManager = ((FacebookProvider) imageProvider).getCallbackManager();
            callbackManager.onActivityResult(requestCode, responseCode, data);
        }
    }

    @Override
    public void onLogInSuccess(ImageProvider imageProvider) {
        // No isActive check here; generateAlbumPreviews itself skips the fetch when the fragment
        // has no context.
        generateAlbumPreviews(imageProvider);
    }

    @Override
    public void onLogInCancel(ImageProvider imageProvider) {
        if (!isActive()) return;
        Toast.makeText(getContext(), getString(R.string.login_cancelled), Toast.LENGTH_SHORT).show();
        hideProgress();
        // Uses the current provider field, not the argument, for the login text.
        showLoginButton(provider.getLoginString(getContext()));
    }

    @Override
    public void onLogInError(ImageProvider imageProvider, String error) {
        if (!isActive()) return;
        Toast.makeText(getContext(), getString(R.string.login_error, error), Toast.LENGTH_SHORT).show();
        hideProgress();
        showLoginButton(provider.getLoginString(getContext()));
    }

    @Override
    public void onNavigationComplete(ImageProvider imageProvider) {
        if (!isActive()) return;
        // Ignores completions from an ImageProvider that a tab switch has replaced.
        if (this.imageProvider.equals(imageProvider)) {
            generateAlbumPreviews(imageProvider);
        }
    }

    @Override
    public void onNavigationFailed(ImageProvider imageProvider, String error) {
        if (!isActive()) return;
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    @Override
    public void onPause() {
        if (imageProvider != null) {
            // Saved before pausing, so that an ImageProvider created later by initAlbumView can
            // reopen the same folder.
            currentFolder = imageProvider.getCurrentFolder();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(),"albumselection", getClass().getSimpleName());

        // Photo selection changes the design between visits, so the count is re-read on each
        // resume before the title and info are refreshed.
        selectionCount = PhotobookApp_.getInstance().getCurrentDesign().getImageCount();
        updateCount();
        updateInfo();

        // For Dropbox, the provider re-binds its access token user to the session on each resume.
        if (imageProvider instanceof DropboxProvider) {
            ((DropboxProvider)imageProvider).bindAccessTokenUserToSession(getContext());
        }

    }
}
