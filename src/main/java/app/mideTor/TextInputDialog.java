/*
 * Modal dialog for viewing and editing a block of text in a scrolling text area. A caller builds
 * it with an AppWindow and the starting text, shows it, then reads isConfirmed and getEnteredText.
 * OK stores the dialog's location under the TextBox key, the same key the constructor reads its
 * start position from; Cancel only hides.
 */
package app.mideTor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import config.WindowUtils;
import layout.ColumnLayout;

public class TextInputDialog extends JDialog
{
    /**
     * Null unless built with the AppWindow constructor; onOk dereferences it.
     */
    private AppSettings locationStore;
    private boolean confirmed = false;
    private final JPanel contentPanel = new JPanel();
    private final BorderLayout contentLayout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final AntialiasedButton cancelButton = new AntialiasedButton();
    private final AntialiasedButton okButton = new AntialiasedButton();
    private final ColumnLayout buttonLayout = new ColumnLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final JScrollPane scrollPane = new JScrollPane();
    private final BorderLayout centerLayout = new BorderLayout();
    private final JTextArea textArea = new JTextArea();

    /**
     * Builds the layout and key bindings; this form leaves locationStore null.
     */
    public TextInputDialog( Frame f, String title, boolean modal )
    {
	super( f, title, modal );
	try {
	    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
	    buildLayout();
	    WindowUtils.bindDialogKeys(getRootPane(), okButton, cancelButton);
	}
	catch ( Exception ex ) { ex.printStackTrace(); }
    }

    public TextInputDialog()
    {
	this( new Frame(), "TextInputDialog", false );
    }

    public TextInputDialog( AppWindow ctx, String txt )
    {
        // Passes modal true, so showing the dialog blocks the caller until OK or Cancel hides it.
        this( ctx.getDisplayHelper().getFrame(), StringResources.getString( "TextInputDialog.1" ), true );
        locationStore = ctx.getAppSettings();
        setSize( new Dimension( 700, 400 ) );
        // Point(50, 50) is the fallback passed for when no TextBox position is stored.
        setLocation( locationStore.getPanelPosition( "TextBox", new Point( 50, 50 ) ) );
	textArea.setText(txt);
	confirmed = false;
    }

    private void buildLayout()
    {
        contentPanel.setLayout( contentLayout );

        cancelButton.setText( StringResources.getString( "TextInputDialog.3" ) );
        cancelButton.addActionListener( new TextInputCancelListener(this) );
        okButton.setText( StringResources.getString( "TextInputDialog.4" ) );
        okButton.addActionListener( new TextInputOkListener(this) );

        eastPanel.setLayout( buttonLayout );
        southPanel.setLayout(southLayout);
        centerPanel.setLayout(centerLayout);

        getContentPane().add( contentPanel );
        contentPanel.add( southPanel, BorderLayout.SOUTH );
        eastPanel.add( okButton );
        eastPanel.add( cancelButton );
        contentPanel.add( centerPanel, BorderLayout.CENTER );
        southPanel.add( eastPanel, BorderLayout.EAST );
        centerPanel.add( scrollPane, BorderLayout.CENTER );
	textArea.setMargin( new Insets( 5, 5, 5, 5 ) );
        // The text area sits in the viewport so long text scrolls inside the 700x400 dialog.
        scrollPane.getViewport().add( textArea );
    }

    final void onCancel( ActionEvent evt )
    { setVisible( false ); }

    final void onOk( ActionEvent evt )
    {
        // The position is saved only on OK.
        locationStore.setPanelPosition( "TextBox", getLocation() );
	confirmed = true;
	setVisible( false );
    }

    /**
     * False until onOk; Cancel or closing the window leaves it false.
     */
    public boolean isConfirmed()
    { return confirmed; }

    public String getEnteredText()
    { return textArea.getText(); }
}
