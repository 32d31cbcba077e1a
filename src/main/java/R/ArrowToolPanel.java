/*
 * Builds the tool panel for arrow objects: a bordered row of three mutually exclusive type
 * buttons, a row of three option buttons, and a bottom row with accept and delete buttons. Each
 * button's listener forwards a string key to the shared ControlPanel through resetInt, except the
 * third type button, which calls resetToDefaults to restore the options. The getters report the
 * current button states and setOptions writes a given state back into the buttons, so the panel
 * both shows and edits one arrow's settings.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.drill.SplineCurve;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.TinyButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * ArrowToolPanel embeds specific controlPanel components for
 * Arrow objects
 */
public class ArrowToolPanel extends ToolPanel
{

	/* ======================= Fields ========================= */

	private AcceptButton acceptButton;

	/**
	 * Package-visible because every listener in this package reaches the controller through this
	 * field; null when the no-argument constructor is used.
	 */
	ControlPanel controller;

	private final TinyButton endArrowBox = new TinyButton();
	private final NarrowButton typeStraightBox = new NarrowButton();
	private final TinyButton startArrowBox = new TinyButton();

	private final NarrowButton typeCurvedBox = new NarrowButton();
	private final TinyButton showLengthBox = new TinyButton();

	private final NarrowButton typeTickBox = new NarrowButton();

	private final SmallButton deleteButton = new SmallButton();

	private final ButtonGroup typeGroup = new ButtonGroup();

	// Panels for subcomponents
	private final JPanel optionsPanel = new JPanel();

	private final JPanel bottomPanel = new JPanel();
	private final JPanel lengthPanel = new JPanel();

	private final JPanel typePanel = new JPanel();

	// Layouts for panels
	private final BorderLayout bottomLayout = new BorderLayout();
	private final ColumnLayout optionsLayout = new ColumnLayout();
	private final BorderLayout mainLayout = new BorderLayout();

	private final AlignedFlowLayout typeLayout = new AlignedFlowLayout();
	private final AlignedFlowLayout lengthLayout = new AlignedFlowLayout();

	private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border bottomBorder = BorderFactory.createEmptyBorder(3, 0, 0, 0);


	/* ================== Construction & Initialization ================= */

	public ArrowToolPanel()
	{
		super();
		try
		{
			initComponents();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only this constructor sets the initial selection: end arrow head shown and straight type.
	 */
	public ArrowToolPanel(ControlPanel controller)
	{
		super();
		try
		{
			this.controller = controller;
			initComponents();
			// With these two selected, getArrowType returns TYPE_NONE and isEndArrow returns true
			// before the user clicks anything.
			endArrowBox.setSelected(true);
			typeStraightBox.setSelected(true);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Component initialization.
	 */
	private void initComponents()
	{
		// Both branches set the same 206 by 106 size.
		if (WindowUtils.isMacOS())
			this.setSize(new Dimension(206, 106));
		else
			this.setSize(new Dimension(206, 106));

		setLayout(mainLayout);

		// Created here rather than in the constructors, so it receives whatever controller was
		// assigned before initComponents ran; the controller constructor assigns it first.
		acceptButton = new AcceptButton(controller);

		typeStraightBox.setOpaque(false);
		typeStraightBox.setText(StringResources.getString("toolPanels.ArrowToolPanel.3"));

		typeCurvedBox.setOpaque(false);
		typeCurvedBox.setText(StringResources.getString("toolPanels.ArrowToolPanel.4"));

		typeTickBox.setOpaque(false);
		typeTickBox.setText(StringResources.getString("toolPanels.ArrowToolPanel.5"));

		endArrowBox.setOpaque(false);
		endArrowBox.setText(StringResources.getString("toolPanels.ArrowToolPanel.0"));

		startArrowBox.setOpaque(false);
		startArrowBox.setText(StringResources.getString("toolPanels.ArrowToolPanel.1"));

		showLengthBox.setOpaque(false);
		showLengthBox.setText(StringResources.getString("toolPanels.ArrowToolPanel.2"));

		// Keys sent to resetInt: end arrow sends ArrowHead1, start arrow sends ArrowHead2, show
		// length sends ShowLength, straight and curved both send ArrowType, and the tick button
		// runs resetToDefaults instead.
		endArrowBox.addActionListener(new ShowLengthListener(this));
		startArrowBox.addActionListener(new ArrowHead1Listener(this));
		showLengthBox.addActionListener(new ArrowHead2Listener(this));
		typeStraightBox.addActionListener(new ArrowTypeStraightListener(this));
		typeCurvedBox.addActionListener(new ArrowTypeDoubleListener(this));
		typeTickBox.addActionListener(new ArrowResetListener(this));

		deleteButton.setText(StringResources.getString("toolPanels.ArrowToolPanel.6"));
		deleteButton.setFixedWidth(70);
		// Pressing delete sends the Delete key to the controller.
		deleteButton.addActionListener(new DeleteListener3(this));

		optionsPanel.setLayout(optionsLayout);
		bottomPanel.setLayout(bottomLayout);
		typePanel.setLayout(typeLayout);
		lengthPanel.setLayout(lengthLayout);

		lengthLayout.setHgap(0);
		lengthLayout.setVgap(0);

		typeLayout.setAlignment(FlowLayout.CENTER);
		typeLayout.setHgap(0);
		typeLayout.setVgap(0);

		typePanel.setBorder(BorderFactory.createEtchedBorder());
		typePanel.setOpaque(false);
		setBackground(Color.pink);
		setBorder(panelBorder);
		setOpaque(false);
		optionsPanel.setOpaque(false);
		lengthPanel.setOpaque(false);
		bottomPanel.setBorder(bottomBorder);
		bottomPanel.setOpaque(false);

		// The group keeps at most one type button selected; the three option buttons are not
		// grouped and are set independently.
		typeGroup.add(typeStraightBox);
		typeGroup.add(typeCurvedBox);
		typeGroup.add(typeTickBox);

		optionsPanel.add(typePanel);
		optionsPanel.add(lengthPanel);
		typePanel.add(typeStraightBox);
		typePanel.add(typeCurvedBox);
		typePanel.add(typeTickBox);
		lengthPanel.add(endArrowBox);
		lengthPanel.add(startArrowBox);
		lengthPanel.add(showLengthBox);

		// Accept goes on the west and delete on the east of the bottom row, which bottomBorder
		// spaces 3 pixels below the options.
		bottomPanel.add(deleteButton, BorderLayout.EAST);
		bottomPanel.add(acceptButton, BorderLayout.WEST);

		add(optionsPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
	}

	/* ================== Public methods ================== */

	final void resetToDefaults(ActionEvent e)
	{
		// Each controller value is reset alongside its button, except that the show-length button
		// is set before its reset.
		controller.resetInt("ArrowType");
		showLengthBox.setSelected(true);
		controller.resetInt("ShowLength");
		endArrowBox.setSelected(true);

		controller.resetInt("ArrowHead1");
		startArrowBox.setSelected(false);

		// ArrowHead2 is reset with no matching button change.
		controller.resetInt("ArrowHead2");

	}

	public int getArrowType()
	{
		// Curved is checked before tick; anything else, whether straight or no selection, maps to
		// TYPE_NONE.
		if (typeCurvedBox.isSelected())
			return SplineCurve.TYPE_CURVED;
		else if (typeTickBox.isSelected())
			return SplineCurve.TYPE_TICK;
		else
			return SplineCurve.TYPE_NONE;
	}

	public boolean isEndArrow()
	{
		return endArrowBox.isSelected();
	}

	public boolean isStartArrow()
	{
		return startArrowBox.isSelected();
	}

	public boolean isShowLength()
	{
		return showLengthBox.isSelected();
	}

	public void setOptions(int type, boolean endArrow, boolean startArrow,
		boolean showLength)
	{
		// Each type button is set from a comparison with its constant, so for TYPE_CURVED the
		// curved button is set true and the straight and tick buttons get false.
		typeStraightBox.setSelected(type == SplineCurve.TYPE_NONE);
		typeCurvedBox.setSelected(type == SplineCurve.TYPE_CURVED);
		typeTickBox.setSelected(type == SplineCurve.TYPE_TICK);

		// setSelected fires no action event, so these updates do not reach the controller through
		// the listeners wired in initComponents.
		endArrowBox.setSelected(endArrow);
		startArrowBox.setSelected(startArrow);
		showLengthBox.setSelected(showLength);
	}
}
