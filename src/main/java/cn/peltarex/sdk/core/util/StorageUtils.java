package cn.peltarex.sdk.core.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the SDK's log file goes: the external storage directory, or "" when there is none.
 */
public class StorageUtils {

    public static String getLogDirectory() {
        File directory = Environment.getExternalStorageDirectory();
        // Empty when the platform reports no external storage directory.
        return directory == null ? "" : directory.getAbsolutePath();
    }
}
