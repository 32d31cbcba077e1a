package app.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards selection changes on the available list to the owning panel, including intermediate
 * adjusting events.
 */
class SelectionRelayA implements ListSelectionListener
{
 PickDrillsPanel  owner;
 SelectionRelayA(PickDrillsPanel o) { owner = o; }
 public void valueChanged(ListSelectionEvent e) { owner.onAvailableSelection(e); }
}
