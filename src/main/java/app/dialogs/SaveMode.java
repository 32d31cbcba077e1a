/*
 * Two save modes, Normal and AutoSave, for code that must tell the two apart.
 */
package app.dialogs;

public enum SaveMode {
	Normal, 
	AutoSave
}
