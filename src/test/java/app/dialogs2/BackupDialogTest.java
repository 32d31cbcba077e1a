/*
 * Checks backups written by BackupDialog.performBackup for a licensed app whose settings point to
 * a temporary backup folder with a maximum file count. Copies take the drill's base name plus a
 * running number, so plan.3dj gives plan.1.3dj and then plan.2.3dj.
 */
package app.dialogs2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

class BackupDialogTest {

    @TempDir
    File dir;

    @Test
    void backupsAreWrittenAndRotated() throws Exception {
        Drill drill = new Drill();
        drill.reset(5, new GridModel());
        String backups = new File(dir, "backups").getPath();

        BackupDialog dialog = backupDialog(drill, backups, 2);
        dialog.performBackup();
        File first = new File(backups, "plan.1.3dj");
        assertTrue(first.isFile());
        long firstSize = first.length();

        // The longer title would change the size of a fresh save; an equal size for plan.2.3dj
        // shows that it holds the first backup, moved up a number.
        drill.setTitle("A longer title than before");
        dialog.performBackup();
        assertTrue(new File(backups, "plan.2.3dj").isFile());
        assertEquals(firstSize, new File(backups, "plan.2.3dj").length());
        // The drill keeps its own name; only copies were written.
        assertEquals(new File(dir, "plan.3dj").getPath(), drill.getFileName());
    }

    @Test
    void aSingleBackupIsWritten() throws Exception {
        Drill drill = new Drill();
        drill.reset(2, new GridModel());
        String backups = new File(dir, "backups").getPath();

        // With a maximum of one file, the first backup is still written as plan.1.3dj.
        backupDialog(drill, backups, 1).performBackup();
        assertTrue(new File(backups, "plan.1.3dj").isFile());
    }

    /** The backup dialog of a licensed app for the drill, saved as plan.3dj, keeping maxFiles copies in backups. */
    private BackupDialog backupDialog(Drill drill, String backups, int maxFiles) throws Exception {
        TestApp fixture = new TestApp(dir, drill);
        fixture.licensed();
        fixture.app.getAppSettings().setBackupPath(backups);
        fixture.app.getAppSettings().setBackupMaxFiles(maxFiles);
        // The drill's file name is set before the dialog is built; its base name gives the backup
        // names.
        drill.setFileName(new File(dir, "plan.3dj").getPath());
        return new BackupDialog(fixture.view, null, drill, fixture.app);
    }
}
