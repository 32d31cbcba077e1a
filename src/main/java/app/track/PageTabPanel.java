package app.track;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.StringResources;

/**
 *  PageTabPanel holds the page tab buttons of a track.
 */
public class PageTabPanel extends JPanel {

	/**
	 * Stays null with the no-argument constructor, and every handler below that uses it would then
	 * throw.
	 */
	private TrackPanel context;

	public PageTabPanel() {
		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
	  	}
  	}

  	public PageTabPanel(TrackPanel owner) {
	  	try {
	  		context = owner;
			initialize();
	  	} catch (Exception e) {
		  	e.printStackTrace();
	  	}
  	}

	private void initialize() {
		setBorder(BorderFactory.createLoweredBevelBorder());

		this.addMouseListener(new PageTabPanelMouseListener(this));
	}

	//==========================================================================
	// Event handling
	//==========================================================================

	void onMousePressed(MouseEvent e) {
		// Add a tab at the page under the click.
		if (!context.zoomSpinner.isUnlocked()) {
			// Subtracts half a page width from the click X, so the page under the click is chosen
			// around its centre rather than its left edge.
			int adj = context.pageIndexAt(e.getX() - (context.pageWidth / 2));

      context.settings.getUndoManager().takeSnapshot(context, StringResources.getString("track.PageTabPanel.1") + adj);

			// The new tab is not custom, has no color and has an empty name. addTab returns null
			// when no pages are loaded or the index is out of range.
			PageTabButton pb = addTab(adj, false, null, "");
			if (pb != null) {
				context.fireButtonChanged(pb);

				context.selectIndex(pb.getIndex());
			}

			context.settings.getUndoManager().saveSnapshot(true);
		}
	}

	//==========================================================================

	public PageTabButton addTab(int empty, boolean isCustom, Color tabColor, String tabName) {
		// We don't want to handle this if the picture is not loaded
		if (context.pageStarts == null) {
			return null;
		}

		// The non-short-circuit | is harmless here because both sides are plain comparisons.
		if (empty < 0 | empty >= context.pageStarts.length) {
			return null;
		} else {
			PageTabButton button = new PageTabButton(context, empty, isCustom, tabColor, tabName);
			add(button);
			repaint();
			// Number page tabs.
			renumberTabs();
			// Now select the new (clicked) button.
			context.selectIndex(empty);
			return button;
		}
	}

	public void removeTab(int requestedIndex) {
		PageTabButton button = findTab(requestedIndex);
		if (button != null) {
			remove(button);
			// Number page tabs.
			renumberTabs();
			repaint();
		}
	}

	public void clearTabs() {
		removeAll();
		repaint();
	}

	/**
	 * Calls setIndex on all buttons with their current index.
	 */
	public void refreshTabs() {
		// Assumes every child is a PageTabButton; any other component would cause a
		// ClassCastException.
		for (int i = 0; i < getComponentCount(); i++) {
			PageTabButton button = (PageTabButton)getComponent(i);
			button.setIndex(button.getIndex());
		}
	}

	/**
	 * @return The first PageTabButton whose index exactly matches or is
	 * greater than start.  Returns a null reference if it can't be found.
	 */
	public PageTabButton findNextTab(int start) {
		// The result follows child order, not index order, so it is the lowest matching index only
		// if children happen to be sorted by index.
		for (int i = 0; i < getComponentCount(); i++) {
			int index;
			PageTabButton button = (PageTabButton)getComponent(i);
			index = button.getIndex();
			if (start <= index) {
				return button;
			}
		}
		return null;
	}

	/**
	 * @return The last PageTabButton whose index exactly matches or is
	 * less than start.  Returns a null reference if it can't be found.
	 */
	public PageTabButton findPreviousTab(int start) {
		for (int i = getComponentCount() - 1; i > -1; i--) {
			int index;
			PageTabButton button = (PageTabButton)getComponent(i);
			index = button.getIndex();
			if (start >= index) {
				return button;
			}
		}
		return null;
	}

	/**
	 * @return The first PageTabButton whose index exactly matches index.
	 * Returns a null reference if it can't be found.
	 */
	public PageTabButton findTab(int index) {
		for (int i = 0; i < getComponentCount(); i++) {
			PageTabButton button = (PageTabButton)getComponent(i);
			int countedIndex = button.getIndex();

			if (countedIndex == index) {
				return button;
			}
		}
		return null;
	}

	/**
	 * @return The PageTabButton with the highest index below start.
	 * Returns a null reference if it can't be found.
	 */
	public PageTabButton findLowerTab(int start, boolean includeFixedIndexes) {
		// Starting below every index with a strict > lets a tab at index 0 be returned.
		int goodIndex = Integer.MIN_VALUE;
		int index;
		PageTabButton goodButton = null;

		for (int i = 0; i < getComponentCount(); i++) {
			PageTabButton button = (PageTabButton)getComponent(i);
			index = button.getIndex();

			if ( (index > goodIndex) && (index < start)
			      // Exclude button if fixed index and caller doesn't want that.
				  && ( (!button.isLocked() || includeFixedIndexes) ) ) {
				goodIndex = index; // Note index.
				goodButton = button;
			}
		}
		return goodButton;
	}

	/**
	 * @return The PageTabButton with the lowest index above start.
	 * Returns a null reference if it can't be found.
	 */
	/**
	 * @return The nearest unlocked tab after start (forward) or before it; null if there is none.
	 */
	public PageTabButton nextTab(int start, boolean forward) {
		return forward ? findHigherTab(start, false) : findLowerTab(start, false);
	}

	public PageTabButton findHigherTab(int start, boolean includeFixedIndexes) {
		int goodIndex = Integer.MAX_VALUE;
		int index;
		PageTabButton goodButton = null;

		for (int i = 0; i < getComponentCount(); i++) {
			PageTabButton button = (PageTabButton)getComponent(i);
			index = button.getIndex();

			if ( (index > start) && (index < goodIndex)
			      // Exclude button if fixed index and caller doesn't want that.
				  && ( (!button.isLocked() || includeFixedIndexes) ) ) {
				goodIndex = index; // Note index.
				goodButton = button;
			}
		}
		return goodButton;
	}

	/**
	 * Go through all the tabs in the order of their points,
	 * using every tab with an index
	 * to number it. (Fixed index tabs just get alpha chars.)
	 * ('Locked' is another word
	 * for 'fixed index' in this context.
	 */
	public void renumberTabs() {
		// Unlocked tabs are numbered from context.lastIndex upward in left-to-right order. Locked
		// tabs get letters A, B, ... and the letter count restarts after each unlocked tab. For
		// example, locked, unlocked, locked, locked gives A, n, A, B.
		int number = context.lastIndex;
		int letter = 0;

		int lowestPointX = Integer.MIN_VALUE;
		int count = getComponentCount();
		boolean notDoneYet = true;

		while (notDoneYet) {
			int i;
			PageTabButton button;
			int x;
			int buttonThatIsGreaterThanLowestPointX = Integer.MAX_VALUE;
			PageTabButton lowestPrevPageTabButton = null;

			// Find next button on point X.
			for (i = 0; i < count; i++) {
				button = (PageTabButton)getComponent(i);
				x = button.getLocation().x;

				// Each pass picks the leftmost button whose X is strictly greater than the
				// previous pass's X. Buttons that share an X with another are therefore skipped
				// and keep their old text.
				if (x < buttonThatIsGreaterThanLowestPointX && x > lowestPointX) {
					buttonThatIsGreaterThanLowestPointX = x;
					lowestPrevPageTabButton = button;
				}
			}

			lowestPointX = buttonThatIsGreaterThanLowestPointX;

			if (lowestPrevPageTabButton == null) {
				notDoneYet = false;
			} else {
		  		if (lowestPrevPageTabButton.isLocked()) { //is name fixed?
	  			  lowestPrevPageTabButton.setText(String.valueOf( (char) ( (int) 'A' + (letter++))));
			  } else {
				  lowestPrevPageTabButton.setText(Integer.toString(number++));
		  		letter = 0;
		  	}
		  }

		}
	}

	/**
	 * Count the number of tabs that we drag the boundary over.
	 */
	public int countTabsBetween(int boundaryIndex, int tabIndex) {
		// If boundary is greater, swap so that boundary <= tab.
		if (boundaryIndex > tabIndex) {
			int temp = boundaryIndex;
			boundaryIndex = tabIndex;
			tabIndex = temp;
		}

		int atOrBelowCount = 0;
		int atOrAboveCount = 0;
		int count = 0;

		count = getComponentCount();

		for (int idx = 0; idx < count; idx++) {
			PageTabButton button = (PageTabButton)getComponent(idx);

			if (button.getIndex() >= tabIndex) {
				atOrAboveCount++;
		  	}

		  	if (button.getIndex() <= boundaryIndex) {
			  	atOrBelowCount++;
		  	}

		}

		// Counts tabs strictly between the two indexes. For example, with indexes 2, 5, 7, 9 and
		// the range (5, 9), 2 and 5 are at or below 5 and 9 is at or above 9, so 4 - 1 - 2 = 1.
		// With equal bounds a tab at that index counts twice and the result can be negative.
		return count - atOrAboveCount - atOrBelowCount;
	}

	@Override
	public void paint(Graphics g) {
		// Setting the background inside paint changes the color shown on this same paint pass.
		if (context.zoomSpinner.isSelected()) {
			setBackground(Color.yellow);
		}

		else {
			if (context.tabMode.isEnabled()) {
				setBackground(context.theme.getDarkerColor());
			} else {
				setBackground(Color.red);
			}
		}
		super.paint(g);
	}
}
