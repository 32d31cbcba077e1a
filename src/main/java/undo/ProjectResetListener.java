/*
 * Wipes the manager's undo and redo history whenever the document reports focus or an add.
 */
package undo;

import app.drill.DataListener;
import app.drill.DocumentEvent;

import app.core.StringResources;

class ProjectResetListener extends DataListener {


  final UndoManager manager;


  ProjectResetListener(final UndoManager manager) {
    this.manager = manager;
  } //  --------------------------------------------------------------------------------------


  @Override
  public void onFocus(final DocumentEvent e) {
    this.manager.reset();
  } //  --------------------------------------------------------------------------------------


  @Override
  public void onAdd(final DocumentEvent e) {
    this.manager.reset();
    // After an add, the new state is recorded at once as the first undo step, named from a
    // resource string.
    this.manager.recordUndo(this, StringResources.getString("MainMenu.10"));
  } //  -------------------------------------------------------------------------------


}
