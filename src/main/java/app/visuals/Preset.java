/*
 * A titled array of performer visuals plus flags that choose which visual aspects a preset
 * carries. A preset is built from one visual, from a Vector, by copying another preset, or by
 * loading from its manager's INI storage under its title. saveToStorage writes the same keys that
 * loading reads, so the title acts as the storage identity. stripDisabled and stripEnabled reset
 * fields on a visual according to the flags, and getFilteredVisual strips a copy so the stored
 * visuals stay unchanged.
 */
package app.visuals;

import app.drill.PerformerVisuals;
import config.FileUtils;
import config.IniFile;

import java.util.Vector;

public class Preset {
	PresetManager presetManager;
	public String title;
	private PerformerVisuals[] visuals;
	public int sequence = 0;
	/**
	 * Each flag that is true keeps its aspect in stripDisabled and clears it in stripEnabled; each
	 * is stored under a key spelled like the field.
	 */
	public boolean uniform = false, hat = false, equipment = false, equipmentMoves = false, bodyMoves = false, facing = false, marching = false, holding = false, invertSequence = false;
	
	/**
	 * Null slots stay null and every other slot gets a new PerformerVisuals built from the
	 * source's, so the two presets hold separate visual objects while sharing the same manager.
	 */
	public Preset(Preset toClone) {
		this.presetManager = toClone.presetManager;
		this.title = toClone.title;
		this.visuals = new PerformerVisuals[toClone.visuals.length];
		for(int i =0;i<toClone.visuals.length; i++) {
			this.visuals[i] = toClone.visuals[i] == null ? null : new PerformerVisuals(toClone.visuals[i]);
		}
		this.sequence = toClone.sequence;
		this.uniform = toClone.uniform;
		this.bodyMoves = toClone.bodyMoves;
		this.hat = toClone.hat;
		this.equipment = toClone.equipment;
		this.equipmentMoves = toClone.equipmentMoves;
		this.bodyMoves = toClone.bodyMoves;
		this.facing = toClone.facing;
		this.marching = toClone.marching;
		this.holding = toClone.holding;
		this.invertSequence = toClone.invertSequence;
	}
	
	public Preset(PresetManager manager, String title, PerformerVisuals visual) {
		this.presetManager = manager;
		// The title becomes the prefix of every storage key, so it goes through
		// FileUtils.toSafeName first.
		this.title = FileUtils.toSafeName(title);
		this.visuals = new PerformerVisuals[1];
		this.visuals[0] = visual;
	}
	
	public Preset(PresetManager manager, String title, Vector visuals) {
		this.presetManager = manager;
		this.title = FileUtils.toSafeName(title);
		this.visuals = new PerformerVisuals[visuals.size()];
		// Vector.copyInto throws ArrayStoreException unless every element is a PerformerVisuals.
		visuals.copyInto(this.visuals);
	}
	
	/**
	 * With a null manager, loadFromStorage returns at once, so visuals stays null and the flags
	 * keep their field defaults.
	 */
	public Preset(PresetManager manager, String title) {
		this.presetManager = manager;
		this.title = FileUtils.toSafeName(title);
		this.loadFromStorage();
	}
	
	
	private void loadFromStorage() {
		if (presetManager == null)
			return;
		
		IniFile storage = presetManager.getStorage();
		String presetKey = this.presetKey();
		// The entries are the indices of the non-null slots that saveToStorage wrote.
		String[] entries = storage.getEntries(presetKey, "visuals");
		// The length is the last listed index plus one; for example, entries 0, 2 and 5 give six
		// slots, and slots 1, 3 and 4 stay null.
		visuals = new PerformerVisuals[Integer.parseInt(entries[entries.length-1])+1];
		
		for (int i =0; i< visuals.length; i++)
			visuals[i] = null;
		
		for (int i = 0; i < entries.length; i++) {
			int visualIndex = Integer.parseInt(entries[i]);
			visuals[visualIndex] = new PerformerVisuals(storage, visualKey(visualIndex));
		}
		
		// Keys missing from the file fall back to 0 or false.
		sequence = storage.getInt(presetKey, "sequence", 0); 
		uniform = storage.getBool(presetKey, "uniform", false); 
		hat = storage.getBool(presetKey, "hat", false);
		equipment = storage.getBool(presetKey, "equipment", false);
		equipmentMoves = storage.getBool(presetKey, "equipmentMoves", false);
		bodyMoves = storage.getBool(presetKey, "bodyMoves", false);
		facing = storage.getBool(presetKey, "facing", false);
		marching = storage.getBool(presetKey, "marching", false);
		holding = storage.getBool(presetKey, "holding", false);
		invertSequence = storage.getBool(presetKey, "invertSequence", false);
	}
	
	/**
	 * Only non-null slots are written, but each keeps its array index; for example, [v, null, w]
	 * lists "0" and "2", and loading then restores the gap at 1.
	 */
	public void saveToStorage() {
		if (presetManager == null)
			return;
		
		IniFile storage = presetManager.getStorage();
		int index = 0;
		Vector visualEntries = new Vector();
		
		for (PerformerVisuals vis : this.visuals) {
			if  (vis != null) {
				visualEntries.add(index+"");
				vis.saveTo(storage, visualKey(index));
			}
			index++;
		}
		
		String presetKey = this.presetKey();
		storage.putList(presetKey, "visuals", visualEntries);
		storage.putInt(presetKey, "sequence", this.sequence);
		storage.putBool(presetKey, "uniform", this.uniform);
		storage.putBool(presetKey, "hat", this.hat);
		storage.putBool(presetKey, "equipment", this.equipment);
		storage.putBool(presetKey, "equipmentMoves", this.equipmentMoves);
		storage.putBool(presetKey, "bodyMoves", this.bodyMoves);
		storage.putBool(presetKey, "facing", this.facing);
		storage.putBool(presetKey, "marching", this.marching);
		storage.putBool(presetKey, "holding", this.holding);
		storage.putBool(presetKey, "invertSequence", this.invertSequence);
	}
	
	/**
	 * PresetManager.reload finds presets by the ".preset" suffix, and its deleteFileEntries clears
	 * both this suffix and ".vis".
	 */
	private String presetKey() { return title+".preset"; }
	private String visualKey(int index) { return title+"."+index+".vis"; }
	
	
	public String toString() {
		return title;
	}
	
	public PerformerVisuals getVisual(int index) {
		// An index outside the array gives null instead of an exception; both comparisons run,
		// since | does not short-circuit.
		if (index<0 | index >=visuals.length)
			return null;
		
		return visuals[index];
	}
	
	/**
	 * Strips a fresh copy, so the visual kept in this preset is never changed.
	 */
	public PerformerVisuals getFilteredVisual(int index) {
		PerformerVisuals vis = this.getVisual(index);
		if (vis == null)
			return null;
		
		return stripDisabled(new PerformerVisuals(vis));
	}

	/**
	 * Changes and returns the same object it is given. Each aspect whose flag is false is reset:
	 * ids and styles to 0, move counts to 127 and face angle to Float.MAX_VALUE. sequence and
	 * invertSequence play no part.
	 */
	public PerformerVisuals stripDisabled(PerformerVisuals vis) {
		if (vis == null)
			return null;
		
		
		
		if (!uniform)
			vis.setBodyTypeId(0);
		
		if (!hat)
			vis.setHatType(0);

		
		if (!equipment) {
			vis.setEquipmentGroup(0);
			vis.setEquipmentType(0);
		}
		
		if (!equipmentMoves) {
			vis.setEquipmentMovement(0);
			vis.setEquipmentMoveCounts(127);
		}
		
		if (!bodyMoves) {
			vis.setBodyMovement(0);
			vis.setBodyMoveCounts(127);
		}
		
		if (!facing) {
			vis.setFaceAngle(Float.MAX_VALUE);
			vis.setFaceDirection(0);
			vis.setFaceMoveCounts(127);
			vis.setFaceStyle(0);
		}
		
		if (!holding)
			vis.setStandStyle(0);
		
		if (!marching) {
			vis.setWalkPace(0);
			vis.setWalkStyle(0);
		}
		
		return vis;
	}
	
	/**
	 * The mirror of stripDisabled: it resets exactly the aspects whose flags are true, using the
	 * same reset values, and changes the object it is given.
	 */
	public PerformerVisuals stripEnabled(PerformerVisuals vis) {
		if (vis == null)
			return null;
		
		
		
		if (uniform)
			vis.setBodyTypeId(0);
		
		if (hat)
			vis.setHatType(0);

		
		if (equipment) {
			vis.setEquipmentGroup(0);
			vis.setEquipmentType(0);
		}
		
		if (equipmentMoves) {
			vis.setEquipmentMovement(0);
			vis.setEquipmentMoveCounts(127);
		}
		
		if (bodyMoves) {
			vis.setBodyMovement(0);
			vis.setBodyMoveCounts(127);
		}
		
		if (facing) {
			vis.setFaceAngle(Float.MAX_VALUE);
			vis.setFaceDirection(0);
			vis.setFaceMoveCounts(127);
			vis.setFaceStyle(0);
		}
		
		if (holding)
			vis.setStandStyle(0);
		
		if (marching) {
			vis.setWalkPace(0);
			vis.setWalkStyle(0);
		}
		
		return vis;
	}
}
