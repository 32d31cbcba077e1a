/*
 * Saves a production sheet table to a text file through ProductionFiler and opens it back into the
 * drill's point table. Each filer gets its mode through the private setMode (2 to save and 1 to
 * open, as these tests use them) and a name typed into its name field before onOk. The tests check
 * the header and row format, the tab or comma separator and its stored choice, that a declined
 * overwrite keeps the file, and that opening a missing sheet leaves the table as it was.
 */
package app.mideTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.drill.PageNode;
import app.drill.TabList;
import app.filedialog.TestApp;
import app.view.GridModel;

class ProductionFilerTest {

    @TempDir
    File dir;

    Drill drill;
    TestApp fixture;

    /**
     * Each test gets a fresh 12-page drill. The recent "ProductionSheets" path makes the filer
     * save and open in the temporary folder, as dir/<name>.txt.
     */
    @BeforeEach
    void setUp() throws Exception {
        drill = new Drill();
        drill.reset(12, new GridModel());
        fixture = new TestApp(dir, drill);
        fixture.app.getAppSettings().setRecentPath("ProductionSheets", dir.getPath() + File.separator);
    }

    /** The sheet table as CheckPanel shows it: show, subset, count, tab, measures, title, notes 1-5. */
    private JTable sheet() {
        // The table has eleven columns; the file leaves out the show and tab columns, so each line
        // holds nine fields.
        DefaultTableModel model = new DefaultTableModel(0, 11);
        model.addRow(new Object[] { true, false, 3, "", "1-4", "Opener", "Flags up\nhold", "", "", "", "" });
        model.addRow(new Object[] { true, true, 9, "", "5-8", "Ballad", "", "", "", "", "last" });
        return new JTable(model);
    }

    /**
     * setMode is private, so reflection calls it; onOk gets a null event.
     */
    private void run(ProductionFiler filer, int mode, String name) throws Exception {
        Method setMode = ProductionFiler.class.getDeclaredMethod("setMode", int.class);
        setMode.setAccessible(true);
        setMode.invoke(filer, mode);
        ((JTextField) TestApp.get(filer, "nameField")).setText(name);
        filer.onOk(null);
    }

    @Test
    void sheetIsSavedAndReadBack() throws Exception {
        run(new ProductionFiler(fixture.app, sheet(), drill), 2, "show");
        File file = new File(dir, "show.txt");
        List<String> lines = Files.readAllLines(file.toPath(), Charset.defaultCharset());
        assertEquals("Count\tSubset\tMeasures\tTitle\tNote1\tNote2\tNote3\tNote4\tNote5", lines.get(0));
        // A line break inside a cell is stored as '|', so each row stays on one line.
        assertEquals("3\t\t1-4\tOpener\tFlags up|hold\t\t\t\t", lines.get(1));

        run(new ProductionFiler(fixture.app, null, drill), 1, "show");
        TabList tabs = drill.getPointTable();
        assertEquals(2, tabs.size());
        PageNode first = tabs.getItem(0);
        assertEquals(3, first.index);
        // An empty subset field reads back as false, and the x written for a checked subset reads
        // back as true.
        assertFalse(first.subset);
        assertEquals("Opener", first.title);
        assertEquals("Flags up\nhold", first.line1);
        PageNode second = tabs.getItem(1);
        assertEquals(9, second.index);
        assertTrue(second.subset);
        // The measures column, 5-8, comes back as the item's prefix.
        assertEquals("5-8", second.prefix);
        assertEquals("last", second.line5);
    }

    @Test
    void commaChoiceSeparatesFieldsWithCommas() throws Exception {
        ProductionFiler saver = new ProductionFiler(fixture.app, sheet(), drill);
        saver.separatorCombo.setSelectedIndex(1);
        run(saver, 2, "comma");
        List<String> lines = Files.readAllLines(new File(dir, "comma.txt").toPath(), Charset.defaultCharset());
        assertEquals("Count,Subset,Measures,Title,Note1,Note2,Note3,Note4,Note5", lines.get(0));
        assertEquals("9,x,5-8,Ballad,,,,,last", lines.get(2));
        // The choice is remembered for the next sheet dialog.
        assertEquals("COMMA", fixture.app.getAppSettings().getDisplayString("ExportFieldSeparator", "TAB"));
    }

    @Test
    void closingTheOverwriteQuestionKeepsTheSavedSheet() throws Exception {
        run(new ProductionFiler(fixture.app, sheet(), drill), 2, "show");
        JTable other = new JTable(new DefaultTableModel(0, 11));
        // the fixture closes the "replace it?" box with its close button
        run(new ProductionFiler(fixture.app, other, drill), 2, "show");
        // The header plus the two rows of the first save remain, so the empty table was not
        // written.
        assertEquals(3, Files.readAllLines(new File(dir, "show.txt").toPath(), Charset.defaultCharset()).size());
    }

    @Test
    void openingAMissingSheetKeepsTheTable() throws Exception {
        run(new ProductionFiler(fixture.app, sheet(), drill), 2, "show");
        run(new ProductionFiler(fixture.app, null, drill), 1, "show");
        run(new ProductionFiler(fixture.app, null, drill), 1, "gone");
        // The two items from the earlier open stay in place.
        assertEquals(2, drill.getPointTable().size());
    }
}
