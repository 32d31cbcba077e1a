package curve;

import app.coords.Vector2;
import app.handles.DualEndpointHandle;

/**
 * Keeps points and segments aligned: n points give n-1 segments.
 */
public class PathModel{
	SegmentList segments = new SegmentList();
	PointList points = new PointList();

	//Add Point
	//Adds a point to the path, creating a segment if two points have been established already
	//Returns: the new point handle
	public DualEndpointHandle appendPoint(DualEndpointHandle newPoint){
		// The first point creates no segment; each later one joins the previous last point.
		if (points.size() > 0){
			segments.addSegment(points.lastPoint(), newPoint);
		}
		points.addPoint(newPoint);
		return newPoint;
	}

	//Remove Last Point
	//removes last point from the path
	public void removeLastPoint(){
		// On an empty path lastPoint is null and the getStartBinding call below throws.
		DualEndpointHandle lastPoint = points.lastPoint();
		points.remove(lastPoint);
		segments.remove(lastPoint.getStartBinding());
		DualEndpointHandle lastPoint2 = points.lastPoint();
		if (lastPoint2 != null){
			// The new last point has no outgoing segment any more.
			lastPoint2.setEndBinding((BezierSegment)null);
		}
	}


	//Get Samples
	//Returns: vector2 array of all samples
	public Vector2[] getSamples(){
		Vector2[] allSamples;

		// Concatenates each segment's samples; shared endpoints appear twice, once at the end of
		// one segment and once at the start of the next.
		allSamples = new Vector2[segments.totalSamples()];
		int index = 0;
		for (int i = 0; i < segments.size(); ++i){
			Vector2[] segSamples = segments.getSegment(i).getPoints();
			System.arraycopy(segSamples, 0, allSamples, index, segSamples.length);
			index += segSamples.length;
		}
		return allSamples;
	}


}
