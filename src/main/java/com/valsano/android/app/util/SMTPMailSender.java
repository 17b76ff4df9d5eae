/*
 * Sends a feedback email over SMTP with TLS from the first byte. The message lists app build
 * values, device and OS values, the cart's address, dispatch, payment and bonus fields, and
 * finally the user's message. sendPlaintextEmailAsync runs sendPlaintextEmail on a new thread and
 * only logs a failure, so callers get no result. The synchronous path connects, sends EHLO,
 * authenticates with PLAIN, sets the sender and recipient, and streams the message. Once
 * connected, it logs out and disconnects in a finally block.
 */
package com.valsano.android.app.util;

import android.os.Build;
import android.util.Log;

import com.valsano.android.app.BuildConfig;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.google.common.base.Joiner;

import java.io.IOException;
import java.io.Writer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.net.smtp.AuthenticatingSMTPClient;
import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;
import org.apache.commons.net.smtp.SimpleSMTPHeader;

public class SMTPMailSender {

    private static final String SMTP_HOST = "smtp.feedback-mail.example";
    private static final int PORT = 465;
    private static final String FROM = "app-feedback@feedback-mail.example";
    private static final String LOGIN = "app-feedback@feedback-mail.example";
    private static final String PASSWORD = "<SMTP_PASSWORD>";
    private static final String TO = "app-feedback@feedback-mail.example";
    private static final String SUBJECT = "Feedback aus der Android App";

    /**
     * Each call starts its own thread. Every exception is caught and logged, including a
     * NullPointerException from a null cart, and none reaches the caller.
     */
    public static void sendPlaintextEmailAsync(final String body, final Cart cart){
        new Thread() {
            @Override
            public void run() {
                try{
                    SMTPMailSender.sendPlaintextEmail(body, cart);
                }catch(Exception e){
                    Log.e(SMTPMailSender.class.getSimpleName(), "Could not send feedback email.", e);
                }
            }
        }.start();
    }

    /**
     * IOException covers connection, protocol and rejected-command failures. The three security
     * exceptions are the ones declared by the AUTH call.
     */
    public static void sendPlaintextEmail(String body, Cart cart) throws IOException,
            NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException{

            // Passing true for implicit wraps the socket in TLS before any SMTP traffic, as port
            // 465 expects, instead of upgrading later with STARTTLS.
            AuthenticatingSMTPClient smtpClient = new AuthenticatingSMTPClient("TLS", true);
            // The server's name is checked against its certificate: by the TLS endpoint check
            // where the platform has one (API 24), else by the platform's verifier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                smtpClient.setEndpointCheckingEnabled(true);
            } else {
                smtpClient.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }

            // The timeout is 10,000 ms. It must come before connect because it is applied when the
            // socket is opened.
            smtpClient.setDefaultTimeout(10000);

            smtpClient.connect(SMTP_HOST, PORT);

        // The try begins only after connect succeeds, so a failed connect propagates without any
        // logout attempt.
        try {
            smtpClient.ehlo("android photobook app");

            AuthenticatingSMTPClient authSMTPClient = smtpClient;

            // Each command returns false when the reply is not positive. checkReply throws for 4xx
            // and 5xx codes; with any other code, the method carries on to the next command.
            if(!authSMTPClient.auth(AuthenticatingSMTPClient.AUTH_METHOD.PLAIN, LOGIN, PASSWORD)){
                checkReply(authSMTPClient);
            }
            if(!authSMTPClient.setSender(FROM)){
                checkReply(authSMTPClient);
            }
            if(!authSMTPClient.addRecipient(TO)){
                checkReply(authSMTPClient);
            }
            // Sends DATA and returns a writer only when the server answers with a positive
            // intermediate reply; otherwise it returns null.
            Writer writer = authSMTPClient.sendMessageData();
            if(writer == null){
                throw new IOException("Failure to send the email " +
                        authSMTPClient.getReply() + " " +
                        Joiner.on("; ").skipNulls().join(authSMTPClient.getReplyStrings()));
            }else{
                // SimpleSMTPHeader writes the From, To and Subject lines followed by a blank line,
                // which separates the headers from the body lines below.
                writer.write(new SimpleSMTPHeader(FROM, TO, SUBJECT).toString());
                writer.write("# APP INFO #\n");
                writer.write("APPLICATION_ID: " + BuildConfig.APPLICATION_ID + "\n");
                writer.write("BUILD_TYPE: " + ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance().getApplicationContext()).currentConfig.buildType + "\n");
                writer.write("FLAVOR: " + BuildConfig.FLAVOR + "\n");
                writer.write("PORTAL_ID: " + ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance().getApplicationContext()).currentConfig.portalId + "\n");
                writer.write("VERSION_NAME: " + BuildConfig.VERSION_NAME + "\n");
                writer.write("VERSION_CODE: " + BuildConfig.VERSION_CODE + "\n");
                writer.write("\n");
                writer.write("# DEVICE INFO #\n");
                writer.write("MANUFACTURER: " + Build.MANUFACTURER + "\n");
                writer.write("MODEL: " + Build.MODEL + "\n");
                writer.write("\n");
                writer.write("# OS INFO #\n");
                writer.write("CODENAME: " + Build.VERSION.CODENAME + "\n");
                writer.write("SDK_INT: " + Build.VERSION.SDK_INT + "\n");
                writer.write("\n");
                writer.write("# ADDRESS #\n");
                // getAddress() is called once for each field. A null cart or address throws here,
                // after DATA has started, and the finally block still logs out.
                writer.write("TITLE: "+ cart.getAddress().getTitle() + " \n");
                writer.write("FIRST NAME: "+ cart.getAddress().getFirstname() + " \n");
                writer.write("LAST NAME: "+ cart.getAddress().getLastname() + " \n");
                writer.write("PHONE: "+ cart.getAddress().getPhone() + " \n");
                writer.write("E-MAIL: "+ cart.getAddress().getEmail() + " \n");
                writer.write("STREET: "+ cart.getAddress().getStreetWithoutHouseNumber() + " \n");
                writer.write("HOUSE NUMBER: "+ cart.getAddress().getHouseNumber() + " \n");
                writer.write("POST CODE: "+ cart.getAddress().getZip() + " \n");
                writer.write("CITY: "+ cart.getAddress().getCity() + " \n");
                writer.write("DISPATCH: "+ cart.getDispatchType() + " \n");
                writer.write("PAYMENT: " + cart.getPaymentInfo() + " \n");
                writer.write("BONUS NUMBER: " + cart.getBonusNumber() + " \n");
                writer.write("\n");
                writer.write("# USER MESSAGE #\n");
                writer.write(body);
                // Closing the writer ends the message with the terminating dot line.
                // completePendingCommand then reads the server's final reply to DATA.
                writer.close();

                if(!authSMTPClient.completePendingCommand()) // failure
                    throw new IOException("Failure to send the email " +
                            authSMTPClient.getReply() + " " +
                            Joiner.on("; ").skipNulls().join(authSMTPClient.getReplyStrings()));
                else
                    Log.i(SMTPMailSender.class.getSimpleName(), "Successfully sent feedback mail.");
            }
        }finally{
            try {
                // A logout failure is only logged, so it cannot replace an exception thrown above.
                // The inner finally runs disconnect even when logout fails.
                smtpClient.logout();
            } catch (IOException e) {
                Log.w(SMTPMailSender.class.getSimpleName(), "Could not log out from SMTP server.", e);
            } finally {
                smtpClient.disconnect();
            }
        }
    }

    /**
     * Throws only for transient 4xx or permanent 5xx reply codes. For example, a 535 reply to AUTH
     * throws "Permanent SMTP error" followed by the reply text. Any other code returns normally.
     */
    private static void checkReply(SMTPClient smtpClient) throws IOException {
        if(SMTPReply.isNegativeTransient(smtpClient.getReplyCode())) {
            throw new IOException("Transient SMTP error " +
                    smtpClient.getReply() + " " +
                    Joiner.on("; ").skipNulls().join(smtpClient.getReplyStrings()));
        }else if(SMTPReply.isNegativePermanent(smtpClient.getReplyCode())) {
            throw new IOException("Permanent SMTP error " +
                    smtpClient.getReply() + " " +
                    Joiner.on("; ").skipNulls().join(smtpClient.getReplyStrings()));
        }
    }
}
