/*
 * Builds a plain-text message and sends it over SMTP from an AsyncTask's background thread, so the
 * network I/O stays off the main thread; nothing is sent until the task is executed. Host, port
 * and From address are read from string resources in doInBackground. Failures are only logged and
 * nothing is reported back, since the task's result is always null.
 */
package com.bravitor.teerprediction.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bravitor.teerprediction.R;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails a text in the background over SMTP; the server and the sender are the settings
 * smtp_host, smtp_port and mail_sender.
 */
public class SendMail extends AsyncTask<Void, Void, Void> {
    private final String TAG = this.getClass().getSimpleName();
    private final Context context;
    private final String email, subject, message;

    public SendMail(Context context, String email, String subject, String message) {
        // Keeping the application context means a task that outlives its activity does not hold on
        // to that activity.
        this.context = context.getApplicationContext();
        this.email = email;
        this.subject = subject;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", context.getString(R.string.smtp_host));
        // Only host and port are set here; Session.getInstance takes every other setting from
        // JavaMail's defaults.
        properties.put("mail.smtp.port", context.getString(R.string.smtp_port));
        try {
            MimeMessage mimeMessage = new MimeMessage(Session.getInstance(properties));
            mimeMessage.setFrom(new InternetAddress(context.getString(R.string.mail_sender)));
            mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
            mimeMessage.setSubject(subject);
            mimeMessage.setText(message);
            Transport.send(mimeMessage);
        } catch (MessagingException e) {
            // A malformed address or an unreachable server also ends up here, because
            // AddressException is a MessagingException; the mail is logged with its recipient and
            // then dropped.
            Log.e(TAG, "Mail to " + email + " not sent", e);
        }
        return null;
    }
}
