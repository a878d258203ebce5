/*
 * Per-solid settings: a solid wrapper, a geometry code and a mesh size, using the same named-text
 * serialization pattern as the other parameter classes. The solid is written with
 * CSolidWrapper.toString and read back by calling parseSolid on the wrapper already held. A static
 * helper formats a model's suggested mesh size as text.
 */
package mindist;

import java.text.NumberFormat;
import java.util.Locale;

import mainform.ModelInfo;
import mainform.Utilities;

import module.CSolidWrapper;
import module.ISolidRelatedParameters;

/**
 *<p>Class containing solid related parameters.
 *
 */
public class CMinDistSolidRelatedParams implements ISolidRelatedParameters {
    private static final String ProSolidName = "ProSolid";


    public static final String GeometryName = "Geometry";

    public static final String MeshSizeName = "MeshSize";

    /**
     * Geometry codes are stored in Geometry and serialized as plain integers.
     */
    public static final int gtAutodetect = 0;

    public static final int gtSolid = 1;

    public static final int gtSurface = 2;
    public static final int gtSurfaceBothDir = 3;

    /**
     * Text labels matching the geometry codes above. This class itself reads and writes only the
     * integer.
     */
    public static final String gtAutodetectName = "autodetect";
    public static final String gtSolidName = "solid";
    public static final String gtSurfaceName = "surface";
    public static final String gtSurfaceBothName = "both";

    private CSolidWrapper Solid = new CSolidWrapper();

    private int Geometry = gtAutodetect;

    /**
     * The default 1.0 differs from the analysis default of 0. Batch creation overwrites it with
     * the analysis mesh size.
     */
    private double MeshSize = 1.;


    public CMinDistSolidRelatedParams() {
        super();
    }


    public CSolidWrapper getRelatedSolid() {
        return Solid;
    }


    public String[] getParameterNames() {
        return new String[] {
                   ProSolidName, GeometryName, MeshSizeName
               };
    }


    public String serializeParameter(String name, int decimalPlaces) {
        if (name.equals(ProSolidName)) {
            return Solid.toString();
        } else if (name.equals(GeometryName)) {
            return Integer.toString(Geometry);
        } else if (name.equals(MeshSizeName)) {
            return Utilities.formatDouble(MeshSize, decimalPlaces);
        } else {
            return "$UNKNOWN=" + name + "$";
        }
    }


    public void deserializeParameter(String name, String value) {
        if (name.equals(ProSolidName)) {
            // No new wrapper is assigned here; parseSolid is called on the wrapper already held.
            Solid.parseSolid(value);
        } else if (name.equals(GeometryName)) {
            Geometry = Integer.parseInt(value);
        } else if (name.equals(MeshSizeName)) {
            // Unknown names are ignored silently.
            MeshSize = Double.parseDouble(value);
        }
    }


    public CSolidWrapper getSolid() {
        // Returns the same object as getRelatedSolid.
        return Solid;
    }

    public int getGeometry() {
        return Geometry;
    }

    public void setGeometry(int Geometry) {
        this.Geometry = Geometry;
    }

    public double getMeshSize() {
        return MeshSize;
    }

    public void setMeshSize(double MeshSize) {
        this.MeshSize = MeshSize;
    }

    public static String getSuggestedMeshSizeString(ModelInfo info) {
        // The US locale gives a '.' decimal point and ',' grouping, with at most 8 fraction
        // digits. For example, 1234.5 becomes "1,234.5" and 0.000000001 becomes "0".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(8);
        return nf.format(info.getSuggestedMeshSize());
    }

    public String getValueByName(String name, int decimalPlaces) throws Exception {
        String res = serializeParameter(name, decimalPlaces);
        // Turns the unknown-name marker into a checked exception.
        if (res.startsWith("$UNKNOWN")) {
            throw new Exception("Unknown parameter " + name);
        }
        return res;
    }

    public void setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }


    public void setSolid(CSolidWrapper Solid) {
        this.Solid = Solid;
    }

    public String[] getPublicParameterNames() {
        // Only Geometry is public, while only MeshSize reports a unit.
        return new String[] {GeometryName};
    }

    public boolean isWithUnit(String name) {
        // Putting the constant first makes a null name return false instead of throwing.
        if (MeshSizeName.equals(name)) {
            return true;
        } else
            return false;
    }

}
