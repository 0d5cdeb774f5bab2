/*
 * Resolves image Uris to file paths and decodes downscaled bitmaps. getBitmapOptions reads only
 * the image bounds, and decodeSampled reuses those options with a sample size from BitmapUtils so
 * the decode fits within a maximum width and height.
 */
package com.pelrezo.panostitch.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.MediaColumns;

import com.mbfg.gallery3d.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

public class UriUtils extends BitmapUtils {

  public static String getFilePath(Context ctx, Uri uri) {
    String filePath = null;
    // File-scheme Uris give their path directly. Others query the content resolver's DATA column
    // and return null when the cursor is null or empty.
    if (uri.getScheme().startsWith("file"))
      filePath = uri.getPath();
    else {
      Cursor c = ctx.getContentResolver().query(uri, new String[] { MediaColumns.DATA }, null, null, null);
      if (c != null) {
        if (c.moveToFirst()) {
          filePath = c.getString(c.getColumnIndexOrThrow(MediaColumns.DATA));
        }
        c.close();
      }
    }
    return filePath;
  }

  @SuppressLint("NewApi")
  public static BitmapFactory.Options getBitmapOptions(Context context, Uri imageUri) throws IOException {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // A bounds-only decode fills outWidth and outHeight without allocating pixels; the returned
    // bitmap is null and is ignored.
    options.inJustDecodeBounds = true;
    options.inPurgeable = true;
    options.inSampleSize = 1;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      options.inMutable = false;
    try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
      BitmapFactory.decodeStream(in, null, options);
    }
    return options;
  }

  public static Bitmap decodeSampled(Context context, Uri imageUri, int maxWidth, int maxHeight) throws IOException {
    BitmapFactory.Options options = getBitmapOptions(context, imageUri);
    options.inJustDecodeBounds = false;
    options.inSampleSize = BitmapUtils.computeSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
    // A second stream is opened because the bounds pass consumed and closed the first one.
    try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
      return BitmapFactory.decodeStream(in, null, options);
    }
  }

}
