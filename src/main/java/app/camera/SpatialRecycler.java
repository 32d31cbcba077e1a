/*
 * Supplies copies of source spatials and keeps usage counts in a RecycleStats, while recycleAll
 * detaches whatever the bin holds from its parent and empties it.
 */
package app.camera;

import com.jme3.scene.Spatial;

import java.util.Iterator;
import java.util.Vector;

public class SpatialRecycler 
{
	private Vector recycleBin = new Vector();
	private RecycleStats stats = new RecycleStats(this);

	private Spatial findRecyclable(Spatial source)
	{
		// currently no way to match similar source
		return null;
	}
	
	public Spatial obtain(Spatial source)
	{
		// findRecyclable returns null, so every call falls through to cloning.
		Spatial spatial = this.findRecyclable(source);
		if(spatial != null) { stats.recycled++; return spatial; }
		
		spatial = source.clone();
		String name = source.getName();
		// Only names starting with "!" are copied onto the clone and counted as recyclable.
		if(name != null && name.startsWith("!"))
		{
			spatial.setName(name);
			stats.recyclables++;
		}
		stats.cloned++;
		return spatial;
	}
	
	public void recycleAll()
	{
		// Copying first lets the bin be cleared before the spatials are detached.
		Vector oldTasks = (Vector)recycleBin.clone();
		recycleBin.removeAllElements();
				
		for(Iterator iter = oldTasks.iterator(); iter.hasNext();)
		{
			Spatial spatial = (Spatial)iter.next();
			spatial.removeFromParent(); // remove it from node
		}
		stats.binSize = 0;
	}
}
