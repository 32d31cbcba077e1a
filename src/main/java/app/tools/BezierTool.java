/*
 * Draws a bezier path from clicked points, each a DualEndpointHandle of type 64 appended to a
 * PathModel that builds the curve. Each added point resamples the curve, and updatePreview spreads
 * the selection along the samples according to the interval panel's locks. Dragging a point moves
 * either its position or one of its two control ends, depending on where it was hit. Clicking a
 * LinkEndHandle stops drawing; finishDrag drops the PathModel, and beginTool makes a new one.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.graph.StageView;
import app.handles.DualEndpointHandle;
import app.handles.LinkEndHandle;
import app.sylanex.ControlEvent;
import app.sylanex.IntervalPanel;
import curve.PathModel;
import py3d.MainView;
import R.BezierToolPanel;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

public class BezierTool extends DrawTool
{
  private BezierToolPanel	bezierSettings;
  /**
   * When false, clicks on empty space add no points; Clear and Revert turn it back on.
   */
  private	boolean		drawing;
  private	PathModel	bezierBuilder;

  public BezierTool() {}
  public BezierTool(MainView mainView,StageView stageView,AppWindow appWindow)
    {
      super("BezierTool",mainView,stageView,appWindow);
    }
  @Override
  public void wireListeners(MainView mainView,StageView stageView,AppWindow appWindow)
    {
      super.wireListeners(mainView,stageView,appWindow);
      setIconFor("bezierCurve.png");
      setTitle(StringResources.getString("tools.BezierTool.2"));
      setToolTipText(StringResources.getString("tools.BezierTool.3"));
    }
  // removes the last bezier handle
  private void removeLastHandle()
    { if(doc.countMatching(64) < 3)return;
      doc.removeNode(doc.getNodeFromPool(64));
      bezierBuilder.removeLastPoint();
      updatePreview();
    }
  private void setDrawing(boolean k)
    {
      drawing = k;
      // The panel's bezier controls follow the same flag.
      bezierSettings.setBezierEnabled(k);
    }
  @Override
  public void updatePreview()
    { Vector2[] points = bezierBuilder.getSamples();
      // Before the curve has samples there is nothing to spread the selection along.
      if(points.length == 0)return;
      doc.addPoints(points);
      IntervalPanel dp = bezierSettings.intervalPanel;
      FloatSeries wgt;
      int pos;
      // Locked values come from the panel; the others are derived from the sampled path and
      // written back below.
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
      else
      {	wgt = new FloatSeries(doc.getStrideLimit());
        pos = doc.countStrides(wgt);
      }
      doc.distributeWithPattern(pos,wgt);
      if(!dp.isPositionsLocked()) dp.setPositions(doc.getSelectionCount());
      if(!dp.isIntervalLocked()) dp.setInterval(doc.viewport.getPixelsFor(doc.getLastStride()));
      super.updatePreview();
    }
  @Override
  public void onDragStart(StrideMouseEvent e)
    {
      super.onDragStart(e);
      if(e.isConsumed())return;
      if(!hasEditor() && !isEditing())
      {
        if(doc.countMatching(64) == 0) //get first point, append listener will make overlay visible
        { doc.addNode(bezierBuilder.appendPoint(new DualEndpointHandle(doc,e.getMappedCell())));
        }else if(selection != null && selection.hasType(4))//add path element
        { onBridgeClicked((LinkEndHandle)selection);
          // Linking to another path ends drawing for this session.
          setDrawing(false);
        }else if(doc.countMatching(64) > 0)
        {
          // A shift-click while drawing is ignored.
          if(e.isShiftDown()&& drawing)
          {	}
          else if(drawing)
          { if(selection == null)
            { doc.addNode(bezierBuilder.appendPoint(new DualEndpointHandle(doc,e.getMappedCell())));
              // Points are added only on empty space; the curve is resampled and the pattern
              // redrawn right away.
              updatePreview();
              revert();//Redraws pattern
              createSlideHandle();
            }
          }
        }
      }
    }
  @Override
  public void onDragMove(StrideMouseEvent e)
    {if(selection == null)return;
      // Other handles drag as in the base tool. For bezier points the hit checks are independent:
      // 1 moves the point, while 4 and 5 drag its start and end controls using the unmapped cell.
      if(!selection.hasType(64))super.onDragMove(e);
      else
      { DualEndpointHandle dh = ((DualEndpointHandle)selection);
        if(dh.hasHitResult(1))selection.moveToPosition(e.getMappedCell());
        if(dh.hasHitResult(4))dh.dragStart(e.getCell());
        if(dh.hasHitResult(5))dh.dragEnd(e.getCell());
        doc.fireSetChanged();
      }
    }
  @Override
  public void onNodeAdded(ControlEvent e)
    {
      // DelLastHandle is handled here alone; every other key reaches super first, and then Clear
      // and Revert re-enable drawing.
      if(e.getKey() == "DelLastHandle")removeLastHandle();
      else super.onNodeAdded(e);
      if(e.getKey() == "Clear")
      { setDrawing(true);
      }else if(e.getKey() == "Revert")
      { setDrawing(true);
      }
    }

  @Override
  public boolean beginTool()
    {
      if(!super.beginTool()) return false;
      // A new PathModel each session, since finishDrag clears it.
      bezierBuilder = new PathModel();
      bezierSettings = new BezierToolPanel(overlay);
      doc.setAllSelected(true);
      doc.setHandlesVisible(true,false);
      if(isManualMode())bezierSettings.showEastPanel();
      else
      {
        bezierSettings.intervalPanel.setPositions(doc.selected.size());
        bezierSettings.intervalPanel.resetPositionsLock();
        bezierSettings.expand();
      }
      drawing = true;
      attachTo(bezierSettings,StringResources.getString("tools.BezierTool.8"));
      bezierSettings.resetData();
      install(true);
      return true;
    }

  @Override
  public void finishDrag()
    { if(!isBusy()) return;
      if(isManualMode())
      {
        doc.addLabel(bezierSettings.symbolColorPanel.getSymbol(), bezierSettings.symbolColorPanel.getColor());
        }
      super.finishDrag();
      // The builder is dropped after super.finishDrag, so beginTool must run again before the next
      // preview.
      bezierBuilder = null;
    }
}
