/*
 * Keeps the view in step with document events. Edits refresh everything, while close and group
 * events refresh the controller only when they concern the selected index. Hide events also reset
 * the controller first. Insert sets the suspended flag that ValueListener.onTabRemoved checks, and
 * add clears it again. Marker events clear the controller's marker and update the status text.
 */
package figurine.editor;

import app.drill.DataListener;
import app.drill.DocumentEvent;
import app.events.Marker;
import app.core.StringResources;

class StateListener extends DataListener {
  final ClassicView panel;

  StateListener(ClassicView panel) {
    this.panel = panel;
  }

  @Override
  public void onEdit(DocumentEvent e) {
    panel.refreshAll();
  }

  @Override
  public void onClose(DocumentEvent e) {
    if (e.getIndex() == panel.controller.getSelectedIndex()) {
      panel.controller.refresh();
    }
  }

  @Override
  public void onGroup(DocumentEvent e) {
    if (e.getIndex() == panel.controller.getSelectedIndex()) {
      panel.controller.refresh();
    }
  }

  @Override
  public void onHide(DocumentEvent e) {
    // An index of -1 matches regardless of the current selection, so a hide with that index always
    // resets and refreshes.
    if (e.getIndex() == -1 | e.getIndex() == panel.controller.getSelectedIndex()) {
      panel.controller.reset();
      panel.controller.refresh();
    }
  }

  @Override
  public void onAdd(DocumentEvent e) {
    panel.suspended = false;
    panel.refreshAll();
    panel.disableSync();
    // After an add, the position returns to index 0, range 0.
    panel.controller.setPosition(0, 0);
  }

  @Override
  public void onInsert(DocumentEvent e) {
    panel.suspended = true;
  }

  @Override
  public void onMarkerBegin(Marker m) {
    panel.setStatus(panel.statusLabel, false);
    panel.controller.clearMarker();
  }

  @Override
  public void onMarkerDelete(Marker m) {
    panel.controller.clearMarker();
  }

  @Override
  public void onMarkerEdit(Marker m) {
    panel.setStatus(panel.statusLabel, false);
    panel.controller.clearMarker();
  }

  @Override
  public void onMarkerAdd(Marker m) {
    panel.setStatus(StringResources.getString("perspective.PerspectivePanel.7") + m.getLabel(), true);
  }
}
