/*
 * Loads action bindings from the "map" section of an ini file and answers lookups between key
 * codes, key names and action names. Each value is parsed into a BindingEntry, and entries that
 * fail to parse are printed and skipped. Every lookup scans the list and returns the first match,
 * so duplicates resolve to the earliest entry. KeyStrokes are written as modifier words followed
 * by the key name, and parsed back from that form.
 */
package keymap;

import java.awt.event.InputEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

import config.IniFile;

// Class for managing and manipulating key map
public class KeyBindings {
    /**
     * Entries are kept in the order getKeys returned them, and each lookup's first match follows
     * this order.
     */
    private Vector bindings = new Vector();

    public KeyBindings(String mapFileName){
	IniFile keyMap = new IniFile(mapFileName);
	String[] keyActions = keyMap.getKeys("map");

	for(int n=0;n<keyActions.length;n++){
	    String action = keyActions[n];
	    String binding = keyMap.getValue("map", action, null);

	    // A null or malformed value makes the BindingEntry constructor throw (split on null, a
	    // missing second token, or a non-numeric code), and the catch below handles it.
	    try{
		bindings.add(new BindingEntry(this, action, binding));
	    } 
	    catch(Exception e){
		System.out.println("Invalid map entry: " + action + "=" + binding);
	    }
	}
    }
    
    private BindingEntry getEntry(int index){
	return ((BindingEntry)bindings.elementAt(index));
    }

    // return action name from key binding
    public String getActionName(int keyCode){
	for(int n=0;n<bindings.size();n++){
	    if(getEntry(n).keyCode == keyCode)
		return getEntry(n).action;
	}
	return null;
    }

    public String getKeyName(int keyCode){
	for(int n=0;n<bindings.size();n++){
	    if(getEntry(n).keyCode == keyCode)
		return getEntry(n).key;
	}
	return null;
    }

    // get key code from key name
    public int getKeyCode(String action){
	for(int n=0;n<bindings.size();n++){
	    if(getEntry(n).key.equalsIgnoreCase(action))
		return getEntry(n).keyCode;
	}
	return -1;
    }

    /**
     * Words come in the fixed order ctrl, alt, shift, command, each with a trailing space; for
     * example, CTRL_MASK|SHIFT_MASK gives "ctrl shift ".
     */
    public String modifiersToText(int mods){
	StringBuffer txt = new StringBuffer();

	if((mods & InputEvent.CTRL_MASK) != 0)
	    txt.append("ctrl ");
	if((mods & InputEvent.ALT_MASK) != 0)
	    txt.append("alt ");
	if((mods & InputEvent.SHIFT_MASK) != 0)
	    txt.append("shift ");
	if((mods & InputEvent.META_MASK) != 0)
	    txt.append("command ");

	return txt.toString();
    }

    public String getModifierText(KeyStroke keys){
	return modifiersToText(keys.getModifiers());
    }

    // convert key stroke to text description
    public String toText(KeyStroke keys){
	if(keys==null)
	    return "";

	String text = getKeyName(keys.getKeyCode());
	String mods = getModifierText(keys);

	return mods + text;
    }


    // parse text to KeyStroke
    public KeyStroke parseKeyStroke(String text){
	String[] tokens = text.split(" ");
	boolean typed = false;
	int mods = 0;
	String typedKey = null;
	int code = -1;

	// Modifier words may appear in any order, and the first other token is looked up as a key name
	// while later ones are ignored; for example, "ctrl shift A" gives CTRL|SHIFT with A's code.
	for(int n=0;n<tokens.length;n++){
	    String token = tokens[n];

	    if(token.length()==1)
		typedKey = token;

	    if(token.equals("typed"))
		typed = true;
	    else if(token.equals("shift"))
		mods |= InputEvent.SHIFT_MASK;
	    else if(token.equals("ctrl"))
		mods |= InputEvent.CTRL_MASK;
	    else if(token.equals("control"))
		mods |= InputEvent.CTRL_MASK;
	    else if(token.equals("meta"))
		mods |= InputEvent.META_MASK;
	    else if(token.equals("command"))
		mods |= InputEvent.META_MASK;
	    else if(token.equals("alt"))
		mods |= InputEvent.ALT_MASK;
	    else if(code == -1)
		code = getKeyCode(token);
	}


	// If no token matched a key name, code is still -1 and null is returned.
	if(code==-1)
	    return null;
	else
	    return KeyStroke.getKeyStroke(code, mods);
    }

    public int[] getKeyCodes(){
	int[] result = new int[bindings.size()];
	for(int n=0;n<bindings.size();n++){
	    result[n] = getEntry(n).keyCode;
	}
	
	return result;
    }    
}
