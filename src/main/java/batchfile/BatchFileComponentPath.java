/*
 * Holds a sequence of integers as a component path. BatchFileReader fills it from a
 * comma-separated attribute, and toString writes it back in the same form.
 */
package batchfile;

import java.util.Vector;

public class BatchFileComponentPath {
	private Vector Path = new Vector();
	
	public BatchFileComponentPath()
	{}
	
	/**
	 * An empty path counts as invalid. The reader relies on this to require either an owner name
	 * or a path on each reference.
	 */
	public boolean isPathValid()
	{
		return (Path.size() > 0);
	}
	
	public int getPathLength()
	{
		return Path.size();
	}
	
	public int getPathItem(int index)
	{
		return ((Integer)Path.get(index)).intValue();
	}
	
	public void addPathItem(int value)
	{
		Path.add(new Integer(value));
	}
	
	public boolean equals(Object obj)
	{
		BatchFileComponentPath bfcp = null;
		try
		{
			bfcp = (BatchFileComponentPath)obj;
		}
		catch (Throwable th)
		{
			return false;
		}

		if (getPathLength() != bfcp.getPathLength())
			return false;
		
		for (int i = 0; i < getPathLength(); i++)
			if (getPathItem(i) != bfcp.getPathItem(i))
				return false;
		
		return true;
	}
	
	/**
	 * Items are joined with commas and no spaces, so items 1, 4, 2 print as "1,4,2". An empty path
	 * prints nothing.
	 */
	public String toString()
	{
		String result = "";
		int PathLength = Path.size();
		for (int i = 0; i < PathLength; i++)
		{
			if (i > 0)
				result = result + ",";
			result = result + getPathItem(i);
		}
		return result;
	}	
}
