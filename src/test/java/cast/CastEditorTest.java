/*
 * Tests the cast editor, the cast importer, the symbol map dialog and the real view map editor
 * against a drill whose cast is Ann as 1 and Ben as 2. setUp gives the fixture's app a figures
 * path in the temp folder, a print job and an undo manager on the same drill and stage, so the
 * .fig files that the tests write there are the ones the dialogs read. Edits go through each
 * dialog's table model and buttons, and the results are read from the drill, the stage labels or
 * the .fig files.
 */
package cast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.core.AppPaths;
import app.drill.Drill;
import app.drill.Label;
import app.drill.Performer;
import app.filedialog.DialogAnswer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import printing.PrintController;
import printing.PrintJob;
import printing.PrintJobType;
import undo.UndoManager;

/** The detailed cast editor as Insert > Cast Editor and the batch print open it. */
class CastEditorTest {

    @TempDir
    File dir;

    Drill drill;
    TestApp fixture;
    StageView stage;

    @BeforeEach
    void setUp() throws Exception {
        drill = new Drill();
        drill.reset(2, new GridModel());
        drill.getCastList().addLabel(new Label((short) 1, "A1", "Ann"));
        drill.getCastList().addLabel(new Label((short) 2, "B2", "Ben"));
        fixture = new TestApp(dir, drill);
        final String folder = dir.getPath() + File.separator;
        TestApp.set(fixture.app, "appPaths", new AppPaths() {
            @Override
            public String getFiguresPath() {
                return folder;
            }
        });
        TestApp.set(fixture.app, "printJob", new PrintJob(null));
        stage = new StageView(drill, new EventBus());
        // This undo manager is given a null event bus.
        TestApp.set(fixture.app, "undoManager", new UndoManager(fixture.app, drill, stage, null));
    }

    /**
     * Reads a button from the named field and clicks it on the event thread, waiting until the
     * click has been handled.
     */
    private static void click(Object owner, String name) throws Exception {
        AbstractButton button = (AbstractButton) TestApp.get(owner, name);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    @Test
    void editedNameIsStoredInTheDrillWhenTheUserSavesOnClose() throws Exception {
        CastEditor editor = new CastEditor(fixture.app, drill, fixture.view, stage, null);
        TableModel model = (TableModel) TestApp.get(editor, "castModel");
        // The name is typed with spaces around it. The drill still holds Ann until the close
        // question is answered, and the stored name is Zoe without the spaces.
        model.setValueAt(" Zoe ", 0, 0);
        assertEquals("Ann", drill.getCastList().findLabel((short) 1).getName());
        // "Close" asks whether to save the changes; Yes stores them in the drill.
        DialogAnswer.yes(() -> ((AbstractButton) TestApp.get(editor, "closeButton")).doClick());
        assertEquals("Zoe", drill.getCastList().findLabel((short) 1).getName());
    }

    @Test
    void batchPdfJobWritesCastPdfIntoTheOutputFolder() throws Exception {
        // Only the job type, the output folder and a step3Listener that does nothing are set on
        // this print session.
        PrintController session = TestApp.allocate(PrintController.class);
        TestApp.set(session, "jobType", PrintJobType.PDF);
        TestApp.set(session, "outputPath", dir.getPath() + File.separator);
        session.step3Listener = e -> { };
        CastEditor editor = new CastEditor(fixture.app, drill, fixture.view, stage, session);
        // The batch job clicks the PDF button as soon as the editor opens.
        click(editor, "pdfButton");
        // Cast.pdf in the output folder must exist with a length above zero.
        File pdf = new File(dir, "Cast.pdf");
        assertTrue(pdf.length() > 0);
    }

    @Test
    void importByNumberMatchesStagePerformersAndKeepsUnsavedEditsOfOtherRows() throws Exception {
        // performer 3 was made on the stage, so the drill's cast has no entry for it
        Performer made = new Performer(new Vector2(0, 0), new EventBus());
        made.setPerformerId(drill.getPage(0), (short) 3);
        drill.getPage(0).addElement2(made);
        CastEditor editor = new CastEditor(fixture.app, drill, fixture.view, stage, null);
        // a name typed for performer 1 and not yet saved
        ((TableModel) TestApp.get(editor, "castModel")).setValueAt(" Zed ", stage.getLabels().indexOf(stage.findLabel((short) 1)), 0);
        Drill other = new Drill();
        other.reset(2, new GridModel());
        // The source drill has entries for 2 and 3 only. Bea replaces Ben on 2, Cy fills in the
        // performer that exists only on the stage, and 1 has nothing to import.
        other.getCastList().addLabel(new Label((short) 2, "Z9", "Bea"));
        other.getCastList().addLabel(new Label((short) 3, "C3", "Cy"));
        CastImporter importer = new CastImporter(fixture.view, drill, fixture.app, stage);
        // Browse has loaded the other drill; Import then runs the chosen mode.
        TestApp.set(importer, "importDrill", other);
        // onImport is called with a null event on the event thread.
        SwingUtilities.invokeAndWait(() -> importer.onImport(null));
        assertEquals("Bea", stage.findLabel((short) 2).getName());
        assertEquals("Cy", stage.findLabel((short) 3).getName());
        // Only names are copied by default; the label stays.
        assertEquals("B2", stage.findLabel((short) 2).getLabel());
        // The unsaved edit on performer 1's row survives the import as Zed, without its spaces.
        assertEquals("Zed", stage.findLabel((short) 1).getName());
    }

    @Test
    void symbolMapApplyStoresTheSymbolsOfEachFigurineAndKeepsItsName() throws Exception {
        File drum = new File(dir, "Drum.fig");
        // The figurine starts with X as its only listed symbol.
        java.nio.file.Files.write(drum.toPath(), "[Figurine]\nName=Drum\nSymbols=X\n".getBytes());
        SymbolMapDialog dialog = new SymbolMapDialog(fixture.app, drill);
        // D is mapped to Drum in the table's figurine column
        mapAndApply(dialog, 'D', "Drum");
        config.IniFile fig = new config.IniFile(drum.getPath());
        assertEquals("Drum", fig.getString("Figurine", "Name", null));
        // Mapping D puts it in front of the existing X, giving DX, and the Name line is left as it
        // was.
        assertEquals("DX", fig.getString("Figurine", "Symbols", null));
    }

    @Test
    void symbolMapApplyClearsTheSymbolsOfAFigurineNoRowNames() throws Exception {
        File drum = new File(dir, "Drum.fig");
        java.nio.file.Files.write(drum.toPath(), "[Figurine]\nName=Drum\nSymbols=X\n".getBytes());
        SymbolMapDialog dialog = new SymbolMapDialog(fixture.app, drill);
        // X, the figurine's only symbol, is set back to "(none)"
        mapAndApply(dialog, 'X', app.core.StringResources.getString("cast.SymbolMapEditor.29"));
        // The Symbols key stays in the file with an empty value; a missing key would return the
        // null default instead.
        assertEquals("", new config.IniFile(drum.getPath()).getString("Figurine", "Symbols", null));
    }

    @Test
    void realViewMapLoadsTheRowsWhenAFigurineListsASymbolAbove127() throws Exception {
        // The file is written as UTF-8, so é takes two bytes, yet the row for D must still be
        // loaded.
        java.nio.file.Files.write(new File(dir, "Drum.fig").toPath(),
                "[Figurine]\nName=Drum\nSymbols=D\u00e9\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        app.realview.RealViewDialog realView = TestApp.allocate(app.realview.RealViewDialog.class);
        TestApp.set(realView, "renderPanel", new app.camera.AppConfig());
        TestApp.set(fixture.view, "infoView", realView);
        RealViewMapEditor editor = new RealViewMapEditor(fixture.app, fixture.view, drill);
        String figurine = null;
        // Scans the editor's rows for symbol D and keeps that row's figurine. figurine stays null
        // if no row has D.
        for (Object row : editor.rows)
            if (((FigurineEntry) row).symbol == 'D')
                figurine = ((FigurineEntry) row).figurine;
        assertEquals("Drum", figurine);
    }

    /** Sets the figurine column of the symbol's row, ticks the figurine box and applies. */
    private static void mapAndApply(SymbolMapDialog dialog, char symbol, String figurine) throws Exception {
        // Sets column 2 only on rows whose symbol matches, then ticks the figurine box and clicks
        // Apply on the event thread. If no row matches, nothing is set but Apply still runs.
        for (int row = 0; row < dialog.entries.size(); row++)
            if (((SymbolEntry) dialog.entries.get(row)).symbol == symbol)
                ((TableModel) TestApp.get(dialog, "tableModel")).setValueAt(figurine, row, 2);
        ((AbstractButton) TestApp.get(dialog, "figurineCheckBox")).setSelected(true);
        SwingUtilities.invokeAndWait(dialog.applyButton::doClick);
    }
}
