/*
 * Draws a connector between a start and an end control point. It is either a straight line or,
 * when a middle point is present, a cubic spline through all three points, with optional arrow
 * heads, an arc-length label or a tick cross. Setting points or the kind rebuilds sampleCount
 * screen points through the EventBus's toScreen, and paint joins those points with lines. Id,
 * kind, points and flags share one binary layout, in which the middle point appears only for
 * TYPE_CURVED.
 */
package app.drill;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import app.coords.Vector2;
import app.view.DrawContext;
import app.view.EventBus;

public class SplineCurve extends CellRenderer
{
	/**
	 * Arrow head length in screen pixels, recomputed from the view scale whenever the start point
	 * is set.
	 */
	private int arrowSize = 8;
	/**
	 * Curve length in display units from the last build, shown by the label.
	 */
	private float arcLength=0;
	
	//
//Construction
	//

	public SplineCurve()
	{
		type=TYPE_DEFAULT;
	}

	public SplineCurve(Drill drill)
	{
		super(drill);
		type=TYPE_DEFAULT;
	}

	/**
	 * Copies id, kind, points and flags but not the screen points or arc length, which paintCurve
	 * rebuilds when they are null. The middle point stays null when the source has none.
	 */
	public SplineCurve(SplineCurve other)
	{
		this();
		id=other.id;
		kind=other.kind;
		controlPoints[0]=new Vector2(other.controlPoints[0]);
		if(other.controlPoints[1]!=null)
		{
			controlPoints[1]=new Vector2(other.controlPoints[1]);
		}
		controlPoints[2]=new Vector2(other.controlPoints[2]);
		
		showEndArrow=other.showEndArrow;
		showStartArrow=other.showStartArrow;
		showLabel=other.showLabel;
	}
	
	public SplineCurve(Drill drill,Vector2 point,EventBus v)
	{
		this(drill);
		setId(drill.nextElementId());
		setPoint(0,point,v);
	}

	/**
	 * Reading starts at the id; the type byte that write puts first is not read here. The middle
	 * point is read only for TYPE_CURVED, matching write.
	 */
	public SplineCurve(Drill drill,DataInputStream stream) throws IOException
	{
		this(drill);
		id=stream.readShort();
		kind=stream.readByte();
		controlPoints[0]=new Vector2(stream.readFloat(),stream.readFloat());
		if(kind==TYPE_CURVED)
		{
			controlPoints[1]=new Vector2(stream.readFloat(),stream.readFloat());
		}
		controlPoints[2]=new Vector2(stream.readFloat(),stream.readFloat());
		
		showEndArrow=stream.readBoolean();
		showStartArrow=stream.readBoolean();
		showLabel=stream.readBoolean();
	}

	@Override
	public boolean sameAs(CellRenderer check)
	{
		// After the superclass check, compares kind, then each control point with two nulls
		// counting as equal, then the three flags.
		if(!super.sameAs(check)) return false;
		SplineCurve that=(SplineCurve)check;
		
		if(kind!=that.kind) return false;
		
		if(!controlPoints[0].isEqualTo(that.controlPoints[0])) return false;
		if(controlPoints[1] == null)
		{
			if(that.controlPoints[1] != null) return false;
		}
		else
		{
			if(!controlPoints[1].isEqualTo(that.controlPoints[1])) return false;
		}
		
		if(controlPoints[2] == null)
		{
			if(that.controlPoints[2] != null) return false;
		}
		else
		{
			if(!controlPoints[2].isEqualTo(that.controlPoints[2])) return false;
		}
		
		if(showEndArrow != that.showEndArrow) return false;
		if(showStartArrow != that.showStartArrow) return false;
		if(showLabel != that.showLabel) return false;

		return true;
	}
	
	//
//Persistence
	//

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		// Field order must match the stream constructor, after this leading type byte.
		stream.writeByte(type);
		stream.writeShort(id);
		stream.writeByte(kind);
		
		stream.writeFloat(controlPoints[0].x);
		stream.writeFloat(controlPoints[0].y);
		// The middle point is written exactly when the kind is TYPE_CURVED, as the reader expects;
		// a missing one is written halfway between the end points.
		if(kind==TYPE_CURVED)
		{
			Vector2 middle=controlPoints[1];
			if(middle==null)
			{
				middle=new Vector2(controlPoints[0].x+(controlPoints[2].x-controlPoints[0].x)/2,
					controlPoints[0].y+(controlPoints[2].y-controlPoints[0].y)/2);
			}
			stream.writeFloat(middle.x);
			stream.writeFloat(middle.y);
		}
		stream.writeFloat(controlPoints[2].x);
		stream.writeFloat(controlPoints[2].y);
		
		stream.writeBoolean(showEndArrow);
		stream.writeBoolean(showStartArrow);
		stream.writeBoolean(showLabel);
	}

	@Override
	public int getByteSize()
	{
		// Type, id and kind take 4 bytes, the two end points 16 and the flags 3, making 23; the
		// middle point adds 8, making 31.
		if(kind==TYPE_CURVED)
		{
			return 31;
		}
		else
		{
			return 23;
		}
	}
	
	//
//Cloning
	//

	@Override
	public Object clone()
	{
		// Deep copy that, unlike the copy constructor, also carries the screen points and arc
		// length. It is built with the no-argument constructor, so no drill is passed.
		SplineCurve copy=new SplineCurve();

		for(int i=0;i<3;i++)
		{
			if(controlPoints[i]==null)
			{
				copy.controlPoints[i]=null;
			}
			else
			{
				copy.controlPoints[i]=new Vector2(controlPoints[i]);
			}
		}
		
		if(curvePoints!=null)
		{
			copy.curvePoints=new Point[sampleCount];
			for(int i=0;i<sampleCount;i++)
			{
				if(curvePoints[i]==null)
				{
					copy.curvePoints[i]=null;
				}
				else
				{
					copy.curvePoints[i]=new Point(curvePoints[i]);
				}
			}
		}
		
		copy.kind=kind;
		copy.id=id;
		
		copy.showEndArrow=this.showEndArrow;
		copy.showStartArrow=this.showStartArrow;
		copy.showLabel=this.showLabel;
		copy.arcLength=this.arcLength;
		
		return copy;		
	}

	//
//State
	//
	
	public void setPoint(int index,Vector2 pointVal,EventBus v)
	{
		// A copy is stored, so later changes to the caller's vector do not move the curve.
		if(pointVal == null)
		{
			controlPoints[index]=null;
		}
		else
		{
			controlPoints[index]=new Vector2(pointVal);
		}
		
		if(index==0)
		{
			// Truncated to whole pixels, so a scale of 10 gives 14.
			arrowSize=new Float(v.scale*1.4f).intValue();
		}
		
		buildCurve(v);
	}

	public void setKind(int kindVal,EventBus v)
	{
		kind=kindVal;
		
		// Straight and tick kinds drop the middle point, which sends buildCurve down the linear
		// path.
		if(kindVal==TYPE_NONE | kindVal==TYPE_TICK)
		{
			setPoint(1,null,v);
		}
		if(kindVal==TYPE_CURVED)
		{
			// A curved kind gets a middle point halfway between the ends, so (0,0) and (4,2) give
			// (2,1). Without an end point the middle is left as it was.
			if(controlPoints[2]!=null)
			{
				float x=controlPoints[0].x + (controlPoints[2].x-controlPoints[0].x)/2;
				float y=controlPoints[0].y + (controlPoints[2].y-controlPoints[0].y)/2;
				setPoint(1,new Vector2(x,y),v);
			}
		}
	}
	
	public int getKind()
	{
		return kind;
	}

	@Override
	public void prepare(EventBus v)
	{
		if(curvePoints==null && controlPoints[2]!=null)
		{
			curvePoints=new Point[sampleCount];
		}
		
		buildCurve(v);
	}

	@Override
	public void clearCurve()
	{
		curvePoints=null;
	}
	
	//
//Rendering
	//

	public boolean showEndArrow=true;
	public boolean showStartArrow=false;
	public boolean showLabel=false;

	// Draws an arrow head at destIndex, opening back towards srcIndex
	private void drawArrow(Graphics g,
		int destIndex,int srcIndex)
	{
		if(curvePoints==null) return;
		if((curvePoints[srcIndex]==null)|(curvePoints[destIndex]==null)) return;
		
		int x1, y1, x2, y2;
		float dx, dy;
		double offset1, offset2;
		double temp;
		
		// The direction runs from the tip back along the curve, so the two side lines spread
		// backwards by the half-angle on either side.
		dx=curvePoints[srcIndex].x-curvePoints[destIndex].x;
		dy=curvePoints[srcIndex].y-curvePoints[destIndex].y;
		
		// half-angle of the arrow head, in radians
		temp=0.2243994752564138;
		
		// atan2 with x first gives an angle whose sine is the x step and cosine the y step,
		// matching the sin and cos used below.
		offset1=Math.atan2(dx, dy)+temp;
		x1=(int)(curvePoints[destIndex].x+Math.sin(offset1)*arrowSize);
		y1=(int)(curvePoints[destIndex].y+Math.cos(offset1)*arrowSize);
		g.drawLine(curvePoints[destIndex].x,
			curvePoints[destIndex].y,x1,y1);
		
		offset2=Math.atan2(dx, dy)-temp;
		x2=(int)(curvePoints[destIndex].x+Math.sin(offset2)*arrowSize);
		y2=(int)(curvePoints[destIndex].y+Math.cos(offset2)*arrowSize);
		g.drawLine(curvePoints[destIndex].x,
			curvePoints[destIndex].y,x2,y2);
		
		g.drawLine(x1,y1,x2,y2);
	}

	@Override
	public void paint(Graphics g,DrawContext context,EventBus v)
	{
		paintCurve(g,v);
	}

	@Override
	public void paintCurve(Graphics g,EventBus v)
	{
		if(!isVisible()) return;
	
		// Builds on demand; with no end point, buildCurve leaves curvePoints null and nothing is
		// drawn.
		if(curvePoints == null) buildCurve(v);
		if(curvePoints == null) return;
		
		for(int i=0;i<sampleCount-1;i++)
		{
			g.drawLine(curvePoints[i].x,curvePoints[i].y,
			curvePoints[i+1].x,curvePoints[i+1].y);
		}

		//
		// Add arrows
		//
		
		if(showEndArrow)
		{
			// The last two samples set the end arrow's direction; the first two set the start
			// arrow's.
			drawArrow(g,sampleCount-1,sampleCount-2);
		}
		if(showStartArrow)
		{
			drawArrow(g,0,1);
		}

		if(showLabel)
		{
			Font font=new Font("Dialog",Font.PLAIN,11);
			g.setFont(font);
		
			String str;
			str=new Float(arcLength).toString();
			// Cuts the text to five characters, so 12.3456 shows as 12.34.
			if(str.length()>5)
			{
				str=str.substring(0,5);
			}
			FontMetrics fm=g.getFontMetrics();
			int strWidth=fm.stringWidth(str)/2;
			g.setColor(Color.black);
			// With the default 16 samples, index 8 lies near the middle of the curve; the text is
			// centred horizontally on it.
			g.drawString(str,curvePoints[8].x-strWidth,curvePoints[8].y);
		}
		
		if(kind==TYPE_TICK)
		{
			// The tick is a cross on the start point reaching half an arrow size each way.
			int temp=arrowSize/2;
			g.drawLine(curvePoints[0].x-temp,curvePoints[0].y,
			curvePoints[0].x+temp,curvePoints[0].y);
			g.drawLine(curvePoints[0].x,curvePoints[0].y-temp,
			curvePoints[0].x,curvePoints[0].y+temp);
		}
	}

	//
//Utility
	//

	public static int sampleCount=16;
	
	public static int TYPE_DEFAULT=1;
	public static int TYPE_NONE=0;
	public static int TYPE_CURVED=1;
	public static int TYPE_TICK=2;
	
	private int kind=TYPE_NONE;
	
	/**
	 * Model-space points: 0 is the start, 1 the optional middle, 2 the end.
	 */
	public Vector2 controlPoints[]=new Vector2[3];
	/**
	 * Screen-space samples, null until the curve is built and again after clearCurve.
	 */
	public Point curvePoints[]=null;

	//
	// Piecewise linear curve
	//

	private void buildLinear(EventBus v)
	{
		float dx,dy;
		int i;
		
		curvePoints=new Point[sampleCount];
		// Spreads sampleCount points evenly from start to end; with 16 samples each step is 1/15
		// of the span.
		float size=sampleCount-1;
		for(i=0;i<sampleCount;i++)
		{
			dx=controlPoints[0].x+
				(controlPoints[2].x-controlPoints[0].x)/size*i;
			dy=controlPoints[0].y+
				(controlPoints[2].y-controlPoints[0].y)/size*i;
			
			curvePoints[i]=v.toScreen(new Vector2(dx,dy));
		}
		// Here the arc length is the straight distance between the ends, converted to display
		// units.
		arcLength=v.toDisplayLength(controlPoints[0].distanceTo(controlPoints[2]));
	}
	
	//
	// Cubic spline
	//

	private void solveTridiagonal(int[] leftDiag,double[] centerDiag, double[] rightDiag)
	{
		int i;

		// Forward elimination over the three rows; the solution overwrites rightDiag.
		for(i=1;i<=2;i++)
		{
			double t=( (double)leftDiag[i-1] )/centerDiag[i-1];
			centerDiag[i]=centerDiag[i]-t*leftDiag[i-1];
			rightDiag[i]=rightDiag[i]-t*rightDiag[i-1];
		}
		
		//
		// Backward substitution
		//

		rightDiag[2] /= centerDiag[2];
		
		// Back substitution from row 2 upward; row 2 reads rightDiag[3], so the arrays need at
		// least four entries.
		for(i=0;i<=1;i++)
		{
			int j=2-i;
			rightDiag[j]=(rightDiag[j]-leftDiag[j]*rightDiag[j+1])/centerDiag[j];
		}
	}
	
	//
	// Solve a tridiagonal equation:
	//	rightside[i]=diagonal[i]*solution[i]+superdiag[i]*solution[i-1]
	//							+subdiag[i]*solution[i+1]
	//

	private void computeSecondDerivative(char axis,double[] results)
	{
		double[] rightside=new double[sampleCount];
		int[] superdiag=new int[sampleCount];
		
		// The end rows have diagonal 1 and a zero right side, fixing the second derivative at 0 at
		// the start and end points.
		rightside[0]=1;
		superdiag[0]=0;
		results[0]=0;
		
		rightside[1]=4;
		superdiag[1]=1;
		Vector2 p1=controlPoints[1];
		Vector2 p2=controlPoints[2];
		Vector2 p3=controlPoints[0];
		
		if(axis=='x')
		{
			// Right side of the middle row: six times the change in slope at the middle point. X
			// values 0, 2 and 6 give 6*((6-2)-(2-0))=12.
			results[1]=6*((double)(p2.x-p1.x)-(p1.x-p3.x));
		}
		else
		{
			results[1]=6*((double)(p2.y-p1.y)-(p1.y-p3.y));
		}
		
		rightside[2]=1;
		superdiag[1]=0;
		results[2]=0;
		
		solveTridiagonal(superdiag,rightside,results);
	}

	private float interpolate(int axis,double[] derivatives,double param)
	{
		int index=0;
		Vector2 p0, p1;
		double coefficient;
		double v1=0;
		double v2=0;
		
		// Parameters below 1 use the segment from start to middle with t=param; others use the
		// segment from middle to end with t=param-1. For example, 1.5 gives segment 1 at t=0.5.
		double temp=param-1;
		index=1;
		if(temp<0)
		{
			index=0;
			temp=param-index;
		}
		p0=controlPoints[index];
		p1=controlPoints[index+1];
		
		coefficient=derivatives[index+1]-derivatives[index];
		// One cubic per segment with unit spacing, built from the segment's end values and the
		// second derivatives at both ends.
		v1=0.5*derivatives[index]+temp*coefficient/6;
		v2=(2*derivatives[index]+derivatives[index+1])/6;
		
		if(axis=='x')
		{
			return(new Float(p0.x + temp *(p1.x-p0.x+temp *v1-v2)));
		}
		else
		{
			return(new Float(p0.y + temp *(p1.y-p0.y+temp *v1-v2)));
		}
	}

	//
	// If called before we have filled in all the control points, this
	//	will do nothing -- but the old curve will not be destroyed
	//

	public void buildCurve(EventBus v)
	{
		int i;
		double delta;
		
		if(controlPoints[2]==null) return;
		
		if(controlPoints[1]==null)
		{
			buildLinear(v);
			return;
		}
		
		curvePoints=new Point[sampleCount];
		
		double t=0;
		// t runs from 0 to 2 across both segments in sampleCount samples; 16 samples give a step
		// of 2/15.
		delta=(double)(3-1)/(sampleCount-1);
		
		double xderiv[]=new double[sampleCount];
		double yderiv[]=new double[sampleCount];
		
		computeSecondDerivative('x',xderiv);
		computeSecondDerivative('y',yderiv);
		
		arcLength=0;
		
		Vector2 prev=null;
		for(i=1;i<=sampleCount;i++)
		{
			Vector2 pt=new Vector2(0,0);
			pt.x=interpolate('x',xderiv,t);
			pt.y=interpolate('y',yderiv,t);
			if(prev!=null)
			{
				// Arc length is the sum of chord lengths between successive samples in model
				// units, converted once after the loop.
				arcLength+=prev.distanceTo(pt);
			}
			prev=pt;
			curvePoints[i-1]=v.toScreen(pt);
			t+=delta;
		}
		
		arcLength=v.toDisplayLength(arcLength);
		
	}
}
