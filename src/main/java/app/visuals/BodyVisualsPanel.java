/*
 * Edits the upper- and lower-body facing settings of performers through two parallel sets of Swing
 * controls: a style choice, a count field with a start/end choice, and a compass for the angle.
 * loadFrom fills the controls with the values the selected performers share, using the common*
 * helpers, and clears the upper and lower change flags. Listeners such as UpperModeOneListener and
 * FixedFacingListener set those flags and call owner.enableApply when the user edits. applyTo then
 * writes only the flagged halves into a PerformerVisuals, and updateUpperEnabled and
 * updateLowerEnabled gate the count and angle controls on the chosen style.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.core.StringResources;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.graph.HighlightList;
import app.sylanex.ArrowKeyField;
import app.sylanex.CompassPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallLabel;
import layout.AlignedFlowLayout;

public class BodyVisualsPanel extends javax.swing.JPanel
{
	/**
	 * Makes the upper start and end buttons exclusive; loadFrom sets them from the sign of the
	 * shared count and applyTo reads them to give the count its sign.
	 */
	private ButtonGroup upperCountButtons = new ButtonGroup();
	/**
	 * The same exclusive start/end pair for the lower body; lowerStartRadio is selected when the
	 * panel is built.
	 */
	private ButtonGroup lowerCountGroup = new ButtonGroup();

	/**
	 * Supplies the app for the compass panels, the settings used for an empty selection, the
	 * per-performer fields used by the count helpers, the label texts and Apply enabling; it is
	 * read by initComponents, so it must be set before that runs.
	 */
	VisualsEditorPanel owner;
	/**
	 * Created in initComponents and null until then; its needle visibility marks whether an angle
	 * is known, and applyTo writes the angle only when the needle shows.
	 */
	CompassPanel upperFacingField = null;
	CompassPanel lowerFacingField = null;
	final Vector pendingChanges = new Vector();
	/**
	 * Set by the edit listeners, cleared by loadFrom and read by applyTo, so a half the user did
	 * not touch leaves the PerformerVisuals as it was.
	 */
	boolean upperChanged = false, lowerChanged = false;

        private final AlignedFlowLayout upperCountLayout = new AlignedFlowLayout();
        /**
         * Holds the three upper style buttons; the selected one decides the style applyTo writes
         * (1 or 2, or nothing) and what updateUpperEnabled enables.
         */
        private final ButtonGroup upperModeGroup = new ButtonGroup();
        /**
         * Holds the three lower style buttons, playing the same role for the lower half as
         * upperModeGroup does for the upper.
         */
        private final ButtonGroup lowerModeGroup = new ButtonGroup();
        private final AlignedFlowLayout upperPanelLayout = new AlignedFlowLayout();
        private final AlignedFlowLayout lowerPanelLayout = new AlignedFlowLayout();
        private final BorderLayout panelLayout = new BorderLayout();
        private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        private final NarrowButton upperModeOneButton = new NarrowButton();
    final NarrowButton upperModeTwoButton = new NarrowButton();
        private final JPanel upperPanel = new JPanel();
        private final NarrowButton upperDontChangeButton = new NarrowButton();
        private final JPanel upperCountPanel = new JPanel();
        private final ArrowKeyField upperCountField = new ArrowKeyField();
        private final SmallLabel upperCountSuffixLabel = new SmallLabel();
        private final SmallLabel upperLabel = new SmallLabel();
        private final JPanel upperLabelPanel = new JPanel();
	
	private final JPanel upperFacingPanel = new JPanel();
	private final JPanel upperCountRowPanel = new JPanel();
	private final SmallLabel upperCountLabel = new SmallLabel();
        private final NarrowButton upperStartRadio = new NarrowButton();
        private final NarrowButton upperEndRadio = new NarrowButton();
        private final SmallLabel upperFacingLabel = new SmallLabel();

        private final JPanel lowerTitlePanel = new JPanel();
        private final SmallLabel lowerTitleLabel = new SmallLabel();
        private final NarrowButton lowerNoChangeRadio = new NarrowButton();
        private final NarrowButton lowerFollowRadio = new NarrowButton();
        /**
         * Package-visible so FacingFieldMouseListener can click it when the user picks a lower
         * angle.
         */
        final NarrowButton lowerFixedRadio = new NarrowButton();
        private final JPanel lowerCountPanel = new JPanel();
        private final JPanel lowerRowPanel = new JPanel();
        private final SmallLabel lowerTakeLabel = new SmallLabel();
        private final ArrowKeyField lowerCountField = new ArrowKeyField();
        private final SmallLabel lowerTurnLabel = new SmallLabel();
        private final NarrowButton lowerStartRadio = new NarrowButton();
        private final NarrowButton lowerEndRadio = new NarrowButton();
        private final JPanel lowerFacingPanel = new JPanel();
        private final SmallLabel lowerFacingLabel = new SmallLabel();
        private final JPanel upperSpacerPanel = new JPanel();

    /**
     * Any exception from initComponents is printed and not rethrown, so construction itself does
     * not fail.
     */
    public BodyVisualsPanel()
    {
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public BodyVisualsPanel(VisualsEditorPanel owner)
    {
        try
        {
            // owner is assigned before initComponents because building the two compass panels
            // calls owner.getApp().
            this.owner = owner;
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Builds the widget tree once; every section, upper and lower, is added into upperPanel, so
	 * the order of the upperPanel.add calls sets the order of the sections.
	 */
	private void initComponents()
	{
                this.setBorder(panelBorder);
                setOpaque(true);
                this.setLayout(panelLayout);
                upperLabelPanel.setPreferredSize(new Dimension(0, 16));
                upperLabelPanel.setLayout(new BorderLayout());
                upperLabel.setText(StringResources.getString("visualsEditor.PnlBody.1"));
                upperLabel.setPreferredSize(new Dimension(0, 14));

                upperLabelPanel.add(upperLabel, BorderLayout.SOUTH);
                upperLabel.setHorizontalAlignment(SwingConstants.LEFT);
                upperModeGroup.add(upperDontChangeButton);
                upperDontChangeButton.setPreferredSize(new Dimension(0, 16));
                // Choosing this button only refreshes the enabling; its listener does not set
                // upperChanged.
                upperDontChangeButton.addActionListener(new DontChangeListener(this));
                upperDontChangeButton.setText(StringResources.getString("visualsEditor.DontChange"));
                upperPanel.add(upperLabelPanel);
                // Only upperPanel is added to this panel, in BorderLayout's default centre. The
                // lower-body panels are added to upperPanel after the upper half is built.
                this.add(upperPanel);
                upperPanel.add(upperDontChangeButton);
                upperPanel.add(upperModeOneButton);
                upperModeOneButton.setPreferredSize(new Dimension(0, 16));
                upperModeOneButton.addActionListener(new UpperModeOneListener(this));
                upperModeOneButton.setText(StringResources.getString("visualsEditor.PnlBody.3"));
                upperModeGroup.add(upperModeOneButton);
                upperModeTwoButton.setText(StringResources.getString("visualsEditor.PnlBody.4"));
                upperModeTwoButton.setPreferredSize(new Dimension(0, 16));
                upperPanel.add(upperModeTwoButton);
                upperModeTwoButton.addActionListener(new ReloadListener(this));
                upperModeGroup.add(upperModeTwoButton);
                upperPanel.add(upperCountPanel);
                upperCountPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                upperCountPanel.setLayout(upperCountLayout);
                upperCountLayout.setVgap(0);
                upperCountLayout.setHgap(20);
                // Gaps are zero, so spacing between rows comes only from the empty borders.
                upperPanel.setLayout(upperPanelLayout);
                upperPanelLayout.setVgap(0);
                upperPanelLayout.setHgap(0);
                upperCountPanel.add(upperCountRowPanel);
                upperCountRowPanel.setLayout(new BoxLayout(upperCountRowPanel, BoxLayout.X_AXIS));
                upperCountRowPanel.add(upperCountLabel);
                upperCountLabel.setHorizontalAlignment(SwingConstants.LEFT);
                upperCountLabel.setWidth(35);
                upperCountLabel.setText(StringResources.getString("visualsEditor.PnlBody.5"));
                upperCountRowPanel.add(upperCountField);
                upperCountField.addKeyListener(new KeyDoClickListener(this));
                upperCountField.setWidth(20);
                upperCountRowPanel.add(upperCountSuffixLabel);
                upperCountSuffixLabel.setHorizontalAlignment(SwingConstants.LEFT);
                upperCountSuffixLabel.setText(StringResources.getString("visualsEditor.PnlBody.6"));
                upperCountPanel.add(upperStartRadio);
                upperStartRadio.setPreferredSize(new Dimension(0, 16));
                upperStartRadio.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 10));
                upperStartRadio.addActionListener(new FlagUpdateListener(this));
                upperCountButtons.add(upperStartRadio);
                upperStartRadio.setFocusPainted(false);
                upperStartRadio.setMargin(new java.awt.Insets(0, 12, 0, 2));
                // loadFrom and applyTo replace this text with a resource string followed by
                // owner.tooltipText.
                upperStartRadio.setText("STARTING at count XXX");
                upperCountPanel.add(upperEndRadio);
                upperEndRadio.setPreferredSize(new Dimension(0, 16));
                upperEndRadio.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 10));
                upperEndRadio.addActionListener(new ApplyFlagListener(this));
                upperCountButtons.add(upperEndRadio);
                upperEndRadio.setFocusPainted(false);
                upperEndRadio.setMargin(new java.awt.Insets(0, 12, 0, 2));
                // loadFrom and applyTo replace this text with a resource string followed by
                // owner.titleText.
                upperEndRadio.setText("ENDING at count XXX");
                upperPanel.add(upperFacingPanel);
                upperFacingPanel.setPreferredSize(new Dimension(0, 32));
                upperFacingPanel.setLayout(new BorderLayout());
                // The compass shows the shared angle and, through its needle, whether one is known
                // at all.
                upperFacingField = new CompassPanel(owner.getApp());
                upperFacingPanel.add(upperFacingField);
                upperFacingField.addMouseListener(new MouseToggleListener(this));
                upperFacingPanel.add(upperFacingLabel, BorderLayout.WEST);
                upperFacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                upperFacingLabel.setHorizontalTextPosition(SwingConstants.LEADING);
                upperFacingLabel.setPreferredSize(new Dimension(105, 0));
                upperFacingLabel.setText(StringResources.getString("visualsEditor.PnlBody.10"));
                upperPanel.add(upperSpacerPanel);
                lowerTitlePanel.setLayout(new BorderLayout());
                lowerTitlePanel.setPreferredSize(new Dimension(0, 20));
                lowerTitlePanel.add(lowerTitleLabel, BorderLayout.SOUTH);
                lowerTitleLabel.setPreferredSize(new Dimension(0, 14));
                lowerTitleLabel.setHorizontalAlignment(SwingConstants.LEFT);
                lowerTitleLabel.setText("Lower Body Facing Style:");
                lowerModeGroup.add(lowerNoChangeRadio);
                lowerNoChangeRadio.setPreferredSize(new Dimension(0, 16));
                // These lower defaults hold only until loadFrom runs: no change to the lower
                // style, and the count taken from the start.
                lowerNoChangeRadio.setSelected(true);
                lowerNoChangeRadio.setText("Don't Change");
                lowerNoChangeRadio.addActionListener(new ResetListener(this));
                lowerModeGroup.add(lowerFollowRadio);
                lowerFollowRadio.setPreferredSize(new Dimension(0, 16));
                lowerFollowRadio.setText("Follow the direction of movement");
                lowerFollowRadio.addActionListener(new ClearListener(this));
                lowerModeGroup.add(lowerFixedRadio);
                lowerFixedRadio.setPreferredSize(new Dimension(0, 16));
                lowerFixedRadio.setText("Face a fixed direction");
                lowerFixedRadio.addActionListener(new FixedFacingListener(this));
                lowerCountPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                lowerCountPanel.setLayout(null);
                lowerCountPanel.add(lowerRowPanel);
                lowerCountPanel.setLayout(lowerPanelLayout);
                lowerPanelLayout.setVgap(0);
                lowerPanelLayout.setHgap(20);
                lowerRowPanel.setLayout(new BoxLayout(lowerRowPanel, BoxLayout.X_AXIS));
                lowerRowPanel.add(lowerTakeLabel);
                lowerTakeLabel.setWidth(35);
                lowerTakeLabel.setHorizontalAlignment(SwingConstants.LEFT);
                lowerTakeLabel.setText("Take ");
                lowerRowPanel.add(lowerCountField);
                lowerCountField.setWidth(20);
                lowerRowPanel.add(lowerTurnLabel);
                lowerTurnLabel.setHorizontalAlignment(SwingConstants.LEFT);
                lowerTurnLabel.setText(" counts to turn:");
                lowerCountGroup.add(lowerStartRadio);
                lowerCountPanel.add(lowerStartRadio);
                lowerStartRadio.setPreferredSize(new Dimension(0, 16));
                lowerStartRadio.setSelected(true);
                lowerStartRadio.setMargin(new java.awt.Insets(0, 12, 0, 2));
                lowerStartRadio.setFocusPainted(false);
                lowerStartRadio.setText("STARTING at count XXX");
                lowerStartRadio.addActionListener(new LowerStartListener(this));
                lowerCountGroup.add(lowerEndRadio);
                lowerCountPanel.add(lowerEndRadio);
                lowerEndRadio.setPreferredSize(new Dimension(0, 16));
                lowerEndRadio.setMargin(new java.awt.Insets(0, 12, 0, 2));
                lowerEndRadio.setFocusPainted(false);
                lowerEndRadio.setText("ENDING at count XXX");
                lowerEndRadio.addActionListener(new LowerEndListener(this));
                lowerFacingPanel.setLayout(new BorderLayout());
                lowerFacingPanel.setPreferredSize(new Dimension(0, 32));
                lowerFacingField = new CompassPanel(owner.getApp());
                lowerFacingPanel.add(lowerFacingField);
                lowerFacingField.addMouseListener(new FacingFieldMouseListener(this));
                lowerFacingPanel.add(lowerFacingLabel, BorderLayout.WEST);
                lowerFacingLabel.setPreferredSize(new Dimension(105, 0));
                lowerFacingLabel.setHorizontalTextPosition(SwingConstants.LEADING);
                lowerFacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                lowerFacingLabel.setText("Facing Direction: ");
                // The lower section is appended to upperPanel after the upper spacer, so both
                // halves share one container.
                upperPanel.add(lowerTitlePanel);
                upperPanel.add(lowerNoChangeRadio);
                upperPanel.add(lowerFollowRadio);
                upperPanel.add(lowerFixedRadio);
                upperPanel.add(lowerCountPanel);
                upperPanel.add(lowerFacingPanel);
	}


	/**
	 * Returns the upper face style shared by every selected performer: the owner's current setting
	 * for an empty selection, 0 as soon as a performer has no overlay expression or differs from
	 * the first one read, otherwise the common value. Example: styles 2, 2, 2 give 2; styles 2, 1
	 * give 0, which loadFrom shows as upperDontChangeButton.
	 */
	private byte commonMode(HighlightList selection)
	{
		if (selection.isEmpty())
		{
			return owner.currentSettings().getFaceStyle();
		}
		Performer dot;
		// -2 marks that no performer has been read yet.
		byte mode, common = -2; // "undefined"
		for (Iterator it = selection.iterator(); it.hasNext(); )
		{
			dot = (Performer)it.next();
			if (!dot.hasOverlayExpression()) return 0;
			mode = dot.getOverlayExpression().getFaceStyle();
			if (common == -2)
			{
				common = mode;
			}
			else if (mode != common)
			{
				return 0;
			}
		}
		return common;
	}

	/**
	 * Returns the upper face angle shared by all selected performers, or Float.MAX_VALUE when the
	 * selection is empty, a performer has no overlay expression, or the angles differ. Example:
	 * 90, 90 give 90; 90, 45 give Float.MAX_VALUE, and loadFrom then hides the needle.
	 */
	private float commonSpeed(HighlightList selection)
	{
		if (selection.isEmpty())
		{
			return Float.MAX_VALUE;
		}
		Performer dot;
		float speed, common = -100.0F; // "undefined"
		for (Iterator it = selection.iterator(); it.hasNext(); )
		{
			dot = (Performer)it.next();
			if (!dot.hasOverlayExpression()) return Float.MAX_VALUE;
			speed = dot.getOverlayExpression().getFaceAngle();
			if (common == -100.0F)
			{
				common = speed;
			}
			else if (speed != common)
			{
				return Float.MAX_VALUE;
			}
		}
		return common;
	}

	/**
	 * Returns the shared upper face move count, or 127 for an empty selection, a missing overlay
	 * expression or mixed values; the count is signed, and loadFrom treats a negative value as
	 * counted from the end. When every stored value is 127, a second pass reads
	 * owner.buildFieldsFor for each performer instead, using -128 where it returns null. Example:
	 * stored 127, 127 with fields giving 4, 4 returns 4; fields 4 and null give 4 against -128 and
	 * return 127.
	 */
	private byte commonStartCount(HighlightList selection)
	{
		if (selection.isEmpty())
		{
			return 127; // "undefined"
		}
		Performer dot;
		byte count, common = -128; // "undefined"
		for (Iterator it = selection.iterator(); it.hasNext(); )
		{
			dot = (Performer)it.next();
			if (!dot.hasOverlayExpression()) return 127;
			count = dot.getOverlayExpression().getFaceMoveCounts();
			if (common == -128)
			{
				common = count;
			}
			else if (count != common)
			{
				return 127;
			}
		}
		if (common == 127)
		{
			byte panelCount;
			for (Iterator it = selection.iterator(); it.hasNext(); )
			{
				dot = (Performer)it.next();
				if (!dot.hasOverlayExpression()) return 127;
				panelCount = -128;
				if (owner.buildFieldsFor(dot) != null)
				{
					panelCount = owner.buildFieldsFor(dot).getFaceMoveCounts();
				}
				if (common == 127)
				{
					common = panelCount;
				}
				else if (panelCount != common)
				{
					return 127;
				}
			}
		}
		return common;
	}

        /**
         * Lower-body counterpart of commonMode, reading getLowerBodyFaceStyle with the same rules
         * for empty, missing and mixed values.
         */
        private byte commonLowerMode(HighlightList selection)
        {
                if (selection.isEmpty())
                {
                        return owner.currentSettings().getLowerBodyFaceStyle();
                }
                Performer dot;
                byte mode, common = -2; // "undefined"
                for (Iterator it = selection.iterator(); it.hasNext(); )
                {
                        dot = (Performer)it.next();
                        if (!dot.hasOverlayExpression()) return 0;
                        mode = dot.getOverlayExpression().getLowerBodyFaceStyle();
                        if (common == -2)
                        {
                                common = mode;
                        }
                        else if (mode != common)
                        {
                                return 0;
                        }
                }
                return common;
        }

        /**
         * Lower-body counterpart of commonSpeed; Float.MAX_VALUE again means there is no single
         * angle to show.
         */
        private float commonLowerSpeed(HighlightList selection)
        {
                if (selection.isEmpty())
                {
                        return Float.MAX_VALUE;
                }
                Performer dot;
                float speed, common = -100.0F; // "undefined"
                for (Iterator it = selection.iterator(); it.hasNext(); )
                {
                        dot = (Performer)it.next();
                        if (!dot.hasOverlayExpression()) return Float.MAX_VALUE;
                        speed = dot.getOverlayExpression().getLowerBodyFaceAngle();
                        if (common == -100.0F)
                        {
                                common = speed;
                        }
                        else if (speed != common)
                        {
                                return Float.MAX_VALUE;
                        }
                }
                return common;
        }

        /**
         * Lower-body counterpart of commonStartCount; in its second pass a performer whose
         * owner.buildFieldsFor returns null counts as -1 rather than -128.
         */
        private byte commonLowerStartCount(HighlightList selection)
        {
                if (selection.isEmpty())
                {
                        return 127; // "undefined"
                }
                Performer dot;
                byte count, common = -128; // "undefined"
                for (Iterator it = selection.iterator(); it.hasNext(); )
                {
                        dot = (Performer)it.next();
                        if (!dot.hasOverlayExpression()) return 127;
                        count = dot.getOverlayExpression().getLowerBodyFaceMoveCounts();
                        if (common == -128)
                        {
                                common = count;
                        }
                        else if (count != common)
                        {
                                return 127;
                        }
                }
                if (common == 127)
                {
                        byte panelCount;
                        for (Iterator it = selection.iterator(); it.hasNext(); )
                        {
                                dot = (Performer)it.next();
                                if (!dot.hasOverlayExpression()) return 127;
                                panelCount = -1;
                                if (owner.buildFieldsFor(dot) != null)
                                {
                                        panelCount = owner.buildFieldsFor(dot).getLowerBodyFaceMoveCounts();
                                }
                                if (common == 127)
                                {
                                        common = panelCount;
                                }
                                else if (panelCount != common)
                                {
                                        return 127;
                                }
                        }
                }
                return common;
        }

	/**
	 * Puts the upper style back on upperDontChangeButton without touching upperChanged; the
	 * enabled state stays as it was until updateUpperEnabled runs.
	 */
	void resetUpperMode()
	{
		upperModeGroup.clearSelection();
		upperDontChangeButton.setSelected(true);
	}

	public void onShow()
	{
	}

	void onHide()
	{
	}

	/**
	 * Writes the edited settings into visuals. Each half is written only when its changed flag is
	 * set, and only for style 1 or 2, so the don't-change choice writes nothing. Afterwards the
	 * start/end labels are rebuilt and the enabling refreshed on every call, whether or not
	 * anything was written.
	 */
	void applyTo(PerformerVisuals visuals)
	{
		if (upperChanged)
		{
			if (upperModeOneButton.isSelected())
			{
				visuals.setFaceStyle(1);

				// Style 1 also needs the compass enabled; updateUpperEnabled enables it only when
				// style 2 is selected or the owner has no selection.
				if (upperFacingField.isEnabled() &&
					upperFacingField.isNeedleVisible())
				{
					visuals.setFaceAngle((float)
						(upperFacingField.getAngle()));
				}
			}
			else if (upperModeTwoButton.isSelected())
			{
				visuals.setFaceStyle(2);

				// An empty field leaves the stored count untouched; otherwise the end button
				// negates it, so 3 with end selected is stored as -3.
				if (upperCountField.getText().length() > 0)
				{
					int count = upperCountField.getValue();
					if (upperEndRadio.isSelected()) count = -count;
					visuals.setFaceMoveCounts(count);
				}
				// For style 2 only the needle is checked, not the enabled state.
				if (upperFacingField.isNeedleVisible())
				{
					visuals.setFaceAngle((float)
						(upperFacingField.getAngle()));
				}
			}
		}
		upperStartRadio.setText(StringResources.getString("visualsEditor.PnlBody.17")
			+ owner.tooltipText +".");
		upperEndRadio.setText(StringResources.getString("visualsEditor.PnlBody.19")
			+ owner.titleText +".");
		updateUpperEnabled();

		if (lowerChanged)
		{
			// lowerFollowRadio maps to lower style 1 and lowerFixedRadio to 2; lowerNoChangeRadio
			// writes nothing.
			if (lowerFollowRadio.isSelected())
			{
				visuals.setLowerBodyFaceStyle(1);

				// Same gating as the upper half: updateLowerEnabled enables the compass only for
				// the fixed style or when the owner has no selection.
				if (lowerFacingField.isEnabled() &&
					lowerFacingField.isNeedleVisible())
				{
					visuals.setLowerBodyFaceAngle((float)
						(lowerFacingField.getAngle()));
				}
			}
			else if (lowerFixedRadio.isSelected())
			{
				visuals.setLowerBodyFaceStyle(2);

				if (lowerCountField.getText().length() > 0)
				{
					int count = lowerCountField.getValue();
					if (lowerEndRadio.isSelected()) count = -count;
					visuals.setLowerBodyFaceMoveCounts(count);
				}
				if (lowerFacingField.isNeedleVisible())
				{
					visuals.setLowerBodyFaceAngle((float)
						(lowerFacingField.getAngle()));
				}
			}
		}
		lowerStartRadio.setText(StringResources.getString("visualsEditor.PnlBody.17")
			+ owner.tooltipText +".");
		lowerEndRadio.setText(StringResources.getString("visualsEditor.PnlBody.19")
			+ owner.titleText +".");
		updateLowerEnabled();
	}

	/**
	 * Enables the upper compass, count field, start/end buttons and their labels only when style 2
	 * is selected or the owner has no selection; with nothing selected, every control stays
	 * editable.
	 */
	final void updateUpperEnabled()
	{
		boolean enabled = upperModeTwoButton.isSelected() || owner.hasNoSelection();
		upperFacingField.setEnabled(enabled);
		upperStartRadio.setEnabled(enabled);
		upperEndRadio.setEnabled(enabled);
		upperCountField.setEnabled(enabled);
		upperCountSuffixLabel.setEnabled(enabled);
		upperCountLabel.setEnabled(enabled);
		upperFacingLabel.setEnabled(enabled);
	}

	/**
	 * Lower counterpart of updateUpperEnabled, keyed on lowerFixedRadio instead of
	 * upperModeTwoButton.
	 */
	final void updateLowerEnabled()
	{
		boolean enabled = lowerFixedRadio.isSelected() || owner.hasNoSelection();
		lowerFacingField.setEnabled(enabled);
		lowerStartRadio.setEnabled(enabled);
		lowerEndRadio.setEnabled(enabled);
		lowerCountField.setEnabled(enabled);
		lowerTurnLabel.setEnabled(enabled);
		lowerTakeLabel.setEnabled(enabled);
		lowerFacingLabel.setEnabled(enabled);
	}

	// Shows the settings shared by the selected performers in the controls.
	void loadFrom(HighlightList selection)
	{
		// Selects at most one style button; a shared mode other than 0, 1 or 2 leaves all three
		// unselected.
		byte mode = commonMode(selection);
		upperDontChangeButton.setSelected(mode == 0);
		upperModeOneButton.setSelected(mode == 1);
		upperModeTwoButton.setSelected(mode == 2);

		// Float.MAX_VALUE means no single angle, so the needle is hidden and the angle reset to 0;
		// applyTo then skips the angle because it checks the needle.
		double speed = commonSpeed(selection);
		if (speed == Float.MAX_VALUE)
		{
			upperFacingField.setNeedleVisible(false);
			upperFacingField.setAngle(0.0);
		}
		else
		{
			upperFacingField.setNeedleVisible(true);
			upperFacingField.setAngle(speed);
		}
		// Runs after the style buttons are set, because the enabling reads upperModeTwoButton.
		updateUpperEnabled();

		// 127 means no shared count: the field is emptied and start is selected. Otherwise the
		// magnitude goes in the field and the sign picks the button: -4 shows 4 with end selected,
		// while 0 or 4 select start. This is the inverse of applyTo's negation.
		byte startCount = commonStartCount(selection);
		if (startCount == 127)
		{
			upperStartRadio.setSelected(true);
			upperEndRadio.setSelected(false);
			upperCountField.setText("");
		}
		else
		{
			upperCountField.setText(String.valueOf(Math.abs(startCount)));
			upperStartRadio.setSelected(startCount >= 0);
			upperEndRadio.setSelected(startCount < 0);
		}
		// Cleared after the controls are set, so applyTo writes nothing for the upper half until a
		// listener marks a change.
		upperChanged = false;
		upperStartRadio.setText(StringResources.getString("visualsEditor.PnlBody.23")
			+ owner.tooltipText +".");
		upperEndRadio.setText(StringResources.getString("visualsEditor.PnlBody.25")
			+ owner.titleText +".");
		updateLowerEnabled();

                // The lower half repeats the same steps with the lower helpers and controls.
                byte lowerMode = commonLowerMode(selection);
                lowerNoChangeRadio.setSelected(lowerMode == 0);
                lowerFollowRadio.setSelected(lowerMode == 1);
                lowerFixedRadio.setSelected(lowerMode == 2);

                double lowerSpeed = commonLowerSpeed(selection);
                if (lowerSpeed == Float.MAX_VALUE)
                {
                        lowerFacingField.setNeedleVisible(false);
                        lowerFacingField.setAngle(0.0);
                }
                else
                {
                        lowerFacingField.setNeedleVisible(true);
                        lowerFacingField.setAngle(lowerSpeed);
                }
                updateLowerEnabled();

                byte lowerStartCount = commonLowerStartCount(selection);
                if (lowerStartCount == 127)
                {
                        lowerStartRadio.setSelected(true);
                        lowerEndRadio.setSelected(false);
                        lowerCountField.setText("");
                }
                else
                {
                        lowerCountField.setText(String.valueOf(Math.abs(lowerStartCount)));
                        lowerStartRadio.setSelected(lowerStartCount >= 0);
                        lowerEndRadio.setSelected(lowerStartCount < 0);
                }
                // Cleared for the same reason as upperChanged.
                lowerChanged = false;
                lowerStartRadio.setText(StringResources.getString("visualsEditor.PnlBody.23")
                        + owner.tooltipText +".");
                lowerEndRadio.setText(StringResources.getString("visualsEditor.PnlBody.25")
                        + owner.titleText +".");
	}

	/**
	 * Reports whether the upper count is taken from the end, the case applyTo stores as a negative
	 * count.
	 */
	boolean isUpperEndSelected()
	{
		return upperEndRadio.isSelected();
	}

        boolean isLowerEndSelected()
        {
                return lowerEndRadio.isSelected();
        }

}
