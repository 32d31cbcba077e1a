/*
 * Tests the wizard's Build page and its drill-picking page on productions kept in a JUnit
 * temporary folder. The show helper makes a WizardProject on the fixture's app paths and opens a
 * script named Show in that folder with a list of drill file names. The build helper then
 * constructs a BuildPanel for the project and calls setup and run directly. The cases check the
 * packed Show.prod archive, the per-drill .scp scripts, the copied .3dz drills, the cleanup after
 * a removed drill and the master cast list titles. Most cases call licensed and packDrills on the
 * fixture before building.
 */
package app.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.CastListFile;
import app.drill.Drill;
import app.filedialog.TestApp;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import config.IniFile;

class BuildPanelTest {

    @TempDir
    File dir;

    /** The production "Show" in the test's folder, whose script names the given files. */
    private WizardProject show(TestApp fixture, String... files) throws Exception {
        WizardProject project = new WizardProject();
        project.setSettings(fixture.app.getAppPaths());
        // The folder is passed with a trailing separator, and the given names become the script's
        // file list in the order given.
        project.openScript(dir.getPath() + File.separator, "Show").setFileNames(files);
        return project;
    }

    /** Runs the wizard's Build page on the project, as its Build button does. */
    private static void build(TestApp fixture, WizardProject project) throws Exception {
        BuildPanel build = new BuildPanel(fixture.view, fixture.app, new AntialiasedButton(), new AntialiasedButton(), project);
        // setup is called with a null first argument and run is called directly on this thread.
        // The assertions after each build rely on run having done its work by the time it returns.
        build.setup(null, fixture.app);
        build.run();
    }

    @Test
    void buildPacksIntoTheProductionFolderAndKeepsTheProductionFile() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        // The app's temp folder is created before the build runs.
        new File(fixture.app.getAppPaths().getTempDir()).mkdirs();
        WizardProject project = new WizardProject();
        project.setSettings(fixture.app.getAppPaths());
        CastListFile script = project.openScript(dir.getPath() + File.separator, "Show");
        script.setDescription("Our show");
        // The file list is empty, so this build packs a production that holds no drills.
        script.setFileNames(new String[0]);

        build(fixture, project);

        // The production file is still the one the wizard and the open dialog read.
        CastListFile again = new CastListFile(new File(dir, "Show.prod").getPath());
        again.load((ScaledLabel) null, false);
        assertEquals("Our show", again.getDescription());
        // The packed production lies in the production's folder, with the built files in it.
        try (ZipFile packed = new ZipFile(new File(dir, "Show" + File.separator + "Show.prod"))) {
            // Inside the archive, group.txt holds the description with a leading dot, which is
            // checked after trimming.
            assertEquals(".Our show", new String(packed.getInputStream(packed.getEntry("group.txt")).readAllBytes()).trim());
        }
        // This path is relative to the working directory, and no file with a doubled extension may
        // be left there.
        assertFalse(new File("Show.prod.prod").exists());
    }

    @Test
    void buildOfTwoDrillsWritesTheirScriptsAndKeepsTheDrills() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        fixture.licensed();
        fixture.packDrills("Show", "part1", "part2");
        WizardProject project = show(fixture, "part1.3dz", "part2.3dz");
        project.setProduced(true);

        build(fixture, project);

        // Scripts are numbered from 0 in file-list order, so drill0 names part1 and drill1 names
        // part2.
        assertTrue(Files.readString(new File(dir, "Show/drill0.scp").toPath()).contains("DRILL=part1"));
        assertTrue(Files.readString(new File(dir, "Show/drill1.scp").toPath()).contains("DRILL=part2"));
        assertTrue(new File(dir, "Show/part1.3dz").isFile());
        assertTrue(new File(dir, "Show/part2.3dz").isFile());
    }

    @Test
    void buildAfterRemovingADrillDeletesItAndKeepsTheOthers() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        fixture.licensed();
        fixture.packDrills("Show", "part1", "part2", "three");
        // The user's documents (Drills, Productions) lie in the test's folder.
        java.lang.reflect.Field docs = app.core.AppPaths.class.getDeclaredField("userDocuments");
        // The field is reached through reflection with setAccessible, then set to the test folder
        // with a trailing separator.
        docs.setAccessible(true);
        docs.set(fixture.app.getAppPaths(), dir.getPath() + File.separator);
        WizardProject project = show(fixture, "part1.3dz", "part2.3dz", "three.3dz");
        PickDrillsPanel pick = new PickDrillsPanel(fixture.view, fixture.app, new AntialiasedButton(), new AntialiasedButton(), project);
        // initialize and then run fill the picker's lists from the project's script before a drill
        // is removed from them.
        pick.initialize(null, fixture.app, null, 0);
        pick.run();
        ((JList<?>) TestApp.get(pick, "selectedList")).setSelectedValue("three.3dz", false);
        ((AntialiasedButton) TestApp.get(pick, "removeButton")).doClick();
        pick.refresh();

        build(fixture, project);

        // After the list shrinks from three drills to two, both the third drill and its script
        // drill2.scp must be gone, while the first two drills remain.
        assertFalse(new File(dir, "Show/three.3dz").exists());
        assertTrue(new File(dir, "Show/part1.3dz").isFile());
        assertTrue(new File(dir, "Show/part2.3dz").isFile());
        assertFalse(new File(dir, "Show/drill2.scp").exists());
    }

    @Test
    void masterCastListTitlesADrillByItsTitle() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        fixture.licensed();
        fixture.packDrills("Show", "part1");
        WizardProject project = show(fixture, "part1.3dz");

        build(fixture, project);

        IniFile master = new IniFile(new File(dir, "Show/masterCastList.ini").getPath());
        // Title key 1 holds the drill's name without its .3dz extension.
        assertEquals("part1", master.getString("Titles", "1", null));
    }

    @Test
    void pickingDrillsOrdersThemByTheScriptWhenItNamesAMissingFile() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        fixture.licensed();
        fixture.packDrills("Show", "one", "two");
        // There is no packed drill for gone.3dz, so it is left out of the list. The other two keep
        // the script's order, two before one, rather than the order in which they were packed.
        WizardProject project = show(fixture, "gone.3dz", "two.3dz", "one.3dz");
        PickDrillsPanel pick = new PickDrillsPanel(fixture.view, fixture.app, new AntialiasedButton(), new AntialiasedButton(), project);
        pick.initialize(null, fixture.app, null, 0);
        pick.run();

        JList<?> selected = (JList<?>) TestApp.get(pick, "selectedList");
        assertEquals(2, selected.getModel().getSize());
        assertEquals("two.3dz", selected.getModel().getElementAt(0));
        assertEquals("one.3dz", selected.getModel().getElementAt(1));
    }
}
