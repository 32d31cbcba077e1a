package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.StageView;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import app.coords.Vector2;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

// ================================================================
// Modal dialog for snap-to-edit operations
// Provides options for snapping performer positions
// Supports preview, apply-and-close, and cancel actions
public class SnapToEditorDialog extends JDialog
{
    // Reference to stageview for snap operations
    private StageView stageView;
    // Reference to host AppWindow for logic control
    private AppWindow host;
    // Selection indices maintained for edit reference
    private int startIndex;
    private int endIndex;

    // Main content panel
    private JPanel mainPanel = new JPanel();
    // Button for applying changes and closing dialog
    private AntialiasedButton okButton = new AntialiasedButton();
    // Button for aborting changes
    private AntialiasedButton cancelButton = new AntialiasedButton();
    // Label for group selection row
    private ScaledLabel optionsLabel = new ScaledLabel();
    // Radio for snapping to start positions
    private AntialiasedRadioButton snapRadio = new AntialiasedRadioButton();
    // Radio for snapping to center positions
    private AntialiasedRadioButton centerRadio = new AntialiasedRadioButton();
    // Radio for snapping to end positions
    private AntialiasedRadioButton endRadio = new AntialiasedRadioButton();
    // Button for applying snap operation without closing dialog
    private AntialiasedButton previewButton = new AntialiasedButton();
    // Panel containing apply and cancel buttons
    private JPanel buttonPanel = new JPanel();
    // Row container for button layout
    private JPanel buttonRow = new JPanel();
    // Layout for the button area
    private BorderLayout mainLayout = new BorderLayout();
    // Border for button area
    private Border buttonBorder = BorderFactory.createEmptyBorder(5,0,0,0);
    // Panel for radio button group
    private JPanel radioPanel = new JPanel();
    // Layout for radio button group
    private AlignedFlowLayout radioLayout = new AlignedFlowLayout();
    // Border for radio group
    private Border radioBorder = BorderFactory.createEmptyBorder(0,10,0,0);
    // Middle panel for content row
    private JPanel centerPanel = new JPanel();
    // Layout for the main content panel
    private BorderLayout centerLayout = new BorderLayout();
    // Layout for middle spacing row
    private AlignedFlowLayout centerGridLayout = new AlignedFlowLayout();
    // Border for content area
    private Border contentBorder = BorderFactory.createEmptyBorder(3,3,3,3);
    // Layout for button row
    private ColumnLayout buttonRowLayout = new ColumnLayout();
    // Checkbox for snapping to grid lines
    private final AntialiasedCheckBox snapGridCheck = new AntialiasedCheckBox();
    // Checkbox for snapping to boundary lines
    private final AntialiasedCheckBox snapBoundsCheck = new AntialiasedCheckBox();

    //================================================================
    // Constructor with owner, title and modality
    // @param parent Owner frame for modal dialog
    // @param title Title text placed on dialog header
    // @param modal Flag designating whether dialog blocks parent window
    public SnapToEditorDialog(Frame parent, String title, boolean modal)
    {
        // The owner may be null when reached from the no-argument constructor, which gives an
        // ownerless, non-modal dialog.
        super(parent, title, modal);
        try
        {
            this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.centerOn(parent, this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    } 

    //================================================================
    // General case constructor, stores parameters and registers the dialog
    // with the tool controller, then places it at the saved location.
    // @param parent Owner frame for modal dialog
    // @param stageView Stageview object for snap operations
    // @param host Hosting AppWindow instance for logic control
    // @param startIndex Index selected before snapping
    // @param endIndex Second index passed along when the row is updated
    public SnapToEditorDialog (Frame parent, StageView stageView, AppWindow host, int startIndex, int endIndex)
    {
        // This form is always modal, and its title comes from the string resources.
        super(parent, StringResources.getString("menuTools.SnapToEditor.0"), true);
        try
        {
            this.stageView = stageView;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.host = host;
            // The close operation and the components are set before centering, so centerOn sees
            // the 240x200 size that initComponents sets.
            this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.centerOn(parent, this);
            // This must follow initComponents, because that method sets a placeholder red
            // background which this line replaces.
            mainPanel.setBackground(host.getDisplayHelper().getBackgroundColor());
            // The dialog is registered with the tool controller so that applyAndClose and cancel
            // can later complete or abort it.
            host.getUndoManager().takeSnapshot(this, StringResources.getString("menuTools.SnapToEditor.1"));

            // default to an offset from the display component, use the saved location if it lies within its bounds
            Point newPt = host.getDisplayHelper().getFrame().getLocationOnScreen();
            newPt.translate(25, 75);
            // A stored location is looked up under a resource key, and the computed default is
            // passed along with it.
            Point pt = host.getAppSettings().getPanelPosition(StringResources.getString("menuTools.SnapToEditor.2"), newPt);
            Rectangle bounds = host.getDisplayHelper().getFrame().getBounds();
            // The looked-up point is kept only if it lies inside the display component's bounds.
            // Otherwise the offset default is used.
            if (!bounds.contains(pt))
            {
                pt = newPt;
            }
            // This runs after centerOn, so the chosen point replaces the centered position.
            this.setLocation(pt);
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //================================================================
    // Default constructor
    public SnapToEditorDialog()
    {
        // Only the layout is built here. stageView and host stay null, and the start and end
        // indices stay 0.
        this(null, "", false);
    } 

    //================================================================
    // Initialization of components
    private void initComponents()
    {
        // The size is fixed here and is not derived from the contents.
        this.setSize(new Dimension(240, 200));
        mainPanel.setLayout(centerLayout);
        okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        okButton.setFocusPainted(false);
        okButton.setText(StringResources.getString("menuTools.SnapToEditor.5"));
        okButton.addActionListener(new ApplyAndCloseListener(this));
        cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(StringResources.getString("menuTools.SnapToEditor.7"));
        cancelButton.addActionListener(new CancelListener(this));
        optionsLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        optionsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        optionsLabel.setText(StringResources.getString("menuTools.SnapToEditor.9"));
        snapRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        snapRadio.setOpaque(false);
        snapRadio.setFocusPainted(false);
        snapRadio.setHorizontalAlignment(SwingConstants.LEFT);
        // Snap-to-start is the default, which keeps lift at 1 in applySnap.
        snapRadio.setSelected(true);
        snapRadio.setText(StringResources.getString("menuTools.SnapToEditor.11"));
        snapRadio.addActionListener(new SelectSnapStartListener(this));
        centerRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        centerRadio.setOpaque(false);
        centerRadio.setFocusPainted(false);
        centerRadio.setHorizontalAlignment(SwingConstants.LEFT);
        centerRadio.setText(StringResources.getString("menuTools.SnapToEditor.13"));
        centerRadio.addActionListener(new SelectSnapCenterListener(this));
        previewButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        previewButton.setFocusPainted(false);
        previewButton.setText(StringResources.getString("menuTools.SnapToEditor.15"));
        previewButton.addActionListener(new ApplyPreviewListener(this));
        endRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        endRadio.setOpaque(false);
        endRadio.setFocusPainted(false);
        endRadio.setHorizontalAlignment(SwingConstants.LEFT);
        endRadio.setText(StringResources.getString("menuTools.SnapToEditor.17"));
        endRadio.addActionListener(new SelectSnapEndListener(this));
        snapGridCheck.setText(StringResources.getString("menuTools.SnapToEditor.4"));
        snapGridCheck.setFocusPainted(false);
        // Grid snapping is on by default, and its state is read on every apply.
        snapGridCheck.setSelected(true);
        snapGridCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        snapGridCheck.setOpaque(false);
        snapBoundsCheck.setText(StringResources.getString("menuTools.SnapToEditor.3"));
        snapBoundsCheck.setFocusPainted(false);
        // Boundary snapping is also on by default.
        snapBoundsCheck.setSelected(true);
        snapBoundsCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        snapBoundsCheck.setOpaque(false);

        buttonPanel.setLayout(mainLayout);
        buttonPanel.setBorder(buttonBorder);
        buttonPanel.setOpaque(false);
        radioPanel.setLayout(radioLayout);
        radioPanel.setBorder(radioBorder);
        radioPanel.setOpaque(false);
        radioLayout.setHgap(0);
        radioLayout.setVgap(0);
        centerPanel.setLayout(centerGridLayout);
        // This is a placeholder background. The general constructor replaces it with the host's
        // display background.
        mainPanel.setBackground(Color.red);
        mainPanel.setBorder(contentBorder);
        buttonRow.setLayout(buttonRowLayout);
        centerPanel.setOpaque(false);
        this.getContentPane().add(mainPanel);
        centerPanel.add(optionsLabel);
        centerPanel.add(radioPanel);
        radioPanel.add(snapRadio);
        radioPanel.add(centerRadio);
        radioPanel.add(endRadio);
        radioPanel.add(snapGridCheck);
        radioPanel.add(snapBoundsCheck);
        buttonRow.add(okButton);
        buttonRow.add(cancelButton);
        // Preview sits on the left, apart from the OK and Cancel pair on the right.
        buttonPanel.add(previewButton, BorderLayout.WEST);
        buttonPanel.add(buttonRow, BorderLayout.EAST);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
    } 

    //================================================================
    // Snaps every performer of the selection using the chosen option
    void applySnap()
    {
        // The start step is selected and the selection is widened before counting handles. This
        // order is needed because the handle count depends on the current selection.
        stageView.selected.setSelectedIndex(startIndex);
        stageView.selectAllFromSelected();
        int count = stageView.getHandleCount();
        // The radios map to lift values 1, 2 or 4. End is tested last, so it wins if more than one
        // radio is set.
        int lift = 1;
        if (centerRadio.isSelected())
        {
            lift = 2;
        }
        if (endRadio.isSelected())
        {
            lift = 4;
        }
        for (int i = 0; i < count; i++)
        {
            Performer p = stageView.getHandle(i);
            // Empty handle slots are skipped instead of being snapped.
            if (p != null)
            {
                Vector2 v = stageView.viewport.snap(p.position, lift, snapGridCheck.isSelected(), snapBoundsCheck.isSelected());
                // The performer is moved to the snapped vector; the viewport gives its screen
                // point.
                p.moveTo(v, stageView.viewport);
            } 
        }
        // The row is updated once, after every handle has been moved.
        stageView.addPerformerToRow(startIndex, endIndex);
    }

    //================================================================
    // Applies the snap, saves the dialog location and completes the tool
    void applyAndClose(ActionEvent e)
    {
        // The snap is applied before the location is saved and the tool completes.
        this.applySnap();
        host.getAppSettings().setPanelPosition(StringResources.getString("menuTools.SnapToEditor.18"), getLocation());
        host.getUndoManager().saveSnapshot(true);
        // The dialog is only hidden here. Disposal happens through the close operation.
        this.setVisible(false);
    } 

    //================================================================
    // Aborts the tool and hides the dialog
    void cancel(ActionEvent e)
    {
        // Cancel aborts the tool without undoing any positions already snapped by Preview.
        host.getUndoManager().recallSnapshot(true);
        this.setVisible(false);
    } 

    //================================================================
    // Supports the preview function by applying the current selection
    // of radio buttons
    void applyPreview(ActionEvent e)
    {
        // Preview keeps the dialog open. Pressing it again snaps the current positions again.
        this.applySnap();
    } 

    //================================================================
    // Reset radio selection if user selects different option
    void selectSnapStart(ActionEvent e)
    {
        // These radios share no ButtonGroup, so each handler clears the other two itself.
        centerRadio.setSelected(false);
        snapRadio.setSelected(true);
        endRadio.setSelected(false);
    } 

    //================================================================
    // Reset radio selection if user selects different option
    void selectSnapCenter(ActionEvent e)
    {
        // Center is made the only selected option, giving lift 2.
        centerRadio.setSelected(true);
        snapRadio.setSelected(false);
        endRadio.setSelected(false);
    } 

    //================================================================
    // Reset radio selection if user selects different option
    void selectSnapEnd(ActionEvent e)
    {
        // End is made the only selected option, giving lift 4.
        centerRadio.setSelected(false);
        snapRadio.setSelected(false);
        endRadio.setSelected(true);
    } 
}
