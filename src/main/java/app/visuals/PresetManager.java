/*
 * Holds the in-memory preset list and the "Visual Presets.ini" file in the app directory. reload
 * rebuilds the list from every key ending in ".preset". save removes all ".preset" and ".vis"
 * entries, has each preset write itself and then flushes, so removed or renamed presets drop out
 * of the file. Titles are matched ignoring case, and addPreset refuses duplicates.
 */
package app.visuals;

import app.core.AppWindow;
import config.FileUtils;
import config.IniFile;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class PresetManager {
	private Vector presets = new Vector();
	private String directory;
	private IniFile storage;
	
	
	public PresetManager(AppWindow editor) {
		this.directory = editor.getAppPaths().getDirectory();
		this.storage = new IniFile(directory + "Visual Presets.ini");
		
		this.reload();
	}

	private void deleteFileEntries() {
		// Clears the keys of both kinds so that save rewrites presets from scratch.
		for (String key : storage.listNames()) {
			if (key.endsWith(".vis"))
				storage.remove(key);
			
			if (key.endsWith(".preset"))
				storage.remove(key);
		}
	}
	
	private Preset findPreset(String title) {
		// Returns the first preset whose title matches, ignoring case, or null if none does.
		for (Object preset : presets) {
			if (((Preset) preset).title.equalsIgnoreCase(title))
				return (Preset) preset;
		}
		
		return null;
	}
	
	public void reload() {
		presets.removeAllElements();
		
		for (String key : storage.listNames()) {
			if (FileUtils.hasExtension(key, "preset"))
				presets.addElement(new Preset(this, FileUtils.removeExtension(key)));
		}
	}
	
	public void save() {
		this.deleteFileEntries();
		
		for (Object obj : presets) {
			Preset preset = (Preset) obj;
			preset.saveToStorage();
		}
		storage.flush();
	}
	
	
	public Preset[] getPresets() {
		Preset[] out = new Preset[presets.size()];
		int index = 0;
		
		for (Object obj : presets) {
			Preset preset = (Preset) obj;
			out[index++] = preset;
		}
		
		return out;
	}
	
	
	public boolean removePreset(String title) {
		Preset preset = findPreset(title);
		if (preset == null)
			return false;
		
		return presets.remove(preset);
	}
	
	public boolean addPreset(Preset preset) {
		// Null input or a duplicate title gives false. On success the preset is bound to this
		// manager so that its saveToStorage writes to this file.
		if (preset == null)
			return false;
		
		if (findPreset(preset.title) != null)
			return false;
		
		preset.presetManager = this;
		presets.add(preset);
		return true;
	}
	
	
	public boolean isEmpty() {
		return presets.isEmpty();
	}


	public IniFile getStorage() {
		return storage;
	}
	
	public Preset createPreset(String title, Vector visuals) {
		return new Preset(this, title, visuals);
	}


	public DefaultListModel toListModel() {
		DefaultListModel out = new DefaultListModel();
		for (Object obj : presets)
			out.addElement(obj);
		return out;
	}
}
