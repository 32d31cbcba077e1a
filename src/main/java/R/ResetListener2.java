/*
 * Sends the request "Reset" to the host's resetInt whenever the push panel's reset button is
 * clicked.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener2 implements ActionListener{
	
	final PushToolPanel panel;
	
	ResetListener2(PushToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		
		panel.host.resetInt("Reset");
		
	}

}// end ResetListener2 class
