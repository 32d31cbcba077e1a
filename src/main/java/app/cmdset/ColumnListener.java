/*
 * Listens to the instruction table's column model and, when a column margin changes, as during a
 * resize, asks the owning report to refresh its table; other column events do nothing.
 */
package app.cmdset;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/** Rewraps the instruction table's text when a column is resized. */
class ColumnListener implements TableColumnModelListener {
   final InstructionReport owner;

   ColumnListener(InstructionReport owner) {
      this.owner = owner;
   }

   public void columnMarginChanged(ChangeEvent e) {
      // No refresh when no sets are loaded or while the report is printing, so a print run never
      // rebuilds the table under it.
      if (owner.sets != null && !owner.printing)
         owner.refreshTable(null);
   }

   public void columnAdded(TableColumnModelEvent e) {
   }

   public void columnRemoved(TableColumnModelEvent e) {
   }

   public void columnMoved(TableColumnModelEvent e) {
   }

   public void columnSelectionChanged(ListSelectionEvent e) {
   }
}
