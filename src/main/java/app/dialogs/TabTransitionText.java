/*
 * Fills the TransitionOverTabs help text with a tab range and tab count, then writes the result
 * back to the tracker.
 */
package app.dialogs;

import ui.helper.HelpTracker;

public class TabTransitionText {

	public static void applyTransitionTokens(HelpTracker hh, int start, int stop, int tabsOverTransition) {
		// Does nothing for a count below 1, a missing entry or null text.
		if (tabsOverTransition < 1) return;
		String nameTransitionOverTabs = "TransitionOverTabs";
		if (hh.contains(nameTransitionOverTabs) == false) return;
		String transitionOverTabs = hh.getText(nameTransitionOverTabs);
		if (transitionOverTabs == null) return;
		// Orders the range so start is the lower number, for example 8 and 3 become 3 to 8.
		if (start > stop) {
			int tmp = start;
			start = stop;
			stop = tmp;
		}
		String tabString = "tab";
		// Plural only above 1: a count of 1 gives tab, and 2 gives tabs.
		if (tabsOverTransition > 1) tabString += 's';
		transitionOverTabs = transitionOverTabs.replaceAll("/start/", Integer.toString(start));
		transitionOverTabs = transitionOverTabs.replaceAll("/stop/", Integer.toString(stop));
		transitionOverTabs = transitionOverTabs.replaceAll("/tabs/", Integer.toString(tabsOverTransition));
		transitionOverTabs = transitionOverTabs.replaceAll("/tabWord/", tabString);
		hh.setValue(nameTransitionOverTabs, transitionOverTabs);
	}
}
