/*
 * Holds one restrictor of a space restriction. The reader sets Type 0 for two planes, using both
 * references; 1 for a sphere, using Reference1 and Radius; and 2 for a half space, using
 * Reference1 and Flip. Fields that a kind does not use keep their defaults.
 */
package batchfile;

public class BatchFileRestrictor {
	private int Type;
	/**
	 * Both references are created here and have no setters. The reader therefore fills them in
	 * place through the getters.
	 */
	private BatchFileReference Reference1 = new BatchFileReference();
	private BatchFileReference Reference2 = new BatchFileReference();
	private double Radius;
	private boolean Flip;
	
	public BatchFileRestrictor()
	{}
	
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	
	public BatchFileReference getReference1() {
		return Reference1;
	}
	
	public BatchFileReference getReference2() {
		return Reference2;
	}

	public double getRadius() {
		return Radius;
	}
	public void setRadius(double radius) {
		Radius = radius;
	}

	public boolean isFlip() {
		return Flip;
	}
	public void setFlip(boolean flip) {
		Flip = flip;
	}
	
	public boolean equals(Object obj)
	{
		BatchFileRestrictor bfr = null;
		try
		{
			bfr = (BatchFileRestrictor)obj;
		}
		catch (Throwable th)
		{
			return false;
		}
		
		if (getType() != bfr.getType())
			return false;
		if (!getReference1().equals(bfr.getReference1()))
			return false;
		
		if (getReference2() == null)
		{
			if (bfr.getReference2() != null)
				return false;
		}
		else
		{
			if (bfr.getReference2() == null)
				return false;
			if (!getReference2().equals(bfr.getReference2()))
				return false;
		}

		// Radii within 1e-06 of each other count as equal, so 2.0 and 2.0000005 match. Unused
		// radii stay 0.0 on both sides and also match.
		if (Math.abs(getRadius() - bfr.getRadius()) > 1e-06)
			return false;
		if (isFlip() != bfr.isFlip())
			return false;
		
		return true;
	}
}
