// Stand-in for the Easemob chat SDK 2.x, written for this app: gives the folder for downloaded
// voice clips, a "voice" folder under the system temp dir instead of the SDK's per-user storage.
package com.easemob.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getVoicePath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "voice");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
