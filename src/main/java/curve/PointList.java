/*
 * Raw Vector of path handles whose lastPoint returns null on an empty list instead of throwing.
 */
package curve;

import app.handles.DualEndpointHandle;
import java.util.Vector;

public class PointList extends Vector{
	public DualEndpointHandle addPoint(DualEndpointHandle p){
		this.addElement(p);
		return p;
	}

	public DualEndpointHandle lastPoint(){
		return size() == 0 ? null : (DualEndpointHandle)lastElement();
	}
}
