/*
 * Tracks the latest tab selection or rename coming from a TrackPanel in the manager's
 * lastEditEvent. Each UndoEntry captures that event when it is created and uses it to restore the
 * panel on undo.
 */
package undo;

import app.track.PageTabEvent;
import app.track.PageTabListener;
import app.track.TrackPanel;

class EditorEditListener extends PageTabListener {


  final UndoManager manager;


  EditorEditListener(final UndoManager manager) {
    this.manager = manager;
  } //  --------------------------------------------------------------------------------------


  @Override
  public void onTabSelected(final PageTabEvent e) {
    // Only TrackPanel sources are kept, because restoreListeners casts the stored event's source
    // to TrackPanel.
    if (TrackPanel.class.isInstance(e.getSource())) this.manager.lastEditEvent = e;
  } //  --------------------------------------------------------------------------------------


  @Override
  public void onTabRenamed(final PageTabEvent e) {
    if (TrackPanel.class.isInstance(e.getSource())) this.manager.lastEditEvent = e;
  } //  -------------------------------------------------------------------------------


}
