/*
 * Selects the zoom radio button through onZoomKey whenever a key is released in the zoom percent
 * field.
 */
package app.printer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ZoomFieldKeyAdapter extends KeyAdapter {
	final ZoomPrintOptionsDialog dialog;

	ZoomFieldKeyAdapter(ZoomPrintOptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.onZoomKey(e);
	}
}
