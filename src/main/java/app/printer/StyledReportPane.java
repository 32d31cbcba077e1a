/*
 * Text pane that builds a report by appending strings at the end of a styled document under named
 * styles. The constructor picks one of two style sets. LARGE_MODE uses 11-point Dialog throughout,
 * and any other mode value uses 10- and 9-point sizes with Arial for coordinate lines. Both sets
 * define the same seven style names, so appendText callers can use either mode. Each set also
 * installs five left-aligned tab stops that place the columns of a coordinate line.
 */
package app.printer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class StyledReportPane extends JTextPane
{
    /**
     * Mode values for the constructor; any value other than LARGE_MODE selects the small styles.
     */
    static public int LARGE_MODE = 0;
    static public int SMALL_MODE = 1;

    static public String STYLE_PERFORMER = "PERFORMER";
    static public String STYLE_DRILL_TITLE = "DRILL_TITLE";
    static public String STYLE_COORD_HDR = "COORD_HDR";
    static public String STYLE_COORD_LINE = "COORD_LINE";
    /**
     * The LINE2 variants match their plain counterparts except for a light gray background; the
     * SET_REF variants add underlining.
     */
    static public String STYLE_COORD_LINE2 = "COORD_LINE2";
    static public String STYLE_COORD_LINE_SET_REF = "COORD_LINE_SET_REF";
    static public String STYLE_COORD_LINE2_SET_REF = "COORD_LINE2_SET_REF";

    /**
     * Built here and installed by the constructor before any styles are added, so every style name
     * lives in this document.
     */
    private StyledDocument document = new DefaultStyledDocument();
    private Color shadeColor = new Color(232,232,232);  // 0xe8

    public StyledReportPane(int mode)
    {
        super();

        // The document must be installed before configuring styles, because the tab setup reads
        // the pane's logical style from this document.
        this.setDocument(document);

        if (mode == LARGE_MODE)
            configureLargeStyles();
        else
            configureSmallStyles();
    }

    private void configureSmallStyles()
    {
        // Each style is created with no parent, so it carries only the attributes set on it here.
        Style ps = document.addStyle(STYLE_PERFORMER, null);
        StyleConstants.setBold(ps, true);
        StyleConstants.setFontFamily(ps, "Dialog");
        StyleConstants.setFontSize(ps, 10);

        Style ds = document.addStyle(STYLE_DRILL_TITLE, null);
        StyleConstants.setBold(ds, true);
        StyleConstants.setFontFamily(ds, "Dialog");
        StyleConstants.setFontSize(ds, 10);

        // coord style header
        Style cs = document.addStyle(STYLE_COORD_HDR, null);
        StyleConstants.setBold(cs, true);
        StyleConstants.setFontFamily(cs, "Dialog");
        StyleConstants.setFontSize(cs, 9);

        // coord line styles
        cs = document.addStyle(STYLE_COORD_LINE, null);
        StyleConstants.setBold(cs, false);
        StyleConstants.setFontFamily(cs, "Arial");
        StyleConstants.setFontSize(cs, 9);

        cs = document.addStyle(STYLE_COORD_LINE2, null);
        StyleConstants.setBold(cs, false);
        StyleConstants.setFontFamily(cs, "Arial");
        StyleConstants.setFontSize(cs, 9);
        StyleConstants.setBackground(cs, shadeColor);

        // coord line styles indicating set reference
        cs = document.addStyle(STYLE_COORD_LINE_SET_REF, null);
        StyleConstants.setBold(cs, false);
        StyleConstants.setUnderline(cs, true);
        StyleConstants.setFontFamily(cs, "Arial");
        StyleConstants.setFontSize(cs, 9);

        cs = document.addStyle(STYLE_COORD_LINE2_SET_REF, null);
        StyleConstants.setBold(cs, false);
        StyleConstants.setUnderline(cs, true);
        StyleConstants.setFontFamily(cs, "Arial");
        StyleConstants.setFontSize(cs, 9);
        StyleConstants.setBackground(cs, shadeColor);

        // Stops at x positions 75, 110, 120, 150 and 350; a tab in the text moves to the next one,
        // so the fifth field of a line starts at 350.
        List<TabStop> tabList = new ArrayList<TabStop>();
        tabList.add( new TabStop(75,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        tabList.add( new TabStop(110,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        tabList.add( new TabStop(120,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        tabList.add( new TabStop(150,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        tabList.add( new TabStop(350,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        TabStop[] tsa = tabList.toArray(new TabStop[0]);
        TabSet ts = new TabSet(tsa);
        // This changes the logical style of the caret's paragraph, which in the fresh, empty
        // document is the default style. Paragraphs appended later inherit it and keep these tab
        // stops.
        Style style = this.getLogicalStyle();
        StyleConstants.setTabSet(style,ts);
        this.setLogicalStyle(style);
    }

    private void configureLargeStyles()
    {
        Style ps = document.addStyle(STYLE_PERFORMER, null);
        StyleConstants.setBold(ps, true);
        StyleConstants.setFontFamily(ps, "Dialog");
        StyleConstants.setFontSize(ps, 11);

        Style ds = document.addStyle(STYLE_DRILL_TITLE, null);
        StyleConstants.setBold(ds, true);
        StyleConstants.setFontFamily(ds, "Dialog");
        StyleConstants.setFontSize(ds, 11);

        // coord style header
        Style cs = document.addStyle(STYLE_COORD_HDR, null);
        StyleConstants.setBold(cs, true);
        StyleConstants.setFontFamily(cs, "Dialog");
        StyleConstants.setFontSize(cs, 11);

        // coord line styles
        cs = document.addStyle(STYLE_COORD_LINE, null);
        StyleConstants.setBold(cs, false);
        StyleConstants.setFontFamily(cs, "Dialog");
        StyleConstants.setFontSize(cs, 11);

        cs = document.addStyle(STYLE_COORD_LINE2, null);
        StyleConstants.setBold(cs, false);
        StyleConstants.setFontFamily(cs, "Dialog");
        StyleConstants.setFontSize(cs, 11);
        StyleConstants.setBackground(cs, shadeColor);

        // coord line styles indicating set reference
        cs = document.addStyle(STYLE_COORD_LINE_SET_REF, null);
        StyleConstants.setBold(cs, false);
        StyleConstants.setUnderline(cs, true);
        StyleConstants.setFontFamily(cs, "Dialog");
        StyleConstants.setFontSize(cs, 11);

        cs = document.addStyle(STYLE_COORD_LINE2_SET_REF, null);
        StyleConstants.setBold(cs, false);
        StyleConstants.setUnderline(cs, true);
        StyleConstants.setFontFamily(cs, "Dialog");
        StyleConstants.setFontSize(cs, 11);
        StyleConstants.setBackground(cs, shadeColor);

        List<TabStop> tabList = new ArrayList<TabStop>();
        // Large mode starts its columns closer together, at 35, 60, 110, 120 and 325.
        tabList.add( new TabStop(35,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        tabList.add( new TabStop(60,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        tabList.add( new TabStop(110,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        tabList.add( new TabStop(120,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        tabList.add( new TabStop(325,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE) );
        TabStop[] tsa = tabList.toArray(new TabStop[0]);
        TabSet ts = new TabSet(tsa);
        Style style = this.getLogicalStyle();
        StyleConstants.setTabSet(style,ts);
        this.setLogicalStyle(style);
    }

    /**
     * Appends s at the current end of the document. With a null style, or a name that was never
     * added, the text goes in with no character attributes.
     */
    public void appendText(String s, String style)
    {
        try
        {
            if (style==null)
                document.insertString(document.getLength(), s, null);
            else
                document.insertString(document.getLength(), s, document.getStyle(style));
        }
        catch (BadLocationException e)
        {
        }
    }

    /**
     * Newlines carry no style, so a paragraph break takes only the surrounding paragraph's
     * attributes.
     */
    public void appendNewline()
    {
        appendText("\n",null);
    }
}
