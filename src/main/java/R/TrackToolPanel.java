/*
 * Builds the track tool's option panel: two checks on the west side above the accept button, and a
 * label with delete-half, undo, reset and revert buttons on the east side. Each control is wired
 * to a listener holding this panel, and the host-taking constructor then restores both checks from
 * stored control-panel settings. Other code reads the checks through isCurvedPathSelected and
 * isSymbolsShown and can toggle only the reset button.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import layout.AlignedFlowLayout;

public class TrackToolPanel extends ToolPanel {

	/**
	 * Set only by the host-taking constructor; null when the no-argument constructor is used.
	 */
	ControlPanel host;
	
	private AcceptButton acceptButton;
	
	private SmallButton delHalfButton = new SmallButton();
	/**
	 * The two checks are package-private, unlike the buttons, so other classes in package R can
	 * reach them directly.
	 */
	TinyButton curvedPathCheck = new TinyButton();
	private SmallButton revertButton = new SmallButton();
	private SmallLabel trackLabel = new SmallLabel();
	private SmallButton undoLastButton = new SmallButton();
	TinyButton symbolsCheck= new TinyButton();
	
	private JPanel westPanel = new JPanel();
    private JPanel eastPanel = new JPanel();
    private JPanel southPanel = new JPanel();
    private JPanel centerPanel = new JPanel();

    private BorderLayout mainLayout = new BorderLayout();
    private BorderLayout westLayout = new BorderLayout();
    private BorderLayout southLayout = new BorderLayout();
    private AlignedFlowLayout centerLayout = new AlignedFlowLayout();
    private AlignedFlowLayout eastLayout = new AlignedFlowLayout();
    private SmallButton resetButton = new SmallButton();
    private JPanel spacer = new JPanel();
    private Border outerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

    //--------------------------- CONSTRUCTORS ----------------


    public TrackToolPanel() {
        try {
            // Without a host, no stored settings are read and curvedPathCheck keeps the selected
            // state set in initComponents.
            acceptButton = new AcceptButton();
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public TrackToolPanel(ControlPanel host) {
        try {
            this.host = host;
            acceptButton = new AcceptButton(host);
            initComponents();
            // Runs after initComponents, which forces curvedPathCheck on, so the stored
            // TrackTool/CurvedPath value (default true) wins; ShowSymbols under AllTools defaults
            // to false. If reading a setting throws, the rest is skipped and the exception
            // printed.
            curvedPathCheck.setSelected(host.getApp().getAppSettings().getControlPanelBool(
                "TrackTool", "CurvedPath",
                true));
            symbolsCheck.setSelected(host.getApp().getAppSettings().getControlPanelBool(
               "AllTools", "ShowSymbols",
               false));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //---------------------- INITIALIZATION -----------------------------------

    private void  initComponents() {
    	setLayout(mainLayout);
    	setSize(250, 100);
    	delHalfButton.setText(StringResources.getString("toolPanels.TrackToolPanel.0"));
    	delHalfButton.setFixedWidth(120);
    	delHalfButton.setToolTipText(StringResources.getString("toolPanels.TrackToolPanel.1"));
    	delHalfButton.addActionListener(new DelHalfAction2(this));
    	// The accept button is given a ToolOptionsListener holding this panel.
    	acceptButton.addActionListener(new ToolOptionsListener(this));
    	// Default only; the host-taking constructor may override it from settings.
    	curvedPathCheck.setSelected(true);
    	curvedPathCheck.setText(StringResources.getString("toolPanels.TrackToolPanel.3"));
    	curvedPathCheck.setOpaque(false);
    	curvedPathCheck.setToolTipText(StringResources.getString("toolPanels.TrackToolPanel.4"));
    	curvedPathCheck.addActionListener(new CurvedListener(this));
    	revertButton.setText(StringResources.getString("toolPanels.TrackToolPanel.6"));
    	revertButton.setFixedWidth(120);
    	revertButton.setToolTipText(StringResources.getString("toolPanels.TrackToolPanel.7"));
    	revertButton.addActionListener(new RevertListener5(this));
    	trackLabel.setText(StringResources.getString("toolPanels.TrackToolPanel.9"));
    	undoLastButton.setText(StringResources.getString("toolPanels.TrackToolPanel.10"));
    	undoLastButton.setFixedWidth(120);
    	undoLastButton.setToolTipText(StringResources.getString("toolPanels.TrackToolPanel.11"));
    	undoLastButton.addActionListener(new UndoListener(this));
    	resetButton.setText(StringResources.getString("toolPanels.TrackToolPanel.13"));
    	resetButton.setToolTipText(StringResources.getString("toolPanels.TrackToolPanel.14"));
    	resetButton.setFixedWidth(120);
    	resetButton.addActionListener(new ResetListener3(this));
		symbolsCheck.setText(StringResources.getString("toolPanels.TrackToolPanel.16"));
		symbolsCheck.setOpaque(false);
		symbolsCheck.setToolTipText(StringResources.getString("toolPanels.TrackToolPanel.17"));
		symbolsCheck.addActionListener(new SymbolsListener(this));
	    westPanel.setLayout(westLayout);
	    southPanel.setLayout(southLayout);
	    centerPanel.setLayout(centerLayout);
	    eastPanel.setLayout(eastLayout);
	    centerLayout.setHgap(0);
	    centerLayout.setVgap(0);
	    eastLayout.setHgap(0);
	    eastLayout.setVgap(0);
	    // The spacer puts a 3-pixel gap between the undo and reset buttons in the east column.
	    spacer.setPreferredSize(new Dimension(3, 3));
	    setBorder(outerBorder);
	    setOpaque(false);
    	centerPanel.setOpaque(false);
	    southPanel.setOpaque(false);
	    eastPanel.setOpaque(false);
	    westPanel.setOpaque(false);
	    centerPanel.add(curvedPathCheck);
	    centerPanel.add(symbolsCheck);
	    eastPanel.add(trackLabel);
	    eastPanel.add(delHalfButton);
	    eastPanel.add(undoLastButton);
	    eastPanel.add(spacer);
	    eastPanel.add(resetButton);
	    eastPanel.add(revertButton);
	    // westPanel puts the two checks in its centre with southPanel below, whose west edge holds
	    // the accept button; westPanel and eastPanel then take the main layout's west and east
	    // edges.
	    westPanel.add(southPanel, BorderLayout.SOUTH);
	    southPanel.add(acceptButton, BorderLayout.WEST);
	    westPanel.add(centerPanel, BorderLayout.CENTER);
	    add(westPanel, BorderLayout.WEST);
	    add(eastPanel, BorderLayout.EAST);
    	
    }  // end initcomponents


    //---------------------------- PUBLIC METHODS ---------------------------------------

  public boolean isCurvedPathSelected() {
    return curvedPathCheck.isSelected();
  }
  
  public boolean isSymbolsShown() {
	  return symbolsCheck.isSelected();
  }
  


  /**
   * Only the reset button can be enabled or disabled from outside.
   */
  public void setResetEnabled(boolean enable) {
    resetButton.setEnabled(enable);
  }


@Override
public String commandName() {
// Returns the localized command name stored under a fixed resource key.
return StringResources.getString("toolPanelCommandToString.17");
}

} /// track tool panel
