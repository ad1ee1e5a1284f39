/*
 * Holds the logger settings read from a LogConfigBuilder: a tag, a directory and file limits. It
 * answers the path, size and age questions the log printers ask.
 */
package app.log;

import android.text.TextUtils;

import java.io.File;

public class LogConfig {

    private final String tag;
    private final String dir;
    private final long maxFileSize;
    private final long maxAge;
    private final long maxTotalSize;
    private final int maxFileCount;

    /**
     * Package-private, so instances are only made through LogConfigBuilder.build.
     */
    LogConfig(LogConfigBuilder builder) {
        this.tag = builder.tag;
        this.dir = builder.dir;
        this.maxFileSize = builder.maxFileSize;
        this.maxAge = builder.maxAge;
        this.maxTotalSize = builder.maxTotalSize;
        this.maxFileCount = builder.maxFileCount;
    }

    public String getDirectory() {
        return getFilePath("");
    }

    public String getFilePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            // An empty or null name returns the directory itself, which is how getDirectory works.
            return dir;
        }
        // No separator is inserted, so the directory must end with "/", as the default does.
        return dir + fileName;
    }

    public boolean exceedsMaxSize(File file) {
        // The check is strictly greater, so a file exactly at the limit does not exceed it.
        return file.length() > maxFileSize;
    }

    public String getTag() {
        return tag;
    }

    public boolean isExpired(File file) {
        // A file counts as expired once its age in milliseconds exceeds maxAge.
        return System.currentTimeMillis() - file.lastModified() > maxAge;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }
}
