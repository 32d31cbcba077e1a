package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * First start on a new install: the settings are made from the factory file in the program's
 * data folder, and the factory files are copied to the data folder's lib and to the user's
 * documents.
 */
class StartupDialogTest {

    @TempDir
    File dir;

    @Test
    void firstStartCopiesFactoryFiles() throws Exception {
        String root = dir.getPath() + "/";
        StartupDialog dialog = new StartupDialog();
        dialog.paths = new AppPaths() {
            @Override
            public String getAppDataRoot(int index) {
                return root + "AppData" + index + "/";
            }

            @Override
            public String getFactoryDir() {
                return new File("src/main/resources/factory").getAbsolutePath() + "/";
            }

            @Override
            public String getUserDocumentsPath() {
                return root + "Documents/py3d/";
            }
        };
        dialog.start();
        // The copy runs on its own thread; the dialog closes itself when it is done.
        for (int i = 0; i < 100 && !dialog.isFinished(); i++)
            Thread.sleep(100);

        assertTrue(dialog.isFinished());
        assertEquals(root + "AppData0/", dialog.getPaths().getCurrentAppDataRoot());
        assertTrue(new File(root + "AppData0/settings.ini").isFile());
        assertTrue(new File(root + "AppData0/lib/keymap.ini").isFile());
        assertTrue(new File(root + "Documents/py3d/Layouts/default.grd").isFile());
        dialog.dispose();
    }
}
