/*
 * Wraps one explicit intent for MainActivity_; get returns that same instance every time, so edits
 * to it persist.
 */
package com.pelrezo.panostitch.ui;

import android.content.Context;
import android.content.Intent;

public class MainActivityBuilder {
    private final Intent intent;

    MainActivityBuilder(Context context) {
        intent = new Intent(context, MainActivity_.class);
    }

    public Intent get() {
        return intent;
    }
}
