/*
 * Text field that keeps the table row it edits, which stays -1 until set, and selects all its text
 * when it gains focus.
 */
package cast;

import javax.swing.JTextField;

class ItemTextField extends JTextField {
	int row = -1;
	final CastEditor owner;

	public ItemTextField(CastEditor outterObj){
		super();
		owner = outterObj;
		this.addFocusListener(new TextFieldFocusListener(this));
	}

}
