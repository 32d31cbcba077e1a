/*
 * Opens a color chooser that starts from the swatch's current color, and writes the pick into the
 * dialog's tabColor and swatch. If the chooser returns no color, a yes/no prompt asks whether to
 * clear the tab color instead.
 */
package app.track;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

import app.core.StringResources;

class ColorChooserListener implements ActionListener {
	final PageTabOptionsDialog dialog;

    ColorChooserListener(PageTabOptionsDialog dialog) {
		this.dialog = dialog;
  	}

  	@Override
  	public void actionPerformed(ActionEvent e) {
	  	Color newColor = JColorChooser.showDialog(dialog.owner,
											  StringResources.getString("track.PageTabOptions.20"),
                                          dialog.colorSwatch.getBackground());
	  	// showDialog returns null when the chooser is cancelled or closed, and that is the only
	  	// path to the clearing prompt.
	  	if (newColor != null) {
		  	dialog.tabColor = newColor;
		  	dialog.colorSwatch.setBackground(newColor);
      } else {
		  	// User might have selected no color by hitting Cancel.
		  	int result =  JOptionPane.showConfirmDialog(dialog.owner,
	  		StringResources.getString("track.PageTabOptions.21"),
            StringResources.getString("track.PageTabOptions.22"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE);

			if (result == JOptionPane.YES_OPTION) {
				// Clear the color and show the panel's background instead.
				dialog.tabColor = null;
				// The swatch sits inside westPanel, so giving it that panel's background makes it
				// blend in, which shows that no color is set.
				dialog.colorSwatch.setBackground(dialog.westPanel.getBackground());
	  		}
	  	}
	}
}
