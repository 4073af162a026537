/*
 * Checks _SaveImageToGallery against a real PNG and against bytes that are not an image. A
 * decodable file is scaled and recompressed in its own path to fit a width and a size in
 * kilobytes, then listed in the media store. A file that will not decode is left byte for byte as
 * it was. In both cases sent() stays empty.
 */
package com.jalrato.yhwq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

/** Saving to the gallery; real decoding and the media store's insert need native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageTest extends BridgeTest {
    @Test
    public void imageIsScaledInPlaceWithinSizeAndKilobytes() throws Exception {
        // Seeded random noise is opaque because of the OR with 0xff000000, and PNG can barely
        // compress it. That keeps a 1600x800 image far above 40 KB, so the size limit really has
        // to do work.
        Bitmap noise = Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 1600; x++) {
                noise.setPixel(x, y, random.nextInt() | 0xff000000);
            }
        }
        File image = new File(activity.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The target width is 400 and the limit 40 KB. Scaling 1600x800 to a width of 400 keeps
        // the 2:1 ratio, so the height comes out as 200.
        activity._SaveImageToGallery(image.getPath(), "board", 400, 40);
        Bitmap saved = BitmapFactory.decodeFile(image.getPath());
        assertEquals(400, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // The kilobyte argument counts 1024 bytes, so 40 allows at most 40960 bytes.
        assertTrue(image.length() <= 40 * 1024);
        try (Cursor gallery = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
            assertEquals(1, gallery.getCount());
            gallery.moveToFirst();
            // A gallery row alone is not enough: its DATA column must name a file that exists.
            assertTrue(new File(gallery.getString(0)).isFile());
        }
        assertTrue(sent().isEmpty());
    }

    @Test
    public void anUndecodableFileIsLeftAsItWas() throws Exception {
        File notImage = new File(activity.getCacheDir(), "notes.png");
        Files.write(notImage.toPath(), new byte[] { 1, 2, 3 });
        activity._SaveImageToGallery(notImage.getPath(), "notes", 400, 40);
        // The three bytes are still there, so a failed decode never rewrites or truncates the
        // source.
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(notImage.toPath()));
        assertTrue(sent().isEmpty());
    }
}
