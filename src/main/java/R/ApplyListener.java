/*
 * Copies the push panel's two check boxes into the app settings when the accept button fires. The
 * section and key pairs match the ones that the host-taking PushToolPanel constructor reads back.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener{
	
	final PushToolPanel panel;
	
	ApplyListener(PushToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		
                panel.host.getApp().getAppSettings().setControlPanelBool("AllTools", "ShowSymbols", panel.showSymbolsBox.isSelected());
		panel.host.getApp().getAppSettings().setControlPanelBool("PushTool", "CompoundMove", panel.compoundMoveBox.isSelected());
		
	}

}// end ApplyListener class
