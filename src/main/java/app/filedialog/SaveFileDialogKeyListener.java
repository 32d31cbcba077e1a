package app.filedialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

import app.core.StringResources;
import config.FileUtils;

class SaveFileDialogKeyListener extends KeyAdapter
{
	final SaveFileDialog2 owner;

	SaveFileDialogKeyListener( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void keyReleased( KeyEvent e )
	{
		// The check runs after the key is released, so the rejected character is already in the
		// field.
		if( !FileUtils.isValidFileNameChar( e.getKeyChar() ) )
		{
			JOptionPane
			.showMessageDialog(null, StringResources
				.getString( "drill.SaveFileDialog.18" )
				+ " "
				+ "\\ / : * ? \" < > |" );
			// Rebuilds the text without the rejected character; an empty field stays empty.
			final int caret = owner.fileNameField.getCaretPosition();
			StringBuffer b = new StringBuffer();

			for( int i = 0; i < owner.fileNameField.getText()
				.length(); i++ )
			{
				if( owner.fileNameField.getText().charAt( i ) == e.getKeyChar() )
					continue;
				owner.fileNameField.getText().charAt( i );
				b.append( owner.fileNameField.getText().charAt( i ) );
			}
			owner.fileNameField.setText( b.toString() );
			if( caret > 0 )
				owner.fileNameField.setCaretPosition( Math.min( caret - 1, b.length() ) );
		}

		// Save is enabled after every key release, whether or not a character was dropped.
		owner.saveButton.setEnabled( true );
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
	}
}
