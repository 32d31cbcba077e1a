package app.widgets;

import java.lang.reflect.Field;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class HeavyweightComboBox extends JComboBox {
   public HeavyweightComboBox(String[] items) {
      super(items);
      enableHeavyweightPopup();
   }

   public HeavyweightComboBox() {
      super();
      enableHeavyweightPopup();
   }

   /**
    * Forces this combo box to always use a heavyweight pop-up, by setting
    * Swing's internal PopupFactory_FORCE_HEAVYWEIGHT_POPUP client property
    * through reflection.
    */
   private void enableHeavyweightPopup() {
      // Reaches a non-public Swing class by name; any failure is only printed, leaving the default
      // pop-up behaviour.
      try {
         Class forced = Class.forName("javax.swing.ClientPropertyKey");
         Field f = forced.getDeclaredField("PopupFactory_FORCE_HEAVYWEIGHT_POPUP");
         // Needed because the field is not public; newer module rules can make this throw, which
         // the catch absorbs.
         f.setAccessible(true);
         putClientProperty(f.get(null), Boolean.TRUE);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Called to refill the combo box with the specified list of values.
    */
   public void setItems(String[] items) {
      // Replaces the whole model, so the current selection is not kept across a refill.
      setModel(new DefaultComboBoxModel(items));
   }
}
