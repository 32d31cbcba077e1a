package app.events;

import java.awt.Color;
import java.awt.Component;

import app.drill.Performer;

/**
 * Drives the classic perspective view: which page (and range start) it shows, which performer
 * is selected, and the render job (a figurine library) for a drill's own figurines. Every
 * change repaints the view.
 */
public class ClassicViewController {
	private final Component view;
	private int selectedIndex = 0;
	private int selectedRange = 0;
	private Performer selected = null;
	private boolean marker = false;

	public ClassicViewController(Component view) {
		this.view = view;
	}

	/** starts a render job over the figurines of a drill package folder */
	public FigurineLibrary createLibrary(String folder, int version) {
		// The library is loaded before the marker is set and the view repainted.
		FigurineLibrary library = new FigurineLibrary(null, folder, Color.white, null, null);
		library.load();
		marker = true;
		refresh();
		return library;
	}

	public void setPosition(int index, int rangeStart) {
		selectedIndex = index;
		selectedRange = rangeStart;
		refresh();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getSelectedRange() {
		return selectedRange;
	}

	public void setSelected(Performer performer) {
		selected = performer;
		refresh();
	}

	public Performer getSelected() {
		return selected;
	}

	/** true while a render job marker is shown */
	public boolean hasMarker() {
		return marker;
	}

	public void clearMarker() {
		marker = false;
		refresh();
	}

	/** back to the first page with nothing selected */
	public void reset() {
		// Does not repaint and leaves the marker as it is.
		selectedIndex = 0;
		selectedRange = 0;
		selected = null;
	}

	public void refresh() {
		view.repaint();
	}
}
