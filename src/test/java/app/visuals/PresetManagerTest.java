/*
 * Checks that presets survive a save and a reload, and that closing the preset list with its close
 * box undoes a deletion made in it. The fixture helper builds a four-page drill and an app whose
 * AppPaths point into the JUnit temporary directory. Each test gets its own fresh directory, so
 * saved presets never leak from one test into the other. Reading the presets back through a second
 * PresetManager shows what was written to disk, not what was kept in memory.
 */
package app.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.AppPaths;
import app.drill.Drill;
import app.drill.PerformerVisuals;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.model.RangeWorker;
import app.scene.SceneSettings;
import app.view.EventBus;
import app.view.GridModel;

class PresetManagerTest {

    @TempDir
    File dir;

    private TestApp fixture() throws Exception {
        Drill drill = new Drill();
        drill.reset(4, new GridModel());
        TestApp fixture = new TestApp(dir, drill);
        // The folder string ends in the separator, and getDirectory returns it unchanged for every
        // manager built on this app.
        final String folder = dir.getPath() + File.separator;
        TestApp.set(fixture.app, "appPaths", new AppPaths() {
            @Override
            public String getDirectory() {
                return folder;
            }
        });
        return fixture;
    }

    @Test
    void presetsAreSavedAndReadBack() throws Exception {
        TestApp fixture = fixture();
        PresetManager manager = new PresetManager(fixture.app);
        // A new directory holds no presets yet.
        assertTrue(manager.isEmpty());

        PerformerVisuals first = new PerformerVisuals();
        first.setHatType(7);
        PerformerVisuals third = new PerformerVisuals();
        third.setBodyTypeId(3);
        // The slot index is the position in the Vector, and the null at index 1 is an empty slot.
        Vector visuals = new Vector();
        visuals.add(first);
        visuals.add(null);
        visuals.add(third);
        Preset preset = manager.createPreset("Flag Swing", visuals);
        // The flags are set before addPreset and save, so they are part of what gets written.
        preset.hat = true;
        preset.sequence = 2;
        assertTrue(manager.addPreset(preset));
        // Titles are compared without regard to case, so a second "flag swing" is refused.
        assertFalse(manager.addPreset(manager.createPreset("flag swing", visuals)));
        manager.save();

        PresetManager reread = new PresetManager(fixture.app);
        Preset[] presets = reread.getPresets();
        assertEquals(1, presets.length);
        Preset back = presets[0];
        assertEquals(preset.title, back.title);
        assertTrue(back.hat);
        // uniform was never set, so it reads back false.
        assertFalse(back.uniform);
        assertEquals(2, back.sequence);
        assertEquals(7, back.getVisual(0).getHatType());
        // The empty middle slot stays empty after the round trip.
        assertNull(back.getVisual(1));
        assertEquals(3, back.getVisual(2).getBodyTypeId());

        // A removed preset leaves nothing behind in the file.
        assertTrue(reread.removePreset(back.title));
        reread.save();
        assertTrue(new PresetManager(fixture.app).isEmpty());
    }

    @Test
    void closeBoxOfThePresetListDropsItsEdits() throws Exception {
        TestApp fixture = fixture();
        // The dialog gets its own drill, with scene settings and a range worker set on the app
        // before it is built.
        Drill drill = new Drill();
        drill.reset(4, new GridModel());
        EventBus bus = new EventBus();
        StageView doc = new StageView(drill, bus);
        TestApp.set(fixture.app, "sceneSettings", new SceneSettings(drill, bus, doc));
        TestApp.set(fixture.app, "rangeWorker", new RangeWorker(fixture.app, doc, drill));
        PresetManager manager = new PresetManager(fixture.app);
        Vector visuals = new Vector();
        visuals.add(new PerformerVisuals());
        manager.addPreset(manager.createPreset("Flag Swing", visuals));
        // The saved state holds the one preset that the close box should bring back.
        manager.save();

        // The dialog is built and closed on the event thread, and dispatchEvent handles the
        // closing event before invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> {
            PresetListDialog list = new PresetListDialog(fixture.app, manager, new Vector(), null);
            // the user deletes the preset, then closes the list with the window's close box
            manager.removePreset("Flag Swing");
            list.dispatchEvent(new WindowEvent(list, WindowEvent.WINDOW_CLOSING));
        });
        // The preset count is back at 1 after the close, so the deletion was dropped.
        assertEquals(1, manager.getPresets().length);
    }
}
