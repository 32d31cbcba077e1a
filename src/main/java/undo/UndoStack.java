/*
 * A Vector of UndoEntry objects that can sum their stored bytes; the manager uses totalBytes to
 * trim its undo and redo stacks by size.
 */
package undo;

import java.util.Iterator;
import java.util.Vector;

class UndoStack extends Vector {


  final UndoManager manager;


  UndoStack(final UndoManager manager) {
    this.manager = manager;
  } //  --------------------------------------------------------------------------------------


  public int totalBytes() {
    int n = 0;
    for (Iterator i = this.iterator(); i.hasNext();)
      n += ((UndoEntry) i.next()).sizeInBytes();
    return n;
  } //  -------------------------------------------------------------------------------


  @Override
  public String toString() {
    // For example "3 items (4096 bytes)"; disk-mode entries add zero bytes.
    return this.size() + " items (" + totalBytes() + " bytes)";
  } //  ----------------------------------------------------------------------


}
