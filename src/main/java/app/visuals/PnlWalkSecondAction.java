/*
 * Same effect as PnlWalkFirstAction for another button: sets selectionChanged and calls the
 * owner's enableApply.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PnlWalkSecondAction implements ActionListener {
	final WalkPanel owner;
	
	PnlWalkSecondAction(WalkPanel owner){
		this.owner=owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e){
		owner.selectionChanged=true;
		owner.owner.enableApply();
	}
}
