/*
 * Passes every action event, from any source, to the chart printer panel's onOverrideFontToggled
 * handler, with the event itself.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewEventListener implements ActionListener {
	final ChartPrinterPanel panel;
	//****************************************************************
	PreviewEventListener(ChartPrinterPanel panel){
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onOverrideFontToggled(e);
	}
}
