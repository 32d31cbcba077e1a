/*
 * Event given to UndoListener callbacks, holding the entry just undone, the next redo entry, or
 * the tops of both stacks; getUndoName and getRedoName return an empty string for a missing entry.
 */
package undo;

public class UndoEvent extends java.util.EventObject {

  private UndoEntry undoEntry = null;
  private UndoEntry redoEntry = null;


  public UndoEvent(final Object source, final UndoEntry undoEntry, final UndoEntry redoEntry) {
    super(source);
    this.undoEntry = undoEntry;
    this.redoEntry = redoEntry;
  }


  public String getUndoName() {
    return (this.undoEntry == null) ? "" : this.undoEntry.getPresentationName();
  }


  public String getRedoName() {
    return (this.redoEntry == null) ? "" : this.redoEntry.getPresentationName();
  }


}
