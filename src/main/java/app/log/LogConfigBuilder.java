/*
 * Collects LogConfig settings in public fields with defaults, and build passes them to LogConfig's
 * constructor.
 */
package app.log;

import android.os.Environment;

public class LogConfigBuilder {

    /**
     * Computed once, when the class loads.
     */
    private static final String DEFAULT_DIRECTORY =
            Environment.getExternalStorageDirectory() + "/ixdadex_ble_file/";

    public String tag = "IXDADEX-Lib";
    public String dir = DEFAULT_DIRECTORY;
    /**
     * 5 × 1000 × 1000 gives 5,000,000 bytes.
     */
    public long maxFileSize = 5 * 1000 * 1000L;
    /**
     * 7 × 24 × 60 × 60 × 1000 gives 604,800,000 ms, which is seven days.
     */
    public long maxAge = 7 * 24 * 60 * 60 * 1000L;
    public long maxTotalSize = 5 * 1000 * 1000L;
    public int maxFileCount = 10;

    private void validate() {
    }

    public LogConfigBuilder setDirectory(String dir) {
        this.dir = dir;
        return this;
    }

    public LogConfig build() {
        validate();
        return new LogConfig(this);
    }
}
