package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the show-symbols check box state to the controller each time the box is clicked.
 */
class ShowSymbolsListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FixedFloatToolPanel owner;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   ShowSymbolsListener(FixedFloatToolPanel parent) {
      owner = parent;
   }

   /**
    * React to the button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      String switchName = "ShowSymbols";
      // The state is read at click time, after Swing has toggled the box, so it is the new value.
      boolean newValue = owner.showSymbolsCheckBox.isSelected();
      owner.controller.putBoolean(switchName, newValue);
   }

}
