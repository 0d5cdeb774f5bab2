/*
 * Fixed, shared arrays of the read image types; jpg and jpeg carry the same signature length, and
 * the fallback has length 0.
 */
package com.pelrezo.panostitch.d;

/**
 * The image types the app reads, in the order they are matched; size is the length in bytes of
 * the type's file signature.
 */
class FileTypes {
    static final FileType[] supported = {
            new FileType("jpg", 3),
            new FileType("jpeg", 3),
            new FileType("png", 8),
    };

    static final FileType fallback = new FileType("", 0);
}
