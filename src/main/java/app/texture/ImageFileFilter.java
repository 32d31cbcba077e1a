/*
 * File name filter for the picker that accepts names ending in .jpg, .gif or .png in any letter
 * case and rejects null.
 */
package app.texture;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
   final TexturePickerDialog owner;

   ImageFileFilter(final TexturePickerDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public boolean accept(final File dir, final String name) {  // USE TO SHOW JPG, GIF AND PNG IMAGES ONLY

      if (name == null)
         return false;

      // Example: "Wall.PNG" passes after lowercasing, while "wall.jpeg" fails because only these
      // exact suffixes match.
      boolean accept = false;
      if (name.toLowerCase().endsWith(".jpg"))
         accept = true;
      if (name.toLowerCase().endsWith(".gif"))
         accept = true;
      if (name.toLowerCase().endsWith(".png"))
         accept = true;

      return accept;
   }
}
