/*
 * Builds small APKs and points the application's sourceDir at them, then reads the channel the way
 * MainActivity does. v2getChannel looks for a pair with CHANNEL_ID inside an APK Signing Block
 * placed just before the ZIP central directory, and returns the "key" of its JSON. getChannel
 * reads the channel from a META-INF entry name. Every miss falls back to 10003346.
 */
package com.jalrato.yhwq.walle;

import static org.junit.Assert.assertEquals;

import com.jalrato.yhwq.BridgeTest;
import com.jalrato.yhwq.MainActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The packing channel, read from the installed APK as MainActivity reads it. */
public class ChannelTest extends BridgeTest {
    /**
     * The pair id that v2getChannel looks for.
     */
    private static final int CHANNEL_ID = 0x71777777;

    /** Installs a small APK: a ZIP with one entry and, before its central directory, the given signing block. */
    private void install(String entry, byte[] signingBlock) throws Exception {
        // A real ZIP with one one-byte entry and no archive comment.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(1);
            zip.closeEntry();
        }
        byte[] zip = bytes.toByteArray();
        ByteBuffer end = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // Without a comment, the end-of-central-directory record is the last 22 bytes. Its offset
        // 16 holds the central directory start, which moves forward by the block's length once the
        // block is inserted.
        int centralDir = end.getInt(zip.length - 22 + 16);
        end.putInt(zip.length - 22 + 16, centralDir + signingBlock.length);
        File apk = new File(activity.getCacheDir(), "base.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The order is entries, then the signing block, then the central directory and end
            // record. That puts the block directly before the directory it is found through.
            out.write(zip, 0, centralDir);
            out.write(signingBlock);
            out.write(zip, centralDir, zip.length - centralDir);
        }
        // MainActivity reads the APK at sourceDir, so it now reads this file.
        activity.getApplicationInfo().sourceDir = apk.getPath();
    }

    /** An APK Signing Block holding a signature-like pair, then the pair with id and value. */
    private static byte[] block(int id, String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        // Each pair is an 8-byte length, a 4-byte id and its value. The first pair is 8+4+3 = 15
        // bytes; for a 10-byte value the second is 8+4+10 = 22, so pairs is 37.
        int pairs = (8 + 4 + 3) + (8 + 4 + data.length);
        // The block is an 8-byte size, then the pairs, then 24 bytes: the size again and the
        // 16-byte magic. For 37 bytes of pairs that is 8+37+24 = 69 bytes, and both size fields
        // hold 61, which leaves out the first size field.
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 24).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(pairs + 24).putLong(4 + 3).putInt(0x7109871a).put(new byte[] { 9, 9, 9 });
        // The pair's length counts the id and the value but not the length field itself.
        block.putLong(4 + data.length).putInt(id).put(data);
        block.putLong(pairs + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        return block.array();
    }

    @Test
    public void v2ChannelIsTheKeyOfTheChannelPair() throws Exception {
        install("classes.dex", block(CHANNEL_ID, "{\"channel\":\"huawei\",\"key\":\"777\"}"));
        // The channel is the pair JSON's "key", not its "channel".
        assertEquals("777", MainActivity.v2getChannel());
    }

    @Test
    public void v2ChannelFallsBackToTheDefault() throws Exception {
        install("classes.dex", block(CHANNEL_ID, "{\"channel\":\"huawei\"}"));
        // A missing key, a pair under another id, and no block at all all give the default.
        assertEquals("10003346", MainActivity.v2getChannel());
        install("classes.dex", block(0x12345678, "{\"key\":\"777\"}"));
        assertEquals("10003346", MainActivity.v2getChannel());
        install("classes.dex", new byte[0]);
        assertEquals("10003346", MainActivity.v2getChannel());
    }

    @Test
    public void foxchannelEntryGivesTheChannel() throws Exception {
        // An entry named META-INF/foxchannel_ plus a suffix gives that suffix as the channel;
        // without one, getChannel returns the default.
        install("META-INF/foxchannel_abc_1", new byte[0]);
        assertEquals("abc_1", MainActivity.getChannel());
        install("classes.dex", new byte[0]);
        assertEquals("10003346", MainActivity.getChannel());
    }
}
