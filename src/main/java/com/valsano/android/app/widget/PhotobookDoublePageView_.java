/*
 * Extends PhotobookDoublePageView by filling its child-view fields and click handlers and
 * supplying its RenderscriptHolder through the AndroidAnnotations runtime. Each constructor runs
 * init_, which registers this view with its own notifier and assigns holder. The first
 * onFinishInflate, from the layout inflater or from a build method, then triggers onViewChanged to
 * look up the children. loadImagesIntoViews is overridden so the parent's image loading always
 * runs on the main thread.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.util.RenderscriptHolder_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotobookDoublePageView_
  extends PhotobookDoublePageView
  implements HasViews, OnViewChangedListener
{

  /**
   * Makes sure the child lookup in onViewChanged runs at most once per instance, even if
   * onFinishInflate is called again.
   */
  private boolean alreadyInflated_ = false;

  /**
   * Per-instance notifier, so the listener registered in init_ hears only this view's inflation.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public PhotobookDoublePageView_(Context context) {
    super(context);
    init_();
  }

  public PhotobookDoublePageView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public PhotobookDoublePageView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  /**
   * A view built in code is not passed through the inflater, so onFinishInflate is called here to
   * run the child lookup before the instance is returned.
   */
  public static PhotobookDoublePageView build(Context context) {
    PhotobookDoublePageView_ instance = new PhotobookDoublePageView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The flag is set before notifying, so a second call skips straight to the parent's
    // onFinishInflate.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // replaceNotifier installs this view's notifier globally and returns the old one. Restoring it
    // afterwards keeps registrations made by other views from landing on this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    holder = RenderscriptHolder_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Unchecked cast: asking for the wrong T only fails, with ClassCastException, where the caller
   * uses the result.
   */
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static PhotobookDoublePageView build(Context context, AttributeSet attrs) {
    PhotobookDoublePageView_ instance = new PhotobookDoublePageView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static PhotobookDoublePageView build(Context context, AttributeSet attrs, int defStyle) {
    PhotobookDoublePageView_ instance = new PhotobookDoublePageView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Any id that is not found leaves its field null, and the matching listener is skipped. Both
   * page views get their own handlers, and all four plus views call plusClicked.
   */
  public void onViewChanged(HasViews hasViews) {
    View plusImageCardLeft = hasViews.internalFindViewById(R.id.ibPlusLeft);
    View plusImageCardRight = hasViews.internalFindViewById(R.id.ibPlusRight);
    // These casts throw ClassCastException if the id belongs to a view of another type.
    ppPageLeft = ((PhotobookPageView) hasViews.internalFindViewById(R.id.ppPageLeft));
    ppPageRight = ((PhotobookPageView) hasViews.internalFindViewById(R.id.ppPageRight));
    tvLeft = ((TextView) hasViews.internalFindViewById(R.id.tvLeft));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tvRight));
    ivBlurBackground = ((DoublePageBlurBackground) hasViews.internalFindViewById(R.id.ivBlurBackground));
    rlPlusRight = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPlusRight));
    rlPlusLeft = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPlusLeft));
    if (ppPageLeft != null) {
      ppPageLeft.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ppPageLeftClicked();
        }
      });
    }
    if (ppPageRight != null) {
      ppPageRight.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ppPageRightClicked();
        }
      });
    }
    if (rlPlusLeft != null) {
      rlPlusLeft.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          plusClicked();
        }
      });
    }
    if (plusImageCardLeft != null) {
      plusImageCardLeft.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          plusClicked();
        }
      });
    }
    if (rlPlusRight != null) {
      rlPlusRight.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          plusClicked();
        }
      });
    }
    if (plusImageCardRight != null) {
      plusImageCardRight.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          plusClicked();
        }
      });
    }
  }

  /**
   * On the main thread the parent runs synchronously. Elsewhere the work is posted with an empty
   * id and no delay, so the call returns before the images are loaded.
   */
  protected void loadImagesIntoViews() {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.loadImagesIntoViews();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          // The qualified super is needed because a bare super inside the anonymous Runnable would
          // refer to Object, not the parent view.
          PhotobookDoublePageView_.super.loadImagesIntoViews();
        }
      }, 0L);
    }
  }
}
