/*
 * Holds one helper entry: its label key, a title and body split from the tracker's text, and a
 * checked flag. The flag starts from the enabled setting and changes only in memory until
 * HelperList writes it back.
 */
package ui.helper;

class HelperItem {
	private boolean checked;
	private String key;
	private String title;
	private String content;
	final HelperList adaptee;

	public HelperItem(HelperList adaptee, HelpTracker manager, String key) {
		int pos;
		int pos_end;

		this.adaptee = adaptee;

		title = null;
		content = null;
		this.key = key;
		String s = manager.getText(key);
		if (s == null) {
			System.out.println("Helper File Format Error: " + key);
			return;
		}

		// The text has the form "title>>body<<tail". For "Intro>>Hi there<<x", title is "Intro"
		// and content is "Hi there"; without "<<" the body runs to the end. A title needs 1 to 79
		// characters before ">>"; otherwise both stay null and the row shows an empty string.
		pos = s.indexOf(">>");
		pos_end = s.indexOf("<<");
		if (pos_end == -1)
			pos_end = s.length();
		if ((pos > 0) && (pos < 80)) {
			title = s.substring(0, pos);
			content = s.substring(pos + 2, pos_end);
		}
		checked = manager.isHelperEnabled(key);
	}

	public String getContent() {
		return content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean value) {
		checked = value;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return (title == null) ? "" : title;
	}
}
