package app.core;

import app.drill.Annotation;
import app.drill.CommandRecord;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.drill.SelectionList;
import app.graph.StageView;
import app.track.ListenerRegistry;
import texttemplate.Tool;

/** This class records selections from the stage view as favorites for the current page, and
  * restores stored selections into the stage view.
  */
public class SelectionHandler {
	private Drill drill;
	private StageView view;

	// the index of the page tab currently selected
	int layerIndex;

	// the most recently recorded selection
	private CommandRecord currentSelection=null;

	// the maximum number of stored selections
	private static int limit=10;

	/** Hook a handler for the selections in place.
	  */
	public SelectionHandler(AppWindow app, StageView view, Drill drill) {
		// we'll keep a reference to the page model and the stage view thing
		this.drill=drill;
		this.view=view;
	}

	/** Remove the oldest selections until the list is within the limit.
	  */
	private void enforceLimit(SelectionList list) {
		// The limit is enforced before the new record is added, so a list can hold up to 11
		// records (10 + 1).
		if (list.size()<=limit) return;

		CommandRecord old=list.getOldest();
		// A null oldest record stops trimming, even if the list is still over the limit.
		if (old!=null) {
			// One record is removed per call and the method recurses until size is at most 10.
			// Listeners are notified once per removed record.
			list.remove(old);

			// keep removing until we're within the limit
			enforceLimit(list);

			drill.notifyFavoritesChanged();
		}
	}

	/** Register ourselves so we pick up page tab changes.
	  */
	public void registerListener(ListenerRegistry registry) {
		registry.addListener(new SelectionListener(this));
	}

	/** Take the current selection and add it to the favorites of the current page.
	  */
	public void updateSelection(Tool tool) {
		Annotation performerList=view.selected;
		// An empty selection changes neither the favorites nor the current selection.
		if (performerList.isEmpty()==true) return;	// don't add empty selections

		// make room in the list
		enforceLimit(drill.getFavorites(layerIndex));

		CommandRecord newRecord;
		newRecord=new CommandRecord();
		newRecord.setName(tool.getTitle());
		newRecord.setToolName(tool.getToolName());

		for (int p=0; p<performerList.size(); p++) {
			newRecord.add(performerList.get(p));
		}

		// use a matching favorite name if there is one
		String name=drill.getFavoriteName(newRecord.getItems());
		// An existing favorite name for the same items replaces the tool name.
		if (name!=null) newRecord.setName(name);

		drill.addFavorite(layerIndex,newRecord);

		// save out a reference to this selection so it will become current now
		currentSelection=newRecord;
	}

	/** Replace the stage view's selection with the performers of the given record.
	  */
	public void applySelection(CommandRecord favorite) {
		// make sure we were passed in a legit selection
		if (favorite==null) return;

		Annotation theseTurkeyEggs=view.selected;
		// The old selection is cleared before lookup, so IDs missing from the page leave fewer
		// performers selected.
		theseTurkeyEggs.clear();

		Page page;
		page=drill.getPage(layerIndex);

		for (int s=0; s<favorite.size(); s++) {
			// look up the performer by its id
			Performer pf=page.findById(favorite.getId(s));

			// A null from findById is still added; the line after the loop drops the nulls
			// again.
			theseTurkeyEggs.add(pf);
			if (pf==null) System.out.println("Trying to add a null performer to selectionA.");
		}

		view.selected.removeAll(java.util.Collections.singleton(null));

		// The selection is saved after compacting, and the queue is only updated when something is
		// selected.
		view.saveSelection();

		if (view.selected.size()>0) view.queueSelection();

		view.fireSelectionChanged(view.selected);
	}

	/** Store the given selection at index -1.
	  */
	public void pushSelection(CommandRecord selection) {
		// -1 is passed straight through to the drill as the page index.
		drill.addFavorite(-1,selection);
	}

	/** Pass the given mode to the favorites at index -1.
	  */
	public void setLayerMode(int mode) {
		drill.removeFavorite(-1,mode);
	}

	/** Get the current selection so we can save it off somewhere else.
	  */
	public CommandRecord getSelection() {
		return currentSelection;
	}
}
