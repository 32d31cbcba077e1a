/*
 * Stores three integer values for one symbol of a SymbolMap and reads or writes them as 16-bit
 * shorts, with a shorter form for an entry counted as empty.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SymbolEntry
{
   public int valueA;
   public int valueB;
   public int valueC;
   final SymbolMap owner;
   
// ---------------------------------------------------------------------------

   public SymbolEntry(SymbolMap owner)
   {
      this.owner = owner;
      
      this.valueA = 0;
      this.valueB = 0;      
      this.valueC = 0;        
   }

// ---------------------------------------------------------------------------
   
   public SymbolEntry(SymbolMap owner, int a, int b, int c)
   {
      this.owner = owner;

      this.valueA = 0;
      this.valueB = 0;      
      this.valueC = 0;      

      this.valueA = a;
      this.valueB = b;      
      this.valueC = c;      
   }
   
// ---------------------------------------------------------------------------
   
   public SymbolEntry(SymbolMap owner, DataInputStream dis)
             throws IOException
   {
      this.owner = owner;
      
      // These zeros remain when load finds the empty marker.
      this.valueA = 0;
      this.valueB = 0;      
      this.valueC = 0;   
      
      load(dis);
   }

//---------------------------------------------------------------------------

   void save(DataOutputStream dos) throws IOException
   {
      if (isEmpty())
      {
         // A single -1 marks an empty entry.
         dos.writeShort( -1);
      }
      else
      {
         // writeShort keeps only the low 16 bits, so values outside the short range change when
         // read back. A valueA of -1 (no body, as 0) is written as 0, so it is not read as the
         // empty marker.
         dos.writeShort(valueA == -1 ? 0 : valueA);
         dos.writeShort(valueB);
         dos.writeShort(valueC);
      }
   }

//---------------------------------------------------------------------------
   
   int dataSize()
   {
      // This count goes into the size field that SymbolMap writes before its entries, which its
      // load skips.
      if (isEmpty())
      {
         return 2;
      }
      else
      {
         return 8;
      }
   }
   
// ---------------------------------------------------------------------------

   void load(DataInputStream dis) throws IOException
   {
      // A first short of -1 ends the entry, leaving all three values 0; any other value is valueA,
      // followed by two more shorts.
      int inValue = dis.readShort();
      
      if (inValue == -1) return;
      
      valueA = inValue;
      valueB = dis.readShort();      
      valueC = dis.readShort();
   }
   
//---------------------------------------------------------------------------

   boolean isEmpty()
   {
      // Empty means the three values sum to zero, so (2,-2,0) counts as empty just as (0,0,0)
      // does: save writes the single marker and SymbolMap.getEntry reports no entry.
      if ((valueA + valueB + valueC) == 0) return true;

      return false;
   }
}
