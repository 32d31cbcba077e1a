/*
 * Shows a small notice while files are being saved. Its widgets are a read-only wrapped text area
 * and a Dismiss button, built by jbInit. Each constructor runs jbInit, then sets the size and
 * places the dialog next to its owner frame. The AppWindow constructor also hands the dialog to a
 * TimerStartAdapter on the drill, hides Dismiss and makes the dialog non-modal. showNotice picks
 * the title and text for the save mode, then shows the dialog and places it again.
 */
package app.dialogs;

import app.core.AppWindow;
import app.drill.Drill;
import app.widgets.PaddedTextArea;
import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SavingNoticeDialog extends JDialog {
    // References
    private Frame _ownerFrame;
    /**
     * _owner and _ownerFrame are set only by the AppWindow constructor. The other two constructors
     * leave both null, so showNotice then places the dialog relative to a null frame.
     */
    private AppWindow _owner;
    // Components
    private final JPanel mainPanel = new JPanel();
    private final PaddedTextArea notesTextArea = new PaddedTextArea();
    
    private final JPanel buttonHolder = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    /**
     * panelLayout1 arranges bottomPanel, with the button holder east and westPanel west.
     * panelLayout2 arranges centerPanel around the text area.
     */
    private final BorderLayout panelLayout1 = new BorderLayout();
    private final JPanel centerPanel = new JPanel();
    private final BorderLayout panelLayout2 = new BorderLayout();
    
    private final Border border = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final Border border1 = BorderFactory.createEmptyBorder();
    /**
     * An empty outer border wraps a 5-pixel empty inner border, giving the text area 5 pixels of
     * padding on every side.
     */
    private final Border compoundBorder = BorderFactory.createCompoundBorder(border1, border);
    
    private final JButton dismissButton = new JButton();
    private final JPanel westPanel = new JPanel();
    
    // Variables
    final Timer savingTimer = new Timer(1000, new HideAfterTimerListener(this));
    
    /**
     * Constructor
     * 
     * @param notForMe1
     * @param noNotSoMuch
     * @param notToBe
     */
    public SavingNoticeDialog(Frame notForMe1, String noNotSoMuch, boolean notToBe) {
        super(notForMe1, noNotSoMuch, notToBe);
        try {
            // Any exception during setup is printed and swallowed, so the constructor can still
            // return a partly built dialog.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            jbInit();
            setSize(new Dimension(429, 136));
            // Placement runs after setSize, so it uses the final 429 by 136 size.
            WindowUtils.placeRelativeTo(notForMe1, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Constructor
     */
    public SavingNoticeDialog() {
        this(null, "SavingNotice", true);
    }
    
    /**
     * Constructor
     * 
     * @param owner
     * @param setup
     */
    public SavingNoticeDialog(AppWindow owner, Drill setup) {
        // The super call has to come first, so the owner's frame is fetched here and again below.
        // A null owner throws before any field is set.
        super(owner.getDisplayHelper().getFrame(), "", true);
        
        _owner = owner;
        _ownerFrame = owner.getDisplayHelper().getFrame();
        
        // Registered before the layout is built, so the drill can reach this dialog through the
        // adapter from the start.
        setup.addListener(new TimerStartAdapter(this));
        
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            jbInit();
            // This step depends on both _owner and the bottomPanel that jbInit builds, so it has
            // to run after them.
            bottomPanel.setBackground(_owner.getDisplayHelper().getBackgroundColor());
            // The button stays in the layout but hidden, so this form of the notice offers no
            // Dismiss control.
            dismissButton.setVisible(false);
            setSize(new Dimension(375, 140));
            WindowUtils.placeRelativeTo(_ownerFrame, this);
            // The super call passed modal as true, and this line turns it off, so showNotice
            // returns without blocking.
            setModal(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Methods
    
    /**
     * Component initialization
     */
    void jbInit() {
        // Set components
        notesTextArea.setBorder(compoundBorder);
        notesTextArea.setBackground(UIManager.getColor("Label.background"));
        notesTextArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        notesTextArea.setDisabledTextColor(Color.lightGray);
        notesTextArea.setEditable(false);
        notesTextArea.setMargin(new Insets(5, 5, 5, 5));
        // Wrapping at word boundaries keeps the longer auto-save message inside the fixed,
        // non-resizable width.
        notesTextArea.setLineWrap(true);
        notesTextArea.setWrapStyleWord(true);
        // Set dialog
        setResizable(false);
        bottomPanel.setLayout(panelLayout1);
        bottomPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        centerPanel.setLayout(panelLayout2);
        centerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        mainPanel.setLayout(new BorderLayout());
        // Added without a constraint, so centerPanel takes BorderLayout.CENTER.
        mainPanel.add(centerPanel);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        buttonHolder.setOpaque(false);
        bottomPanel.add(buttonHolder, BorderLayout.EAST);
        buttonHolder.add(dismissButton);
        
        // The Dismiss button's listener is given this dialog.
        dismissButton.addActionListener(new HideDialogListener(this));
        dismissButton.setPreferredSize(new Dimension(100, 24));
        dismissButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        dismissButton.setFocusPainted(false);
        dismissButton.setText("Dismiss");
        
        bottomPanel.add(westPanel, BorderLayout.WEST);
        westPanel.setLayout(new FlowLayout());
        westPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        westPanel.setOpaque(false);
        
        centerPanel.add(notesTextArea, BorderLayout.CENTER);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }
    
    /**
     * Show the notice.
     * 
     * @param mode
     */
    public void showNotice(SaveMode mode) {
        // Any mode other than Normal, null included, takes the auto-save branch and adds the line
        // about the options.
        if (mode == SaveMode.Normal) {
            setTitle("Saving Files");
            notesTextArea.setText("One moment... Saving your files.");
        } else {
            setTitle("Auto-Save Files");
            String str = "One moment... Saving your files.";
            str += "\n\n";
            str += "Auto-Save settings are located in Application Options/Backup.";
            notesTextArea.setText(str);
        }
        // When the dialog is modal (first two constructors), setVisible blocks until it closes, so
        // the placement below runs only afterwards. When it is non-modal, the placement follows at
        // once.
        setVisible(true);
        WindowUtils.placeRelativeTo(_ownerFrame, this);
    }
}
