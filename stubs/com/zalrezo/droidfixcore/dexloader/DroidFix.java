// Stand-in for the hot-fix loader (not served): dex loading can't run on this JVM, so installPatch only records the
// patch file it was given, when that file exists.
package com.zalrezo.droidfixcore.dexloader;

import android.content.Context;

import java.io.File;

public class DroidFix {
    private static File installedPatch;

    public static synchronized void installPatch(Context context, File patchFile) {
        if (patchFile.isFile()) {
            installedPatch = patchFile;
        }
    }

    public static synchronized File getInstalledPatch() {
        return installedPatch;
    }
}
