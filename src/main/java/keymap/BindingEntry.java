/*
 * Holds one parsed key map entry; the binding text must be a key name, a space, then an integer
 * code.
 */
package keymap;

class BindingEntry {
    final KeyBindings owner;
    String action;
    String key;
    int keyCode;

    public BindingEntry(KeyBindings owner, String action, String binding){
	this.owner = owner;
	this.action = action;
	String[] t = binding.split(" ");
	key = t[0];
	keyCode = Integer.parseInt(t[1]);
    }
}
