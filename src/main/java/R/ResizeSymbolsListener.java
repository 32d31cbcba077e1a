/*
 * On each click, pushes the resize panel's symbols box state to the host under ShowSymbols, read
 * at click time so it is the toggled value.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeSymbolsListener implements ActionListener{
	
	final ResizeToolPanel panel;
	
	ResizeSymbolsListener(ResizeToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		
		panel.host.putBoolean("ShowSymbols", panel.showSymbolsBox.isSelected());
		
	}

}// end ResizeSymbolsListener class
