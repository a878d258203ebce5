/*
 * Holds the attribute-name strings used when batch file XML elements are read. Of these,
 * BatchFileReader looks up KEEP_OPEN, SAVE and MODULE on each analysis element.
 */
package batchfile;

public class AttributeNames {
	/**
	 * Read from each analysis element as booleans. keep_open defaults to false and save defaults
	 * to true when the attribute is absent.
	 */
	public static final String KEEP_OPEN = "keep_open";
	public static final String SAVE = "save";

	public static final String VALUE = "value";
	
	public static final String LOWER_LIMIT = "lower_limit";
	public static final String UPPER_LIMIT = "upper_limit";
	public static final String MAX_DIFF = "max_difference";
	
	public static final String TYPE = "type";
	public static final String MESH_SIZE = "mesh_size";
	public static final String USE_SUGGESTED = "use_suggested";
	public static final String PRECISE_ALGORITHM = "precise_algorithm";
	
	public static final String PATH = "path";
	public static final String OPERATION = "operation";
	public static final String ID = "id";
	public static final String NAME = "name"; 
	public static final String GEOMETRY = "geometry"; 
	public static final String MASTER_MODEL = "master_model";
	public static final String OWNER_NAME = "owner_name";
	public static final String OWNER_TYPE = "owner_type";
	
	public static final String NAME_TO_COMPARE = "name_to_compare";
	public static final String PATH_TO_COMPARE = "path_to_compare";
	public static final String MC_ASM_NAME = "mc_assembly_name";

	/**
	 * Names the analysis attribute whose value picks the module that builds the parameter objects
	 * for the analysis, its models and their submodel references.
	 */
	public static final String MODULE = "module";
	
	public static final String ANALYSIS_NAME = "analysis_name";
}
