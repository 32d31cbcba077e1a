/*
 * Holds the performers known to the view, keyed by performer id, and mirrors additions and
 * removals to the view. Lookups use a binary search while the sorted flag is set and a linear scan
 * otherwise. Every addition and removeAll clears that flag, so sort must be called again after
 * changes before lookups become binary.
 */
package app.camera;

import app.coords.Vector2;
import app.drill.PerformerVisuals;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class PerformerList extends Vector<RVPerformer>
{
	AppConfig view;
	/**
	 * True only after sort() has run with no addition or removeAll since; findById trusts it to
	 * choose the binary search.
	 */
	private boolean sorted = false;

	public PerformerList(AppConfig view)
	{
	  super();
	  this.view = view;
	}

	public RVPerformer addPerformer(RVPerformer perf)
	{
	  this.sorted = false;
	  this.addElement(perf);
	  return perf;
	}

	/**
	 * The view is notified before the performer joins this list; addPerformer then clears the
	 * sorted flag.
	 */
	public RVPerformer create(int id, PerformerVisuals visuals, Vector2 pos, boolean use_speeds, boolean blockEvents)
	{
	  RVPerformer perf = new RVPerformer(this.view,id,visuals,pos,use_speeds,blockEvents);
	  this.view.addPerformer(perf,blockEvents);
	  return this.addPerformer(perf);
	}

	/**
	 * Returns null and changes nothing when no performer has the id; otherwise the performer
	 * leaves the list whether or not the view is told.
	 */
	public RVPerformer remove(int id, boolean notify, boolean blockEvents)
	{
	  RVPerformer p = this.findById(id);
	  if(p == null) return null;
	  this.removeElement(p);
	  if(notify) this.view.removePerformer(p, true, blockEvents);

	  return p;
	}

	private RVPerformer getAt(int i)
	{
	  // Indexes outside 0..size-1 give null instead of throwing.
	  if(i < 0 | i >= this.size()) return null;
	  return this.elementAt(i);
	}

	public void removeAll(boolean notify, boolean blockEvents)
	{
	  Vector copy = (Vector) this.clone();

	  // The list is cleared before the view is notified.
	  this.removeAllElements();

	  Enumeration allDancers = copy.elements();
	  while(allDancers.hasMoreElements())
	  {
		  RVPerformer perf = (RVPerformer) allDancers.nextElement();
		  if(notify)
		  {
			    this.view.removePerformer(perf, true, blockEvents);
		  }
		  else
		  {
		      // Without notification, the performers are still stopped so they do not keep moving
		      // once dropped.
		      perf.stopMoving(blockEvents);
		  }
	  }

	  copy.removeAllElements();
	  this.sorted = false;
	}

	/**
	 * Hoare-style partition around the middle element's id, then recursion on both halves. For ids
	 * [7,3,9,1] the pivot is 3; 7 and 1 swap to give [1,3,9,7], the scans cross with i=2 and j=0,
	 * and the halves (0,0) and (2,3) are sorted next.
	 */
	private void sortRange(int start, int end)
	{
	  // Quick Sort.
	  int i = start, j = end;
	  if(start >= end) return;
	  RVPerformer p = this.getAt((start + end) >> 1);
	  int x = p.getPerformerId();
	  while(true)
	  {
	    while(this.getAt(i).getPerformerId() < x) i++;
	    while(this.getAt(j).getPerformerId() > x) j--;
	    if(i <= j)
	    {
	      RVPerformer tmp = this.getAt(i);
	      this.setElementAt(this.getAt(j), i);
	      this.setElementAt(tmp, j);
	      i++;
	      j--;
	    }
	    if(i > j) break;
	  }

	  this.sortRange(start, j);
	  this.sortRange(i, end);
	}

	public void sort()
	{
	  // The sort is skipped while the flag is still set, so repeated calls on an unchanged list
	  // cost nothing.
	  if(!this.sorted) {
	    this.sortRange(0, this.size() - 1);
	  }
	  this.sorted = true;
	}

	private RVPerformer findLinear(int id)
	{
	  Vector v = (Vector) this.clone();
	  for(Iterator perfs = v.iterator();perfs.hasNext();) {
	    RVPerformer perf = (RVPerformer) perfs.next();
	    if(perf.getPerformerId() == id) {
	      return perf;
	    }
	  }
	  return null;
	}

	public RVPerformer findById(int id)
	{
	  if(!this.sorted) return this.findLinear(id);

	  // Binary search over the sorted list.
	  int li = 0, hi = this.size() - 1, cri = (li + hi) >> 1;
	  boolean found = false;
	  while(!found & hi >= li)
	  {
	    int i = this.getAt(cri).getPerformerId();
	    if(id == i)
	    {
	      found = true;
	    }
	    else if(id < i)
	    {
	      hi = cri - 1;
	    }
	    else
	    {
	      li = cri + 1;
	    }
	    cri = (li + hi) >> 1;
	  }
	  return found ? this.getAt(cri) : null;
	}

	/**
	 * This setter and the three below pass one flag to each performer through a different
	 * performer method, iterating the live list rather than a copy.
	 */
	public void setVisible(boolean flag)
	{
	  for(Iterator perfs = this.iterator();perfs.hasNext();)
	  {
	    RVPerformer perf = (RVPerformer) perfs.next();
	    perf.idle(flag);
	  }
	}

	public void setActive(boolean flag)
	{
	  for(Iterator perfs = this.iterator();perfs.hasNext();)
	  {
	    RVPerformer perf = (RVPerformer) perfs.next();
	    perf.setLodEnabled(flag);
	  }
	}

	public void setHighlighted(boolean flag)
	{
	  for(Iterator perfs = this.iterator();perfs.hasNext();)
	  {
	    RVPerformer perf = (RVPerformer) perfs.next();
	    perf.registerPerformer(flag);
	  }
	}

	public void setHidden(boolean flag)
	{
	  for(Iterator perfs = this.iterator();perfs.hasNext();)
	  {
	    RVPerformer perf = (RVPerformer) perfs.next();
	    perf.updateLod(flag);
	  }
	}
}
