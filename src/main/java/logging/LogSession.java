package logging;

import java.io.File;

import app.log.LogConfig;
import app.log.LogLevel;

/**
 * The log files of one configuration; clean deletes a level's file once it has expired or grown
 * past the configured size.
 */
public class LogSession {

    private final LogConfig config;

    public LogSession(LogConfig config) {
        this.config = config;
    }

    public void clean(int level) {
        File file = new File(config.getFilePath(LogLevel.levelName(level)));
        // A missing file is left alone. The result of delete is not checked, so a file that fails
        // to go stays until the next clean.
        if (file.exists() && (config.isExpired(file) || config.exceedsMaxSize(file))) {
            file.delete();
        }
    }
}
