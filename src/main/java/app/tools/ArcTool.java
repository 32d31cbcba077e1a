/*
 * Builds a circular arc from three clicked points: the first two fix the ends, the third fixes the
 * bend, and a centre handle is created on the third click. findArcCenter intersects two chord
 * bisectors to place that handle. refreshView then samples dataPoints positions along the arc, and
 * updatePreview spreads the selection along that path. The slope, centerX and bisector fields are
 * scratch state shared by computeCircle and findArcCenter, so those calls must keep their order.
 * While three points exist and the tool is busy, a grey full circle and guide lines are painted
 * over the view.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.handles.ShapeHandle;
import app.sylanex.ControlEvent;
import app.sylanex.IntervalPanel;
import py3d.MainView;
import R.ArcToolPanel;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class ArcTool extends DrawTool
{
  private ArcToolPanel	arcSettings;
  /**
   * Number of arc samples until a DataPoints control event changes it; beginTool resets dataPoints
   * to this on each start.
   */
  private	static int	defaultPoints = 50;

  /**
   * slope and centerX hold the last bisector from computeCircle; start_1/start_2 and end_1/end_2
   * keep the two bisectors that findArcCenter intersects.
   */
  private	float slope,centerX,start_1,start_2,end_1,end_2;
  private	boolean degenerate;
  private	double	two_pi = 2 * Math.PI;
  private	int	dataPoints = defaultPoints;
  /**
   * Clicked handles in click order; arc is the centre handle and stays null until the third click.
   */
  private	Handle firstPoint,secondPoint,thirdPoint;
  private	ShapeHandle arc = null;

  public ArcTool() {}

  public ArcTool(MainView mainView,StageView stageView,AppWindow appWindow)
    { super("ArcTool",mainView,stageView,appWindow);
    }

  @Override
  public void wireListeners(MainView mainView,StageView stageView,AppWindow appWindow)
    {
      super.wireListeners(mainView,stageView,appWindow);
      setIconFor("arcTool.png");

      setTitle(StringResources.getString("tools.ArcTool.2"));
      setToolTipText(StringResources.getString("tools.ArcTool.3"));
    }

  /**
   * Writes the perpendicular bisector of chord a-b as x = centerX - slope*y. Example a=(2,0),
   * b=(0,0): slope 0, centerX 1 + 0 = 1, so the bisector is x = 1.
   */
  private void computeCircle(Vector2 a, Vector2 b)
  {
    // Equal x values would divide by zero below. Once set, the flag stays set for the rest of the
    // current findArcCenter pass, so later calls return at once.
    if((a.x-b.x) == 0) degenerate = true;
		
    if(degenerate) return;
		
    slope  = (a.y -  b.y)/(a.x - b.x);
    // This first term reduces to the midpoint (a.x+b.x)/2; the next line adds
    // (a.y²-b.y²)/(2(a.x-b.x)).
    centerX = ((a.x - b.x)/(2 * (a.x - b.x))) * (a.x + b.x);
    centerX = ((a.y - b.y)/(2 * (a.x - b.x))) * (a.y + b.y) + centerX;//offset		
  }

  private void findArcCenter() //	find arc center
  {
    degenerate = false;
		
    // Chord pairs are picked so neither joins two points already found to share an x; if a chosen
    // chord still has no x extent, degenerate stops the pass.
    if(firstPoint.x == secondPoint.x )
    {
      computeCircle(firstPoint,thirdPoint);
      start_1 = slope;
      start_2 = centerX;
			
      computeCircle(secondPoint,thirdPoint);
      end_1 = slope;
      end_2 = centerX;
    }
    else
    {
      if(firstPoint.x   == thirdPoint.x)
      {
        computeCircle(secondPoint,firstPoint);
        start_1 = slope;
        start_2 = centerX;
				
        computeCircle(secondPoint,thirdPoint);
        end_1 = slope;
        end_2 = centerX;
      }
      else
      {
        computeCircle(secondPoint,firstPoint);
        start_1 = slope;
        start_2 = centerX;
				
        computeCircle(thirdPoint,firstPoint);
        end_1 = slope;
        end_2 = centerX;
      }
    }
		
    // A degenerate chord leaves the centre handle where it was.
    if(degenerate) return;
    Vector2 c = new Vector2();

    if(end_1 - start_1 == 0) c.y = 0; // arc is almost a line (very large r)
    else c.y = (end_2 - start_2)/(end_1 - start_1);
		
    // At the centre both bisectors agree, start_2 - start_1*y = end_2 - end_1*y, which gives c.y
    // above and c.x here. For first (0,1), second (1,0), third (0,-1): bisectors x = y and x = -y
    // meet at (0,0).
    c.x = end_2 - end_1 * c.y;

    arc.moveToPosition(c);
  }

  /**
   * Turns the centre and three points into link positions on the arc from firstPoint to
   * secondPoint through thirdPoint, with the radius taken from firstPoint.
   */
  private void refreshView()
  {
    float a,b;
    double start = 0.0f,end = 0.0f,Abs_angle = 0.0f;
    start = arc.angleTo(firstPoint);
    end = arc.angleTo(secondPoint);
    Abs_angle = arc.angleTo(thirdPoint); 	
	
    // unwrap the angles so the arc runs from start through the third point to end
    if(start < Abs_angle && Abs_angle < end && start < end)
    {// already in order
    }
    else if(start < Abs_angle && Abs_angle > end && end < start)
    {
      // Example: start 3, third 5, end 1 radians; end becomes about 7.28, so sweeping up from 3
      // passes 5.
      end += two_pi;
    }
    else if(start > Abs_angle && Abs_angle < end && end < start)
    {
      end += two_pi;
    }
    else if(start > Abs_angle && Abs_angle > end && end < start)
    {// no adjustment
    }
    else if(start > Abs_angle && Abs_angle < end && end > start)
    {
      // span becomes negative, so the sweep runs down from the lifted start through the third
      // angle plus 2π.
      start += two_pi;
    }
    else if(start < Abs_angle && Abs_angle > end && end > start)
    {
      start += two_pi;
    }

    // Earlier links are cleared, so each preview rebuilds the whole sampled path.
    doc.clearLinks();
    double r = arc.distanceTo(firstPoint);
		
    double span = end - start;
    // Both end angles are included: with 50 samples, i/49 runs 0 to 1, so sample 0 lies at start
    // and sample 49 at end.
    int last = dataPoints - 1;
    for(int i=0 ; i<=last ;i++)
    {
      a = arc.x +new Float(r * Math.cos(start + span * i / last));
      b = arc.y+new Float(r * Math.sin(start + span * i / last));
      doc.addLinkNear(new Vector2(a,b));
    }
  }

  /**
   * Draws the whole circle, not just the arc, as 100 segments joining 101 points; point 100
   * repeats point 0 and closes the loop.
   */
  private void drawArc(Graphics g)
  {
    g.setColor(Color.lightGray);
    float r = arc.distanceTo(firstPoint);
    int sum=100;
    Point b,a = new Point(0,0);
    for(int i=0 ; i<=sum ;i++)
    {
		 Vector2 v = new Vector2(arc.x + Math.sin(i * two_pi / sum) * r,arc.y + Math.cos(i * two_pi / sum) * r);
		 b = doc.viewport.toPoint(v);
		 if(i > 0) g.drawLine(b.x,b.y,a.x,a.y);
		 a=b;
    }
  }

  /**
   * Grey triangle: each end point to the centre, plus the chord between the ends.
   */
  private void drawGuides(Graphics g)
  {
    g.setColor(Color.lightGray);
    Point a,b,c;
    a = firstPoint.getLocation();
    b = secondPoint.getLocation();
    c = arc.getLocation();
    g.drawLine(a.x,a.y,c.x,c.y);
    g.drawLine(c.x,c.y,b.x,b.y);
    g.drawLine(a.x,a.y,b.x,b.y);
  }

  @Override
  public void updatePreview()
  {
    // Counts clicked points; two give a straight link rebuild, three recompute the arc.
    int count = doc.countMatching(1);
    if(count<2) return;//not enough points yet
    IntervalPanel dp = arcSettings.intervalPanel;
    FloatSeries wgt;
    int pos;

    if(count == 2)
      doc.rebuildLinks();
    else if(count == 3)
    {
      findArcCenter();
      refreshView();
    }
    // Locked values come from the panel. An unlocked count is derived from how many strides fit,
    // and an unlocked spacing from the segment length, or from the stride limit when neither is
    // locked.
    if(dp.isPositionsLocked() & dp.isIntervalLocked())
    {	wgt = doc.viewport.makeSeries(dp.getIntervals());
    pos = dp.getPositions();
    }
    else if(dp.isPositionsLocked() & !dp.isIntervalLocked())
    {	pos = dp.getPositions();
      wgt = new FloatSeries(doc.getSegmentLength(pos));
    }
    else if(!dp.isPositionsLocked() & dp.isIntervalLocked())
    {	wgt = doc.viewport.makeSeries(dp.getIntervals());
      pos = doc.countStrides(wgt);
    }
    else {	wgt = new FloatSeries(doc.getStrideLimit());
      pos = doc.countStrides(wgt);
    }
    doc.distributeWithPattern(pos,wgt);
    // Unlocked fields are written back so the panel shows the values actually used.
    if(!dp.isPositionsLocked()) dp.setPositions(doc.getSelectionCount());
    if(!dp.isIntervalLocked()) dp.setInterval(doc.viewport.getPixelsFor(doc.getLastStride()));
    super.updatePreview();
  }

  @Override
  public void onChangeEnd(GraphEvent e)
  {
    super.onChangeEnd(e);
    // The overlay appears only while the arc is being defined: three points, busy and not locked.
    if(doc.countMatching(1) == 3 && isBusy() && !isLocked())
    {
      Graphics g = e.getGraphics();
      drawArc(g);
      drawGuides(g);
    }
  }

  @Override
  public void onDragStart(StrideMouseEvent e)
  {
    super.onDragStart(e);
    if(e.isConsumed())return;
    // What a click does depends on how many points exist; after the third, only a LinkEndHandle
    // selection of type 4 is acted on.
    if(!hasEditor() && !isEditing())
    {
      if(doc.countMatching(1) == 0)//get first point
        firstPoint = doc.findNodeAt(e.getMappedCell(),e.getMappedPoint());
      else if(doc.countMatching(1) == 1)//get second point
        secondPoint = doc.findNodeAt(e.getMappedCell(),e.getMappedPoint());
      else if(doc.countMatching(1) == 2)//get third point and start arc definition
      {
        // The centre handle is created before the third point is taken. It must exist before
        // updatePreview, because findArcCenter moves it and refreshView measures angles and radius from
        // it.
        arc = new ShapeHandle(doc,new Vector2());//center handle
        arc.setShapeFlags(2);
        doc.fireNodeChanged(arc);
        // thirdPoint must be set before updatePreview, since findArcCenter and refreshView read
        // it.
        thirdPoint = doc.findNodeAt(e.getMappedCell(),e.getMappedPoint());
        updatePreview();
        revert();//Redraws pattern
        createSlideHandle();
      }
      else if(selection!=null && selection.getType() == 4)//add path element
        onBridgeClicked((LinkEndHandle)selection);
    }
  }

  @Override
  public void onNodeAdded(ControlEvent e)
  {
    // A new sample count redraws the arc at once.
    if(e.getKey() == "DataPoints")
    { dataPoints = e.getIntValue();
      updatePreview();
    }
    else super.onNodeAdded(e);
  }

  @Override
  public boolean beginTool()
  {if(!super.beginTool()) return false;
    arcSettings = new ArcToolPanel(overlay);
    doc.setAllSelected(true);
    doc.setHandlesVisible(true,false);
    if(isManualMode())arcSettings.showEastPanel();
    else
    {
      arcSettings.intervalPanel.setPositions(doc.selected.size());
      arcSettings.intervalPanel.resetPositionsLock();
      arcSettings.expand();
    }
    // Each start returns to the default count, dropping any earlier DataPoints value.
    dataPoints = defaultPoints;
    arcSettings.setPointSize(dataPoints);
    attachTo(arcSettings,StringResources.getString("tools.ArcTool.6"));
    arcSettings.resetData();
    install(true);
    return true;
  }
  @Override
  public void finishDrag()
  {
    if(!isBusy()) return;
    if(isManualMode())
    {
      // In manual mode, the east panel's symbol and colour are given to the performers.
      doc.addLabel(arcSettings.symbolColorPanel.getSymbol(), arcSettings.symbolColorPanel.getColor());
    }
    super.finishDrag();
  }
}
