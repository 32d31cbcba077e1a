/*
 * Holds one prop slot: an image file name, the image loaded from it, and a used flag marking the
 * slot as occupied. Entries read from a stream get only the name, and the image comes later
 * through findImage. findImage tries several folders in turn through setNameAndLoad and loadImage.
 * String encoding goes through the owning list's Drill, so save and dataSize must count the same
 * string.
 */
package app.drill;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import config.FileUtils;

class PropEntry
{
   boolean used;
   String fileName;
   Image image;
      
   final PropList owner;
   
// ---------------------------------------------------------------------------
   
   PropEntry(PropList owner, String fileName, Frame frame)
   {
      this.owner = owner;
      
      used          = false;
      this.fileName = null;
      image         = null;
      
      setNameAndLoad(fileName, frame);
      
      // Marked used even when the image failed to load, so the slot is taken and the name is kept.
      used = true;
   }
   
//---------------------------------------------------------------------------

   PropEntry(PropList owner, DataInputStream dis) throws IOException
   {
      this.owner = owner;

      used     = false;
      fileName = null;
      image    = null;

      // Read the filename...

      fileName = owner.owner.readString(dis);

      // A null or empty name reads as a free slot; the image is not loaded here and stays null
      // until the list resolves missing images.
      if (fileName == null)
      {
         used = false;
      }
      else
      {
         if (fileName.length() == 0)
         {
            used = false;
         }
         else
         {
            used = true;
         }
      }
   }
   
//---------------------------------------------------------------------------

   void save(DataOutputStream dos) throws IOException
   {
      // A free slot is still written, as a null string, so later entries keep their indexes when
      // read back.
      if (used == false)
      {
         owner.owner.writeString(dos, null);
      }
      else
      {
         owner.owner.writeString(dos, fileName);
      }
   }
   
//---------------------------------------------------------------------------

   int dataSize()
   {
      if (used == true)
            return owner.owner.stringSize(fileName);
      else
         return owner.owner.stringSize(null);
   }

// ---------------------------------------------------------------------------

   boolean matchesName(String fileName)
   {
      // Free slots never match, which lets addProp reuse them instead of returning a stale index;
      // the comparison ignores letter case.
      if (used == false) return false;
    
      return fileName.equalsIgnoreCase(this.fileName);
   }
   
// ---------------------------------------------------------------------------
   
   boolean loadImage(Frame owner)
   {
      if (fileName == null) return false;
      
      if (image != null) image.flush();

      image = null;
      
      // Here owner is the Frame parameter, which hides the PropList field.
      MediaTracker mediaTracker = new MediaTracker(owner);

      image = owner.getToolkit().createImage( fileName );

      mediaTracker.addImage(image, 0);

      boolean loadSuccess = true;
      
      try
      {
         // Blocks the calling thread until the image has loaded or failed; an interrupt counts as
         // a failure.
         mediaTracker.waitForID(0);
         if (mediaTracker.isErrorID(0))
         {
            loadSuccess = false;
         }
      }
      catch (Exception e)
      {
         loadSuccess = false;
      }

      mediaTracker.removeImage(image);

      if (loadSuccess == false)
      {
         image.flush();
         image = null;
      }
      
      if (image != null) return true;
      
      return false;
   }
   
// ---------------------------------------------------------------------------
   
   boolean setNameAndLoad(String fileName, Frame parent)
   {
      // The name is replaced even when loading fails, which is why findImage keeps a backup.
      this.fileName = fileName;
      
      return loadImage(parent);
   }

// ---------------------------------------------------------------------------

   boolean findImage(String docFilename, String additionalFilename, Frame parent)
   {
      String backupFileName = fileName;

      String fileWOPath = FileUtils.stripPath(this.fileName);

      // Search order: the stored name without its path in the document's folder, the stored name
      // as is, the configured Props, PropModels and PropSolids folders, then the folder of a file
      // chosen earlier; the first that loads wins.
      if (docFilename != null)
      {
         String path     = FileUtils.getParentPath(docFilename);
         String fullPath = FileUtils.join(path, fileWOPath);
         
         if ( setNameAndLoad(fullPath, parent) ) return true;
      }

      if ( setNameAndLoad(backupFileName, parent) ) return true;
      
      if ( setNameAndLoad(
              owner.owner.getSettings().resolvePath("Props", fileWOPath), parent) )
      {
         return true;
      }

      if ( setNameAndLoad(
              owner.owner.getSettings().resolvePath("PropModels", fileWOPath), parent) )
      {
         return true;
      }

      if ( setNameAndLoad(
              owner.owner.getSettings().resolvePath("PropSolids", fileWOPath), parent) )
      {
         return true;
      }

      if (additionalFilename != null)
      {
         String path     = FileUtils.getParentPath(additionalFilename);
         String fullPath = FileUtils.join(path, fileWOPath);
         
         if ( setNameAndLoad(fullPath, parent) ) return true;
      }

      // Nothing loaded, so the saved name is restored for the next save or prompt.
      this.fileName = backupFileName;
      
      return false;
   }
}
