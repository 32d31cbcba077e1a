/*
 * Passes each key release, and only releases, from any watched component to the print dialog's
 * onIndexTyped handler.
 */
package printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PrintKeyListener extends KeyAdapter {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintKeyListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void keyReleased(KeyEvent e) {
		dialog.onIndexTyped(e);	
	}
}
