/*
 * Builds one printed drill book page for a single chart row, showing that row together with its
 * nearest enabled neighbours before and after it. The constructor caches the settings, drill and
 * label, loads three icons, finds the previous, current and next PageNodes by stepping over
 * disabled rows, lays out the components, then fills the heading labels and the padded direction
 * title. Chart panels are placed later through addChartPanel. updateCells fills the three cover
 * cells at the bottom and hides any cell whose dot is null. Any exception during construction is
 * printed, which leaves the page only partly built.
 */
package renvelix;

import app.widgets.ScaledLabel;

import app.drill.PageNode;
import app.drill.TabList;
import app.drill.Performer;
import app.drill.Drill;
import app.drill.Label;

import config.IniFile;

import layout.AlignedFlowLayout;

import app.coords.CoordFormatter;

import app.view.GridScene;

import app.core.AppWindow;

import app.core.StringResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The base type for a single page in a DrillBook.
 * Each page represents a set performer locations.
 */
public class DrillBookPage extends JPanel {
	
	// Composite Objects
	private final CoverInfoPanel firstCell = new CoverInfoPanel();
	private final CoverInfoPanel secondCell = new CoverInfoPanel();
	private final CoverInfoPanel thirdCell = new CoverInfoPanel();
	/**
	 * The three icons are also stored in icons, so each cell gets the icon at its own position.
	 */
	private ImageIcon dotIcon;
	private ImageIcon squareIcon;
	private ImageIcon circleIcon;
	/**
	 * Indexed like dots and cells: 0 is the square (previous dot), 1 the circle (current dot), 2
	 * the plain dot (next dot).
	 */
	private final ImageIcon[] icons = new ImageIcon[3];
    // Layout Objects
	private final BorderLayout mainLayout = new BorderLayout();
	private final JPanel centerPanel = new JPanel();
	private final GridLayout centerLayout = new GridLayout();
	private final JPanel rightPanel = new JPanel();
	private final JPanel leftPanel = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final AlignedFlowLayout southLayout = new AlignedFlowLayout();
	private final JPanel northPanel = new JPanel();
	private final ScaledLabel secondValue = new ScaledLabel();
	private final BorderLayout leftLayout = new BorderLayout();
	private final BorderLayout rightLayout = new BorderLayout();
	private final ScaledLabel firstValue = new ScaledLabel();
	private final AlignedFlowLayout northLayout = new AlignedFlowLayout();
	/**
	 * A 2-pixel line with 5 pixels of padding frames the south strip that holds the title and the
	 * three cells.
	 */
	private final Border southBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(SystemColor.controlText,
					2), BorderFactory.createEmptyBorder(5, 5, 5, 5));
	/**
	 * A 60-pixel bottom margin matches the 60-pixel vertical gap set between the two chart panels.
	 */
	private final Border centerBorder = BorderFactory.createEmptyBorder(0, 0,
			60, 0);
	private final JPanel titlePanel = new JPanel();
	private final BorderLayout titleLayout = new BorderLayout();
	private final JPanel secondRowPanel = new JPanel();
	private final JPanel firstRowPanel = new JPanel();
	private final ScaledLabel firstLabel = new ScaledLabel();
	private final ScaledLabel secondLabel = new ScaledLabel();
	private final BorderLayout secondRowLayout = new BorderLayout();
	private final BorderLayout firstRowLayout = new BorderLayout();
    // Plain Old Data Objects
	private Drill drill;
	private IniFile settings;
	private Label info;
	private TabList chart;
	/**
	 * Holds the previous, current and next PageNode; either end is null when no enabled row exists
	 * in that direction.
	 */
	private PageNode[] dots = new PageNode[3];
	/**
	 * Filled in the constructor so that cells[i] lines up with dots[i] and icons[i] inside
	 * updateCell.
	 */
	private final CoverInfoPanel[] cells = new CoverInfoPanel[3];

	/** Constructor */
	public DrillBookPage(AppWindow window, Drill drill, Label info, int dotNumber) {
		// dotNumber is a chart row index. dots must be found before updateLabels runs because it
		// reads dots[1], and settings must be cached before updateTitle reads it.
		try {
			// Cache project data.
			this.settings = window.getAppSettings().getPrefs();
			this.drill = drill;
			this.info = info;
			this.chart = drill.getPointTable();
			// Load the icons.
			this.dotIcon = new ImageIcon(window.getAppPaths().getImageResource("drillBookDot.png"));
			this.squareIcon = new ImageIcon(window.getAppPaths().getImageResource("drillBookSquare.png"));
			this.circleIcon = new ImageIcon(window.getAppPaths().getImageResource("drillBookCircle.png"));
			icons[0] = squareIcon;
			icons[1] = circleIcon;
			icons[2] = dotIcon;
			// Find the surrounding dots.
			this.dots[0] = findPreviousDot(chart, dotNumber);
			this.dots[1] = chart.getItem(dotNumber);
			this.dots[2] = findNextDot(chart, dotNumber);
			// Create the cells array.
			this.cells[0] = this.firstCell;
			this.cells[1] = this.secondCell;
			this.cells[2] = this.thirdCell;
			// Layout the page.
			layoutComponents();
			// Now we can update the display values.
			updateLabels();
			updateTitle();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Configure the display layout */
	void layoutComponents() {
		// The outer BorderLayout puts the two heading rows in NORTH, the chart grid in CENTER and
		// the title plus cover cells in SOUTH.
		this.setLayout(mainLayout);
		this.centerPanel.setLayout(centerLayout);
		// One column and two rows, so the first chart panel sits above the second.
		this.centerLayout.setColumns(1);
		this.centerLayout.setRows(2);
		this.centerLayout.setVgap(60);
		this.centerPanel.setBackground(Color.white);
		this.centerPanel.setBorder(centerBorder);
		this.centerPanel.setOpaque(false);
		this.titleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
		this.titleLabel.setHorizontalAlignment(
				SwingConstants.LEFT);
		this.titleLabel.setText(StringResources.getString("DrillBookPage.4"));
		this.southPanel.setLayout(southLayout);
		this.southLayout.setAlignment(FlowLayout.CENTER);
		this.southLayout.setHgap(0);
		this.northPanel.setLayout(northLayout);
		this.leftPanel.setLayout(leftLayout);
		this.rightPanel.setLayout(rightLayout);
		this.northLayout.setHgap(0);
		this.northLayout.setVgap(5);
		this.southPanel.setBorder(this.southBorder);
		this.southPanel.setOpaque(false);
		this.leftPanel.setBorder(null);
		this.leftPanel.setOpaque(false);
		this.rightPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		this.rightPanel.setOpaque(false);
		this.northPanel.setOpaque(false);
		// BorderLayout stretches a NORTH child to the full width, so only the 100-pixel height of
		// this size takes effect.
		this.northPanel.setPreferredSize(new Dimension(10, 100));
		this.titlePanel.setLayout(this.titleLayout);
		this.titlePanel.setOpaque(false);
		this.firstRowPanel.setLayout(firstRowLayout);
		this.secondRowPanel.setLayout(secondRowLayout);
		this.firstRowPanel.setOpaque(false);
		this.secondRowPanel.setOpaque(false);
		this.centerPanel.add(this.leftPanel);
		this.centerPanel.add(this.rightPanel);
		this.southPanel.add(this.titlePanel);
		this.southPanel.add(firstCell);
		this.southPanel.add(secondCell);
		this.southPanel.add(thirdCell);
		this.northPanel.add(this.firstRowPanel);
		this.northPanel.add(this.secondRowPanel);
		this.titlePanel.add(this.titleLabel, BorderLayout.CENTER);
		this.firstLabel.setFont(new Font("Dialog", Font.BOLD, 22));
		this.firstLabel.setText(StringResources.getString("DrillBookPage.6"));
		this.secondLabel.setFont(new Font("Dialog", Font.BOLD, 22));
		this.secondLabel.setText(StringResources.getString("DrillBookPage.8"));
		this.firstValue.setFont(new Font("Dialog", Font.BOLD, 22));
		// The fixed 200x26 size gives the right-aligned values a steady column at the EAST edge of
		// each row.
		this.firstValue.setPreferredSize(new Dimension(200, 26));
		this.firstValue.setHorizontalAlignment(
				SwingConstants.RIGHT);
		// These resource texts are placeholders that updateLabels replaces at the end of
		// construction.
		this.firstValue.setText(StringResources.getString("DrillBookPage.10"));
		this.secondValue.setFont(new Font("Dialog", Font.BOLD, 22));
		this.secondValue.setPreferredSize(new Dimension(200, 26));
		this.secondValue.setHorizontalAlignment(
				SwingConstants.RIGHT);
		this.secondValue.setText(StringResources.getString("DrillBookPage.12"));
		this.firstRowPanel.add(this.firstLabel, BorderLayout.CENTER);
		this.firstRowPanel.add(firstValue, BorderLayout.EAST);
		this.secondRowPanel.add(this.secondLabel, BorderLayout.CENTER);
		this.secondRowPanel.add(secondValue, BorderLayout.EAST);
        this.setBackground(Color.white);
        this.add(this.centerPanel, BorderLayout.CENTER);
        this.add(this.southPanel, BorderLayout.SOUTH);
		this.add(this.northPanel, BorderLayout.NORTH);
	}

	/** Find the previous valid dot in the point list */
    private PageNode findPreviousDot(TabList chart, int dotNumber) {
    	// Note that dotNumber is the index of a chart row.
    	dotNumber -= 1;
    	// Recursion steps back one row for each disabled row. For example, if dotNumber is 4 and
    	// row 3 is disabled, the call recurses from 3 and returns row 2 if that row is enabled. It
    	// returns null once the index drops below zero.
    	if (dotNumber < 0)
    		return null;
    	PageNode dot = chart.getItem(dotNumber);
    	if (!dot.enabled) {
    		// Try the previous one.
    		return findPreviousDot(chart, dotNumber);
    	}
    	return chart.getItem(dotNumber);
    }
    
	/** Find the next valid dot in the point list */
    private PageNode findNextDot(TabList chart, int dotNumber) {
    	// Note that dotNumber is the index of a chart row.
    	dotNumber += 1;
    	// This mirrors findPreviousDot and returns null once the index passes the last row of the
    	// chart.
    	if (dotNumber >= chart.size())
    		return null;
    	PageNode dot = chart.getItem(dotNumber);
    	if (!dot.enabled) {
    		// Try the next.
    		return findNextDot(chart, dotNumber);
    	}
    	return chart.getItem(dotNumber);
    }

    /** Initialize the labels used by this class. */
    private void updateLabels() {
    	// Page heading.
    	StringBuffer b = new StringBuffer();
    	// An empty title gets the generic resource text placed in front, and getTitle() is still
    	// appended after it.
    	if (drill.isTitleEmpty()) {
    		// Replace missing titles with generic text.
    		b.append(StringResources.getString("DrillBookPage.13"));
    	}
    	b.append(drill.getTitle());
    	this.firstLabel.setText(b.toString());
    	// Page title.
    	StringBuffer c = new StringBuffer(StringResources.getString("DrillBookPage.14"));
    	c.append(info.getName());
    	this.secondLabel.setText(c.toString());
    	// File Number.
    	StringBuffer d = new StringBuffer(StringResources.getString("DrillBookPage.15"));
    	// Use the adaptive labels to get it right.
    	PageNode dot = this.dots[1];   	
    	// The file number comes from the chart's own label formatting of the current dot's row
    	// position.
    	d.append(chart.formatLabel(chart.indexOf(dot), true));
    	this.firstValue.setText(d.toString());
    	// Page Number.
    	StringBuffer e = new StringBuffer(StringResources.getString("DrillBookPage.16"));
    	// The page number shows dot.index, which is separate from the dot's row position in the
    	// chart.
    	e.append(dot.index);
    	this.secondValue.setText(e.toString());
    }

	/** Update the title. */
    private void updateTitle() {
    	// These are the same four keys and defaults that configurePrinter reads.
    	String leftTerm = settings.getString("Printing", "LeftTerm", "Left");
    	String rightTerm = settings.getString("Printing", "RightTerm", "Right");
    	String topTerm = settings.getString("Printing", "TopTerm", "Visitor");
    	String bottomTerm = settings.getString("Printing", "BottomTerm", "Home");
    	String lr = leftTerm + '-' + rightTerm;
    	String tb = topTerm + '-' + bottomTerm;
    	// Pad the left-right terms to a fixed width.
    	int len = lr.length();
    	// Spaces are appended until lr is 66 characters long, which pushes tb to a fixed column.
    	// With the defaults, "Left-Right" is 10 characters, so 56 spaces are added; a string
    	// already 66 characters or longer is left as it is.
    	for (int count=len; count<66; count++)
    		lr += ' ';
    	StringBuffer b = new StringBuffer(StringResources.getString("DrillBookPage.29"));
    	b.append(lr);
    	b.append(tb);
    	titleLabel.setText(b.toString());
    }

	/** Configure the coordinate formatter */
	private void configurePrinter(CoordFormatter printer) {
    	// Direction words and coordinate precision all come from the "Printing" section; precision
    	// falls back to "quarter".
    	printer.setLabels(
    			settings.getString("Printing", "LeftTerm", "Left"),
    			settings.getString("Printing", "RightTerm", "Right"),
    			settings.getString("Printing", "TopTerm", "Visitor"),
    			settings.getString("Printing", "BottomTerm", "Home"));
    	printer.setPrecisionByName(settings.getString("Printing", "CoordResolution", "quarter"));
	}

    // Method to find previous non-disabled page within a drill
    private int previousDotNumber(Drill drill, PageNode dot) {
    	// Looks at the chart row before dot and clamps it at 0, recursing while that row is
    	// disabled; if row 0 is disabled it returns 0. For a dot at row 0 the clamp picks the dot
    	// itself, so with an index of 16 it returns 16.
    	TabList chart = drill.getPointTable();
    	int index = chart.indexOf(dot);
    	index -= 1;
    	index = Math.max(index, 0);
    	dot = chart.getItem(index);
    	if (!dot.enabled) {
    		if (index == 0)
    			return 0;
    		else
    			return previousDotNumber(drill, dot);
    	}
    	else {
    		return dot.index;
    	}	
    }
    
	/** Update the values for one drill book cell. */
	private void updateCell(GridScene scene, int cellIndex, Label lbl) {
		// cellIndex must be 0, 1 or 2, matching the fixed arrays.
		CoverInfoPanel cell = cells[cellIndex];
    	PageNode dot = dots[cellIndex];
    	if (dot == null) {
    		// A missing neighbour at the start or end of the chart hides its cell instead of
    		// showing empty values.
    		cell.setVisible(false);
    		return;
    	}
    	// A new formatter is made for each cell, tied to the given scene and configured from the
    	// printing settings.
    	CoordFormatter printer = new CoordFormatter(scene);
    	configurePrinter(printer);
    	// Looks up the performer for this label at the dot's index; the result may be null.
    	Performer ps = drill.getElement(lbl.getId(), dot.index);
    	// Icon
    	ImageIcon icon = icons[cellIndex];
    	// Dot label.
    	StringBuffer db = new StringBuffer(" ");
    	db.append(chart.formatLabel(chart.indexOf(dot), true));
    	String labelText = db.toString();
    	// Counts.
    	String counts = Integer.toString(dot.index - previousDotNumber(drill, dot));   	
    	// Beats.
    	String beats = Integer.toString(dot.index);
    	// Set default location data.
    	String longitude = StringResources.getString("DrillBookPage.46");
    	// When there is no performer, longitude shows the resource placeholder and latitude stays
    	// empty.
    	String latitude = new String();
    	// Replace with real data if possible.
    	if (ps != null) {
        	longitude = printer.formatLongitude(ps.position.x);
        	latitude = printer.formatLatitude(ps.position.y);
    	}
    	cell.setValues(icon, labelText, counts, beats, longitude, latitude);
    }
    
	/** Fill the cells array */
	public void updateCells(GridScene scene, Label label) {
		
		// Each cell is updated independently from its own entry in dots.
		updateCell(scene, 0, label);
		updateCell(scene, 1, label);
		updateCell(scene, 2, label);
	}
	
	/** Add the panel to the correct grid layout */
	public void addChartPanel(int index, ChartPanel panel) {
		
		// Index 0 fills the upper grid panel; every other index goes to the lower one.
		if (index==0)
			leftPanel.add(panel, BorderLayout.CENTER);
		else
			rightPanel.add(panel, BorderLayout.CENTER);
	}

	}
