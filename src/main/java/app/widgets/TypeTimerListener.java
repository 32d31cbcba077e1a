/*
 * Timer callback that advances its field's typing animation by one character on each tick.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeTimerListener implements ActionListener {
   final TypeEffectTextField target;

   TypeTimerListener(TypeEffectTextField target) {
      super();
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.advanceCharacter();
   }
}
