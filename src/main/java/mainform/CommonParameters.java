/*
 * Holds the parameters shared by all results and exposes them by string key through the
 * ICommonParameters interface. Four of them are stored in fields and can be read and written. The
 * default sorting is read live from the application settings, and the allowed surface count is
 * derived from the module factory's lite flag, so neither of these can be written. An unknown key
 * produces a sentinel string when serialized and an exception when read through getValueByName.
 */
package mainform;

import module.ICommonParameters;
import module.ModuleFactory;

public class CommonParameters
        implements ICommonParameters {

    /**
     * These are the keys callers pass by name. They are matched with case-sensitive equals.
     */
    private static final String ResultsNameName = "ResultsName";
    private static final String DefaultSubresultNameName = "DefaultSubresultName";
    private static final String DefaultResultNameName = "DefaultResultName";
    private static final String VersionName = "CaliperVersion";
    private static final String ResultsDefaultSortingName = "DefaultResultsSorting";
    private static final String AllowedSurfacesName = "AllowedSurfaces";

    private String ResultsName = "";
    /**
     * Both defaults are translated once, when the object is constructed, so a later change of
     * language does not update an instance that already exists.
     */
    private String DefaultSubresultName = Translator.translate("DefaultAreaName");
    private String DefaultResultName = Translator.translate("DefaultGroupName");
    private String Version = "3DCaliper 4.9 " + Translator.translate("3DCaliperBuild");

    public CommonParameters() {
    }

    /**
     * Lists all six keys, and each of them has a branch in serializeParameter.
     */
    @Override
    public String[] getParameterNames() {
        return new String[]{
                    ResultsNameName,
                    DefaultSubresultNameName,
                    DefaultResultNameName,
                    VersionName,
                    ResultsDefaultSortingName,
                    AllowedSurfacesName
                };
    }

    /**
     * The precision argument is ignored, since every value here is already a string. Because the
     * comparison calls name.equals, a null name throws NullPointerException.
     */
    @Override
    public String serializeParameter(String name, int precision) {
        if (name.equals(ResultsNameName)) {
            return ResultsName;
        }
        if (name.equals(DefaultSubresultNameName)) {
            return DefaultSubresultName;
        }
        if (name.equals(DefaultResultNameName)) {
            return DefaultResultName;
        }
        if (name.equals(VersionName)) {
            return Version;
        }
        // Not stored in this object, so each call reflects the current application settings.
        if (name.equals(ResultsDefaultSortingName)) {
            return getResultsDefaultSorting();
        }
        if (name.equals(AllowedSurfacesName)) {
            // Returns "250" when the module factory reports a lite version and "-1" otherwise.
            if (ModuleFactory.getHandle().isLiteVersion()) {
                return "250";
            } else {
                return "-1";
            }
        }
        // Returns a sentinel for a key that is not recognized, for example "$UNKNOWN=Foo$" for the
        // key Foo. Callers detect it by its prefix.
        return "$UNKNOWN=" + name + "$";
    }

    /**
     * Stores only the four field-backed keys. Values for the sorting key, the allowed-surfaces key
     * or any unknown key are dropped without an error.
     */
    @Override
    public void deserializeParameter(String name, String value) {
        if (name.equals(ResultsNameName)) {
            ResultsName = value;
        } else if (name.equals(DefaultSubresultNameName)) {
            DefaultSubresultName = value;
        } else if (name.equals(DefaultResultNameName)) {
            DefaultResultName = value;
        } else if (name.equals(VersionName)) {
            Version = value;
        }
    }

    /**
     * Turns the sentinel for an unknown key into an Exception, so callers never receive the
     * sentinel as a value.
     */
    @Override
    public String getValueByName(String name, int numericPrecision) throws Exception {
        String res = serializeParameter(name, numericPrecision);
        if (res.startsWith("$UNKNOWN")) {
            throw new Exception("Unknown parameter " + name);
        }
        return res;
    }

    @Override
    public boolean isWithUnit(String name) {
        return false;
    }

    /**
     * Goes through deserializeParameter, so it ignores the same read-only and unknown keys.
     */
    @Override
    public void setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }

    public String getResultsName() {
        return ResultsName;
    }

    public void setResultsName(String ResultsName) {
        this.ResultsName = ResultsName;
    }

    public String getDefaultSubresultName() {
        return DefaultSubresultName;
    }

    public void setDefaultSubresultName(String DefaultSubresultName) {
        this.DefaultSubresultName = DefaultSubresultName;
    }

    public String getDefaultResultName() {
        return DefaultResultName;
    }

    public void setDefaultResultName(String DefaultResultName) {
        this.DefaultResultName = DefaultResultName;
    }

    public String getResultsDefaultSorting(){
    	return Settings.getHandle().getAppSettings().getResultsDefaultSorting();
    }
    
    /**
     * Publishes no parameters at all, even though getParameterNames lists six.
     */
    @Override
	public String[] getPublicParameterNames() {
		return new String[0];
	}
}
