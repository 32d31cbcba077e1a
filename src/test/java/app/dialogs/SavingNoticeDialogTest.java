/*
 * Shows the saving notice on the event thread for a licensed six-page drill, saves the drill
 * through the fixture's filer and then checks that the notice has hidden itself.
 */
package app.dialogs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

class SavingNoticeDialogTest {

    @TempDir
    File dir;

    @Test
    void noticeClosesOnceTheSaveIsDone() throws Exception {
        Drill drill = new Drill();
        drill.reset(6, new GridModel());
        TestApp fixture = new TestApp(dir, drill);
        fixture.licensed();
        SavingNoticeDialog notice = new SavingNoticeDialog(fixture.app, drill);

        // read on the event thread, before the fixture's dialog closer can dispose the notice
        boolean[] shown = new boolean[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            notice.showNotice(SaveMode.Normal);
            shown[0] = notice.isVisible();
        });
        assertTrue(shown[0]);
        // The save runs on the test thread while the notice is up.
        assertTrue(fixture.filer().saveToFile(drill, new File(dir, "notice.3dj").getPath(), false, false, 8, false, false));

        // The check depends on the notice closing within this fixed 1.6-second wait after the save
        // returns.
        Thread.sleep(1600);
        assertFalse(notice.isVisible());
        notice.dispose();
    }
}
