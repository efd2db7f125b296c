// Stand-in for the path helper of the maning MNUpdateAPK library: where a downloaded apk is kept.
package com.maning.updatelibrary.utils;

import android.content.Context;

import java.io.File;

public class ApkUtils {
    public static String getApkPath(Context context, String fileName) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, fileName).getPath();
    }
}
