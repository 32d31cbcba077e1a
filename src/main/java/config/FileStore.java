package config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Where an IniFile reads and writes its text: local files by path, and documents by URL
 * (read only).
 */
public class FileStore {
    private int timeoutMillis = 15000;

    public FileStore() {
    }

    /**
     * Throws if the file is missing; check exists first when that is expected.
     */
    public InputStream openRead(String path) throws IOException {
        return new FileInputStream(path);
    }

    public InputStream openRead(URL url) throws IOException {
        URLConnection c = url.openConnection();
        // Connecting and reading each have their own 15-second limit, so a slow server can take up
        // to 30 seconds in all.
        c.setConnectTimeout(timeoutMillis);
        c.setReadTimeout(timeoutMillis);
        return c.getInputStream();
    }

    /** Opens the file for writing, creating its folder if needed. */
    public OutputStream openWrite(String path) throws IOException {
        File f = new File(path);
        // Made absolute so that a bare file name gets the working folder as its parent.
        File dir = f.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        return new FileOutputStream(f);
    }

    public boolean exists(String path) {
        // False for folders; only regular files count.
        return new File(path).isFile();
    }
}
