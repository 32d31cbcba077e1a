/*
 * Supplies helper texts by label and shows them in HelperMessageDialog windows. Texts come from a
 * resource bundle chosen by the Language setting, and runtime overrides from setValue take
 * precedence. Whether a helper may appear is read per label from the application settings. A list
 * of open dialogs stops the same label from being shown twice at once. HelperList reads its labels
 * and texts here to build the editor's rows.
 */
package ui.helper;

import config.IniFile;

import app.AppSettings;
import app.core.AppWindow;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class HelpTracker {
	private AppWindow context;

	private AppSettings settings;

	private IniFile dialog = null;
	/**
	 * HelperMessageDialog instances currently recorded as shown. A label with an entry here is not
	 * shown again until removeDialog drops that entry.
	 */
	private Vector openDialogs = new Vector();
	private String bundleName = "HelperResource";
	private ResourceBundle bundle;
	/** Texts set at run time; they replace the bundle's text of the same label. */
	private Hashtable<String, String> values = new Hashtable<String, String>();

	public HelpTracker(AppWindow context) {
		this.context = context;
		settings = context.getAppSettings();
		// A Language of "default", in any case, uses the system locale; any other value is taken
		// as a language code for the bundle.
		String language = context.getAppSettings().getDisplayString(
				"Language", "default");
		if (language.equalsIgnoreCase("default"))
			bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
		else
			bundle = ResourceBundle.getBundle(bundleName, new Locale(language));
	}

	/**
	 * Runtime values win over bundle text. A key found in neither logs a message and yields the
	 * key between exclamation marks, e.g. "!intro!".
	 */
	private String lookup(String key) {
		if (values.containsKey(key))
			return values.get(key);
		if (bundle == null)
			return "Missing file: " + bundleName;
		try {
			String string = bundle.getString(key);
			try {
				// Reinterprets the bundle string's ISO-8859-1 bytes as UTF-8, so bundle files
				// holding raw UTF-8 bytes decode to the intended characters.
				return new String(string.getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return bundle.getString(key);
			}
		} catch (MissingResourceException ex) {
			System.out.println("Missing String - " + key);
			return '!' + key + '!';
		}
	}

	@SuppressWarnings("unchecked")
	private String[] readLabels() {
		Enumeration<String> labels = bundle.getKeys();
		Vector<String> v = new Vector<String>();
		while (labels.hasMoreElements()) {
			String label = labels.nextElement();
			v.add(label);
		}

		String[] list = new String[v.size()];
		v.copyInto(list);
		return list;
	}

	private boolean isDialogOpen(String label) {
		HelperMessageDialog dialog;

		for (int i = 0; i < openDialogs.size(); i++) {
			dialog = (HelperMessageDialog) openDialogs.elementAt(i);
			if (dialog.matchesKey(label))
				return true;
		}
		return false;
	}

	void removeDialog(HelperMessageDialog dlg) {
		openDialogs.remove(dlg);
	}

	/** Whether there is a helper text for the label. */
	public boolean contains(String label) {
		return values.containsKey(label) || (bundle != null && bundle.containsKey(label));
	}

	/** Replaces the helper text of the label for the rest of this run. */
	public void setValue(String label, String text) {
		values.put(label, text);
	}

	/**
	 * Called when a tool or window becomes active; shows its helper when the helper texts have
	 * one for it.
	 */
	public void setActiveTool(String label) {
		if (bundle != null && label != null && bundle.containsKey(label))
			showHelper(label, true);
	}

	public String getText(String label) {
		String content = lookup(label);
		if (content == null)
			return null;
		// Bars mark line breaks, so "Line one|Line two" becomes two lines.
		return content.replace('|', '\n');
	}

	public String[] getLabels() {
		return readLabels();
	}

	public boolean isHelperEnabled(String label) {

		// Without a bundle every helper counts as disabled; otherwise the per-label prompt setting
		// decides.
		if (bundle == null)
			return false;
		return settings.isPromptEnabled(label);
	}

	public void showHelp(String label) {
		showHelperContent(label, getText(label), true);
	}

	public void showHelper(String label, boolean button) {
		showHelperContent(label, getText(label), button);
	}

	public void showContent(String label, String content) {
		showHelperContent(label, content, true);
	}

	/**
	 * The checks run in order: missing content is logged, and a disabled label or one already on
	 * screen is skipped. Only after all three pass is a dialog created, recorded and shown.
	 */
	public void showHelperContent(String label, String content, boolean button) {
		HelperMessageDialog dlg;

		if (content == null) {
			System.out
					.println("Helper Error: Unable to find helper content for label \""
							+ label + "\"");
			return;
		}
		if (!isHelperEnabled(label))
			return;

		if (isDialogOpen(label))
			return;

		dlg = new HelperMessageDialog(context, label, content);
		dlg.setHelpButtonVisible(button);
		openDialogs.add(dlg);
		dlg.setVisible(true);
	}

	public void showTransient(String label) {
		showTransientContent(label, getText(label));
	}

	public void showTransientContent(String label, String content) {
		HelperMessageDialog dlg;

		if ((content == null) | (label == null)) {
			System.out
					.println("Helper Error: Unable to find helper content for label \""
							+ label + "\"");
			return;
		}
		if (isDialogOpen(label))
			return;

		dlg = new HelperMessageDialog(context, label, content);
		// Transient helpers skip the enabled check and hide the dialog's checkbox, so they appear
		// whatever the prompt setting says.
		dlg.setCheckBoxVisible(false);
		openDialogs.add(dlg);
		dlg.setVisible(true);
	}
}
