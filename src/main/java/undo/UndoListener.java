/*
 * Base class with empty callbacks; listeners override only the events they need.
 */
package undo;

public class UndoListener {


  public void stateChanged(final UndoEvent e) {}


  public void undoPerformed(final UndoEvent e) {}


  public void redoPerformed(final UndoEvent e) {}


  public void snapshotRecalled(final UndoEvent e) {}
}
