/*
 * Accepts names ending in ".txt" in any letter case, so "Notes.TXT" passes. The dialog uses it
 * both in the file chooser and to check the chosen name again, showing getErrorMessage when it is
 * rejected.
 */
package printing;

import app.core.StringResources;

import java.io.File;
import java.io.FilenameFilter;

  class TextFileFilter
      implements FilenameFilter {

  final CoverSheetDialog dialog;

  TextFileFilter(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public boolean accept(File dir, String name) {
      boolean result = false;
      if (name.toLowerCase().endsWith(".txt")) {
        result = true;
      }
      return result;
    }

    public String getErrorMessage() {
      return StringResources.getString("CoverSheetPrinter.15"); // NOI18N
    }
  }
