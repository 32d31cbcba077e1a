/*
 * Forwards every action event it receives to moveDrillDown on the PickDrillsPanel given at
 * construction.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayE implements ActionListener
{
 PickDrillsPanel  owner;
 ActionRelayE(PickDrillsPanel o) { owner = o; }
 public void actionPerformed(ActionEvent e) { owner.moveDrillDown(e); }
}
