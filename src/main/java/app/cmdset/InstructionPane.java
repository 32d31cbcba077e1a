package app.cmdset;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import app.printer.StyledReportPane;

/**
 * Text of one performer's printed instructions: the report styles of StyledReportPane with tab
 * stops for the four instruction columns (set, caption, label, notes).
 */
class InstructionPane extends StyledReportPane {
   /** Column widths in points; together the printable width of a page. */
   private static final int[] WIDTHS = { 60, 150, 150, 170 };

   InstructionPane(int mode) {
      super(mode);
      List<TabStop> stops = new ArrayList<TabStop>();
      int x = 0;
      // Stops fall at the running sums of every width but the last: 60, 210 and 360 points. The
      // last column runs on to the page edge.
      for (int i = 0; i < WIDTHS.length - 1; i++) {
         x += WIDTHS[i];
         stops.add(new TabStop(x, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE));
      }
      // The tab set goes into the logical style so that text appended later picks up these stops.
      Style style = getLogicalStyle();
      StyleConstants.setTabSet(style, new TabSet(stops.toArray(new TabStop[0])));
      setLogicalStyle(style);
   }

   void append(String text, String style) {
      appendText(text, style);
   }

   void newLine() {
      appendNewline();
   }

   /** Width of an instruction column, less a small gap, for wrapping its text. */
   int getColumnWidth(int column) {
      // For example, column 1 gives 150 - 6 = 144 points. An index outside 0..3 throws.
      return WIDTHS[column] - 6;
   }
}
