/*
 * Holds the ordered list of analyses from one batch file. BatchFileReader appends one entry per
 * analysis element, and callers read the entries back by index.
 */
package batchfile;

import java.util.Vector;

public class BatchFile {
	private Vector Analyses = new Vector();
	
	public BatchFile()
	{}
	
	public int getAnalysesCount()
	{
		return Analyses.size();
	}
	
	public BatchFileAnalysis getAnalysis(int index)
	{
		return (BatchFileAnalysis)Analyses.get(index);
	}
	
	public void addAnalysis(BatchFileAnalysis analysis)
	{
		Analyses.add(analysis);
	}
	
	public void removeAnalysis(int index)
	{
		Analyses.remove(index);
	}
	
	/**
	 * Order matters: two batch files are equal only when they hold the same number of analyses and
	 * each pair at the same index is equal. A failed cast returns false.
	 */
	public boolean equals(Object obj)
	{
		BatchFile bf = null;
		try
		{
			bf = (BatchFile)obj;
		}
		catch (Throwable th)
		{
			return false;
		}
		
		if (getAnalysesCount() != bf.getAnalysesCount())
			return false;
		
		for (int i = 0; i < getAnalysesCount(); i++)
			if (!getAnalysis(i).equals(bf.getAnalysis(i)))
				return false;
		
		return true;
	}
}
