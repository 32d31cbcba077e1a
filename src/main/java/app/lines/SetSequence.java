package app.lines;

import app.camera.VisualsTranslator;

/**
 * The formation list of a drill: one FormationSet for each node
 * of the drill's point table.
 */
public class SetSequence extends java.util.ArrayList {

	/**
	 * Turns performer expressions into text for the rows.
	 */
	private VisualsTranslator names = new VisualsTranslator(); 
	public VisualsTranslator getNames() { return names; }
  
	private boolean expanded = true; // false if built for a single performer
	private app.drill.Drill model;
	private RangeList context;
	private app.drill.TabList ranges;
  
	public SetSequence(app.drill.Drill owner) {
		model = owner;
		context = model.getCommands();
		ranges = model.getPointTable(); // returns list of nodes marking separation of sets
		// Without nodes a two-node table spanning page 0 to the last page is built, so rebuildSets
		// still yields sets; with no pages the end node gets index -1.
		if(ranges.isEmpty()) {
			ranges = new app.drill.TabList(model);
			ranges.add(new app.drill.PageNode(ranges,0));
			ranges.add(new app.drill.PageNode(ranges,model.getPageCount()-1));
		} else if (ranges.size()==1) {
			// A single node that is not on the last page:
			// use a copy of the list with a closing node on the last page.
			if(ranges.getLastItem().index!=model.getPageCount()-1) {
				// The drill's own point table is copied before the closing node is added, so the
				// drill's list is left unchanged.
				ranges = new app.drill.TabList(ranges);
				ranges.add(new app.drill.PageNode(ranges,model.getPageCount()-1));
			}
		}
	}
  
	public void dispose() {
		clearSets();
		names = null;
		context = null;
		ranges = null;
	}

	private void clearSets() {
		java.util.Iterator<FormationSet> iter = this.iterator();
		while(iter.hasNext()) {
			FormationSet opening = iter.next();
			opening.release();
		}
		this.clear();
	}
	private void rebuildSets() {
		clearSets();
		app.drill.PageNode prev = null;
		java.util.Iterator<app.drill.PageNode> iter = ranges.iterator();
		while(iter.hasNext()) {
			app.drill.PageNode next = iter.next(); 
			// The first set has a null start node, so its range begins at index 0 and it covers
			// the pages up to the first node.
			FormationSet group = new FormationSet(this,prev,next);
			add(group);
			prev = next;
		}
		// The opening row goes in before update runs, so it stays the first row of the first set.
		if(size()>0) {
			FormationSet opening = (FormationSet)this.get(0);
			opening.addOpening();
		}
	}

	public void buildAll() {
		expanded = true;
		rebuildSets();
		java.util.Iterator<FormationSet> iter = this.iterator();
		while(iter.hasNext()) {
			FormationSet opening = iter.next();
			opening.update(context);
		}
	}
  
	public void buildFor(short which) {
		expanded = false;
		rebuildSets();
		java.util.Iterator<FormationSet> iter = this.iterator();
		while(iter.hasNext()) {
			FormationSet opening = iter.next();
			opening.updateWithFilter(context,which);
		}
		iter = this.iterator();
		while(iter.hasNext()) {
			FormationSet opening = iter.next();
			// Call text is filled only after every set has its filtered rows, because fillCallText
			// writes into an existing first row; the returned result is ignored.
			opening.fillCallText(model,which);
		}
	}

	public int countRows() {
		int k=0;
		java.util.Iterator<FormationSet> iter = this.iterator();
		while(iter.hasNext()) {
			FormationSet opening = iter.next();
			k += opening.size();
		}
		return k;
	}

	public Group getRow(int k) {
		if(k<0) return null;
		int ttl=0;
		// Each set's size is subtracted once passed, so for sets of 3 and 4 rows, k=5 gives row 2
		// of the second set.
		int offset=k; // index within the current set
		java.util.Iterator<FormationSet> iter = this.iterator();
		while(iter.hasNext()) {
			FormationSet opening = iter.next();
			ttl += opening.size();
			// Indexes past the total row count return null instead of throwing.
			if(k<ttl) return (Group)opening.get(offset);
			offset -= opening.size();
		}
		return null;
	}
  
	public String toString() {
		StringBuffer b = new StringBuffer();
		java.util.Iterator<FormationSet> iter = this.iterator();
		while(iter.hasNext()) {
			FormationSet opening = iter.next();
			b.append(opening.toString());
		}
		return b.toString();
	}
}
