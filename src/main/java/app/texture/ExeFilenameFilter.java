/*
 * Accepts only file names that FileUtils reports as having an "exe" extension; null names are
 * rejected and the directory is ignored.
 */
package app.texture;

import config.FileUtils;
import java.io.File;
import java.io.FilenameFilter;

final class ExeFilenameFilter implements FilenameFilter {
   final EditorSetupDialog handler;

   ExeFilenameFilter(EditorSetupDialog editorSetupDialog) {
      this.handler = editorSetupDialog;
   }

   @Override
   public boolean accept(File file, String string) {
      return string == null ? false : FileUtils.hasExtension (string, "exe");
   }
}
