/*
 * Keeps window positions, sizes and two flags as strings in a Properties object that is loaded
 * from a stream in the constructor and written back by saveToStream. Each named getter or setter
 * maps one window to a key prefix: locations use prefix+"WindowLeft"/"WindowTop", sizes
 * prefix+"Width"/"Height". Reads fall back to defaults when a key is missing or unparsable, and
 * replace any coordinate or extent larger than the current screen size, so a window is not
 * restored off screen.
 */
package mainform;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

//======================================================================
public class WindowSettings {
  private static Logger logger = LogManager.getLogger(AppSettings.class);
  private Properties Settings = new Properties();
  /**
   * A null stream leaves the settings empty, so every getter returns its default; on an
   * IOException the error is logged and whatever was already loaded is kept.
   */
  public WindowSettings(FileInputStream in) {
    try {
      if (in != null)
        Settings.load(in);
    } catch (IOException e) {
      logger.error(e);
    }
  }
  public void saveToStream(FileOutputStream out) throws IOException {
    // Writes every key with the given header comment; an IOException is passed on to the caller.
    Settings.store(out, "3DCaliper Window Settings");
  }
  // private methods
  private Point getWindowLocation(String name) {
    String x = Settings.getProperty(name + "WindowLeft", "100");
    String y = Settings.getProperty(name + "WindowTop", "100");
    double left = 100.0; //default left
    double top = 100.0;  //default top

    // Both values are parsed in one try block: with x="250" and y="abc", left keeps 250 while top
    // stays at its default, giving (250,100).
    try {
      left = Double.parseDouble(x);
      top = Double.parseDouble(y);
    } catch(NumberFormatException e) {
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Only values beyond the screen are reset; on a 1920-pixel-wide screen a left of 3000 becomes
    // 100, while negative values are kept as they are.
    if (left > screenSize.getWidth()){
      left = 100;
    }
    if (top > screenSize.getHeight()) {
      top = 100;
    }

    // The cast drops fractions, so a stored "120.7" gives 120.
    return new Point((int)left, (int)top);
  }
  private Dimension getWindowSize(String name, double def_width, double def_height) {
    // The default goes through Double.toString so that a missing key parses back to exactly the
    // default.
    String w = Settings.getProperty(name + "Width", Double.toString(def_width));
    String h = Settings.getProperty(name + "Height", Double.toString(def_height));
    double width = def_width;   //default width
    double height= def_height;  //default height

    try {
      width = Double.parseDouble(w);
      height = Double.parseDouble(h);
    } catch(NumberFormatException e) {
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // A width larger than the screen is replaced by the default rather than clipped to the screen,
    // e.g. 2500 on a 1920-wide screen gives def_width.
    if (width > screenSize.getWidth()){
      width = def_width;
    }
    if (height > screenSize.getHeight()) {
      height = def_height;
    }

    return new Dimension((int)width, (int)height);
  }
  private void setWindowLocation(String name, Point location) {
    // Coordinates are stored in double form, e.g. "250.0", which Double.parseDouble reads back in
    // getWindowLocation.
    Settings.setProperty(name + "WindowLeft", Double.toString( location.getX() ));
    Settings.setProperty(name + "WindowTop", Double.toString( location.getY() ));
  }

  private void setWindowSize(String name, Dimension size) {
    Settings.setProperty(name + "Width", Double.toString(size.getWidth()));
    Settings.setProperty(name + "Height", Double.toString(size.getHeight()));
  }
  // getter methods
  public Point getMainWindowLocation() {
    return getWindowLocation("Main");
  }
  public Dimension getMainWindowSize() {
    // The "MainWindow" prefix differs from the "Main" prefix used for the main window location, so
    // their keys are "MainWindowWidth"/"MainWindowHeight" and "MainWindowLeft"/"MainWindowTop".
    return getWindowSize("MainWindow", 150.0, 650.0);  //default width and height
  }
  public Point getAnalysisWindowLocation() {
    return getWindowLocation("Analysis");
  }
  public Point getAnalysisWizardWindowLocation() {
    return getWindowLocation("AnalysisWizard");
  }
  public Point getAnalysisOpenWindowLocation() {
    return getWindowLocation("AnalysisOpen");
  }
  public Point getAnalysisRenameWindowLocation() {
    return getWindowLocation("AnalysisRename");
  }
  public Point getAssemblyWindowLocation() {
    return getWindowLocation("Assembly");
  }
  public Point getRefineWindowLocation() {
    return getWindowLocation("Refine");
  }
  public Point getRestrictWindowLocation() {
    return getWindowLocation("Restrict");
  }
  public Point getSettingsWindowLocation() {
    return getWindowLocation("Settings");
  }
  public Point getUpdateInfoWindowLocation() {
    return getWindowLocation("UpdateInfo");
  }
  public Point getCreateGroupWindowLocation() {
    return getWindowLocation("CreateGroup");
  }
  public Point getReportWizardWindowLocation() {
    return getWindowLocation("ReportWizard");
  }
  public Point getExportWindowLocation() {
    return getWindowLocation("Export");
  }
  public Point getUnattachedResultsWindowLocation() {
    return getWindowLocation("UnattachedResults");
  }
  public Point getBatchModeWindowLocation() {
    return getWindowLocation("BatchModeRunner");
  }
  public Point getBatchModeEditorWindowLocation() {
    return getWindowLocation("BatchModeEditor");
  }
  public Point getColorScaleEditorWindowLocation() {
    return getWindowLocation("ColorScaleEditor");
  }
  public Dimension getColorScaleEditorWindowSize() {
    // Defaults to 430 by 411 when no size was stored.
    return getWindowSize("ColorScaleEditor", 430.0, 411.0);
  }
  public Point getAddControlPointWindowLocation() {
    return getWindowLocation("AddControlPoint");
  }
  public Point getColorScaleExportWindowLocation() {
    return getWindowLocation("ColorScaleExport");
  }
  public Point getColorScaleSelectWindowLocation() {
    return getWindowLocation("ColorScaleSelect");
  }
  public Point getDistanceResultMaskWindowLocation() {
    return getWindowLocation("DistanceResultMask");
  }
  public boolean getStayOnTop() {
    String value = Settings.getProperty("StayOnTop", "false");
    // Any stored value other than "true", ignoring case, gives false.
    return value.equalsIgnoreCase("true");
  }
  public boolean getShowUpdateData() {
    String value = Settings.getProperty("ShowUpdateData", "false");
    return value.equalsIgnoreCase("true");
  }

  // window position setter methods

  public void setMainWindowLocation(Point location) {
    setWindowLocation("Main", location);
  }
  public void setMainWindowSize(Dimension size) {
    setWindowSize("MainWindow", size);
  }
  public void setAnalysisWindowLocation(Point location) {
    setWindowLocation("Analysis", location);
  }
  public void setAnalysisWizardWindowLocation(Point location) {
    setWindowLocation("AnalysisWizard", location);
  }
  public void setAnalysisOpenWindowLocation(Point location) {
    setWindowLocation("AnalysisOpen", location);
  }
  public void setAnalysisRenameWindowLocation(Point location) {
    setWindowLocation("AnalysisRename", location);
  }
  public void setAssemblyWindowLocation(Point location) {
    setWindowLocation("Assembly", location);
  }
  public void setRefineWindowLocation(Point location) {
    setWindowLocation("Refine", location);
  }
  public void setRestrictWindowLocation(Point location) {
    setWindowLocation("Restrict", location);
  }
  public void setSettingsWindowLocation(Point location) {
    setWindowLocation("Settings", location);
  }
  public void setUpdateWindowLocation(Point location) {
    // Uses the same "UpdateInfo" prefix as getUpdateInfoWindowLocation, so the pair round-trips
    // despite the different method names.
    setWindowLocation("UpdateInfo", location);
  }
  public void setCreateGroupWindowLocation(Point location) {
    setWindowLocation("CreateGroup", location);
  }
  public void setReportWizardWindowLocation(Point location) {
    setWindowLocation("ReportWizard", location);
  }
  public void setExportWindowLocation(Point location) {
    setWindowLocation("Export", location);
  }
  public void setUnattachedResultsWindowLocation(Point location) {
    setWindowLocation("UnattachedResults", location);
  }
  public void setBatchModeWindowLocation(Point location) {
    setWindowLocation("BatchModeRunner", location);
  }
  public void setBatchModeEditorWindowLocation(Point location) {
    setWindowLocation("BatchModeEditor", location);
  }
  public void setColorScaleEditorWindowLocation(Point location) {
    setWindowLocation("ColorScaleEditor", location);
  }
  public void setColorScaleEditorWindowSize(Dimension size) {
    setWindowSize("ColorScaleEditor", size);
  }
  public void setAddControlPointWindowLocation(Point location) {
    setWindowLocation("AddControlPoint", location);
  }
  public void setColorScaleExportWindowLocation(Point location) {
    setWindowLocation("ColorScaleExport", location);
  }
  public void setColorScaleSelectWindowLocation(Point location) {
    setWindowLocation("ColorScaleSelect", location);
  }
  public void setDistanceResultMaskWindowLocation(Point location) {
    setWindowLocation("DistanceResultMask", location);
  }
  public void setStayOnTop(boolean value) {
    // Stored as "true" or "false", which getStayOnTop reads back.
    Settings.setProperty("StayOnTop", Boolean.toString(value));

  }
}
