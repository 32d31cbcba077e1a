/*
 * Keeps a file's text as a list of lines in memory, with one cursor for scanning forward and
 * methods to insert or remove by index. firstLine resets the cursor and nextLine moves it past
 * empty lines, so getIndex gives the position of the last line returned. Inserts and removes shift
 * later indexes but do not move the cursor. Callers that edit while scanning, as ScriptFile does,
 * therefore replace a line at the cursor's own index to keep positions in step.
 */
package app.wizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

public class ScriptLines
{
    private URL url;
    private Vector lines;
    /**
     * Index of the last line nextLine returned, or -1 before the first.
     */
    private int index;

    public ScriptLines()
    {
        lines = new Vector();
        index = -1;
    }

    public ScriptLines(String path) throws IOException
    {
        lines = new Vector();
        index = -1;
        // The path becomes a file URL with its reserved characters (such as '#' or '%') escaped.
        url = new File(path).toURI().toURL();
        load();
    }

    private void load() throws IOException
    {
        // Decodes with the platform default charset, and the file's lines replace any held before.
        InputStream stream = url.openStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        lines.removeAllElements();
        String line;
        while((line = reader.readLine()) != null) 
            lines.addElement(line);
        stream.close();
    }

    private String lineAt(int i)
    {
        return (String)lines.elementAt(i);
    }

    // advances to the next non-empty line, or returns null at the end
    public String nextLine()
    {
        int next = index + 1;
        if(next >= lines.size())
            return null;
        index = next;
        String line = lineAt(index);
        // Each empty line adds one recursive call. When no line follows, null is returned and the
        // index stays where it was.
        if(line.length() == 0)
            return nextLine();
        else
            return line;
    }

    public String firstLine()
    {
        index = -1;
        return nextLine();
    }

    public int getIndex()
    {
        return index;
    }

    public String toString()
    {
        if(lines.size() == 0)
            return super.toString();
        String header = (new StringBuilder(String.valueOf(lineAt(0).trim()))).append('/').toString();
        if(!header.toLowerCase().startsWith("script="))
            return super.toString();
        else
            return header.substring(7, header.indexOf('/'));
    }

    public void removeLine(int i)
    {
        // Indexes outside 0 to size-1 are ignored instead of throwing.
        if(((i >= lines.size()) | (i < 0)))
            return;
        else
            lines.removeElementAt(i);
    }

    public void insertLine(int i, String line)
    {
        // Unlike removeLine, an index above the size throws from Vector; an index equal to the
        // size appends.
        lines.insertElementAt(line, i);
    }

    // inserts "PREFIX:" padded to 12 characters, followed by KEY=value
    public void insertTag(int i, String prefix, String key, String value)
    {
        StringBuffer tag = new StringBuffer();
        if(prefix == null)
            prefix = "";
        // A non-empty prefix is trimmed, uppercased and given a colon, so " ab " becomes "AB:"
        // followed by nine spaces. A prefix that already has 12 or more characters gets no
        // padding.
        if(prefix.length() > 0)
            prefix = (new StringBuilder(String.valueOf(prefix.trim().toUpperCase()))).append(':').toString();
        for(; prefix.length() < 12; prefix = (new StringBuilder(String.valueOf(prefix))).append(' ').toString());
        tag.append(prefix);
        // insertTag(1, null, "Cont", " x ") inserts twelve spaces followed by CONT=x at index 1.
        tag.append(key.trim().toUpperCase());
        tag.append('=');
        tag.append(value.trim());
        insertLine(i, tag.toString());
    }
}
