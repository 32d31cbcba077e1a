package app.cmdset;

import javax.swing.table.AbstractTableModel;

import app.drill.PageNode;
import app.lines.Group;

/**
 * Rows of the instruction report: one per group of the set sequence, showing the set (on the
 * first row of each set), then the wrapped caption, label and notes.
 */
class InstructionTableModel extends AbstractTableModel {
   final InstructionReport owner;

   InstructionTableModel(InstructionReport owner) {
      this.owner = owner;
   }

   public int getRowCount() {
      return owner.sets == null ? 0 : owner.sets.countRows();
   }

   public int getColumnCount() {
      return owner.labelsFull.length;
   }

   public String getColumnName(int col) {
      return owner.labelsFull[col];
   }

   public Object getValueAt(int row, int col) {
      Group group = owner.sets.getRow(row);
      // A row without a group shows empty in every column.
      if (group == null)
         return "";
      if (col == 0) {
         PageNode step = group.getStep();
         // The set label shows only on the first of consecutive rows sharing one step, compared by
         // identity. Later rows in the run stay blank, and so does a row with no step.
         Group previous = row > 0 ? owner.sets.getRow(row - 1) : null;
         if (step == null || (previous != null && previous.getStep() == step))
            return "";
         return owner.instructionSet.getPointTable().labelById(step.index, true);
      }
      if (col == 1)
         return group.getCaption();
      if (col == 2)
         return group.getLabel();
      // Column 3, and any column past it, shows the tag.
      return group.getTag();
   }

   /** Only the notes can be edited. */
   public boolean isCellEditable(int row, int col) {
      return col == 3;
   }

   public void setValueAt(Object value, int row, int col) {
      Group group = owner.sets.getRow(row);
      if (group == null || col != 3)
         return;
      // Edited notes are written as the tag as well, because the notes column reads back the tag.
      group.setNotes((String) value);
      group.setTag((String) value);
   }
}
