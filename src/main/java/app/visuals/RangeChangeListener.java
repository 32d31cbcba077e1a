/*
 * Copies the chosen page tab into the panel's selection bounds, labels and range model, then
 * refreshes its mode; a rename only replaces panelMode.
 */
package app.visuals;

import app.graph.StageView;
import app.track.PageTabEvent;
import app.track.PageTabListener;

class RangeChangeListener extends PageTabListener {
	final VisualsEditorPanel owner;
	private final StageView rangeModel;
	
	RangeChangeListener(VisualsEditorPanel owner,StageView model){
		super();
		this.owner=owner;
		rangeModel=model;
	}
	
	@Override
	public void onTabSelected(PageTabEvent e){
		owner.selectionEnd=e.getIndex();
		owner.selectionStart=e.getTotal();
		int start=Math.min(owner.selectionStart,owner.selectionEnd);
		int end=Math.max(owner.selectionStart,owner.selectionEnd);
		// Index 3 of total 7 gives tooltip "4" and title "7". When both are 5, min(6,5) keeps the
		// tooltip at "5".
		owner.tooltipText=Integer.toString(Math.min(start+1,end));
		owner.titleText=Integer.toString(end);
		rangeModel.selected.setSelectedIndex(end);
		owner.updatePanelMode();
	}
	
	@Override
	public void onTabRenamed(PageTabEvent e){
		owner.panelMode=e.getMax();
		owner.updatePanelMode();
	}

}
