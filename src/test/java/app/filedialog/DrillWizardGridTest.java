/*
 * Checks which grid file the new-drill wizard reports: the chosen preset's path when one is
 * picked, and the layout once the wizard is shown with a list of drills. The user documents folder
 * is pointed at a temporary folder holding one layout grid and one preset grid. The main view gets
 * a real-view dialog made without its constructor, since the wizard is built against that view.
 */
package app.filedialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.camera.AppConfig;
import app.camera.SkyList;
import app.camera.VenueList;
import app.core.AppPaths;
import app.drill.Drill;
import app.realview.RealViewDialog;
import app.view.GridModel;

/** The new-drill dialog of the production wizard hands on the chosen preset, else the chosen layout. */
class DrillWizardGridTest {

    @TempDir
    File dir;

    @Test
    void newDrillStartsFromThePresetElseTheLayout() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        // userDocuments is private, so reflection sets it; the trailing separator matches how the
        // Layouts and Presets paths below are joined onto the folder.
        Field docs = AppPaths.class.getDeclaredField("userDocuments");
        docs.setAccessible(true);
        docs.set(fixture.app.getAppPaths(), dir.getPath() + File.separator);
        new File(dir, "Layouts").mkdirs();
        new File(dir, "Presets").mkdirs();
        String layout = dir.getPath() + File.separator + "Layouts" + File.separator + "default.grd";
        String preset = dir.getPath() + File.separator + "Presets" + File.separator + "band.grd";
        new GridModel().saveToFile(layout);
        new GridModel().saveToFile(preset);
        // The 3D world only lends the dialog its (here empty) venue and sky lists.
        AppConfig world = TestApp.allocate(AppConfig.class);
        TestApp.set(world, "venueList", new VenueList(world));
        TestApp.set(world, "skyList", new SkyList(world));
        RealViewDialog realView = TestApp.allocate(RealViewDialog.class);
        TestApp.set(realView, "renderPanel", world);
        TestApp.set(fixture.view, "infoView", realView);

        DrillWizard wizard = new DrillWizard(fixture.view, fixture.app);
        JComboBox<?> presets = (JComboBox<?>) TestApp.get(wizard, "presetChoice");
        // With no preset picked, the wizard answers with the layout, dir/Layouts/default.grd.
        assertEquals(layout, wizard.getGridFile());

        // Combo items are bare file names; picking "band.grd" makes the answer
        // dir/Presets/band.grd.
        presets.setSelectedItem("band.grd");
        assertEquals(preset, wizard.getGridFile());

        // Starting from a listed drill, the preset no longer counts.
        wizard.showWithFiles(new String[] { "opener.3dz" });
        assertEquals(true, ((JRadioButton) TestApp.get(wizard, "listRadio")).isSelected());
        assertEquals(layout, wizard.getGridFile());
        wizard.dispose();
    }
}
