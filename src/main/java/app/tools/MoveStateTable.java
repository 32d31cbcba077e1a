/*
 * Keeps one MoveState per prop, keyed by the prop's id, for the PropsTool given at construction.
 * Entries come from the prop itself or, through addCopy, from its version in the owner's original
 * list. The update methods pass new values to the stored entry and do nothing when the prop is
 * null or has no entry.
 */
package app.tools;

import app.drill.EventElement;

import java.util.Hashtable;

/**
 *
	Binds prop ids to their smaller record
	NOTE: MoveStateTable cannot exist without an instance of PropsTool
 */
class MoveStateTable extends Hashtable {

	void addEntry(EventElement prop) {
		put(prop.getId(), new MoveState(owner, prop));
	}

	/**
	 * The state starts from the original list's version and keeps a normalized clone of the given
	 * prop as initialProp for hasChanged; with no original, nothing is stored.
	 */
	void addCopy(EventElement toCopy) {
		EventElement copyFrom = (EventElement) owner.originalList.findById(toCopy.getId());
		if (copyFrom == null) {
			return;
		}
		MoveState existingState = new MoveState(owner, copyFrom);
		existingState.initialProp = (EventElement) toCopy.clone();
		owner.normalizeCorners(existingState.initialProp);
		put(toCopy.getId(), existingState);
	}

	MoveState getEntry(EventElement prop) {
		return (MoveState) get(prop.getId());
	}

	void removeEntry(EventElement prop) {
		remove(Short.valueOf(prop.getId()));
	}

	void resetEntry(EventElement prop) {
		if (prop == null) {
			return;
		}
		MoveState state = getEntry(prop);
		if (state != null) {
			state.resetToOriginal();
		}
	}

	void updateStyle(EventElement prop) {
		if (prop == null) {
			return;
		}
		MoveState state = getEntry(prop);
		if (state != null) {
			state.styleIndex = prop.getStyle();
		}
	}

	void updateEntry(EventElement prop, boolean isMove) {
		if (prop == null) {
			return;
		}
		MoveState state = getEntry(prop);
		if (state != null) {
			state.captureMovedState(prop, isMove);
		}
	}

	void setTargetId(EventElement prop, int newId) {
		if (prop == null) {
			return;
		}
		MoveState state = getEntry(prop);
		if (state != null) {
			state.targetId = (short) newId;
		}
	}
		
	/**
	 * Requires an entry for prop.
	 */
	public float getStartRotationOf(EventElement prop)	{
		return getEntry(prop).getStartRotation();
	}
	
	// Reference to the PropsTool instance which owns this proptable
	final PropsTool owner;
	
	MoveStateTable(PropsTool tool) {
		super();
		owner=tool;
	}
}
