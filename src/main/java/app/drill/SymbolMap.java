/*
 * Maps characters to SymbolEntry values through a 128-slot array indexed by char code. Only slots
 * from firstIndex up to 127 are stored, either as an 'RMAP' binary block or as keys of the
 * RealViewSymbolMap section of an ini file. Only the default constructor fills the lower slots.
 * getEntry hides entries counted as empty, and setEntry replaces a slot with a new entry.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import config.IniFile;

public class SymbolMap
{
   /**
    * Slots below this index are neither saved nor loaded.
    */
   private final int firstIndex = 33;
   SymbolEntry[] entries;
   
// ---------------------------------------------------------------------------
   
   public SymbolMap()
   {
      entries = new SymbolEntry[128];
      resetEntries();
   }

//---------------------------------------------------------------------------

   public SymbolMap(DataInputStream dis) throws IOException
   {
      // Slots below firstIndex stay null here; getEntry returns null for them.
      entries = new SymbolEntry[128];

      load(dis);
   }

//---------------------------------------------------------------------------

   public SymbolMap(IniFile ini)
   {
      entries = new SymbolEntry[128];

      readProps(ini);
   }
   
//---------------------------------------------------------------------------

   private int dataSize()
   {
      int result = 0;
      
      // Sums slots firstIndex through 127; all must be non-null, which holds after any
      // constructor.
      for (int i = firstIndex; i < entries.length; i++)
      {
         result += entries[i].dataSize();
      }

      return result;
   }
   
// ---------------------------------------------------------------------------

   void load(DataInputStream dis) throws IOException
   {
      // Reading starts at the size field, so the caller must already have consumed the 'RMAP' tag.
      dis.readInt(); // data size, not needed
      
      for (int i = firstIndex; i < entries.length; i++)
      {
         entries[i] = new SymbolEntry(this, dis);
      }
   }
   
//---------------------------------------------------------------------------

   void save(DataOutputStream dos) throws IOException
   {
      dos.writeBytes("RMAP");
      dos.writeInt( dataSize() );

      for (int i = firstIndex; i < entries.length; i++)
      {
         entries[i].save(dos);
      }
   }
   
// ---------------------------------------------------------------------------

   public void writeProps(IniFile ini)
   {
      String sectionHeading = "RealViewSymbolMap";
      
      // The section is cleared first, so symbols emptied since the last write disappear from the
      // file.
      ini.clearSection(sectionHeading);
      
      for (int i = firstIndex; i < entries.length; i++)
      {
         SymbolEntry entry = entries[i];
         
         if (entry.isEmpty()) continue;

         String[] values = new String[3];
         
         values[0] = "" + entry.valueA;
         values[1] = "" + entry.valueB;
         values[2] = "" + entry.valueC;
         
         // The key is the slot number in decimal: slot 65 with values 4, 0, 7 is written under key
         // "65" as the strings "4", "0", "7".
         ini.setValues(sectionHeading, "" + i, values);
      }
   }
   
// ---------------------------------------------------------------------------

   void readProps(IniFile ini)
   {
      String sectionHeading = "RealViewSymbolMap";
      
      for (int i = firstIndex; i < entries.length; i++)
      {
         SymbolEntry entry = new SymbolEntry(this);
         
         // An entry without exactly three values is treated as empty.

         String[] values = 
            ini.getValues(sectionHeading, "" + i);

         if (values != null)
         {
            // Integer.parseInt throws NumberFormatException if any of the three values is not a
            // decimal integer.
            if (values.length == 3)
            {
               entry.valueA = Integer.parseInt(values[0]);
               entry.valueB = Integer.parseInt(values[1]);
               entry.valueC = Integer.parseInt(values[2]);
            }
         }
         
         entries[i] = entry;
      }
   }

// ---------------------------------------------------------------------------
   
   public SymbolEntry getEntry(char symbol)
   {
      // symbol must be below 128, or the array access throws ArrayIndexOutOfBoundsException; the
      // same holds for setEntry.
      SymbolEntry result = entries[symbol];

      if (result == null) return null;

      return result.isEmpty() ? null : result;
   }

//---------------------------------------------------------------------------

   public void setEntry(char symbol, int a, int b, int c)
   {
      entries[symbol] = new SymbolEntry(this, a, b, c);
   }

// ---------------------------------------------------------------------------

   public void resetEntries()
   {
      for (int i = 0; i < entries.length; i++)
      {
         entries[i] = new SymbolEntry(this);
      }
   }

// ---------------------------------------------------------------------------

}
