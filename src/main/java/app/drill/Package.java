package app.drill;

import app.camera.TextureMapInfo;
import app.events.FigurineLibrary;
import app.view.GridModel;
import config.FileUtils;
import config.IniFile;
import config.ProductCompressor;

import java.io.File;
import java.util.Vector;

// Utility methods for reading a package file.
public class Package extends IniFile {
  private String name;
  private String path;

  // A package with no path or name.
  private Package() {
  }

  // Extract an existing package to a temporary subdirectory of
  // tempPath.
  public Package(String pkg, String tempPath) {
    setName(pkg);
    path = extract(pkg, tempPath);
  }

  // Generate a time-based name for a package directory.
  private static String makeDirName(Object pkgName) {
    // The current time in base 35, the package's file name and ".pkg": packages unpacked within
    // the same millisecond (the drills of a production) get directories of their own.
    return Long.toString(System.currentTimeMillis(), 35) + "." + FileUtils.getFileName(String.valueOf(pkgName)) + ".pkg";
  }

  // Create a new package with a fresh directory under location.
  public static Package create(String name, String location) {
    Package pkg = new Package();
    pkg.setName(name);
    // The location must already end with a separator; only the separator after the directory name
    // is added here.
    pkg.path = location + makeDirName(name) + File.separator;
    new File(pkg.path).mkdirs();
    return pkg;
  }

  // Attach the INI file of this package.
  public void loadIni() {
    try {
      // Any failure to attach the INI file is swallowed, so later getBoolean calls fall back to
      // their defaults.
      setFile(path + "package.ini");
    } catch (Exception e) {
      // ignored
    }
  }

  // Save an open package by packing its directory into destPath.
  public void save(String destPath) {
    try {
      // The INI file is attached again so that settings changed since loading are written to this
      // package's own file.
      setFile(path + "package.ini");
      // Written here, because gatherFiles removes every file it did not collect, package.ini too.
      save();
      // Get the file name part of the package name.
      String fileName = FileUtils.getFileName(name);
      // The archive is built in destPath first and only then copied over the package file, so a
      // failed compress leaves the original package untouched.
      String dest = destPath + fileName + ProductCompressor.EXTENSION;
      new ProductCompressor().compress(listFullPaths(), dest);
      // Copy the packed file over the package file through a
      // temporary file.
      String tmp = name + ".tmp";
      // The copy goes through name + ".tmp" so the package file is overwritten only after a full
      // copy of the archive exists beside it.
      if (!FileUtils.copyFile(dest, tmp))
        throw new Exception("Unable to write to package file.\n" +
            "Try disabling anti-virus" + "\"real-time scanning\".");
      if (!FileUtils.copyFile(tmp, name))
        throw new Exception("Unable to write to package file.\n" +
            "Try disabling anti-virus" + "\"real-time scanning\".");
      // The temporary copy is removed only when both copies succeed; on failure it is left in
      // place.
      FileUtils.deleteFile(name + ".tmp");
    } catch (Exception e) {
      // rethrow lets the checked exception leave this method without a throws clause; callers see
      // the original exception type.
      throw rethrow(e);
    }
  }

  // Private method to extract a package file into
  // a temp directory.
  private String extract(String pkgName, String tempPath) {
    // The directory name depends only on the time, not on pkgName; name has already been set by
    // the constructor.
    String path = tempPath + makeDirName(name) + File.separator;
    try {
      new File(path).mkdirs();
      new ProductCompressor().unpack(pkgName, path);
      String iniPath = path + "package.ini";
      // A package without a readable package.ini still opens; its settings then stay at their
      // defaults.
      if (FileUtils.isReadable(iniPath))
        read(iniPath);
    } catch (Exception e) {
      // Any failure, including an I/O error from unpack, is reported only by this generic message;
      // the cause is dropped.
      throw rethrow(new Exception("Unable to open 3D Interactive Package."));
    }
    return path;
  }

  // Private method to look for a .3dj file in a
  // directory and return the first one seen.
  // @param dir  the pathname of a directory
  // @return     the name of a .3dj file or
  //             null, if no such file can be found.
  private String findFirstPackage(String dir) {
    PackageFilter filter = new PackageFilter(this);
    String[] str = new File(dir).list(filter);
    // File.list returns null when the path is not a readable directory.
    if (str == null)
      return null;
    if (str.length == 0)
      return null;
    // The order of File.list is not specified, so "first" means whichever name the file system
    // returns first.
    return str[0];
  }

  // Public method to return the full path of the first
  // .3dj file in this package.
  public String getPackagePath() {
    // If no .3dj file exists, the result ends in the text "null".
    return path + getFirstPackage();
  }

  // Public method to return the name of the first .3dj file
  // in this package.
  public String getFirstPackage() {
    return findFirstPackage(path);
  }

  // @return  the package name.
  public String getName() {
    return name;
  }

  // Set the package name.
  public void setName(String _name) {
    name = _name;
  }

  // @return  the package path.
  public String getPath() {
    return path;
  }

  // @return  the entries in this package.
  public String[] listEntries() {
    return FileUtils.list(path);
  }

  // Return the entries in this package
  // with their full path names.
  public String[] listFullPaths() {
    String[] str = listEntries();
    Vector vec = new Vector();
    for (int i = 0; i < str.length; i++)
      vec.add(path + str[i]);
    str = new String[vec.size()];
    vec.copyInto(str);
    return str;
  }

  // Query the package file to determine if it
  // ends with a matching suffix. The comparison
  // is case-insensitive.
  public boolean nameEndsWith(String suffix) {
    // Throws NullPointerException when no name has been set, as after the private constructor.
    return name.toUpperCase().endsWith(suffix.toUpperCase());
  }

  // Import a file by copying it to the package
  // directory. An existing file is replaced only
  // if overWrite is true.
  public void importFile(String fileName, boolean overWrite) {
    if (!new File(fileName).exists())
      return;
    // fileName is a full pathname. Get the file itself.
    String targetName = path + FileUtils.getFileName(fileName);
    // A file that is already present is left alone unless overWrite is true.
    if (!overWrite)
      if (new File(targetName).exists())
        return;
    FileUtils.copyFile(fileName, targetName);
  }

  // Query to determine if the audio track is included in
  // an ogg file that should be included in the package.
  public boolean hasOggAudio(Drill d) {
    // Like includesAudio, a package with no "audio" key includes audio.
    if (!getBoolean("Include", "audio", true))
      return false;
    SampleTrack audio = d.getSync();
    if (audio.hasFileName()
        && FileUtils.hasExtension(audio.getFileName(), "OGG"))
      return true;
    return false;
  }

  // Gather all additional files in stand-alone form.
  // Store their file names in the ini file. Remove extraneous
  // files.
  public void gatherFiles(Drill d) {
    // Create a list of files to include within the package.
    // Ignore 3D runtime files. Add all other files:
    // audio, props, surface, ground, floor cover, figurines, fabric.
    Vector list = new Vector();
    String fileName;
    // The section is cleared first so that no categories that are now excluded are left over from
    // an earlier gather.
    clearSection("Files");
    if (includesAudio()) {
      SampleTrack audio = d.getSync();
      // Record the entry even if no audio file name is present.
      String name = "";
      if (audio.hasFileName()) {
        name = audio.getFileName();
        if (name.startsWith("file:"))
          name = name.substring(5);
        list.add(name);
      }
      // An empty name records an empty "audio" entry, so readers can still tell that audio was
      // requested.
      setString("Files", "audio", FileUtils.getFileName(name));
    }
    if (includesProps()) {
      String[] base = d.getPropList().getUsedNames();
      Vector propList = new Vector();
      // Create all combinations of names.
      String[] suffix = { "", ".", ".top.", ".bottom.",
          ".left.", ".right.", ".front.", ".back.",
          ".rv." };
      for (String str : base)
        for (String suf : suffix) {
          if (suf.length() == 0)
            fileName = str;
          else
            fileName = FileUtils.stripExtension(
                FileUtils.stripExtension(str))
              + suf + FileUtils.getExtension(str);
          if (FileUtils.exists(fileName)) {
            list.add(fileName);
            // Save only the file name, since, when imported,
            // the files are placed in the package path.
            propList.add(FileUtils.getFileName(fileName));
          }
        }
      setList("Files", "props", propList);
    }
    // Include the surface, ground and floor cover entries
    // only if they are requested.
    if (includesSurface()) {
      String srfc = GridModel.stripKeyword(d.getGrid().findLine("SRFC"));
      if (srfc.length() > 0)
        list.add(srfc);
      setString("Files", "surface",
          FileUtils.getFileName(srfc));
    }
    if (includesGround()) {
      String grnd = GridModel.stripKeyword(d.getGrid().findLine("GRND"));
      if (grnd.length() > 0)
        list.add(grnd);
      setString("Files", "ground",
          FileUtils.getFileName(grnd));
    }
    if (includesFloorCover()) {
      String covr = GridModel.stripKeyword(d.getGrid().findLine("COVR"));
      if (covr.length() > 0)
        list.add(covr);
      setString("Files", "floorCover",
          FileUtils.getFileName(covr));
    }
    if (includesFigurines()) {
      // Figurines are searched in this package's own path, so only files already present there are
      // kept.
      Vector fileList = FigurineLibrary.findFigurines(
          getPath(), true);
      Vector names = new Vector();
      for (int i = 0; i < fileList.size(); i++) {
        String fn = (String) fileList.elementAt(i);
        list.add(fn);
        names.add(FileUtils.getFileName(fn));
      }
      setList("Files", "figurines", names);
    }

    if (includesFabric() && d.printMode) {
      // Gather fabric files referenced by the drill.
      Vector names = new Vector();
      // The search order is the drill's package, then the drill's own directory, then the stored
      // full path; the first readable match wins.
      for (TextureMapInfo info : (Iterable<TextureMapInfo>) d.getTextures())
        if (info.hasFileName()) {
          // Test for presence.
          String target = null;
          boolean present = false;
          if (d.hasPackage()) {
            target = d.getPackage().path + info.getFileName();
            present = FileUtils.exists(target)
              && FileUtils.isReadable(target);
          }
          if (!present) {
            target = FileUtils.directoryOf(
                d.getFileName()) + info.getFileName();
            present = FileUtils.exists(target)
              && FileUtils.isReadable(target);
          }
          if (!present) {
            target = info.getFullPath();
            present = FileUtils.exists(target)
              && FileUtils.isReadable(target);
          }
          // Add to fabrics if present.
          if (present) {
            list.add(target);
            names.add(FileUtils.getFileName(target));
          }
        }
      setList("Files", "fabric", names);
    }
    // Flushed before any deletion, so the lists are on disk even if a later step fails.
    flush(); // flush changes to file.
    // Delete extraneous files.
    String[] clear = listFullPaths();
    // A file is kept when its name, ignoring case, matches the file name of any collected path;
    // paths in other directories with the same name also keep it.
    for (int i = 0; i < clear.length; i++) {
      fileName = FileUtils.getFileName(clear[i]);
      // Keep 3DJ files.
      boolean found = FileUtils.hasExtension(fileName,
          ".3dj");
      // Otherwise, compare the file name with
      // the names of the paths in the list.
      int index = 0;
      while (index < list.size() && !found) {
        String inList = FileUtils.getFileName((String) list
            .elementAt(index));
        found = inList.equalsIgnoreCase(fileName);
        index++;
      }
      if (!found)
        FileUtils.deleteFile(clear[i]);
    }
    // Add additional files to the package.
    String fullPath;
    // Every collected file is copied again with overwrite enabled, so the copies in the package
    // always match the source files.
    for (Object obj : list) {
      fullPath = (String) obj;
      importFile(fullPath, true);
    }
  }

  // Utility method to cleanup a file package.
  public void deleteDirectory() {
    FileUtils.removeDirectory(getPath());
  }

  /* Include/exclude attributes */

  public void setIncludes(boolean audio, boolean props,
      boolean floor, boolean fig, boolean fabric, boolean srfc,
      boolean gnd) {
    setBoolean("Include", "audio", audio);
    setBoolean("Include", "props", props);
    setBoolean("Include", "floorCover", floor);
    setBoolean("Include", "figurines", fig);
    setBoolean("Include", "fabric", fabric);
    setBoolean("Include", "surface", srfc);
    setBoolean("Include", "ground", gnd);
  }

  public boolean includesAudio() {
    return getBoolean("Include", "audio", true);
  }

  public boolean includesProps() {
    return getBoolean("Include", "props", true);
  }

  public boolean includesFloorCover() {
    return getBoolean("Include", "floorCover", true);
  }

  public boolean includesSurface() {
    return getBoolean("Include", "surface", true);
  }

  public boolean includesGround() {
    return getBoolean("Include", "ground", true);
  }

  public boolean includesFigurines() {
    return getBoolean("Include", "figurines", true);
  }

  public boolean includesFabric() {
    return getBoolean("Include", "fabric", true);
  }

  /* File lists */

  public String[] getAudioFiles() {
    return getStrings("Files", "audio");
  }

  public String[] getPropFiles() {
    return getStrings("Files", "props");
  }

  public String[] getFloorCoverFiles() {
    return getStrings("Files", "floorCover");
  }

  public String[] getSurfaceFiles() {
    return getStrings("Files", "surface");
  }

  public String[] getFabricFiles() {
    return getStrings("Files", "fabric");
  }

  // Throw a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so any Throwable is thrown as it is; the return type only
    // lets callers write "throw rethrow(e)".
    throw (T) thrown;
  }

}
