package renvelix;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.widgets.ScaledLabel;

import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A DrillBookCoverPanel contains the cover page for a single Drill Book.
 * </p>
 * The cover page has two sections. The upper section holds the title, 
 * subtitle, book name, symbol, section label and note lines. The lower 
 * section holds the picture, the print date and the footer.
 */
public class DrillBookCoverPanel extends JPanel {
	/**
	 * These components are created once and reused. layoutPage adds them to this panel, so it must
	 * run only once per instance.
	 */
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final JPanel linesPanel = new JPanel();
	private final AlignedFlowLayout linesLayout = new AlignedFlowLayout();
	private final BorderLayout pageLayout = new BorderLayout();
	private final ScaledLabel bookNameLabel = new ScaledLabel();
	private final ScaledLabel subtitleLabel = new ScaledLabel();
	private final Border linesBorder = BorderFactory.createEmptyBorder(20, 0, 0, 0);
	private final JPanel bottomPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
	private final ScaledLabel footerLabel = new ScaledLabel();
	private final ScaledLabel printDateLabel = new ScaledLabel();
	private final JPanel footerPanel = new JPanel();
	private final JPanel imagePanel = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final AlignedFlowLayout footerLayout = new AlignedFlowLayout();
	private final ScaledLabel backgroundLabel = new ScaledLabel();
	private final AlignedFlowLayout imageLayout = new AlignedFlowLayout();
	private final GridLayout gridLayout = new GridLayout();
	private final JLabel symbolLabel = new JLabel();
	private final JPanel symbolPanel = new JPanel();
	private final JLabel sectionTextLabel = new JLabel();
	private ImageIcon backgroundIcon;
	private CastListFile owner;
	private String bookName;
	private String sectionLabel;
	private char symbol;
	//***********************************************************************************
	/**
	 * Builds the cover page.
	 *<p>
	 *@param app the application window, used to locate the picture
	 *@param owner supplies the title and the note lines
	 *@param bookName the name of the drill book
	 *@param symbolFont the font used for the symbol
	 *@param symbol the symbol shown on the cover
	 *@param sectionLabel the label shown next to the symbol
	 *@param portrait true stacks the two sections vertically, false places them side by side
	 */
	public DrillBookCoverPanel(AppWindow app,CastListFile owner,String bookName,Font symbolFont,
			char symbol,String sectionLabel,boolean portrait){
		// Any failure while building, such as a missing picture resource, is only printed. The
		// panel is then left partly built and possibly empty.
		try {
			this.owner = owner;
			this.bookName = bookName;
			this.symbol = symbol;
			this.sectionLabel = sectionLabel;
			// The picture is loaded before initComponents because initComponents sets it on
			// backgroundLabel.
			backgroundIcon = new ImageIcon(app.getAppPaths().getResource("pyware.whiteback.smallest.png"));
			initComponents();
			// The caller's symbol font is set after initComponents so it replaces the default font
			// set there.
			symbolLabel.setFont(symbolFont);
			layoutPage(portrait);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}//end constructor
	//********************************************************************************
	/**
	 * Sets up the fixed components of both sections.
	 */
	private void initComponents() {
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Placeholder title; layoutPage replaces it with the owner's title.
		titleLabel.setText(StringResources.getString("DrillBookCoverSheet.2"));
		linesPanel.setLayout(linesLayout);
		bookNameLabel.setFont(new Font("Dialog", Font.BOLD, 18));
		bookNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bookNameLabel.setText("name");
		subtitleLabel.setFont(new Font("Dialog", Font.PLAIN, 14));
		subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		subtitleLabel.setText(StringResources.getString("DrillBookCoverSheet.6"));
		setOpaque(true);
		// The fixed 720 by 540 size gives a 4:3 page, independent of content.
		setPreferredSize(new Dimension(720, 540));
		linesPanel.setBorder(linesBorder);
		linesPanel.setOpaque(false);
		centerPanel.setLayout(centerLayout);
		// Centres the flow; the image panel uses the same alignment.
		centerLayout.setAlignment(FlowLayout.CENTER);
		footerLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
		footerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		footerLabel.setText(StringResources.getString("DrillBookCoverSheet.8"));
		bottomPanel.setLayout(bottomLayout);
		printDateLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
		printDateLabel.setHorizontalAlignment(SwingConstants.CENTER);
		printDateLabel.setText("print date");
		footerPanel.setLayout(footerLayout);
		backgroundLabel.setHorizontalAlignment(SwingConstants.CENTER);
		backgroundLabel.setText("");
		backgroundLabel.setIcon(backgroundIcon);
		imagePanel.setLayout(imageLayout);
		imageLayout.setAlignment(FlowLayout.CENTER);
		centerPanel.setOpaque(false);
		bottomPanel.setOpaque(false);
		footerPanel.setOpaque(false);
		imagePanel.setOpaque(false);
		gridLayout.setColumns(2);
		// The 80-pixel gap separates the two sections when they sit side by side in landscape.
		gridLayout.setHgap(80);
		centerPanel.add(titleLabel);
		centerPanel.add(subtitleLabel);
		centerPanel.add(bookNameLabel);
		centerPanel.add(symbolPanel);
		// The order added here is the top-to-bottom order of the upper section.
		centerPanel.add(linesPanel);
		symbolPanel.add(symbolLabel);
		symbolLabel.setHorizontalAlignment(SwingConstants.CENTER);		
		symbolLabel.setFont(new Font("", Font.BOLD, 18));
		symbolLabel.setText("<symbol>");
		symbolPanel.add(sectionTextLabel);
		sectionTextLabel.setFont(new Font("", Font.BOLD, 18));
		sectionTextLabel.setText("<label>");
		footerPanel.add(printDateLabel);
		footerPanel.add(footerLabel);
		bottomPanel.add(footerPanel, BorderLayout.SOUTH);
		bottomPanel.add(imagePanel, BorderLayout.CENTER);
		imagePanel.add(backgroundLabel);
	}
	//****************************************************************
	private void addLine(String text){
		ScaledLabel label = new ScaledLabel();
		label.setFont(new Font("Dialog", Font.PLAIN, 14));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setText(text);
		linesPanel.add(label);
	}//end addLine
	//******************************************************************
	/**
	 * Fills in the print date, title, note lines, book name, symbol and section 
	 * label, then lays out the page. Each note line is added 
	 * as its own label.
	 */
	private void layoutPage(boolean portrait){
		// The date uses the default locale's medium style and is taken at build time, not at print
		// time.
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		String printDate = StringResources.getString("DrillBookCoverSheet.13") + 
		    dateFormat.format(new Date(System.currentTimeMillis()));
		printDateLabel.setText(printDate);
		titleLabel.setText(owner.getTitle());
		String notes = owner.getNotes();
		int index1 = 0;
		// Each newline ends a line, and trailing text without a final newline becomes the last
		// line. For example, "a\nb\nc" yields lines "a", "b" and "c". Empty notes add
		// nothing, and a blank line adds an empty label. Null notes throw, which the constructor
		// catches.
		int index2 = notes.indexOf('\n');
		while(index2 != -1){
			String line = notes.substring(index1,index2);
			index1 = index2 + 1;
			index2 = notes.indexOf('\n',index1);
			addLine(line);
		}//end while loop
		if(index1 < notes.length()) {
			addLine(notes.substring(index1));
		}
		bookNameLabel.setText(bookName);
		// Concatenating with an empty string turns the char into a one-character String.
		symbolLabel.setText(symbol + "");
		// Two leading spaces separate the section label from the symbol.
		sectionTextLabel.setText("  " + sectionLabel);
		// Portrait puts the upper section in the centre and the picture and footer at the bottom.
		// Landscape puts them in the two grid columns, left then right.
		if(portrait) {
			setLayout(pageLayout);	
			add(centerPanel, BorderLayout.CENTER);
			add(bottomPanel, BorderLayout.SOUTH);
		} else {
			setLayout(gridLayout);
			add(centerPanel);
			add(bottomPanel);
		}
	}//end layoutPage
	//*******************************************************************
}//end DrillBookCoverPanel class
