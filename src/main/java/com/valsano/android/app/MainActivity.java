/*
 * Turns drawer clicks, toolbar items and calls from fragments into fragment swaps. Most screens
 * replace the main container and are pushed on the back stack under their tag, while an order
 * fills the two halves of the split screen. Whether the split screen shows is read back from its
 * view, and clearing the back stack always hides it and removes its fragments. Between onResume
 * and onPause an upload callback watches for the upload reaching FINISHED, which replaces
 * everything with the finished screen. On start, product and portal configuration are updated,
 * stored order cancellations are resent and the kill switch is checked.
 */
package com.valsano.android.app;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.common.primitives.Ints;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.valsano.android.app.activities.SettingsActivity_;
import com.valsano.android.app.adapters.OverlayAdapter;
import com.valsano.android.app.dao.CanceledOrder;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.databinding.AcMainBinding;
import com.valsano.android.app.fragments.AlbumFromEditorListFragment;
import com.valsano.android.app.fragments.AlbumFromEditorListFragment_;
import com.valsano.android.app.fragments.AlbumListFragment;
import com.valsano.android.app.fragments.AlbumListFragment_;
import com.valsano.android.app.fragments.BaseFragment;
import com.valsano.android.app.fragments.BucketPhotoListAddImagesFragment;
import com.valsano.android.app.fragments.BucketPhotoListAddImagesFragment_;
import com.valsano.android.app.fragments.BucketPhotoListFragment;
import com.valsano.android.app.fragments.BucketPhotoListFragment_;
import com.valsano.android.app.fragments.BucketPhotoListReplaceImageFragment;
import com.valsano.android.app.fragments.BucketPhotoListReplaceImageFragment_;
import com.valsano.android.app.fragments.EditPhotobookFragment;
import com.valsano.android.app.fragments.EditPhotobookFragment_;
import com.valsano.android.app.fragments.EditTextAndImageFragment;
import com.valsano.android.app.fragments.EditTextAndImageFragment_;
import com.valsano.android.app.fragments.ExpertEditorFragment;
import com.valsano.android.app.fragments.ExpertEditorFragment_;
import com.valsano.android.app.fragments.FeedBackFragment;
import com.valsano.android.app.fragments.FeedBackFragment_;
import com.valsano.android.app.fragments.NavigationDrawerFragment;
import com.valsano.android.app.fragments.OrderFragment;
import com.valsano.android.app.fragments.OrderFragment_;
import com.valsano.android.app.fragments.PhotobookGalleryPagerContainerFragment;
import com.valsano.android.app.fragments.PhotobookGalleryPagerContainerFragment_;
import com.valsano.android.app.fragments.ProductSelectionFragment;
import com.valsano.android.app.fragments.ProductSelectionFragment_;
import com.valsano.android.app.fragments.SelectPhotoFromPhotobookFragment;
import com.valsano.android.app.fragments.SelectPhotoFromPhotobookFragment_;
import com.valsano.android.app.fragments.StartpageFragment_;
import com.valsano.android.app.fragments.ThanksForOrderFragment_;
import com.valsano.android.app.fragments.UploadFinishedFragment_;
import com.valsano.android.app.fragments.UploadFragment;
import com.valsano.android.app.fragments.UploadFragment_;
import com.valsano.android.app.fragments.WebCanvasFragment_;
import com.valsano.android.app.fragments.WebContentFragment;
import com.valsano.android.app.fragments.WebContentFragment_;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.klarna.KlarnaFragment;
import com.valsano.android.app.klarna.KlarnaFragment_;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.KlarnaOrder;
import com.valsano.android.app.model.OrderXmlAddress;
import com.valsano.android.app.model.PortalConfigurationResponse;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.service.UploadBroadcast;
import com.valsano.android.app.service.UploadProgressCallbacks;
import com.valsano.android.app.service.UploadService;
import com.valsano.android.app.service.UploadStatus;
import com.valsano.android.app.util.FrameGenerator;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The app's only activity. It hosts every screen as a fragment in R.id.container, or, after an
 * order, the thanks and upload screens side by side in the split screen. MainActivity_ fills the
 * fields, runs the marked methods on the UI or a background thread and checks the storage
 * permission before createNewPhotobook, onPhotobookPagerContainer and showWebFragment.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Test switch: fixed order timestamps and payment type.
     */
    public static boolean testing = false;

    /**
     * Drawer rows in order. Each id is the row's title and is what the drawer reports on a click.
     */
    private static final int[] NAVIGATION_ITEM_IDS = {
            R.string.nav_start, R.string.nav_new_photobook, R.string.nav_my_projects, R.string.nav_cart,
            R.string.nav_prices, R.string.nav_contact, R.string.nav_terms, R.string.nav_privacy,
            R.string.nav_imprint, R.string.nav_feedback, R.string.nav_settings};

    /**
     * Preferences holding the time of the last product update and the id of the last opened
     * photobook.
     */
    AppSettings_ settings;
    /**
     * Applied to all four sides of the overlay view in showOverlay.
     */
    int overlayPadding;
    /**
     * Inflates the overlay layout in showOverlay.
     */
    LayoutInflater layoutInflater;
    /**
     * Source of the PayPal configuration handed out by getPayPalConfiguration.
     */
    ClientConfigHolder clientConfig;
    FrameGenerator frameGenerator;
    /**
     * Made the support action bar in afterViews; setActionBarTitle works only after that.
     */
    Toolbar tbToolbar;
    TextView tvInfoNoImages;

    /**
     * Found in the layout by afterViews. onBackPressed and onOptionsItemSelected call it without a
     * null check, so they rely on afterViews having run.
     */
    public NavigationDrawerFragment navigationDrawerFragment;

    /**
     * Set once setContentView has returned, so afterViews, which runs inside it, must not use it.
     */
    private AcMainBinding binding;

    /**
     * One instance is kept in a field so that onPause unregisters exactly the callback that
     * onResume registered.
     */
    private final UploadProgressCallbacks uploadProgressCallbacks = new UploadProgressCallbacks() {
        @Override
        public void uploadStatus(UploadStatus oldUploadStatus, UploadStatus uploadStatus) {
            // Only the change into FINISHED counts. If the old status was FINISHED too, nothing
            // happens, so repeated reports do not rebuild the finished screen.
            if (oldUploadStatus.getState() != UploadStatus.State.FINISHED
                    && uploadStatus.getState() == UploadStatus.State.FINISHED) {
                showUploadFinishedFragment();
            }
        }

        // Reminders need no action in this activity.
        @Override
        public void uploadReminder(UploadStatus.State state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterViews runs inside this call, so binding is still null there; isSplitScreenVisible
        // and setSplitScreenVisible must not be reached from afterViews.
        binding = DataBindingUtil.setContentView(this, R.layout.ac_main);
        FragmentManager fm = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragments. A fragment in the first split
        // half means an order screen was showing, so the split screen is made visible again to
        // show it.
        if (fm.findFragmentById(R.id.fragmentContainer1) != null) {
            setSplitScreenVisible(true);
        } else if (fm.findFragmentById(R.id.container) == null) {
            showStartpageFragment();
        }
    }

    /**
     * Order matters: the toolbar becomes the action bar before the drawer is set up. The kill
     * switch is checked last and reads the cached portal configuration.
     */
    void afterViews() {
        setSupportActionBar(tbToolbar);
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer gets the row ids and reports the chosen one back through
        // onNavigationDrawerItemSelected.
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), NAVIGATION_ITEM_IDS);
        updateProductInBackground();
        updatePortalConfigurationInBackground();
        deleteCanceledOrders();
        showKillSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UploadBroadcast.getInstance().registerCallback(uploadProgressCallbacks);
        // The upload may have finished while the app was in the background.
        if (UploadService.getUploadStatus().getState() == UploadStatus.State.FINISHED
                && getSupportFragmentManager().findFragmentById(R.id.fragmentContainer2) instanceof UploadFragment) {
            // The UploadFragment check keeps this from running twice. showUploadFinishedFragment
            // clears the back stack, which removes the second half's fragment.
            showUploadFinishedFragment();
        }
    }

    @Override
    protected void onPause() {
        // While paused, no callback arrives; a finish in that time is caught by the check in
        // onResume.
        UploadBroadcast.getInstance().unregisterCallback(uploadProgressCallbacks);
        super.onPause();
    }

    @Override
    public void onNavigationDrawerItemSelected(int itemId) {
        // itemId is one of the string ids in NAVIGATION_ITEM_IDS.
        switch (itemId) {
            case R.string.nav_start:
                showStartpageFragment();
                break;
            case R.string.nav_new_photobook:
                createNewPhotobook();
                break;
            case R.string.nav_my_projects:
                // My projects opens the gallery pager at page 0 on an emptied back stack. The cart
                // does the same at page 1 inside launchCartGalleryFragment.
                clearBackStack();
                onPhotobookPagerContainer();
                break;
            case R.string.nav_cart:
                launchCartGalleryFragment(false);
                break;
            case R.string.nav_prices:
                // The title string id also serves as the page title and, through showWebFragment,
                // gives the drawer index.
                showWebFragment(itemId, ClientConfigHolder.UrlType.prices);
                break;
            case R.string.nav_contact:
                showWebFragment(itemId, ClientConfigHolder.UrlType.contact);
                break;
            case R.string.nav_terms:
                showWebFragment(itemId, ClientConfigHolder.UrlType.terms);
                break;
            case R.string.nav_privacy:
                showWebFragment(itemId, ClientConfigHolder.UrlType.privacy);
                break;
            case R.string.nav_imprint:
                showWebFragment(itemId, ClientConfigHolder.UrlType.imprint);
                break;
            case R.string.nav_feedback:
                // From the drawer, feedback goes on the back stack and names no follow-up
                // fragment.
                launchFeedBack(true, null);
                break;
            case R.string.nav_settings:
                SettingsActivity_.intent(this).start();
                break;
            // Ids not in the list are ignored.
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.menu_info) {
            navigationDrawerFragment.menuInfoClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer first. Otherwise the fragment on screen (the upload half while the split
     * screen shows) may handle the key; only if it does not is the back stack popped.
     */
    @Override
    public void onBackPressed() {
        if (navigationDrawerFragment.isDrawerOpen()) {
            navigationDrawerFragment.closeDrawer();
            return;
        }
        // While the split screen shows, the main container is hidden, so the fragment in the
        // second half is asked.
        Fragment current = getSupportFragmentManager().findFragmentById(isSplitScreenVisible() ? R.id.fragmentContainer2 : R.id.container);
        if (current instanceof BaseFragment && ((BaseFragment) current).onNavigateBack()) {
            return;
        }
        // Falls back to popping one back stack entry, or leaving when the stack is empty, as on
        // the start page.
        super.onBackPressed();
    }

    public void setActionBarTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    public Toolbar getToolbar() {
        return tbToolbar;
    }

    public void deactivateDrawer() {
        navigationDrawerFragment.deactivateDrawer();
    }

    public void activateDrawer() {
        navigationDrawerFragment.activateDrawer();
    }

    public PayPalConfiguration getPayPalConfiguration() {
        // Read from the config holder's field on each call.
        return clientConfig.payPalConfiguration;
    }

    /**
     * Only checks whether external storage writes are granted now; it does not ask for them.
     */
    public boolean checkPermissions() {
        return PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Allow continues the pending permission request. Deny, or dismissing the dialog by cancel,
     * stops it.
     */
    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(R.string.permission_rationale_title)
                .setMessage(R.string.permission_rationale_text)
                .setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * The positive button opens the system details page for this package, where the permission can
     * be granted; Cancel only closes the dialog.
     */
    void showPermissionDialog() {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(R.string.permission_denied_title)
                .setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.permission_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // Background work /////////////////////////////////////

    protected void updateProductInBackground() {
        ConfigCacher.updateProduct(getApplicationContext());
        // The time is stored only after updateProduct returns; if that call throws, the previous
        // time stays.
        settings.edit().lastProductsUpdate().put(System.currentTimeMillis()).apply();
    }

    public void updatePortalConfigurationInBackground() {
        ConfigCacher.updatePortalConfiguration(getApplicationContext());
    }

    /**
     * Kill switch type 0 is off. Any other type in the portal configuration at hand (the one the
     * last start fetched) shows its text; the dialog's button ends the app.
     */
    void showKillSwitch() {
        PortalConfigurationResponse.PortalConfiguration portalConfiguration = ConfigCacher.getPortalConfiguration();
        if (portalConfiguration.getKillSwitchType() != 0) {
            // Not cancelable, so Back and outside touches cannot close the dialog; only its button
            // does.
            new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                    .setMessage(portalConfiguration.getKillSwitchText())
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows the adapter's pictures in a full-screen pager over the app; its close button closes
     * it and onClosed runs.
     */
    public void showOverlay(OverlayAdapter adapter, DialogInterface.OnDismissListener onClosed) {
        // Inflated with no parent, so the padding is set in code.
        View overlay = layoutInflater.inflate(R.layout.overlay_pager, null);
        overlay.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);
        ((ViewPager) overlay.findViewById(R.id.vpOverlay)).setAdapter(adapter);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(overlay);
        // Runs on every dismissal, including the back key, not only after the close button.
        dialog.setOnDismissListener(onClosed);
        overlay.findViewById(R.id.ibCloseOverlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the cancel request again for every order whose cancellation is still stored.
     */
    protected void deleteCanceledOrders() {
        PhotobookDao dao = PhotobookDao.getInstance();
        for (CanceledOrder canceledOrder : dao.selectCanceledOrders()) {
            // The cancel request is sent before the stored row is deleted. If cancelOrder throws,
            // the loop stops and that row and later ones are kept for the next start.
            PhotobookApp_.getInstance().getFosRestClient().cancelOrder(canceledOrder.getOrderId(), canceledOrder.getOrderTransmitted());
            CanceledOrder.delete(dao.getDb(), canceledOrder.getId());
        }
    }

    // Navigation /////////////////////////////////////

    private void showFragment(Fragment fragment, String tag) {
        // The tag is both the fragment tag and the back stack entry name, so popBackStack(tag, …)
        // in launchPhotobookEditor and launchOrderBasketNoDialog can find the entry.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void clearBackStack() {
        // Pops every entry at once, before returning, so a transaction that follows starts from
        // the root fragment.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        setSplitScreenVisible(false);
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The start page is the root: it has no back stack entry, so Back on it leaves the app.
     */
    public void showStartpageFragment() {
        clearBackStack();
        // Replaced without addToBackStack, after clearBackStack, so the start page sits at the
        // bottom of an empty back stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, StartpageFragment_.builder().build(), "StartpageFragment")
                .commit();
    }

    /**
     * Reuses a stored photobook that is still empty, otherwise stores a new one, so the design has
     * an id before the album list opens.
     */
    public void createNewPhotobook() {
        PhotobookDao dao = PhotobookApp_.getInstance().getPhotobookDao();
        Photobook photobook = dao.selectEmptyPhotobook();
        if (photobook == null) {
            // A new photobook gets the same creation and modification time.
            long now = System.currentTimeMillis();
            photobook = new Photobook().setCreationDate(now).setLastModifiedDate(now);
            dao.insertPhotobook(photobook);
        }
        // The design starts with an empty image list even when an empty stored photobook is
        // reused.
        PhotobookApp_.getInstance().setNewCurrentDesign(new ProductDesign(photobook, new ArrayList<PhotobookImage>()));
        launchAlbumList(false);
    }

    public void launchAlbumList(boolean packbook) {
        // Pushed on the back stack under AlbumListFragment.TAG, which launchPhotobookEditor(true)
        // later pops from.
        showFragment(AlbumListFragment_.builder().build(), AlbumListFragment.TAG);
    }

    public void launchPhotoSelection(String bucketId, int maxInBucket, int otherSelectionCount, int maxSelectionCount, ImageProvider.Provider provider) {
        BucketPhotoListFragment fragment = BucketPhotoListFragment_.builder().albumId(bucketId).provider(provider).build();
        // Selection limits are set on the built fragment before it is shown.
        fragment.setSelectionCount(maxInBucket, otherSelectionCount, maxSelectionCount);
        showFragment(fragment, BucketPhotoListFragment.TAG);
    }

    /**
     * fresh: the design was just picked or filled, so the photo selection screens are dropped.
     * Otherwise a sub-editor is done and the editor on the back stack comes back.
     */
    public void launchPhotobookEditor(boolean fresh) {
        // Example: the stack is start page, album list, photo list. fresh=true pops back to the
        // album list entry, including it, then pushes the editor, so Back from the editor returns
        // to the start page. With fresh=false and an editor on the stack, flag 0 pops down to the
        // editor and keeps it.
        FragmentManager fm = getSupportFragmentManager();
        if (!fresh && fm.findFragmentByTag(EditPhotobookFragment.TAG) != null) {
            fm.popBackStack(EditPhotobookFragment.TAG, 0);
            return;
        }
        // The pop is queued before showFragment's commit, so it runs first.
        if (fresh) {
            fm.popBackStack(AlbumListFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showFragment(EditPhotobookFragment_.builder().build(), EditPhotobookFragment.TAG);
    }

    /**
     * type carries the image index, selectionMode whether that image is replaced.
     */
    public void launchAlbumListFromEditor(boolean chooseSingleImage, boolean selectionMode, int type) {
        // The fragment gets type as its index and selectionMode as its replace flag.
        showFragment(AlbumFromEditorListFragment_.builder().index(type).replace(selectionMode).build(), AlbumFromEditorListFragment.TAG);
    }

    public void launchPhotoSelectionReplaceImage(String bucketId, Fragment target, int requestCode, int index, int maxInBucket, int otherSelectionCount, int maxSelectionCount, ImageProvider.Provider provider) {
        BucketPhotoListReplaceImageFragment fragment = BucketPhotoListReplaceImageFragment_.builder().albumId(bucketId).provider(provider).index(index).build();
        fragment.setSelectionCount(maxInBucket, otherSelectionCount, maxSelectionCount);
        // The picked image goes back to target under requestCode.
        fragment.setTargetFragment(target, requestCode);
        showFragment(fragment, BucketPhotoListReplaceImageFragment.TAG);
    }

    public void launchPhotoSelectionAddImages(String bucketId, Fragment target, int requestCode, LinkedHashSet<PhotobookImage> selected, int index, int maxInBucket, int otherSelectionCount, int maxSelectionCount, ImageProvider.Provider provider) {
        // The current selection and index go in through the builder; the limits are set after
        // build.
        BucketPhotoListAddImagesFragment fragment = BucketPhotoListAddImagesFragment_.builder().albumId(bucketId).provider(provider).selectedImages(selected).index(index).build();
        fragment.setSelectionCount(maxInBucket, otherSelectionCount, maxSelectionCount);
        fragment.setTargetFragment(target, requestCode);
        showFragment(fragment, BucketPhotoListAddImagesFragment.TAG);
    }

    public void launchExpertEditorFragment(PhotobookImage image, boolean cover, int doublePageIndex) {
        // Opens the expert editor for one image, on the cover or on the given double page.
        showFragment(ExpertEditorFragment_.builder().image(image).cover(cover).doublePageIndex(doublePageIndex).build(), ExpertEditorFragment.TAG);
    }

    public void launchCoverPhotoSelection(Fragment target, int requestCode) {
        SelectPhotoFromPhotobookFragment fragment = SelectPhotoFromPhotobookFragment_.builder().build();
        // The chosen photo goes back to target under requestCode.
        fragment.setTargetFragment(target, requestCode);
        showFragment(fragment, SelectPhotoFromPhotobookFragment.TAG);
    }

    /**
     * Pages through the book from its first page; cover shows the cover instead.
     */
    public void launchPreview(boolean cover) {
        showFragment(EditTextAndImageFragment_.builder().doublePageIndex(0).cover(cover).left(true).build(), EditTextAndImageFragment.TAG);
    }

    public void launchProductSelectionFragment(Photobook photobook, boolean addToBackStack) {
        // Pushed on the back stack like any other screen.
        showFragment(ProductSelectionFragment_.builder().photobook(photobook).build(), ProductSelectionFragment.TAG);
    }

    public void launchCartGalleryFragment(boolean b) {
        clearBackStack();
        // Page 1 of the gallery pager. The back stack is cleared first, so Back leaves the pager
        // for the root fragment.
        showFragment(PhotobookGalleryPagerContainerFragment_.builder().position(1).build(), PhotobookGalleryPagerContainerFragment.TAG);
    }

    public void onPhotobookPagerContainer() {
        // No clearing here; callers that need an empty back stack clear it first.
        showFragment(PhotobookGalleryPagerContainerFragment_.builder().position(0).build(), PhotobookGalleryPagerContainerFragment.TAG);
    }

    public void loadPhotobook(Photobook photobook) {
        // The design is rebuilt from the images stored under the photobook's id.
        PhotobookApp_.getInstance().setNewCurrentDesign(new ProductDesign(photobook,
                PhotobookApp_.getInstance().getPhotobookDao().selectPhotobookImages(photobook.getId())));
        // The id is remembered as the last opened photobook.
        settings.edit().lastOpenedPhotobookId().put(photobook.getId()).apply();
    }

    public void resumePhotobook(Photobook photobook) {
        // The design must be loaded before the editor opens; fresh=true then drops any photo
        // selection screens on the stack.
        loadPhotobook(photobook);
        launchPhotobookEditor(true);
    }

    public void launchOrderBasket(boolean showOrderFromEditor) {
        // Pushed under OrderFragment.TAG, which launchOrderBasketNoDialog pops back to.
        showFragment(OrderFragment_.builder().build(), OrderFragment.TAG);
    }

    /**
     * Leaves Klarna for the basket at once and returns the basket fragment that comes back.
     */
    public OrderFragment launchOrderBasketNoDialog(boolean showOrderFromEditor) {
        // Flag 0 keeps the basket entry and pops everything above it. The immediate pop makes the
        // basket findable by tag on the next line. If no basket entry exists, nothing is popped,
        // and the lookup returns whatever fragment has that tag, or null.
        getSupportFragmentManager().popBackStackImmediate(OrderFragment.TAG, 0);
        return (OrderFragment) getSupportFragmentManager().findFragmentByTag(OrderFragment.TAG);
    }

    public void showKlarnaFragment(KlarnaOrder klarnaOrder, Fragment targetFragment, PriceCalculator.PriceCalculationResult priceEntity) {
        KlarnaFragment fragment = KlarnaFragment_.builder().klarnaOrder(klarnaOrder).prices(priceEntity).build();
        // The payment result goes back to the target under
        // OrderFragment.REQUEST_CODE_KLARNA_PAYMENT.
        fragment.setTargetFragment(targetFragment, OrderFragment.REQUEST_CODE_KLARNA_PAYMENT);
        showFragment(fragment, KlarnaFragment.TAG);
    }

    /**
     * OrderFragment passes the billing address's title, first name and last name.
     */
    public void showDefaultUploadFragment(String title, String firstName, String lastName) {
        // A new order: the status and queue of the previous one are dropped.
        UploadService.resetUploadStatus();
        // Clearing hides the split screen; showSplitScreenFragment shows it again, now holding
        // only the new thanks fragment.
        clearBackStack();
        showSplitScreenFragment(ThanksForOrderFragment_.builder().title(title).firstName(firstName).lastName(lastName).build());
        // The split screen is visible by now, so injectUploadFragment fills the second half
        // instead of coming back here.
        injectUploadFragment();
    }

    public void showSplitScreenFragment(BaseFragment newFragment) {
        setSplitScreenVisible(true);
        // Not added to the back stack; Back is handled by the fragment in the second half.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer1, newFragment).commit();
    }

    public void injectFragmentIntoSplitScreen(BaseFragment newFragment) {
        // Replaces the second half without a back stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer2, newFragment).commit();
    }

    /**
     * After Klarna the split screen is not showing yet, so the thanks half is set up first.
     */
    public void injectUploadFragment() {
        // Example: coming from Klarna, with the split screen hidden, this calls
        // showDefaultUploadFragment. That calls back here once, with the split screen visible, and
        // the upload fragment is then placed.
        if (!isSplitScreenVisible()) {
            // Names for the thanks half come from the current cart's address.
            OrderXmlAddress address = PhotobookApp_.getInstance().getCurrentCart().getAddress();
            showDefaultUploadFragment(address.getTitle(), address.getFirstname(), address.getLastname());
            return;
        }
        injectFragmentIntoSplitScreen(UploadFragment_.builder().build());
    }

    private void showUploadFinishedFragment() {
        // Clearing hides the split screen and removes the thanks and upload fragments, so the
        // finished screen fills the main container alone.
        clearBackStack();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, UploadFinishedFragment_.builder()
                        .confirmationEmail(PhotobookApp_.getInstance().getCurrentCart().getAddress().getEmail())
                        .confirmationServerId(PhotobookApp_.getInstance().getPhotobookDao().selectLastOrder().getServerId())
                        .build())
                .commit();
    }

    public void launchFeedBack(boolean addToBackStack, String nextFragmentTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, FeedBackFragment_.builder().nextFragmentTag(nextFragmentTag).build(), FeedBackFragment.TAG);
        // Without a back stack entry, Back from feedback pops the entry below it instead of
        // returning here.
        if (addToBackStack) {
            transaction.addToBackStack(FeedBackFragment.TAG);
        }
        transaction.commit();
    }

    public void showWebCanvasFragment() {
        // A null tag gives a back stack entry with no name, which no tag lookup finds.
        showFragment(WebCanvasFragment_.builder().build(), null);
    }

    protected void showWebFragment(int titleResId, ClientConfigHolder.UrlType urlType) {
        showFragment(WebContentFragment_.builder()
                .url(ClientConfigHolder.getUrl(urlType))
                .title(getString(titleResId))
                .currentNavMenuIndex(Ints.indexOf(NAVIGATION_ITEM_IDS, titleResId))
                .build(), WebContentFragment.TAG);
    }

    private boolean isSplitScreenVisible() {
        // Split state is read from the view, not stored, so it also covers the view restored in
        // onCreate.
        return binding.splitScreen.getRoot().getVisibility() == View.VISIBLE;
    }

    /**
     * Hiding the split screen also removes its two fragments, so the upload screen stops with it.
     */
    private void setSplitScreenVisible(boolean visible) {
        if (!visible) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Both halves are removed in one transaction, committed asynchronously like the rest.
            for (int containerId : new int[]{R.id.fragmentContainer1, R.id.fragmentContainer2}) {
                Fragment fragment = fm.findFragmentById(containerId);
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
        // The split screen root and the main container are always set to opposite visibility, so
        // exactly one of them shows.
        binding.splitScreen.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.container.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
