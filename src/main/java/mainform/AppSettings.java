/*
 * Holds the application's user settings and a separate set of installation settings as key/value
 * properties. The constructor loads each set once from an optional stream. Typed getters read a
 * key and fall back to a hard-coded default when the key is absent. Setters write only into the
 * user set, which saveToStream writes back out; the installation set is only read, for the list of
 * available languages. Language entries have the form "Name(lang_COUNTRY)" and are parsed by small
 * helpers shared by the locale and language methods. Path and logo values pass through
 * translateSysVars, which resolves "($NAME)" tokens through the communication layer given to
 * setCommLayer.
 */
package mainform;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppSettings {

    /**
     * getGroupLevelFiltering maps the stored text to one of these two codes.
     */
    public static final int GROUP_FILTERING_ALL = 0; 
    public static final int GROUP_FILTERING_MAIN = 1;  
    public static final int APP_MAJOR_VERSION = 4;
    public static final int APP_MINOR_VERSION = 9;
    //steps in focus slider
    public static final int[] FOCUS_LEVELS = {100, 50, 30};
    /**
     * Shared by all instances; logs load failures, logo lookup tracing and system variables that
     * cannot be read.
     */
    private static Logger logger = LogManager.getLogger(AppSettings.class);
    // <editor-fold defaultstate="collapsed" desc="Fields and ctors">
    private PropertiesEx Settings;
    /**
     * Installation settings, read only by getAvailableLanguages and never saved.
     */
    private PropertiesEx InstallationSettings;
    /**
     * Stays null until setCommLayer is called; translateSysVars catches the resulting failure and
     * substitutes an empty string.
     */
    private CommLayerInterface m_CommLayer;

    /**
     * The caller keeps ownership of both streams, since they are never closed here. Either may be
     * null, which leaves that property set empty so its getters return their defaults.
     */
    public AppSettings(FileInputStream in, FileInputStream installed) {
        Settings = new PropertiesEx();
        InstallationSettings = new PropertiesEx();
        // The two loads are guarded separately, so a failure on one stream still lets the other
        // load. Errors are logged, not rethrown, and construction always completes.
        try {
            if (in != null) {
                Settings.load(in); // load properties from a stream
            }
        } catch (IOException e) {
            logger.error(e);
        }
        try {
            if (installed != null) {
                InstallationSettings.load(installed); // load properties from a stream
            }
        } catch (IOException e) {
            logger.error(e);
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="study main">
    //used to translate system variables wihin strings
    public void setCommLayer(CommLayerInterface CommLayer) {
        // Can be set at any time after construction; path getters called before this resolve every
        // variable token to an empty string.
        m_CommLayer = CommLayer;
    }

    public void saveToStream(FileOutputStream out)
            throws IOException {
        // The header text is written as a comment line at the top of the stream; IO failures
        // propagate to the caller.
        Settings.store(out, "3DCaliper Application Settings");
    }

    public String getLookAndFeel() {
        // The "*" default matches none of the names below, so an unset key ends at the
        // cross-platform look and feel, as does any unrecognised name.
        String name = Settings.getProperty("L&F", "*");
        if (name.equalsIgnoreCase("metal")) {
            return "javax.swing.plaf.metal.MetalLookAndFeel";
        }
        if (name.equalsIgnoreCase("motif")) {
            return "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
        }
        if (name.equalsIgnoreCase("windows")) {
            return "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
        }
        if (name.equalsIgnoreCase("kunststoff")) {
            return "com.incors.plaf.kunststoff.KunststoffLookAndFeel";
        }
        if (name.equalsIgnoreCase("extwindows")) {
            return "com.jgoodies.plaf.windows.ExtWindowsLookAndFeel";
        }
        if (name.equalsIgnoreCase("plastic")) {
            return "com.jgoodies.plaf.plastic.PlasticLookAndFeel";
        }
        if (name.equalsIgnoreCase("plastic3d")) {
            return "com.jgoodies.plaf.plastic.Plastic3DLookAndFeel";
        }
        if (name.equalsIgnoreCase("plasticxp")) {
            return "com.jgoodies.plaf.plastic.PlasticXPLookAndFeel";
        }
        return UIManager.getCrossPlatformLookAndFeelClassName();

    }

    public String getLookAndFeelName() {
        String[] names = getLookAndFeelNames();
        // Maps the stored name, matched ignoring case, to its canonical spelling from the list,
        // e.g. "plastic3d" becomes "Plastic3D"; an unset or unknown value yields "Metal".
        String name = Settings.getProperty("L&F", "*");
        for (int i = 0; i < names.length; i++) {
            if (name.equalsIgnoreCase(names[i])) {
                return names[i];
            }
        }
        return "Metal";
    }

    public String[] getLookAndFeelNames() {
        // The same eight names, in display order, that getLookAndFeel maps to class names.
        String[] names = new String[8];
        names[0] = "Metal";
        names[1] = "Windows";
        names[2] = "Motif";
        names[3] = "Kunststoff";
        names[4] = "ExtWindows";
        names[5] = "Plastic";
        names[6] = "Plastic3D";
        names[7] = "PlasticXP";
        return names;
    }

    public Locale getLocale() {
        // The default locale comes from the first available language entry, e.g. "English(en_US)"
        // gives language "en" and country "US". Stored Language and Country keys override each
        // part separately.
        String[] langInfo = getAvailableLanguages();
        String[] locale = getLocalePair(langInfo[0]);
        String lang = Settings.getProperty("Language", locale[0]);
        String country = Settings.getProperty("Country", locale[1]);
        return new Locale(lang, country);
    }

    public String[] getAvailableLanguages() {
        // Entries are split on commas only, so any spaces around a comma stay inside the
        // neighbouring entries.
        return InstallationSettings.getProperty("AvailableLanguages", "English(en_US)").split(",");
    }

    public void setAvailableLanguages(String[] value) {
        // Entries are joined with " ," between them, e.g. {"A(x_Y)", "B(z_W)"} becomes "A(x_Y)
        // ,B(z_W)".
        String res = "";
        for (int i = 0; i < value.length; i++) {
            if (i != 0) {
                res += " ,";
            }
            res += value[i];
        }
        Settings.setProperty("AvailableLanguages", res);
    }

    public String[] getLanguageNames() {
        String[] availableLanguages = getAvailableLanguages();
        String[] languages = new String[availableLanguages.length];
        // Scans from the end but fills each slot at its own index, so the result keeps the order
        // of getAvailableLanguages.
        for (int i = availableLanguages.length - 1; i >= 0; i--) {
            languages[i] = getLanguageName(availableLanguages[i]);
        }
        return languages;
    }

    public String getLanguageName() {
        // Compares Locale.toString(), e.g. "en_US", with the text inside each entry's parentheses;
        // returns null when the current locale matches no entry.
        String locale = getLocale().toString();
        String[] availableLanguages = getAvailableLanguages();
        for (int i = availableLanguages.length - 1; i >= 0; i--) {
            if (locale.equals(getLocale(availableLanguages[i]))) {
                return getLanguageName(availableLanguages[i]);
            }
        }
        return null;
    }

    protected String getLanguageName(String languageInfo) {
        // Expects a '(' in the entry; the name is everything before it, e.g. "English(en_US)"
        // gives "English".
        int pos = languageInfo.indexOf('(');
        return languageInfo.substring(0, pos);
    }

    protected String getLocale(String languageInfo) {
        int pos = languageInfo.indexOf('(');
        // Takes the text after '(' up to, but not including, the last character, which is taken to
        // be ')': "English(en_US)" gives substring(8, 13), which is "en_US".
        return languageInfo.substring(pos + 1, languageInfo.length() - 1);
    }

    protected String[] getLocalePair(String languageInfo) {
        // Relies on the locale text holding both parts around an underscore, since callers read
        // index 0 as language and index 1 as country.
        return getLocale(languageInfo).split("_");
    }

    public void setLanguageByName(String name) {
        String[] availableLanguages = getAvailableLanguages();
        // There is no early exit. With several entries of the same name, the one at the lowest
        // index is written last and wins; an unknown name leaves both keys unchanged.
        for (int i = availableLanguages.length - 1; i >= 0; i--) {
            if (name.equals(getLanguageName(availableLanguages[i]))) {
                String[] locale = getLocalePair(availableLanguages[i]);
                Settings.setProperty("Language", locale[0]);
                Settings.setProperty("Country", locale[1]);
            }
        }
    }
    ////////////////////////////////////////
    //                                    //
    //      Property values access        //
    //                                    //
    ////////////////////////////////////////
    // <editor-fold defaultstate="collapsed" desc="Property values access section">
    public int decimalPlacesInReports() {
        // Returns -1 when the key is absent, so callers can tell "not configured" from a real
        // count.
        return Settings.getIntegerProperty("DecimalPlacesInReports", -1);
    }

    public boolean isFilterImpedanceOn(boolean model_compare) {
        // The model-compare keys default to false and the general keys to true; setCompareFilter
        // and setGeneralFilters write the respective groups.
        if (model_compare) {
            return Settings.getBooleanProperty("SydaNexFilterImpedance", false);
        } else {
            return Settings.getBooleanProperty("FilterImpedance", true);
        }
    }

    public boolean isFilterContourOn(boolean model_compare) {
        if (model_compare) {
            return Settings.getBooleanProperty("SydaNexFilterContour", false);
        } else {
            return Settings.getBooleanProperty("FilterContour", true);
        }
    }

    public boolean isFilterCornerOn(boolean model_compare) {
        if (model_compare) {
            return Settings.getBooleanProperty("SydaNexFilterCorner", false);
        } else {
            return Settings.getBooleanProperty("FilterCorner", true);
        }
    }

    public boolean isFilterOrientationOn() {
        // Orientation has one key for both modes; setCompareFilter writes it.
        return Settings.getBooleanProperty("FilterOrientation", true);
    }

    public double getFilterImpedanceValue() {
        return Settings.getDoubleProperty("FilterImpedanceValue", 30);
    }

    public double getFilterContourValue() {
        return Settings.getDoubleProperty("FilterContourValue", 10);
    }

    public double getFilterOrientationValue() {
        return Settings.getDoubleProperty("FilterOrientationValue", 90);
    }

    public int getMinimumPoints() {
        return Settings.getIntegerProperty("SydaNexMinimumPoints", 10);
    }

    public String getDefaultAnalysisName() {
        return Settings.getProperty("DefaultResultName", "Analysis 1");
    }

    public double getDefaultMeshSize() {
        return Settings.getDoubleProperty("MeshSize", 1.0);
    }

    public double getDefaultLowerLimit() {
        return Settings.getDoubleProperty("LowerLimit", 0.0);
    }

    public double getDefaultUpperLimit() {
        return Settings.getDoubleProperty("UpperLimit", 5.0);
    }

    public boolean getDisplayMinimalDistance() {
        return Settings.getBooleanProperty("DisplayMinimalDistance", false);
    }

    public String getReportPath() {
        // translateSysVars passes null through, so an absent key falls back to the user's home
        // directory. A stored value is returned with its variable tokens resolved.
        String val = translateSysVars(Settings.getProperty("ReportPath"));
        if (val == null) {
            val = Utilities.getHomeDirectory();
        }
        return val;
    }

    public String getReportPathRAW() {
        // Untranslated counterpart of getReportPath, which keeps any "($NAME)" tokens as stored.
        String val = Settings.getProperty("ReportPath");
        if (val == null) {
            val = Utilities.getHomeDirectory();
        }
        return val;
    }

    public String getCustomTemplatesPath() {
        // The empty default means the result is never null, even when the key is absent.
        return translateSysVars(Settings.getProperty("CustomTemplatesDir", ""));
    }

    public boolean isAreaFilterOn() {
        return Settings.getBooleanProperty("AreaFilter", false);
    }

    public AreaFilter getAreaFilterSettings() {
        // The eight area keys match those written by setAreaFilterSettings. The distance values
        // come from the separate distance filter keys set by setDistanceFilterOn,
        // setDistanceFilterMin and setDistanceFilterMax.
        return new AreaFilter(Settings.getBooleanProperty("AreaFilterCritical", true),
                Settings.getBooleanProperty("AreaFilterOk", false),
                Settings.getBooleanProperty("AreaFilterNotMarked", true),
                Settings.getBooleanProperty("AreaFilterImpedance", true),
                Settings.getBooleanProperty("AreaFilterContour", true),
                Settings.getBooleanProperty("AreaFilterCorner", true),
                Settings.getBooleanProperty("AreaFilterOrientation", true),
                Settings.getBooleanProperty("AreaFilterRecursive", false),
                isDistanceFilterOn(), getDistanceFilterMin(), getDistanceFilterMax());
    }

    public boolean isDistanceFilterOn() {
        return Settings.getBooleanProperty("DistanceAreaFilter", false);
    }

    public double getDistanceFilterMin() {
        return Settings.getDoubleProperty("DistanceAreaFilterMin", 0);
    }

    public double getDistanceFilterMax() {
        return Settings.getDoubleProperty("DistanceAreaFilterMax", 1);
    }


    public int getDisplayDensity() {
        return Settings.getIntegerProperty("DisplayDensity", 0);
    }

    public boolean isDragAndDropOn() {
        return Settings.getBooleanProperty("DragAndDrop", false);
    }

    public int getGroupLevelFiltering() {
        // Only "main_subresult", ignoring case, selects GROUP_FILTERING_MAIN; the default and any
        // other text select GROUP_FILTERING_ALL.
        String filtering = Settings.getProperty("GroupLevelFiltering", "all_subresults");
        if (filtering.equalsIgnoreCase("main_subresult")) {
            return GROUP_FILTERING_MAIN;
        } else {
            return GROUP_FILTERING_ALL;
        }
    }
    ////////////////////////////////////////
    //                                    //
    //      Setting property values       //
    //                                    //
    ////////////////////////////////////////
    // <editor-fold defaultstate="collapsed" desc="Setting property values section">

    public void setLookAndFeelName(String name) {
        Settings.setProperty("L&F", name);
    }

    public void setDefaults(String name, double mesh_size,
            double low_limit, double up_limit) {
        // These four keys supply getDefaultAnalysisName, getDefaultMeshSize, getDefaultLowerLimit
        // and getDefaultUpperLimit.
        Settings.setProperty("DefaultResultName", name);
        Settings.setDoubleProperty("MeshSize", mesh_size);
        Settings.setDoubleProperty("LowerLimit", low_limit);
        Settings.setDoubleProperty("UpperLimit", up_limit);
    }

    public void setDisplayMinimalDistance(boolean display) {
        Settings.setBooleanProperty("DisplayMinimalDistance", display);
    }

    public void setGeneralFilters(boolean impedance_on, double impedance_angle,
            boolean contour_on, double contour_angle, boolean corner_on) {
        Settings.setBooleanProperty("FilterImpedance", impedance_on);
        Settings.setDoubleProperty("FilterImpedanceValue", impedance_angle);
        Settings.setBooleanProperty("FilterContour", contour_on);
        Settings.setDoubleProperty("FilterContourValue", contour_angle);
        Settings.setBooleanProperty("FilterCorner", corner_on);
    }

    public void setCompareFilter(boolean orient_on, double orient_angle,
            boolean mc_impedance_on, boolean mc_contour_on, boolean mc_corner_on, int minimum_points) {
        // Orientation is stored under the keys read by isFilterOrientationOn; the other four
        // values go to the model-compare keys.
        Settings.setBooleanProperty("FilterOrientation", orient_on);
        Settings.setDoubleProperty("FilterOrientationValue", orient_angle);
        Settings.setBooleanProperty("SydaNexFilterImpedance", mc_impedance_on);
        Settings.setBooleanProperty("SydaNexFilterContour", mc_contour_on);
        Settings.setIntegerProperty("SydaNexMinimumPoints", minimum_points);
        Settings.setBooleanProperty("SydaNexFilterCorner", mc_corner_on);
    }

    public void setReportPath(String path) {
        // Choosing the home directory, compared ignoring case, removes the key instead of storing
        // it, so getReportPath then falls back to the current home directory.
        if (path.equalsIgnoreCase(Utilities.getHomeDirectory())) {
            if (Settings.containsKey("ReportPath")) {
                Settings.remove("ReportPath");
            }
        } else {
            Settings.setProperty("ReportPath", path);
        }
    }

    public void setCustomTemplatesPath(String path) {
        Settings.setProperty("CustomTemplatesDir", path);
    }

    public void setAreaFilterOn(boolean on) {
        Settings.setBooleanProperty("AreaFilter", on);
    }

    public void setAreaFilterSettings(boolean critical, boolean ok, boolean unknown,
            boolean impedance, boolean contour, boolean corner, boolean orientation, boolean recursive) {
        Settings.setBooleanProperty("AreaFilterCritical", critical);
        Settings.setBooleanProperty("AreaFilterOk", ok);
        Settings.setBooleanProperty("AreaFilterNotMarked", unknown);
        Settings.setBooleanProperty("AreaFilterImpedance", impedance);
        Settings.setBooleanProperty("AreaFilterContour", contour);
        Settings.setBooleanProperty("AreaFilterCorner", corner);
        Settings.setBooleanProperty("AreaFilterOrientation", orientation);
        Settings.setBooleanProperty("AreaFilterRecursive", recursive);
    }

    public void setDisplayDensity(int density) {
        Settings.setIntegerProperty("DisplayDensity", density);
    }

    public void setDragAndDropOn(boolean on) {
        Settings.setBooleanProperty("DragAndDrop", on);
    }
    // </editor-fold>

    public String getDefaultColorScale() {
        return Settings.getProperty("DefaultColorScale", "Default");
    }

    public void setDefaultColorScale(String name) {
        Settings.setProperty("DefaultColorScale", name);
    }

    //defaults to the bundled splash logo, or empty if it is missing
    public String getLogoImageNameRAW() {

        logger.debug("getting logo image");
        // The bundled logo is looked up on the classpath on every call; a stored CompanyLogoImage
        // value overrides it.
        URL url = AppSettings.class.getResource("/images/splash/itools_logo.png");
        if (url == null) {
            logger.debug("url = null");
        } else {
            logger.debug("url = " + url);
        }

        String def="";
        if(url!=null)
            def = url.toExternalForm();

        logger.debug("external form = " + def);
        
        return Settings.getProperty("CompanyLogoImage", def);
    }

    public String getLogoImageName() {
        // Resolves variable tokens in either the stored value or the bundled logo URL.
        return translateSysVars(getLogoImageNameRAW());
    }

    public void setLogoImageName(String name) {
        Settings.setProperty("CompanyLogoImage", name);
    }


    public void setDistanceFilterOn(boolean on) {
        Settings.setBooleanProperty("DistanceAreaFilter", on);
    }

    public void setDistanceFilterMin(double min) {
        Settings.setDoubleProperty("DistanceAreaFilterMin", min);
    }

    public void setDistanceFilterMax(double max) {
        Settings.setDoubleProperty("DistanceAreaFilterMax", max);
    }



    public static DefaultComboBoxModel getFocusLevelsModel() {
        // Keeps index order, giving the entries "100%", "50%" and "30%" for FOCUS_LEVELS; this
        // static model reads no stored settings.
        String[] s = new String[FOCUS_LEVELS.length];
        for (int i = FOCUS_LEVELS.length - 1; i >= 0; i--) {
            s[i] = FOCUS_LEVELS[i] + "%";
        }
        DefaultComboBoxModel model = new DefaultComboBoxModel(s);
        return model;
    }

    public String getDisplayHelpAs() {
        return Settings.getProperty("DisplayHelpAs", "CHM");
    }

    public void setDisplayHelpAs(String val) {
        Settings.setProperty("DisplayHelpAs", val);
    }

    public String getResultsDefaultSorting() {
        return Settings.getProperty("ResultsDefaultSorting", "Distance");
    }

    public void setResultsDefaultSorting(String val) {
        Settings.setProperty("ResultsDefaultSorting", val);
    }

    public boolean getReadOnlyDefaultColorScale() {
        return Settings.getBooleanProperty("DefaultColorScaleReadOnly", false);
    }

    public void setReadOnlyDefaultColorScale(boolean val) {
        Settings.setBooleanProperty("DefaultColorScaleReadOnly", val);
    }

    public boolean getReadOnlyProfiles() {
        return Settings.getBooleanProperty("ProfilesReadOnly", false);
    }

    public void setReadOnlyProfiles(boolean val) {
        Settings.setBooleanProperty("ProfilesReadOnly", val);
    }

    public boolean getLicenseSelected(String moduleName) {
        // The key is "License" followed by the module name; a module with no stored entry counts
        // as selected.
        return Settings.getBooleanProperty("License" + moduleName, true);
    }

    public void setLicenseSelected(String moduleName, boolean selected) {
        Settings.setBooleanProperty("License" + moduleName, selected);
    }

    public boolean getLicenseQueryOnStartup() {
        return Settings.getBooleanProperty("LicenseQuery", false);
    }

    public void setLicenseQueryOnStartup(boolean query) {
        Settings.setBooleanProperty("LicenseQuery", query);
    }

    public int getFocusLevel() {
        // Logs the raw stored text, which is null when the key is unset.
        logger.debug("getFocusLevel" + Settings.getProperty("FocusLevel"));
        // Defaults to 100, the first entry of FOCUS_LEVELS.
        return Settings.getIntegerProperty("FocusLevel", 100);
    }

    public void setFocusLevel(int val) {
        Settings.setIntegerProperty("FocusLevel", val);
    }

    public String getRelatedSurfacesMode() {
        logger.debug("getRelatedSurfacesMode " + Settings.getProperty("RelatedSurfacesMode"));
        return Settings.getProperty("RelatedSurfacesMode", "Highlight");
    }

    public void setRelatedSurfacesMode(String val) {
        Settings.setProperty("RelatedSurfacesMode", val);
    }

    
    public int getModelTransparency() {
        logger.debug("getModelTransparency " + Settings.getProperty("ModelTransparency"));
        return Settings.getIntegerProperty("ModelTransparency", 50);
    }

    public void setModelTransparency(int val) {
        Settings.setIntegerProperty("ModelTransparency", val);
    }

    public Color getRelatedSurfacesColor() {
        // Defaults to pure red. The stored components go straight to the Color constructor, which
        // rejects values outside 0 to 255.
        int r = Settings.getIntegerProperty("RelatedSurfacesColorR", 255);
        int g = Settings.getIntegerProperty("RelatedSurfacesColorG", 0);
        int b = Settings.getIntegerProperty("RelatedSurfacesColorB", 0);
        return new Color(r, g, b);
    }

    public void setRelatedSurfacesColor(Color val) {
        // Splits the colour into three integer keys that getRelatedSurfacesColor reads back; alpha
        // is not stored.
        Settings.setIntegerProperty("RelatedSurfacesColorR", val.getRed());
        Settings.setIntegerProperty("RelatedSurfacesColorG", val.getGreen());
        Settings.setIntegerProperty("RelatedSurfacesColorB", val.getBlue());
    }

    public boolean getReportApplyTransparency() {
        return Settings.getBooleanProperty("ReportApplyTransparency", false);
    }

    public void setReportApplyTransparency(boolean val) {
        Settings.setBooleanProperty("ReportApplyTransparency", val);
    }

    public boolean getReportApplyRelatedSurfacesColor() {
        return Settings.getBooleanProperty("ReportApplyRSColor", false);
    }

    public void setReportApplyRelatedSurfacesColor(boolean val) {
        Settings.setBooleanProperty("ReportApplyRSColor", val);
    }

    public String translateSysVars(String val) {
        if (val == null) {
            return null;
        }

        // Each pass finds the first "($" left in the string, takes the name up to the next ")" and
        // splices in its value. For example, "($HOME)/reports" with HOME resolving to "/u" becomes
        // "/u/reports". Scanning restarts from the start of the string, so a substituted value
        // that itself contains "($" is expanded too. Every "($" is expected to have a closing ")"
        // after it.
        int pos = val.indexOf("($");
        while (pos >= 0) {
            int pos2 = val.indexOf(")", pos);
            String varName = val.substring(pos + 2, pos2);
            String var = "";
            try {
              var = m_CommLayer.getSystemVariable(varName);
            }
            catch (Throwable t) {
                logger.error("Cannot read system variable " + varName);
            }
            val = val.substring(0, pos) + var + val.substring(pos2 + 1);
            pos = val.indexOf("($");
        }
        return val;
    }
}
// </editor-fold>
// </editor-fold>
