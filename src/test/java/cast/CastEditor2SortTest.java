/*
 * Tests the sort options of CastEditor2's cast table and that the chosen sort is saved to the
 * printing settings and used by the next editor. A drill with three cast labels goes into a
 * fixture whose figures path is the temp folder, and the order is read from the table's first
 * column.
 */
package cast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Method;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.AppPaths;
import app.drill.Drill;
import app.drill.Label;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import app.widgets.AntialiasedRadioButton;
import printing.PrintJob;

class CastEditor2SortTest {

    @TempDir
    File dir;

    /**
     * Joins the first column of every row with commas, for example Zoe,Adam,Mia under the id sort.
     */
    private String names(CastEditor2 editor) throws Exception {
        TableModel model = (TableModel) TestApp.get(editor, "castModel");
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < model.getRowCount(); row++)
            sb.append(row == 0 ? "" : ",").append(model.getValueAt(row, 0));
        return sb.toString();
    }

    private void pick(CastEditor2 editor, String radio) throws Exception {
        // Passes the radio button read from the editor's named field to selectSortRadio.
        editor.selectSortRadio((AntialiasedRadioButton) TestApp.get(editor, radio));
    }

    @Test
    void castIsSortedAndTheSortIsRemembered() throws Exception {
        Drill drill = new Drill();
        drill.reset(2, new GridModel());
        drill.getCastList().addLabel(new Label((short) 1, "B2", "Zoe"));
        drill.getCastList().addLabel(new Label((short) 2, "A1", "Adam"));
        drill.getCastList().addLabel(new Label((short) 3, "C3", "Mia"));
        TestApp fixture = new TestApp(dir, drill);
        final String folder = dir.getPath() + File.separator;
        // Only getFiguresPath is overridden, and it returns the temp folder with a trailing
        // separator.
        TestApp.set(fixture.app, "appPaths", new AppPaths() {
            @Override
            public String getFiguresPath() {
                return folder;
            }
        });
        TestApp.set(fixture.app, "printJob", new PrintJob(null));
        // The sort starts as id, so the rows come in id order 1, 2, 3, which gives Zoe, Adam, Mia.
        // Blank cast members are not skipped.
        fixture.app.getAppSettings().setPrintingString("CastSort", "id");
        fixture.app.getAppSettings().setPrintingBool("SkipBlankCastMembers", false);

        CastEditor2 editor = new CastEditor2(fixture.app, drill, new StageView(drill, new EventBus()));
        assertEquals("Zoe,Adam,Mia", names(editor));
        pick(editor, "sortByNameRadio");
        assertEquals("Adam,Mia,Zoe", names(editor));
        pick(editor, "sortByLabelRadio");
        // The label order A1, B2, C3 gives Adam, Zoe, Mia.
        assertEquals("Adam,Zoe,Mia", names(editor));

        // Remembered options: the next editor opens with the label sort.
        Method save = CastEditor2.class.getDeclaredMethod("saveSettings");
        // saveSettings is called through reflection with setAccessible.
        save.setAccessible(true);
        save.invoke(editor);
        // The label sort is stored as label.symbol.name, and the reopened editor reads it back to
        // give the same order.
        assertEquals("label.symbol.name", fixture.app.getAppSettings().getPrintingString("CastSort", null));
        CastEditor2 reopened = new CastEditor2(fixture.app, drill, new StageView(drill, new EventBus()));
        assertEquals("Adam,Zoe,Mia", names(reopened));
    }
}
