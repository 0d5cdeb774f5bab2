/*
 * Runs the welcome screen. It fills the slider with one slide per entry of slides_drawable and
 * shows overlap tips before opening the image picker. It then forwards the picked result with the
 * auto-crop, max-features and resolution preferences. titles, subtitles and slider are not set
 * here, so a subclass must assign them before onActivityCreated, as WelcomeScreenFragment does.
 */
package com.pelrezo.panostitch.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.pelrezo.panostitch.App;
import com.pelrezo.panostitch.c.Describable;
import com.pelrezo.panostitch.d.ButtonCountdown;
import com.pelrezo.panostitch.d.Dialogs;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.preferences.PreferencesActivity;
import com.pelrezo.panostitch.preferences.Prefs;

public class WelcomeFragment extends Fragment implements Describable {

    /**
     * Indexed in step with slides_drawable, so each array needs at least as many entries as that
     * one.
     */
    String[] titles;
    String[] subtitles;

    protected SliderFragment slider;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TypedArray drawables = getActivity().getResources().obtainTypedArray(R.array.slides_drawable);
        // For example, three drawables add slides 0 to 2 using titles[0..2] and subtitles[0..2].
        // An entry that is not a resource gives id -1.
        for (int i = 0; i < drawables.length(); i ++) {
            slider.addSlide(
                    drawables.getResourceId(i, -1),
                    titles[i],
                    subtitles[i]
            );
        }
        // The TypedArray must be recycled once it has been read.
        drawables.recycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick is forwarded. The preferences are read at this point, so the
        // values current when the picker returns travel with the intent.
        if (resultCode == FragmentActivity.RESULT_OK) {
            data.putExtra("EXTRA_AUTO_CROP", Prefs.getAutoCrop());
            data.putExtra("EXTRA_MAX_FEATURES", Prefs.getMaxFeatures());
            data.putExtra("EXTRA_RESOLUTION", Prefs.getResolution());
            SendMultipleHandler.forwardToService(getActivity(), data);
        }
    }

    /**
     * Show the user some tips before launching Gallery
     */
    protected void showTipsAndPick() {
        // Build the picker intent
        final Runnable pickImage = new PickImageRunnable(this);

        // Optionally inform the user about tips
        final String message = getString(R.string.message_tips_overlap);
        // The key is the hashcode of the message
        boolean avoidDialog = Prefs.getBoolean(
                String.valueOf(message.hashCode()), false
        );
        // The dialog is skipped only after the user has ticked the checkbox for this exact message
        // text.
        if (avoidDialog) {
            pickImage.run();
        } else {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View content = inflater.inflate(R.layout.dialog_activity_bigicon, null);
            // The checkbox is hidden in the layout by default; OverlapTipsClickListener reads it
            // when the button is pressed.
            final CheckBox checkBox = content.findViewById(R.id.checkBox);
            checkBox.setVisibility(View.VISIBLE);

            AlertDialog dialog = Dialogs.buildViewDialog(getActivity(), content, "Tips", message, R.drawable.overlap)
                    .setPositiveButton(R.string.button_understood, new OverlapTipsClickListener(this, pickImage, checkBox, message))
                    .create();
            dialog.show();
            // Disable the button and start the countdown
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(false);
                ButtonCountdown countdown = new ButtonCountdown(button, 6);
                countdown.run();
            }
        }

    }

    protected void openSettings() {
        Intent intent = new Intent(getActivity(), PreferencesActivity.class);
        startActivity(intent);
    }

    @Override
    public String getDescription() {
        return App.getInstance().getString(R.string.title_welcome_page);
    }

}
