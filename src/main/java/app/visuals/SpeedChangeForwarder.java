package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// forwards combo changes to the panel's change listener
class SpeedChangeForwarder implements ActionListener {
   /**
    * Panel whose change listener this forwarder calls.
    */
   final SpeedPanel s;

   SpeedChangeForwarder(SpeedPanel host) {
       super();
       s = host;
   }

   public void actionPerformed(ActionEvent e) {
   	// notify only if a change listener is set
   	if (s.changeListener != null) {
   		// The event is passed on as null, so listeners must not read it.
   		s.changeListener.actionPerformed(null);
   	}
   }
}
