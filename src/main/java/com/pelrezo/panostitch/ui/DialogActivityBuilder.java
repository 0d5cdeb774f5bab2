/*
 * Wraps one explicit intent for DialogActivity_; get returns that same instance every time, so
 * edits to it persist.
 */
package com.pelrezo.panostitch.ui;

import android.content.Context;
import android.content.Intent;

public class DialogActivityBuilder {
    private final Intent intent;

    DialogActivityBuilder(Context context) {
        intent = new Intent(context, DialogActivity_.class);
    }

    public Intent get() {
        return intent;
    }
}
