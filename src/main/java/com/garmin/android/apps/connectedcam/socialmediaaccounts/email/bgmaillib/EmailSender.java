package com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib;

import android.content.Context;
import android.content.Intent;

import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailUtils;
import com.google.api.client.auth.oauth2.Credential;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One signed-in connection to an SMTP server, made by BackgroundMail's login task. The
 * constructors connect and sign in (they block, so they run off the main thread) and throw when
 * the server is unreachable or refuses the account. Each sendMail reports its result with a
 * BackgroundMail.BROADCAST_INTENT_EMAIL broadcast that names the image it was sent for.
 */
public class EmailSender {

    /** The image path a send result broadcast is about. */
    public static final String BROADCAST_EXTRA_IMG_PATH = "email_intent_extra_img_path";
    /** Account types as the e-mail screens store them: 1 is Gmail, 2 Outlook, 0 plain SMTP. */
    private static final int TYPE_GMAIL = 1;

    private final Context mContext;
    private final Session mSession;
    private final Transport mTransport;
    private Multipart mMultipart = new MimeMultipart();
    private boolean mIsConnected;

    /**
     * Signs in with the address and password, e.g. on "smtp.example.com" port "587".
     */
    public EmailSender(Context context, String user, String password, String mailhost, String port)
            throws MessagingException {
        this(context, user, password, mailhost, Integer.parseInt(port), (String) null);
    }

    /**
     * Signs in to the account's provider (TYPE_GMAIL or Outlook) with the OAuth2 access token.
     */
    public EmailSender(Context context, String user, String password, String mailhost, int type,
                       Credential credential) throws MessagingException {
        this(context, user, credential.getAccessToken(), serverOf(type)[0],
                Integer.parseInt(serverOf(type)[1]), "XOAUTH2");
    }

    private EmailSender(Context context, String user, String password, String host, int port,
                        String mechanism) throws MessagingException {
        mContext = context.getApplicationContext();
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.connectiontimeout", "20000");
        props.put("mail.smtp.timeout", "20000");
        if (mechanism != null) {
            props.put("mail.smtp.auth.mechanisms", mechanism);
        }
        mSession = Session.getInstance(props);
        mTransport = mSession.getTransport("smtp");
        mTransport.connect(host, port, user, password);
        mIsConnected = true;
    }

    private static String[] serverOf(int type) {
        return (type == TYPE_GMAIL ? EmailUtils.GMAIL_SMTP : EmailUtils.OUTLOOK_SMTP).split(":");
    }

    public boolean isMailServerConnected() {
        return mIsConnected;
    }

    public synchronized void close() {
        mIsConnected = false;
        try {
            mTransport.close();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the file to the next mail that sendMail sends.
     */
    public synchronized void addAttachment(String filename) throws MessagingException {
        MimeBodyPart part = new MimeBodyPart();
        try {
            part.attachFile(new File(filename));
        } catch (IOException e) {
            throw new MessagingException("cannot attach " + filename, e);
        }
        mMultipart.addBodyPart(part);
    }

    /**
     * Sends the body with the attachments added since the last mail to the comma-separated
     * recipients, then reports the result for the image originImg.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients,
                                      String originImg) throws MessagingException {
        try {
            MimeMessage message = new MimeMessage(mSession);
            message.setFrom(new InternetAddress(sender));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
            message.setSubject(subject);
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body);
            mMultipart.addBodyPart(text, 0);
            message.setContent(mMultipart);
            if (!mTransport.isConnected()) { // the server dropped it, or the last send failed
                mTransport.connect(); // signs in again as the constructor did
            }
            mTransport.sendMessage(message, message.getAllRecipients());
            broadcastResult(BackgroundMail.BROADCAST_EXTRA_EMAIL_SEND_SUCCESSFUL, originImg);
        } catch (MessagingException e) {
            broadcastResult(BackgroundMail.BROADCAST_EXTRA_EMAIL_SEND_FAIL, originImg);
            throw e;
        } finally {
            mMultipart = new MimeMultipart();
        }
    }

    private void broadcastResult(String result, String imgPath) {
        Intent intent = new Intent(BackgroundMail.BROADCAST_INTENT_EMAIL);
        intent.putExtra(BackgroundMail.BROADCAST_EXTRA, result);
        intent.putExtra(BROADCAST_EXTRA_IMG_PATH, imgPath);
        mContext.sendBroadcast(intent);
    }
}
