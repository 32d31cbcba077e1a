/*
 * On each click, pushes the resize panel's bridges box state to the host under ShowBridges, read
 * after the toggle.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBridgesListener2 implements ActionListener{
	
	final ResizeToolPanel panel;
	
	ShowBridgesListener2(ResizeToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
	
		panel.host.putBoolean("ShowBridges", panel.showBridgesBox.isSelected());
	
	}
	
}// end ShowBridgesListener2 class
