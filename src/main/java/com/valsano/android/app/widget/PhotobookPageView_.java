/*
 * Subclass of PhotobookPageView that reads the spinner rotation time from resources when it is
 * constructed and moves four view-updating calls onto the main thread. Every constructor runs
 * init_, which sets progressSpinnerRotateDurationSeconds while this instance's
 * OnViewChangedNotifier is the current one. The static build methods construct an instance and
 * call onFinishInflate at once, so a view made in code gets the same one-time notification as an
 * inflated one. initAsCoverForPhotobook, triggerBlurCoverBackground, setImage and loadResizedImage
 * each run the superclass method directly on the main looper's thread, and otherwise post it
 * through UiThreadExecutor with no delay.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotobookPageView_
  extends PhotobookPageView
  implements HasViews
{
  /**
   * Makes sure the notifier fires only once, even if build and the framework both call
   * onFinishInflate.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public PhotobookPageView_(Context context) {
    super(context);
    init_();
  }

  public PhotobookPageView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public PhotobookPageView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  /**
   * A view created in code is never passed through a layout inflater, so this method calls
   * onFinishInflate itself.
   */
  public static PhotobookPageView build(Context context) {
    PhotobookPageView_ instance = new PhotobookPageView_(context);
    instance.onFinishInflate();
    return instance;
  }

  public void onFinishInflate() {
    // Only the first call notifies. Later calls go straight to the superclass.
    if (false == alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // replaceNotifier makes this instance's notifier the current one and returns the notifier it
    // replaced. Putting that one back afterwards leaves the outer notifier as it was.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    {
      // This needs the Context that the super constructor stored, so it can only run after super.
      progressSpinnerRotateDurationSeconds = getContext().getResources().getInteger(R.integer.progress_spinner_rotate_duration_seconds);
    }
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @SuppressWarnings({
      "all",
      "unchecked"
  })
  public <T
      extends View> T internalFindViewById(int id) {
    // The cast is unchecked. A wrong T therefore shows up as a ClassCastException where the caller
    // assigns the result, not here.
    return ((T) findViewById(id));
  }

  public static PhotobookPageView build(Context context, AttributeSet attrs) {
    PhotobookPageView_ instance = new PhotobookPageView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static PhotobookPageView build(Context context, AttributeSet attrs, int defStyle) {
    PhotobookPageView_ instance = new PhotobookPageView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  public void initAsCoverForPhotobook(final Photobook photobook, final PhotobookImage coverImage) {
    // On the main thread the call runs synchronously. From any other thread it is queued with an
    // empty id and zero delay, so the caller returns before the work is done. The arguments are
    // final so that the Runnable can capture them.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.initAsCoverForPhotobook(photobook, coverImage);
    } else {
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          PhotobookPageView_.super.initAsCoverForPhotobook(photobook, coverImage);
        }
      }
      , 0);
    }
  }

  public void triggerBlurCoverBackground(final PhotobookImage img) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.triggerBlurCoverBackground(img);
    } else {
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          PhotobookPageView_.super.triggerBlurCoverBackground(img);
        }
      }
      , 0);
    }
  }

  public void setImage(final PhotobookImage photobookImage) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setImage(photobookImage);
    } else {
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          PhotobookPageView_.super.setImage(photobookImage);
        }
      }
      , 0);
    }
  }

  /**
   * Although this method is protected, it uses the same thread check, so calls from background
   * threads also run on the main thread.
   */
  protected void loadResizedImage() {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.loadResizedImage();
    } else {
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          PhotobookPageView_.super.loadResizedImage();
        }
      }
      , 0);
    }
  }

}
