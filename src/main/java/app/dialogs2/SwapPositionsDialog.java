package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.Label;
import app.drill.Performer;
import app.graph.StageView;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import app.coords.Vector2;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

// ================================================================
// swap two drill items (locations) in the track
// If there are two perofrmer items selected then we can swap them
public class SwapPositionsDialog extends JDialog
{
    // Reference to stageview for swap operations
    private StageView stageView;
    // Reference to Trackmodel for selection operations
    private Drill trackModel;
    // Reference to the List of Selected Performers we are swapping
    private Performer firstItem = null;
    private Performer secondItem = null;
    // the drill locations who are swapping
    private Label firstPosition = null;
    private Label secondPosition = null;
    
    // track the given step to which the menu action applies
    private int index;

    // Passed along when a single step is updated
    private int trackId;

    // Owner frame used for message dialogs
    private Frame ownerFrame;

    // Reference to the owner window
    private AppWindow host;

    // Main content panel
    private JPanel mainPanel = new JPanel();
    // Button for applying changes and closing dialog
    private AntialiasedButton swapButton = new AntialiasedButton();
    // Button for aborting changes
    private AntialiasedButton cancelButton = new AntialiasedButton();
    // Label for group selection row
    private ScaledLabel headerLabel = new ScaledLabel();
    // Radios for the range of steps to swap
    private AntialiasedRadioButton toEndRadio = new AntialiasedRadioButton();
    private AntialiasedRadioButton fromStartRadio = new AntialiasedRadioButton();
    private AntialiasedRadioButton oneCountRadio = new AntialiasedRadioButton();
    // Panel containing apply and cancel buttons
    private JPanel bottomPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    // Layouts for the bottom panel and its buttons
    private BorderLayout bottomLayout = new BorderLayout();
    private ColumnLayout buttonLayout = new ColumnLayout();
    // Panel for radio button group
    private JPanel optionsPanel = new JPanel();
    // Layout for radio button group
    private AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
    // Border for radio group
    private Border optionsBorder = BorderFactory.createEmptyBorder(0,10,0,0);
    // Middle panel for content row
    private JPanel centerPanel = new JPanel();
    // Layout for the main content panel
    private BorderLayout centerLayout = new BorderLayout();
    // Layout for middle spacing row
    private AlignedFlowLayout centerGridLayout = new AlignedFlowLayout();
    // Border for main content
    private Border mainBorder = BorderFactory.createEmptyBorder(3,3,3,3);
    private ButtonGroup radioGroup = new ButtonGroup();
    private JPanel infoPanel = new JPanel();
    private ScaledLabel infoLabel = new ScaledLabel();
    private ScaledLabel firstItemLabel = new ScaledLabel();
    private AlignedFlowLayout infoLayout = new AlignedFlowLayout();
    private ScaledLabel secondItemLabel = new ScaledLabel();
    private Border bottomBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                new Color(255, 255, 255),
                new Color(255, 255, 255),
                new Color(117, 117, 117),
                new Color(168, 168, 168)),
                BorderFactory.createEmptyBorder(5, 5, 5, 5));

    //================================================================
    // Constructor with owner, title and modality
    // @param parent Owner frame for modal dialog
    // @param title Title text placed on dialog header
    // @param modal Flag designating whether dialog blocks parent window
    public SwapPositionsDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        try
        {
            // The owner is kept as the parent for the confirmation and message dialogs.
            this.ownerFrame = parent;
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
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
    // with the tool controller, then loads the two selected items.
    // @param parent Owner frame for modal dialog
    // @param trackModel Drill holding the performers' cast entries
    // @param stageView Stageview object for swap operations
    // @param host Hosting AppWindow instance
    // @param index Step to which the menu action applies
    // @param trackId Passed along when a single step is updated
    public SwapPositionsDialog (Frame parent, Drill trackModel, StageView stageView, AppWindow host, int index, int trackId)
    {
        super(parent, StringResources.getString("menuTools.SwapPositionsEditor.0"), true);
        try
        {
            this.ownerFrame = parent;
            this.stageView = stageView;
            this.trackModel = trackModel;
            this.host = host;
            this.trackId = trackId;
            this.index = index;
            this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.centerOn(parent, this);
            // This must follow initComponents, because that method sets a placeholder red
            // background.
            mainPanel.setBackground(host.getDisplayHelper().getBackgroundColor());
            // The bottom panel uses the host's alternate background, so it stands apart from the
            // main area.
            bottomPanel.setBackground(host.getDisplayHelper().getDarkerColor());

            // The dialog is registered again with a different key in onWindowOpened, once
            // validation passes.
            host.getUndoManager().takeSnapshot(this, StringResources.getString("menuTools.SwapPositionsEditor.1"));
            // The items are read from the selection as it stands at construction time, not when
            // the window opens.
            loadItems();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

    } 

    private void loadItems()
    {
        // These are the first two selected nodes. They are null if fewer exist, and any further
        // ones are ignored.
        firstItem = stageView.selected.getPerformer(0);
        secondItem = stageView.selected.getPerformer(1);
        if (firstItem != null)
        {
            // The cast entry is looked up by performer id. firstPosition stays null when firstItem
            // is null.
            firstPosition = trackModel.getCast(firstItem.getPerformerId());
        } 
        if (secondItem != null)
        {
            secondPosition = trackModel.getCast(secondItem.getPerformerId());
        } 
    } 

    //================================================================
    // Default constructor
    public SwapPositionsDialog()
    {
        this(null, "", false);
    } 

    //================================================================
    // Initialization of components
    private void initComponents()
    {
        // In compact mode the buttons widen by 30, so 60 becomes 90 pixels, and the dialog grows
        // to 300 wide.
        int offset = 0;
        if (WindowUtils.isCompact())
        {
            this.setSize(new Dimension(300, 203));
            offset = 30;
        }
        else
        {
            this.setSize(new Dimension(280, 203));
        }
        // The open handler checks the selection and enables the controls, so nothing is usable
        // before it runs.
        this.addWindowListener(new WindowOpenedAdapter(this));
        mainPanel.setLayout(centerLayout);
        // The swap button starts disabled and is enabled only after the open checks pass.
        swapButton.setEnabled(false);
        swapButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        swapButton.setMaximumSize(new Dimension(60 + offset, 23));
        swapButton.setMinimumSize(new Dimension(60 + offset, 23));
        swapButton.setPreferredSize(new Dimension(60 + offset, 23));
        swapButton.setFocusPainted(false);
        swapButton.setMargin(new Insets(2, 2, 2, 2));
        swapButton.setText(StringResources.getString("menuTools.SwapPositionsEditor.4"));
        swapButton.addActionListener(new ForwardingActionListener(this));
        cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cancelButton.setMaximumSize(new Dimension(60 + offset, 23));
        cancelButton.setMinimumSize(new Dimension(60 + offset, 23));
        cancelButton.setPreferredSize(new Dimension(60 + offset, 23));
        cancelButton.setFocusPainted(false);
        cancelButton.setMargin(new Insets(2, 2, 2, 2));
        cancelButton.setText(StringResources.getString("menuTools.SwapPositionsEditor.6"));
        cancelButton.addActionListener(new SwapCancelListener(this));
        headerLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerLabel.setText(StringResources.getString("menuTools.SwapPositionsEditor.8"));
        // The range radios also start disabled until validation passes.
        toEndRadio.setEnabled(false);
        toEndRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        toEndRadio.setOpaque(false);
        toEndRadio.setFocusPainted(false);
        toEndRadio.setHorizontalAlignment(SwingConstants.LEFT);
        toEndRadio.setText(StringResources.getString("menuTools.SwapPositionsEditor.10"));
        toEndRadio.addActionListener(new ToEndRadioListener(this));
        fromStartRadio.setEnabled(false);
        fromStartRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        fromStartRadio.setOpaque(false);
        fromStartRadio.setFocusPainted(false);
        fromStartRadio.setHorizontalAlignment(SwingConstants.LEFT);
        fromStartRadio.setText(StringResources.getString("menuTools.SwapPositionsEditor.12"));
        fromStartRadio.addActionListener(new FromStartRadioListener(this));
        oneCountRadio.setEnabled(false);
        oneCountRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        oneCountRadio.setOpaque(false);
        oneCountRadio.setFocusPainted(false);
        oneCountRadio.setHorizontalAlignment(SwingConstants.LEFT);
        oneCountRadio.setText(StringResources.getString("menuTools.SwapPositionsEditor.14"));
        oneCountRadio.addActionListener(new OneCountRadioListener(this));
        bottomPanel.setLayout(bottomLayout);
        buttonPanel.setLayout(buttonLayout);
        bottomPanel.setBorder(bottomBorder);
        optionsPanel.setLayout(optionsLayout);
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setOpaque(false);
        optionsLayout.setHgap(0);
        optionsLayout.setVgap(0);
        centerPanel.setLayout(centerGridLayout);
        mainPanel.setBackground(Color.red);
        mainPanel.setBorder(mainBorder);
        infoLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        infoLabel.setText(StringResources.getString("menuTools.SwapPositionsEditor.16"));
        firstItemLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        firstItemLabel.setHorizontalAlignment(SwingConstants.LEFT);
        firstItemLabel.setText(StringResources.getString("menuTools.SwapPositionsEditor.18"));
        infoPanel.setLayout(infoLayout);
        secondItemLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        secondItemLabel.setText(StringResources.getString("menuTools.SwapPositionsEditor.20"));
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setOpaque(false);
        centerPanel.setOpaque(false);
        this.getContentPane().add(mainPanel);
        centerPanel.add(headerLabel);
        centerPanel.add(optionsPanel);
        centerPanel.add(infoPanel);
        infoPanel.add(infoLabel);
        infoPanel.add(firstItemLabel);
        infoPanel.add(secondItemLabel);
        optionsPanel.add(toEndRadio);
        optionsPanel.add(fromStartRadio);
        optionsPanel.add(oneCountRadio);
        buttonPanel.add(swapButton);
        buttonPanel.add(cancelButton);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        // The group makes the three range radios mutually exclusive.
        radioGroup.add(toEndRadio);
        radioGroup.add(fromStartRadio);
        radioGroup.add(oneCountRadio); 
    } 

    //================================================================
    // switch the two items from their old location to the new
    // over the current step, from the first step, or up to the last step
    private void swapPositions()
    {
        // The default one-count range covers only the current step, from index to index.
        int startIndex = index;
        int endIndex = index;
        if (fromStartRadio.isSelected())
        {
            // "From start" covers steps 0 through index, inclusive.
            startIndex = 0;
            endIndex = index;
        }
        else if (toEndRadio.isSelected())
        {
            startIndex = index;
            // "To end" covers the current step through the last page. For example, index 3 with 10
            // pages gives 3..9.
            endIndex = trackModel.getPageCount() - 1;
        }
        // The loop variable shadows the field, so the field is reached only as this.index.
        for (int index = startIndex; index <= endIndex; index++)
        {
            stageView.selected.setSelectedIndex(index);
            stageView.selectAllFromSelected();
            Performer first = stageView.getHandle(0);
            Performer second = stageView.getHandle(1);
            if (first != null && second != null)
            {
                // The first position is copied before the first item moves, so the second item can
                // receive the old value.
                Vector2 pos = new Vector2(first.position);
                first.moveTo(new Vector2(second.position), stageView.viewport);
                second.moveTo(pos, stageView.viewport);
            }
            // Only the single-step case updates the row with trackId. Ranges realign each step
            // instead.
            if (startIndex == this.index && endIndex == this.index)
            {
                stageView.addPerformerToRow(index, trackId);
            }
            else
            {
                stageView.alignHorizontal(index);
            }
        }
        // The affected range is recorded once, after every step has been swapped.
        trackModel.addItemAt(stageView.viewport, startIndex, endIndex);
    } 

    //================================================================
    // OK button pressed, perform our action and close the dialog
    void applyAndClose(ActionEvent e)
    {
        // The swap runs before the tool completes.
        swapPositions(); 
        // now complete and move on
        host.getUndoManager().saveSnapshot(true);
        // The chosen range is stored so the next opening restores it.
        String option = "oneCount";
        if (fromStartRadio.isSelected())
        {
            option = "fromStart";
        } 
        else if (toEndRadio.isSelected())
        {
            option = "toEnd";
        } 
        host.getAppSettings().setControlPanelString("SwapPositionsEditor", "Option", option);
        this.setVisible(false);
    } 

    //================================================================
    // the dialog is being cancelled without Swap operation
    final void cancel(ActionEvent e)
    {
        host.getUndoManager().recallSnapshot(true);
        this.setVisible(false);
    } 

    //================================================================
    // Asks before discarding unsaved drill edits
    // @return false if the user declined, true otherwise
    private boolean confirmDeletion()
    {
        JOptionPane pane = new JOptionPane();
        // The user is asked only when the drill has unsaved edits. Otherwise the method returns
        // true.
        if (trackModel.dirty)
        { //you will lose the drill edits.
            if (JOptionPane.showConfirmDialog(ownerFrame, StringResources.getString("menuTools.SwapPositionsEditor.21"), StringResources.getString("menuTools.SwapPositionsEditor.22"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            {
                return false;
            }
            // On Yes, the unsaved edits are discarded before the swap may proceed.
            host.getDrillFiler().rebuild(trackModel);
        }
        return true;
    } 

    //================================================================
    // tool window open, setup and configure the controls
    // selection count checked
    void onWindowOpened(WindowEvent e)
    {
        host.getHelpTracker().setActiveTool(StringResources.getString("menuTools.SwapPositionsEditor.23"));
        // Exactly two selected items are required. Otherwise the controls stay disabled and only
        // Cancel works.
        if (stageView.selected.size() != 2)
        {
            JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("menuTools.SwapPositionsEditor.24"));
            return;
        }
        // If the user declines to lose the edits, the controls likewise stay disabled.
        if (!confirmDeletion())
        {
            return;
        }
        host.getUndoManager().takeSnapshot(this, StringResources.getString("menuTools.SwapPositionsEditor.23"));
        // we are good.  Set the default behaviour.
        swapButton.setEnabled(true);
        toEndRadio.setEnabled(true);
        oneCountRadio.setEnabled(true);
        fromStartRadio.setEnabled(true);
        // oneCount is the default. A stored value matching none of the options leaves no radio
        // selected.
        String previous = host.getAppSettings().getControlPanelString("SwapPositionsEditor", "Option", "oneCount");
        if (previous.equalsIgnoreCase("oneCount"))
        {
            oneCountRadio.setSelected(true);
        } 
        if (previous.equalsIgnoreCase("fromStart"))
        {
            fromStartRadio.setSelected(true);
        } 
        if (previous.equalsIgnoreCase("toEnd"))
        {
            toEndRadio.setSelected(true);
        } 
        // The label shows the cast entry's label and name.
        if (firstPosition != null)
        {
            firstItemLabel.setText(StringResources.getString("menuTools.SwapPositionsEditor.25") +
                    firstPosition.getLabel() + StringResources.getString("menuTools.SwapPositionsEditor.26") + firstPosition.getName());
        }
        else
        {
            // Only a missing first entry brings up a message. A missing second entry just changes
            // its label.
            JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("menuTools.SwapPositionsEditor.27"));
            firstItemLabel.setText(StringResources.getString("menuTools.SwapPositionsEditor.28"));  
        } 
        if (secondPosition != null)
        {
            secondItemLabel.setText(StringResources.getString("menuTools.SwapPositionsEditor.29") +
                    secondPosition.getLabel() + StringResources.getString("menuTools.SwapPositionsEditor.30") + secondPosition.getName());
        } 
        else
        {
            secondItemLabel.setText(StringResources.getString("menuTools.SwapPositionsEditor.31"));
        } 
    } 

    //================================================================
    // Enables the swap button
    final void enableSwap(ActionEvent e)
    {
        // This turns the swap button on without re-running the open checks.
        this.swapButton.setEnabled(true);
    } 
}
