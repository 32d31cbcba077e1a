/*
 * Sends the request "Revert" to the host's resetInt whenever the push panel's revert button is
 * clicked.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener4 implements ActionListener{
	
	final PushToolPanel panel;
	
	RevertListener4(PushToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		
		panel.host.resetInt("Revert");
		
	}

}// end RevertListener4 class
