/*
 * Provides wall-clock seconds, a network check delegated to core.util.CommonUtils, and gzip
 * inflation of a whole byte array into memory.
 */
package cn.peltarex.sdk.device;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Network state and time in seconds (the logic is in core.util.CommonUtils and currentTimeSeconds),
 * and the gzip decompression of the online-config answer.
 */
public class CommonUtils {

    public static boolean isNetworkConnected(Context context) {
        return cn.peltarex.sdk.core.util.CommonUtils.isNetworkAvailable(context);
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms reads as 1 second.
        return System.currentTimeMillis() / 1000L;
    }

    public static long currentTime() {
        return currentTimeSeconds();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        // Input that is not gzip fails here with an IOException, before any output is produced.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads in 4096-byte chunks until read reports the end.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
