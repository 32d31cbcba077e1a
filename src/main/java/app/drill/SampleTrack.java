/*
 * Holds an ordered list of timing samples, stored as Doubles, together with an optional file name,
 * and saves and loads them as a binary chunk. readFrom and writeTo share one layout: a short
 * length and the name's chars, then a short count and one double per sample. writeChunk puts a tag
 * and a size in front of that layout. During playback, startPlayback resets a cursor and each
 * nextSample call advances it, interpolating across the drill's changeCount frames. Edits mark the
 * drill dirty, and name changes are reported through the drill's notify methods.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import config.FileUtils;

/**
 * Sequence of timing samples, optionally linked to an audio file.
 */
public class SampleTrack extends Vector
{
	public SampleTrack(Drill drill)
	{
		this.drill=drill;
	}

	public SampleTrack(Drill drill,DataInputStream stream) throws IOException
	{
		this(drill);
		stream.readInt(); // chunk size, skipped
		readFrom(stream);
	}
	
	public void readString(DataInputStream stream) throws IOException
	{
		// A zero length stores null rather than an empty name, so hasFileName stays false.
		short length=stream.readShort();
		if(length!=0)
		{
			StringBuffer s=new StringBuffer(length);
			for(int i=0;i<length;i++)
			{
				s.append(stream.readChar());
			}
			fileName=s.toString();
		}
		else
		{
			fileName=null;
		}
	}

	public void readFrom(DataInputStream stream) throws IOException
	{
		readString(stream);
		//
		//	Read samples
		//
		short length=stream.readShort();
		for(int i=0;i<length;i++)
		{
			addElement(new Double(stream.readDouble()));
		}
	}
	
	/**
	 * A null name is written as length 0, which readString turns back into null.
	 */
	void writeString(DataOutputStream out) throws IOException
	{
		if(fileName!=null)
		{
			int length=fileName.length();
			out.writeShort(new Integer(length).shortValue());
			
			for(int i=0;i<length;i++)
			{
				out.writeChar(fileName.charAt(i));
			}
		}
		else
		{
			out.writeShort(0);
		}
	}
	
	public void writeTo(DataOutputStream out) throws IOException
	{
		writeString(out);
		
		//
		//	Write samples
		//
		
		out.writeShort(size());
		for(int i=0;i<size();i++)
		{
			out.writeDouble(getSample(i));
		}
	}

	void writeChunk(DataOutputStream out) throws IOException
	{
		out.writeBytes("SYNC");
		out.writeInt(computeSize());
		writeTo(out);
	}
	
	/**
	 * Counts 4, plus one per name character, plus 8 per sample, so a 10-character name with 3
	 * samples gives 38.
	 */
	private int computeSize()
	{
		int size;
		
		size=4;
		if(fileName!=null)
		{
			size+=fileName.length();
		}
		
		int count=size();
		for(int i=0;i<count;i++)
		{
			size+=8;
		}

		return size;
	}
	
	public boolean hasFileName()
	{
		if(fileName != null) return true;
		return false;
	}

	/**
	 * Returns true when there is no name to resolve. Otherwise it tries, in order: the name's file
	 * part beside the given path, then the stripped name itself, then the Audio settings folder,
	 * then the Drills settings folder. A hit other than the stripped name rewrites fileName with
	 * the prefix. False means none of these exists.
	 */
	private boolean resolveFile(String path)
	{
		if(!hasFileName()) return true;
		
		String found;
		// strip the "file:" prefix
		String name=fileName.substring
			(5,fileName.length());
		String filename=FileUtils.getFileName(name);
		
		if(path!=null)
		{
			found=FileUtils.path(FileUtils.getDirectory(path),filename);
			if(FileUtils.exists(found))
			{
				fileName="file:"+found;
				return true;
			}
		}
		
		if(FileUtils.exists(name))
		{
			return true;
		}
		
		String audioPath=drill.getSettings().getPath("Audio",filename);
		if(FileUtils.exists(audioPath))
		{
			fileName="file:"+audioPath;
			return true;
		}

		String drillPath=drill.getSettings().getPath("Drills",filename);
		if(FileUtils.exists(drillPath))
		{
			fileName="file:"+drillPath;
			return true;
		}

		return false;
	}
	
	public boolean loadFile(String pathName)
	{
		if(resolveFile(pathName))
		{
			// The audio player reloads its track on this event (onWidth).
			drill.notifySyncRemoved(this);
			return true;
		}
		return false;
	}

	public void reset()
	{
		clearSamples();
		fileName=null;
		drill.notifySyncChanged(this);
		drill.notifySyncRemoved(this);
	}
	
	public void clearSamples()
	{
		// Only a non-empty track marks the drill dirty, so clearing an empty one leaves the dirty
		// flag unchanged.
		if(!isEmpty())
		{
			drill.dirty=true;
		}
		
		removeAllElements();
		// -1 puts the playback cursor before the first sample until startPlayback sets it to 0.
		index=-1;
	}
	
	public double getSample(int i)
	{
		// Out-of-range indexes, including the -1 cursor, read as 0.
		if(i<0 | i>=size()) return 0;
		return ((Double)elementAt(i)).doubleValue();
	}
	
	public double addSample(double position)
	{
		addElement(new Double(position));
		drill.dirty=true;
		return position;
	}

	public double startPlayback()
	{
		index=0;
		frameCounter=0;
		return getSample(0);
	}

	public double getLastSample()
	{
		return (size()==0) ? 0 : getSample(size()-1);
	}

	/**
	 * Each call is one frame. After changeCount frames the cursor steps to the next sample;
	 * between steps the value is interpolated linearly. With changeCount 4 and samples 1.0 and
	 * 2.0, the first call after startPlayback returns 1.25.
	 */
	public double nextSample()
	{
		double time,nextTime;
		frameCounter++;
		if(frameCounter>=drill.changeCount)
		{
			frameCounter=0;
			index++;
			time=getSample(index);
		}
		else
		{
			time=getSample(index);
			nextTime=getSample(index+1);
			time+=(nextTime-time)*((double)frameCounter/drill.changeCount);
		}
		return time;
	}
	
	/** The sync samples may be changed unless the drill is locked. */
	public boolean isWritable()
	{
		return !drill.isLocked();
	}

	public String getFileName()
	{
		if(fileName == null)
		{
			return "";
		}
		return fileName;
	}

	/**
	 * Subtracts the sample at the smaller index from the one at the larger, and negates the result
	 * when index1 is not below index2. Samples 1.0 and 3.5 give 2.5 for (0,1) and -2.5 for (1,0).
	 * A later value of 0, as for an index past the end, gives 0.
	 */
	public double getDelta(int index1,int index2)
	{
		double delta,earlierTime,laterTime;
		
		earlierTime=getSample(Math.min(index1,index2));
		laterTime=getSample(Math.max(index1,index2));
		delta=0;
		
		if(laterTime==0)
		{
			laterTime=earlierTime;
		}
		
		if(index1>=index2)
		{
			delta=-(laterTime-earlierTime);
		}
		else
		{
			delta=+(laterTime-earlierTime);
		}
		
		return delta;
	}

	/**
	 * Returns true in every case; listeners learn of the change through notifySyncRemoved.
	 */
	public boolean setFileName(String name,boolean clearSamples)
	{
		if(clearSamples)
		{
			clearSamples();
		}
		fileName=name;
		drill.notifySyncRemoved(this);
		drill.dirty=true;
		return true;
	}
	
	public boolean setFile(String fileNameValue)
	{
		return setFileName(fileNameValue,true);
	}

	// get array of the positions (in incremental form)
	public float[] getIncrements()
	{
		// Makes one entry per sample or per drill page, whichever count is larger, and positions
		// past the last sample read as 0. A step that is zero or backwards repeats the previous
		// increment, so samples 2 and 5 over four pages give 2, 3, 3, 3.
		float previous=0;
		float value,increment;
		
		int count=Math.max(size(),drill.getPageCount());
		float[] list=new float[count];
		for(int i=0;i<count;i++)
		{
			value=(float)getSample(i);
			increment=Math.max(value-previous,0);
			list[i]=increment;
			if(list[i]==0 && i>0)
			{
				list[i]=list[i-1];
			}
			previous=value;
		}
		return list;
	}
	
	//
// State
	//
	
	private Drill drill;
	
	/**
	 * Playback cursor into the samples, set by startPlayback and clearSamples and advanced by
	 * nextSample.
	 */
	private int index=0;
	private String fileName=null;
	
	/**
	 * Frames elapsed since the cursor last moved, compared against the drill's changeCount.
	 */
	private int frameCounter=0;
}
