/*
 * Passes every mouse click to onAvailableDoubleClick on its PickDrillsPanel, with no click-count
 * filtering here.
 */
package app.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickRelayA extends MouseAdapter
{
 PickDrillsPanel  owner;
 MouseClickRelayA(PickDrillsPanel o) { owner = o; }
 public void mouseClicked(MouseEvent e) { owner.onAvailableDoubleClick(e); }
}
