/*
 * Per-result values: mesh size, a from-edge flag, a minimum angle, a normals difference and a
 * corner flag. They are filled from named text and written back to text. Booleans use "1" and "0",
 * doubles go through Utilities.formatDouble, and the only setters are the name-based ones.
 */
package mindist;

import mainform.Utilities;

import module.ICommonParameters;

/**
 * 
 *<p>Parameters related with result.
 *
 */
public class CMinDistResultParams implements ICommonParameters {
    private static final String MeshSizeName = "MeshSize";

    private static final String FromEdgeName = "FromEdge";

    private static final String MinAngleName = "MinAngle";

    private static final String NormalsDifferenceName = "NormalsDifference";

    private static final String CornerName = "Corner";


    private double MeshSize = 0.;

    private boolean FromEdge = false;

    private double MinAngle = 0.;

    private double NormalsDifference = 0.;

    private boolean Corner = false;


    public String[] getParameterNames() {
        // NormalsDifference is handled by serialization but left out of this list, so code that
        // walks the parameter names skips it.
        return new String[] {
                   MeshSizeName, FromEdgeName, MinAngleName, CornerName
               };
    }

    public String serializeParameter(String name, int decimalPlaces) {
        if (name.equals(MeshSizeName)) {
            return Utilities.formatDouble(getMeshSize(), decimalPlaces);
        } else if (name.equals(FromEdgeName)) {
            return isFromEdge() ? "1" : "0";
        } else if (name.equals(MinAngleName)) {
            return Utilities.formatDouble(getMinAngle(), decimalPlaces);
        } else if (name.equals(NormalsDifferenceName)) {
            return Utilities.formatDouble(getNormalsDifference(), decimalPlaces);
        } else if (name.equals(CornerName)) {
            return isCorner() ? "1" : "0";
        }
        // Marker for an unknown name, checked by prefix in getValueByName.
        return "$UNKNOWN=" + name + "$";
    }

    public void deserializeParameter(String name, String value) {
        if (name.equals(MeshSizeName)) {
            MeshSize = Double.parseDouble(value);
        } else if (name.equals(FromEdgeName)) {
            // Any text other than "1" reads as false, and the same holds for Corner.
            FromEdge = value.equals("1");
        } else if (name.equals(MinAngleName)) {
            MinAngle = Double.parseDouble(value);
        } else if (name.equals(NormalsDifferenceName)) {
            NormalsDifference = Double.parseDouble(value);
        } else if (name.equals(CornerName)) {
            // Unknown names are ignored silently.
            Corner = value.equals("1");
        }
    }

    public String getValueByName(String name, int decimalPlaces) throws Exception {
        String res = serializeParameter(name, decimalPlaces);
        if (res.startsWith("$UNKNOWN")) {
            // Turns the unknown-name marker into a checked exception.
            throw new Exception("Unknown parameter " + name);
        }
        return res;
    }

    public void setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }

    public double getMeshSize() {
        return MeshSize;
    }

    public boolean isFromEdge() {
        return FromEdge;
    }

    public double getMinAngle() {
        return MinAngle;
    }

    public boolean isCorner() {
        return Corner;
    }

    public double getNormalsDifference() {
        return NormalsDifference;
    }

    public String[] getPublicParameterNames() {
        // MeshSize is the only public parameter and also the only one that carries a unit.
        return new String[] {MeshSizeName};
    }

    public boolean isWithUnit(String name) {
        if (name.equals(MeshSizeName)) {
            return true;
        } else
            return false;
    }
}
