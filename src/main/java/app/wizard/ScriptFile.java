package app.wizard;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class ScriptFile extends ScriptLines
{
    public String lessonName;
    /**
     * Id from the most recent setHeader call.
     */
    public String scriptId;

    public ScriptFile()
    {
    }

    public ScriptFile(String path, String name) throws IOException
    {
        super(path);
        lessonName = name;
    }

    // counts the CONT= lines directly following the first line
    private int countContLines()
    {
        // nextLine skips empty lines, so a blank line neither ends the count nor adds to it.
        int i = 0;
        firstLine();
        for(String line = null; (line = nextLine()) != null;)
            if(line.trim().toUpperCase().startsWith("CONT="))
                i++;
            else
                return i;

        return i;
    }

    public void setDescription(String description)
    {
        for(int i = countContLines(); i > 0; i--)
            removeLine(i);

        Vector descriptionLines = new Vector();
        StringBuffer lineBuffer = new StringBuffer();
        // Splits on '\n' only. A trailing newline adds no entry, because the last buffer is kept
        // only when non-empty, but a blank line in the middle becomes an empty CONT= line:
        // "a\n\nb\n" gives a, empty and b.
        for(int j = 0; j < description.length(); j++)
        {
            char c = description.charAt(j);
            if(c == '\n')
            {
                descriptionLines.addElement(lineBuffer.toString());
                lineBuffer = new StringBuffer();
            } else
            {
                lineBuffer.append(c);
            }
        }

        if(lineBuffer.length() > 0)
            descriptionLines.addElement(lineBuffer.toString());
        // New lines go in from index 1, directly after the header, each one tagged CONT= with its
        // value trimmed.
        for(int k = 0; k < descriptionLines.size(); k++)
            insertTag(k + 1, null, "Cont", (String)descriptionLines.elementAt(k));

        // Each <LessonDescription> line is replaced by the same description lines. The scan then
        // resumes after the placeholder's index, which now holds the first inserted line.
        firstLine();
        for(String line = null; (line = nextLine()) != null;)
            if(line.indexOf("<LessonDescription>") != -1)
            {
                int position = getIndex();
                removeLine(position);
                for(int k = 0; k < descriptionLines.size(); k++)
                    insertTag(k + position, null, "Cont", (String)descriptionLines.elementAt(k));
            }

    }

    public void setHeader(String title, String id, String version)
    {
        scriptId = id;
        removeLine(0);
        insertTag(0, null, "SCRIPT", (new StringBuilder(String.valueOf(title))).append("/ID=").append(id).append("/Version=").append(version).toString());
        firstLine();
        for(String line = null; (line = nextLine()) != null;)
            if(line.indexOf("<LessonTitle>") != -1)
            {
                // Every occurrence on a matching line is replaced literally.
                String replaced = line.replace("<LessonTitle>", title);
                int i = getIndex();
                removeLine(i);
                insertLine(i, replaced);
            }

    }

    public void replaceText(String pattern, String replacement)
    {
        firstLine();
        for(String line = null; (line = nextLine()) != null;)
            if(line.indexOf(pattern) != -1)
            {
                // Lines are found with a literal indexOf but rewritten with replaceAll. replaceAll
                // reads pattern as a regular expression and gives '$' and '\' in replacement
                // special meaning, so a pattern with regex metacharacters can match differently in
                // the two steps.
                String replaced = line.replaceAll(pattern, replacement);
                int i = getIndex();
                removeLine(i);
                insertLine(i, replaced);
            }

    }

    /**
     * Writes only non-empty lines, because the cursor skips empty ones. Each line is followed by
     * the platform line separator and written in the default charset. The cursor ends past the
     * last line.
     */
    public void save(String path) throws IOException
    {
        BufferedWriter writer = new BufferedWriter(new FileWriter(path));
        for(String line = firstLine(); line != null; line = nextLine())
        {
            writer.write(line);
            writer.newLine();
        }

        writer.close();
    }
}
