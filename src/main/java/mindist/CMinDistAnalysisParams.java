/*
 * Parameters for a minimum-distance analysis: clearance mode, master model path, lower and upper
 * limits, a grouping flag and an assembly-only flag, added to the inherited mesh size.
 * serializeParameter and deserializeParameter convert each named value to and from text and hand
 * any other name to the superclass; setValueByName goes through the same parse. createCopy
 * round-trips through CSerializer into a new instance built with the same AssemblyOnly flag. The
 * default limits are read from application settings when the object is constructed.
 */
package mindist;

import mainform.Settings;
import mainform.Utilities;

import lorrevio.CMeshSizeAnalysisParams;

import module.CSerializer;
import module.IAnalysisParameters;

public class CMinDistAnalysisParams extends CMeshSizeAnalysisParams {

    public static final String ClearanceModeName = "ClearanceMode";

    public static final String MasterModelPathName = "MasterModelPath";

    public static final String LowerLimitName = "LowerLimit";

    public static final String UpperLimitName = "UpperLimit";

    public static final String GroupingName = "Grouping";

    /**
     * Clearance mode codes are stored in ClearanceMode and serialized as plain integers.
     */
    public static final int cmEachToEach = 0;

    public static final int cmEachToOne = 1;

    private int ClearanceMode = cmEachToEach;

    /**
     * The default is the literal text "null", not a Java null.
     */
    private String MasterModelPath = "null";

    private double LowerLimit;

    private double UpperLimit;

    private boolean Grouping;

    /**
     * This flag is not among the parameter names, so serialization never writes it. It travels
     * only through the constructor argument.
     */
    private boolean AssemblyOnly;


    public CMinDistAnalysisParams(boolean assembly_only) {
        super();
        MeshSize = 0.;
        // Reads the Settings singleton, which must already be set up when this constructor runs.
        LowerLimit = Settings.getHandle().getAppSettings().getDefaultLowerLimit();
        UpperLimit = Settings.getHandle().getAppSettings().getDefaultUpperLimit();
        Grouping = true;
        AssemblyOnly = assembly_only;
    }

    public String[] getParameterNames() {
        String[] myParams = {
                            ClearanceModeName,
                            MasterModelPathName,
                            MeshSizeName,
                            LowerLimitName,
                            UpperLimitName,
                            GroupingName};

        // This class's own names come first, and the inherited names are merged in after them by
        // Utilities.mergeStringArrays.
        return Utilities.mergeStringArrays(myParams, super.getParameterNames());
    }

    /**
     * Only the mesh size and the two limits are exposed. Clearance mode, master path and grouping
     * stay internal.
     */
    public String[] getPublicParameterNames() {
        return new String[] {
               MeshSizeName,
               LowerLimitName,
               UpperLimitName
        };
    }

    public String serializeParameter(String name, int decimalPlaces) {
        if (name.equals(ClearanceModeName)) {
            return Integer.toString(ClearanceMode);
        } else
        if (name.equals(MasterModelPathName)) {
            return MasterModelPath;
        } else
        if (name.equals(MeshSizeName)) {
            return Utilities.formatDouble(MeshSize, decimalPlaces);
        } else
        if (name.equals(LowerLimitName)) {
            return Utilities.formatDouble(LowerLimit, decimalPlaces);
        } else
        if (name.equals(UpperLimitName)) {
            return Utilities.formatDouble(UpperLimit, decimalPlaces);
        } else
        if (name.equals(GroupingName)) {
            // Written as "1" or "0". On read, any text other than "1" means false.
            return Grouping ? "1" : "0";
        }

        return super.serializeParameter(name, decimalPlaces);
    }

    public void deserializeParameter(String name, String value) {
        if (name.equals(ClearanceModeName)) {
            // Integer.parseInt and Double.parseDouble throw NumberFormatException on malformed
            // text. No default is applied, and the field keeps its previous value.
            ClearanceMode = Integer.parseInt(value);
        } else
        if (name.equals(MasterModelPathName)) {
            MasterModelPath = value;
        } else
        if (name.equals(MeshSizeName)) {
            MeshSize = Double.parseDouble(value);
        } else
        if (name.equals(LowerLimitName)) {
            LowerLimit = Double.parseDouble(value);
        } else
        if (name.equals(UpperLimitName)) {
            UpperLimit = Double.parseDouble(value);
        } else
        if (name.equals(GroupingName)) {
            Grouping = (value.equals("1"));
        } else {
            super.deserializeParameter(name, value);
        }
    }

    public void setValueByName(String name, String value) {
        // Accepts the same text form that serializeParameter produces.
        deserializeParameter(name, value);
    }

    public int getClearanceMode() {
        return ClearanceMode;
    }

    public void setClearanceMode(int ClearanceMode) {
        this.ClearanceMode = ClearanceMode;
    }

    public String getMasterModelPath() {
        return MasterModelPath;
    }

    public void setMasterModelPath(String MasterModelPath) {
        this.MasterModelPath = MasterModelPath;
    }

    public double getLowerLimit() {
        return LowerLimit;
    }

    public void setLowerLimit(double LowerLimit) {
        this.LowerLimit = LowerLimit;
    }

    public double getUpperLimit() {
        return UpperLimit;
    }

    public void setUpperLimit(double UpperLimit) {
        this.UpperLimit = UpperLimit;
    }

    public boolean isGrouping() {
        return Grouping;
    }

    public void setGrouping(boolean Grouping) {
        this.Grouping = Grouping;
    }

    public CMinDistSolidRelatedParams getMinDistSolidRelatedParams(int index) {
        return (CMinDistSolidRelatedParams) SolidRelatedParams.get(index);
    }

    public void addMinDistSolidRelatedParams(CMinDistSolidRelatedParams params) {
        // Appends without a type check. getMinDistSolidRelatedParams casts on read.
        SolidRelatedParams.add(params);
    }

    public IAnalysisParameters createInstance() {
        // Keeps the assembly-only flag, but every other field starts from its default.
        return new CMinDistAnalysisParams(assemblyOnly());
    }

    public IAnalysisParameters createCopy() {
        String str = CSerializer.serializeParams(this);

        // Passing AssemblyOnly here is the only way it survives the copy, because the serialized
        // string does not carry it.
        CMinDistAnalysisParams result = new CMinDistAnalysisParams(AssemblyOnly);
        CSerializer.deserializeParams(str, result);
        return result;
    }

    public boolean assemblyOnly() {
        return AssemblyOnly;
    }

    public boolean partOnly() {
        return false;
    }

    public String getIntervalString() {
        // For example, limits 0.5 and 2.0 give "0.5-2.0". A lower limit of -1.0 gives "-1.0-2.0".
        return "" + getLowerLimit() + "-" + getUpperLimit();
    }

    public boolean isWithUnit(String name) {
        if (name.equals(LowerLimitName)) {
            return true;
        } else if (name.equals(UpperLimitName)) {
            return true;
        } else {
            // Through the superclass, MeshSize also reports a unit.
            return super.isWithUnit(name);
        }
    }

}
