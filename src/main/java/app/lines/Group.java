/*
 * Holds one display row of a formation set: a name, a title built from a transition and its counts
 * within the set, and notes that the set fills in later. Rows come either from create, for the
 * opening formation, or from the transition constructors, which set counts before
 * describeTransition reads it. After release the owner, translator and counts are gone, so getStep
 * no longer works.
 */
package app.lines;

import app.drill.PageNode;

import app.camera.VisualsTranslator;

/**
 * A row in a formation set: either the opening formation or a transition
 * that overlaps the set, with a title describing it and optional notes.
 */
public class Group {
	/**
	 * Stays null for a row made with Group(list) alone.
	 */
	private String name;
	private String title="";
	private String notes="";
	private String label="";
	private String tag = "";
	private String caption = "";
	private FormationSet owner; // owning set
	private Proximity counts;
	private VisualsTranslator names;
	public String getName() { return name; }
	public String getTitle() { return title; }
	public String getNotes() { return notes; }
	public String getLabel() { return label; }
	public String getTag() { return tag; }
	public String getCaption() { return caption; }
	public PageNode getStep() { return owner.getLast(); }
	public void setNotes(String text) { notes=text; }
	/**
	 * setCaption and setLabel need a non-null argument; setTag turns null into an empty string.
	 */
	public void setCaption(String s) { caption=s.trim(); }
	public void setLabel(String s) { label=s.trim(); }
	public void setTag(String s) { tag=s==null ? "" : s.trim(); }

	public Group(FormationSet list) {
		owner = list;
		names = list.getNameTable();
	}

	public Group(FormationSet list,String name,String title) {
		this(list);
		this.name = name;
		this.counts = new Proximity();
		this.title = title;
	}

	/**
	 * counts is assigned before describeTransition, which reads it for every part of the title.
	 */
	public Group(FormationSet list,TabRange rec,Proximity c) {
		this(list);
		name = rec.getGroup();
		counts = c;
		title = describeTransition(rec);
		notes = "";
	}
	
	public Group(FormationSet list,TabRange rec,Proximity c,short which) {
		this(list);
		name = rec.getGroup();
		counts = c;
		title = describeTransition(rec);
		notes = "";
	}

	/**
	 * Detaches the counts and drops the references held by this row.
	 */
	public void release() {
		if(counts!=null) counts.detach();
		owner = null;
		names = null;
		counts = null;
	}

	/**
	 * Maps where the transition starts and stops relative to the set to a verb. Starting before
	 * gives complete, or continue if it also stops after. Starting at or after gives begin when it
	 * stops after, and perform otherwise. Out of range gives an empty string.
	 */
	private String getActionVerb() { 
		if(counts.isOutOfRange()) return "";
		if(counts.matchesPosition(StartPosition.Before, StopPosition.Before)) return "complete";
		if(counts.matchesPosition(StartPosition.Before, StopPosition.At)) return "complete";
	    if(counts.matchesPosition(StartPosition.Before, StopPosition.After)) return "continue";
	    if(counts.matchesPosition(StartPosition.At, StopPosition.Before)) return "perform";
	    if(counts.matchesPosition(StartPosition.At, StopPosition.At)) return "perform";
	    if(counts.matchesPosition(StartPosition.At, StopPosition.After)) return "begin";
	    if(counts.matchesPosition(StartPosition.After, StopPosition.Before)) return "perform";
	    if(counts.matchesPosition(StartPosition.After, StopPosition.At)) return "perform";
	    if(counts.matchesPosition(StartPosition.After, StopPosition.After)) return "begin";
		return "";
	}
    private String getPreposition() { return counts.isOutOfRange() ? "" : "for"; }

	/**
	 * Builds the row's summary from the transition name, the start count,
	 * the word "for" and the counts of the transition within the set.
	 */
	private String describeTransition(TabRange rec) {
		if(rec==null) return "";
		// The prefix replacement takes the following space with it, so an empty prefix leaves no
		// double space: a transition named Turn with an empty prefix and an overlap text of 8
		// gives "Turn for 8".
		return "(transitionName) (startCount) (inOrFor) (countsInCommand)"
				.replace("(startCount) ",counts.describePrefix())
				.replace("(actionVerb)",getActionVerb())
				.replace("(transitionName)", rec.getTransition())
				.replace("(inOrFor)",getPreposition())
				.replace("(countsInCommand)",counts.describeOverlap());
	}

	/**
	 * The opening row has an empty name, fresh counts and a fixed title.
	 */
	static Group create(FormationSet list) { return new Group(list,"","Opening Formation"); }
	
	/**
	 * Puts six spaces before the text and after every newline, so notes ending in a newline end
	 * with six spaces.
	 */
	private String indent(String s) {
		StringBuffer b = new StringBuffer();
		b.append("      ");
		for(int i=0;i<s.length();i++) {
			char ch = s.charAt(i);
			b.append(ch);
			if(ch=='\n') b.append("      ");
		}
		return b.toString();
	}
	public String toString() {
		final String nl = "\n";
		return "Group "+name+nl+"      "+title+nl+indent(notes);
	}
}
