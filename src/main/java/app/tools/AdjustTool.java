/*
 * Edits a set of polylines, one per selected entry, whose locations drive the handles that share
 * their layer id. Drags and arrow-key nudges move every polyline flagged by setSelected2, and the
 * settings page shows the dragged polyline's length and its move amount. The longest flagged
 * polyline is kept as the peak node and painted in red. An optional path-editing mode adds each
 * flagged polyline's points as handles of type 1 that move together by point index. refreshBridges
 * walks every position between startPos and curPos and places handles on the matching polyline
 * points, so beginTool must run first, because it creates the settings page that the other methods
 * read.
 */
package app.tools;

import app.coords.Vector2;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.HighlightList;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.handles.Polyline;
import R.AdjustSettings;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import java.awt.Color;
import java.awt.Cursor;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

public class AdjustTool extends BridgeTool
{ private AdjustSettings positionPage;
  /**
   * Set only by findPeakValue and cleared by resetState and onReset; onChange paints it only while
   * it is non-null.
   */
  private Polyline peakNode=null;
  private boolean pathEditing=false;   // true while the path points of the selected polylines are being edited.

public AdjustTool()
{ }

public AdjustTool(MainView mainView, StageView stageView, AppWindow appWindow)
{ super("AdjustTool",mainView,stageView,appWindow); }

@Override
public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow)
{ super.wireListeners(mainView,stageView,appWindow);
  setIconFor("adjustTool.png"); //$NON-NLS-1$
  setToolTipText(StringResources.getString("tools.AdjustTool.1")); //$NON-NLS-1$
  setTitle(StringResources.getString("tools.AdjustTool.2")); //$NON-NLS-1$
  setEnabled(true);
}

//************************* Selection ***********************

  private void selectMatchingNodes()
  { HighlightList hovered = doc.getHighlighted();
   Handle[] nodes=doc.getNodeArray(32);
   for (int i=0;i<nodes.length;i++)
   { Polyline pp=(Polyline)nodes[i];
     // Flags a polyline when the hovered list holds a performer with its layer id; polylines with
     // no match keep whatever flag they already had.
     Performer hover = hovered.findById(pp.layer);
     if (hover!=null) pp.setSelected2(true);
   }
}

  // Creates one movable polyline for each selected entry.
  private void rebuildNodes()
  { pathEditing=false; doc.clearNodes();
    for (int i=0;i<doc.selected.size();i++)
    { Polyline p=(Polyline)doc.addNode(new Polyline(doc,curPos,startPos,i));
      p.setActive(true);
      p.setMovable(true); }
    doc.selectRun(startPos);
  }

  // Applies the selection's offset to the other handles that share its index.
  private void adjustSiblingCells()
  { int refA=selection.refA; int refB=selection.refB;
    Handle[] nodes=doc.getNodeArray(1);
    for (int i=0;i<nodes.length;i++)
    { Handle p=nodes[i];
      if (p.refA!=refA && p.refB==refB) p.addTo(selection.getOffsetFromOriginal());
    }
}


  private void resetState()
  { peakNode=null;
    positionPage.setLength(0);
    positionPage.setAmount(0);
    positionPage.setSpanned(false);
    // Passing two nulls clears the link end that handleSelectionChange sets.
    doc.fireLinkChanged((Handle)null,(Handle)null);
}

  private void syncControlsWithNode()
  { positionPage.setSpanned(startPos!=curPos);
    float len=((Polyline)selection).getLength();
    positionPage.setLength(len);
    // Zero length is special-cased so the division below never divides by zero; otherwise a move
    // of 2 on a length of 10 gives an amount of (2/10)*5 = 1.
    if (len==0) positionPage.setAmount(0);
    else positionPage.setAmount((getMoveDistance()/len)*5);
}

  private void deselectAllNodes()
  { Handle[] nodes=doc.getNodeArray(32);
    for (int i=0;i<nodes.length;i++) ((Polyline)nodes[i]).setSelected2(false);
    // Also removes any path-point handles of type 1, so path editing leaves nothing behind.
    doc.removeMatching(1);
    resetState();
}

  // Finds the longest selected polyline and stores it as the peak node.
  private float findPeakValue()
  { Handle[] nodes=doc.getNodeArray(32);
    // Only strictly longer lengths replace the peak, so the first of equal lengths wins; if
    // nothing flagged is longer than 0, peakNode keeps its earlier value and 0 is returned.
    float peakValue=0;
    for (int i=0;i<nodes.length;i++)
    { if (((Polyline)nodes[i]).isSelected2())
      { float len=((Polyline)nodes[i]).getLength();
        if (len>peakValue)
        { peakValue=len;
          peakNode=(Polyline)nodes[i];
        }
      }
    }
    return peakValue;
}

  private void handleSelectionChange()
  { if (selection.hasType(32))
    { syncControlsWithNode();
      ((Polyline)selection).setSelected2(true);
      // Runs after the dragged polyline is flagged, so onEdit also pushes its location to its
      // handle.
      onEdit(selection.getOffsetFromOriginal());
      doc.fireLinkChanged((Handle)null,new LinkEndHandle(doc,findPeakValue()));
    }
    // A dragged path-point handle carries its offset to the same point index on the other
    // polylines.
    if (selection.hasType(1)) adjustSiblingCells();
  }

  // Apply transformed location to selected polylines and fire appropriate events
  private void onEdit(Vector2 translate)
  { boolean changed=false;
    Handle[] nodes=doc.getNodeArray(32);
    for (int i=0;i<nodes.length;i++)
    { Polyline p=(Polyline)nodes[i];
      if (p.isSelected2())
      { if (!p.isSelected()) p.transformCopy(translate);
        doc.getHandles().findById(p.layer).setPosition(p,p.getLocation());
        changed=true;
      }
    }
    // Fires one count event per edit instead of one per polyline.
    if (changed) doc.fireCountChanged();
  }

  // When shift key pressed, toggle selection, remove accumulated move amounts.
  private void updateSelection(boolean isControl)
  { if (selection.hasType(32))
    { Polyline p=(Polyline)selection;
      // A plain click on an unflagged polyline clears every other flag first.
      if (!isControl && !p.isSelected2()) deselectAllNodes();
      // Without shift this is always true; with shift it toggles, so a flagged polyline becomes
      // unflagged.
      p.setSelected2(!p.isSelected2()|!isControl);
      syncControlsWithNode();
    }
  }

//**********************Movable nodes *******************

  // Moves the selected polylines unless the path is being edited.
  private void nudgeSelection(Vector2 translate)
  { if (!pathEditing) onEdit(translate);
  }

//***************************** Stride nodes ***************************************

  private void exitPathEditing()
  { pathEditing=false;
    doc.removeMatching(1);
    doc.fireSetChanged(); doc.fireCountChanged();
}
  private void enterPathEditing()
  { pathEditing=true;
    Handle[] nodes=doc.getNodeArray(32);
    for (int i=0;i<nodes.length;i++)
    { Polyline p=(Polyline)nodes[i];
      if (p.isSelected2())
      { int idx=p.getPointCount()-2;
        int stop=0;
        if (direction==-1) { idx++; stop++; }
        while (idx>=stop)
        { Handle h=p.getHandle(idx);
          h=doc.addNode(h);
          h.setDrawn(true);
          // These tags are what adjustSiblingCells matches on.
          h.refA=p.layer; h.refB=idx;
          idx--;
        }
      }
    }
    doc.fireSetChanged();  doc.fireCountChanged();
}

//*************************** Control Panel ************************

  private void setPathVisible(boolean on)
  { Handle[] nodes=doc.getNodeArray(32);
    for (int i=0;i<nodes.length;i++) ((Polyline)nodes[i]).setShowLines(on);
}

//******************* Bridging related ********************

  @Override
  public void refreshBridges(boolean recording)
  { if (doc.isEditable()) doc.alignHorizontal(startPos);
    else
    { if (startPos==curPos && recording==true)
        doc.addPerformerToRow(startPos,direction);
      else // for each position in the range: update the polylines, then add the performer or realign.
      { int fromPos=curPos; int toPos=startPos;
        // Orders the range so the loop counts upward however far the drag went; with startPos 5
        // and curPos 2, keys 2..5 use polyline points 0..3.
        if (startPos<curPos) { fromPos=startPos; toPos=curPos; }
        for (int key=fromPos;key<=toPos;key++)
        { doc.selectRun(key);
          Handle[] nodes=doc.getNodeArray(32);
          for (int i=0;i<nodes.length;i++)
          { Polyline pp=(Polyline)nodes[i];
            doc.getHandles().findById(pp.layer).moveTo(pp.getPointCoord(key-fromPos),doc.viewport);
          }
          // While recording, only the start position gets a performer and every other position is
          // realigned.
          if (key==startPos && recording==true)
            doc.addPerformerToRow(key,direction);
          else doc.alignHorizontal(key);
        }
        // The superclass refresh runs only after a range walk.
        super.refreshBridges(recording);
      }
    }
}

//************************** Reset and set/clear selection *******************************

  @Override
  public void onReset()
  { resetState();
    doc.selected.clear(); doc.hovered.clear();
    doc.selectRun(startPos);
    // rebuildNodes creates one polyline per selected entry, so the selection must be filled before
    // it runs.
    doc.selectAll(); doc.selected.setSelectedIndex(startPos);
    doc.rebuildHover(); doc.hovered.setSelectedIndex(curPos);
    rebuildNodes();
    // Needs the hovered list that rebuildHover has just rebuilt.
    selectMatchingNodes();
    setPathVisible(positionPage.isPathVisible());
    doc.getHandles().refresh();
    doc.selected.fireChanged(); doc.hovered.fireChanged();
    peakNode=null;
    doc.rebuildLabels();
    updateView();
}

  @Override
  public void onSelection(GraphEvent event)
  { super.onSelection(event);
    setEnabled(true);
}

  // Applies the display flags for this tool and sets the crosshair cursor.
  public void updateView()
  { doc.setAllSelected(true);
    // Handles and symbols are shown as opposites of each other.
    doc.setHandlesVisible(!positionPage.isSymbolsShown(),positionPage.isSymbolsShown());
    doc.selected.setVisible(false);
    doc.setAllSelectedFlag(false);
    doc.setLabelsEnabled(positionPage.isLabelsShown());
    setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
}

//*********************************** Actions ***********************************

  @Override
  public void moveSelection(String command)
  { super.moveSelection(command);
    // One screen pixel converted to world units (toWorld applies the zoom), so a key press moves
    // one pixel whatever the zoom.
    if (command.indexOf("LEFT")!=-1) nudgeSelection(new Vector2(-doc.viewport.toWorld(1),0));
    // Each direction is tested on its own, so a command naming two directions nudges along both.
    if (command.indexOf("DOWN")!=-1) nudgeSelection(new Vector2(0,doc.viewport.toWorld(1)));
    if (command.indexOf("UP")!=-1) nudgeSelection(new Vector2(0,-doc.viewport.toWorld(1)));
    if (command.indexOf("RIGHT")!=-1) nudgeSelection(new Vector2(doc.viewport.toWorld(1),0));
 }


  @Override
  public void onNodeAdded(ControlEvent event)
  { super.onNodeAdded(event);
    if (event.getKey()=="ShowSymbols")
    { doc.setHandlesVisible(!positionPage.isSymbolsShown(),positionPage.isSymbolsShown());
      doc.fireSetChanged();
    }

    if (event.getKey()=="ShowLabels")
    { doc.setLabelsEnabled(positionPage.isLabelsShown());
      doc.fireSetChanged();
    }

    if (event.getKey()=="ShowPath") setPathVisible(event.getBoolValue());

    if (event.getKey()=="Deselect") deselectAllNodes();
    // EditPath toggles the mode; leaving it removes the point handles again.
    if (event.getKey()=="EditPath")
    { if(pathEditing) exitPathEditing();
      else enterPathEditing();
    }
}

  @Override
  public void onDragMove(StrideMouseEvent event)
  { super.onDragMove(event);
    // Reacts only while the current selection is the item being dragged.
    if (selection!=null && selection.isSelected()) handleSelectionChange();
 }

  @Override
  public void onDragStart(StrideMouseEvent event)
  { super.onDragStart(event);
    // A drag that the superclass consumed leaves the polyline flags as they are.
    if (event.isConsumed()) return;
    if (selection!=null) updateSelection(event.isShiftDown());
 }

  // Draws the peak node's path in red.
  @Override
  public void onChange(GraphEvent event)
  { if (isBusy() && peakNode!=null)
      peakNode.paintPath(event.getGraphics(),Color.red);
   }

	// Keeps a dragged polyline selected when shift is held and it moved far enough.
  @Override
  public void onDragEnd(StrideMouseEvent event)
  { if (selection!=null && selection.hasType(32))
    { Polyline p=(Polyline)selection;
      // Only drags longer than 0.2 with shift held keep the polyline flagged.
      if (p.isSelected() && p.getDistance()>.2 && event.isShiftDown())
        p.setSelected2(true);
    }
    super.onDragEnd(event);
}

//************************* State switching *************************

  @Override
  public void setLocked(PageTabEvent event)
  { super.setLocked(event);
    // A locked tool hides every handle and refreshes the bridges without recording.
    if (isLocked())
    { doc.setAllSelectedFlag(true);
      doc.setHandlesVisible(false,false);
      doc.setLabelsEnabled(positionPage.isLabelsShown());
      if (finished) doc.setAllSelected(true);
      else doc.setAllSelected(false);
      refreshBridges(false);
    }
    else  // unlocked
    { updateView();
      // Unlocking restores the tool's display flags and the run at the start position.
      doc.selectRun(startPos);
    }
}

//******************* Control panel ********************

@Override
public boolean beginTool()
{ if (!super.beginTool()) return false;
  // The settings page must exist before onReset, whose resetState writes to it.
  positionPage=new AdjustSettings(overlay); onReset();
  pathEditing=false;
  install(true); attachTo(positionPage,StringResources.getString("tools.AdjustTool.14")); //$NON-NLS-1$
  // Runs only after the settings page has been attached.
  runCommand("AdjustTool"); //$NON-NLS-1$
  return true;
}

}
