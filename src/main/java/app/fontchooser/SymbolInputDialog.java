/*
 * The AppWindow constructor builds a modal dialog over the application frame. The caller shows it,
 * and setVisible blocks until OkListener or CancelListener stores the choice in confirmed and
 * hides the dialog; the caller then reads isConfirmed and getInputText. The input field and
 * preview label are shared with SymbolPreviewKeyListener, which copies typed text into the
 * preview. The preview is drawn in the symbol font from the font provider.
 */
package app.fontchooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import config.WindowUtils;

/**
 *
 * SymbolInputDialog es un diálogo utilizado para dar
 * entradas de texto con vista previa en la fuente de símbolos.
 */





public class SymbolInputDialog extends JDialog
{
	
    /**
     * Null when the no-argument constructor is used; that path never calls updatePreviewFont,
     * which needs it.
     */
    private Drill fontProvider;
    
    /**
     * Starts false and is set only by the OK and Cancel listeners, so closing the window some
     * other way leaves it false.
     */
    boolean confirmed = false;
    
    private final JPanel centerPanel = new JPanel();
    private final AntialiasedButton okButton = new AntialiasedButton();
    private final AntialiasedButton cancelButton = new AntialiasedButton();
    private final JPanel southPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final JPanel inputRow = new JPanel();
    private final JPanel previewRow = new JPanel();
    private final JLabel inputLabel = new JLabel();
    /**
     * Package-private so SymbolPreviewKeyListener can read it and update previewLabel.
     */
    final JTextField inputField = new JTextField();
    private final JLabel previewCaption = new JLabel();
    final JLabel previewLabel = new JLabel();
    private final JPanel spacerPanel = new JPanel();
    private final JLabel symbolLabel = new JLabel();


    /**
     * Constructs a new SymbolInputDialog object.
     */
    public SymbolInputDialog()
    {
        // Non-modal, owned by a fresh Frame, and packed after building, unlike the modal
        // constructor, which keeps the 500 by 188 size set in buildUi.
        super(new Frame(), "SymbolInputDialog", false);
        try
        {
            buildUi();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Constructs a new SymbolInputDialog object.
     * 
     * @param displayHelper provides the owner frame
     * @param fontProvider provides the preview font
     */
    public SymbolInputDialog(AppWindow displayHelper, Drill fontProvider)
    {
        // Modal, so setVisible(true) returns only after the dialog is hidden.
        super(displayHelper.getDisplayHelper().getFrame(), StringResources.getString("utils.SymbolInputDialog.1"), true);
        try
        {
            this.fontProvider = fontProvider;
            // Dispose on close releases the dialog when its close control is used; confirmed stays
            // false in that case.
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            buildUi();
            WindowUtils.bindDialog(displayHelper.getDisplayHelper().getFrame(), this);
            WindowUtils.bindButtons(this.getRootPane(), okButton, cancelButton);
            
            // Runs after buildUi so previewLabel is already in place; an exception anywhere in
            // this block is printed, and the dialog may then lack the symbol font.
            updatePreviewFont();

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    
    private void updatePreviewFont()
    {
        // Fixed 24 point preview size, taken from the provider's deriveSymbolFont.
        previewLabel.setFont(fontProvider.deriveSymbolFont(24.0F));
    }
    
    /**
     * Sets the size for the dialog and adds the
     * components to it.
     */
    private void buildUi()
    {
        this.setSize(new Dimension(500, 188));

        southPanel.setLayout(southLayout);
        // The buttons sit at the east of the south panel; symbolLabel goes to its west at the end
        // of buildUi.
        southPanel.add(buttonPanel, "East");
        cancelButton.setText(StringResources.getString("utils.SymbolInputDialog.2"));
        
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        cancelButton.addActionListener(new CancelListener(this));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        okButton.setText(StringResources.getString("utils.SymbolInputDialog.4"));
        okButton.addActionListener(new OkListener(this));
        okButton.setFont(new Font("Dialog", Font.PLAIN, 12));

        
        this.getContentPane().add(centerPanel, "Center");
        centerPanel.setBorder(new EmptyBorder(15, 5, 0, 5));
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

        
        centerPanel.add(inputRow);
        inputRow.setMaximumSize(new Dimension(1000, 0));
        inputRow.setPreferredSize(new Dimension(0, 25));
        inputRow.setLayout(new BorderLayout());
        
        inputRow.add(inputLabel, "West");
        inputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        inputLabel.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The 110 pixel preferred width on both captions lines up the input field and the preview,
        // which fill the centers of their rows.
        inputLabel.setPreferredSize(new Dimension(110, 0));
        inputLabel.setText(StringResources.getString("utils.SymbolInputDialog.7"));
        
        inputRow.add(inputField);
        // The preview follows key releases only; setInputText updates field and preview directly.
        inputField.addKeyListener(new SymbolPreviewKeyListener(this));
        
        centerPanel.add(previewRow);
        previewRow.setPreferredSize(new Dimension(0, 55));
        previewRow.setMaximumSize(new Dimension(1000, 0));
        previewRow.setLayout(new BorderLayout());
        
        previewRow.add(previewCaption, "West");
        previewCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        previewCaption.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        previewCaption.setPreferredSize(new Dimension(110, 0));
        previewCaption.setMaximumSize(new Dimension(0, 0));
        previewCaption.setText(StringResources.getString("utils.SymbolInputDialog.9"));
        
        previewRow.add(previewLabel);
        previewLabel.setText(StringResources.getString("utils.SymbolInputDialog.0"));
        
        centerPanel.add(spacerPanel);
        this.getContentPane().add(southPanel, "South");
        southPanel.add(symbolLabel, "West");

    }

    
    
    public String getInputText()
    {
        return inputField.getText();
    }
    
    
    public void setInputText(String text)
    {
        inputField.setText(text);
        // Setting the preview here keeps it in step with the field, since the key listener reacts
        // only to typing.
        previewLabel.setText(text);
    }
    
    
    public void setSymbolLabel(String label)
    {
        // Adding a char to a String concatenates, putting one space before the label, so "sum"
        // becomes " sum".
        this.symbolLabel.setText(' ' + label);
    }

    
    
    
    public boolean isConfirmed()
    {
        return this.confirmed;
    }
    
}
