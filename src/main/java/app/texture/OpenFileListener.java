/*
 * Forwards each action event from its button to the owning panel's openFolder, which opens the
 * application's base folder.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFileListener implements ActionListener {

	final TextureMapPanel owner;

	OpenFileListener(TextureMapPanel editor) {
		this.owner = editor;
	}
	
    public void actionPerformed(ActionEvent e) { 
	     owner.openFolder(); 
    } 

}
