/*
 * Declares a contract for types that can return a text description.
 */
package com.pelrezo.panostitch.c;

public interface Describable {
    String getDescription();
}
