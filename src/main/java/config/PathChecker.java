package config;

import java.io.File;

/** Tells whether a program file can be started. */
public class PathChecker {

    /** True if the path names an existing file this user may execute (a Mac .app folder counts). */
    public static boolean canRun(String path) {
        if (path == null || path.length() == 0) return false;
        File f = new File(path);
        // A directory counts only by its ".app" name, in any case. Its contents and permissions
        // are not checked.
        if (f.isDirectory()) return path.toLowerCase().endsWith(".app");
        return f.isFile() && f.canExecute();
    }
}
