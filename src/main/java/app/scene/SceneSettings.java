package app.scene;

import java.util.Vector;

import app.drill.Drill;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.HighlightList;
import app.graph.StageView;
import app.view.EventBus;
import app.visuals.Preset;
import app.drill.Performer;
import state.StateEvent;
import state.StateListener;

/**
 * The selection state of the stage as the menus and the visuals tools see it: the selected
 * performers, the first two of them, and the visuals presets held for pasting. Listeners hear of
 * every change of the stage selection, with whether the set held for Edit > Paste is empty.
 */
public class SceneSettings {

	private final Drill drill;
	private final EventBus eventBus;
	private final StageView stageView;
	private final Vector listeners = new Vector();
	private final Vector presets = new Vector();

	public SceneSettings(Drill drill, EventBus eventBus, StageView stageView) {
		this.drill = drill;
		this.eventBus = eventBus;
		this.stageView = stageView;
		// Every update or reset of the stage view counts as a selection change for the listeners
		// here.
		stageView.addListener(new GraphListener() {
			@Override
			public void onUpdate(GraphEvent e) {
				fireStateChanged();
			}

			@Override
			public void onReset(GraphEvent e) {
				fireStateChanged();
			}
		});
	}

	public synchronized void addListener(StateListener listener) {
		listeners.addElement(listener);
	}

	public synchronized void removeListener(StateListener listener) {
		listeners.removeElement(listener);
	}

	/** The performers selected on the stage. */
	public HighlightList getSelectedPerformers() {
		// This is the stage view's own list, not a copy, so changing it changes the selection.
		return stageView.selected;
	}

	/** The first selected performer, or null when none is selected. */
	public Performer getFirstSelected() {
		return stageView.selected.size() > 0 ? stageView.selected.get(0) : null;
	}

	/** The second selected performer, or null when fewer than two are selected. */
	public Performer getSecondSelected() {
		return stageView.selected.size() > 1 ? stageView.selected.get(1) : null;
	}

	/** The presets held for pasting; a preset a caller adds to this list is held from then on. */
	public Vector getPresets() {
		return presets;
	}

	/** Holds a preset for pasting and tells the listeners. */
	public void addPreset(Preset preset) {
		presets.addElement(preset);
		fireStateChanged();
	}

	public void clearPresets() {
		presets.removeAllElements();
		fireStateChanged();
	}

	/** Tells every listener whether the set held for pasting is empty now. */
	public void fireStateChanged() {
		// The flag comes from the snapper's held set, not from the presets, and is read once
		// before any listener runs.
		StateEvent e = new StateEvent(this, stageView.getSnapper().isEmpty());
		Vector copy;
		// Listeners are copied under the lock and called outside it, so a listener can add or
		// remove listeners while being notified.
		synchronized (this) {
			copy = new Vector(listeners);
		}
		for (int i = 0; i < copy.size(); i++) {
			((StateListener) copy.elementAt(i)).onStateChanged(e);
		}
	}
}
