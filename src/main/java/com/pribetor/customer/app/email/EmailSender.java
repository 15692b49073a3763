package com.pribetor.customer.app.email;

import com.pribetor.customer.app.utils.Constants;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * It's the sender of the app's mails: one plain-text mail over SMTP, from Constants.MAIL_FROM
 * through the server at Constants.MAIL_HOST and MAIL_PORT, without authentication. Sending blocks
 * until the server has taken the mail, so callers run it off the UI thread.
 */
public class EmailSender {

    private String to;

    /**
     * @param to is the recipient's address (a comma-separated list is also taken)
     */
    public void setTo(String to) {
        this.to = to;
    }

    /**
     * It's sending the mail to the recipient set by setTo.
     *
     * @param subject is the subject
     * @param body    is the plain-text body
     * @throws Exception when an address is not valid or the server refuses
     *                   or can't be reached
     */
    public void sendMail(String subject, String body) throws Exception {
        Properties properties = new Properties();
        properties.put("mail.transport.protocol", "smtp");
        properties.put("mail.smtp.host", Constants.MAIL_HOST);
        properties.put("mail.smtp.port", String.valueOf(Constants.MAIL_PORT));
        properties.put("mail.smtp.auth", "false");
        Session session = Session.getInstance(properties);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(Constants.MAIL_FROM));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        message.setSentDate(new Date());
        Transport.send(message);
    }
}
