package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the active tool to CompoundMove and resets the host's CompoundMove state.
 */
class CompoundMoveListener implements ActionListener{
	
	final PushToolPanel panel;
	
	CompoundMoveListener(PushToolPanel panel){
		
		this.panel = panel;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		
		panel.app.getApp().getTools().selectTool("CompoundMove");
        panel.app.resetInt("CompoundMove");
		
	}

}// end CompoundMoveListener class
