/*
 * Sends the request "Reset" to the host's resetInt whenever the resize panel's reset-size button
 * is clicked.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeResetListener implements ActionListener{
	
	final ResizeToolPanel panel;
	
	ResizeResetListener(ResizeToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		
		panel.host.resetInt("Reset");
		
	}

}// end ResizeResetListener class
