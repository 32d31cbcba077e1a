/*
 * On each click, pushes the push panel's symbols box state to the host under ShowSymbols. The
 * saved setting changes only through ApplyListener.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsListener4 implements ActionListener{
	
	final PushToolPanel panel;
	
	ShowSymbolsListener4(PushToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		
		panel.host.putBoolean("ShowSymbols", panel.showSymbolsBox.isSelected());
	
	}

}// end ShowSymbolsListener4 class
