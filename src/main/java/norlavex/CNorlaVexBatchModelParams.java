/*
 * Keeps the per-model settings of a batch run of the thick walls analysis and turns them into
 * solid-related parameters for that analysis. Values are read and written as text by name;
 * serializeParameter marks an unknown name with a "$UNKNOWN=" text that getValueByName turns into
 * an exception, while deserializeParameter only logs it at debug level. createSolidRelatedParams
 * builds one CMinDistSolidRelatedParams from the stored solid and geometry plus the analysis mesh
 * size, and appends it to the CNorlaVexAnalysisParams it is given.
 */
package norlavex;

import mindist.CMinDistSolidRelatedParams;

import module.CSolidWrapper;
import module.IAnalysisParameters;
import module.IBatchModelParameters;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CNorlaVexBatchModelParams implements IBatchModelParameters {

    private final static String SolidNameName = "SolidName";

    private final static String SolidFilePathName = "SolidFilePath";

    private final static String GeometryName = "Geometry";

    private final static String WholeAssemblyName = "WholeAssembly";

    /**
     * The path and name keys are accepted by serializeParameter and deserializeParameter but are
     * not listed by getParameterNames.
     */
    private final static String PathName = "path";

    private final static String NameName = "name";

    private String SolidName;

    private String SolidFilePath;

    private int Geometry;

    private boolean WholeAssembly;

    /**
     * Path and Name have no default and stay null until set through deserializeParameter; they are
     * read only when a solid inside an assembly is built.
     */
    private String Path;

    private String Name;

    private static Logger logger = LogManager.getLogger(CNorlaVexBatchModelParams.class);


    /**
     * Defaults: empty solid name and file path, autodetected geometry, whole assembly on.
     */
    public CNorlaVexBatchModelParams() {
        super();
        setSolidName("");
        setSolidFilePath("");
        setGeometry(CMinDistSolidRelatedParams.gtAutodetect);
        setWholeAssembly(true);
    }

    public String[] getParameterNames() {
        return new String[] {
            SolidNameName,
            SolidFilePathName,
            GeometryName,
            WholeAssemblyName
        };
    }

    public String serializeParameter(String name, int decimalPlaces) {
        if (name.equals(SolidNameName)) {
            return getSolidName();
        } else if (name.equals(SolidFilePathName)) {
            return getSolidFilePath();
        } else if (name.equals(GeometryName)) {
            return Integer.toString(getGeometry());
        } else if (name.equals(WholeAssemblyName)) {
            return Boolean.toString(getWholeAssembly());
        } else if (name.equals(PathName)) {
            return Path;
        } else if (name.equals(NameName)) {
            return Name;
        }
        return "$UNKNOWN=" + name + "$";
    }

    public void deserializeParameter(String name, String value) {
        if (name.equals(SolidNameName)) {
            setSolidName(value);
        } else if (name.equals(SolidFilePathName)) {
            setSolidFilePath(value);
        } else if (name.equals(GeometryName)) {
            setGeometry(Integer.parseInt(value));
        } else if (name.equals(WholeAssemblyName)) {
            setWholeAssembly(Boolean.parseBoolean(value));
        } else if (name.equals(PathName)) {
            Path = value;
        } else if (name.equals(NameName)) {
            Name = value;
        } else {
            logger.debug("BATCH deserialize params: " + name + "=" + value);
        }
    }

    public String getValueByName(String name, int decimalPlaces) throws Exception {
        String res = serializeParameter(name, decimalPlaces);
        // Checks the marker written by serializeParameter, so an unknown name raises an exception
        // here instead of coming back as text.
        if (res.startsWith("$UNKNOWN")) {
            throw new Exception("Unknown parameter " + name);
        }
        return res;
    }

    public void setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }

    /**
     * Case-insensitive check on the file path: "Top.ASM" gives true, while "gear.prt" or
     * "a.prt.asm" gives false because ".prt" occurs somewhere in it.
     */
    public boolean isAssembly() {
        String fp = getSolidFilePath().toLowerCase();
        return (fp.indexOf(".asm") != -1 && fp.indexOf(".prt") == -1);
    }

    public String getSolidName() {
        return SolidName;
    }

    public void setSolidName(String SolidName) {
        this.SolidName = SolidName;
    }

    public String getSolidFilePath() {
        return SolidFilePath;
    }

    public void setSolidFilePath(String SolidFilePath) {
        this.SolidFilePath = SolidFilePath;
    }

    public int getGeometry() {
        return Geometry;
    }

    public void setGeometry(int Geometry) {
        this.Geometry = Geometry;
    }

    public boolean getWholeAssembly() {
        return WholeAssembly;
    }

    public void setWholeAssembly(boolean value) {
        WholeAssembly = value;
    }

    /**
     * The params argument must be a CNorlaVexAnalysisParams, or the cast throws
     * ClassCastException.
     */
    public void createSolidRelatedParams(IAnalysisParameters params, String assemblyName) {
        CNorlaVexAnalysisParams nvp = (CNorlaVexAnalysisParams) params;

        CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
        CSolidWrapper sw = new CSolidWrapper();
        // Within an assembly the solid is named by Name and its path is the assembly name, a
        // space, then Path; e.g. assembly text "A" and Path "3,7" give "A 3,7". With no assembly
        // the solid takes SolidName and keeps the wrapper's default path "null".
        if (assemblyName != null) {
            sw.setName(Name);
            sw.setPath(assemblyName + " " + Path);
        } else {
            sw.setName(getSolidName());
        }
        srp.setSolid(sw);
        srp.setGeometry(Geometry);
        // Mesh size comes from the analysis parameters, so it must be set there before this call.
        srp.setMeshSize(nvp.getMeshSize());

        nvp.addMinDistSolidRelatedParams(srp);
    }

    public void updateParams(IAnalysisParameters params) {
    }

    public String[] getPublicParameterNames() {
        return new String[0];
    }

    public String[] getAdditionalSolidsFilePaths() {
        return null;
    }

    public void setAdditionalSolidsFilePaths(String[] paths) {
    }

    /**
     * None of these parameters is reported as carrying a unit.
     */
    public boolean isWithUnit(String name) {
        return false;
    }

}
