/*
 * Holds one batch entry's settings: the solid name, file path, geometry code, path of the model to
 * compare and assembly name. updateParams copies the assembly name and compare model into a
 * CSydaNexAnalysisParams. Each createSolidRelatedParams call appends one solid entry built from
 * this solid name, this geometry and the analysis's current mesh size. Settings are read and
 * written as strings by name. An unknown name serializes to a "$UNKNOWN=name$" marker, which
 * getValueByName turns into an exception.
 */
package sydanex;

import mindist.CMinDistSolidRelatedParams;

import module.CSolidWrapper;
import module.IAnalysisParameters;
import module.IBatchModelParameters;

public class CSydaNexBatchModelParams implements IBatchModelParameters {
    
    private static final String SolidNameName = "SolidName";
    private static final String SolidFilePathName = "SolidFilePath";
    private static final String GeometryName = "Geometry";
    private static final String ModelToCompareName = "ModelToCompare";
    private static final String AssemblyNameName = "AssemblyName";    
    
    private String SolidName;
    private String SolidFilePath;
    private int Geometry;
    private String ModelToCompare;
    private String AssemblyName;    

    /** Creates a new instance of CSydaNexBatchModelParams */
    public CSydaNexBatchModelParams() {
        // ModelToCompare and AssemblyName are not set here and stay null until assigned, so
        // getAdditionalSolidsFilePaths needs the compare model to be set first.
        setSolidName("");
        setSolidFilePath("");  
        setGeometry(0);
    }
    
    // overriding IBatchModelParameters
    
    public boolean isAssembly() {
        return false;
    }

    public String getSolidName() {
        return SolidName;
    }

    public void setSolidName(String value) {
        SolidName = value;                    
    }

    public String getSolidFilePath() {
        return SolidFilePath;
    }

    public void setSolidFilePath(String value) {
        SolidFilePath = value;
    }

    public int getGeometry() {
        return Geometry;
    }

    public void setGeometry(int Geometry) {
        this.Geometry = Geometry;
    }

    /**
     * The "part to compare" accessors read and write the ModelToCompare field, which is serialized
     * under the "ModelToCompare" key.
     */
    public String getPartToCompare() {
        return ModelToCompare;
    }

    public void setPartToCompare(String value) {
        ModelToCompare = value;                    
    }

    public String getAssemblyName() {
        return AssemblyName;
    }

    public void setAssemblyName(String value) {
        AssemblyName = value;
    }

    public void updateParams(IAnalysisParameters params) {
        // Throws ClassCastException if params is any type other than CSydaNexAnalysisParams.
        CSydaNexAnalysisParams mdp = (CSydaNexAnalysisParams)params;
        mdp.setAssemblyName(AssemblyName);
        mdp.setModelToCompare(ModelToCompare);
    }

    /**
     * The entry gets a new solid wrapper with only a name. Mesh size is copied from mdp when this
     * method runs, so later changes to mdp's mesh size do not reach the entry.
     */
    public void createSolidRelatedParams(IAnalysisParameters params, String assemblyName) {
        CSydaNexAnalysisParams mdp = (CSydaNexAnalysisParams)params;
        CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
        CSolidWrapper sw = new CSolidWrapper();
        sw.setName(getSolidName());
        srp.setSolid(sw);
        srp.setGeometry(Geometry);
        srp.setMeshSize(mdp.getMeshSize());
        mdp.addMinDistSolidRelatedParams(srp);
    }

    public void createSolidRelatedParams(IAnalysisParameters params, String asemblyName, String componentPath) {
        CSydaNexAnalysisParams mdp = (CSydaNexAnalysisParams)params;
        CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
        CSolidWrapper sw = new CSolidWrapper();
        sw.setName(getSolidName());
        // Setting the component path is the only difference from the two-argument overload.
        sw.setPath(componentPath);
        srp.setSolid(sw);
        srp.setGeometry(Geometry);
        srp.setMeshSize(mdp.getMeshSize());
        mdp.addMinDistSolidRelatedParams(srp);
    }

    public String[] getParameterNames() {
        return new String [] {SolidNameName, SolidFilePathName, GeometryName, ModelToCompareName, AssemblyNameName};        
    }
    
    public String[] getPublicParameterNames() {
        // The array is empty, so none of this entry's settings are public.
        return new String [] {};        
    }

    public String serializeParameter(String name, int decimalPlaces) {
        if (name.equals(SolidNameName)) {
            return getSolidName();
        } else if (name.equals(SolidFilePathName)) {
            return getSolidFilePath();
        } else if (name.equals(GeometryName)) {
            return Integer.toString(getGeometry());
        } else if (name.equals(ModelToCompareName)) {
            return getPartToCompare();
        } else if (name.equals(AssemblyNameName)) {
            return getAssemblyName();
        } else {
            // The marker stands in for a value, and getValueByName detects it by its "$UNKNOWN"
            // prefix.
            return "$UNKNOWN="+name+"$";
        }
    }

    /**
     * Unrecognized names are ignored silently here. Integer.parseInt throws NumberFormatException
     * for a non-integer geometry value.
     */
    public void deserializeParameter(String name, String value) {
        if (name.equals(SolidNameName)) {
            setSolidName(value);
        } else if (name.equals(SolidFilePathName)) {
            setSolidFilePath(value);
        } else if (name.equals(GeometryName)) {
            setGeometry(Integer.parseInt(value));
        } else if (name.equals(ModelToCompareName)) {
            setPartToCompare(value);
        } else if (name.equals(AssemblyNameName)) {
            setAssemblyName(value);
        }
    }
    
    public String getValueByName(String name, int decimalPlaces) throws Exception {
        String res = serializeParameter(name, decimalPlaces);
        // Any value starting with "$UNKNOWN", including a real solid name or path, is also
        // reported as an unknown parameter.
        if (res.startsWith("$UNKNOWN")) throw new Exception("Unknown parameter "+name);
        return res;
    }
    
    public void setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }    

    public String[] getAdditionalSolidsFilePaths() {
        // "N/A" in any letter case means there is no additional solid, and the method returns null
        // rather than an empty array.
        if (ModelToCompare.equalsIgnoreCase("N/A")) return null;
        return new String [] {ModelToCompare};
    }

    public void setAdditionalSolidsFilePaths(String[] paths) {
        // Exactly one path is accepted; any other length throws before ModelToCompare changes.
        if (paths.length != 1) throw new ArrayIndexOutOfBoundsException();
        ModelToCompare = paths[0];
    }

    public boolean isWithUnit(String name) {
        return false;
    }
    
}
