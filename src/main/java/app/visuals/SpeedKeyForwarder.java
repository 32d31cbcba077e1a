package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// forwards key releases to the panel's change listener
class SpeedKeyForwarder extends KeyAdapter {
   /**
    * Panel whose change listener this forwarder calls.
    */
   final SpeedPanel s;

   SpeedKeyForwarder(SpeedPanel host) {
       super();
       s = host;
   }

   public void keyReleased(KeyEvent e) {
   	// notify only if a change listener is set
   	if (s.changeListener != null) {
   		// Every key release counts as a change, including non-editing keys.
   		s.changeListener.actionPerformed(null);
   	}
   }
}
