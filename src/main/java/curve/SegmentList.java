package curve;

import app.handles.DualEndpointHandle;
import java.util.Vector;

/**
 * Segments in path order; segment i joins point i and point i+1.
 */
public class SegmentList extends Vector{
	public BezierSegment getSegment(int i){
		return (BezierSegment)elementAt(i);
	}

	//Add Segment
	//creates a segment between two points
	//Returns: the new segment
	public BezierSegment addSegment(DualEndpointHandle start, DualEndpointHandle end){
		// Constructing the segment also binds both handles to it.
		BezierSegment ret = new BezierSegment(start, end);
		addElement(ret);
		return ret;
	}

	//TotalSamples
	//Returns: total number of samples for all segments
	public int totalSamples(){
		// Sum of per-segment counts; this must match what getPoints returns or getSamples will
		// overflow or leave gaps.
		int sum = 0;
		for (int i = 0; i < this.size(); ++i){
			sum += getSegment(i).getSampleCount();
		}
		return sum;
	}
}
