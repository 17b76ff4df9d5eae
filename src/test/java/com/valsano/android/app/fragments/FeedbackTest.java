/*
 * Sends feedback through the app, checks the mail at a local mail server held by a class rule, and
 * checks where the app goes after feedback. The first test types a text made unique with nanoTime
 * and sends it. It then polls the server for up to 20 seconds through awaitMail until a mail
 * containing that text appears. The second test stores an order, broadcasts a finished upload so
 * the upload-finished screen shows, and checks that declining feedback leads to the start page.
 */
package com.valsano.android.app.fragments;

import static com.valsano.android.app.fragments.WebPagesTest.openFromDrawer;
import static com.valsano.android.app.fragments.WebPagesTest.shown;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.MailServerRule;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Order;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.service.UploadBroadcast;
import com.valsano.android.app.service.UploadStatus;

import org.junit.ClassRule;
import org.junit.Test;

/** Feedback from the drawer and after an upload, sent as mail to the mail server's stand-in. */
public class FeedbackTest extends AppTest {

    /**
     * The rule is static, so both tests share one server, and awaitMail matches on the unique text
     * instead of taking the latest mail.
     */
    @ClassRule
    public static final MailServerRule MAIL_SERVER = new MailServerRule();

    @Test
    public void feedbackFromTheDrawerReachesTheMailServerAndTheUserGoesOnToANewPhotobook() throws Exception {
        openFromDrawer(activity, R.string.nav_feedback);
        FeedBackFragment feedback = (FeedBackFragment) shown(activity);
        // nanoTime makes the text unique, so the mail found belongs to this run.
        String text = "Schöne App, Grüße " + System.nanoTime();
        ((TextView) feedback.getView().findViewById(R.id.email_body)).setText(text);
        feedback.getView().findViewById(R.id.btSend).performClick();
        idle();

        // After sending, the album list is shown and the setting recording that feedback was
        // presented is true.
        assertTrue(shown(activity) instanceof AlbumListFragment);
        assertTrue(new AppSettings_(activity).feedbackPresented().get());
        String mail = awaitMail(text);
        // Both envelope headers must come first and name the feedback address.
        assertTrue(mail, mail.startsWith("X-Envelope-From: app-feedback@feedback-mail.example\r\nX-Envelope-To: app-feedback@feedback-mail.example\r\n"));
        assertTrue(mail, mail.contains("Subject: Feedback aus der Android App") && mail.contains("PORTAL_ID: 4711"));
    }

    @Test
    public void skippingTheFeedbackAfterAnUploadLeadsToTheStartPageAsAsked() {
        // A stored order with a server id is in place before the broadcast.
        new Order().setServerId("ORD-123456").insert(PhotobookApp_.getInstance().getPhotobookDao().getDb());
        // The old status is a fresh UploadStatus and the new one is finished, so the broadcast
        // reports a change to a finished upload.
        UploadBroadcast.getInstance().broadcastUploadStatus(new UploadStatus(), new UploadStatus().finishUpload());
        idle();
        assertTrue(shown(activity) instanceof UploadFinishedFragment);

        activity.onBackPressed(); // the feedback screen is asked to go on to the start page
        idle();
        shown(activity).getView().findViewById(R.id.btNo).performClick();
        idle();

        assertTrue(shown(activity) instanceof StartpageFragment);
    }

    private static String awaitMail(String text) throws Exception {
        // Polls every 100 ms until 20 seconds have passed, and the sleep is the loop's update
        // step, so it runs after each pass over the mails.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (String mail : MAIL_SERVER.mails()) {
                if (mail.contains(text)) return mail;
            }
        }
        // fail throws an AssertionError, so the return below is never reached.
        fail("no mail with " + text);
        return null;
    }
}
