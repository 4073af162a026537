/*
 * Byte-size helpers: text length in UTF-8 bytes checked against a limit, and JPEG encoding under a
 * size budget.
 */
package com.jalrato.yhwq.uikit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Tool {
    /** The text's length in UTF-8 bytes; throws when it is past maxBytes. */
    public static int byteToLength(String text, int maxBytes) {
        // Counts encoded bytes, not chars: "ab中" is 5 bytes, so a maxBytes of 4 throws.
        int length = text.getBytes(StandardCharsets.UTF_8).length;
        if (length > maxBytes) {
            throw new IllegalArgumentException("text is " + length + " bytes, over " + maxBytes);
        }
        return length;
    }

    public static Bitmap byteToBitmap(byte[] data) {
        // BitmapFactory returns null for data it cannot decode, and null data throws here.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The bitmap as JPEG, its quality lowered step by step until it is at most maxBytes. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int maxBytes) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // At most ten encodings, at quality 100, 90, … down to 10. At 10 the loop stops even if
        // the output is still over maxBytes.
        while (output.size() > maxBytes && quality > 10) {
            quality -= 10;
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // Once recycled, bmp must not be used again by the caller.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
