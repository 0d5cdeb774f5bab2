/*
 * Builds a debug-report email on top of EmailSender. send prefixes the subject with the app name
 * and appends the package, version, Android release and device build fields to the body. It also
 * appends the first line of /proc/version and then extraInfo when that is non-null, before handing
 * off to the base send.
 */
package com.pelrezo.panostitch.d;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class DebugReportMailer extends EmailSender {
    private String extraInfo;

    public DebugReportMailer(Context context) {
        super(context);
    }

    @Override
    public void send() {
        // The subject becomes "[AppName]" when unset, or "[AppName] Crash" when set to "Crash".
        // Because send changes the fields in place, a second call prefixes the subject and appends
        // to the body again.
        if (subject == null) {
            subject = String.format("[%s]", MarketIntents.getAppName(context));
        } else {
            subject = String.format("[%s] %s", MarketIntents.getAppName(context), subject);
        }

        if (body == null) {
            body = "";
        }
        body += "\n\n---\n";
        body += String.format("Package : %s\n", context.getPackageName());
        body += String.format("Version : %s\n", MarketIntents.getVersionName(context));
        body += String.format("Android : %s\n\n", Build.VERSION.RELEASE);
        body += String.format("Model : %s (%s)\n", Build.MODEL, Build.MANUFACTURER);
        body += String.format("Board : %s\n", Build.BOARD);
        body += String.format("Device : %s\n", Build.DEVICE);
        body += String.format("Product : %s\n", Build.PRODUCT);
        body += String.format("Hardware : %s\n", Build.HARDWARE);

        // Kernel info is optional: a missing or unreadable /proc/version leaves it out of the
        // body.
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/version"));
            body += "\n" + reader.readLine() + "\n";
            reader.close();
        } catch (FileNotFoundException e) {
            // Suppress
        } catch (IOException e) {
            // Suppress
        }

        if (extraInfo != null)
            body += extraInfo;

        super.send();
    }
}
