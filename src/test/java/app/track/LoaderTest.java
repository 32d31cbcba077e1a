/*
 * Checks the codes the loader returns for a path that does not exist and for a file of four
 * arbitrary bytes. It also checks that neither attempt leaves anything loaded or moves the
 * position off zero.
 */
package app.track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The audio player behind sound playback reports files it cannot open or play. */
class LoaderTest {
	@TempDir
	Path dir;

	@Test
	void reportsMissingAndUnplayableFiles() throws Exception {
		Loader loader = new Loader();
		// The missing file is given as a file: URL and the junk one as a plain path, so both forms
		// of input are exercised.
		assertEquals(Loader.NOT_FOUND, loader.load("file:" + dir.resolve("none.wav")));
		File junk = dir.resolve("junk.xyz").toFile();
		Files.write(junk.toPath(), new byte[] { 1, 2, 3, 4 });
		assertEquals(Loader.UNSUPPORTED, loader.load(junk.getPath()));
		assertFalse(loader.isLoaded());
		assertEquals(0.0, loader.getPosition().getSeconds(), 0);
	}
}
