/*
 * Builds the adjust tool's option panel, with three toggles, a length and amount readout, four
 * command buttons and an accept button. Every control gets a listener that holds this panel, and
 * those listeners reach the host through the package-private host field. The constructor stores
 * the host before building the layout, because the accept button is made with it. It then sets the
 * toggles from the stored settings. The tool pushes values in through setLength, setAmount and
 * setSpanned, and reads the toggles back through the three is-methods.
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
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Adjust tool options: symbol, label and path toggles, the length and amount of the selected
 * path, and deselect, edit-path, revert and reset commands, each routed to the host.
 */
public class AdjustSettings extends ToolPanel
{
	/**
	 * Package-private so the listeners in this package can reach it; AdjustResetListener calls
	 * resetInt on it.
	 */
	ControlPanel host;

	private AcceptButton acceptButton;

	/**
	 * The three toggles are package-private and final; the is-methods below read their live
	 * selection, not the saved preference.
	 */
	final TinyButton showSymbolsBox = new TinyButton();

	final TinyButton showLabelsBox = new TinyButton();

	final TinyButton showPathsBox = new TinyButton();

	private final SmallButton deselectButton = new SmallButton();

	private final SmallButton editPathButton = new SmallButton();

	private final SmallButton revertButton = new SmallButton();

	private final SmallButton resetButton = new SmallButton();

	private final SmallLabel lengthLabel = new SmallLabel();

	private final SmallLabel amountLabel = new SmallLabel();

	private final JPanel checkPanel = new JPanel();

	private final JPanel valuePanel = new JPanel();

	private final JPanel buttonPanel = new JPanel();

	private final JPanel centerPanel = new JPanel();

	private final JPanel bottomPanel = new JPanel();

	private final AlignedFlowLayout checkLayout = new AlignedFlowLayout();

	private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();

	private final ColumnLayout centerLayout = new ColumnLayout();

	private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

	/**
	 * Keeps the exact value for getLength, while the label shows it through WindowUtils.roundTo
	 * with two places.
	 */
	private float length = 0;

	private float amount = 0;

	public AdjustSettings(ControlPanel host)
	{
		// A failure anywhere here is printed and swallowed, so the panel is still returned with
		// whatever had been built up to that point.
		try
		{
			this.host = host;
			acceptButton = new AcceptButton(this.host);
			buildLayout();
			// ShowSymbols is read from the shared AllTools section, the same key FTLToolPanel
			// reads and saves. Labels and paths come from the AdjustTool section and default to
			// on, while symbols default to off.
			showSymbolsBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("AllTools", "ShowSymbols", false));
			showLabelsBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("AdjustTool", "ShowLabels", true));
			showPathsBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("AdjustTool", "ShowPaths", true));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void buildLayout()
	{
		setLayout(new BorderLayout());
		// Fixed size of 275 by 110 pixels.
		setSize(new Dimension(275, 110));
		setBorder(emptyBorder);
		setOpaque(false);

		showSymbolsBox.setText(StringResources.getString("toolPanels.AdjustSettings.0"));
		showSymbolsBox.setOpaque(false);
		showSymbolsBox.addActionListener(new AllToolsListener(this));
		showLabelsBox.setText(StringResources.getString("toolPanels.AdjustSettings.1"));
		showLabelsBox.setOpaque(false);
		showLabelsBox.addActionListener(new LabelsListener(this));
		showPathsBox.setText(StringResources.getString("toolPanels.AdjustSettings.2"));
		showPathsBox.setOpaque(false);
		showPathsBox.addActionListener(new ShowPathListener(this));

		deselectButton.setText(StringResources.getString("toolPanels.AdjustSettings.3"));
		// Each command button gets the same fixed width of 80.
		deselectButton.setFixedWidth(80);
		deselectButton.addActionListener(new DeselectListener(this));
		editPathButton.setText(StringResources.getString("toolPanels.AdjustSettings.4"));
		editPathButton.setFixedWidth(80);
		editPathButton.addActionListener(new EditPathListener(this));
		revertButton.setText(StringResources.getString("toolPanels.AdjustSettings.5"));
		revertButton.setFixedWidth(80);
		revertButton.addActionListener(new RevertActionListener2(this));
		resetButton.setText(StringResources.getString("toolPanels.AdjustSettings.6"));
		resetButton.setFixedWidth(80);
		resetButton.addActionListener(new AdjustResetListener(this));
		// Accept stores the toggles as the defaults for the next use of the tool.
		acceptButton.addActionListener(new AdjustOptionsAction(this));

		// The three toggles sit in one row with no gaps.
		checkPanel.setLayout(checkLayout);
		checkLayout.setHgap(0);
		checkLayout.setVgap(0);
		checkPanel.setOpaque(false);
		checkPanel.add(showSymbolsBox);
		checkPanel.add(showLabelsBox);
		checkPanel.add(showPathsBox);

		valuePanel.setLayout(new BorderLayout());
		valuePanel.setOpaque(false);
		// Length is pinned to the left and amount to the right of the same row.
		valuePanel.add(lengthLabel, BorderLayout.WEST);
		valuePanel.add(amountLabel, BorderLayout.EAST);

		buttonPanel.setLayout(buttonLayout);
		buttonLayout.setHgap(2);
		buttonLayout.setVgap(0);
		buttonPanel.setOpaque(false);
		// Only deselect, edit path and reset go in this row; revert sits at the bottom right,
		// opposite accept.
		buttonPanel.add(deselectButton);
		buttonPanel.add(editPathButton);
		buttonPanel.add(resetButton);

		centerPanel.setLayout(centerLayout);
		centerPanel.setOpaque(false);
		// Rows are added top to bottom: toggles, values, buttons.
		centerPanel.add(checkPanel);
		centerPanel.add(valuePanel);
		centerPanel.add(buttonPanel);

		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setOpaque(false);
		bottomPanel.add(acceptButton, BorderLayout.WEST);
		bottomPanel.add(revertButton, BorderLayout.EAST);

		add(centerPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
		// Starts with both readouts at zero and the readouts and edit-path button disabled, until
		// the tool reports a spanned selection.
		setLength(0);
		setAmount(0);
		setSpanned(false);
	}

	/**
	 * Shows the length of the selected path.
	 */
	public void setLength(float length)
	{
		this.length = length;
		lengthLabel.setText(StringResources.getString("toolPanels.AdjustSettings.7") + " " + WindowUtils.roundTo(length, 2));
	}

	/**
	 * Shows the step size: the move distance per five units of the path length.
	 */
	public void setAmount(float amount)
	{
		this.amount = amount;
		amountLabel.setText(StringResources.getString("toolPanels.AdjustSettings.8") + " " + WindowUtils.roundTo(amount, 2));
	}

	/**
	 * The length and amount only mean something while the selection spans two positions.
	 */
	public void setSpanned(boolean spanned)
	{
		// Only the two readouts and the edit-path button follow this flag; deselect, reset and
		// revert stay enabled.
		lengthLabel.setEnabled(spanned);
		amountLabel.setEnabled(spanned);
		editPathButton.setEnabled(spanned);
	}

	public float getLength()
	{
		return length;
	}

	public float getAmount()
	{
		return amount;
	}

	public boolean isPathVisible()
	{
		return showPathsBox.isSelected();
	}

	public boolean isSymbolsShown()
	{
		return showSymbolsBox.isSelected();
	}

	public boolean isLabelsShown()
	{
		return showLabelsBox.isSelected();
	}
}
