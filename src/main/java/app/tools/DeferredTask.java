package app.tools;

import R.ScaleToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.Polyline;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

/**
 * A tool that shifts all performers by one common offset taken from a drag, the arrow keys or the
 * dialog.
 */
@SuppressWarnings("serial")
public class DeferredTask extends BridgeTool
{
  // The original entity handle location
  private Vector2 initialLocation = null;

  // The movement handle UI
  private ScaleToolPanel strideDialog;

 // The current movement amount
  private Vector2 accumulatedShift;

  /**
   * Constructor.
   */
  public DeferredTask(MainView mainView, StageView stageView, AppWindow appWindow, int frame)
  {
    super("ShiftAllTool", mainView, stageView, appWindow);
    this.startPos = frame;
    this.setUndoEnabled(false);
    this.setIconFor("pushTool.png"); 
    this.setTitle("Shift All Tool");
    this.setToolTipText(StringResources.getString("tools.shiftAll.2"));
    this.setEnabled(false);
  }
  /**
   * sets the tool back to its initial view state
   */
  private void applyDefaultView()
  {
    doc.setAllSelected(true);
    doc.removeNodeAt(Integer.MAX_VALUE);
    doc.setHandlesVisible(false,true);
    doc.selected.setAll(false);
    doc.setAllSelectedFlag(false);
  }
  /**
   * updates the UI selection panel
   */
  private void updateShiftHandle()
  {
    // Only handle 0 and its hovered match feed the dialog.
    Performer selected = doc.getHandle( 0 );
    Performer hovered  = doc.hovered.findSame(selected);
    if (hovered == null) return;
    strideDialog.setRange(selected.position, hovered.position);
    float distance = selected.position.distanceTo(hovered.position); //the range between selected point and hovered point
    strideDialog.setSpeed( distance ); 
    if(distance !=0){
      // For example, a move distance of 16 over a range of 8 gives a step of 10.
      strideDialog.setStep((getMoveDistance()/distance) * 5); //step is the move distance divided by the range
      }else 
      strideDialog.setStep(0); //guard for divide by zero err
  }
  /**
   * Recreates the shift handles
   */
  private void createHandles()
  {
    // 1st remove previous handles
    doc.removeMatching(32);
    // 2nd create new handles - one for each selected point
    Polyline handle;
    for ( int i=0; i < doc.getHandleCount(); i++ )
    {
      handle = new Polyline(doc, startPos, curPos, i);
      handle.setShowLines(false);
      handle.setDrawn(false);
      doc.addNode(handle);
    }
    doc.selectExtremeFrames();
  }
  /**
   * shifts all unselected handles
   * @param newLocation The offset to move the handles by
   */
  private void shiftPoints(Vector2 newLocation)
  {
    Handle cursor;
    int numPoints = doc.getHandleCount();
    if (numPoints == 0) return;
    for(int i = 0; i < numPoints; i++)
    {
      cursor = doc.getNode(i);
      // Selected handles are skipped because the drag has already moved them.
      if(!cursor.isSelected()) cursor.transformCopy(newLocation);
    }
    // Node 0 stands for the shift, whichever handle is dragged: it moves with the others and
    // initialLocation is its place; refreshBridges(true) later applies accumulatedShift to the
    // selection.
    Handle entityHandle = doc.getNode(0);
    // The location of node 0 with respect to its original location
    accumulatedShift = entityHandle.subtract(initialLocation);
    doc.fireSetChanged();
  }
  /**
   * reset the handles
   */
  private void resetHandles() 
  {
    System.out.println("Reset Handles");
    doc.syncRunsFromSelected();
    doc.selectAllFromSelected();
    // With no nodes, initialLocation and accumulatedShift keep their previous values.
    if(doc.getNodeCount()>0)
    {
      initialLocation = doc.getNode(0).copyPosition();
      accumulatedShift = new Vector2();
    }
   // update the points / bridges
    refreshBridges(false);
   // re-create handles
   this.createHandles();
  }
  /**
   * applies the distance and direction from the dialog as a shift
   * @param action original control action
   */
  private void applyMovement(ControlEvent action)
  {
    doc.selectAllFromHovered();
    doc.alignHorizontal( startPos );
    
    float distance = strideDialog.getSpeed();
    if ( action.getKey() == "Stride")
    {
      if(strideDialog.getStep() == 0)
      {
        distance = 0;
      } else
      {
       // The inverse of the step formula. For example, step 10 with 16 counts gives 8.
       distance = (5f / strideDialog.getStep() * this.getMoveDistance());
      }
      // Any distance over 100 resets the dialog and moves nothing.
      if(distance > 100)
      {
        strideDialog.setStep(0);
        distance = 0;
      }
      strideDialog.setSpeed(distance);
    }
    else if(distance > 100){
      strideDialog.setStep(0);
      strideDialog.setSpeed(0);
      distance = 0;
    } 
    double angleRadians = strideDialog.getScale();
    // Resetting first zeroes accumulatedShift and rebuilds the handles, so each dialog change is a
    // fresh shift from initialLocation, not an added one.
    this.resetHandles();
    // shift all points in the chosen direction
    this.shiftPoints( new Vector2( Math.sin(angleRadians) * distance, Math.cos(angleRadians) * distance ) );
    if( !action.getKey().equalsIgnoreCase("Stride"))
    {
    // clear the stride value to prepare for maybe more
    strideDialog.resetSpeed();
    }
  }
  
  /**
    * Applies the accumulated shift to the performers
    * @param allPerformers Whether the accumulated shift is applied to the selection
    */
  @Override
  public void refreshBridges(boolean allPerformers)
  {
    if ( doc.isEditable() )
    {
      doc.alignHorizontal(startPos);
    }
    else
    {
      // The shift is applied only when allPerformers is set; resetHandles passes false.
      if(allPerformers) doc.moveSelection( accumulatedShift );
      super.refreshBridges(allPerformers);
    }
  }
  @Override
  public void onReset()
  {
    doc.selected.setAll(true);
    doc.selected.setVisible(false);

    doc.selectRun(startPos);
    doc.syncSelection();
    doc.rebuildHover();

    doc.selected.setSelectedIndex(startPos);
    doc.hovered.setSelectedIndex(curPos);
    this.resetHandles();
    this.applyDefaultView();
  }
  /**
   * Shifts all points by one screen unit in the given direction
   * @param dir The direction: LEFT, RIGHT, UP or DOWN
   */
  @Override
  public void moveSelection(String dir)
  {
    overlay.setStatus("EditToolArrowKeys");
    super.moveSelection(dir);
    if( dir == "LEFT")
    {
      shiftPoints( new Vector2( -doc.viewport.toScreen(1), 0) );
    }
    if( dir == "RIGHT")
    {
      shiftPoints( new Vector2( doc.viewport.toScreen(1), 0) );
    }
    if( dir == "UP")
    {
      shiftPoints( new Vector2( 0, -doc.viewport.toScreen(1)) );
    }
    if( dir == "DOWN")
    {
      shiftPoints( new Vector2( 0, doc.viewport.toScreen(1) ));
    }
  }
  /**
   * @param action The triggered event originating from this.strideDialog control objects
   */
  @Override
  public void onControl(ControlEvent action)
  {
    super.onControl(action);
    if(action.getKey() == "Compass")
    {
      applyMovement(action);
    }
    if(action.getKey() == "Stride")
    {
      applyMovement(action);
    }
    if ( action.getKey() == "Distance")
    {
      applyMovement(action);
    }
  }
  @Override
  public void onDragMove(StrideMouseEvent evt)
  {
    super.onDragMove(evt);
    if ( !hasEditor() ) return;
    if ( !selection.hasType(1) ) return;
    this.shiftPoints( selection.getOffsetFromOriginal() );
  }
  @Override
  public void onDragEnd( StrideMouseEvent evt )
  {
    super.onDragEnd( evt );
    if( evt.isConsumed() ) return;
    if ( selection == null ) return;
    if ( selection.hasType(1) )
    {
      Performer p = doc.selected.getPerformer(doc.indexOfNode(selection)); 
      System.out.println("Index of handle at primary"+doc.indexOfNode(selection));           
      // The reference for the next shift is the hovered position of the released handle's
      // performer.
      initialLocation = doc.hovered.findSame( p ).position;
      System.out.println("Initial Location "+ initialLocation);
    }
  }
  @Override
  public void setRange( PageTabEvent action )
  {
    super.setRange(action);
    if ( isLocked() )
    {
      doc.setAllSelectedFlag(true);
      if ( isPreviewBridges() )
      {
        doc.removeNodeAt(36);
      }
      else
      {
        doc.setAllSelected(false);
      }
      doc.setHandlesVisible(false, false);
      this.refreshBridges(false);
    }else
    {
      this.applyDefaultView();
      strideDialog.resetSpeed();
    }
  }
  /**
   * Updates the dialog values while the tool is busy
   */
  @Override
  public void onChange(GraphEvent event){
    super.onChange(event);
    if ( !isBusy() ) return;
    if ( event.getSlot() > 0 )
    {
      this.updateShiftHandle();
    }
  }
  
  @Override
  public void onChangeEnd( GraphEvent evt )
  {
    super.onChangeEnd(evt);
    // Sync the handle entities to the worldview
    for(int i=0; i < doc.getHandleCount(); i++)
    {
      Handle hoverPerformer = doc.getNode( i );
      if( hoverPerformer != null)
      {
        doc.getHandle(i).moveTo( hoverPerformer, doc.viewport );
      }
    }
    // update the points / bridges
    refreshBridges(false);
    // re-create the link handles
    createHandles();
    doc.fireCountChanged();
  }
  @Override
  public boolean beginTool() {
    // Undo is switched off before the base start runs.
    this.setUndoEnabled(false);
    if ( !super.beginTool() ) return(false);
    logger.takeSnapshot(this, this.getTitle());
    strideDialog = new ScaleToolPanel(overlay);
    toolbar.setVisible(true);
    this.onReset();
    this.updateShiftHandle();
    attachTo(strideDialog, StringResources.getString("tools.shiftAll.1"));
    install(true);
    strideDialog.resetSpeed();
    return(true);
  }
  @Override
  public void endTool() {
    detach();
    toolbar.setVisible(true);
    super.endTool();
  }
  @Override
  public void cancelDrag()
  {
    if ( !isBusy() ) return;
    // On cancel, logging is turned off and pending entries are flushed.
    if( logger.hasSnapshot()){
      logger.recallSnapshot(false);
    }
    logger.discardSnapshot();
    super.cancelDrag();
  }
  @Override
  public void finishDrag()
  {
    if ( !isBusy() ) return;    
    logger.saveSnapshot(false);
    super.finishDrag();
  }
}
