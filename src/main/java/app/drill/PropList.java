/*
 * Keeps a drill's prop images as a list whose position is the prop index that EventElement and
 * CoverHandle records hold in propIndex. Slots are never removed: a slot that no record uses is
 * marked free, written as a null name and reused by addProp, so the indexes held in records stay
 * valid. save first recomputes the used flags from every page's walls. After load,
 * resolveMissingImages finds the images, asking the user when the search fails.
 */
package app.drill;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import config.FileUtils;

public class PropList extends Vector
{
   Drill owner;
   
// ---------------------------------------------------------------------------
   
   public PropList(Drill owner)
   {
      this.owner = owner;
   }
   
// ---------------------------------------------------------------------------
   
   public PropList(Drill owner, DataInputStream dis) throws IOException
   {
      this(owner);
      load(dis);
   }
   
// ---------------------------------------------------------------------------

   void load(DataInputStream dis) throws IOException
   {
      // Reading starts at the size field, so the caller must already have consumed the 'PLST' tag
      // that save writes.
      dis.readInt(); // data size, not needed

      short maxItems = dis.readShort();
      
      for (int i = 0; i < maxItems; i++)
      {
         addElement( new PropEntry(this, dis) );
      }
   }
   
//---------------------------------------------------------------------------

   void save(DataOutputStream dos) throws IOException
   {
      // Mark as used or unused...
      
      markUsedProps();
      
      dos.writeBytes("PLST");
      // The size counts the item count and the entries, but not the tag or this int itself.
      dos.writeInt( dataSize() );
      
      int maxItems = size();
      
      dos.writeShort( (new Integer(maxItems)).shortValue() );
      
      for (int i = 0; i < maxItems; i++)
      {
         getEntry(i).save(dos);
      }
   }

//---------------------------------------------------------------------------

   private int dataSize()
   {
      // Starts at 2 for the short item count written before the entries.
      int result = 2;
      
      for (int i = 0; i < size(); i++)
      {
         result += getEntry(i).dataSize();
      }

      return result;
   }

// ---------------------------------------------------------------------------

   private PropEntry getEntry(int index)
   {
      if ((index < 0) | (index >= size()) ) return null;
      
      return (PropEntry) elementAt(index);
   }

// ---------------------------------------------------------------------------

   private short findFreeSlot()
   {
      // With slots used, free, used this returns 1; with three used slots it returns 3, which
      // addProp takes as append.
      for (short i = 0; i < size(); i++)
      {
         if ( !getEntry(i).used ) return i;
      }

      return (new Integer( size() )).shortValue();
   }

// ---------------------------------------------------------------------------
   
   private short indexOfName(String fileName)
   {
      for (short i = 0; i < size(); i++)
      {
         if ( getEntry(i).matchesName(fileName) ) return i;
      }

      return -1;
   }

// ---------------------------------------------------------------------------

   private void markUsedProps()
   {
      // Flags are rebuilt from scratch, so a prop that no record refers to any more becomes free
      // before it is saved.
      clearUsed();
      
      Iterator i = owner.getPages().iterator();
      
      while (i.hasNext())
      {
         Page p = (Page) i.next();
         
         RecordList r = p.getWalls();

         if (r == null) continue;

         Enumeration walls = r.elements();
         
         while (walls.hasMoreElements())
         {
            Element wall = (Element) walls.nextElement();
            
            // Only event elements and cover handles hold prop indexes; markUsed ignores an index
            // outside the list, such as a negative one.
            if (wall.getType() == EventElement.TYPE)
            {
               markUsed( ((EventElement) wall).propIndex );
            }            
            if (wall.getType() == CoverHandle.TYPE)
            {
               markUsed( ((CoverHandle) wall).propIndex );
            }            
         }
      }
   }

//---------------------------------------------------------------------------
   
   public void clearUsed()
   {
      for (int i = 0; i < size(); i++)
      {
         getEntry(i).used = false;
      }
   }

// ---------------------------------------------------------------------------

   public void markUsed(int index)
   {
      if ((index < 0) | (index >= size())) return;
      
      getEntry(index).used = true;
   }

// ---------------------------------------------------------------------------
   
   public short addProp(String fileName, Frame owner)
   {
      // Check for similarity...

      short status = indexOfName(fileName);

      // A name already held by a used slot, in any letter case, returns that slot and loads
      // nothing.
      if (status != -1) return status;
         
      // See where we can insert this one...

      short index = findFreeSlot();

      // The new entry loads its image at once and is marked used whether or not loading worked.
      if (index == size())
      {
         // Append to the end...

         addElement( new PropEntry(this, fileName, owner) );
         
      }
      else
      {           
         // Occupy a slot...
         
         setElementAt(new PropEntry(this, fileName, owner), index);
      }
      
      return index;
   }

// ---------------------------------------------------------------------------

   public Image getImage(int index)
   {
      PropEntry pc = getEntry(index);
      
      // An index outside the list gives null, as does a slot whose image has not been found.
      return  (pc == null) ? null : pc.image;
   }

//---------------------------------------------------------------------------

   public String getName(int index)
   {
      PropEntry pc = getEntry(index);
      
      return  (pc == null) ? null : pc.fileName;
   }

//---------------------------------------------------------------------------

   private String browseForFile(Frame parent, String fileName)
   {
      FileDialog dlg = new FileDialog(parent, "Find file for: " + fileName,
                                      FileDialog.LOAD);

      ImageFileFilter filter = new ImageFileFilter(this);
      
      // The chosen name is checked again below, since a name can be typed into the dialog.
      dlg.setFilenameFilter( filter );
      dlg.setDirectory( owner.getSettings().getDirectory("Props") );
      dlg.setVisible(true);
      String file = dlg.getFile();
            
      if (file == null) return null;
      
      // Make sure it ends with a correct suffix...

      if (filter.accept(null, file) == false)
      {
         JOptionPane.showMessageDialog(parent, filter.getErrorMessage() );
         return null;
      }
      
      // Make sure there is such a file...
      
      String resultFN = dlg.getDirectory() + file;
      
      // A path that names no file gives null, as a cancelled dialog or a wrong suffix does.
      if (FileUtils.fileExists(resultFN) == false) return null;
            
      return resultFN;
   }

// ---------------------------------------------------------------------------

   public void resolveMissingImages(String docFilename, Frame parent)
   {
      if (size() == 0) return;
      
      // Set once the user picks SKIP_ALL; after that, missing images are still searched for but no
      // prompt appears.
      boolean fileAsked = false;

      // Created on the first prompt and reused for the rest.
      ActivateTask resolver = null;

      // Holds the last file the user browsed to; later entries also try its folder, so after
      // picking ball.png in some folder a missing cone.png is looked for in that same folder.
      String additionalPath = null;
      
      // Does not load files twice...
      
      for (int i = 0; i < size(); i++)
      {
         PropEntry pc = getEntry(i);
         
         // Free slots need no image.
         if (pc.used == false) continue;
         
         if (pc.image != null) continue;
         
         if (pc.findImage(docFilename, additionalPath, parent) == true) continue;
         
         if (fileAsked == false)
         {
            if (resolver == null)
            {
               resolver = new ActivateTask(parent);
            }
            
            resolver.setFileName(pc.fileName);
           
            resolver.setVisible(true);
            
            fileAsked = (resolver.getResult() == ActivateTask.SKIP_ALL);
            
            if (resolver.getResult() == ActivateTask.BROWSE)
            {
               // A cancelled dialog keeps the old name.

               String chosenFile = browseForFile(parent, pc.fileName);

               // If the chosen file fails to load, the entry keeps that chosen name with no image,
               // and the drill is not marked changed.
               if (chosenFile != null
                   && pc.setNameAndLoad(chosenFile, parent) == true)
               {
                  additionalPath = pc.fileName;
                  // The new file name changes what save writes, so the drill is marked as changed.
                  owner.dirty = true;
               }
            }
         }
      }

      owner.notifyPageRemoved(-1);
   }   

// ---------------------------------------------------------------------------
   
   public String[] getUsedNames()
   {
      Vector temp = new Vector();
      
      for (int i = 0; i < size(); i++)
      {
         PropEntry entry = getEntry(i);
         
         if (entry.used == false) continue;

         if (entry.fileName == null) continue;
         
         temp.add(entry.fileName);
      }
      
      String[] result = new String[ temp.size() ];
      
      temp.copyInto(result);
      
      return result;
   }
}
