/*
 * Image-file helpers for photos. One shrinks a picture in place to fit a pixel box and a kilobyte
 * budget. The other turns a file or media-store URI into a file path.
 */
package com.jalrato.yhwq;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalrato.yhwq.uikit.Tool;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Scales the image at path down, keeping its proportions, to fit in maxWidth x maxHeight
     * (never up), and writes it back to path as JPEG of at most maxKB kilobytes.
     */
    public static void scaleAndSaveImage(String path, int maxWidth, int maxHeight, int maxKB) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // The scale is the smaller side ratio, capped at 1 so small images keep their size:
        // 400x300 into 64x64 gives min(0.16, 0.213) = 0.16, hence 64x48.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max(1, …) keeps a very thin image from rounding a side down to 0 pixels. The
            // original bitmap is recycled once the scaled copy exists.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // Passing true lets Tool.bmpToByteArray recycle the bitmap. If even quality 10 is over
        // maxKB, those bytes are written anyway.
        byte[] data = Tool.bmpToByteArray(bitmap, true, maxKB * 1024);
        // The file is opened for writing only after the JPEG bytes are ready, so a failed decode
        // leaves it untouched.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    /** The file path behind a file: URI, or behind a content: URI through the media store; else null. */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A URI with no scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = { MediaStore.Images.ImageColumns.DATA };
            // try-with-resources closes the cursor. A null cursor or an empty result falls through
            // to null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                }
            }
        }
        return null;
    }
}
