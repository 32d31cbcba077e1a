/*
 * Handles a click on the compound-move box by activating the CompoundMove tool in the toolbar and
 * then sending CompoundMove to resetInt, without reading the box's new state.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompoundMoveListener implements ActionListener{
	
	final PushToolPanel panel;
	
	CompoundMoveListener(PushToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		
		panel.host.getMainWindow().getToolBar().activateTool("CompoundMove", true);
        panel.host.resetInt("CompoundMove");
		
	}

}// end CompoundMoveListener class
