/*
 * Checks a round trip through ProductCompressor: a file packed with compress lands in an archive
 * named with ProductCompressor.EXTENSION appended, and unpack restores it by its bare name under a
 * new folder. A second test builds a zip by hand whose entry name climbs out of the target folder
 * and expects unpack to throw IOException.
 */
package config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProductCompressorTest {

    @TempDir
    Path dir;

    @Test
    void packedFilesUnpackUnderTheirNames() throws Exception {
        File a = dir.resolve("package.ini").toFile();
        Files.write(a.toPath(), "[Files]\n".getBytes());
        // The archive path is passed without an extension; compress adds
        // ProductCompressor.EXTENSION, which is why the later lines append it to find and open the
        // archive.
        String archive = dir.resolve("pkg").toString();
        new ProductCompressor().compress(new String[] { a.getPath() }, archive);
        assertTrue(new File(archive + ProductCompressor.EXTENSION).isFile());
        File out = dir.resolve("out").toFile();
        new ProductCompressor().unpack(archive + ProductCompressor.EXTENSION, out.getPath());
        // The file comes back as out/package.ini, so the archive does not carry the source's temp
        // folder path.
        assertEquals("[Files]\n", new String(Files.readAllBytes(new File(out, "package.ini").toPath())));
    }

    @Test
    void entriesLeavingTheTargetFolderAreRefused() throws Exception {
        File bad = dir.resolve("bad.zip").toFile();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad));
        // Unpacked into dir/t, "../escape.txt" would resolve to dir/escape.txt, one level above
        // the target.
        zip.putNextEntry(new ZipEntry("../escape.txt"));
        zip.write('x');
        zip.closeEntry();
        zip.close();
        assertThrows(IOException.class,
                () -> new ProductCompressor().unpack(bad.getPath(), dir.resolve("t").toString()));
    }
}
