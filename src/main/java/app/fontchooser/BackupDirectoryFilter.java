/*
 * Chooser filter for the backup dialog that shows only directories. Its description is a localized
 * string looked up from the string resources.
 */
package app.fontchooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import app.core.StringResources;

class BackupDirectoryFilter extends FileFilter {

  final BackupDirectoryDialog owner;

  BackupDirectoryFilter(BackupDirectoryDialog _owner) {
    this.owner = _owner;
  }

  @Override
  public String getDescription() {
    return StringResources.getString("utils.PickBackupDirectory.0");
  }

  @Override
  public boolean accept(File pathname) {
    // Plain files are rejected, so the chooser lists folders alone.
    if (pathname.isDirectory()) {
      return true;
    }
    return false;
  }
}
