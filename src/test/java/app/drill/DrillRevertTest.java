package app.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.view.GridModel;

/** Revert to Saved clears the open drill and reads it back from its own file name. */
class DrillRevertTest {

	@TempDir
	Path dir;

	@Test
	void clearedDrillReadsBackFromItsFile() throws Exception {
		File f = dir.resolve("show.3dj").toFile();
		Drill d = new Drill();
		d.reset(3, new GridModel());
		d.setTitle("Opener");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			d.write(out, 8, false);
		}
		// Loading sets the drill's file name to f, which the revert below reads from.
		d.loadFromPath(f.getPath(), 8, false);
		// An unsaved change that the revert has to discard.
		d.setTitle("Changed");

		// The same steps as DrillFiler.rebuild.
		d.clear();
		// clear() must leave the file name in place, since the reload reads from it.
		d.loadFromPath(d.getFileName(), 8, false);

		assertEquals(f.getPath(), d.getFileName());
		assertEquals("Opener", d.getTitle());
		assertEquals(3, d.getPageCount());
	}
}
