package config;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * File and file-name helpers on path strings. Paths may use '/' or '\' as separator. Directory
 * parts are returned with a trailing separator so that a file name can be appended directly.
 * Extensions are given with or without the leading dot; getExtension returns one without it.
 */
public class FileUtils {
    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    // ---- name parts ---------------------------------------------------------------------------

    private static int lastSeparator(String path) {
        // Either separator counts; -1 when there is none, so callers' +1 gives 0.
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** The name after the last separator (the whole string if there is none). */
    public static String getFileName(String path) {
        if (path == null) return null;
        // "a/b.txt" gives "b.txt"; "a/" gives "".
        return path.substring(lastSeparator(path) + 1);
    }

    public static String fileName(String path) { return getFileName(path); }
    public static String stripPath(String path) { return getFileName(path); }
    public static String getName(String path) { return getFileName(path); }
    /** The last name of the path; a folder path's trailing separator is dropped first. */
    public static String baseName(String path) {
        // "a/b/" gives "b"; a lone "/" is left as it is and gives "".
        if (path != null && path.length() > 1 && lastSeparator(path) == path.length() - 1)
            path = path.substring(0, path.length() - 1);
        return getFileName(path);
    }
    /**
     * Unlike baseName, a trailing separator is kept, so "a/b/" gives "".
     */
    public static String getBaseName(String path) { return getFileName(path); }
    public static String getShareName(String path) { return getFileName(path); }

    /** The file name without directory and extension, as shown to the user. */
    public static String displayName(String path) {
        return path == null ? null : removeExtension(getFileName(path));
    }

    public static String displayNameOf(String path) { return displayName(path); }
    public static String fileBaseName(String path) { return displayName(path); }
    public static String shortName(String path) { return displayName(path); }
    public static String getDisplayName(String path) { return displayName(path); }

    /** The directory part including the trailing separator ("" if there is none). */
    public static String getDirectory(String path) {
        if (path == null) return null;
        // "a/b.txt" gives "a/"; "b.txt" gives "".
        return path.substring(0, lastSeparator(path) + 1);
    }

    public static String directoryOf(String path) { return getDirectory(path); }
    public static String getFolder(String path) { return getDirectory(path); }
    public static String getParentFolder(String path) { return getDirectory(path); }
    public static String getRootFolder(String path) { return getDirectory(path); }
    public static String getParentPath(String path) { return getDirectory(path); }
    public static String parentDir(String path) { return getDirectory(path); }

    public static String getParentPath(File file) {
        return file.getParent();
    }

    /** The parent directory without trailing separator, or null for a path without one. */
    public static String getParent(String path) {
        // Uses the system separator rules; "b.txt" gives null.
        return new File(path).getParent();
    }

    /** The extension without the dot ("" when the name has none). */
    public static String getExtension(String path) {
        // The path must not be null; "x.tar.gz" gives "gz" and ".profile" gives "profile".
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The path without the extension of its file name. */
    public static String removeExtension(String path) {
        if (path == null) return null;
        int dot = path.lastIndexOf('.');
        // A dot counts only in the file name: "v1.2/readme" is unchanged, "a/b.tar.gz" gives
        // "a/b.tar", ".profile" gives "".
        return dot > lastSeparator(path) ? path.substring(0, dot) : path;
    }

    public static String stripExtension(String path) { return removeExtension(path); }

    private static String dotted(String ext) {
        // Lets callers pass "png" or ".png" alike.
        return ext.startsWith(".") ? ext : "." + ext;
    }

    /** True if the name ends in the given extension (case ignored). */
    public static boolean hasExtension(String path, String ext) {
        if (path == null || ext == null) return false;
        // The dot is part of the match, so "mypng" does not end in extension "png".
        return path.toLowerCase().endsWith(dotted(ext).toLowerCase());
    }

    public static boolean hasSuffix(String path, String suffix) {
        // No dot is added here: "mypng" does end in suffix "png".
        return path != null && suffix != null && path.toLowerCase().endsWith(suffix.toLowerCase());
    }

    public static boolean nameMatches(String name, String suffix) { return hasSuffix(name, suffix); }

    public static boolean hasPrefix(String name, String prefix) {
        return name != null && prefix != null && name.toLowerCase().startsWith(prefix.toLowerCase());
    }

    /** True if the name starts with the type or has it as extension (case ignored). */
    public static boolean isOfType(String name, String type) {
        // A name that only starts with the type also counts: "png-list" is of type "png".
        return hasPrefix(name, type) || hasExtension(name, type);
    }

    /** Removes the given extension if the name ends in it. */
    public static String stripExtension(String path, String ext) {
        // Cuts the length of the dotted extension: "a.PNG" with "png" gives "a".
        return hasExtension(path, ext) ? path.substring(0, path.length() - dotted(ext).length()) : path;
    }

    public static String removeSuffix(String path, String suffix) {
        // Removes suffix.length() characters, so the case of the name is kept: "A.TXT" with ".txt"
        // gives "A".
        return hasSuffix(path, suffix) ? path.substring(0, path.length() - suffix.length()) : path;
    }

    /** The file name, without directory, with the given extension removed. */
    public static String extractFileName(String path, String ext) {
        return getFileName(stripExtension(path, ext));
    }

    /** Appends the extension unless the name already ends in it. */
    public static String addExtension(String path, String ext) {
        // "a.PNG" with "png" is kept as it is; "a" gives "a.png".
        return hasExtension(path, ext) ? path : path + dotted(ext);
    }

    public static String ensureExtension(String path, String ext) { return addExtension(path, ext); }
    public static String withExtension(String path, String ext) { return addExtension(path, ext); }

    /** Replaces the extension of the file name (or adds one) by the given one. */
    public static String replaceExtension(String path, String ext) {
        // "a/b.txt" with "csv" gives "a/b.csv"; "a/b" gives "a/b.csv".
        return removeExtension(path) + dotted(ext);
    }

    public static String changeExtension(String path, String ext) { return replaceExtension(path, ext); }
    public static String setExtension(String path, String ext) { return replaceExtension(path, ext); }

    /** Joins a directory and a name with exactly one separator. */
    public static String join(String dir, String name) {
        // A null or empty folder gives the name alone.
        if (dir == null || dir.length() == 0) return name;
        char last = dir.charAt(dir.length() - 1);
        // "dir/" plus "x" gives "dir/x"; "dir" plus "x" gives "dir" and "x" joined by the system
        // separator.
        if (last == '/' || last == '\\') return dir + name;
        return dir + File.separator + name;
    }

    public static String joinPath(String dir, String name) { return join(dir, name); }
    public static String path(String dir, String name) { return join(dir, name); }

    /** The root of a path: "\\\\" for a network (UNC) path, "C:\\" for a drive, "/" or "". */
    public static String getRoot(String path) {
        // The path must not be null. Either form of network prefix gives the backslash form.
        if (path.startsWith("\\\\") || path.startsWith("//")) return "\\\\";
        if (path.length() >= 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':') {
            // "C:/x" gives "C:/", "C:\x" and a bare "C:" give "C:\".
            return path.substring(0, 2) + (path.length() > 2 ? path.charAt(2) == '/' ? "/" : "\\" : "\\");
        }
        if (path.startsWith("/") || path.startsWith("\\")) return path.substring(0, 1);
        return "";
    }

    public static String getPrefix(String path) { return getRoot(path); }

    /** The path below its root. */
    public static String stripRoot(String path) {
        String root = getRoot(path);
        // The min guards "C:", whose root "C:\" is longer than the path; it gives "".
        String rest = path.substring(Math.min(root.length(), path.length()));
        // Only a network root has length 2; one more separator after it is dropped, so "///srv"
        // gives "srv".
        if (root.length() == 2 && rest.length() > 0 && (rest.charAt(0) == '/' || rest.charAt(0) == '\\')) {
            rest = rest.substring(1);
        }
        return rest;
    }

    public static String getEntryName(String path) { return stripRoot(path); }

    /** The path relative to the application's base directory, or below its root when outside it. */
    public static String getRelativePath(String path) {
        // The base is the drive root of the program folder, so this is mostly the path below its
        // root.
        String base = normalizePath(getBaseDirectory(), true);
        String p = normalizePath(new File(path).getAbsolutePath());
        // Case-sensitive: with base "C:/", "C:\data\x.txt" gives "data/x.txt", but "c:\data" does
        // not match and falls back to stripRoot.
        if (p.startsWith(base)) return p.substring(base.length());
        return stripRoot(path);
    }

    public static String getAbsolutePath(String path) {
        return new File(path).getAbsolutePath();
    }

    /** Separators as '/', no doubled separators (a leading "//" of a network path stays). */
    public static String normalizePath(String path) {
        if (path == null) return null;
        String p = path.replace('\\', '/');
        // Remembers a network prefix, which the loop below collapses, and puts one slash back:
        // "\\srv\\a" gives "//srv/a".
        String lead = p.startsWith("//") ? "/" : "";
        while (p.contains("//")) p = p.replace("//", "/");
        return lead + p;
    }

    /** As normalizePath, with a trailing '/' if trailingSeparator is set. */
    public static String normalizePath(String path, boolean trailingSeparator) {
        String p = normalizePath(path);
        // A null path stays null, without a separator.
        if (trailingSeparator && p != null && !p.endsWith("/")) p = p + "/";
        return p;
    }

    public static String normalizeName(String name) {
        return name == null ? null : name.trim();
    }

    /** Shortens a long title to its last 60 characters, marked with "...". */
    public static String truncatePath(String title) {
        if (title == null || title.length() <= 60) return title;
        // 3 + 57 = 60, so the result is never longer than 60 characters.
        return "..." + title.substring(title.length() - 57);
    }

    /** False only for the characters a file name may not hold; control keys (Backspace, Enter) pass. */
    public static boolean isValidFileNameChar(char c) {
        // Checks only the listed characters; control characters pass here, and sanitizeName
        // handles them.
        return INVALID_NAME_CHARS.indexOf(c) < 0;
    }

    /** The name with every character that may not stand in a file name replaced by '_'. */
    public static String sanitizeName(String name) {
        if (name == null) return null;
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Control characters below space are replaced too, so "a:b\tc" gives "a_b_c".
            sb.append(isValidFileNameChar(c) && c >= ' ' ? c : '_');
        }
        return sb.toString();
    }

    public static String toSafeName(String name) { return sanitizeName(name); }
    public static String toFileName(String name) { return sanitizeName(name == null ? null : name.trim()); }

    /** Escapes a name for a space-separated "key=value" record (percent encoding). */
    public static String escape(String name) {
        try {
            // Spaces become "%20" rather than '+', so "a b" gives "a%20b"; a literal '+' becomes
            // "%2B".
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    /** Reverses escape. */
    public static String decodeName(String name) {
        if (name == null) return null;
        try {
            // '+' is read as itself and not as a space, matching escape, which never outputs '+'
            // for a space.
            return URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    public static boolean isImageFile(String path) {
        // The path must not be null; the test ignores case, so "X.JPG" counts.
        String ext = getExtension(path).toLowerCase();
        return ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif")
                || ext.equals("bmp");
    }

    // ---- file tests ---------------------------------------------------------------------------

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean archiveExists(String path) { return exists(path); }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFile(String path) { return path != null && new File(path).isFile(); }
    public static boolean isExistingFile(String path) { return fileExists(path); }
    public static boolean isValidFile(String path) { return fileExists(path); }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isReadable(String path) {
        return path != null && new File(path).canRead();
    }

    public static boolean canReadFile(String path) {
        return fileExists(path) && new File(path).canRead();
    }

    public static boolean isUsable(String path) { return canReadFile(path); }

    /** True if the file can be written: it is writable, or it is absent and its folder is. */
    public static boolean canWrite(String path) {
        File f = new File(path).getAbsoluteFile();
        // An existing file decides by itself; only an absent one looks at its folder.
        if (f.exists()) return f.canWrite();
        File dir = f.getParentFile();
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    /** Hidden: a name starting with '.' or a file the system marks hidden. */
    public static boolean isHidden(String path) {
        if (path == null) return false;
        // A name starting with '.' counts as hidden on any system.
        return getFileName(path).startsWith(".") || new File(path).isHidden();
    }

    // ---- listing ------------------------------------------------------------------------------

    /** Names in a folder, or null if it is no folder. */
    public static String[] listNames(String dir) {
        // Null, not empty, for a missing folder or a read error; listEntries gives an empty array
        // instead.
        return new File(dir).list();
    }

    public static String[] list(String dir) { return listNames(dir); }

    /** Names in a folder, empty if it is no folder. */
    public static String[] listEntries(String dir) {
        String[] names = new File(dir).list();
        return names == null ? new String[0] : names;
    }

    /** Display names of the given paths. */
    public static String[] listNames(String[] paths) {
        String[] names = new String[paths.length];
        // Each entry loses its folder and its extension.
        for (int i = 0; i < paths.length; i++) names[i] = displayName(paths[i]);
        return names;
    }

    /**
     * Names of the files and folders in a folder, empty if it is no folder. The file dialogs pick
     * the folders out of this list themselves.
     */
    public static String[] listFiles(String dir) {
        List<String> names = new ArrayList<String>();
        // listFiles is null for a missing folder or a read error, which gives an empty array.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                names.add(f.getName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    public static String[] listFileNames(String dir) { return listFiles(dir); }

    /** Names of the files in a folder with the given extension. */
    public static String[] listFiles(String dir, String ext) {
        List<String> names = new ArrayList<String>();
        for (String name : listFiles(dir)) {
            // Folders whose name ends in the extension are listed too.
            if (hasExtension(name, ext)) names.add(name);
        }
        return names.toArray(new String[names.size()]);
    }

    // ---- file operations ----------------------------------------------------------------------

    /** Copies a file, replacing the target; false if it failed. */
    public static boolean copyFile(String src, String dst) {
        try {
            File target = new File(dst);
            // Creates the target folder first; a null parent means a bare name in the working
            // folder.
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            Files.copy(new File(src).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(String src, String dst) { return copyFile(src, dst); }

    /** Copies a folder with everything in it; false if anything failed. */
    public static boolean copyTree(String src, String dst) {
        File from = new File(src);
        // A single file copies alone, replacing the target.
        if (from.isFile()) return copyFile(src, dst);
        String[] names = from.list();
        // A missing source lists as null and gives false.
        if (names == null) return false;
        new File(dst).mkdirs();
        boolean ok = true;
        for (String name : names) {
            // Keeps going after a failure, so as much as possible is copied; ok records any
            // failure.
            ok &= copyTree(new File(from, name).getPath(), new File(dst, name).getPath());
        }
        return ok;
    }

    public static boolean moveFile(String src, String dst) {
        try {
            File target = new File(dst);
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            // Replaces an existing target.
            Files.move(new File(src).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean renameFile(String src, String dst) {
        // Tells only success; the reason for a failure is not available.
        return new File(src).renameTo(new File(dst));
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean delete(String path) { return deleteFile(path); }
    public static boolean remove(String path) { return deleteFile(path); }

    /** Deletes a folder with everything in it (or a single file). */
    public static boolean deleteTree(String path) {
        File f = new File(path);
        // False for a missing path, so this is not a silent no-op.
        if (!f.exists()) return false;
        // A symbolic link is removed by itself; what it points to is not emptied.
        if (!Files.isSymbolicLink(f.toPath())) clearFolder(path);
        // The result covers only this entry; inner failures show up only as a folder that will not
        // delete.
        return f.delete();
    }

    public static boolean deleteDirectory(String path) { return deleteTree(path); }
    public static boolean deleteFolder(String path) { return deleteTree(path); }
    public static boolean removeDirectory(String path) { return deleteTree(path); }

    /** Deletes everything inside a folder, keeping the folder. */
    public static boolean clearFolder(String path) {
        File[] files = new File(path).listFiles();
        // False when the path is no folder or cannot be listed.
        if (files == null) return false;
        boolean ok = true;
        for (File f : files) {
            // Keeps deleting after a failure; ok records any failure.
            ok &= deleteTree(f.getPath());
        }
        return ok;
    }

    public static boolean ensureDirectory(String path) {
        File f = new File(path);
        // True if the folder already existed or was created.
        return f.isDirectory() || f.mkdirs();
    }

    /** Makes a file below the application folder executable (e.g. an unpacked installer). */
    public static boolean prepareFile(String relativePath) {
        File f = new File(getAppDir(), relativePath);
        // False for a missing file, as well as when the flag cannot be set.
        return f.exists() && f.setExecutable(true);
    }

    // ---- well-known folders -------------------------------------------------------------------

    /** The folder the program runs in. */
    public static String getAppDir() {
        return System.getProperty("user.dir");
    }

    /** The root of the drive the program runs from, with a trailing '/' (getRelativePath gives the rest). */
    public static String getBaseDirectory() {
        // "C:\apps\py3d" gives "C:/"; "/home/u" gives "/"; a relative program folder gives "/".
        return normalizePath(getRoot(getAppDir()), true);
    }

    /** The jar file or class folder the program was loaded from. */
    public static String getCodeSourcePath() {
        try {
            // Any failure falls back to the working folder, so this never throws.
            return new File(FileUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            return getAppDir();
        }
    }

    public static String getApplicationPath() { return getCodeSourcePath(); }

    public static String getDefaultPath() {
        return new File(getAppDir()).getAbsolutePath();
    }

    /** The folder programs are installed in (Windows "Program Files", else /Applications). */
    public static String getPrimaryRoot() {
        String pf = System.getenv("ProgramFiles");
        // Separators become '/' and a trailing '/' is added.
        return normalizePath(pf != null ? pf : "/Applications", true);
    }

    /** The second install folder (Windows "Program Files (x86)", else ~/Applications). */
    public static String getSecondaryRoot() {
        String pf = System.getenv("ProgramFiles(x86)");
        return normalizePath(pf != null ? pf : System.getProperty("user.home") + "/Applications", true);
    }

    /** A folder for temporary files of this program (not created here). */
    public static String tempDirectory() {
        // Only the name is built; callers must create the folder.
        return new File(System.getProperty("java.io.tmpdir"), "py3d-temp").getPath();
    }

    /** The folder itself if it exists; otherwise the user's home folder if fallBack is set, else null. */
    public static String resolveFolder(String folder, boolean fallBack) {
        if (folder != null && new File(folder).isDirectory()) return folder;
        // The home folder is returned without checking that it exists.
        return fallBack ? System.getProperty("user.home") : null;
    }
}
