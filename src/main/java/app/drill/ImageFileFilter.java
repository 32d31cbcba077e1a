/*
 * Accepts file names ending in .jpg, .gif or .png in any letter case, for the prop image file
 * dialog, and gives the message to show when a name fails that test.
 */
package app.drill;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter
{
   final PropList owner;
   
   ImageFileFilter(PropList owner)
   {
      this.owner = owner;
   }
   
   @Override
   public boolean accept(File dir, String name)
   {        
      // The dir argument is never read, so callers may pass null.
      if (name == null) return false;

      boolean result = false;
      
      if (  name.toLowerCase().endsWith(".jpg") ) result = true;
      if (  name.toLowerCase().endsWith(".gif") ) result = true;
      if (  name.toLowerCase().endsWith(".png") ) result = true;
      
      return result;
   }
   
// ---------------------------------------------------------------------------
   
   public String getErrorMessage()
   {
      return  "The file must be a prop image file " +
              "with a suffix of 'jpg', 'gif' or 'png'.";
   }   
}
