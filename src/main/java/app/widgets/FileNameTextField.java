package app.widgets;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 *
 * a blocker textfield container that refuses characters reserved in file names.
 *
 */

public class FileNameTextField extends JTextField {

	/**
	 * The filtering document comes from createDefaultModel, called during super().
	 */
	public FileNameTextField() {
		super();
		try {
			installFocusListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installFocusListener() {
		addFocusListener(new FileNameFocusListener(this));
	}

	@Override
	protected Document createDefaultModel() {
		return new FileNameDocument();
	}

}
