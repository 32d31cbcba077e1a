/*
 * Holds a drill's Element records in insertion order, with lookups by position and by the short id
 * each element reports, and passes a visitor or a reset to every element in order.
 */
package app.drill;

import java.util.Iterator;
import java.util.Vector;

import app.view.EventBus;

public class RecordList extends Vector<Element>
{

   public int count()
   {
      return size();
   }

// ---------------------------------------------------------------------------

   public Element addItem(Element item)
   {
      addElement(item);
      
      return item;
   }

//---------------------------------------------------------------------------

   public void removeItem(Element toDelete)
   {
      removeElement(toDelete);
   }

//---------------------------------------------------------------------------
   
   // Removes the items that have the same id as those in the given list.
   public void appendAll(RecordList records)
   {
      // Walks the given list from its end and, for each of its elements, removes from this list
      // the first element with the same id.
      for (int i = records.size() - 1; i >= 0; i--)
      {
         removeItem( findSame( records.getAt(i) ) );
      }
   }
   
//---------------------------------------------------------------------------

   public Element getAt(int index)
   {
      // Out-of-range indexes give null instead of throwing.
      if ((index < 0) | (index >= count())) return null;
      
      return elementAt(index);
   }

//---------------------------------------------------------------------------

   public Element findById(short index)
   {
      Iterator i = iterator();
      
      while (i.hasNext())
      {
         Element e = (Element) i.next();
         
         // Linear search; with duplicate ids the first element in list order is returned, and null
         // when none matches.
         if (index == e.getId()) return e;
      }

      return null;
   }

// ---------------------------------------------------------------------------

   public Element findSame(Element pivot)
   {
      // Matches by id only, so an element from another list finds its counterpart here.
      return findById( pivot.getId() );
   }

// ---------------------------------------------------------------------------
   
   public void applyVisitor(EventBus visitor)
   {
      int numItems = size();
      
      for (int i = 0; i < numItems; i++)
      {
         Element item = getAt(i);
         
         item.apply(visitor);
      }
   }

// ---------------------------------------------------------------------------

   public void resetAll()
   {
      int numItems = size();
      
      for (int i = 0; i < numItems; i++)
      {
         Element item = getAt(i);
         
         item.reset();
      }
   }
}
