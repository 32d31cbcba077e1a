/*
 * Forwards every action event, from any source, to the chart printer panel's selectOneChart
 * method, without passing the event on.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListener2 implements ActionListener {
	final ChartPrinterPanel panel;
	//****************************************************************
	PreviewActionListener2(ChartPrinterPanel panel){
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		panel.selectOneChart();
	}
}
