/*
 * Timer callback that flips the preview panel's status text colour on each tick, which produces
 * the blink.
 */
package app.ftp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkAction implements ActionListener {
  final PreviewPanel panel;

  BlinkAction(PreviewPanel previewPanel) {
    panel = previewPanel;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.panel.toggleBlink();
  }
}
