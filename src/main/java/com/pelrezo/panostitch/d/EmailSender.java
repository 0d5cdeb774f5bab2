/*
 * Composes an ACTION_SEND intent from optional recipients, subject, body and attachment, and
 * starts it from the stored context. Subclasses can fill the protected fields before calling send.
 */
package com.pelrezo.panostitch.d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailSender {
    protected Context context;
    protected String [] recipients;
    protected String subject;
    protected String body;
    protected Uri attachment;

    public EmailSender(Context context) {
        this.context = context;
    }

    public void send() {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("plain/text");

        // Each extra is added only when its field is non-null, so unset fields are left out of the
        // intent.
        if (recipients != null)
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);

        if (subject != null)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (body != null)
            intent.putExtra(Intent.EXTRA_TEXT, body);

        if (attachment != null)
            intent.putExtra(Intent.EXTRA_STREAM, attachment);

        context.startActivity(intent);
    }

    public void setRecipients(String [] recipients) {
        this.recipients = recipients;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
