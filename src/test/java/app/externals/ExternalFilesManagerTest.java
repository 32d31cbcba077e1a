/*
 * Opens a package with an ExternalFilesManager, which mirrors the package to a folder under the
 * externals path. The test then changes a mirrored file from outside, polls twice and counts
 * change events, and finally closes the manager. The app's appPaths field is replaced by
 * reflection so that the externals folder lies inside the temporary directory.
 */
package app.externals;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.AppPaths;
import app.drill.Drill;
import app.drill.Package;
import app.filedialog.TestApp;

/** An opened package is mirrored to its external folder; an outside edit is reported once, and closing removes the folder. */
class ExternalFilesManagerTest {

    @TempDir
    File dir;

    @Test
    void mirrorsPackageAndReportsOutsideEdit() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        TestApp.set(fixture.app, "appPaths", new AppPaths() {
            @Override
            public String getExternalsPath() {
                return dir.getPath() + "/Externals/";
            }
        });
        // The package gets a sound file and a drill file so the test can show which kinds are
        // mirrored.
        Package pkg = Package.create(dir.getPath() + "/show.3dz", dir.getPath() + "/");
        Files.write(new File(pkg.getPath(), "song.ogg").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(pkg.getPath(), "show.3dj").toPath(), new byte[] {4});
        ExternalFilesManager manager = new ExternalFilesManager(fixture.app, new Drill());
        int[] changed = {0};
        manager.addListener(new ExternalFilesListener() {
            @Override
            public void onFileChanged(ExternalFileEvent e) {
                changed[0]++;
            }
        });

        manager.open(pkg);
        File folder = new File(manager.getFolder());
        // The drill itself is not mirrored; the note explaining the folder is added.
        assertFalse(new File(folder, "show.3dj").exists());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(folder, "song.ogg").toPath()));
        assertTrue(new File(folder, "What is this folder.txt").isFile());

        File outside = new File(folder, "song.ogg");
        Files.write(outside.toPath(), new byte[] {9});
        // Moving the time 5 seconds forward makes the edit differ in time from the mirrored copy
        // as well as in content.
        outside.setLastModified(outside.lastModified() + 5000);
        manager.poll();
        // A second poll with no new edit adds no event, so the count stays at one.
        manager.poll();
        assertEquals(1, changed[0]);

        manager.close();
        assertFalse(folder.exists());
        assertFalse(manager.isOpen());
    }
}
