/*
 * Handles the Buy button. It opens a UrlLauncher owned by the dialog's frame and passes it
 * productCode, which holds the shown product's material key.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.browser.UrlLauncher;

class ProductDisplayBuyListener implements ActionListener {
	final ProductDisplayDialog dialog;

	ProductDisplayBuyListener(ProductDisplayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UrlLauncher launcher = new UrlLauncher(dialog.owner);
		launcher.launchUrl(dialog.productCode);
	}
}
