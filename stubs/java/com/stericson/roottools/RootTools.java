// Stand-in for com.stericson.roottools.RootTools (root detection library, not in Maven Central): looks for an su binary where Android puts it.
package com.stericson.roottools;

import java.io.File;

public final class RootTools {

    /** Android system folders that hold su on a rooted device (the host's own PATH is not searched). */
    private static final String[] SU_FOLDERS = {
            "/sbin/", "/system/bin/", "/system/xbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
            "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"
    };

    private RootTools() {
    }

    /** True when an su binary is present on the device. */
    public static boolean isRootAvailable() {
        for (String folder : SU_FOLDERS) {
            if (new File(folder, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
