/*
 * Forwards a click on the product dialog's Close button to onClose, which only hides the dialog.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductDisplayCloseListener implements ActionListener {
	final ProductDisplayDialog dialog;

	ProductDisplayCloseListener(ProductDisplayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onClose(e);
	}
}
