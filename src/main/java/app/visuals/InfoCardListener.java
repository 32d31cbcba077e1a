/*
 * Keeps the owning panel's forceTabs flag in step with the info card. onOpen clears the flag, then
 * sets it only when selectionEnd is 0, the tool's configure() returns 4 and nothing is selected.
 * onClose clears it and switches to the pnlInfo card.
 */
package app.visuals;

import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;

class InfoCardListener extends ControlListener{ //for whenever info card is opened, force tab mode if there is no performer range selected
	private final StageView rangeModel;
	final VisualsEditorPanel owner;
	
	InfoCardListener(VisualsEditorPanel owner,StageView model){
		super();
		this.owner=owner;
		rangeModel=model;
	}
	
	@Override
	public void onChanged(ControlEvent e){
	}
	@Override
	public void onOpen(ControlEvent e){
		owner.forceTabs=false;
		if(owner.selectionEnd!=0) return;
		if(e.getControlPanel().getTool().configure()!=4) return;
		if(!rangeModel.selected.isEmpty()) return;
		owner.forceTabs=true;
	}
	@Override
	public void onClose(ControlEvent e){
		owner.forceTabs=false;
		owner.cardLayout.show(owner.cardPanel,"pnlInfo");
	}
	@Override
	public void onReset(ControlEvent e){
		
	}
}
