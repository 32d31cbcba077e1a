/*
 * Forwards every action event it receives to deleteDrill on the PickDrillsPanel given at
 * construction.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayC implements ActionListener
{
 PickDrillsPanel  owner;
 ActionRelayC(PickDrillsPanel o) { owner = o; }
 public void actionPerformed(ActionEvent e) { owner.deleteDrill(e); }
}
