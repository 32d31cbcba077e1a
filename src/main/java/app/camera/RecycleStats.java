/*
 * Counters kept by SpatialRecycler, which toString formats as, for example, "Cloned=3
 * (Recyclables=1)   Recycled=0 (Bin Size=0)".
 */
package app.camera;

public class RecycleStats
{
	final SpatialRecycler owner;
	public RecycleStats(SpatialRecycler owner)
	{
		this.owner = owner;
		this.cloned = 0;
		this.recyclables = 0;
		this.recycled = 0;
		this.binSize = 0;
	}
	int cloned;
	int recyclables;
	/**
	 * Counts obtain calls served by findRecyclable instead of by cloning.
	 */
	int recycled; // number of recycled use
	int binSize;
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Cloned=").append(cloned).append(" (Recyclables=").append(recyclables).append(")   Recycled=")
		  .append(recycled).append(" (Bin Size=").append(binSize).append(")");
		return sb.toString();
	}
}
