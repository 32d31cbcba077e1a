/*
 * Describes the texture file chosen for one model, with descriptive keys copied from an asset,
 * avatar or info object. The id and full path are written to and read from a compact binary
 * record: a two-byte model id, one length byte, then one byte per character. File name and
 * directory are always derived from the full path through setFullPath.
 */
package app.camera;

import config.FileUtils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TextureMapInfo
{

	/**
	 * -1 marks an entry not yet tied to a model.
	 */
	int modelId = -1; // Model.
	String fullPath = ""; // Full Path.

	private String fileName = "";
	private String directory = "";
	String name = "";
	// This is the Set Title (or Name). 

	String textureKey;
	// This is the Vendor.

	String materialKey;
	// This is the VendorURL.

	String mapKey;
	// This is the Description.

	public TextureMapInfo()
	{
	}

	public TextureMapInfo(ViewAsset asset)
	{
		this.modelId = asset.getId();
		this.fileName = "";
		this.directory = "";
		this.name = asset.getTitle();
		this.textureKey = asset.getInfo().getVendor();
		this.materialKey = asset.getInfo().getVendorUrl();
		this.mapKey = asset.getInfo().getDescription();
	}

	public TextureMapInfo(Avatar avatar)
	{
		this.modelId = avatar.getId();
		this.name = avatar.getName();
		this.fileName = "";
		this.directory = "";
		this.textureKey = avatar.getSpec().getVendor();
		this.materialKey = avatar.getSpec().getVendorUrl();
		this.mapKey = avatar.getSpec().getDescription();
	}
	
	public TextureMapInfo(int modelId, String fullPath)
	{
		this.modelId	= modelId;
		this.setFullPath(fullPath);
	}

	public TextureMapInfo(DataInputStream is) throws IOException
	{
		modelId = is.readShort(); // 2
		// readByte yields -128..127, and adding 256 maps negatives back to 0..255. A stored length
		// of 200 reads as -56 and becomes 200 again.
		int len = is.readByte(); // 1 + len
		if(len < 0) len += 128 + 128;
		StringBuffer buf = new StringBuffer(len);
		for(int i = 0;i < len;i++)
		{
			// Each character is rebuilt from a single byte, so only characters 0..255 round-trip.
			buf.append((char) is.readUnsignedByte());
		}
		this.setFullPath(buf.toString());
	}

	public TextureMapInfo copy()
	{
		TextureMapInfo newTextureMapInfo = new TextureMapInfo();
		newTextureMapInfo.modelId		= this.modelId;
		newTextureMapInfo.fileName		= this.fileName;
		newTextureMapInfo.directory		= this.directory;
		newTextureMapInfo.fullPath		= this.fullPath;
		newTextureMapInfo.name			= this.name;
		newTextureMapInfo.textureKey	= this.textureKey;
		newTextureMapInfo.materialKey	= this.materialKey;
		newTextureMapInfo.mapKey		= this.mapKey;
		return newTextureMapInfo;
	}

	void write(DataOutputStream os) throws IOException
	{
		os.writeShort(modelId); // 2
		if(this.fullPath.length() > 255) System.out.println("TextureMapInfo.textuFullFilePath too large to save.");
		// writeByte keeps only the low eight bits of each value, both for the length and for each
		// character.
		os.writeByte(fullPath.length()); // 1
		for(int i = 0;i < fullPath.length();i++)
		{
			os.writeByte(fullPath.charAt(i)); // 1
		}
	}

	int serializedSize()
	{
		// Matches write(): a 10-character path takes 2+1+10 = 13 bytes.
		return 2 + 1 + fullPath.length();
	}

	public String getKey()
	{
		// For model 12 and file "wood.png" the key is "12:wood.png".
		return modelId + ":" + this.fileName;
	}

	public String getFileName()
	{
		return this.fileName;
	}

	public boolean hasFileName()
	{
		return (fileName.length() > 0) ? true : false;
	}	
	
	public int getModelId()
	{
		return modelId;
	}

	public boolean hasModelId(int id)
	{
		return (modelId == id) ? true : false;
	}

	public boolean hasMaterialKey()
	{
		return (materialKey != null) ? true : false;
	}

	public String getName()
	{
		return this.name;
	}

	public String getDirectory()
	{
		return this.directory;
	}

	public String getFullPath()
	{
		return fullPath;
	}
	
	public String getTextureKey()
	{
		return this.textureKey;
	}

	public String getMaterialKey()
	{
		return this.materialKey;
	}

	public String getMapKey()
	{
		return this.mapKey;
	}

	/**
	 * A null path resets all three path fields to empty strings rather than leaving null in
	 * fullPath.
	 */
	public void setFullPath(String path)
	{
		this.fullPath	= path;
		if(path == null)
		{
			this.clearPaths();
		}
		else
		{
			this.fileName	= FileUtils.getFileName(path);
			this.directory	= FileUtils.getDirectory(path);
		}
	}
	
	public void clearPaths()
	{
		fileName	= "";
		directory	= "";
		fullPath	= "";
	}

	public void copyFrom(ViewAssetInfo info)
	{
		this.name			= info.getTitle();
		this.textureKey		= info.getVendor();
		this.materialKey	= info.getVendorUrl();
		this.mapKey			= info.getDescription();
	}

	public void copyFrom(AssetInfo info)
	{
		this.name			= info.getTitle();
		this.textureKey		= info.getVendor();
		this.materialKey	= info.getVendorUrl();
		this.mapKey			= info.getDescription();
	}

	@Override
	public String toString()
	{
		return "ModelID=" + this.modelId + " File=" + this.fileName;
	}

	// Clone interface
	@Override
	public Object clone()
	{
		return this.copy();
	}
}
