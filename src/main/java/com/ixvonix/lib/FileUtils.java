package com.ixvonix.lib;

import java.io.File;

/** Checks on the pictures' local files (previews, contours, saved GIFs). */
public final class FileUtils {
    private FileUtils() {
    }

    /** Whether a file stands at the path; false for a null or empty path. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
