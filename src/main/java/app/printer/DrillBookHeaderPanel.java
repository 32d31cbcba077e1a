/*
 * Builds the header block of a printed drill book page as a Swing panel. The layout has a title
 * and counts row on top, a caller-supplied content panel in the middle, and a detail area at the
 * bottom. The detail area holds the viewpoint, a word-wrapped description, a license label and a
 * horizontal strip of up to five text areas. The constructor builds the component tree once, and
 * the setters then only swap text. Call setFontSize before the addLine methods, because each
 * addLine call applies the current size at that moment.
 */
package app.printer;

import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DrillBookHeaderPanel extends JPanel
{
    private BorderLayout headerLayout = new BorderLayout();
    private JPanel titlePanel = new JPanel();
    private ScaledLabel titleLabel = new ScaledLabel();
    private BorderLayout titleLayout = new BorderLayout();
    private ScaledLabel countsLabel = new ScaledLabel();
    private JPanel detailPanel = new JPanel();
    private ScaledLabel viewpointLabel = new ScaledLabel();
    private ScaledLabel licenseLabel = new ScaledLabel();
    private BorderLayout detailLayout = new BorderLayout();
    private PaddedTextArea descriptionArea = new PaddedTextArea();
    /**
     * Center region of the header; addContent stacks callers' panels here under its default
     * FlowLayout.
     */
    private JPanel contentPanel = new JPanel();
    /**
     * Empty border with 5 pixels on the right only, so the license label at the detail panel's
     * east edge does not touch the page edge.
     */
    private Border contentBorder = BorderFactory.createEmptyBorder(0,0,0,5);

    /**
     * Scratch counter shared by all five addLine methods; each resets it before counting, so it
     * only holds the count from the most recent call.
     */
    private int newlineCount=0;

    private final PaddedTextArea line1Area = new PaddedTextArea();
    private final PaddedTextArea line2Area = new PaddedTextArea();
    private final PaddedTextArea line3Area = new PaddedTextArea();
    private final PaddedTextArea line4Area = new PaddedTextArea();
    private final PaddedTextArea line5Area = new PaddedTextArea();

    /**
     * Horizontal strip at the bottom of the detail panel that receives the line areas in the order
     * the addLine methods are called.
     */
    private JPanel linesPanel = new JPanel();

    /**
     * Only the addLine methods read this; the fonts fixed in initLayout ignore it.
     */
    private int fontSize=10; // set before the addLine methods

    public DrillBookHeaderPanel()
    {
        super();

        // If layout setup throws, the stack trace is printed and the panel is still returned,
        // possibly only partly assembled.
        try
        {
            this.initLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    public void addContent(PrintGridPanel c)
    {
        contentPanel.add(c);
    }

    public void addContent(JPanel c)
    {
        contentPanel.add(c);
    }

    public void setTitle(String s)
    {
        // Two trailing spaces keep the bold title from running into the right-aligned counts label
        // beside it in the same row.
        titleLabel.setText(s + "  ");
    }

    public void setCounts(String s)
    {
        countsLabel.setText(s + ' ');
    }

    public void setViewpoint(String s)
    {
        viewpointLabel.setText(s + ' ');
    }

    public void setDescription(String s)
    {
        StringBuffer buffer = new StringBuffer(s);
        // Walks backwards so each inserted space shifts only characters already visited; for
        // "a\nb" the result is "a \nb".
        for (int i = buffer.length()-1; i >=0; i--)
        {
            if (buffer.charAt(i)=='\n')
                buffer.insert(i,' ');
        }

        descriptionArea.setText(buffer.toString());
    }

    /**
     * Shows s in the first line area, cut just before its ninth newline so at most nine lines
     * remain. With no ninth newline, truncPoint stays 10000 and caps the text at that many
     * characters. Calling it again re-adds the same area; Swing removes a component from its old
     * parent first, so the area moves to the end of the strip.
     */
    public void addLine1(String s)
    {
        StringBuffer buffer = new StringBuffer(s);
        newlineCount=0;
        int truncPoint=10000;


        for (int i=0; i < buffer.length(); i++)
        {
            if (buffer.charAt(i)=='\n')
            {
                newlineCount++;
                if ((newlineCount==9) && (i!=0))
                    truncPoint=i;
            }
        }

        // Example: with ten lines "L1\n…\nL10", the ninth newline ends L9, so the substring keeps
        // L1 through L9.
        line1Area.setText(buffer.toString().substring(0,Math.min(buffer.length(),truncPoint)));
        line1Area.setFont( new Font("Dialog", Font.PLAIN, fontSize));
        linesPanel.add(line1Area);
    }

    /**
     * Same truncation and font handling as addLine1, applied to the second area.
     */
    public void addLine2(String s)
    {
        StringBuffer buffer = new StringBuffer(s);
        newlineCount=0;
        int truncPoint=10000;

        for (int i=0; i < buffer.length(); i++)
        {
            if (buffer.charAt(i)=='\n')
            {
                newlineCount++;
                if ((newlineCount==9) && (i!=0))
                    truncPoint=i;
            }
        }

        line2Area.setText(buffer.toString().substring(0,Math.min(buffer.length(),truncPoint)));
        line2Area.setFont( new Font("Dialog", Font.PLAIN, fontSize));
        linesPanel.add(line2Area);
    }

    /**
     * Same truncation and font handling as addLine1, applied to the third area.
     */
    public void addLine3(String s)
    {
        StringBuffer buffer = new StringBuffer(s);
        newlineCount=0;
        int truncPoint=10000;

        for (int i=0; i < buffer.length(); i++)
        {
            if (buffer.charAt(i)=='\n')
            {
                newlineCount++;
                if ((newlineCount==9) && (i!=0))
                    truncPoint=i;
            }
        }

        line3Area.setText(buffer.toString().substring(0,Math.min(buffer.length(),truncPoint)));
        line3Area.setFont( new Font("Dialog", Font.PLAIN, fontSize));
        linesPanel.add(line3Area);
    }

    /**
     * Same truncation and font handling as addLine1, applied to the fourth area.
     */
    public void addLine4(String s)
    {
        StringBuffer buffer = new StringBuffer(s);
        newlineCount=0;
        int truncPoint=10000;

        for (int i=0; i < buffer.length(); i++)
        {
            if (buffer.charAt(i)=='\n')
            {
                newlineCount++;
                if ((newlineCount==9) && (i!=0))
                    truncPoint=i;
            }
        }

        line4Area.setText(buffer.toString().substring(0,Math.min(buffer.length(),truncPoint)));
        line4Area.setFont( new Font("Dialog", Font.PLAIN, fontSize));
        linesPanel.add(line4Area);
    }

    /**
     * Same truncation and font handling as addLine1, applied to the fifth area; the font set here
     * replaces the 18-point font set in initLayout.
     */
    public void addLine5(String s)
    {
        StringBuffer buffer = new StringBuffer(s);
        newlineCount=0;
        int truncPoint=10000;

        for (int i=0; i < buffer.length(); i++)
        {
            if (buffer.charAt(i)=='\n')
            {
                newlineCount++;
                if ((newlineCount==9) && (i!=0))
                    truncPoint=i;
            }
        }

        line5Area.setText(buffer.toString().substring(0,Math.min(buffer.length(),truncPoint)));
        line5Area.setFont( new Font("Dialog", Font.PLAIN, fontSize));
        linesPanel.add(line5Area);
    }

    public void setLicense( String text )
    {
        licenseLabel.setText(text);
    }

    /**
     * Sets fixed fonts, colors and sizes and wires the tree. The panel's NORTH region gets the
     * title row with the title in the center and the counts on the east. The CENTER region holds
     * the content, and the SOUTH region gets the detail panel.
     */
    void initLayout()
    {
        this.licenseLabel.setBorder(null);
        this.setLayout(headerLayout);

        titleLabel.setBackground(Color.white);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
        titleLabel.setForeground(Color.black);
        titleLabel.setPreferredSize(new Dimension(800, 26));
        titleLabel.setText("Title Here");

        titlePanel.setLayout(titleLayout);
        countsLabel.setBackground(Color.white);
        countsLabel.setFont(new Font("Dialog", Font.BOLD, 18));
        countsLabel.setForeground(Color.black);
        countsLabel.setPreferredSize(new Dimension(500, 26));
        countsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countsLabel.setText("Counts Here");

        viewpointLabel.setFont(new Font("Dialog", Font.PLAIN, 14));
        viewpointLabel.setHorizontalAlignment(SwingConstants.CENTER);
        viewpointLabel.setBackground(Color.white);
        viewpointLabel.setForeground(Color.black);
        viewpointLabel.setText("Viewpoint Here");

        licenseLabel.setBackground(Color.white);
        licenseLabel.setForeground(Color.black);
        licenseLabel.setPreferredSize(new Dimension(700, 24));
        licenseLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        licenseLabel.setFont(new java.awt.Font("arial", Font.PLAIN, 14));
        licenseLabel.setText("License");

        detailPanel.setLayout(detailLayout);

        // X_AXIS places each added line area side by side rather than stacked.
        linesPanel.setLayout(new BoxLayout(linesPanel,BoxLayout.X_AXIS));
        linesPanel.setOpaque(false);
        descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 14));
        descriptionArea.setBorder(null);
        descriptionArea.setMargin(new Insets(5,5,5,5));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        line5Area.setFont(new Font("Dialog", Font.PLAIN, 18));
        // Two columns only sets the area's preferred width; line wrapping by word lets longer text
        // flow onto more rows.
        line5Area.setColumns(2);
        line5Area.setBorder(null);
        line5Area.setMargin(new Insets(5,5,5,5));
        line5Area.setLineWrap(true);
        line5Area.setWrapStyleWord(true);

        detailPanel.setBackground(Color.white);
        detailPanel.setBorder(this.contentBorder);
        contentPanel.setBackground(Color.white);
        titlePanel.setBackground(Color.white);

        // Inside the detail panel the viewpoint goes north, the license east, the description in
        // the center and the line strip south.
        titlePanel.add(countsLabel,BorderLayout.EAST);
        this.add(detailPanel, BorderLayout.SOUTH);
        detailPanel.add(viewpointLabel,BorderLayout.NORTH);
        detailPanel.add(licenseLabel,BorderLayout.EAST);

        this.add(contentPanel,BorderLayout.CENTER); // grid
        titlePanel.add(titleLabel,BorderLayout.CENTER);

        detailPanel.add(descriptionArea,BorderLayout.CENTER);
        detailPanel.add(linesPanel,BorderLayout.SOUTH);
        this.add(titlePanel, BorderLayout.NORTH);
    }

}
