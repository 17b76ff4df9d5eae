/*
 * Shows the photos of one album as a selectable grid with a full-screen pager preview, and writes
 * the chosen photos into the product design. In initPhotoView the album is fetched from an
 * ImageProvider on a background thread and then handed to the shared adapter on the UI thread. The
 * adapter drives both the grid and the pager, and it reports selection changes back through the
 * listener callbacks, which refresh the title, the info text and the buttons. The selection is
 * loaded from the product design in onResume and written back by persistSelection in onPause, and
 * also on restore in onCreate. indexLastImagePreview holds the open preview page, with -1 meaning
 * none, so the preview can be reopened after the view is rebuilt.
 */
package com.valsano.android.app.fragments;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.OnButtonClickListener;
import com.valsano.android.app.OnItemClickListener;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.BucketPhotoRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.databinding.FrBucketPhotoListBinding;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.imageproviders.Album;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment(R.layout.fr_bucket_photo_list)
public class BucketPhotoListFragment extends BaseFragment implements OnItemClickListener,
        OnButtonClickListener, BucketPhotoRVAdapter.OnSelectionChangeListener, ImageProvider.ImageProviderListener {
    public static final String TAG = BucketPhotoListFragment.class.getSimpleName();
    /**
     * Delay in milliseconds before menuSelectAll runs on the UI thread, so the progress dialog
     * shown in onSelectAllClicked is already up when the bulk selection starts.
     */
    protected static final long DELAY_TIME_MIN = 100;
    /**
     * One adapter serves both the grid and the ViewPager (through getPagerAdapter), so a selection
     * change in one is seen by the other.
     */
    protected BucketPhotoRVAdapter photoRVAdapter = new BucketPhotoRVAdapter();
    final Uri baseContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Horizontal gap in pixels applied to each side of every grid cell; it is truncated to int in
     * the item decoration.
     */
    @FragmentArg
    public float photoMarginX;
    /**
     * Page shown in the preview overlay, or -1 when the overlay is closed. It is kept across
     * configuration changes so setAlbumToViews can reopen the same page.
     */
    @NonConfigurationInstance
    @FragmentArg
    protected Integer indexLastImagePreview;
    @FragmentArg
    protected float photoMarginY;
    @ViewById(R.id.rvImages)
    RecyclerView rvImages;
    @ViewById(R.id.tvInfo)
    TextView tvInfo;
    @ViewById(R.id.pdUploading)
    ProgressBar pdUploading;
    @ViewById(R.id.vpPreview)
    ViewPager viewPager;
    @ViewById(R.id.btForward)
    Button btForward;
    @ViewById(R.id.fr_legal_text)
    FragmentContainerView fr_legal_text;
    @FragmentArg
    protected String albumId;
    protected Album album;
    @Bean
    ClientConfigHolder clientConfigHolder;
    /**
     * Limit over all buckets, used only for the remaining count in updateInfo.
     */
    protected int maxSelectionCount;
    /**
     * Photos already selected in other buckets; it is added to selectionCount wherever the total
     * matters.
     */
    protected int otherSelectionCount;
    /**
     * Per-bucket limit. It reaches the adapter only in initPhotoView, so values set later by
     * setSelectionCount apply to the adapter only after the view is rebuilt.
     */
    protected int maxSelectionCountInBucket;
    /**
     * Selected photos in this bucket, as last reported by the adapter or by onResume.
     */
    private int selectionCount;
    private GridLayoutManager layoutManager;
    private ProgressDialog dialog;
    private ImageProvider imageProvider;

    @FragmentArg
    protected ImageProvider.Provider provider;

    @Override
    public CharSequence getTitle(Context context) {
        // With no selection the plain title is used; otherwise the plural form, e.g. 3 gives the
        // "3 photos" variant of photo_selection_count.
        if (selectionCount == 0) {
            return getString(R.string.photo_selection);
        } else {
            return context.getResources().getQuantityString(R.plurals.photo_selection_count, selectionCount, selectionCount);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without permissions nothing is initialised here, and the rest of setup is left to the
        // activity.
        if(!getMainActivity().checkPermissions()) {
            return;
        }
        // A fresh start has no preview open. On restore, the adapter's pending changes are first
        // written to the product design and then cleared, so onResume can reload the selection
        // from that one source.
        if(savedInstanceState == null){
            this.indexLastImagePreview = -1;
        }else{
            persistSelection();
            photoRVAdapter.setSelectedImages(new ArrayList<>(0));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrBucketPhotoListBinding fr = DataBindingUtil.inflate(inflater, R.layout.fr_bucket_photo_list, container, false);

        return fr.getRoot();
    }

    @AfterViews
    protected void initPhotoView() {
        // The column count comes from resources, so it can differ by screen configuration.
        layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.photo_number_of_columns));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 spans the whole row, everything else takes one cell
                if (photoRVAdapter.getItemViewType(position) == 0) {
                    return 1;
                } else if (photoRVAdapter.getItemViewType(position) == 1) {
                    return layoutManager.getSpanCount();
                } else
                    return 1;
            }
        });
        rvImages.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets the margin on all four sides, so two neighbouring cells are 2 ×
                // photoMarginX apart: a margin of 4 gives 8 px between cells and 4 px at the
                // edges.
                outRect.set((int) photoMarginX, (int) photoMarginY, (int) photoMarginX, (int) photoMarginY);
            }
        };
        rvImages.addItemDecoration(itemDecoration);
        photoRVAdapter.setOnSelectionChangeListener(this);
        photoRVAdapter.setMaxSelectionCount(maxSelectionCountInBucket);
        rvImages.setAdapter(photoRVAdapter);
        rvImages.addOnItemTouchListener(new BucketPhotoListTouchHandler(rvImages, photoRVAdapter));

        viewPager.setAdapter(photoRVAdapter.getPagerAdapter());
        // Swiping in the preview keeps the grid scrolled to the same photo and records the page
        // for later restore.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int newIndex) {
                rvImages.smoothScrollToPosition(newIndex);
                indexLastImagePreview = newIndex;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        photoRVAdapter.setBaseUri(baseContentUri);
        photoRVAdapter.setOnItemClickListener(this);
        photoRVAdapter.setOnButtonClickListener(this);
        showProgress();
        // The provider is created once and reused when the views are rebuilt.
        if (this.imageProvider == null) {
            this.imageProvider = ImageProvider.getInstance(provider, this, null, getContext());
        }
        // An album already loaded, for example after the view was recreated while the fragment
        // instance was kept, is shown again without another fetch.
        if(album == null) {
            initAlbum(this.imageProvider);
        }else {
            setAlbumToViews();
        }
    }

    /**
     * Runs off the UI thread because generateAlbum may do network or JSON work. setAlbumToViews
     * and initAlbumError are UI-thread methods, so their work is posted back.
     */
    @Background
    protected void initAlbum(ImageProvider imageProvider) {
        try {
            album = imageProvider.generateAlbum(albumId, getContext());
            setAlbumToViews();
        } catch (JSONException | RestException e) {
            // On failure the progress indicator stays visible and the grid stays invisible. Only a
            // toast reports the error.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
            initAlbumError(e.getMessage());
        }
    }

    @UiThread
    protected void setAlbumToViews() {
        photoRVAdapter.setAlbum(album);
        hideProgress();
        // Reopens the preview that was open before the rebuild. Passing false means the photo's
        // selection is not toggled.
        if (indexLastImagePreview != -1) {
            rvImages.smoothScrollToPosition(indexLastImagePreview);
            onItemDoubleClicked(indexLastImagePreview, false);
        }
    }

    private void showProgress() {
        rvImages.setVisibility(View.INVISIBLE);
        pdUploading.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showProgress, this checks the views for null because it is reached from posted
     * UI-thread work that may run when the views are not there.
     */
    private void hideProgress() {
        if (rvImages != null) {
            rvImages.setVisibility(View.VISIBLE);
        }
        if (pdUploading != null) {
            pdUploading.setVisibility(View.INVISIBLE);
        }
    }

    @UiThread
    protected void initAlbumError(String error) {
        Toast.makeText(getContext(), "Error loading album: " + error, Toast.LENGTH_LONG).show();
    }

    @Click(R.id.btForward)
    protected void btForward() {
        // The confirmation dialog appears only when the client config enables the experiment.
        // "Yes" opens the web canvas, and "No" takes the normal path to the editor.
        if (!clientConfigHolder.currentConfig.experimentEnabled) {
            forward();
        } else {
            new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogStyle)
                    .setTitle("Achtung")
                    .setMessage("Möchten Sie ein Experiment starten?")
                    .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getMainActivity().showWebCanvasFragment();
                        }
                    })
                    .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            forward();
                        }
                    })
                    .show();
        }
    }

    private void forward() {
        // The editor is launched only after a cover image is ensured, using the default when none
        // is set.
        if (getProductDesign().getCoverImage() == null) {
            getProductDesign().setDefaultPhotobookCoverImage();
        }
        getMainActivity().launchPhotobookEditor(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "imageselection", this.getClass().getSimpleName());

        // The product design is the source of truth for this bucket's selection. The adapter is
        // reloaded from it each time the fragment resumes.
        List<PhotobookImage> selectedImages = getProductDesign().getImagesForBucket(albumId);
        photoRVAdapter.setSelectedImages(selectedImages);
        updateSelectionCount(selectedImages.size());
        updateInfo();
        updateButtons();
    }

    protected void updateInfo() {
        int selectedImages = selectionCount + otherSelectionCount;
        // Below 20 photos only one line is shown. From 20 on, a second line gives the remaining
        // allowance: maxSelectionCount 100 with 25 selected yields the plural for 75.
        if (selectedImages < 20) {
            tvInfo.setText(tvInfo.getContext().getResources().getQuantityString(R.plurals.bucket_list_info_less_20_photos,
                    selectedImages, selectedImages));
        } else {
            String firstLine = tvInfo.getContext().getResources().getQuantityString(R.plurals.album_info_more_20_photos_first_line,
                    selectedImages, selectedImages);
            String second_line = tvInfo.getContext().getResources().getQuantityString(R.plurals.album_info_more_20_photos_second_line,
                    maxSelectionCount - selectedImages, (maxSelectionCount - selectedImages));
            tvInfo.setText(firstLine + "\n" + second_line);
        }
    }

    @Override
    public void onPause() {
        // The adapter's pending adds and deletes must be written before the adapter's list is
        // cleared, or those changes would be lost.
        persistSelection();
        photoRVAdapter.setSelectedImages(new ArrayList<PhotobookImage>(0));
        super.onPause();
    }

    protected void persistSelection() {
        // Removal runs before adding, so an image in both lists ends up added. A missing cover is
        // then filled with the default.
        List<PhotobookImage> toDelete = photoRVAdapter.getImagesToDelete();
        if (toDelete != null && !toDelete.isEmpty()) {
            getProductDesign().removePhotobookImages(toDelete);
        }
        getProductDesign().addPhotobookImages(getContext(), photoRVAdapter.getImagesToAdd());
        if (getProductDesign().getCoverImage() == null) {
            getProductDesign().setDefaultPhotobookCoverImage();
        }
    }

    @Override
    public void onItemDoubleClicked(int position, boolean upToDate) {
        // Only when upToDate is true does opening the preview also toggle the photo's selection.
        // The restore path in setAlbumToViews passes false.
        if (upToDate) {
            photoRVAdapter.toggleSelection(position);
        }

        // The pager is refreshed before jumping to the page so that it knows the current set of
        // photos. setCurrentItem with false skips the slide animation.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(position, false);
        viewPager.setVisibility(View.VISIBLE);
        btForward.setVisibility(View.GONE);
        tvInfo.setVisibility(View.GONE);
        fr_legal_text.setVisibility(View.GONE);

        // The zoom-in starts from the tapped cell's bounds. If the cell is scrolled off-screen
        // there is no view holder, and the pager simply appears without the zoom.
        RecyclerView.ViewHolder holder = rvImages.findViewHolderForAdapterPosition(position);
        if(holder != null && holder.itemView != null) {
            Rect startBounds = new Rect(holder.itemView.getLeft(), holder.itemView.getTop(), holder.itemView.getRight(), holder.itemView.getBottom());
            photoRVAdapter.getPagerAdapter().animateZoomIn(startBounds, position);
        }
        this.indexLastImagePreview = position;
    }

    @Override
    public void onArrowClicked(boolean isLeftArrow) {
        // Navigation wraps over pages 0 to getItemCount() - 2. With getItemCount() 11, left from
        // page 0 goes to page 9, and right from page 9 (10 >= 10) goes to page 0.
        int currentItemIndex = viewPager.getCurrentItem();
        int newIndex;
        if (isLeftArrow) {
            newIndex = currentItemIndex - 1;
            if (newIndex < 0) {
                newIndex = photoRVAdapter.getItemCount() - 2;
            }
            viewPager.setCurrentItem(newIndex, true);
        } else {
            newIndex = currentItemIndex + 1;
            if (newIndex >= photoRVAdapter.getItemCount() - 1) {
                newIndex = 0;
            }
            viewPager.setCurrentItem(newIndex, true);
        }
        indexLastImagePreview = newIndex;
    }

    @Override
    public void onBtOkClicked() {
        closeImageOverlay();
    }

    @Override
    public void onItemClicked(int position) {
        photoRVAdapter.toggleSelection(position);
    }

    @Override
    public void onSelectAllClicked() {
        dialog = new ProgressDialog(getContext());
        dialog.setMessage(getString(R.string.alert_laden));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        menuSelectAll();
    }

    @Override
    public void onClearAllClicked() {
        // Clearing is only requested when something is selected. The argument true selects the
        // clear direction of toggleSelectAll.
        if (selectionCount > 0) {
            photoRVAdapter.toggleSelectAll(true);
        }
    }

    @Override
    public void onUpdate() {
        View buttonsView = photoRVAdapter.getButtonsView();
        if (buttonsView != null) {
            View btSelectAll = buttonsView.findViewById(R.id.btSelectAll);
            View btClearAll = buttonsView.findViewById(R.id.btClearAll);
            // "Clear all" shows whenever anything is selected. "Select all" hides once the bucket
            // limit is reached or every photo is selected, e.g. 10 of an item count of 11.
            int firstButtonVisibility = selectionCount > 0 ? View.VISIBLE : View.INVISIBLE;
            btClearAll.setVisibility(firstButtonVisibility);
            int secondButtonVisibility = selectionCount == maxSelectionCountInBucket
                    || selectionCount == photoRVAdapter.getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE;
            btSelectAll.setVisibility(secondButtonVisibility);
        }
    }

    /**
     * index -1 signals a bulk change, which triggers a full refresh of the grid and the pager and
     * a scroll back to the top.
     */
    @Override
    public void onSelectionChanged(int index, boolean selected, final int selectionCount) {
        if (!isActive()) {
            return;
        }
        updateSelectionCount(selectionCount);
        updateInfo();
        // While the preview overlay is visible the buttons are left as they are. closeImageOverlay
        // refreshes them when the overlay is gone.
        if (viewPager.getVisibility() == View.INVISIBLE) {
            updateButtons();
        }
        onUpdate();
        if (index == -1) {
            photoRVAdapter.notifyDataSetChanged();
            rvImages.smoothScrollToPosition(0);
            photoRVAdapter.getPagerAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onMaxSelectionExceeded(int maxThumbnailSelectionCount) {
        if (!isActive()) {
            return;
        }
        // The limit shown counts this bucket's limit plus the photos in other buckets, e.g. 10
        // elsewhere and a bucket limit of 40 gives 50.
        AlertDialogFragment_.builder().
                message(getString(R.string.max_selection_exceeded, otherSelectionCount + maxThumbnailSelectionCount)).
                title(getString(R.string.photo_selection)).
                positiveButtonText(getString(R.string.ok)).build().
                show(getFragmentManager(), "max_selection");
    }

    @Override
    public void onInvalidImageSelected(String mimeType) {
        if (!isActive()) {
            return;
        }
        AlertDialogFragment_.builder().
                message(getString(R.string.err_unsupported_mime_type, mimeType)).
                title(getString(R.string.photo_selection)).
                positiveButtonText(getString(R.string.ok)).build().
                show(getFragmentManager(), "invalid_selection");
    }

    /**
     * Stores the three limits and refreshes the title. It does not touch the adapter, whose limit
     * is set in initPhotoView.
     */
    public void setSelectionCount(int maxSelectionCountInBucket, int otherSelectionCount, int maxSelectionCount) {
        this.maxSelectionCountInBucket = maxSelectionCountInBucket;
        this.otherSelectionCount = otherSelectionCount;
        this.maxSelectionCount = maxSelectionCount;
        updateTitle();
    }

    private void updateSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
        updateTitle();
    }

    /**
     * Runs on the UI thread after DELAY_TIME_MIN. The limit alert appears only when
     * toggleSelectAll returns true, some limit is positive, and the bucket limit is below the
     * photo count. selectAllSuccess always follows, so the dialog is always dismissed.
     */
    @UiThread(delay = DELAY_TIME_MIN)
    protected void menuSelectAll() {
        if (photoRVAdapter.toggleSelectAll(false) && (otherSelectionCount + maxSelectionCountInBucket) > 0 && maxSelectionCountInBucket < photoRVAdapter.getItemCount() - 1) {
            onMaxSelectionExceeded(maxSelectionCountInBucket);
        }
        selectAllSuccess();
    }

    protected void selectAllSuccess() {
        // The callback may arrive after the fragment is no longer active, so the dialog and views
        // are then left untouched.
        if (!isActive()) {
            return;
        }
        if (dialog != null)
            dialog.cancel();

        rvImages.getAdapter().notifyDataSetChanged();
        photoRVAdapter.getPagerAdapter().notifyDataSetChanged();
    }

    private void closeImageOverlay() {
        // The overlay shrinks and fades out, then restores scale and alpha to 1 so the next
        // opening starts fully visible. Its listener is removed so later animations do not rerun
        // this end action.
        viewPager.animate().scaleX(0).scaleY(0).alpha(0).setListener(new Util.AnimatorListenerStub() {


            @Override
            public void onAnimationEnd(Animator animator) {
                viewPager.setVisibility(View.INVISIBLE);
                tvInfo.setVisibility(View.VISIBLE);
                fr_legal_text.setVisibility(View.VISIBLE);
                viewPager.setScaleX(1);
                viewPager.setScaleY(1);
                viewPager.setAlpha(1);
                viewPager.animate().setListener(null);
                updateButtons();
            }

        });
        // This is set right away rather than at animation end. updateButtons, which runs after the
        // animation, then sees no preview and can show the forward button again.
        indexLastImagePreview = -1;
    }

    public void updateButtons() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvInfo.getLayoutParams();
        tvInfo.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fr_legal_text.getLayoutParams();

        int selectedImages = selectionCount + otherSelectionCount;
        // When any photo is selected in any bucket, the legal text gets a bottom margin equal to
        // cta_button_height. Otherwise the margin is 0.
        params1.setMargins(0, 0, 0, selectedImages > 0 ? (int) getMainActivity().getResources().getDimension(R.dimen.cta_button_height) : 0);
        fr_legal_text.setLayoutParams(params1);

        // The forward button is only changed while no preview is open, because the overlay hides
        // it in onItemDoubleClicked.
        if (indexLastImagePreview == -1){
            btForward.setVisibility(selectionCount + otherSelectionCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A successful login needs no action here.
     */
    @Override
    @UiThread
    public void onLogInSuccess(ImageProvider imageProvider) {

    }

    @Override
    @UiThread
    public void onLogInCancel(ImageProvider imageProvider) {
        // Login callbacks can arrive after the fragment is no longer active, so toasts are skipped
        // in that case.
        if (!isActive()) {
            return;
        }
        Toast.makeText(getContext(), getString(R.string.login_cancelled), Toast.LENGTH_SHORT).show();
    }

    @Override
    @UiThread
    public void onLogInError(ImageProvider imageProvider, String error) {
        if (!isActive()) {
            return;
        }
        Toast.makeText(getContext(), getString(R.string.login_error, error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Navigation results from the provider are ignored here.
     */
    @Override
    public void onNavigationComplete(ImageProvider imageProvider) {

    }

    @Override
    public void onNavigationFailed(ImageProvider imageProvider, String message) {

    }
}
