/*
 * Accepts a file name only when, lowercased, it ends in .jpg, .gif or .png, so the import file
 * dialog offers only those images.
 */
package drill.ui;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
   final PickSurfaceDialog dialog;
   
   ImageFileFilter(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public boolean accept(File dir, String name) {
      // A null name is rejected before lowercasing; for example PHOTO.JPG passes while readme.txt
      // returns false.
      if (name == null) return false;
      boolean result = false;
      if (name.toLowerCase().endsWith(".jpg")) result = true;
      if (name.toLowerCase().endsWith(".gif")) result = true;
      if (name.toLowerCase().endsWith(".png")) result = true;
      return result;
   }
}
