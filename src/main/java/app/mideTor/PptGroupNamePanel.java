package app.mideTor;

import java.util.EventObject;

import app.drill.PageNode;

/**
 * Event of the production sheet: a row was selected ("SelectionChanged") or the page-tab marker
 * moved to a row ("MarkerMoved", with the page at or before it).
 */
public class PptGroupNamePanel extends EventObject {
	private final String kind;
	private final int index;
	private final PageNode page;
	private boolean cancelled = false;

	/**
	 * No page is given, so getHud returns null.
	 */
	public PptGroupNamePanel(Object source, String kind, int index) {
		this(source, kind, index, null);
	}

	public PptGroupNamePanel(Object source, String kind, int index, PageNode page) {
		super(source);
		this.kind = kind;
		this.index = index;
		this.page = page;
	}

	/** the row's page-tab id */
	public int getIndex() { return index; }

	/**
	 * Same value as getIndex.
	 */
	public int getValue() { return index; }

	/** the page at or before the marker, for the heads-up display */
	public PageNode getHud() { return page; }

	/**
	 * Stays false, since no shown code sets it.
	 */
	public boolean isCancelled() { return cancelled; }
}
