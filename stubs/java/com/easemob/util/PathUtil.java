// Stand-in for the Easemob chat SDK 2.x, written for this app: gives the folders for downloaded
// voice clips and images, "voice" and "image" folders under the system temp dir instead of the
// SDK's per-user storage.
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
        return folder("voice");
    }

    public File getImagePath() {
        return folder("image");
    }

    private static File folder(String name) {
        File dir = new File(System.getProperty("java.io.tmpdir"), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
