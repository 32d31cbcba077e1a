/*
 * Forwards every list selection change to PickSurfaceDialog.onSelectionChanged, which enables OK
 * and refreshes the preview from the selected entry.
 */
package drill.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for list selection change.
 */
class SelectionListener2 implements ListSelectionListener
{
   final PickSurfaceDialog dialog;
   
   SelectionListener2(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      dialog.onSelectionChanged(e);
   }
}
