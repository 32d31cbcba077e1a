package app.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The audio sync track: a .snc file imported into a drill, and playback stepping through it. */
class SampleTrackTest {
	@TempDir
	Path dir;

	@Test
	void importedSyncFileDrivesPlayback() throws Exception {
		File audio = dir.resolve("Audio").resolve("march.wav").toFile();
		audio.getParentFile().mkdirs();
		Files.write(audio.toPath(), new byte[] { 0 });
		Drill source = new Drill();
		source.reset(3, new app.view.GridModel());
		// The stored path points to a folder that does not exist, so loadFile has to look
		// elsewhere.
		source.getSync().setFileName("file:/elsewhere/march.wav", true);
		source.getSync().addSample(0.0);
		source.getSync().addSample(2.5);
		source.getSync().addSample(5.0);
		File snc = dir.resolve("march.snc").toFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(snc))) {
			source.getSync().writeTo(out);
		}

		Drill d = new Drill();
		// The Audio folder is the only place march.wav exists, so it is where loadFile must find
		// it.
		d.getSettings().putPath("Audio", audio.getParent() + File.separator);
		d.reset(3, new app.view.GridModel());
		SampleTrack sync = d.getSync();
		try (DataInputStream in = new DataInputStream(new FileInputStream(snc))) {
			sync.readFrom(in);
		}
		assertEquals(3, sync.size());
		// Not beside the drill, not where it was stored: found in the Audio folder.
		assertTrue(sync.loadFile(dir.resolve("show.3dj").toString()));
		assertEquals("file:" + audio.getPath(), sync.getFileName());
		// startPlayback gives the first sample, and each nextSample the following one, in stored
		// order.
		assertEquals(0.0, sync.startPlayback(), 0);
		assertEquals(2.5, sync.nextSample(), 0);
		assertEquals(5.0, sync.nextSample(), 0);
		// A name found neither at its path nor in the Audio folder makes loadFile return false.
		sync.setFileName("file:/elsewhere/missing.wav", false);
		assertFalse(sync.loadFile(dir.resolve("show.3dj").toString()));
	}
	/** The audio player reloads its track on onWidth: a new music file and a reset both send it, last. */
	@Test
	void musicFileChangeReachesTheAudioPlayer() {
		Drill d = new Drill();
		d.reset(3, new app.view.GridModel());
		java.util.List<String> heard = new java.util.ArrayList<>();
		// Records each onWidth in arrival order, so the order of the two reloads is checked too.
		d.addListener(new DataListener() {
			@Override
			public void onWidth(DocumentEvent e) {
				heard.add("reload " + ((SampleTrack) e.getLine()).getFileName());
			}
		});
		d.getSync().setFileName("file:/music/march.wav", true);
		// reset sends a reload with an empty file name, hence "reload " with nothing after the
		// space.
		d.getSync().reset();
		assertEquals(java.util.List.of("reload file:/music/march.wav", "reload "), heard);
	}
}
