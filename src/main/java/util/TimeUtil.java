package util;

import java.io.File;

/**
 * File times of the log facade.
 */
public class TimeUtil {

    /** The file's last-modified time, 0 when it does not exist. */
    public static long lastModified(String path) {
        // File.lastModified also returns 0 when the time cannot be read.
        return new File(path).lastModified();
    }
}
