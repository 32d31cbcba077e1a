/*
 * Forwards each action event from its button to the owning panel's openParentFolder, which opens
 * the external files manager's current folder.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFolderListener implements ActionListener {

	final TextureMapPanel owner;

	OpenFolderListener(TextureMapPanel editor) {
		this.owner = editor;
	}
	
    public void actionPerformed(ActionEvent e) { 
	     owner.openParentFolder(); 
    } 

}
