package app.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards selection changes on the selected list to the owning panel, including intermediate
 * adjusting events.
 */
class SelectionRelayB implements ListSelectionListener
{
 PickDrillsPanel  owner;
 SelectionRelayB(PickDrillsPanel o) { owner = o; }
 public void valueChanged(ListSelectionEvent e) { owner.onSelectedSelection(e); }
}
