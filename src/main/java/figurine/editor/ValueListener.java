/*
 * Moves the controller's position to follow tab events. On selection or removal it moves only when
 * the position differs and ignoreChanges is off, and removals are skipped while suspended is set.
 * Adding a tab records edit mode and either clears the selection or applies a pending one. It then
 * moves to the tab's index.
 */
package figurine.editor;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class ValueListener extends PageTabListener {
  final ClassicView panel;

  ValueListener(ClassicView panel) {
    this.panel = panel;
  }

  @Override
  public void onTabSelected(PageTabEvent event) {
    panel.disableSync();
    if (panel.controller.getSelectedIndex() != event.getIndex()) {
      if (!panel.ignoreChanges) {
        panel.controller.setPosition(event.getIndex(), 0);
      }
    }
  }

  @Override
  public void onTabRemoved(PageTabEvent event) {
    if (panel.suspended) {
      return;
    }
    boolean valuesChanged = panel.controller.getSelectedIndex() != event.getCurrentIndex()
        | panel.controller.getSelectedRange() != event.getRangeStart();
    if (valuesChanged && !panel.ignoreChanges) {
      panel.controller.setPosition(event.getCurrentIndex(), event.getRangeStart());
    }
  }

  @Override
  public void onTabAdded(PageTabEvent event) {
    panel.editMode = event.getOffset() == PageTabEvent.MODE_EDIT;
    if (event.getOffset() == PageTabEvent.MODE_EDIT) {
      panel.disableSync();
      panel.controller.setSelected(null);
    } else if (panel.pendingSelect) {
      panel.enableSync();
      panel.controller.setSelected(panel.navigator.current);
    }

    // Unlike the other handlers, this move does not check ignoreChanges.
    if (panel.controller.getSelectedIndex() != event.getCurrentIndex()) {
      panel.controller.setPosition(event.getCurrentIndex(), 0);
    }
  }
}
