/*
 * Passes every action event, from any source, to the chart printer panel's onNotesToggled handler,
 * with the event itself.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewDismissListener implements ActionListener {
	final ChartPrinterPanel panel;
	//****************************************************************
	PreviewDismissListener(ChartPrinterPanel panel){
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onNotesToggled(e);
	}
}
