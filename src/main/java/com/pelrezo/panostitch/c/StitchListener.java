/*
 * Callback that receives status and error messages as plain text.
 */
package com.pelrezo.panostitch.c;

public interface StitchListener {

    void onStatus(String text);

    void onError(String text);
}
