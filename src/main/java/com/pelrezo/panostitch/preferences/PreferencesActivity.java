/*
 * Shows the settings screen inflated from R.xml.preferences; the framework saves its changes to
 * the default shared preferences that Prefs reads.
 */
package com.pelrezo.panostitch.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pelrezo.panostitch.demo.R;

public class PreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
