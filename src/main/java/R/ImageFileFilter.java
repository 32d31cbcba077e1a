package R;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;

/**
 * Passes only names ending in .jpg, .gif or .png, ignoring case; the directory is ignored.
 */
class ImageFileFilter implements FilenameFilter {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FloorCoverToolPanel panel;

   /**
    * Creates a filter.
    * @param parent The parent object. 
    */
   ImageFileFilter(FloorCoverToolPanel parent) {
      panel = parent;
   }

   /**
    * React to a file request.
    * This only recognizes image files.
    * @param dir Ignored.
    * @param name The proposed name.
    * @return <b>true</b> for image files, <b>false</b> otherwise.
    */
   @Override
   public boolean accept(File dir, String name) {

      // Handle invalid input.
      if (name == null) {
         // A null name is rejected here rather than throwing.
         return false;
      }

      // Apply the filter to recognized extensions.
      boolean isImageFile = false;
      // Matching is on the name ending only, so "a.JPG" passes, while "a.jpeg" and "a.jpg.txt" are
      // rejected.
      if (name.toLowerCase().endsWith(".jpg")) {
         isImageFile = true;
      }
      if (name.toLowerCase().endsWith(".gif")) {
         isImageFile = true;
      }
      if (name.toLowerCase().endsWith(".png")) {
         isImageFile = true;
      }
      return isImageFile;
   }

   /**
    * Fetch an error message.
    * @return The error message.
    */
   public String getErrorMessage() {
      return StringResources.getString("tools.FloorCoverTool.6");
   }

}
