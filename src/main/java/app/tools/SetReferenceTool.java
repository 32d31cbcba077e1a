/*
 * Lets the user click handles to toggle their diamond marker, with a docked panel whose "Clear"
 * command deselects everything. beginTool builds the panel, sets a crosshair cursor, selects the
 * run at startPos and clears the all-selected flag; endTool sets that flag back and detaches the
 * panel.
 */
package app.tools;

import R.SetRefToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.Tool;

import java.awt.Cursor;

@SuppressWarnings("serial")
public class SetReferenceTool extends Tool
{
  // The setReference Panel that is docked on the control stack
  private SetRefToolPanel referenceDialog;

  /**
   * Constructor.
   */
  public SetReferenceTool()
  {
  }
  /**
   * Explicit Constructor.
   * @param mainWindow
   */
  public SetReferenceTool(MainView mainView, StageView stageView, AppWindow appWindow)
  {
    super("SetRefTool", 8, mainView, stageView, appWindow);
   }
  /**
   * Connects the tool to its windows and sets up icon, title and tooltip.
   */
  @Override
  public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow)
  {
    super.wireListeners(mainView, stageView, appWindow);
    this.setIconFor("referencePoint.png"); 
    this.setTitle(StringResources.getString("tools.SetRefTool.2"));
    this.setToolTipText(StringResources.getString("tools.SetRefTool.3"));
  }
  
  @Override
  public void onDragEnd( StrideMouseEvent evt )
  {
    super.onDragEnd(evt);
    // Consumed events, and releases while hasEditor() is true, leave every handle unchanged.
    if ( evt.isConsumed() ) return;
    if ( hasEditor() ) return;
    // A null result means the release hit no handle, so nothing toggles.
    Performer handle = doc.getHandles().findAt( evt.getCell() );
    if ( handle != null )
    {
      // Flipping rather than setting lets a second click on the same handle undo the first.
      handle.setShowDiamond(!handle.isShowDiamond());
      doc.fireCountChanged();
    }
  }
  
  @Override
  public void setLocked(PageTabEvent evt)
  {
    super.setLocked(evt);
    if ( this.isBusy()  )
    {
      // A lock change during a busy drag cancels that drag.
      this.cancelDrag();
    }
  }
  /**
   * Triggers the dialog commands if any
   */
  @Override
  public void onControl( ControlEvent action )
  {
    // Only "Clear" is handled here and is not passed on; every other key goes to super.onControl.
    if ( action.getKey()=="Clear")
    {
      doc.deselectAll();
    }
    else
    {
      super.onControl(action);
    }
  }
  @Override
  public boolean beginTool() {
    if(!super.beginTool()) {
      return(false);
    }
    referenceDialog = new SetRefToolPanel(overlay);
    setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    attachTo(referenceDialog, StringResources.getString("tools.SetRefTool.5"));
    doc.selectRun(startPos);
    doc.selectAll();
    doc.selected.setSelectedIndex(startPos);
    doc.setAllSelectedFlag(false);
    doc.setDisplay(false, true, false);
    setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    install(true);
    runCommand("SetReferenceTool");
    referenceDialog.refresh();
    return(true);
  }
  @Override
  public void endTool() {
    // Sets back the flag that beginTool cleared, before the panel is detached.
    doc.setAllSelectedFlag(true);
    detach();
    super.endTool();
  }
  @Override
  public void finishDrag()
  {
    if ( !isBusy() ) return;
    // Realigns the start position before the base class finishes the drag.
    doc.alignHorizontal(startPos);
    super.finishDrag();
  }
}
