/*
 * Tests that the visuals editor writes an expression only onto the performers selected on the
 * stage. Each case starts from a fresh two-page drill, a TestApp fixture built on it and a
 * StageView on a new EventBus. It adds performers to page 0, selects some of them on the stage and
 * builds a VisualsEditorPanel on the fixture's view and app. It then clicks an option button and
 * Apply on the Swing event thread and reads each performer's expression back through the page's
 * findSame. The last case reaches the same panel through a VisualsTool and checks that one undo
 * removes the whole apply.
 */
package app.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.camera.AppConfig;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.realview.RealViewDialog;
import app.view.EventBus;
import app.view.GridModel;
import app.core.StringResources;
import app.sylanex.ControlPanel;
import app.tools.VisualsTool;
import undo.UndoManager;

/** Tools > Visuals: the floating editor applied to the highlighted performers. */
class VisualsEditorPanelTest {

    /**
     * JUnit supplies a new empty folder for each test, and the fixture is built on it.
     */
    @TempDir
    File dir;

    /**
     * These fields are rebuilt by twoPageDrill before every test, so no case sees another case's
     * performers or selection.
     */
    private Drill drill;
    private TestApp fixture;
    private EventBus bus;
    private StageView stage;

    /** Each case works on the stage of a two-page drill. */
    @BeforeEach
    void twoPageDrill() throws Exception {
        drill = new Drill();
        drill.reset(2, new GridModel());
        // The fixture is given this same drill, and the panel in each test is built from the
        // fixture's view and app together with this drill.
        fixture = new TestApp(dir, drill);
        bus = new EventBus();
        stage = new StageView(drill, bus);
    }

    /** Gives the app an undo log for the stage and the view a real view, as the editor's apply uses them. */
    private void undoAndRealView() throws Exception {
        // The undo manager is built on the same drill, stage and bus that the test itself uses.
        TestApp.set(fixture.app, "undoManager", new UndoManager(fixture.app, drill, stage, bus));
        // Only the renderPanel field is filled in on this dialog before the view's infoView field
        // is pointed at it.
        RealViewDialog realView = TestApp.allocate(RealViewDialog.class);
        TestApp.set(realView, "renderPanel", new AppConfig());
        TestApp.set(fixture.view, "infoView", realView);
    }

    /**
     * Searches the component tree depth first for the first button whose text equals the given
     * text. A matching button is returned before its own children are looked at, and the result is
     * null if nothing matches.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            // AbstractButton is itself a Container, so a button whose text does not match is also
            // searched for nested components.
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    void facingChosenInTheEditorIsStoredOnTheSelectedPerformersOfThePage() throws Exception {
        undoAndRealView();

        Page page = drill.getPage(0);
        // The two performers get ids 1 and 2 on page 0, but only the first is selected. The second
        // must therefore end with no expression.
        Performer chosen = new Performer(new Vector2(10, 10), bus);
        chosen.setPerformerId(page, (short) 1);
        page.addElement2(chosen);
        Performer other = new Performer(new Vector2(20, 10), bus);
        other.setPerformerId(page, (short) 2);
        page.addElement2(other);
        stage.selected.addItem(chosen, false);

        VisualsEditorPanel panel = new VisualsEditorPanel(fixture.view, fixture.app, drill, stage);
        // The click and the apply run together on the Swing event thread, and invokeAndWait
        // returns only after both have finished, so the assertions below see their result.
        SwingUtilities.invokeAndWait(() -> {
            button(panel, StringResources.getString("visualsEditor.PnlBody.3")).doClick();
            panel.clickApply();
        });

        assertNotNull(drill.getPage(0).findSame(chosen).getExpression());
        assertEquals(1, drill.getPage(0).findSame(chosen).getExpression().getFaceStyle());
        assertNull(drill.getPage(0).findSame(other).getExpression());
        // Writing the visuals leaves the performer where it stands.
        assertEquals(10f, chosen.position.x);
    }

    @Test
    void lowerBodyFacingChosenInTheMotionTabIsStored() throws Exception {
        undoAndRealView();
        Performer chosen = new Performer(new Vector2(10, 10), bus);
        chosen.setPerformerId(drill.getPage(0), (short) 1);
        drill.getPage(0).addElement2(chosen);
        stage.selected.addItem(chosen, false);

        VisualsEditorPanel panel = new VisualsEditorPanel(fixture.view, fixture.app, drill, stage);
        SwingUtilities.invokeAndWait(() -> {
            // This button is found by its literal text rather than by a resource key, so the test
            // breaks if that label changes.
            button(panel, "Face a fixed direction").doClick();
            panel.clickApply();
        });

        // The fixed-direction option is expected to be stored as lower-body face style 2.
        assertEquals(2, drill.getPage(0).findSame(chosen).getExpression().getLowerBodyFaceStyle());
    }

    @Test
    void toolsVisualsAppliesToTheBoxSelectionAsOneUndoStep() throws Exception {
        // The undo manager that undo is called on at the end comes from the fixture's undoSteps.
        UndoManager undo = fixture.undoSteps(drill, stage, bus);
        TestApp.set(fixture.app, "autoSaveManager", TestApp.allocate(app.core.AutoSaveManager.class));
        RealViewDialog realView = TestApp.allocate(RealViewDialog.class);
        TestApp.set(realView, "renderPanel", new AppConfig());
        TestApp.set(fixture.view, "infoView", realView);
        VisualsEditorPanel panel = new VisualsEditorPanel(fixture.view, fixture.app, drill, stage);
        // The panel is registered as the view's visualsTool and wrapped in an EditorWindow as its
        // visualsWindow, so the tool below works on this same panel.
        TestApp.set(fixture.view, "visualsTool", panel);
        TestApp.set(fixture.view, "visualsWindow", new EditorWindow(fixture.app, panel));
        Performer chosen = new Performer(new Vector2(10, 10), bus);
        chosen.setPerformerId(drill.getPage(0), (short) 1);
        drill.getPage(0).addElement2(chosen);
        // a box selection is saved when the select tool ends
        stage.selected.addItem(chosen, false);
        stage.saveSelection();

        // The install and setToolCursor overrides, and the overlay's setStatus below, do nothing,
        // so beginTool runs without those side effects.
        VisualsTool tool = new VisualsTool(fixture.view, stage, fixture.app) {
            @Override
            public void install(boolean active) {
            }

            @Override
            public void setToolCursor(java.awt.Cursor cursor) {
            }
        };
        tool.overlay = new ControlPanel() {
            @Override
            public void setStatus(String text) {
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            // beginTool runs before the option is chosen and applied, and all three steps happen
            // in a single event-thread task.
            tool.beginTool();
            button(panel, StringResources.getString("visualsEditor.PnlBody.3")).doClick();
            panel.clickApply();
        });
        assertEquals(1, drill.getPage(0).findSame(chosen).getExpression().getFaceStyle());
        // one undo takes the whole apply back
        SwingUtilities.invokeAndWait(undo::undo);
        assertNull(drill.getPage(0).findSame(chosen).getExpression());
    }
}
