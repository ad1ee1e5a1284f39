/*
 * Appends lines to one log file at a time, tagged with a caller-chosen index. open creates the
 * file and its parent directories when needed and opens it in append mode, writeLine adds one
 * line, and close releases the writer and resets every field so the object can be opened again.
 */
package logging;

import log.AppLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class LogFileWriter {

    private BufferedWriter writer;

    private File file;

    private String fileName;

    private int index;

    public void writeLine(String line) {
        try {
            writer.write(line);
            writer.newLine();
            // Flushing per line puts each line on disk before returning; writing before open or
            // after close hits a null writer, and that exception is logged like an I/O failure.
            writer.flush();
        } catch (Exception e) {
            AppLog.error("日志追加失败: " + e.getMessage());
        }
    }

    public boolean close() {
        if(writer != null) {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        writer = null;
        file = null;
        fileName = null;
        index = 0;

        return true;
    }

    public boolean open(int index, File file) {
        this.index = index;
        this.fileName = file.getName();
        this.file = file;
        //creat log file
        boolean exist = this.file.exists();
        try {
            if (!exist) {
                // A file with no parent path gives null here, and the resulting exception lands in
                // the catch below, which closes and returns false.
                File parentFile = this.file.getParentFile();
                if(!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                this.file.createNewFile();
            }

            writer = new BufferedWriter(new FileWriter(this.file, true));
        } catch (Exception e) {
            e.printStackTrace();
            close();
            return false;
        }

        return true;
    }

    public int getIndex() {
        return index;
    }

    public File getFile() {
        return this.file;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isOpen() {
        // False as well when the file was deleted after opening, even though the writer still
        // holds it.
        return writer != null && file.exists();
    }
}
