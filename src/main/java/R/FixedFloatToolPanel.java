/*
 * Builds the panel for a fixed/float interval tool. It has four toggle buttons for curved path,
 * interval lock, path display and symbol display, plus delete-half, fixed-interval, float-interval
 * and save buttons. Each control's listener is built with this panel and reaches back into its
 * package-private controller, settings or toggle fields. When the panel is built with a
 * controller, the toggles start from AppSettings values, and SaveSettingsActionListener writes the
 * current states back under the same sections and keys.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.AppSettings;
import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Panel used for displaying the Fixed/Float interval tool.
 */
public class FixedFloatToolPanel extends ToolPanel {
	/**
	 * Package-private for the listener classes; both stay null with the no-argument constructor.
	 */
	ControlPanel	controller;
	AppSettings				settings;
	private AcceptButton	saveButton;
	private SmallButton		delHalfButton				= new SmallButton();
	/**
	 * The toggle fields are package-private; listeners read their states through the is...
	 * getters.
	 */
	TinyButton		curvedPathCheckBox			= new TinyButton();
	TinyButton		showPathsCheckBox			= new TinyButton();
	private SmallButton		fixedIntervalButton			= new SmallButton();
	private SmallLabel		titleLabel					= new SmallLabel();
	TinyButton		lockIntervalCheckBox				= new TinyButton();
	TinyButton		showSymbolsCheckBox				= new TinyButton();
	private JPanel					checkPanel					= new JPanel();
	private AlignedFlowLayout		checkLayout					= new AlignedFlowLayout();
	private JPanel					southPanel					= new JPanel();
	private JPanel					intervalPanel				= new JPanel();
	private BorderLayout	mainLayout			= new BorderLayout();
	private JPanel					centerPanel					= new JPanel();
	private BorderLayout	southLayout			= new BorderLayout();
	private ColumnLayout	centerLayout		= new ColumnLayout();
	private ScaledLabel		hintLabel					= new ScaledLabel();
	private SmallButton		floatIntervalButton			= new SmallButton();
	private JPanel					headerPanel					= new JPanel();
	private BorderLayout	intervalLayout		= new BorderLayout();
	private AlignedFlowLayout		headerLayout				= new AlignedFlowLayout();
	private Border				panelBorder			=  BorderFactory.createEmptyBorder(3,3,3,3);
	
	public FixedFloatToolPanel() {
		try {
			saveButton 		= new AcceptButton();
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * settings is read from the controller's app before initComponents so it is ready when the
	 * saved states are applied below.
	 */
	public FixedFloatToolPanel(ControlPanel controller) {
		try {
			// Bind objects to this controller
			this.controller			= controller;
			this.settings = this.controller.getApp().getAppSettings();
			saveButton 		= new AcceptButton(this.controller);
			initComponents();
			// The sections and keys match those SaveSettingsActionListener writes; ShowSymbols and
			// ShowPaths sit under "AllTools", the other two under "FixedFloatIntervalTool", each
			// with its own fallback value as the third argument.
			showSymbolsCheckBox.setSelected(settings.getControlPanelBool("AllTools", "ShowSymbols", false));
			showPathsCheckBox.setSelected(settings.getControlPanelBool("AllTools", "ShowPaths", true));
			curvedPathCheckBox.setSelected(settings.getControlPanelBool("FixedFloatIntervalTool", "CurvedPath", true));
			lockIntervalCheckBox.setSelected(settings.getControlPanelBool("FixedFloatIntervalTool", "LockInterval", false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initComponents() {
		this.setLayout(mainLayout);
		// Fixed initial size of 275 by 116; unlike CurveToolPanel, this class has no method that
		// resizes it.
		this.setSize(new Dimension(275, 116));
		titleLabel.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.0"));
		delHalfButton.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.9"));
		delHalfButton.setFixedWidth(120);
		delHalfButton.setToolTipText(StringResources.getString("toolPanels.FixedFloatToolPanel.10"));
		// Every button's listener is constructed with this panel, so each handler works from the
		// same controller and settings.
		this.delHalfButton.addActionListener(new DelHalfActionListener(this));
		// set up save button
		this.saveButton.addActionListener(new SaveSettingsActionListener(this));
		curvedPathCheckBox.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.2"));
		curvedPathCheckBox.setOpaque(false);
		curvedPathCheckBox.setToolTipText(StringResources.getString("toolPanels.FixedFloatToolPanel.1"));
		this.curvedPathCheckBox.addActionListener(new CurvedActionListener(this));
		showPathsCheckBox.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.23"));
		showPathsCheckBox.setOpaque(false);
		showPathsCheckBox.setToolTipText(StringResources.getString("toolPanels.FixedFloatToolPanel.24"));
		this.showPathsCheckBox.addActionListener(new ShowPathsListener(this));
		lockIntervalCheckBox.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.26"));
		lockIntervalCheckBox.setOpaque(false);
		lockIntervalCheckBox.setToolTipText(StringResources.getString("toolPanels.FixedFloatToolPanel.27"));
		this.lockIntervalCheckBox.addActionListener(new IntervalLockListener(this));
		fixedIntervalButton.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.29"));
		fixedIntervalButton.setFixedWidth(120);
		fixedIntervalButton.setToolTipText(StringResources.getString("toolPanels.FixedFloatToolPanel.30"));
		// The fixed-interval button is wired to RevertListener and the float-interval button to
		// ResetListener.
		this.fixedIntervalButton.addActionListener(new RevertListener(this));
		floatIntervalButton.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.32"));
		floatIntervalButton.setFixedWidth(120);
		floatIntervalButton.setToolTipText(StringResources.getString("toolPanels.FixedFloatToolPanel.33"));
		this.floatIntervalButton.addActionListener(new ResetListener(this));
		showSymbolsCheckBox.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.35"));
		showSymbolsCheckBox.setOpaque(false);
		showSymbolsCheckBox.setToolTipText(StringResources.getString("toolPanels.FixedFloatToolPanel.36"));
		this.showSymbolsCheckBox.addActionListener(new ShowSymbolsListener(this));
		checkPanel.setLayout(checkLayout);
		southPanel.setLayout(southLayout);
		checkLayout.setHgap(0);
		checkLayout.setVgap(0);
		intervalPanel.setLayout(intervalLayout);
		centerPanel.setLayout(centerLayout);
		hintLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
		hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		hintLabel.setText(StringResources.getString("toolPanels.FixedFloatToolPanel.39"));
		hintLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		headerPanel.setLayout(headerLayout);
		headerLayout.setHgap(0);
		headerLayout.setVgap(0);
		// Caps the interval column at 120 pixels wide with no height limit (Integer.MAX_VALUE),
		// matching the 120-pixel fixed width of its buttons.
		intervalPanel.setMaximumSize(new Dimension(120, 2147483647));
		intervalPanel.setOpaque(false);
		intervalPanel.setPreferredSize(new Dimension(120, 68));
		this.setBorder(panelBorder);
		this.setOpaque(false);
		southPanel.setOpaque(false);
		checkPanel.setOpaque(false);
		headerPanel.setOpaque(false);
		centerPanel.setOpaque(false);
		// headerPanel holds the title, delete-half button and hint; intervalPanel puts that header
		// north and the float-interval button south.
		headerPanel.add(titleLabel);
		headerPanel.add(delHalfButton);
		headerPanel.add(hintLabel);
		// centerPanel stacks the toggle column above the interval column; the south strip has save
		// west and fixed-interval east.
		centerPanel.add(checkPanel);
		centerPanel.add(intervalPanel);
		checkPanel.add(curvedPathCheckBox);
		checkPanel.add(lockIntervalCheckBox);
		checkPanel.add(showPathsCheckBox);
		checkPanel.add(showSymbolsCheckBox);
		southPanel.add(saveButton, BorderLayout.WEST);
		this.add(southPanel, BorderLayout.SOUTH);
		this.add(centerPanel, BorderLayout.CENTER);
		southPanel.add(fixedIntervalButton, BorderLayout.EAST);
		intervalPanel.add(headerPanel, BorderLayout.NORTH);
		intervalPanel.add(floatIntervalButton, BorderLayout.SOUTH);
		}
	
	  // =====================================================================================
    // PUBLIC methods
	// =====================================================================================
    public boolean	isShowSymbols()	 { return showSymbolsCheckBox.isSelected();}
    /**
     * Each getter reads the toggle's current selection, not the saved setting.
     */
    public boolean	isCurvedPath()		 { return curvedPathCheckBox.isSelected();}
    public boolean	isLockInterval() {  return lockIntervalCheckBox.isSelected(); }
    public boolean	isShowPaths()  { return showPathsCheckBox.isSelected(); }
    /**
     * Only the float-interval button is affected; the fixed-interval and delete-half buttons keep
     * their state.
     */
    public void	setIntervalEnabled(boolean newValue)		{ this.floatIntervalButton.setEnabled(newValue); }
		/**
		 * Same resource string as CurveToolPanel's command name.
		 */
		@Override
		public String commandName() {
			return StringResources.getString("toolPanelCommandToString.1");
		}

}
