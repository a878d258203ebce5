/*
 * Holds one analysis from a batch file: keep-open and save flags, a module name, a module-built
 * parameter object, its models in order and a table of user parameters. The module name must be
 * set before createParameters is called, because the parameter object comes from the module that
 * ModuleFactory returns for that name. BatchFileReader uses the no-argument constructor, sets the
 * flags and module name, and then calls createParameters. The numbered constructor does all of
 * these steps itself.
 */
package batchfile;

import java.util.Hashtable;
import java.util.Vector;

import module.IAnalysisParameters;
import module.ModuleFactory;

public class BatchFileAnalysis {
	private boolean KeepOpen;
	private boolean Save;
	private String ModuleName;
	private IAnalysisParameters Parameters;
	private Vector Models;
	private Hashtable UserParams;

	public BatchFileAnalysis()
	{
		Models = new Vector();
		UserParams = new Hashtable();
	}
	
	/**
	 * Defaults match the reader's: keep_open false and save true. The results name is built from
	 * the number, so 3 gives "Analysis3".
	 */
	public BatchFileAnalysis(int number, String module_name)
	{
		super();
		
		setModuleName(module_name);
		Models = new Vector();
		UserParams = new Hashtable();
		KeepOpen = false;
		Save = true;
		Parameters = ModuleFactory.getHandle().getModule(module_name).
		getAnalysisParams().createInstance();
		Parameters.setResultsName("Analysis" + number);
	}
	
	public void createParameters()
	{
		Parameters = ModuleFactory.getHandle().getModule(getModuleName()).
		getAnalysisParams().createInstance();
	}
	
	public boolean isKeepOpen() {
		return KeepOpen;
	}
	public void setKeepOpen(boolean keepOpen) {
		KeepOpen = keepOpen;
	}
	
	public boolean isSave() {
		return Save;
	}
	public void setSave(boolean save) {
		Save = save;
	}
	
	public Hashtable getUserParams()
	{
		return UserParams;
	}
	
	/**
	 * A repeated key replaces the earlier value. A null key or value throws, because this is a
	 * Hashtable.
	 */
	public void addUserParam(String key, String value)
	{
		UserParams.put(key, value);
	}

	public int getModelCount()
	{
		return Models.size();
	}
	
	public BatchFileModel getModel(int index)
	{
		return (BatchFileModel)Models.get(index);
	}
	
	public void addModel(BatchFileModel model)
	{
		Models.add(model);
	}
	
	public void removeModel(int index)
	{
		Models.remove(index);
	}
	
	/**
	 * Only the two flags and the models, in order, are compared. The module name, parameters and
	 * user parameters take no part.
	 */
	public boolean equals(Object obj)
	{
		BatchFileAnalysis bfa = null;
		try
		{
			bfa = (BatchFileAnalysis)obj;
		}
		catch (Throwable th)
		{
			return false;
		}
		
		if (isKeepOpen() != bfa.isKeepOpen())
			return false;
		if (isSave() != bfa.isSave())
			return false;
		if (getModelCount() != bfa.getModelCount())
			return false;
		
		for (int i = 0; i < getModelCount(); i++)
		{
			if (!getModel(i).equals(bfa.getModel(i)))
				return false;
		}
		
		return true;
	}

	public String getModuleName() {
		return ModuleName;
	}

	public void setModuleName(String moduleName) {
		ModuleName = moduleName;
	}
	
	public IAnalysisParameters getParameters()
	{
		return Parameters;
	}
}
