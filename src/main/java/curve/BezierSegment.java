/*
 * Models one cubic Bézier segment between two path handles, using each handle's extra control
 * point to shape the curve. Attaching the end handle places the control points from the two
 * handles, and getPoints samples the curve into a fixed number of points.
 */
package curve;

import app.coords.Vector2;
import app.handles.DualEndpointHandle;

public class BezierSegment{
	/**
	 * SegmentList.totalSamples sums this value across segments to size the combined sample array.
	 */
	private int sampleCount = 32;
	private DualEndpointHandle startPoint;
	private DualEndpointHandle endPoint;

	public BezierSegment(){
		// Only the sample count is set here, and both handles stay null until the setters run.
		this.setSampleCount(sampleCount);
	}


	public BezierSegment(DualEndpointHandle start, DualEndpointHandle end){
		// Start must be set before end, because setEndPoint computes the control points from both
		// handles.
		this.setStartPoint(start);
		this.setEndPoint(end);
	}


	//Sample
	//Takes samples of the cubic curve between points
	//Returns: array of samples
	private Vector2[] sample(){
		Vector2[] samples = new Vector2[sampleCount];
		int len = samples.length;
		for (int i = 0; i < len; ++i){
			samples[i] = new Vector2();
			
			// t runs from 0 to 1 in len - 1 equal steps; with 32 samples t = i / 31, so the first
			// and last samples land exactly on the two handles. With a count of 1 the divisor is 0
			// and t is NaN.
			float t = (float) i / (float) (len - 1);
			// Cubic Bernstein weights, applied in order to the start handle, the start's outgoing
			// control, the end's incoming control and the end handle.
			double sx = Math.pow((1 - t),3) * startPoint.x + 3 * t * (Math.pow((1 - t),2)) * startPoint.getEndPoint().x + 3 * Math.pow(t,2) * (1 - t) * endPoint.getStartPoint().x + Math.pow(t,3) * endPoint.x;
			double sy = Math.pow((1 - t),3) * startPoint.y + 3 * t * (Math.pow((1 - t),2)) * startPoint.getEndPoint().y + 3 * Math.pow(t,2) * (1 - t) * endPoint.getStartPoint().y + Math.pow(t,3) * endPoint.y;
			samples[i] = new Vector2(sx, sy);
		}
		return samples;
	}
	
	/**
	 * Puts the handles in the correct locations 
	 */
	private void updateControlPoints(){
		double ENDPT_FACTOR = .667;	//Adjust this to change the shape of the curve
		double STARTPT_FACTOR = .333;	//Adjust this to change the shape of the curve
		double STARTPT_FACTOR_2 = 1.333; //Adjust this to change the shape of the curve
		// A start handle without a start binding opens the path, so its outgoing control is placed
		// too; otherwise it ends an earlier segment and keeps its controls, and only the end
		// handle's controls are placed.
		if (!startPoint.hasStartBinding()){
			// Example: start (0,0) and end (3,0) put the start's outgoing control near (1,0), the
			// end's incoming control near (2,0) and the end's outgoing control near (4,0), past
			// the end on the same line.
			startPoint.moveEnd(new Vector2(startPoint.x * (1 - STARTPT_FACTOR) + endPoint.x * STARTPT_FACTOR, startPoint.y * (1 - STARTPT_FACTOR) + endPoint.y * STARTPT_FACTOR));
			endPoint.moveStart(new Vector2(startPoint.x * (1 - ENDPT_FACTOR) + endPoint.x * ENDPT_FACTOR, startPoint.y * (1 - ENDPT_FACTOR) + endPoint.y * ENDPT_FACTOR));
			endPoint.moveEnd(new Vector2(startPoint.x * (1 - STARTPT_FACTOR_2) + endPoint.x * STARTPT_FACTOR_2, startPoint.y * (1 - STARTPT_FACTOR_2) + endPoint.y * STARTPT_FACTOR_2));
		}
		else{
			// Measured from the start's existing outgoing control instead of the start point, so
			// the new controls continue from that control.
			endPoint.moveStart(new Vector2(startPoint.getEndPoint().x * (1 - ENDPT_FACTOR) + endPoint.x * ENDPT_FACTOR, startPoint.getEndPoint().y * (1 - ENDPT_FACTOR) + endPoint.y * ENDPT_FACTOR));
			endPoint.moveEnd(new Vector2(startPoint.getEndPoint().x * (1 - STARTPT_FACTOR_2) + endPoint.x * STARTPT_FACTOR_2, startPoint.getEndPoint().y * (1 - STARTPT_FACTOR_2) + endPoint.y * STARTPT_FACTOR_2));
		}
	
	}
	
	public void setSampleCount(int sampleCount){
		this.sampleCount = sampleCount;
	}

	public int getSampleCount(){
		return sampleCount;
	}

	public void setStartPoint(DualEndpointHandle startPoint){
		startPoint.setEndBinding(this);
		this.startPoint = startPoint;
	}

	public void setEndPoint(DualEndpointHandle endPoint){
		endPoint.setStartBinding(this);
		this.endPoint = endPoint;
		// Runs after the binding, so the controls are recomputed whenever a new end handle is
		// attached.
		this.updateControlPoints();
	}

	public Vector2[] getPoints(){
		// Builds a new array on every call, since nothing is cached.
		return sample();
	}
}
