/*
 * Holds the settings for comparing a solid against a second model, adding a compare model path,
 * assembly name, maximum difference and grouping flag to the inherited mesh-size parameters.
 * serializeParameter and deserializeParameter read and write each setting as a string keyed by
 * name, and names they do not handle go to the superclass. createCopy round-trips through
 * CSerializer, so a copy keeps exactly what those two methods write and read. Per-solid entries
 * are CMinDistSolidRelatedParams kept in the inherited SolidRelatedParams list.
 */
package sydanex;

import mainform.Settings;
import mainform.Utilities;

import lorrevio.CMeshSizeAnalysisParams;

import mindist.CMinDistSolidRelatedParams;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ISolidRelatedParameters;

public class CSydaNexAnalysisParams extends CMeshSizeAnalysisParams {

    public static final String ModelToCompareName = "ModelToCompare";
    public static final String AssemblyNameName = "AssemblyName";
    public static final String MaxDifferenceName = "MaxDifference";
    public static final String GroupingName = "Grouping";    
    
    private String ModelToCompare = ".";
    private String AssemblyName = ".";
    /**
     * Read from the application settings when the object is constructed, so a later change to that
     * default does not affect existing instances.
     */
    private double MaxDifference = Settings.getHandle().getAppSettings().getDefaultUpperLimit();
    private boolean Grouping = true;
    
    /** Creates a new instance of CSydaNexAnalysisParams */
    public CSydaNexAnalysisParams() {
    }
    
    public String[] getParameterNames() {
        // "MeshSize" is a literal key here, and the same literal must match the branches in
        // serializeParameter and deserializeParameter.
        String [] myParams = new String[] {ModelToCompareName, AssemblyNameName, "MeshSize", MaxDifferenceName, GroupingName};
        return Utilities.mergeStringArrays(myParams, super.getParameterNames());
    }

    public String[] getPublicParameterNames() {
        // Only mesh size and maximum difference are reported as public, even though five names are
        // serialized.
        return new String[] {"MeshSize", MaxDifferenceName};
    }

    public String serializeParameter(String name, int decimalPlaces) {
        if (name.equals(ModelToCompareName)) {
            return ModelToCompare;
        } else if (name.equals(AssemblyNameName)) {
            return AssemblyName;
        } else if (name.equals("MeshSize")) {
            return Utilities.formatDouble(MeshSize, decimalPlaces);
        } else if (name.equals(MaxDifferenceName)) {
            return Utilities.formatDouble(MaxDifference, decimalPlaces);
        } else if (name.equals(GroupingName)) {
            // Grouping is written as "1" or "0". On reading, only the exact string "1" gives true,
            // so "true" reads back as false.
            return Grouping ? "1" : "0";
        } else {
            return super.serializeParameter(name, decimalPlaces);
        }
    }

    public void deserializeParameter(String name, String value) {
        if (name.equals(ModelToCompareName)) {
            ModelToCompare = value;
        } else if (name.equals(AssemblyNameName)) {
            AssemblyName = value;
        } else if (name.equals("MeshSize")) {
            // Double.parseDouble throws NumberFormatException on non-numeric text, and no field is
            // changed in that case.
            MeshSize = Double.parseDouble(value);
        } else if (name.equals(MaxDifferenceName)) {
            MaxDifference = Double.parseDouble(value);            
        } else if (name.equals(GroupingName)) {
            Grouping = value.equals("1");
        } else {
            super.deserializeParameter(name, value);
        }
    }

    public int getSolidRelatedParamsCount() {
        return SolidRelatedParams.size();
    }

    public ISolidRelatedParameters getSolidRelatedParams(int index) {
        // Casts to the interface type; getMinDistSolidRelatedParams below casts the same list
        // entry to the concrete class instead.
        return (ISolidRelatedParameters)SolidRelatedParams.get(index);
    }

    public ISolidRelatedParameters addSolidRelatedParams() {
        CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
        SolidRelatedParams.add(srp);
        return srp;
    }

    public void setValueByName(String name, String value) {
        // Goes through the same name dispatch and parsing as deserializeParameter.
        deserializeParameter(name, value);
    }
    
    public double getMeshSize() {
        return MeshSize;
    }

    public void setMeshSize(double MeshSize) {
        this.MeshSize = MeshSize;
    }

    public double getMaxDifference() {
        return MaxDifference;
    }

    public void setMaxDifference(double MaxDifference) {
        this.MaxDifference = MaxDifference;
    }

    public boolean isGrouping() {
        return Grouping;
    }

    public void setGrouping(boolean Grouping) {
        this.Grouping = Grouping;
    }

    public String getModelToCompare() {
        return ModelToCompare;
    }

    public void setModelToCompare(String value) {
        ModelToCompare = value;
    }

    public String getAssemblyName() {
        return AssemblyName;
    }

    public void setAssemblyName(String value) {
        AssemblyName = value;
    }

    public CMinDistSolidRelatedParams getMinDistSolidRelatedParams(int index) {
        return (CMinDistSolidRelatedParams)SolidRelatedParams.get(index);
    }

    public void addMinDistSolidRelatedParams(CMinDistSolidRelatedParams params) {
        SolidRelatedParams.add(params);
    }

    public IAnalysisParameters createInstance() {
        return new CSydaNexAnalysisParams();
    }
    
    public IAnalysisParameters createCopy() {
        // Each double in the copy is whatever formatDouble writes and parseDouble reads back, not
        // the original value copied directly.
        String str = CSerializer.serializeParams(this);
        CSydaNexAnalysisParams result = new CSydaNexAnalysisParams();
        CSerializer.deserializeParams(str, result);
        return result;
    }

    public boolean assemblyOnly() {
        return false;
    }

    public boolean partOnly() {
        return false;
    }

    public String getIntervalString() {
        // A maximum difference of 5.0 gives "0-5.0"; the lower end is always 0.
        return "0-"+getMaxDifference();
    }
    
    @Override
    public boolean isWithUnit(String name) {
        // Only the maximum difference is marked as carrying a unit here; every other name is
        // decided by the superclass.
        if (name.equals(MaxDifferenceName)) return true;
        return super.isWithUnit(name);
    }
    
}
