package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// forwards start-radio clicks to the panel's change listener
class SpeedRadioForwarder implements ActionListener {
   /**
    * Panel whose change listener this forwarder calls.
    */
   final SpeedPanel s;

   SpeedRadioForwarder(SpeedPanel host) {
       super();
       s = host;
   }

   public void actionPerformed(ActionEvent e) {
   	// notify only if a change listener is set
   	if (s.changeListener != null) {
   		// Forwards a null event; start-radio clicks count as changes.
   		s.changeListener.actionPerformed(null);
   	}
   }
}
