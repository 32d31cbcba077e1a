package app.tools;

import R.SequentialToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.CoordFormatter;
import app.coords.Vector2;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.sylanex.CompassPanel;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

/**
 * A tool that spreads one move across all handles in sequence. Each handle gets a count window
 * refA..refB that widens with its distance from the selected handle, so neighbours start later and
 * finish earlier.
 */
@SuppressWarnings("serial")
public class SequentialTool extends BridgeTool
{
  private SequentialToolPanel sequencer;
  // move amount per step (in integer counts)
  private int stepSpacing = 2;
   /**
    * Counts by which each successive handle finishes earlier: refB = goal - ordinal * dropSpacing.
    */
   private int dropSpacing = 0;
  // Original position of the reference handle
  private Vector2 referencePoint = null;
  private Handle selectedHandle = null;


  /**
   * Default Constructor.
   */
  public SequentialTool()
  {
  }
  /**
   * Explicit Constructor.
   * @param mainWindow
   */
  public SequentialTool(MainView mainView, StageView stageView, AppWindow appWindow)
  {
    super("SequentialTool", mainView, stageView, appWindow);
  }
  /**
   * Connects the tool to its windows and sets up icon and tooltip.
   */
  @Override
  public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow)
  {
    super.wireListeners(mainView, stageView, appWindow);
    this.setIconFor("seqPushTool.png");
    this.setToolTipText(StringResources.getString("tools.SequentialTool.0"));
    this.setEnabled(false);
  }
  /**
   * disable highlights, frame alignment and selects
   */
  private void applyDefaultView()
  {
    doc.selected.setAll(false);
    doc.setAllSelectedFlag(false);
    doc.setAllSelected( true );
    doc.removeNodeAt(Integer.MAX_VALUE);
    doc.setHandlesVisible(true, false);
  }
  /**
   * updates the UI selection panel
   */
  private void updateSequenceData()
  {
    sequencer.setStartValue( doc.selected.getSelectedIndex() );
    sequencer.setFirstCount( stepSpacing );
    sequencer.setSecondCount( dropSpacing );
    // The panel counts are written first so they refresh even when no handle is selected, where
    // selectedIndex() returns -1.
    Performer selected  = doc.getHandle( this.selectedIndex() );
    if ( selected == null ) return; 
    Performer hovered = doc.hovered.getPerformer(this.selectedIndex());
    if ( hovered == null ) return;
    if ( !selected.position.isEqualTo( hovered.position ) )
    {
      // The angle is only taken when the two positions differ.
      sequencer.setSpacing( CompassPanel.computeAngle(selected.position, hovered.position) );    
    }
    float dist = selected.position.distanceTo( hovered.position);
    sequencer.setEndValue( dist );
    // This last write is the start value the panel keeps: move distance over distance, times 5.
    // For example, 16 counts over a distance of 8 gives 10. A zero distance gives 0 instead of a
    // division.
    if ( dist != 0 )
    {
      sequencer.setStartValue( 
          (this.getMoveDistance() / dist) * 5.0f );
    }
    else
    {
      sequencer.setStartValue( 0 );
    }
  }
  /**
   * The user has selected a new handle, update the current handle/etc
   * @param handleIndex The now-selected handle index
   */
  private void selectHandle( int handleIndex )
  {
    selectedHandle = doc.getNode( handleIndex );
    Performer selected = doc.selected.getPerformer(doc.indexOfNode(selectedHandle));
    // The reference point is the hovered position of the performer matching the new handle;
    // rotation and dialog moves are measured from it.
    referencePoint = doc.hovered.findSame( selected ).position;
    // Layout must run before updateHandles, which reads the refA/refB it writes.
    layoutHandles();
    updateHandles();
  }
  /**
   * Creates the data for this sequence
   */
  private void createHandles()
  {
    // 1st remove previous handles
    doc.removeMatching(4);
    // 2nd create new handles
    LinkEndHandle handle;
    // One hidden LinkEndHandle per handle index, with both index arguments equal to i.
    for ( int i=0; i < doc.getHandleCount(); i++ )
    {
      handle = new LinkEndHandle( doc, doc.hovered, i, i );
      handle.setShowing(false);
      handle.setThickLines(false);
      handle.setActive(false);
      doc.addNode(handle);
    }
    doc.refreshAll();
  }
  /**
   * gets the interpolated position for the movement model.
   * @param alpha Percentage along the vector 0-1
   * @param from The original starting position
   * @param to   The offset from the starting position to the final position
   * @return The point @from moved by @alpha times @to
   */
  private Vector2 interpolate( double alpha, Vector2 from, Vector2 to )
  {
    // For example, alpha 0.5, from (2,4) and to (6,0) gives (5,4).
    double x = from.x + to.x*alpha;
    double y = from.y + to.y*alpha;
    return new Vector2( x, y );
  }
  /**
   * Moves the user-selected handle
   * @param newlocation The new location of the handle
   */
  private void moveSelectedHandle( Vector2 newlocation )
  {
    if ( selectedHandle == null ) return;
    selectedHandle.transformCopy( newlocation );
    this.updateHandles();
  }
  /**
   * Gets the index of the currently-selected handle
   * @return The handle index, or -1 if no selection found
   */
  private int selectedIndex()
  {
    return (selectedHandle == null) ? -1 :
      doc.indexOfNode( selectedHandle );
  }
  /**
   * Updates the positions of all the points
   */
  private void updateHandles()
  {
    if ( selectedHandle == null ) return;
    int firstIndex = selectedIndex();
    // The old selected location
    Performer oldSelected = doc.hovered.getPerformer( firstIndex );
    // Offset of the selected handle from its old location
    Vector2 oldRelative = selectedHandle.subtract( oldSelected.position );
    int entityCount = doc.getHandleCount();
    Handle handle;
    Vector2 origin;
    Performer movePerformer;
    int beginFrame, finalFrame;
    for( int j = 0; j < entityCount; j++)
    {
      handle = doc.getNode(j);
      beginFrame = handle.refA;
      finalFrame = handle.refB;
      double  frames = getMoveDistance();
      int start = beginFrame;
      // These three steps reduce to frame = refB - refA, so alpha = (refB - refA) / moveDistance,
      // clamped to 0..1. For example, refA 4, refB 16 and distance 16 give alpha 0.75.
      int localFrame = (int)(frames - start);
      int end = (int)(frames - finalFrame);
      int frame = localFrame - end;
      double alpha = Math.max(Math.min((double)frame/frames, 1), 0);

      origin = doc.hovered.getPerformer(j).position;
      movePerformer = doc.getHandle(j);
      movePerformer.moveTo( this.interpolate(alpha, origin, oldRelative), doc.viewport);
      // The selected handle is skipped because it already sits where the user put it.
      if(j != firstIndex)
      {
        doc.getNode(j).moveTo(movePerformer.position, movePerformer.getScreenPoint(doc.viewport));
      }
    }
    doc.fireCountChanged();
    doc.refreshAll();
  }
  /**
   * snaps the selected handle to the nearest 45 degree direction around the reference point
   */
  private void rotateSelectedHandle()
  {
    if ( selectedHandle == null ) return;
    double radians0 = referencePoint.angleTo( selectedHandle );
    double radius0  = referencePoint.distanceTo( selectedHandle );
    double angle = Math.PI / 4;
    // Adding half a step before truncating rounds to the nearest 45 degrees. For example, 30°
    // becomes 52.5°, which truncates to 1 × 45°.
    radians0 += angle / 2;
    radians0 = (new Double(radians0 / angle)).intValue() * angle;;
    Vector2 roundedCoordinate = new Vector2(
        Math.cos(radians0) * radius0, Math.sin(radians0) * radius0);
    selectedHandle.moveToPosition( roundedCoordinate.addTo(referencePoint) );
    this.updateHandles();
  }
  /**
   * A helper method to return the index among moving points that the target was originally found
   * @param CursorEnt The handle that was selected
   * @return The index of the first moved index
   */
  private int handleOrdinal( Handle CursorEnt )
  {
    return this.ordinalAmongSameType( doc.indexOfNode(CursorEnt) );
  }
  /**
   * A helper method to return the 0..N index of a handle among handles of the same type
   * @param index The index to lookup
   * @return The linear 0..N spatial index of the handle
   */
  private int ordinalAmongSameType( int index )
  {
    short shapeType = doc.getHandle( index ).getShape();
    // Starting at -1 makes the first matching handle ordinal 0. For example, with shapes A,B,A,A
    // and index 3 the result is 2. The handle at index always matches its own shape.
    int ordinal = -1;
    int handleCount = doc.getHandleCount();
    for( int i=0; i<handleCount; i++ )
    {
      if ( doc.getHandle(i).getShape() == shapeType )
        ordinal++;
      if ( i == index ) break;
    }
    return ordinal;
  }
  /**
   * Fills the reference data for use when computing interpolation tweens
   * @param firstIndex The index of the first handle to fill
   */
  private void layoutSegmentHandles( int firstIndex )
  {
    Handle firstEnt = doc.getNode( firstIndex );
    if ( firstEnt == null ) return;
    Performer target = doc.getHandle( firstIndex );
    if ( target == null ) return;
    short shapeType = target.getShape();
    int goalMark = getMoveDistance();
    int entityCount = doc.getHandleCount();
    // 1st fill in the ahead of the selected entity when they're of the same shape type
    int ordinal = 0;
    Performer pCursor;
    // Only handles of the target's shape advance the ordinal. Handles of other shapes keep
    // whatever refA/refB they had, since this pass does not clear them.
    for( int i=firstIndex; i<entityCount; i++ )
    {
      pCursor = doc.getHandle(i);
      if ( pCursor == null ) continue;
      if ( pCursor.getShape() != shapeType )
        continue;
      // For example, stepSpacing 2, dropSpacing 1 and goal 16 give windows (0,16), (2,15) and
      // (4,14) for ordinals 0, 1 and 2.
      int refA = (ordinal * stepSpacing);
      int refB = (goalMark - (ordinal * dropSpacing));
      doc.getNode(i).refA = refA;
      doc.getNode(i).refB = refB;
      ordinal++;
    }
    // 2nd fill in the behind of the selected entity when they're of the same shape type
    ordinal = 0;
    // Both passes include firstIndex at ordinal 0, so it gets the same window twice.
    for( int i=firstIndex; i>=0; i-- )
    {
      pCursor = doc.getHandle(i);
      if ( pCursor == null ) continue;
      if ( pCursor.getShape() != shapeType )
        continue;
      // we're defining this so the interpolation is: [  \_rA...rB_/  ]
      // with rA and rB being used in the interpolation formula to set up the "1" verticies of the line
      int refA = (ordinal * stepSpacing);
      int refB = (goalMark - (ordinal * dropSpacing));
      doc.getNode(i).refA = refA;
      doc.getNode(i).refB = refB;
      ordinal++;
    }
  }
  /**
   * Called when multiseg switch is flipped to fill the reference data for all segments
   */
  private void layoutAllSegments()
  {
    int ordinal = this.handleOrdinal( selectedHandle );
    int segment = 1;
    int mostSelected = 0;
    // The first pass uses the selected handle's own ordinal. Later passes offset it by each index
    // from nextSelected, starting at segment 2, until nextSelected returns -1.
    do
    {
      layoutSegmentHandles( mostSelected + ordinal );
      mostSelected = doc.selected.nthBreak(++segment);
    }
    while ( mostSelected != -1 );
  }
  /**
   * fills the reference handle data for use when computing tweens
   */
  private void layoutHandles()
  {
    if ( selectedHandle == null ) return;
    // Step mode lays out per segment and skips the clearing below.
    if ( sequencer.isStepSelected() )
    {
      this.layoutAllSegments();
      return;
    }
    int goalMark = this.getMoveDistance();
    Handle handle;
    int entityCount = doc.getHandleCount();
    int firstIndex = this.selectedIndex();
    // 1st clear refA and refB attributes of all entities
    for( int i=0; i<entityCount; i++)
    {
      handle = doc.getNode(i);
      handle.refA = 0;
      handle.refB = 0;
    }
    // 2nd fill in the ahead of the selected entity
    int ordinal = 0;
    // This pass walks forward from the selected handle and the next walks backward. Together they
    // cover every index, so the sequence fans out both ways from the selection.
    for( int i=firstIndex; i < entityCount; i++)
    {
      int refA = (ordinal * stepSpacing);
      int refB = (goalMark - (ordinal * dropSpacing));
      Handle node = doc.getNode(i);
      node.refA = refA;
      node.refB = refB;
      ordinal++;
    }
    // 3rd fill in the behind of the selected entity
    ordinal = 0;
    for( int i=firstIndex; i >= 0; i--)
    {
      // we're defining this so the interpolation is: [  \_rA...rB_/  ]
      // with rA and rB being used in the interpolation formula to set up the "1" verticies of the line
      int refA = (ordinal * stepSpacing);
      int refB = (goalMark - (ordinal * dropSpacing));
      Handle node = doc.getNode(i);
      node.refA = refA;
      node.refB = refB;
      ordinal++;
    }
  }
  /**
   * Resets the selection and recreates the sequence handles
   */
  @Override
  public void onReset()
  {
    doc.applyHighlighted();
    // Both selections stay locked while they are moved to startPos/curPos and rebuilt, and are
    // unlocked before the hover rebuild.
    doc.selected.setVisible(true);
    doc.hovered.setVisible(true);
    doc.selected.setSelectedIndex(startPos);
    doc.hovered.setSelectedIndex(curPos);
    doc.selected.fireChanged();
    doc.selected.setVisible(false);
    doc.hovered.setVisible(false);
    doc.rebuildHover();
    doc.syncRunsFromSelected();
    doc.selectAllFromSelected();

    // Handles must exist before selectHandle looks a node up by index.
    this.createHandles();
    int modelIndex = doc.indexOfNode(
      doc.getNode(
        doc.selected.nthBreak( 1 )));
    this.selectHandle(modelIndex);
    this.updateSequenceData();
    this.applyDefaultView();
  }
  /**
    * Moves the performers along the sequence for each position
    * @param allPerformers Whether the performers are added to the row at the start position
    */
  @Override
  public void refreshBridges(boolean allPerformers)
  {
    if ( doc.isEditable() )
    {
      doc.alignHorizontal(startPos);
      return;
    }
    // With no span between the positions there is nothing to interpolate, so the performers only
    // join the row.
    if (startPos==curPos && allPerformers )
    {
      doc.addPerformerToRow(startPos,direction);
      return;
    }
    int tempPoint = 0;
    float alphamask;
    // Walks the positions from nextPosition(-1) until it returns -1; tempPoint is 1 at the first
    // position.
    for(int pos = this.nextPosition(-1); pos != -1; pos = this.nextPosition(pos))
    {
      tempPoint++;
      doc.selectRunItems(pos, doc.selected);
      Handle node;
      Vector2 originalPoint;
      int howmanyEntities = doc.getHandleCount();
      Performer performer;
      for(int index = 0; index < howmanyEntities; index++)
      {
        node = doc.getNode(index);
        int startMark = node.refA;
        int endMark = node.refB;
        originalPoint = doc.hovered.getPerformer(index).position;
        performer = doc.getHandle(index);
        // alpha = (tempPoint - refA) / (refB - refA). For example, refA 2, refB 10 and tempPoint 6
        // give 0.5. The numerator is never negative, so a window of zero or negative length always
        // gives the full move.
        float numerator = Math.max((tempPoint - startMark), 0);
        float denominator = endMark - startMark;
        if(numerator >= denominator)
        {
          alphamask = 1;
        }else if(denominator == 0)
        {
          alphamask = 100;
        }
        else
        {
          alphamask = Math.abs(numerator/denominator);
        }
        Vector2 relativeMovement = node.subtract(originalPoint);
        relativeMovement = new Vector2(relativeMovement.x*alphamask, relativeMovement.y*alphamask);
        Vector2 potentialMovement =  new Vector2((originalPoint.x + relativeMovement.x), (originalPoint.y + relativeMovement.y));
        performer.moveTo(potentialMovement, doc.viewport);
      }
      // At the start position, with allPerformers, performers are added to the row instead of
      // being aligned.
      if (pos==startPos && allPerformers ) {
         doc.addPerformerToRow( pos, direction);
      }else
      {
        doc.alignHorizontal( pos );
      }
    }
    super.refreshBridges(allPerformers);
  }
  /**
   * Moves the selected handle by one screen unit in the given direction
   * @param dir The direction: LEFT, RIGHT, UP or DOWN
   */
  @Override
  public void moveSelection(String dir)
  {
    overlay.setStatus("EditToolArrowKeys");
    super.moveSelection(dir);
    if( dir == "LEFT")
    {
      // One world unit converted to screen units, so a key press always moves one grid step at any
      // zoom.
      this.moveSelectedHandle( new Vector2( -doc.viewport.toScreen(1), 0) );
      this.updateSequenceData();
    }
    if( dir == "RIGHT")
    {
      this.moveSelectedHandle( new Vector2( doc.viewport.toScreen(1), 0) );
      this.updateSequenceData();
    }
    if( dir == "UP")
    {
      this.moveSelectedHandle( new Vector2( 0, -doc.viewport.toScreen(1)) );
      this.updateSequenceData();
    }
    if( dir == "DOWN")
    {
      this.moveSelectedHandle( new Vector2( 0, doc.viewport.toScreen(1) ));
      this.updateSequenceData();
    }
  }
  /**
   * @param e The fired event that originated from one of the @see SequentialToolPanel or child controls.
   */
  @Override
  public void onControl(ControlEvent e)
  {
    super.onControl(e);
    if ( e.getKey() == "stepOff" )
    {
      stepSpacing = sequencer.getFirstCount();
      this.layoutHandles();
      this.updateHandles();
      this.updateSequenceData();
    }
    if ( e.getKey() == "dropOff")
    {
       dropSpacing = sequencer.getSecondCount();
       this.layoutHandles();
      this.updateHandles();
      this.updateSequenceData();
    }
    if ( e.getKey() == "multiseg")
    {
      this.layoutHandles();
      this.updateHandles();
      this.updateSequenceData();
    }
    // Distance, Stride and Compass all place the selected handle at an offset from referencePoint,
    // then re-interpolate the others.
    if ( e.getKey()=="Distance" | e.getKey()=="Stride" | e.getKey()=="Compass")
    {
      float dist = sequencer.getStartValue();
      float stride = sequencer.getEndValue();
     
      if ( e.getKey() == "Stride")
      {
        if(stride == 0)
        {
          dist = 0;
        } else
        {
          // Stride is turned back into a distance as 5 / stride × move distance. For example,
          // stride 10 with 16 counts gives 8.
          dist = (5f / sequencer.getEndValue() * this.getMoveDistance());
        }
        sequencer.setEndValue(dist);
        }
      double angleRadians = sequencer.getSpacing();
      // Sine goes to x and cosine to y, so angle 0 points along +y and π/2 along +x.
      Vector2 translation = new Vector2( Math.sin(angleRadians) * dist,Math.cos(angleRadians) * dist );
      

      Vector2 finalLocation = translation.addTo(referencePoint);
      selectedHandle.moveToPosition( finalLocation );
      this.updateHandles();
    }
  }
  /**
   * Updates the runs to match the newly-placed handle
   */
  protected void syncFromHandles()
  {
    // 1st update the Hover entities
    for(int i=0; i < doc.getHandleCount(); i++){
      Handle slot = doc.getNode( i );
      doc.getHandle(i).moveTo( slot, doc.viewport );
    }
    doc.refreshAll();
    doc.fireCountChanged();
  }
  /**
   * Updates the sequence while a handle is dragged
   */
  @Override
  public void onDragMove( StrideMouseEvent evt )
  {
     super.onDragMove( evt );
     if ( selection == null ) return;
     // 1st check to see if we're modifying an entity's line segment
      if ( selection.hasType(16) )
      {
        // Type 16 selections copy the handle edits back into the performers.
        this.syncFromHandles();
      }
      else if ( hasEditor() )
      {
        if ( selection.hasType(1) )
        {
          // With sequencing on, the drag snaps to 45° around the reference point.
          if(sequencer.isSequenceEnabled())
          {
            this.rotateSelectedHandle();
          }else
          {
            this.updateHandles();
          }
          this.updateSequenceData();
        }
      }
  }
  /**
   * Selects the released handle as the new reference handle
   */
  @Override
  public void onDragEnd( StrideMouseEvent evt )
  {
    super.onDragEnd( evt );
    if( evt.isConsumed() )
    return;
    // Assuming the user has selected a handle line, we're
    //        now going to update the reference data
    if ( selection != null)
    {
      this.selectHandle(doc.indexOfNode( selection) );
    }
  }
  /**
   * Enables the tool only when the start and current positions differ
   */
  @Override
  public void setLocked(PageTabEvent evt)
  {
    super.setLocked(evt);
    // Both operands are always evaluated; the tool is enabled only with the selected flag set and
    // distinct start and current positions.
    this.setEnabled( isSelectedFlag() & startPos != curPos);
  }
  /**
   * Enables the tool only when the start and current positions differ
   */
  @Override
  public void onSelection( GraphEvent evt )
  {
    super.onSelection(evt);
    this.setEnabled( isSelectedFlag() & startPos!=curPos);
  }
   @Override
   public void setRange(PageTabEvent evt)
   {
     super.setRange(evt);
     if ( isLocked() )
     {
       doc.setAllSelectedFlag(true);
       if ( isPreviewBridges() )
       {
       doc.removeNodeAt(4);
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
     }
   }
  @Override
  public boolean beginTool() {
    if(!super.beginTool()) {
      return(false);
    }
    // The panel must exist before onReset, which reads and writes it through layoutHandles and
    // updateSequenceData.
    sequencer = new SequentialToolPanel(overlay, new CoordFormatter(doc.createRenderer(getToolkit()) ));
    sequencer.setRevertEnabled(!checkValid());
    this.onReset();
    install(true);
    this.attachTo( sequencer, StringResources.getString("tools.SequentialTool.16"));
    sequencer.clearValues();
    return(true);
  }
  @Override
  public void endTool() {
    // Both selections are left locked on stop; onReset unlocks them again.
    doc.selected.setVisible(true);
    doc.hovered.setVisible(true);
    super.endTool();
  }
}
