package mainform;

import colorscale.ColorScaleException;
import colorscale.ColorScaleList;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import module.CAnalysisModule;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import profiles.AnalysisProfileList;

/**
 *
 * Main form of application
 *
 */
public class MainForm extends JFrame implements ListSelectionListener,
                                                AnalysisPerformer,
                                                MFTreeTableModelListener {

    private static Logger logger = LogManager.getLogger(MainForm.class);

    /**
     * Model results 
     */
    private ModelResults Results = null;    
    /**
     * Communication layer used for communication with CAD
     */
    private CommLayerInterface CommLayer = null;
    /**
     * List of coloscales
     */
    private ColorScaleList ColorScales = null; 
    /**
     * List of Analysis profiles
     */ 
    private AnalysisProfileList AnalysisProfiles = null; 
    /**
     * true if confirmation of exit is needed
     */
    private boolean AskWhenExiting = true;
    /**
     * true if running analysis
     */
    private boolean AnalysisRunning = false;
    /**
     * true if stopping analysis
     */
    private boolean StoppingAnalysis = false;
    /**
     * true if update analysis
     */
    private boolean UpdatingAnalysis = false;
    /*
     * stores currently visualized features
     */
    private String Feature = "";
    /**
     * status of manual running analysis
     */
    private String AnalysisStatus;
    /**
     * Analysis module use for analysis
     */
    private CAnalysisModule Module;
    /**
     * Dirty flag
     */
    private boolean DirtyFlag = false;
    /**
     * if true show hidden lines also
     */
    private boolean m_ShowHidden = false;
    /**
     * Model used as base for tree table
     */
    private ResultTreeTableModel jResultTreeTableModel;
    /**
     * Model used as base for Property table
     */
    private AreaPropertyTableModel jAreaPropertyTableModel;

    /**
     * Menu for popup
     */	
    public JPopupMenu mPopupMenu;
    
    

    /**
     * Menu items
     */
    public JCheckBoxMenuItem pmRecursiveItem;
    public JCheckBoxMenuItem pmOkAreasItem;
    public JCheckBoxMenuItem pmCriticalAreasItem;
    public JCheckBoxMenuItem pmUnknownAreasItem;
    public JCheckBoxMenuItem pmImpedance;
    public JCheckBoxMenuItem pmContour; 
    public JCheckBoxMenuItem pmOrientation;    
    public JCheckBoxMenuItem pmCorner;
    public JCheckBoxMenuItem chShowHidden;
    
    public JProgressBar mAnalysisProgressBar;
    public JSeparator mToolsMenuSeparator;
    public JCheckBoxMenuItem mOnTopItem;

    public JToggleButton mFilterOnButton;

    public JButton mRunButton;

    /**
     * Creates a new AnalysisForm
     */
    private void mNewButtonActionPerformed(ActionEvent evt) {

        if ((ModuleFactory.getHandle().isLiteVersion()) && (Results.getResultCount() > 0)) {
            return;
        }

        ModelInfo info = new ModelInfo();

        try {
            CommLayer.getModelInfo(info);

            String[] scaled_models = info.getScaledModels();

            if (scaled_models.length > 0) {
                String msg = "";

                for (int i = 0; i < scaled_models.length; i++) {
                    if (i == 0)
                        msg = "\n  "+scaled_models[i];
                    else
                        msg += "\n  "+scaled_models[i];
                }

                JOptionPane.showMessageDialog(this,
                            Translator.translate("DifferentUnitsMessage", new String[] {msg}),
                            Translator.translate("WarningDialogTitle"),
                            JOptionPane.WARNING_MESSAGE);
            }

            logger.debug("---CREATE ANALYSIS FORM 4---");
            AnalysisForm4 dialog = new AnalysisForm4(this, true, info, CommLayer,
                                                    ColorScales.getColorScale(
                                                        Settings.getHandle().
                                                        getAppSettings().
                                                        getDefaultColorScale()),
                                                    Results.getNames());
            logger.debug("---created---");
            dialog.setLocation(Settings.getHandle().getWindowSettings().
                                                                getAnalysisWindowLocation());

            // main window is moved off screen while the dialog is shown
            Point old_pos = getLocation();
            setLocation(  Toolkit.getDefaultToolkit ().getScreenSize ().width + 1000,
                          Toolkit.getDefaultToolkit ().getScreenSize ().height + 1000);
            try {
                dialog.setVisible(true);
            }
            finally {
                setLocation(old_pos);
            }
            Settings.getHandle().getWindowSettings().
                                        setAnalysisWindowLocation(dialog.getLocation());

            if (dialog.isAnalysisPerformed()) {
                logger.debug("analysis performed");

                if (dialog.getStatus().equals("status out_of_memory")) {
                    JOptionPane.showMessageDialog(this,
                            Translator.translate("OutOfMemoryMessage"),
                            Translator.translate("NewAnalysisWindowTitle"),
                            JOptionPane.ERROR_MESSAGE);
                    logger.debug("out of the memory");
                    return;
                }                    

                boolean new_results_valid = CommLayer.getResultsValid();

                if (!new_results_valid) {
                    JOptionPane.showMessageDialog(this,
                            Translator.translate("NoResultsFoundMessage"),
                            Translator.translate("NewAnalysisWindowTitle"),
                            JOptionPane.INFORMATION_MESSAGE);
                    logger.debug("no result found");
                    return;
                }

                logger.debug("loading results after analysis");

                loadModelResults();

                Results.setChanged(true);
                setupControlsAcessibility();
                enableSave(true);
            } else {
                logger.debug("analysis was not completed");
            }
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        } catch (ColorScaleException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    void exitForm() {
        try {
            if (cleanUp())
                System.exit(0);
        } catch (Throwable t) {
            logger.error("exitForm "+t.getMessage(), t);
			Utilities.logError(t);
        }
    }

    private void mExitItemActionPerformed(ActionEvent evt) {
        exitForm();
    }

    /** Exit the Application */
    private void exitForm(WindowEvent evt) {
        exitForm();
    }

    private void ShowHiddenActionPerformed(ActionEvent evt) {
        try {

            m_ShowHidden = chShowHidden.isSelected();

            updateAreaFilter();

        } catch (Throwable t) {
            logger.info("showHiddenActionPerformed "+t.getMessage());
        }
    }

    private void pmCornerActionPerformed(ActionEvent evt) {
        try {

            updateAreaFilter();

        } catch (Throwable t) {
            logger.info("event performed with error code "+t.getMessage());
        }
    }

    private void pmOrientationActionPerformed(ActionEvent evt) {
        try {

            updateAreaFilter();

        } catch (Throwable t) {
            logger.info("event performed with error code "+t.getMessage());
        }
    }

    private void pmImpedanceActionPerformed(ActionEvent evt) {
        try {

            updateAreaFilter();

        } catch (Throwable t) {
            logger.info("event performed with error code "+t.getMessage());
        }
    }

    private void pmContourActionPerformed(ActionEvent evt) {
        try {

            updateAreaFilter();

        } catch (Throwable t) {
            logger.info("event performed with error code "+t.getMessage());
        }
    }

    private boolean cleanUp() {
        try {

            if (AskWhenExiting) {

                int res;

                if (DirtyFlag) {
                    res = JOptionPane.showConfirmDialog(this,
                            Translator.translate("ExitWithoutSave"),
                            Translator.translate("ExitApplicationWindowTitle"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                } else {
                    res = JOptionPane.showConfirmDialog(this,
                            Translator.translate("ExitApplicationMessage"),
                            Translator.translate("ExitApplicationWindowTitle"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                }

                if (res != JOptionPane.YES_OPTION) {
                    return false;
                }
            }

            Settings.getHandle().getWindowSettings().setMainWindowLocation(getLocation());
            Settings.getHandle().getWindowSettings().setMainWindowSize(getSize());

            Settings.getHandle().getAppSettings().setAreaFilterOn(mFilterOnButton.isSelected());
            Settings.getHandle().getAppSettings().setAreaFilterSettings(pmCriticalAreasItem.isSelected(),
                                                                        pmOkAreasItem.isSelected(),
                                                                        pmUnknownAreasItem.isSelected(),
                                                                        pmImpedance.isSelected(),
                                                                        pmContour.isSelected(),
                                                                        pmCorner.isSelected(),
                                                                        pmOrientation.isSelected(),
                                                                        pmRecursiveItem.isSelected());
            Settings.getHandle().saveSettings();

            if (jResultTreeTableModel != null) {
                logger.info("hiding all results");
                jResultTreeTableModel.hideAllResults();
                logger.info("results hidden");
            }

            if (CommLayer != null) {
                logger.info("sleeping engine...");
                CommLayer.sleep();
                logger.info("engine slept");
            }

        } catch (CommLayerException e) {
            logger.error(e.getMessage());
            Utilities.reportError(e);
        }

        ModuleFactory.getHandle().releaseLicenses();
    
        logger.debug("disconnecting form engine");
        
        try {
            CommLayer.disconnect(false);
        } catch (CommLayerException e) {
            logger.error("Cannot disconect from Engine "+e.getMessage(), e);    
        }
        
        return true;
    }

    private static boolean checkJavaVersion() {
        try {
                String ver = System.getProperty( "java.version");
                ArrayList<String> tokens = new ArrayList<String>();
                int pos=0;
                do {
                        pos = ver.indexOf(".");
                        if (pos != -1) {
                                String token = ver.substring(0, pos);
                                tokens.add(token);
                                ver = ver.substring(pos+1);
                        }
                } while (pos!=-1);
                if (tokens.size() < 2) {
                        return false;
                }
                int major = Integer.parseInt(tokens.get(0).toString());
                int minor = Integer.parseInt(tokens.get(1).toString());
                        System.out.println("major = " + major + "  minor = " + minor);

                        if (major < 1)
                    return false;
                else if (major == 1 && minor < 6)
                   return false;
                else
                    return true;

        } catch (Exception e) {
                e.printStackTrace();
                return false;
        }

    }

    private static String getConnectionMethod(String[] args) {
        String connection_param = new String("--connection=");
        for (String arg : args) {
            if (arg.startsWith(connection_param)) {
                return arg.substring(connection_param.length());
            }
        }

        return "dll";
    }

    private static String getTmpDir(String[] args) {
        String tmpdir_param = new String("--tmpdir=");
        for (String arg : args) {
            if (arg.startsWith(tmpdir_param)) {
                return arg.substring(tmpdir_param.length());
            }
        }
        
        return System.getProperty("java.io.tmpdir");
    }

    private static String getCADVersion(String[] args) {
        String param = "-cad_version:";
        for (String arg : args) {
            if (arg.startsWith(param)) {
                return arg.substring(param.length());
            }
        }
        
        return "";
    }

    private static String getWinVersion(String[] args) {
        String param = "-win_version:";
        for (String arg : args) {
            if (arg.startsWith(param)) {
                return arg.substring(param.length());
            }
        }
        
        return "";
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {

        System.out.println("MainForm.main entered");

        if (!checkJavaVersion()) {
                System.out.println("This program requires Java version at least 1.6.");
                System.out.println("You try to run it using Java "+System.getProperty("java.version"));
                JOptionPane.showMessageDialog(null,
                    "This program requires Java of version at least 1.6.\nYou are trying to run it using Java "+System.getProperty("java.version"),
                    "Error",
                JOptionPane.ERROR_MESSAGE);
        } else {
            Settings.getHandle().loadSettings();
            System.out.println("settings loaded");

            boolean socket_used = SocketCommLayer.socketUsed();

            if (socket_used) {
                System.out.println("3DCaliper Client already started.");

                JOptionPane.showMessageDialog(null,
                          "3DCaliper Client already started.",
                          "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                Locale.setDefault(Settings.getHandle().getAppSettings().getLocale());
                try {
                        String lf_name = Settings.getHandle().getAppSettings().getLookAndFeel();
                        System.out.println("look and feel readed = '"+lf_name+"'");
                        UIManager.setLookAndFeel(lf_name);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("look&feel set");
                System.out.println("creating mainform");
                MainForm app_window = new MainForm(getTmpDir(args),
                                                   getConnectionMethod(args),
                                                   getCADVersion(args),
                                                   getWinVersion(args));

                System.out.println("applying window settings");
                WindowSettings ws = Settings.getHandle().getWindowSettings();

                app_window.setLocation(ws.getMainWindowLocation());
                app_window.setSize(ws.getMainWindowSize());

                app_window.setVisible(true);
                app_window.setOnTop(ws.getStayOnTop());
                
                }
            }
    }

    // updates control states when the selection changes
    public void valueChanged(ListSelectionEvent e) {
        setupControlsAcessibility();
    }

    private void setOnTop(boolean onTop) {
        JavaWin jw = new JavaWin();

        try {
            jw.setAlwaysOnTop(this, onTop);
            mOnTopItem.setSelected(onTop);
        } catch (UnsatisfiedLinkError e) {
            // native support not available, hide the option
            mToolsMenuSeparator.setVisible(false);
            mOnTopItem.setVisible(false);
        }
    }

    private void stopAnalysis() {
        StoppingAnalysis = true;
        try {
            CommLayer.stopAnalysis();
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    public void analysisFinished() {
        mRunButton.setText(Translator.translate("UpdateAnalysisButton"));
        mRunButton.setIcon(new ImageIcon(getClass().getResource(
                    "/images/buttons/start.png")));

        if (UpdatingAnalysis) {
            setEnabled(true);
        }

        mAnalysisProgressBar.setString("");

        AnalysisRunning = false;

        if (!StoppingAnalysis) {
            try {
                CommLayer.analysisFinished();

                loadModelResults();

                setupControlsAcessibility();
                updateColorScalePanel();
            } catch (CommLayerException e) {
                logger.error(e);

                Utilities.reportError(e);
            }

            enableSave(true);
        }
    }

    public CommLayerInterface getCommLayer() {
        return CommLayer;
    }

    public void updateProgress(int phase, int progress) {
        mAnalysisProgressBar.setString(Module.getPhases().getProgressString(phase, progress));

        mAnalysisProgressBar.setValue(progress);
    }

    public void eventAction(String eventname) {
        if (UpdatingAnalysis) {
            try {
                UpdateStatistics us = CommLayer.getUpdateStatistics();
                UpdateInfoDialog dialog = new UpdateInfoDialog(this, true);

                dialog.setUpdateStatistics(us);

                dialog.setLocation(Settings.getHandle().getWindowSettings().
                                                getUpdateInfoWindowLocation());

                dialog.setVisible(true);

                Settings.getHandle().getWindowSettings().
                                setUpdateWindowLocation(dialog.getLocation());

                CommLayer.writeAcceptAnswer(dialog.acceptUpdate());
            } catch (CommLayerException e) {
                logger.error(e);

                Utilities.reportError(e);
            }
        }
    }

    public void setStatus(String status) {
        AnalysisStatus = status;
    }

    public String getStatus() {
        return AnalysisStatus;
    }

    class PopupListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                if (!jAreaPropertyTableModel.isSelectionEmpty()) {
                    setupPopupMenu();

                    mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }

    }

    class NotificationThread extends Thread {

        private boolean IgnoreNotifications = false;

        public synchronized void run() {
            while (true) {
                try {
                    logger.info("waiting for notification...");

                    String notification = CommLayer.waitForNotification();

                    logger.info("notification received: " + notification);

                    // wait until the communication layer is idle
                    while (CommLayer.isProcessing()) {
                    }

                    String[] tokens = notification.split(" ");

                    if ((tokens.length > 0) &&
                            tokens[0].equalsIgnoreCase("reconnect")) {
                        synchronized(CommLayer) {
                            if (!IgnoreNotifications && (tokens.length > 1)) {
                                logger.debug("token 2 = '"+tokens[1]+"'");
                                if (tokens[1].equalsIgnoreCase("model_changed")) {
                                    notifyModelChange();
                                }

                                if (tokens[1].equalsIgnoreCase("model_renamed")) {
                                    notifyModelRename();
                                }

                                if (tokens[1].equalsIgnoreCase("results_changed")) {
                                    notifyResultsChange(tokens[2], tokens[3], tokens[4]);
                                }
                            }
                        }
                    }

                    if ((tokens.length > 0) &&
                            tokens[0].equalsIgnoreCase("shutdown")) {
                        notifyShutdown();
                    }
                } catch (CommLayerException e) {
                    logger.error(e);
                    Utilities.reportError(e);
                }
            }
        }

        public void setIgnoreNotifications(boolean value) {
            IgnoreNotifications = value;
        }
    }

    class LoggerOutputStream extends OutputStream {

        private String buffer = "";

        public LoggerOutputStream() {
        }

        public void flush() throws IOException {
            LogManager.getRootLogger().error(buffer);
            buffer = "";
        }

        public void write(int b) throws IOException {
            if (b == 13) {
                flush();
            }

            if (b == 10) {
                return;
            }

            buffer += new String(new byte[] { (byte)b });
        }

    }

    public class FocusCellEditor extends DefaultCellEditor {

        Component c;

        public FocusCellEditor(JCheckBox jcb) {
            super(jcb);
            addFocusListener(jcb);

        }

        public FocusCellEditor(JComboBox jcb) {
            super(jcb);
            addFocusListener(jcb);

        }

        public FocusCellEditor(JTextField jtf) {
            super(jtf);

            addFocusListener(jtf);

        }

        private void addFocusListener(Component C) {
            super.getComponent().addFocusListener(new FocusAdapter() {

                public void focusLost(FocusEvent fe) {
                    lostFocus();
                }
            });
        }

        public void lostFocus() {
            cancelCellEditing();
        }


    }

    private String getFeature() {
        return Feature;
    }

    private void setFeature(String Feature) {
        this.Feature = Feature;
    }

    private void loadAnalysisProfiles() {
        AnalysisProfiles = new AnalysisProfileList();

        try {
          logger.debug("trying to load analysis profiles");

          AnalysisProfiles.loadFromFile(Utilities.getHomeDirectory() +
                                        System.getProperty("file.separator") +
                                        "3DCProfiles.xml");
          logger.debug("loaded");
        } catch (Throwable t) {
          logger.error("Error loading analysis profiles "+t.getMessage());
        }          
    }

    public void saveAnalysisProfiles() {
        try {
            AnalysisProfiles.saveToFile(Utilities.getHomeDirectory() +
                                            System.getProperty("file.separator") +
                                            "3DCProfiles.xml");
        } catch (Exception ex) {
            logger.error("Error saving analysis profiles "+ex.getMessage());
        }
    }

    private void loadColorScales() {
        ColorScales = new ColorScaleList();

        String fullFileName = "";

        try {
            URL res = MainForm.class.getClassLoader().getResource("color_scales.csf");
            if (res == null) throw new ColorScaleException("Main color scale  file not found.");

            fullFileName = res.getPath();
            logger.debug("  from " + fullFileName);

            ColorScales.loadFromFile(fullFileName);
        } catch (ColorScaleException e) {
            logger.error("Error loading main color scales file.");

            logger.error(e);
        }

        try {
            fullFileName = Utilities.getHomeDirectory() +
                           System.getProperty("file.separator") +
                           "3DCColorScales.csf";
            ColorScales.loadFromFile(fullFileName);

        } catch (ColorScaleException e) {
            logger.error("Error loading user color scales file.");

            logger.error(e);
        }

        if (ColorScales.getColorScaleNames().length == 0) {
            logger.debug("no color scales available, creating default color scale");
            ColorScales.createDefaultScale();
        } else {
            logColorScales();
        }
    }

    private void logColorScales() {
        int cnt = ColorScales.getColorScaleNames().length;
        logger.info("There are " + cnt +" color scales");
        for (int i=0; i<cnt; i++) {
            String name = ColorScales.getColorScaleNames()[i];
            try {
                logger.info("  colorscale "+name+" : "+ColorScales.getColorScale(name).isAutoreverse());
            } catch (Throwable t) {
                logger.info("  error cs");
            }
        }
    }

    private void saveColorScales() {
        String fullFileName = "";
        
        logger.debug("Saving color scales into user home directory.");

        fullFileName = Utilities.getHomeDirectory() +
                       System.getProperty("file.separator") +
                       "3DCColorScales.csf";

        try {
            ColorScales.saveToFile(fullFileName, 0, null);
        } catch (Exception e2) {
            logger.error("Error saving user color scales file.");

            logger.error(e2);
            JOptionPane.showMessageDialog(this, Translator.translate("ColorScaleEditorUnableToSaveMessage"), Translator.translate("ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void treeTableRowsChanged(MFTreeTableModelEvent e) {
       enableSave();
    }
}
