/*
 * Forwards each mouse press on the panel's second lock button to
 * BlockToolPanel.onSecondToggleClick, which flips it and resets "Interval Change".
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ResetIntervalListener extends MouseAdapter
{
  final BlockToolPanel panel;
  
  ResetIntervalListener( final BlockToolPanel panel ) {
    this.panel = panel;
  }
  
  @Override
  public void mousePressed( final MouseEvent e ) {
    this.panel.onSecondToggleClick( e );
  }
}
