/*
 * Edits arrow annotations, each a SplineCurve whose control points 0, 2 and optionally 1 are tied
 * to document handles through refA, the curve id, and refB, the point index. A click when no
 * editor is active either adds the end point to the current arrow or starts a new one, while
 * dragging a tagged handle moves that control point. Panel control events change the selected
 * arrow's heads, kind and length label, or delete it, and deleted arrows are kept in arrowStore.
 * beginTool copies default-type arrows, turns their run flag off and tags their handles; endTool
 * turns the flag back on, and finishDrag applies the edits together with the stored deletions.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Element;
import app.drill.RecordList;
import app.drill.SplineCurve;
import app.graph.GraphEvent;
import app.graph.LineList;
import app.graph.StageView;
import app.handles.Handle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import R.ArrowToolPanel;
import stage.StrideMouseEvent;
import texttemplate.Tool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

public class ArrowTool extends Tool
{
  private ArrowToolPanel	arrowSettings = null;
  private SplineCurve	selectedArrow = null;
  /**
   * Collects arrows removed with Delete; finishDrag hands them to applyAnnotations.
   */
  private RecordList	arrowStore = null;

  public ArrowTool() {}

  public ArrowTool(MainView mainView,StageView stageView,AppWindow appWindow)
    {
      super("ArrowTool",16,mainView,stageView,appWindow);
    }

  @Override
  public void wireListeners(MainView mainView,StageView stageView,AppWindow appWindow)
    {
      super.wireListeners(mainView,stageView,appWindow);
      setIconFor("arrowTool.png");

      setTitle(StringResources.getString("settings.ArrowTool.2"));
      setToolTipText(StringResources.getString("settings.ArrowTool.3"));
      setEnabled(true);
    }

  /**
   * Starts an arrow at the click with the panel's current head, label and kind settings; the
   * handle found at the click is tagged as point 0 of that arrow.
   */
  private void createArrow(StrideMouseEvent e)
    {
      selectedArrow = doc.addAnnotation(e.getMappedCell());
      selectedArrow.showEndArrow = arrowSettings.isEndArrow();//initial state
      selectedArrow.showStartArrow = arrowSettings.isStartArrow();
      selectedArrow.showLabel = arrowSettings.isShowLength();
      updateArrowPoints();
      Handle node = doc.findNodeAt(e.getMappedCell(),e.getMappedPoint());
		
		
      node.refA = selectedArrow.getId();
      node.refB = 0; //  Index
      doc.fireSetChanged();//refresh idValue of curve object
    }

  private void selectFirstArrow()
    {
      Element e = doc.getAnnotationAt(0);
      if(e != null)
        selectArrow(e.getId());
    }

  private void selectArrow(int id)
    {
      // The id is narrowed to short for the lookup; an id that is not found clears the selection
      // instead of keeping the old arrow.
      Element e = doc.findAnnotation(new Integer(id).shortValue());
      if(e != null)
      { selectedArrow = (SplineCurve)e;
        arrowSettings.setOptions(selectedArrow.getKind(),selectedArrow.showEndArrow,selectedArrow.showStartArrow,selectedArrow.showLabel);
      }
      else
      { selectedArrow = null;
      }
    }

  /**
   * Switches to the arrow that owns the selected handle, and does nothing when it already matches.
   */
  private void updateSelection()
    {
      if(selectedArrow == null) selectArrow(selection.refA);
      else if(selectedArrow.getId() != selection.refA)
        selectArrow(selection.refA);
    }

  /**
   * Finds the handle tagged as point 1, the middle control point, of the given arrow, or returns
   * -1 when it has none.
   */
  private int indexOfPoint(int id)
    {
      int i = 0,indx = doc.getNodeCount();
      while(i < indx)
      { Handle p = doc.getNode(i);
        if(p.refA == id && p.refB == 1) return i;//midpoint/dot
        i++;
      }
      return -1;
    }
  private void removePoints(int id)
    {
      // Walks from the end so removing a node does not shift the indices still to be visited.
      int i = doc.getNodeCount()-1;
      while(i>=0)
      {
        Handle p = doc.getNode(i);
        if(p.refA == id)doc.removeNode(p);
        i--;
      }doc.fireSetChanged();
    }

  /**
   * Applies the panel's arrow type and keeps the middle handle in step: none and tick kinds drop
   * it, and a curved arrow gains one near control point 1 when it has that point and no handle
   * yet.
   */
  private void updateArrowPoints()
    {
      if(selectedArrow == null)return;
      selectedArrow.setKind(arrowSettings.getArrowType(),doc.viewport);
		
      int indx = indexOfPoint(selectedArrow.getId());
      if(selectedArrow.getKind() == SplineCurve.TYPE_NONE)
      {
        if(indx != -1)doc.removeNode(doc.getNode(indx));
      }
      else if(selectedArrow.getKind() == SplineCurve.TYPE_TICK)
      {
        if(indx != -1)doc.removeNode(doc.getNode(indx));
      }
      else if(selectedArrow.getKind() == SplineCurve.TYPE_CURVED && indx == -1 && selectedArrow.controlPoints[1]!=null)
      {
        Handle node = doc.findNodeNear(selectedArrow.controlPoints[1]);
        node.refA = selectedArrow.getId();
        node.refB = 1; //  Point Index
      }
      doc.fireSetChanged();
    }

  private void linkPoints()
    {
      int count = doc.getAnnotationCount();
      // Retags handles for every default-type arrow: each non-null control point i takes the
      // handle nearest to it, with refB set to i.
      for(int r = 0; r < count; r++)
      {
        Element e = doc.getAnnotationAt(r);
        if(e.hasType(SplineCurve.TYPE_DEFAULT))
        {
          SplineCurve c = (SplineCurve)e;
          for(int i = 0; i < 3; i++)
          {
            if(c.controlPoints[i] != null)
            {
              Handle node = doc.findNodeNear(c.controlPoints[i]);
              node.refA = e.getId();
              node.refB = i;
							
            }
          }
        }
      }doc.fireSetChanged();
    }

  /**
   * The arrow is stored before removal so finishDrag can pass it on; then its handles are removed
   * and the first remaining arrow, if any, becomes selected.
   */
  private void deleteArrow()
    {
      if(selectedArrow == null) return;
      arrowStore.addItem(selectedArrow);
      doc.getAnnotations().removeItem(selectedArrow);
      removePoints(selectedArrow.getId());
      selectedArrow = null;
      selectFirstArrow();
      doc.fireSetChanged();
    }
  /**
   * Only tick arrows with an end point get this overlay: a 20-pixel cross on the first curve
   * sample and a dashed circle reaching to the last sample.
   */
  private void drawArrowHead(Graphics g)
    {
      if(selectedArrow.getKind() != SplineCurve.TYPE_TICK) return;
      if(selectedArrow.controlPoints[2] == null) return;
			
      g.drawLine(selectedArrow.curvePoints[0].x-10,selectedArrow.curvePoints[0].y,selectedArrow.curvePoints[0].x+10,selectedArrow.curvePoints[0].y);
      g.drawLine(selectedArrow.curvePoints[0].x,selectedArrow.curvePoints[0].y-10,selectedArrow.curvePoints[0].x,selectedArrow.curvePoints[0].y+10);
		
		
		
      // dashed circle around the first curve point through the last one
      double r,degIncrement = Math.PI;
      // pi/32 per step over 64 steps covers 0 to 63pi/32, just short of a full turn.
      degIncrement /= 32; 
      int dx,dy,tmpx = 0,tmpy = 0,tmpsx = 0,tmpsy = 0,u = 0;
      dx = Math.abs(selectedArrow.curvePoints[SplineCurve.sampleCount-1].x - selectedArrow.curvePoints[0].x);
      dy = Math.abs(selectedArrow.curvePoints[SplineCurve.sampleCount-1].y - selectedArrow.curvePoints[0].y);
      r = Math.sqrt(dx * dx + dy * dy);

      int size = 64;
      for(int i = 0; i < size; i++)
      {
        tmpsx = new Float(selectedArrow.curvePoints[0].x+(r * Math.cos(degIncrement * i))).intValue();
        tmpsy = new Float(selectedArrow.curvePoints[0].y+(r * Math.sin(degIncrement * i))).intValue();
			
			
        if(u != 0) g.drawLine(tmpsx,tmpsy,tmpx,tmpy);
        tmpx = tmpsx;
        tmpy = tmpsy;
        // u alternates, so only odd steps draw: segments 0-1, 2-3 up to 62-63, giving 32 dashes.
        u = (u != 0) ? 0 : 1;
      }
    }

  @Override
  public void onChange(GraphEvent e)
    {
      // Painting happens only while busy, and only for the selected arrow.
      if(isBusy())
      {
        e.getGraphics().setColor(Color.red);
        if(selectedArrow != null)
        {
          selectedArrow.paintCurve(e.getGraphics(),doc.viewport);
          drawArrowHead(e.getGraphics());//draw selectArrow extra overlay onto graphics
        }
      }
    }

  @Override
  public void onDragStart(StrideMouseEvent e)
    {
      super.onDragStart(e);
      if(e.isConsumed())return;
      // With no editor, a click creates the first arrow, sets the end point (index 2) of an arrow
      // that lacks one, or starts a new arrow once the current one has both ends.
      if(!hasEditor())
      {
        if(selectedArrow == null)
        {
          createArrow(e);
        }
        else if(selectedArrow.controlPoints[2] == null)
        {
          selectedArrow.setPoint(2,e.getMappedCell(),doc.viewport);
          Handle node = doc.findNodeAt(e.getMappedCell(),e.getMappedPoint());
          node.refA = selectedArrow.getId();
          node.refB = 2; //  Point Index
          // Once both ends exist, a curved arrow can get its middle handle.
          if(selectedArrow.getKind() == SplineCurve.TYPE_CURVED) updateArrowPoints();
          doc.fireSetChanged();
        }else createArrow(e);
      }
      else updateSelection();

    }
  @Override
  public void onDragMove(StrideMouseEvent e)
    {
      super.onDragMove(e);
      if(hasEditor())
      {
        // refB of the dragged handle picks which control point follows the cursor.
        selectedArrow.setPoint(selection.refB,e.getMappedCell(),doc.viewport);
      }
    }

  @Override
  public void setRange(PageTabEvent e)
    {
      super.setRange(e);
      // Changing the page range drops any drag in progress.
      cancelDrag();
    }


  /**
   * Empty override with no super call: selection events neither reach the base class nor change
   * the selected arrow.
   */
  @Override
  public void onSelection(GraphEvent e)
    {
    }

  @Override
  public void onNodeAdded(ControlEvent e)
    {
      super.onNodeAdded(e);
      // Every key below needs a selected arrow, and each handled key ends with a label reset.
      if(selectedArrow == null) return;
      if(e.getKey() == "ArrowHead1")
      {
        selectedArrow.showEndArrow = arrowSettings.isEndArrow();
        doc.fireLabelReset();
      }
      if(e.getKey() == "ArrowHead2")
      {
        selectedArrow.showStartArrow = arrowSettings.isStartArrow();
        doc.fireLabelReset();
      }
      if(e.getKey() == "ArrowType")
      {
        updateArrowPoints();
        doc.fireLabelReset();
      }
      if(e.getKey() == "ShowLength")
      {
        selectedArrow.showLabel = arrowSettings.isShowLength();
        doc.fireLabelReset();
      }
      if(e.getKey() == "Delete")
      {
        deleteArrow();
        doc.fireLabelReset();
      }
		
    }

  @Override
  public boolean beginTool()
    {if(!super.beginTool()) return false;
      arrowSettings = new ArrowToolPanel(overlay);
      attachTo(arrowSettings,StringResources.getString("settings.ArrowTool.10"));
      setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      doc.setAllSelected(true);
      doc.setAnnotationsVisible(true);
      // Default-type arrows at startPos are copied and their run flag is turned off while editing;
      // endTool turns it back on.
      doc.copyRunFlagged(startPos,SplineCurve.TYPE_DEFAULT);
      doc.setRunFlag(startPos,SplineCurve.TYPE_DEFAULT,false);
      // Handles are tagged after the copy, and no arrow is selected, so the first click starts a
      // new arrow.
      linkPoints();
      selectedArrow = null;
      // A fresh store each session, so deletions from an earlier run are not applied again.
      arrowStore = new LineList(doc);
      install(false);
      return true;
    }
  @Override
  public void endTool()
    {
      doc.setRunFlag(startPos,SplineCurve.TYPE_DEFAULT,true);
      detach();
      super.endTool();
    }
  @Override
  public void finishDrag()
    {
      if(!isBusy()) return;
      // Edits are written back for startPos together with the arrows deleted this session.
      doc.updateRunAnnotations(startPos);
      doc.applyAnnotations(startPos,arrowStore);
      super.finishDrag();
    }

}
