/*
 * Checks the character on each key release in the wizard's name field. If the character is
 * invalid, it shows the allowed-character warning and drops the field's last character. It then
 * always re-checks which wizard controls are enabled.
 */
package app.filedialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

import app.core.StringResources;
import config.FileUtils;

class NewFileDialogKeyListener extends KeyAdapter
{
	final DrillWizard owner;

	NewFileDialogKeyListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void keyReleased( KeyEvent e )
	{
		if( !FileUtils.isValidFileNameChar( e.getKeyChar() ) )
		{
			JOptionPane
			.showMessageDialog(null, StringResources
				.getString( "drill.SaveFileDialog.18" )
				+ " "
				+ "\\ / : * ? \" < > |" );
			StringBuffer b = new StringBuffer();

			// Copies every character except the final one, whatever the caret position; "ab?"
			// becomes "ab", and an empty field stays empty.
			for( int i = 0; i < owner.fileNameField.getText()
				.length() - 1; i++ )
			{
				owner.fileNameField.getText().charAt( i );
				b.append( owner.fileNameField.getText().charAt( i ) );
			}
			owner.fileNameField.setText( b.toString() );
		}

		owner.updateEnabled();
	}
}
