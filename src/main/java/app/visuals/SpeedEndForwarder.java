package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// forwards end-radio clicks to the panel's change listener
class SpeedEndForwarder implements ActionListener {
   /**
    * Panel whose change listener this forwarder calls.
    */
   final SpeedPanel s;
   SpeedEndForwarder(SpeedPanel host) {
       super();
       s = host;
   }
   public void actionPerformed(ActionEvent e) {
   	// notify only if a change listener is set
   	if (s.changeListener != null) {
   		// Forwards a null event; end-radio clicks count as changes.
   		s.changeListener.actionPerformed(null);
   	}
   }
}
