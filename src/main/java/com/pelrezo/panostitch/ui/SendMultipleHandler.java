/*
 * Takes an intent carrying a list of image URIs, sends a copy to the panorama service with the
 * action ACTION_NEW, then opens the main screen and closes itself.
 */
package com.pelrezo.panostitch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelrezo.panostitch.PanoramaService_;
import com.pelrezo.panostitch.demo.R;

import java.util.ArrayList;

public class SendMultipleHandler extends Activity
{

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.empty);

        // Throws if the launching intent has no stream list, ending onCreate before the main
        // screen opens.
        forwardToService(this, getIntent());


        startActivity(MainActivity_.newBuilder(this).get());
        finish();

    }


    public static void forwardToService(Context context, Intent intent)
    {
        if(intent == null)
        {
            throw new IllegalArgumentException("null intent");
        }

        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if(imageUris == null)
        {
            throw new IllegalArgumentException("no EXTRA_STREAM provided");
        }

        // The copy keeps every extra, including the URI list; only the action and the target class
        // change.
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setAction("ACTION_NEW");
        // Targets the service explicitly by class name within this app's package.
        serviceIntent.setClassName(context, PanoramaService_.class.getName());

        context.startService(serviceIntent);
    }
}
