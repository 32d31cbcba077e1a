package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse presses on the bridge button to BlockToolPanel.onBridgeLabelClick.
 */
class BridgeLabelListener extends MouseAdapter
{
  final BlockToolPanel panel;
  
  BridgeLabelListener( final BlockToolPanel panel ) {
    this.panel = panel;
  }
  
  @Override
  public void mousePressed( final MouseEvent e ) {
    this.panel.onBridgeLabelClick( e );
  }
}
