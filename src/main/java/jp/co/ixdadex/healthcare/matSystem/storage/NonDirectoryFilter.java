/*
 * Accepts every path that is not a directory, including paths that do not exist.
 */
package jp.co.ixdadex.healthcare.matSystem.storage;

import java.io.File;
import java.io.FileFilter;

public class NonDirectoryFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return !pathname.isDirectory();
    }
}
