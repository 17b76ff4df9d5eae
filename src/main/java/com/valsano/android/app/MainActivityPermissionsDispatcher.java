/*
 * Guards three activity actions behind the storage-write runtime permission. Each
 * WithPermissionCheck method runs the action at once when the permission is already held.
 * Otherwise it hands the activity a request object for its rationale, or asks the system directly
 * under a request code of its own. The activity passes the system's answer to
 * onRequestPermissionsResult, which matches the code and runs the action again on a grant. The
 * web-page action needs arguments that the answer does not carry, so they are kept in a static
 * pending request between the ask and the answer.
 */
package com.valsano.android.app;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.valsano.android.app.model.ClientConfigHolder;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

    private static final String[] PERMISSION_CREATENEWPHOTOBOOK = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Request codes 0, 1 and 2 must stay distinct, because onRequestPermissionsResult tells the
     * three actions apart only by this number.
     */
    private static final int REQUEST_CREATENEWPHOTOBOOK = 0;

    private static final String[] PERMISSION_ONPHOTOBOOKPAGERCONTAINER = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_ONPHOTOBOOKPAGERCONTAINER = 1;

    private static final String[] PERMISSION_SHOWWEBFRAGMENT = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_SHOWWEBFRAGMENT = 2;

    /**
     * Holds at most one web-page request. A second ask before the answer replaces the first, so
     * the answer runs the newest title and URL type. It is cleared after every answer for code 2.
     */
    private static GrantableRequest PENDING_SHOWWEBFRAGMENT;

    private MainActivityPermissionsDispatcher() {
    }

    static void showWebFragmentWithPermissionCheck(MainActivity target, int titleResId, ClientConfigHolder.UrlType urlType) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWWEBFRAGMENT)) {
            target.showWebFragment(titleResId, urlType);
        } else {
            // Stored before either branch, so both the rationale's proceed path and a direct
            // system answer later find the title and URL type here.
            MainActivityPermissionsDispatcher.PENDING_SHOWWEBFRAGMENT = new MainActivityShowWebFragmentPermissionRequest(target, titleResId, urlType);
            // True when the user refused before but can still be asked. The rationale then decides
            // through the request object whether to ask again (proceed) or give up (cancel).
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWEBFRAGMENT)) {
                target.showRationale(MainActivityPermissionsDispatcher.PENDING_SHOWWEBFRAGMENT);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWWEBFRAGMENT, REQUEST_SHOWWEBFRAGMENT);
            }
        }
    }

    static void createNewPhotobookWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CREATENEWPHOTOBOOK)) {
            target.createNewPhotobook();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CREATENEWPHOTOBOOK)) {
            target.showRationale(new MainActivityCreateNewPhotobookPermissionRequest(target));
        } else {
            // The answer comes back asynchronously through the activity's
            // onRequestPermissionsResult with code 0.
            ActivityCompat.requestPermissions(target, PERMISSION_CREATENEWPHOTOBOOK, REQUEST_CREATENEWPHOTOBOOK);
        }
    }

    static void onPhotobookPagerContainerWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPHOTOBOOKPAGERCONTAINER)) {
            target.onPhotobookPagerContainer();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPHOTOBOOKPAGERCONTAINER)) {
            target.showRationale(new MainActivityOnPhotobookPagerContainerPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPHOTOBOOKPAGERCONTAINER, REQUEST_ONPHOTOBOOKPAGERCONTAINER);
        }
    }

    /**
     * Receives both the system's answer and the refusal that a request object's cancel produces.
     * Codes it does not know fall to default and are ignored, which leaves room for other requests
     * the activity makes.
     */
    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CREATENEWPHOTOBOOK:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.createNewPhotobook();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CREATENEWPHOTOBOOK)) {
                    target.showPermissionDialog();
                }
                break;
            case REQUEST_ONPHOTOBOOKPAGERCONTAINER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPhotobookPagerContainer();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPHOTOBOOKPAGERCONTAINER)) {
                    target.showPermissionDialog();
                }
                break;
            case REQUEST_SHOWWEBFRAGMENT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Guards against an answer that arrives with no stored request; the action is
                    // then not run.
                    if (MainActivityPermissionsDispatcher.PENDING_SHOWWEBFRAGMENT != null) {
                        MainActivityPermissionsDispatcher.PENDING_SHOWWEBFRAGMENT.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWEBFRAGMENT)) {
                    target.showPermissionDialog();
                }
                // Cleared on grant and refusal alike, so a later answer can never reuse an older
                // request's arguments.
                MainActivityPermissionsDispatcher.PENDING_SHOWWEBFRAGMENT = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a rationale dialog that outlives it does not keep it in memory.
     * proceed and cancel do nothing once it has been collected. cancel answers as a refusal does,
     * so the next call checks the permission again.
     */
    private static final class MainActivityCreateNewPhotobookPermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityCreateNewPhotobookPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<MainActivity>(target);
        }

        @Override
        public void proceed() {
            // The referent is gone once the activity has been collected, and asking then would
            // have no activity to report to.
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CREATENEWPHOTOBOOK, REQUEST_CREATENEWPHOTOBOOK);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            // Feeds a refusal through the activity's result handler, the same entry the system
            // uses. This lets the activity reset its own state and the dispatcher take its refusal
            // branch.
            target.onRequestPermissionsResult(REQUEST_CREATENEWPHOTOBOOK, PERMISSION_CREATENEWPHOTOBOOK, new int[] {PackageManager.PERMISSION_DENIED});
        }
    }

    /**
     * Same weak-reference pattern as the request above, for request code 1.
     */
    private static final class MainActivityOnPhotobookPagerContainerPermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityOnPhotobookPagerContainerPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<MainActivity>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONPHOTOBOOKPAGERCONTAINER, REQUEST_ONPHOTOBOOKPAGERCONTAINER);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.onRequestPermissionsResult(REQUEST_ONPHOTOBOOKPAGERCONTAINER, PERMISSION_ONPHOTOBOOKPAGERCONTAINER, new int[] {PackageManager.PERMISSION_DENIED});
        }
    }

    /**
     * Adds grant, which the dispatcher calls after a system grant to run the action with the title
     * and URL type captured at the ask.
     */
    private static final class MainActivityShowWebFragmentPermissionRequest implements GrantableRequest {
        private final WeakReference<MainActivity> weakTarget;

        private final int titleResId;

        private final ClientConfigHolder.UrlType urlType;

        private MainActivityShowWebFragmentPermissionRequest(MainActivity target, int titleResId, ClientConfigHolder.UrlType urlType) {
            this.weakTarget = new WeakReference<MainActivity>(target);
            this.titleResId = titleResId;
            this.urlType = urlType;
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWWEBFRAGMENT, REQUEST_SHOWWEBFRAGMENT);
        }

        @Override
        public void grant() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.showWebFragment(titleResId, urlType);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.onRequestPermissionsResult(REQUEST_SHOWWEBFRAGMENT, PERMISSION_SHOWWEBFRAGMENT, new int[] {PackageManager.PERMISSION_DENIED});
        }
    }
}
