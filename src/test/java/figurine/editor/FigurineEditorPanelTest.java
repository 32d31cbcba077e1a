/*
 * Checks that the figurine editor card writes a typed figurine number back into the .fig files of
 * a temporary folder. The number can be written by Save directly, or by Cancel or Export when
 * their save question is answered Yes. Each test builds the folder with figuresWithFlag and
 * creates the panel over a fresh Drill and TestApp fixture. It changes the number with typeSeven,
 * then reads the folder again with a new FigurineLibrary to check what was written to disk.
 */
package figurine.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.events.FigurineLibrary;
import app.filedialog.DialogAnswer;
import app.filedialog.TestApp;
import app.widgets.IntegerTextField;

/** Insert > Figurine Editor > Edit Standard Figurine: the editor card on the figurine folder. */
class FigurineEditorPanelTest {

    @TempDir
    File dir;

    /** The figurine folder holding one figurine, Flag with number 1. */
    private File figuresWithFlag() throws Exception {
        File figures = new File(dir, "Figurine Sets");
        figures.mkdirs();
        // The file holds a minimal [Figurine] section with Name and Number keys, written as UTF-8;
        // the tests below expect Number=1 to survive wherever the edit did not apply.
        Files.write(new File(figures, "a.fig").toPath(), "[Figurine]\nName=Flag\nNumber=1\n".getBytes("UTF-8"));
        return figures;
    }

    /** Types 7 into the number field; its key listener takes the typed value. */
    private static void typeSeven(FigurineEditorPanel panel) throws Exception {
        // The number field is reached under the field name nameField.
        IntegerTextField number = (IntegerTextField) TestApp.get(panel, "nameField");
        // After the value is set, a KEY_RELEASED event for the 7 key is handed straight to each
        // key listener, so the panel reacts as it would to typing, with no real keyboard input.
        number.setValue(7);
        for (KeyListener listener : number.getKeyListeners())
            listener.keyReleased(new KeyEvent(number, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_7, '7'));
    }

    @Test
    void numberTypedForAFigurineIsSavedIntoItsFile() throws Exception {
        File figures = figuresWithFlag();
        // With a second file, selecting combo index 1 must edit only the second figurine: the
        // reread below expects 1 for index 0 and 7 for index 1.
        Files.write(new File(figures, "b.fig").toPath(), "[Figurine]\nName=Trumpet\nNumber=2\n".getBytes("UTF-8"));
        Drill drill = new Drill();
        TestApp fixture = new TestApp(dir, drill);
        FigurineEditorPanel panel = new FigurineEditorPanel(null, drill, fixture.app);

        // invokeAndWait runs the panel steps on the event thread and blocks until the save has
        // finished, so the file can be reread right after; checked exceptions are rethrown wrapped
        // in a RuntimeException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The folder is passed with a trailing separator.
                panel.setFolder(figures.getPath() + File.separator);
                ((JComboBox<?>) TestApp.get(panel, "figurineCombo")).setSelectedIndex(1);
                typeSeven(panel);
                panel.onSave(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // A fresh library loaded from disk makes the assertions check the written files, not the
        // panel's in-memory state.
        FigurineLibrary reread = new FigurineLibrary(null, figures.getPath(), null, null, null);
        reread.load();
        assertEquals(1, reread.getFigures()[0].getNumber());
        assertEquals(7, reread.getFigures()[1].getNumber());
    }

    /** Cancel with unsaved changes, answered Yes: the changes are saved and the editor closes. */
    @Test
    void cancelAnsweredYesSavesAndCloses() throws Exception {
        File figures = figuresWithFlag();
        Drill drill = new Drill();
        FigurineEditorPanel panel = new FigurineEditorPanel(null, drill, new TestApp(dir, drill).app);
        List<Object> closedBy = new ArrayList<>();
        // Each "UserInput" property change records its new value, so closedBy shows which buttons
        // ended the edit and in what order.
        panel.addPropertyChangeListener("UserInput", e -> closedBy.add(e.getNewValue()));
        DialogAnswer.yes(() -> {
            panel.setFolder(figures.getPath() + File.separator);
            typeSeven(panel);
            panel.onCancel(null);
        });

        // Cancel answered Yes is expected to report a save first and then the cancel.
        assertEquals(List.of("btnSave", "btnCancel"), closedBy);
        FigurineLibrary reread = new FigurineLibrary(null, figures.getPath(), null, null, null);
        reread.load();
        assertEquals(7, reread.getFigures()[0].getNumber());
    }

    /** Export with unsaved changes, its save question answered Yes: the changes are saved first. */
    @Test
    void exportAnsweredYesSavesTheChanges() throws Exception {
        File figures = figuresWithFlag();
        Drill drill = new Drill();
        FigurineEditorPanel panel = new FigurineEditorPanel(null, drill, new TestApp(dir, drill).app);
        // the export file chooser that follows is closed without a choice
        Thread chooserCloser = new Thread(() -> {
            // Every 100 ms an event-thread task disposes any FileDialog that is showing, so the
            // export chooser opened by onExport returns without a choice; an interrupt during the
            // sleep ends the loop through the return.
            while (!Thread.currentThread().isInterrupted()) {
                SwingUtilities.invokeLater(() -> {
                    for (Window w : Window.getWindows())
                        if (w instanceof FileDialog && w.isShowing()) w.dispose();
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon the closer cannot keep the JVM alive, and the finally block interrupts it
        // even when the export steps throw.
        chooserCloser.setDaemon(true);
        chooserCloser.start();
        try {
            DialogAnswer.yes(() -> {
                panel.setFolder(figures.getPath() + File.separator);
                typeSeven(panel);
                panel.onExport(null);
            });
        } finally {
            chooserCloser.interrupt();
        }

        FigurineLibrary reread = new FigurineLibrary(null, figures.getPath(), null, null, null);
        reread.load();
        assertEquals(7, reread.getFigures()[0].getNumber());
    }
}
