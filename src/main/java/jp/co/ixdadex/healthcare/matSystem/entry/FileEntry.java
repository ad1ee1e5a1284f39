/*
 * Holds a path, its text content and a validity flag together as public mutable fields.
 */
package jp.co.ixdadex.healthcare.matSystem.entry;

public class FileEntry {

    public String path;
    public String content;
    public boolean valid;

    public FileEntry(String path, String content, boolean valid) {
        this.path  = path;
        this.content = content;
        this.valid = valid;
    }
}
