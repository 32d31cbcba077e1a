package app.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;

import config.FileUtils;

/**
 * The program's path registry. Folder paths end with '/'.
 * <ul>
 * <li>the program folder (the working directory) holds the factory files ("factory/"), the
 * plug-ins ("plugins/") and the resources ("resources/", else the images on the class path);</li>
 * <li>the data root, chosen by setStorageMode: 0 = the local data folder ("AppData/" in the
 * program folder), 1 = the user's documents folder ("~/Documents/py3d/AppData/"); its "lib/"
 * holds settings-bound files (fonts, temp, updates, mirror, tags);</li>
 * <li>the user documents folder ("~/Documents/py3d/", or a temporary one after
 * useTemporaryDocuments) holds the user's drills, layouts, props, sheets and so on.</li>
 * </ul>
 */
public class AppPaths {
    /**
     * Fixed when the class loads, so a later change of the working directory does not move it. It
     * is normalized as a folder, so names can be appended directly.
     */
    private static final String PROGRAM_DIR = FileUtils.normalizePath(new File(System.getProperty("user.dir")).getAbsolutePath(), true);
    private static final String USER_DOCS = FileUtils.normalizePath(
            new File(System.getProperty("user.home"), "Documents" + File.separator + "py3d").getPath(), true);

    private int storageMode;
    /**
     * Starts as the real documents folder; only useTemporaryDocuments changes it.
     */
    private String userDocuments = USER_DOCS;

    public AppPaths() {
    }

    /** A file name in the program (working) folder. */
    public static String resolveWorkingPath(String name) {
        return PROGRAM_DIR + name;
    }

    // ---- storage ------------------------------------------------------------------------------

    /** Chooses the data root: 0 = local data folder, 1 = user documents folder. */
    public void setStorageMode(int index) {
        // Any value other than 1 selects the local data folder.
        storageMode = index;
    }

    /** From now on the user documents live in a temporary folder (nothing is written to the real one). */
    public void useTemporaryDocuments() {
        // Every user-document folder is read from this field at call time, so all of them move.
        // getAppDataRoot(1) still uses the real documents folder, so the data root stays where it
        // was.
        userDocuments = FileUtils.normalizePath(new File(System.getProperty("java.io.tmpdir"), "py3d-documents").getPath(), true);
    }

    public String getAppDataRoot(int index) {
        // For example, index 1 gives "~/Documents/py3d/AppData/"; 0 or any other index gives
        // "AppData/" in the program folder.
        return index == 1 ? USER_DOCS + "AppData/" : PROGRAM_DIR + "AppData/";
    }

    public String getSettingsFile(int index) {
        return getAppDataRoot(index) + "settings.ini";
    }

    public String getCurrentAppDataRoot() { return getAppDataRoot(storageMode); }
    /**
     * Follows the storage mode in force at call time, as do all the lib getters below.
     */
    public String getCurrentLibDir() { return getCurrentAppDataRoot() + "lib/"; }
    public String getDataPath() { return getCurrentAppDataRoot(); }

    /** The settings file of the chosen data root. */
    public String getSettings() {
        return getSettingsFile(storageMode);
    }

    // ---- program folder -----------------------------------------------------------------------

    public String getFactoryDir() { return PROGRAM_DIR + "factory/"; }
    public String getFactorySettingsFile() { return getFactoryDir() + "settings.ini"; }

    /** The plug-in folder. */
    public String getFolder() { return PROGRAM_DIR + "plugins/"; }
    public String getBaseFolder() { return getFolder(); }
    public String getFilePath(String name) { return getFolder() + name; }

    public String getResourcePath() { return PROGRAM_DIR + "resources/"; }
    public String getImagePath() { return getResourcePath(); }
    public String getImagePrefix() { return getResourcePath(); }
    public String getHelperPrefix() { return getResourcePath(); }
    public String getHelpSet() { return getResourcePath(); }

    /** The local help documents, as a file URL. */
    public String getDocsUrl() {
        // The file URL of docs/index.html in the program folder.
        return new File(PROGRAM_DIR + "docs/index.html").toURI().toString();
    }

    public String getLocaleCode() {
        // The JVM's default locale, in a form such as en_US.
        return Locale.getDefault().toString();
    }

    /**
     * The file path of a resource (an image, a note): the copy in the resources folder if there
     * is one, else the copy on the class path (unpacked to a cache folder when it lies in a jar).
     * A resource found nowhere gives its path in the resources folder.
     */
    public String getResource(String name) {
        File local = new File(getResourcePath() + name);
        // A copy in the resources folder wins over the class path.
        if (local.isFile()) return local.getPath();
        // The leading slash makes the lookup start at the class-path root, not in this class's
        // package.
        URL url = AppPaths.class.getResource("/" + name);
        if (url != null) {
            // A resource in an unpacked class-path folder is a plain file and is used in place.
            // One inside a jar has no file path and must be copied out.
            if ("file".equals(url.getProtocol())) {
                try {
                    return new File(url.toURI()).getPath();
                } catch (Exception e) {
                    // fall through to the cache copy
                }
            }
            // The cache is shared by every run and is never refreshed: an existing copy is used
            // even if the class-path resource has changed since.
            File cached = new File(System.getProperty("java.io.tmpdir"), "py3d-resources" + File.separator + name);
            if (!cached.isFile()) {
                try {
                    cached.getParentFile().mkdirs();
                    InputStream in = url.openStream();
                    try {
                        Files.copy(in, cached.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // If unpacking fails, the resources-folder path is returned even though no
                    // file is there.
                    return local.getPath();
                }
            }
            return cached.getPath();
        }
        return local.getPath();
    }

    public String getResourcePath(String name) { return getResource(name); }
    public String findResource(String name) { return getResource(name); }
    public String getImageResource(String name) { return getResource(name); }
    public String getIconUrl(String name) { return getResource(name); }
    public String loadIcon(String name) { return getResource(name); }
    public String getImage(String name) { return getResource(name); }
    public String loadImage(String name) { return getResource(name); }
    public String getImagePath(String name) { return getResource(name); }

    // ---- data root "lib" folder ---------------------------------------------------------------

    public String getFontsDir() { return getCurrentLibDir() + "Fonts/"; }
    public String getFontFile(String name) { return getFontsDir() + name; }
    public String getArialFontFile() { return getFontFile("arial.ttf"); }
    public String getTempDir() { return getCurrentLibDir() + "temp/"; }
    /** The undo history's own folder inside the temp folder; clearing it leaves unpacked packages alone. */
    public String getTempDirectory() { return getTempDir() + "undo/"; }
    public String getTempFile(String name) { return getTempDir() + name; }
    public String getUpdatesDir() { return getCurrentLibDir() + "Updates/"; }
    public String getOnlineMirrorDir() { return getCurrentLibDir() + "Online/"; }
    public String getFtpCmpFile() { return getCurrentLibDir() + "ftp.cmp"; }
    public String getShortcutMapFile() { return getCurrentLibDir() + "keymap.ini"; }

    /** A file (such as a tag file) kept in the data root's lib folder. */
    public String getPath(String name) { return getCurrentLibDir() + name; }
    public String getValue(String name) { return getPath(name); }

    // ---- user documents -----------------------------------------------------------------------

    public String getUserDocumentsPath() { return userDocuments; }
    /** The user's Documents folder, which holds the program's documents folder (made on first start). */
    public String getDocumentsPath() { return new File(getUserDocumentsPath()).getParent(); }
    public String getDefaultPath() { return getUserDocumentsPath(); }
    public String getDefaultPdfDirectory() { return getUserDocumentsPath(); }
    public String getImageFolder() { return getUserDocumentsPath(); }

    /**
     * Like every user-document folder, this follows userDocuments at call time.
     */
    public String getDrillsDir() { return userDocuments + "Drills/"; }
    public String getDrillRoot() { return getDrillsDir(); }
    public String getDefaultDir() { return getDrillsDir(); }
    public String getDefaultDirectory() { return getDrillsDir(); }
    public String getDefaultFolder() { return getDrillsDir(); }
    public String getCurrentPath() { return getDrillsDir(); }
    public String getOpenDirectory() { return getDrillsDir(); }
    public String getSaveDirectory() { return getDrillsDir(); }
    public String getDocumentDirectory() { return getDrillsDir(); }
    public String getDocumentsDirectory() { return getDrillsDir(); }
    public String getHomeDirectory() { return getDrillsDir(); }
    public String getLastFolder() { return getDrillsDir(); }
    public String getDataDirectory() { return getDrillsDir(); }
    public String buildPath(String name) { return getDrillsDir() + name; }

    public String getLayoutsDir() { return userDocuments + "Layouts/"; }
    public String getLayoutFile(String name) { return getLayoutsDir() + name; }
    public String getGridDirectory() { return getLayoutsDir(); }

    public String getFloorCoversDir() { return userDocuments + "Floor Covers/"; }
    public String getPropsDir() { return userDocuments + "Props/"; }
    public String getAudioDir() { return userDocuments + "Audio/"; }
    public String getAudioDirectory() { return getAudioDir(); }
    public String getFabricDir() { return userDocuments + "Fabrics/"; }
    public String getTextureFolder() { return getFabricDir(); }
    public String getBasePath() { return getFabricDir(); }
    public String getSurfacesDir() { return userDocuments + "Surfaces/"; }
    public String getSurfaceFolder() { return getSurfacesDir(); }
    public String getFolderPath() { return getSurfacesDir(); }
    public String getGroundsDir() { return userDocuments + "Grounds/"; }
    public String getGroundFolder() { return getGroundsDir(); }
    public String getImportFolder() { return getGroundsDir(); }
    public String getFigurineSetsDir() { return userDocuments + "Figurine Sets/"; }
    public String getFiguresPath() { return getFigurineSetsDir(); }
    public String getLibraryPath() { return getFigurineSetsDir(); }
    public String getMobileAppDir() { return userDocuments + "Mobile App/"; }
    public String getQrCodeDir() { return userDocuments + "QR Codes/"; }
    public String getImageDirectory() { return getQrCodeDir(); }
    public String getProductionSheetsDir() { return userDocuments + "Production Sheets/"; }
    public String getDefaultSheetPath() { return getProductionSheetsDir(); }
    public String getHomeFolder() { return getProductionSheetsDir(); }
    public String getProjectDir() { return userDocuments + "Productions/"; }
    /** The lesson-script template the production build fills for each drill. */
    public String getScriptPath() { return getResource("lessonScript.scp"); }
    public String getDestinationDir() { return getProjectDir(); }
    public String getUserFontsDir() { return userDocuments + "Fonts/"; }
    public String getTemplatesDir() { return userDocuments + "Templates/"; }
    public String getTemplateDirectory() { return getTemplatesDir(); }
    /** The field layouts (.grd) a new drill can start from. */
    public String getTemplateFolder() { return getLayoutsDir(); }
    public String getTemplatePath(String name) { return getTemplatesDir() + name; }
    /**
     * Looks in the layouts folder, unlike getTemplatePath, which looks in Templates.
     */
    public String resolveTemplate(String name) { return getLayoutFile(name); }
    public String getPresetFolder() { return userDocuments + "Presets/"; }
    public String getShortcutsDir() { return userDocuments + "Shortcuts/"; }
    public String getShortcutDirectory() { return getShortcutsDir(); }
    public String getShortcutFile(String name) { return getShortcutsDir() + name; }
    public String getDrillBackupsDir() { return userDocuments + "Backups/"; }
    public String getBackupDirectory() { return getDrillBackupsDir(); }
    public String getExternalsPath() { return userDocuments + "Externals/"; }
    public String getCastsDir() { return userDocuments + "Casts/"; }
    public String getDirectory() { return getCastsDir(); }
    public String getLeadersFile() { return getCastsDir() + "leaders.ini"; }
    public String getSavePath() { return getLeadersFile(); }
    public String getToolSetsDir() { return userDocuments + "Tool Sets/"; }

    /** The names of the tool-set files, sorted. */
    public String[] getToolSetNames() {
        // The names are sorted in place, ignoring case.
        String[] names = FileUtils.listFiles(getToolSetsDir());
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    // ---- resolving ----------------------------------------------------------------------------

    /**
     * A file name made absolute: an absolute path stays; a relative one is looked for in the user
     * documents, the layouts, the data root's lib folder, the program folder and the factory
     * folder, in that order. One found nowhere is placed in the user documents.
     */
    public String resolve(String name) {
        // A null name gives null.
        if (name == null) return null;
        // A path starting with two backslashes (a UNC share) is kept as it is, even where File
        // does not count it as absolute.
        if (new File(name).isAbsolute() || name.startsWith("\\\\")) return name;
        // Order matters: a copy in the user documents shadows same-named files in the layouts,
        // lib, program and factory folders.
        String[] bases = { userDocuments, getLayoutsDir(), getCurrentLibDir(), PROGRAM_DIR, getFactoryDir() };
        for (String base : bases) {
            // exists() also accepts folders, so a folder of that name counts as found.
            if (new File(base + name).exists()) return base + name;
        }
        // A name found nowhere points into the user documents, where it can be created.
        return userDocuments + name;
    }

    public String resolvePath(String name) { return resolve(name); }
    public String resolveFile(String name) { return resolve(name); }
    public String resolveFilePath(String name) { return resolve(name); }
}
