/*
 * Reads the installed APK file from its end. findCentralDirOffset locates the end of central
 * directory record. readChannelJson checks the signing-block footer just before the central
 * directory and walks its ID-value pairs, and getChannelInfo parses the matching value as JSON.
 * Every read goes through read, which returns little-endian buffers as the ZIP format needs. A
 * malformed length gives null, not an exception, and getChannelInfo turns any remaining exception
 * into null as well.
 */
package com.jalrato.yhwq.walle;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel that the packer wrote into the APK Signing Block: the block stands just before
 * the ZIP central directory, and the pair with CHANNEL_BLOCK_ID holds UTF-8 JSON.
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /** The channel and extra info of the installed APK, or null when it carries none. */
    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readChannelJson(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> extraInfo = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                extraInfo.put(key, object.getString(key));
            }
            // remove() takes "channel" out of the map, so extraInfo keeps only the other keys.
            // Without that key, channel is null.
            String channel = extraInfo.remove("channel");
            return new ChannelInfo(channel, extraInfo);
        } catch (Exception e) {
            Log.d("yhwq", "getChannelInfo: " + e);
            return null;
        }
    }

    private static String readChannelJson(RandomAccessFile apk) throws IOException {
        long centralDirOffset = findCentralDirOffset(apk);
        // Below 24 there is no room for the footer; the -1 from findCentralDirOffset lands here
        // too.
        if (centralDirOffset < 24) {
            return null;
        }
        // The block ends with its size (uint64) and the 16-byte magic.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong();
        byte[] magic = new byte[16];
        footer.get(magic);
        // blockSize counts everything after the block's first size field, so the block spans
        // blockSize + 8 bytes. The upper bound keeps blockStart at 0 or above.
        if (!Arrays.equals(magic, BLOCK_MAGIC) || blockSize < 24 || blockSize > centralDirOffset - 8) {
            return null;
        }
        // The block: size (uint64), ID-value pairs, size, magic.
        long blockStart = centralDirOffset - blockSize - 8;
        ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
        // 12 bytes is the smallest pair: an 8-byte length plus a 4-byte ID.
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            // Each length covers the 4-byte ID plus the value, so it must be at least 4 and fit in
            // what is left. Otherwise the whole block is treated as malformed.
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Finds the end of central directory record from the back, past any ZIP comment. */
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long fileLength = apk.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        // The record is 22 bytes plus a comment of at most 0xffff bytes, so it must lie within
        // this tail.
        int tailLength = (int) Math.min(fileLength, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(apk, fileLength - tailLength, tailLength);
        for (int pos = tailLength - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE
                    && (tail.getShort(pos + 20) & 0xffff) == tailLength - EOCD_MIN_SIZE - pos) {
                // The offset is a uint32 at offset 16; the mask keeps values past 2 GB positive.
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
