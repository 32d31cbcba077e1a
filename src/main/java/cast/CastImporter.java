package cast;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import undo.UndoManager;
import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.CastMemberList;
import app.drill.Drill;
import app.drill.Label;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.filedialog.DrillFiler;
import app.graph.StageView;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainView;

/**
 * Modal dialog that copies cast labels (name, link, description) and optionally expressions from a
 * chosen drill onto the labels of the current model. The "keep" mode matches labels by id on the
 * event thread; the other mode finds a matching page by overlap and matches performers by position
 * on a worker thread.
 */
public class CastImporter extends JDialog implements Runnable
{
	private UndoManager owner;
	private Drill currentDrill;
	private DrillFiler picker;
	private MainView viewer = null;
	private Thread worker = null;
	private Frame parentFrame;
	/**
	 * Filled by the file dialog in checkSourceCast; this is the drill being imported from, while
	 * currentDrill is the drill already open.
	 */
	private Drill importDrill = new Drill();
	private StageView targetModel;
	/**
	 * Page in currentDrill (0 or the last page) chosen by chooseBestMatch; -1 until a match has been
	 * scored.
	 */
	private int bestIndex = -1;
	/**
	 * Page in importDrill that best overlaps bestIndex's page; stays -1 if no page scored above 0.
	 */
	private int bestSlot = -1;
	/**
	 * Returned by showDialog, so it must be true only when something was actually changed and not
	 * cancelled.
	 */
	private boolean dirty = false;
	// the option boxes as they stood when Import was clicked, read on the event thread for the worker
	private boolean copyName, copyLink, copyData, relink;
	private final JPanel mainPanel = new JPanel();
	private final BorderLayout mainLayout = new BorderLayout();
	private final JPanel centerPanel = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final AntialiasedButton importButton = new AntialiasedButton();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final AlignedFlowLayout flowLayout = new AlignedFlowLayout();
	private final JPanel buttonPanel = new JPanel();
	private final BorderLayout southLayout = new BorderLayout();
	private final JPanel sourcePanel = new JPanel();
	private final ScaledLabel sourceLabel = new ScaledLabel();
	private final JTextField sourceField = new JTextField();
	private final AntialiasedButton browseButton = new AntialiasedButton();
	private final JPanel optionsPanel = new JPanel();
	private final ScaledLabel optionsLabel = new ScaledLabel();
	private final JPanel checkPanel = new JPanel();
	private final AntialiasedRadioButton mergeRadio = new AntialiasedRadioButton();
	private final AntialiasedCheckBox copyNameBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox copyLinkBox = new AntialiasedCheckBox();
	private final AntialiasedRadioButton keepRadio = new AntialiasedRadioButton();
	private final ColumnLayout sourceLayout = new ColumnLayout();
	private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
	private final ScaledLabel castLabel = new ScaledLabel();
	private final AlignedFlowLayout checkLayout = new AlignedFlowLayout();
	private final ButtonGroup modeGroup = new ButtonGroup();
	private final ScaledLabel statusLabel = new ScaledLabel();
	private final PaddedTextArea keepNote = new PaddedTextArea();
	private final PaddedTextArea replaceNote = new PaddedTextArea();
	private final AntialiasedCheckBox copyDataBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox relinkBox = new AntialiasedCheckBox();

	/**
	 * Bare constructor; owner, currentDrill, picker and targetModel stay null, so import, cancel and
	 * browse would throw if used on this instance.
	 */
	public CastImporter(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		try
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			initComponents();
			pack();
			setSize(new Dimension(500, 410));
			WindowUtils.placeRelativeTo(parent, this);
			WindowUtils.setDefaultButtons(getRootPane(), importButton, cancelButton);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * default constructor
	 */
	public CastImporter()
	{
		this(new Frame(), "CastImporter", false);
	}

	/**
	 * constructor that sets up the dialog properly
	 */
	public CastImporter(MainView mainviewer, Drill cast,
		AppWindow display, StageView model)
	{
		super(display.getDisplayHelper().getFrame(), StringResources.getString("cast.CastImporter.1"), true);
		try
		{
			owner = display.getUndoManager();
			parentFrame = display.getDisplayHelper().getFrame();
			currentDrill = cast;
			targetModel = model;
			viewer = mainviewer;
			picker = display.getDrillFiler();

			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			initComponents();
			pack();
			setSize(new Dimension(500, 410));
			WindowUtils.placeRelativeTo(display.getDisplayHelper().getFrame(), this);
			WindowUtils.setDefaultButtons(getRootPane(), importButton, cancelButton);
			// relinking is only offered when the viewer has an info view
			if(viewer == null)
				relinkBox.setEnabled(false);
			else
				relinkBox.setEnabled(viewer.hasInfoView());
			// Keeps a disabled box from being left checked, since run and importDirect read only
			// isSelected.
			if(!relinkBox.isEnabled())
				relinkBox.setSelected(false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initComponents()
	{
		replaceNote.setBorder(null);
		keepNote.setBorder(null);
		mainPanel.setLayout(mainLayout);
		// Stays disabled until checkSourceCast accepts a drill other than the open one.
		importButton.setEnabled(false);
		importButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		importButton.setPreferredSize(new Dimension(80, 23));
		importButton.setFocusPainted(false);
		importButton.setText(StringResources.getString("cast.CastImporter.3"));
		importButton.addActionListener(new StartListener(this));
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setPreferredSize(new Dimension(80, 23));
		cancelButton.setText(StringResources.getString("common.Cancel"));
		cancelButton.addActionListener(new CancelListener(this));
		centerPanel.setLayout(flowLayout);
		southPanel.setLayout(southLayout);

		flowLayout.setVgap(20);
		sourceLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		sourceLabel.setText(StringResources.getString("cast.CastImporter.7"));
		sourceField.setFont(new Font("Dialog", Font.PLAIN, 11));
		sourceField.setEditable(false);
		sourceField.setText("");
		browseButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		browseButton.setText(StringResources.getString("cast.CastImporter.11"));
		browseButton.addActionListener(new PreviewListener(this));
		optionsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		optionsLabel.setText(StringResources.getString("cast.CastImporter.13"));
		mergeRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		mergeRadio.setFocusPainted(false);
		mergeRadio.setMargin(new Insets(2, 15, 2, 2));
		mergeRadio.setSelected(true);
		mergeRadio.setText(StringResources.getString("cast.CastImporter.15"));
		copyNameBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		copyNameBox.setFocusPainted(false);
		copyNameBox.setMargin(new Insets(2, 15, 2, 2));
		copyNameBox.setSelected(true);
		copyNameBox.setText(StringResources.getString("cast.CastImporter.17"));
		copyLinkBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		copyLinkBox.setFocusPainted(false);
		copyLinkBox.setMargin(new Insets(2, 15, 2, 2));
		copyLinkBox.setText(StringResources.getString("cast.CastImporter.19"));
		keepRadio.setEnabled(true);
		keepRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		keepRadio.setFocusPainted(false);
		keepRadio.setMargin(new Insets(2, 15, 2, 2));
		// keepRadio and mergeRadio are both set selected here; once both join modeGroup below, the
		// group leaves only one of them selected.
		keepRadio.setSelected(true);
		keepRadio.setText(StringResources.getString("cast.CastImporter.21"));
		sourcePanel.setLayout(sourceLayout);
		optionsPanel.setLayout(optionsLayout);
		optionsLayout.setAlignment(FlowLayout.CENTER);
		optionsLayout.setHgap(0);
		optionsLayout.setVgap(0);
		castLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		castLabel.setText(StringResources.getString("cast.CastImporter.23"));
		checkPanel.setLayout(checkLayout);
		checkLayout.setAlignment(FlowLayout.CENTER);
		checkLayout.setHgap(0);
		checkLayout.setVgap(0);
		statusLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		statusLabel.setForeground(Color.red);
		statusLabel.setText("");
		keepNote.setFont(new Font("Dialog", Font.PLAIN, 10));
		keepNote.setOpaque(false);
		keepNote.setEditable(false);
		keepNote.setMargin(new Insets(0, 40, 0, 0));
		keepNote.setText(StringResources.getString("cast.CastImporter.27"));
		keepNote.setLineWrap(true);
		keepNote.setWrapStyleWord(true);
		replaceNote.setFont(new Font("Dialog", Font.PLAIN, 10));
		replaceNote.setOpaque(false);
		replaceNote.setEditable(false);
		replaceNote.setMargin(new Insets(0, 40, 0, 0));
		replaceNote.setText(StringResources.getString("cast.CastImporter.29"));
		replaceNote.setLineWrap(true);
		replaceNote.setWrapStyleWord(true);
		copyDataBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		copyDataBox.setMargin(new Insets(2, 15, 2, 2));
		copyDataBox.setText(StringResources.getString("cast.CastImporter.31"));
		relinkBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		relinkBox.setMargin(new Insets(2, 15, 2, 2));
		relinkBox.setText(StringResources.getString("cast.CastImporter.42"));
		getContentPane().add(mainPanel);
		mainPanel.add(southPanel, "South");
		buttonPanel.add(importButton);
		buttonPanel.add(cancelButton);
		southPanel.add(statusLabel, "West");
		mainPanel.add(centerPanel, "Center");
		centerPanel.add(sourcePanel);
		centerPanel.add(optionsPanel);
		centerPanel.add(checkPanel);
		checkPanel.add(castLabel);
		checkPanel.add(copyNameBox);
		checkPanel.add(copyLinkBox);
		checkPanel.add(copyDataBox);
		checkPanel.add(relinkBox);
		optionsPanel.add(optionsLabel);
		optionsPanel.add(keepRadio);
		optionsPanel.add(keepNote);
		optionsPanel.add(mergeRadio);
		optionsPanel.add(replaceNote);
		sourcePanel.add(sourceLabel);
		sourcePanel.add(sourceField);
		sourcePanel.add(browseButton);
		southPanel.add(buttonPanel, "East");
		modeGroup.add(keepRadio);
		modeGroup.add(mergeRadio);
	}

	/**
	 * Opens a drill into importDrill and rejects it when its normalized path equals the open
	 * drill's, ignoring case.
	 */
	private void checkSourceCast(ActionEvent e)
	{
		// only accept a drill BUT not this one
		if(picker.openWithDialog(importDrill, true, false))
		{
			// Paths are normalized first so that different spellings of the same file compare
			// equal.
			String currentPath = FileUtils.normalizePath(currentDrill.getFileName());
			String importPath = FileUtils.normalizePath(importDrill.getFileName());
			if(importPath.equalsIgnoreCase(currentPath))
			{
				JOptionPane.showMessageDialog(parentFrame, StringResources.getString("cast.CastImporter.32"));
				importButton.setEnabled(false);
				sourceField.setText("");
			}
			else
			{
				importButton.setEnabled(true);
				sourceField.setText(importPath);
			}
		}
		// reset the window every time we use the file dialog
		if(WindowUtils.isSmallScreen())
			setLocation(0, 0);
	}

	// lets the browse listener reach the private handler
	static void checkSourceCastFor(CastImporter importer, ActionEvent e)
	{
		importer.checkSourceCast(e);
	}

	// updates the status label on the event thread
	private void setStatus(final String text)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				statusLabel.setText(text);
			}
		});
	}

	/**
	 * Scores every importDrill page by its overlap ratio with reference and returns the highest.
	 * Index stays -1 if every score is 0 or there are no pages. Once a page scores exactly 1.0,
	 * later pages are not computed and keep score 0.
	 */
	private MatchScore findBestMatch(Page reference)
	{
		int count = importDrill.getPageCount();
		float[] scores = new float[count];
		int index = -1;
		boolean found = false;
		// calculate scores and find the best
		for(int s = 0; s < count; s++)
		{
			if(!found)
			{
				// Progress is s*100/count in integer math, e.g. page 3 of 8 shows 37.
				setStatus(StringResources.getString("cast.CastImporter.34")
					+ (s * 100 / count) + StringResources.getString("cast.CastImporter.35"));
				scores[s] = reference.calcOverlapRatio(importDrill.getPage(s));
			}
			if(scores[s] == 1.0f)
				// a perfect match ends the scoring
				found = true;
		}
		float max = 0.0f;
		for(int m = 0; m < scores.length; m++)
		{
			// Strict > means the earliest page wins a tie.
			if(scores[m] > max)
			{
				max = scores[m];
				index = m;
			}
		}
		return(new MatchScore(this, index, max));
	}

	/**
	 * Compares only the first and last source pages. Returns true when the better one overlaps
	 * more than 0.67. On a tie the last page is taken.
	 */
	private boolean chooseBestMatch()
	{
		int end = currentDrill.getPageCount() - 1;
		MatchScore start = findBestMatch(currentDrill.getPage(0)),
			last = findBestMatch(currentDrill.getPage(end));
		if(start.score > last.score)
		{
			// first page is better
			bestIndex = 0;
			bestSlot = start.index;
			if(start.score > 0.67)
				return(true);
		}
		else
		{
			// last page is better
			bestIndex = end;
			bestSlot = last.index;
			if(last.score > 0.67)
				return(true);
		}
		return(false);
	}

	/**
	 * Finds the performer standing exactly at pos, using exact equality with no tolerance. Returns
	 * -1 if none is there; a -1 id then finds no label.
	 */
	private short findMatchingId(Page target, Vector2 pos)
	{
		for(int k = 0; k < target.size(); k++)
		{
			if(target.getPerformer(k).position.isEqualTo(pos))
				return(target.getPerformer(k).getPerformerId());
		}
		return(-1);
	}

	/**
	 * Clears dirty before rolling back, so showDialog reports no change after cancel.
	 */
	final void onCancel(ActionEvent e)
	{
		// first make sure that abort works
		dirty = false;
		owner.recallSnapshot(true);
		// now, bail out
		setVisible(false);
	}

	/**
	 * Same-id import: copies the chosen fields from each importDrill label to the model label with
	 * that id. If relinking is on, it also moves expressions from the last imported page onto
	 * matching performers of the open drill's first page.
	 */
	private void importDirect()
	{
		CastMemberList castMembers = importDrill.getCastList();
		dirty = false;
		int namesMatched = 0;
		// copy the chosen attributes onto the model labels with the same id
		targetModel.syncLabelsFromRuns();
		for(int s = 0; s < castMembers.size(); s++)
		{
			Label castNode = castMembers.get(s), match = targetModel.findLabel(castNode.getId());
			if(match != null)
			{
				if(copyNameBox.isSelected())
					match.setName(castNode.getName());
				if(copyLinkBox.isSelected())
					match.setLabel(castNode.getLabel());
				if(copyDataBox.isSelected())
					match.setInstruction(castNode.getInstruction());
				namesMatched++;
				dirty = true;
			}
		}
		// copy expressions from the last imported page onto matching performers of the first page
		Page resume = importDrill.getPage(importDrill.getPageCount() - 1),
			firstPage = currentDrill.getPage(0);
		int expressionsRelinked = 0;
		// setup some status info stuff for the UI
		statusLabel.setText(StringResources.getString("cast.CastImporter.38"));
		if(relinkBox.isSelected())
			for(Performer oldstate: resume)
			{
				Performer curState = firstPage.findSame(oldstate);
				if(curState != null)
				{
					curState.replaceExpression(new
						PerformerVisuals(curState, oldstate.getOverlayExpression()));
					dirty = true;
					expressionsRelinked++;
				}
			}
		// make sure everything is in sync
		currentDrill.notifyAllChanged();
		// Names and expressions are counted separately; the message shows the larger count, not
		// the sum.
		int count = Math.max(namesMatched, expressionsRelinked);
		if(count > 0)
		{
			JOptionPane.showMessageDialog(parentFrame, StringResources.getString("cast.CastImporter.36")
				+ count + StringResources.getString("cast.CastImporter.37"));
		}
		// declare done
		owner.saveSnapshot(true);
		setVisible(false);
	}

	/**
	 * Position-matching import on the worker thread. Cancel is disabled while it runs so the
	 * snapshot cannot be recalled mid-import. If no page pair overlaps enough, nothing changes.
	 */
	@Override
	public void run()
	{
		try
		{
			int namesMatched = 0;
			// first phase is scanning
			if(chooseBestMatch())
			{
				Page curState = importDrill.getPage(bestSlot),
					oldState = currentDrill.getPage(bestIndex),
					newState = currentDrill.getPage(0);
				setStatus(StringResources.getString("cast.CastImporter.38"));
				// walk thru the subject page
				for(Performer state: curState)
				{
					// is this dancer labeled?
					Label castNode = importDrill.getCast(state.getPerformerId());
					if(castNode != null)
					{
						// yes. match it to the model
						short remote = findMatchingId(oldState, state.position);
						Label match = targetModel.findLabel(remote);
						if(match != null)
						{
							// found a match. update this node as requested
							if(copyName)
								match.setName(castNode.getName());
							if(copyLink)
								match.setLabel(castNode.getLabel());
							if(copyData)
								match.setInstruction(castNode.getInstruction());
							if(relink && state.hasExpression())
							{
								// The expression goes onto the open drill's first page, found by
								// the matched label's id.
								Performer start = newState.findById(match.getId());
								if(start != null)
									start.replaceExpression(new
										PerformerVisuals(start, state.getOverlayExpression()));
							}
							namesMatched++;
							dirty = true;
						}
					}
				}
			}
			final int matched = namesMatched;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if(matched > 0)
					{
						JOptionPane.showMessageDialog(parentFrame,
							StringResources.getString("cast.CastImporter.39") +
							matched + StringResources.getString(	"cast.CastImporter.40"));
					}
					// declare done
					owner.saveSnapshot(true);
					setVisible(false);
				}
			});
		}
		catch(Exception broke)
		{
			broke.printStackTrace();
		}
		// clean up and leave
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				cancelButton.setEnabled(true);
				worker = null;
			}
		});
	}

	/**
	 * Takes an undo snapshot before either path, so that onCancel or the final saveSnapshot has a
	 * step to act on.
	 */
	final void onImport(ActionEvent e)
	{
		if(worker != null)
			return;
		owner.takeSnapshot(this, StringResources.getString("cast.CastImporter.43"));
		if(keepRadio.isSelected())
			importDirect();
		else
		{
			copyName = copyNameBox.isSelected();
			copyLink = copyLinkBox.isSelected();
			copyData = copyDataBox.isSelected();
			relink = relinkBox.isSelected();
			worker = new Thread(this);
			worker.setName(StringResources.getString("cast.CastImporter.41"));
			cancelButton.setEnabled(false);
			worker.start();
		}
	}

	/**
	 * Blocks until the modal dialog closes. While it is open, the info view is subscribed to
	 * importDrill, and it is removed afterwards.
	 */
	public boolean showDialog()
	{
		if(viewer != null && viewer.hasInfoView())
			viewer.getInfoView().addDrillListener(importDrill);
		setVisible(true);
		if(viewer != null && viewer.hasInfoView())
			viewer.getInfoView().removeDrillListener(importDrill);
		return(dirty);
	}
}
