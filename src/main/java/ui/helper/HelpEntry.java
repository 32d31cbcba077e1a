/*
 * Holds one help-list entry, split at its first '=' into label and value.
 */
package ui.helper;

class HelpEntry {

	String label;
	String value;
	final HelperMessageDialog owner;

	public HelpEntry(HelperMessageDialog owner, String text) {
		this.owner = owner;

		int index = text.indexOf("=");

		// Without '=', value stays null.
		if (index == -1) {
			label = text;
		} else {
			label = text.substring(0, index);
			value = text.substring(index + 1);
		}
	}

	public String toString() {
		return label;
	}
}
