/*
 * Holds one geometric reference used by a restrictor: a numeric id and type, an owner name and
 * owner type, and a component path. The reader fills every field and requires either a non-empty
 * owner name or a non-empty path.
 */
package batchfile;

import java.util.Objects;

public class BatchFileReference {
	private int Id;
	private int Type;
	private String OwnerName;
	private int OwnerType;
	private BatchFileComponentPath Path = new BatchFileComponentPath();
	
	public BatchFileReference()
	{}
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}

	public BatchFileComponentPath getPath()
	{
		return Path;
	}
	
	/**
	 * All five fields are compared. Owner names use Objects.equals because sphere and half-space
	 * restrictors never fill Reference2, which leaves its owner name null on both sides.
	 */
	public boolean equals(Object obj)
	{
		BatchFileReference bfr = null;
		try
		{
			bfr = (BatchFileReference)obj;
		}
		catch (Throwable th)
		{
			return false;
		}
		
		if (getId() != bfr.getId())
			return false;
		if (getType() != bfr.getType())
			return false;
		if (!getPath().equals(bfr.getPath()))
			return false;
		if (!Objects.equals(getOwnerName(), bfr.getOwnerName()))
			return false;
		if (getOwnerType() != bfr.getOwnerType())
			return false;
		
		return true;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public int getOwnerType() {
		return OwnerType;
	}

	public void setOwnerType(int ownerType) {
		OwnerType = ownerType;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
