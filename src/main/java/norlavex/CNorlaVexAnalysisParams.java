/*
 * Holds the settings of an analysis that reports walls thicker than a lower limit: mesh size, the
 * lower limit and a grouping flag, on top of what the mesh size parent class keeps. Each setting
 * is read and written as text by name through serializeParameter and deserializeParameter, and any
 * name not handled here goes to the parent class. Copies are made by serializing to text and
 * reading that text into a new instance, so a copy carries only what the serializer writes.
 */
package norlavex;

import mainform.Settings;
import mainform.Utilities;

import lorrevio.CMeshSizeAnalysisParams;

import mindist.CMinDistSolidRelatedParams;

import module.CSerializer;
import module.IAnalysisParameters;

/**
 * Parameters of the thick walls analysis: walls thicker than the limit are found.
 */
public class CNorlaVexAnalysisParams extends CMeshSizeAnalysisParams {

    public static final String LowerLimitName = "LowerLimit";

    public static final String GroupingName = "Grouping";

    /**
     * Initialised from the application settings' default upper limit each time an instance is
     * built.
     */
    private double LowerLimit = Settings.getHandle().getAppSettings().getDefaultUpperLimit();

    private boolean Grouping = true;

    public CNorlaVexAnalysisParams() {
        super();
    }

    public String[] getParameterNames() {
        String[] myParams = {MeshSizeName, LowerLimitName, GroupingName};
        return Utilities.mergeStringArrays(myParams, super.getParameterNames());
    }

    /**
     * Only mesh size and lower limit are listed as public; Grouping is still serialized by name
     * but left out of this list.
     */
    public String[] getPublicParameterNames() {
        return new String[] {MeshSizeName, LowerLimitName};
    }

    public String serializeParameter(String name, int decimalPlaces) {
        if (name.equals(MeshSizeName)) {
            return Utilities.formatDouble(MeshSize, decimalPlaces);
        } else if (name.equals(LowerLimitName)) {
            return Utilities.formatDouble(LowerLimit, decimalPlaces);
        } else if (name.equals(GroupingName)) {
            return Grouping ? "1" : "0";
        }
        return super.serializeParameter(name, decimalPlaces);
    }

    public void deserializeParameter(String name, String value) {
        if (name.equals(MeshSizeName)) {
            MeshSize = Double.parseDouble(value);
        } else if (name.equals(LowerLimitName)) {
            LowerLimit = Double.parseDouble(value);
        } else if (name.equals(GroupingName)) {
            // Any text other than "1", including "true", reads as false.
            Grouping = value.equals("1");
        } else {
            super.deserializeParameter(name, value);
        }
    }

    public double getLowerLimit() {
        return LowerLimit;
    }

    public void setLowerLimit(double LowerLimit) {
        this.LowerLimit = LowerLimit;
    }

    public boolean isGrouping() {
        return Grouping;
    }

    public void setGrouping(boolean Grouping) {
        this.Grouping = Grouping;
    }

    public void addMinDistSolidRelatedParams(CMinDistSolidRelatedParams params) {
        SolidRelatedParams.add(params);
    }

    public IAnalysisParameters createInstance() {
        return new CNorlaVexAnalysisParams();
    }

    public IAnalysisParameters createCopy() {
        String str = CSerializer.serializeParams(this);

        CNorlaVexAnalysisParams result = new CNorlaVexAnalysisParams();
        CSerializer.deserializeParams(str, result);
        return result;
    }

    /**
     * Open-ended range text: a lower limit of 2.5 gives "2.5-".
     */
    public String getIntervalString() {
        return "" + getLowerLimit() + "-";
    }

    public boolean isWithUnit(String name) {
        if (name.equals(LowerLimitName)) {
            return true;
        }
        return super.isWithUnit(name);
    }

}
