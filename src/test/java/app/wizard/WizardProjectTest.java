/*
 * Tests that a WizardProject opened on an already built production copies that production's packed
 * drills so they can be edited. The pack helper writes a four-page drill as a .3dj inside a new
 * Package, then gathers the files and saves the package as a .3dz. The test places one such
 * package in the script's output folder before calling copyFiles.
 */
package app.wizard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.CastListFile;
import app.drill.Drill;
import app.drill.Package;
import app.filedialog.TestApp;
import app.view.GridModel;
import app.widgets.ScaledLabel;

class WizardProjectTest {

    @TempDir
    File dir;

    /** Packs a small drill as the file service does for a .3dz. */
    private static void pack(String path, String temp) throws Exception {
        Drill drill = new Drill();
        drill.reset(4, new GridModel());
        Package pkg = Package.create(path, temp);
        pkg.setIncludes(false, false, false, false, false, false, false);
        // The inner .3dj is written under the package's own path; gatherFiles then collects it and
        // save packs the result.
        String inner = pkg.getPath() + "opener.3dj";
        drill.setPackage(pkg);
        drill.setFileName(inner);
        // The folder for the inner file may not exist yet, so it is created before the stream is
        // opened.
        new File(inner).getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(inner))) {
            drill.write(out, 8, false);
        }
        pkg.gatherFiles(drill);
        pkg.save(temp);
    }

    @Test
    void editingAProductionStartsFromItsBuiltDrills() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        String temp = fixture.app.getAppPaths().getTempDir();
        WizardProject project = new WizardProject();
        project.setSettings(fixture.app.getAppPaths());
        CastListFile script = project.openScript(dir.getPath() + File.separator, "Show");
        script.setFileNames(new String[] { "opener.3dz" });
        // A built production keeps its drills in the folder named after it.
        new File(script.getOutputDir()).mkdirs();
        pack(script.getOutputDir() + "opener.3dz", temp);

        // Once the .3dz is in the output folder, the script has a package for the first name in
        // its file list.
        assertNotNull(script.getPackages()[0]);
        project.copyFiles(fixture.app, new ScaledLabel());
        assertTrue(project.isCopied());
        assertArrayEquals(new String[] { "opener.3dz" }, project.listProduction(".3dz"));
    }
}
