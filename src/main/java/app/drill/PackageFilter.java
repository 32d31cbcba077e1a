/*
 * Filters a directory listing down to non-hidden files with the .3dj extension, so Package can
 * take the first match.
 */
package app.drill;

import config.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

// Accepts only .3dj files that are not hidden.
class PackageFilter implements FilenameFilter {
  final Package owner;
  PackageFilter(Package pkg) {
    owner = pkg;
  }
  @Override
  public boolean accept(File dir,String fileName) {
    // Hidden names are rejected even when they carry the .3dj extension.
    if (FileUtils.isHidden(fileName))
      return false;
    return FileUtils.hasExtension(fileName,".3dj");
  }
}
