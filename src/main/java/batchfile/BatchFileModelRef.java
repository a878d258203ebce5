/*
 * Holds one submodel reference of an assembly model: its name, its component path and a parameter
 * object built for the owning model's module.
 */
package batchfile;

import module.IBatchModelParameters;
import module.ModuleFactory;

public class BatchFileModelRef {
	private String Name;
	private int Type;
	private BatchFileComponentPath Path = new BatchFileComponentPath();
	private IBatchModelParameters Parameters;
	
	public BatchFileModelRef(String module_name)
	{
		setParameters(
				ModuleFactory.getHandle().createBatchModelParams(module_name));
	}
	
	public String getName()
	{
		return Name;
	}
	
	public void setName(String Name)
	{
		this.Name = Name;
	}
	
	public BatchFileComponentPath getPath()
	{
		return Path;
	}
	
	/**
	 * The name is compared case-sensitively, and parameters are ignored. This reference's name
	 * must already be set, since equals is called on it directly.
	 */
	public boolean equals(Object obj)
	{
		BatchFileModelRef bfmr = null;
		try
		{
			bfmr = (BatchFileModelRef)obj;
		}
		catch (Throwable th)
		{
			return false;
		}
		
		if (!getName().equals(bfmr.getName()))
			return false;
		if (!getPath().equals(bfmr.getPath()))
			return false;
		
		return true;
	}
	
	/**
	 * Names match ignoring case and paths must match item for item. For example, "Bracket" and
	 * "BRACKET", both with path 1,2, match here but not in equals.
	 */
	public boolean sameModel(BatchFileModelRef ref)
	{
		if (ref == null)
			return false;
		
		if (!getName().equalsIgnoreCase(ref.getName()))
			return false;
		if (!getPath().equals(ref.getPath()))
			return false;
		
		return true;
	}

	public IBatchModelParameters getParameters() {
		return Parameters;
	}

	public void setParameters(IBatchModelParameters parameters) {
		Parameters = parameters;
	}	
}
