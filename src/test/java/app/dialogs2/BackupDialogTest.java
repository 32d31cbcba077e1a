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
        TestApp fixture = new TestApp(dir, drill);
        fixture.licensed();
        String backups = new File(dir, "backups").getPath();
        fixture.app.getProjectFiles().setBackupPath(backups);
        fixture.app.getProjectFiles().setBackupMaxFiles(2);
        drill.setFileName(new File(dir, "plan.3dj").getPath());

        BackupDialog dialog = new BackupDialog(fixture.view, null, drill, fixture.app);
        dialog.performBackup();
        File first = new File(backups, "plan.1.3dj");
        assertTrue(first.isFile());
        long firstSize = first.length();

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
        TestApp fixture = new TestApp(dir, drill);
        fixture.licensed();
        String backups = new File(dir, "backups").getPath();
        fixture.app.getProjectFiles().setBackupPath(backups);
        fixture.app.getProjectFiles().setBackupMaxFiles(1);
        drill.setFileName(new File(dir, "plan.3dj").getPath());

        new BackupDialog(fixture.view, null, drill, fixture.app).performBackup();
        assertTrue(new File(backups, "plan.1.3dj").isFile());
    }
}
