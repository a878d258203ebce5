/*
 * Holds one model of an analysis: the module name, a module-built parameter object, an optional
 * space restriction and a list of submodel references. BatchFileReader creates each model with the
 * analysis module name, fills its parameters, then sets the restriction and adds any model_ref
 * submodels.
 */
package batchfile;

import java.util.Vector;

import module.IBatchModelParameters;
import module.ModuleFactory;

public class BatchFileModel {
	private String ModuleName;
	private IBatchModelParameters Parameters;
	//will be null if there is no space restriction
	private BatchFileSpaceRestriction SpaceRestriction;
	//will be empty for part models
	private Vector Submodels = new Vector();
	
	/**
	 * Parameters come from the module factory at construction, so every model carries a parameter
	 * object for its module from the start.
	 */
	public BatchFileModel(String module_name)
	{
		ModuleName = module_name;
		Parameters = ModuleFactory.getHandle().createBatchModelParams(module_name);
	}
	
	public BatchFileSpaceRestriction getSpaceRestriction() {
		return SpaceRestriction;
	}
	public void setSpaceRestriction(BatchFileSpaceRestriction spaceRestriction) {
		SpaceRestriction = spaceRestriction;
	}
	
	
	public int getSubModelCount()
	{
		return Submodels.size();
	}
	
	public BatchFileModelRef getSubmodel(int index)
	{
		return (BatchFileModelRef)Submodels.get(index);
	}
	
	public void addSubmodel(BatchFileModelRef submodel)
	{
		Submodels.add(submodel);
	}
	
	public void clearSubmodels()
	{
		Submodels.clear();
	}
	
	/**
	 * Restrictions match when both are null, or both are non-null and equal. Submodels are
	 * compared in order with BatchFileModelRef.equals, which is case-sensitive on names, unlike
	 * containsSubmodel. The module name and parameters are not compared.
	 */
	public boolean equals(Object obj)
	{
		BatchFileModel bfm = null;
		try
		{
			bfm = (BatchFileModel)obj;
		}
		catch (Throwable th)
		{
			return false;
		}
		
		if (getSpaceRestriction() == null)
		{
			if (bfm.getSpaceRestriction() != null)
				return false;
		}
		else
		{
			if (bfm.getSpaceRestriction() == null)
				return false;
			if (!getSpaceRestriction().equals(bfm.getSpaceRestriction()))
				return false;
		}
		
		if (getSubModelCount() != bfm.getSubModelCount())
			return false;

		for (int i = 0; i < getSubModelCount(); i++)
		{
			if (!getSubmodel(i).equals(bfm.getSubmodel(i)))
				return false;
		}

		return true;
	}
	
	// true if a submodel with the same name (ignoring case) and path exists
	public boolean containsSubmodel(BatchFileModelRef mr)
	{
		if (mr == null)
			return false;
		
		for (int i = 0; i < getSubModelCount(); i++)
			if (mr.sameModel(getSubmodel(i)))
				return true;
		
		return false;
	}
	
	/**
	 * A model with at least one submodel reference is an assembly whatever its parameters say.
	 * Otherwise the parameter object decides.
	 */
	public boolean isAssembly()
	{
		if (getSubModelCount() > 0)
			return true;
		
		return Parameters.isAssembly();
	}

	public IBatchModelParameters getParameters() {
		return Parameters;
	}

	public String getModuleName() {
		return ModuleName;
	}
}
