/*
 * Shows a modal, larger text area filled with a cell's text so the text can be edited comfortably.
 * The caller builds it with the AppWindow constructor and calls setVisible(true), which blocks
 * until OK or Cancel hides the dialog, then reads isConfirmed and getEnteredText. OK also saves
 * the window position under the "TransitionTextBox" key, and the AppWindow constructor restores
 * that position the next time, falling back to (50, 50).
 */
package app.cmdset;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import config.WindowUtils;
import layout.ColumnLayout;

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

/**
 * A simple pop-up dialog with a larger text area for editing the text of a
 * table cell.
 */
public class TextInputDialog extends JDialog
    {

    /**
     * Stays false unless okAction runs, so both Cancel and the window's close button read as not
     * confirmed.
     */
    private boolean confirmed = false;
    /**
     * Set only by the AppWindow constructor; okAction uses it to store the window position.
     */
    private AppSettings preferences;

    private final JPanel contentPanel = new JPanel();
    private final BorderLayout contentLayout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final AntialiasedButton cancelButton = new AntialiasedButton();
    private final AntialiasedButton okButton = new AntialiasedButton();
    private final ColumnLayout eastLayout = new ColumnLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final JScrollPane textScroll = new JScrollPane();
    private final BorderLayout centerLayout = new BorderLayout();
    private final JTextArea textArea = new JTextArea();


    public TextInputDialog( Frame frame, String title, boolean modal )
        {
        super( frame, title, modal );

        try
            {
            setDefaultCloseOperation( DISPOSE_ON_CLOSE );
            buildLayout();
            WindowUtils.setupWindow( getRootPane(), okButton, cancelButton );
            }

        catch ( Exception e )
            {
            e.printStackTrace();
            }
        }



    public TextInputDialog()
        {
        // Builds an unowned, non-modal dialog with no preferences set.
        this( new Frame(), "TextInputDialog", false );
        }


    public TextInputDialog( AppWindow application, String title, String text )
        {
		// Modal, so the caller's setVisible(true) blocks until a button hides the dialog.
		this( application.getDisplayHelper().getFrame(),
			  title,
			  true );

        preferences = application.getAppSettings();
        // A fixed size is applied without pack, and the position is read back from the preference
        // that okAction saves.
        setSize( new Dimension( 600, 200 ) );
        setLocation( preferences.getPanelPosition( "TransitionTextBox", new Point( 50, 50 ) ) );

        textArea.setText( text );
        confirmed = false;
        }


    //----------------------------------------------------------------

    /**
     * Component and layout initialization
     */
    private void buildLayout()
        {

        contentPanel.setLayout( contentLayout );
        cancelButton.setText( StringResources.getString("TextInputDialog.3") );
        cancelButton.addActionListener( new CancelListener( this ) );
        okButton.setText( StringResources.getString("TextInputDialog.4") );
        // OK is wired through ActionForwarder rather than through a dedicated listener like
        // Cancel.
        okButton.addActionListener( new ActionForwarder( this ) );
        
        eastPanel.setLayout( eastLayout );
        southPanel.setLayout( southLayout );
        centerPanel.setLayout( centerLayout );

        this.getContentPane().add( contentPanel );
        contentPanel.add( southPanel, BorderLayout.SOUTH );
        eastPanel.add( okButton );
        eastPanel.add( cancelButton );
        contentPanel.add( centerPanel, BorderLayout.CENTER );
        southPanel.add( eastPanel, BorderLayout.EAST );
        centerPanel.add( textScroll, BorderLayout.CENTER );
        textArea.setMargin( new Insets( 5, 5, 5, 5 ) );
        textScroll.getViewport().add( textArea );

        }


    //----------------------------------------------------
    //    Action Methods
    //----------------------------------------------------

    final void cancelAction( ActionEvent e )
        {
        // Hides the dialog without touching confirmed or saving the position.
        setVisible( false );
        }


    final void okAction( ActionEvent e )
        {
        // The position is stored before hiding, so the next dialog opens where this one was.
        preferences.setPanelPosition( "TransitionTextBox", getLocation() );
        confirmed = true;
        setVisible( false );
        }


    public boolean isConfirmed()
        {
        return confirmed;
        }


    public String getEnteredText()
        {
        // Returns the area's current text even when the dialog was cancelled, so callers check
        // isConfirmed first.
        return textArea.getText();
        }

    }
