package texttemplate;

import java.io.File;
import java.io.IOException;

import app.drill.Template;
import config.FileUtils;

class FileEntry
{
	String path;
	String displayName;
	Template file;
	final TextTemplateEditor owner;

	public FileEntry( TextTemplateEditor owner, String fileName ) throws IOException
	{
		this.owner = owner;
		displayName = null;
		// The path is resolved through the owner's preferences, so exists and delete act on the
		// resolved file rather than on the raw name.
		path = owner.context.getAppPaths().resolve( fileName );
		file = new Template( this.path );
		displayName = FileUtils.getDisplayName( fileName );
	}

	public boolean exists()
	{
		return new File( this.path ).exists();
	}

	@Override
	public String toString()
	{
		return displayName;
	}

	public void delete()
	{
		new File( this.path ).delete();
		return;
	}

	public String read()
	{
		// Returns the template's name, not the contents of the file at path.
		return file.getName();
	}
}
