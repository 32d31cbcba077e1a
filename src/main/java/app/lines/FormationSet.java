package app.lines;

import app.drill.PageNode;

import app.camera.VisualsTranslator;

/**
 * The rows between one node of the point table and the next,
 * or between the start of the drill and the first node.
 */
public class FormationSet extends java.util.ArrayList {
	private PageNode first,last;
	private SetSequence sequence;
	private java.util.ArrayList transitions = new java.util.ArrayList();
  
	public int getFirstIndex() { return first==null ? 0 : first.index; }
	public int getLastIndex() { return last==null ? 0 : last.index; }
	public String getLastLabel() { return last==null ? "" : last.getPageLabel(true); }
	public PageNode getLast() { return last==null ? null : last; }
	public VisualsTranslator getNameTable() { return sequence.getNames(); }
  
	public FormationSet(SetSequence list,PageNode start,PageNode stop) {
		sequence = list;
		first = start;
		last = stop;
	}

	public void release() {
		java.util.Iterator<Group> iter = this.iterator();
		while(iter.hasNext()) {
			Group drills = iter.next();
			drills.release();
		}
		clear();
		transitions.clear();
		transitions = null;
		first = null;
		last = null;
		sequence = null;
	}
	private boolean isRangeEmpty() { return getFirstIndex()==0 && getLastIndex()==0; }
	
	/**
	 * Adds a row for every transition whose counts fall within this set's page range.
	 */
	private void buildRows() {
		for(int i=0;i<transitions.size();i++) {
			TabRange rec = (TabRange)transitions.get(i);
			Proximity c = rec.getProximity(getFirstIndex(),getLastIndex());
			// Rows follow the order of the sorted range list, after any opening row already added.
			if(!c.isOutOfRange()) add(new Group(this,rec,c));
		}
	}
	  
	private void addMatching(short which) {
		for(int i=0;i<transitions.size();i++) {
			TabRange rec = (TabRange)transitions.get(i);
			if(!rec.hasId(which)) continue;
			Proximity c = rec.getProximity(getFirstIndex(),getLastIndex());
			if(!c.isOutOfRange()) add(new Group(this,rec,c,which));
		}
	}

	void update(RangeList ranges) {
		ranges.sort();
		// The old list is cleared before being replaced, so any list previously returned by
		// rangesOverlapping is emptied here.
		transitions.clear();
		// Overlap starts one page after the first node, since the first node's page belongs to the
		// previous set; for a set from 4 to 9 that is pages 5 through 9.
		transitions = ranges.rangesOverlapping(getFirstIndex()+1,getLastIndex());
		buildRows();
	}

	void updateWithFilter(RangeList ranges,short which) {
		ranges.sort();
		transitions.clear();
		transitions = ranges.rangesOverlapping(getFirstIndex()+1,getLastIndex());
		addMatching(which);
	}

	/**
	 * Collects the described expressions of the given performer on each page
	 * of this set into the notes of the first row.
	 * Returns false if a page or the performer is missing.
	 */
	boolean fillCallText(app.drill.Drill drill,short which) {
		StringBuffer e = new StringBuffer();
		// With no nodes at either end the loop covers only page 0; otherwise it walks from the
		// page after the first node to the last node inclusive.
		int a = isRangeEmpty() ? 0 : getFirstIndex()+1;
		int z = isRangeEmpty() ? 0 : getLastIndex();
		for (int i = a; i <= z; i++) {
			app.drill.Page page = drill.getPage(i);
			// A missing page or performer stops the walk and leaves the first row's notes
			// unchanged, even for pages already read.
			if(page==null) return false;
			app.drill.Performer perf = page.findById(which);
			if(perf==null) return false;
			if(perf.hasExpression()) {
				String s = getNameTable().describe(perf.getExpression());
				e.append(s+"\n");
			}
		}
		// Only the first row receives the text; in the first set that is the opening row, which
		// was added before the filtered rows.
		Group row = this.size()==0 ? null : (Group)this.get(0);
		if(row!=null) row.setNotes(e.toString());
		return true;
	}

	// Adds the opening formation row
	void addOpening() { add(Group.create(this)); }

	public String toString() {
		final String nl = "\n";
		StringBuffer b = new StringBuffer("Set #"+getLastLabel()+" ("+getFirstIndex()+".."+getLastIndex()+")"+nl);
		java.util.Iterator<Group> iter = this.iterator();
		while(iter.hasNext()) {
			Group row = iter.next();
			b.append("   "+row.toString()+nl);
		}
		return b.toString();
	}
}
