/*
 * Passes every mouse click to onSelectedDoubleClick on its PickDrillsPanel, with no click-count
 * filtering here.
 */
package app.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickRelayB extends MouseAdapter
{
 PickDrillsPanel  owner;
 MouseClickRelayB(PickDrillsPanel o) { owner = o; }
 public void mouseClicked(MouseEvent e) { owner.onSelectedDoubleClick(e); }
}
