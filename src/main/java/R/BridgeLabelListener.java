package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse presses on the accept button to BlockToolPanel.onAcceptClick.
 */
class BridgeLabelListener extends MouseAdapter
{
  final BlockToolPanel panel;
  
  BridgeLabelListener( final BlockToolPanel panel ) {
    this.panel = panel;
  }
  
  @Override
  public void mousePressed( final MouseEvent e ) {
    this.panel.onAcceptClick( e );
  }
}
