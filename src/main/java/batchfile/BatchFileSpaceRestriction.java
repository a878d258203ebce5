/*
 * Holds one space restriction: an operation code produced by Translator and an ordered list of
 * restrictors appended by the reader.
 */
package batchfile;

import java.util.Vector;

public class BatchFileSpaceRestriction {
	private int Operation;
	private Vector Restrictors = new Vector();
	
	public BatchFileSpaceRestriction()
	{}
	
	public int getOperation() {
		return Operation;
	}
	public void setOperation(int operation) {
		Operation = operation;
	}
	
	public int getRestrictorCount()
	{
		return Restrictors.size();
	}
	
	public BatchFileRestrictor getRestrictor(int index)
	{
		return (BatchFileRestrictor)Restrictors.get(index);
	}
	
	public void addRestrictor(BatchFileRestrictor restrictor)
	{
		Restrictors.add(restrictor);
	}
	
	/**
	 * Restrictors are compared pairwise by index, so the same restrictors in a different order
	 * make the two restrictions unequal.
	 */
	public boolean equals(Object obj)
	{
		BatchFileSpaceRestriction bfsr = null;
		try
		{
			bfsr = (BatchFileSpaceRestriction)obj;
		}
		catch (Throwable th)
		{
			return false;
		}
		
		if (getOperation() != bfsr.getOperation())
			return false;
		if (getRestrictorCount() != bfsr.getRestrictorCount())
			return false;

		for (int i = 0; i < getRestrictorCount(); i++)
			if (!getRestrictor(i).equals(bfsr.getRestrictor(i)))
				return false;
		
		return true;
	}
}
