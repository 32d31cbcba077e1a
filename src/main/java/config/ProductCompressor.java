/*
 * Packs files or a whole folder tree into a zip archive and unpacks an archive into a folder. Both
 * compress methods open a ZipOutputStream on the name from archiveName, then pass each file to
 * add, which opens an entry, streams the bytes through copy and closes the entry; addTree recurses
 * so nested files get slash-separated names. unpack checks each entry against the canonical target
 * folder before copying it out with the same copy loop.
 */
package config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Packs files into a product archive (a zip file) and unpacks one. */
public class ProductCompressor {
    public static final String EXTENSION = ".zip";
    public static final String fileExtension = EXTENSION;

    public ProductCompressor() {
    }

    /**
     * A dest that FileUtils reports as having an extension is kept; otherwise ".zip" is appended,
     * so "out" becomes "out.zip".
     */
    private static String archiveName(String dest) {
        return FileUtils.hasExtension(dest, EXTENSION) || FileUtils.getExtension(dest).length() > 0
                ? dest : dest + EXTENSION;
    }

    /**
     * Packs the files, each under its own name, into the archive. An archive name without an
     * extension gets ".zip".
     */
    public void compress(String[] files, String dest) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archiveName(dest)));
        try {
            for (String f : files) {
                File file = new File(f);
                // Missing paths and folders are skipped without notice; since entries use bare
                // names, two files with the same name make ZipOutputStream throw a duplicate-entry
                // ZipException.
                if (file.isFile()) add(zip, file, file.getName());
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Packs a folder, with paths relative to it, into an archive. Callers give the two in either
     * order: the one that is an existing folder is packed into the other.
     */
    public void compress(String a, String b) throws IOException {
        // If a is a folder and b is not, a is packed into b; in every other case b is taken as the
        // folder, so with two folders b is packed into a.
        String folder = new File(a).isDirectory() && !new File(b).isDirectory() ? a : b;
        String dest = folder == a ? b : a;
        File root = new File(folder);
        // When neither argument is a folder this fails before any archive file is created.
        if (!root.isDirectory()) throw new IOException("No folder to pack: " + folder);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archiveName(dest)));
        try {
            addTree(zip, root, "");
        } finally {
            zip.close();
        }
    }

    private void addTree(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder cannot be listed; that folder then adds nothing.
        if (files == null) return;
        for (File f : files) {
            // Only files get entries, so empty folders are not kept in the archive.
            if (f.isDirectory()) addTree(zip, f, prefix + f.getName() + "/");
            else add(zip, f, prefix + f.getName());
        }
    }

    private void add(ZipOutputStream zip, File file, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, zip);
        } finally {
            in.close();
        }
        zip.closeEntry();
    }

    /** Unpacks the archive into the folder (entries that would land outside it are refused). */
    public void unpack(String archive, String destDir) throws IOException {
        File root = new File(destDir).getCanonicalFile();
        root.mkdirs();
        ZipFile zip = new ZipFile(archive);
        try {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                File target = new File(root, entry.getName()).getCanonicalFile();
                // The added separator keeps a sibling such as "out2" from passing as inside "out",
                // and also refuses an entry that resolves to the folder itself.
                if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                    throw new IOException("Archive entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Entries can arrive without entries for their parent folders, so the parents are
                // created here.
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
