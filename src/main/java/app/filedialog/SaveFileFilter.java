/*
 * Filename filter that SaveFileDialog uses both for the save dialog's listing and to check the
 * chosen name; it accepts .3dj or .3dz names and rejects null.
 */
package app.filedialog;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;
import config.FileUtils;

/**
 * FilenameFilter that rejects files that do not end with .3dj or .3dz
 */
class SaveFileFilter implements FilenameFilter {
  final SaveFileDialog dialog;
  SaveFileFilter(final SaveFileDialog dialog) {
    this.dialog = dialog;
  }

  public boolean accept(File dir, String name) {
    if (name == null)
      return false;
    return FileUtils.hasExtension(name, ".3dj") |
           FileUtils.hasExtension(name, ".3dz");
  }

  /**
   * The localized message that chooseFile shows when a name is rejected.
   */
  public String getDescription() {
    return StringResources.getString("drill.SaveFileDialog.1");
  }
}
