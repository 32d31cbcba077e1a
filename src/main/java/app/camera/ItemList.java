/*
 * Keeps the list's active items and a separate store of retained items. Each item added here is
 * also passed to the view. archiveAll takes each active item out of the view, copies retained ones
 * into removedItems, and then empties the active list. findById searches only the active items;
 * the retained store is read only through findRemoved.
 */
package app.camera;

import app.drill.CoverHandle;
import app.drill.EventElement;
import java.util.Iterator;
import java.util.Vector;

public class ItemList extends Vector<ListItem>
{
	AppConfig view;
	Vector removedItems = new Vector();

	public ItemList(AppConfig view)
	{
	  super();
	  this.view = view;
	}

	/**
	 * The item is appended to the list before the view is told about it, so view code that looks
	 * the item up by id will already find it.
	 */
	public ListItem addItem(EventElement e, boolean blockEvents)
	{
	  ListItem item = null;

	  item = new ListItem(this, e);
	  if(item != null) this.addElement(item);
	  this.view.addItem(item, blockEvents);
	  return item;
	}

	// A removed item is one that was kept after the active list was cleared.
	private ListItem findRemoved(int id)
	{
	  for(Iterator items = this.removedItems.iterator();items.hasNext();)
	  {
	    ListItem item = (ListItem) items.next();
	    if(item.getId() == id) return item;
	  }
	  return null;
	}

	public ListItem addRecord(CoverHandle record, boolean notify)
	{
	  ListItem item = new ListItem(this, record);
	  this.addElement(item);
	  this.view.addItem(item, notify);
	  return item;
	}

	public ListItem findById(int id)
	{
	  // Searches a shallow copy, returning the first item with a matching id or null.
	  Vector v = (Vector) this.clone();
	  for(Iterator items = v.iterator();items.hasNext();) {
	    ListItem item = (ListItem) items.next();
	    if(item.getId() == id) return item;
	  }
	  return null;
	}

	public void archiveAll(boolean notifyView)
	{
	  ListItem item;
	  // Iterates a clone, so changes the view makes during removeItem cannot disturb the loop. A
	  // retained item whose id is already stored is not added a second time.
	  for(Iterator items = ((Vector) this.clone()).iterator();items.hasNext();)
	  {
	    item = (ListItem) items.next();
	    if(item.isRetained())
	    {
	      if(this.findRemoved(item.getId()) == null)
	      {
	        this.removedItems.add(item);
	      }
	    }
	    this.view.removeItem(item, notifyView);
	  }

	  this.removeAllElements();
	}
}
