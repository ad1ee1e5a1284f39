package logging;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.LogConfig;
import app.log.LogLevel;
import app.log.LogPrinter;

/**
 * Appends each message as a line to the level's file in the configured directory ("info" for
 * debug, "error" for errors), one writer per level.
 */
public class FileLogPrinter implements LogPrinter {

    private final LogConfig config;
    private final LogFileWriter debugWriter = new LogFileWriter();
    private final LogFileWriter errorWriter = new LogFileWriter();

    public FileLogPrinter(LogConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void print(int level, String tag, String message) {
        // Every level other than error shares the debug writer and its file.
        LogFileWriter writer = level == LogLevel.LEVEL_ERROR ? errorWriter : debugWriter;
        // Opened lazily on the first message. If opening fails, the message is dropped and the
        // next print tries again.
        if (!writer.isOpen()
                && !writer.open(0, new File(config.getFilePath(LogLevel.levelName(level))))) {
            return;
        }
        // Locale.US keeps the digits ASCII. Lines carry milliseconds, so several messages within
        // one second stay ordered.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        writer.writeLine(time + " " + tag + " " + message);
    }
}
