/*
 * Main Swing window of a desktop client that drives an external analysis engine through a
 * CommLayerInterface. It connects at startup, checks module licenses, loads the model's analyses
 * into a result tree table, and lets the user run, filter, group, annotate, report on and save
 * those results. The constructor runs a fixed startup sequence behind a splash screen and ends the
 * process if any step throws. Menu, popup and toolbar items funnel into private handlers that
 * delegate to ResultTreeTableModel or CommLayer, then call enableSave and
 * setupControlsAcessibility to refresh the save state and the enabled controls. A
 * NotificationThread blocks on engine messages and hands model reloads, result deltas and shutdown
 * to the Swing event thread, while AnalysisPerformer callbacks report on a running analysis.
 * Shared state sits in fields such as Results, DirtyFlag, ModuleLicenseOK and the AnalysisRunning,
 * StoppingAnalysis and UpdatingAnalysis flags.
 */
package mainform;
import colorscale.ColorScaleList;
import colorscale.ColorScalePanel;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionListener;

import module.CAnalysisModule;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import profiles.AnalysisProfileList;
import colorscale.ColorScaleException;
import colorscale.CommonColorScale;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeSelectionModel;
import module.CSerializer;
import module.IAnalysisParameters;
import module.IPartialParamsDlgPanel;
import module.IUpdateParamsChecker;
/**
 * Implements ListSelectionListener so tree-table selection changes refresh control states.
 * Implements AnalysisPerformer so the analysis thread started for a run can report progress,
 * events and completion. Implements MFTreeTableModelListener so row changes in the tree re-check
 * whether saving is possible.
 */
public class MainForm extends JFrame implements ListSelectionListener, AnalysisPerformer, MFTreeTableModelListener {
    
    private static Logger logger = LogManager.getLogger(MainForm.class);
    /**
     * Last directory approved in the import or export file chooser. It is static, so both choosers
     * share it for the life of the process. It is null until the first approved choice, and until
     * then JFileChooser opens at its default directory.
     */
    private static File CurrentDirectory = null;
    
    /**
     * Name of the UI jar file.
     */
    public static String CALIPER_JAR_FILE = "3DCaliperUI4.jar";
    /**
     * Holds every analysis of the current model and which one is active. It is created in the
     * constructor before initComponents, which reads it to build the combo box and summary table.
     * CommLayer.loadModelResults later refills this same object in place.
     */
    private ModelResults Results = null;
    /**
     * Connection to the engine, created in connectToEngine. Nearly every action goes through it,
     * and both the constructor's failure path and cleanUp shut it down.
     */
    private CommLayerInterface CommLayer = null;
    /**
     * Background thread that blocks on engine notifications. The constructor starts it right after
     * the connection exists, because its loop uses CommLayer at once.
     */
    private NotificationThread Notificator;
    /**
     * Holds the bundled color scales plus the user's own. ColorScaleEditor edits this shared list
     * in place, and saveColorScales writes it back to the user file.
     */
    private ColorScaleList ColorScales = null;
    private AnalysisProfileList AnalysisProfiles = null;
    /**
     * Version string reported by the engine after connecting. It is passed to the license check
     * and drives the prefix test in the options handler. ProEVersionArg is a separate value: the
     * command-line string given to the connection.
     */
    private String ProEVersion = "";
    private String ProEVersionArg = "";
    /**
     * Command-line value that is used only for the About dialog.
     */
    private String WinVersion = "";
    /**
     * When false, cleanUp skips the exit confirmation. The license-failure path, a batch run that
     * closes when finished, and a shutdown notification all clear it.
     */
    private boolean AskWhenExiting = true;
    /**
     * True from a successful recomputeAnalysis call until analysisFinished. While it is true, the
     * run button acts as a stop button.
     */
    private boolean AnalysisRunning = false;
    /**
     * Set when the user stops a run. analysisFinished reads it and skips reloading results for a
     * stopped run.
     */
    private boolean StoppingAnalysis = false;
    /**
     * A new thread is created for each run, with this form as its AnalysisPerformer. Each run
     * replaces this reference.
     */
    private AnalysisThread ProgressThread;
    /**
     * True when the current run updates the existing analysis instead of overwriting it.
     * analysisFinished and eventAction act only when it is set.
     */
    private boolean UpdatingAnalysis = false;
    /**
     * Maps each dynamically built add-to-group menu item to its CommonGroup. setupPopupMenu and
     * setupGroupMenu replace it with a new HashMap on every rebuild, so only items from the most
     * recent build can be resolved.
     */
    private Map MenuItemToGroupMap = null;
    /**
     * Used only in the constructor's restriction log line and by its private getter and setter.
     */
    private String Feature = "";
    /**
     * Last status string handed in through setStatus, returned unchanged by getStatus.
     */
    private String AnalysisStatus;
    /**
     * Module-specific parameter panel in the setup tab. mRunButtonActionPerformed casts it to both
     * IUpdateParamsChecker and IPartialParamsDlgPanel, so any panel the factory returns must
     * implement both interfaces.
     */
    private JPanel UpdateParamsPanel;
    /**
     * Module of the active result. updateProgress asks it for phase strings, so
     * updateAnalysisParams must have set it before progress arrives.
     */
    private CAnalysisModule Module;
    /**
     * Records unsaved edits other than plain visibility changes. enableSave combines it with
     * selectedResultsChanged, and cleanUp uses it to pick the exit prompt.
     */
    private boolean DirtyFlag = false;
    /**
     * Whether the active result's module is licensed. setActiveResult sets it, and it is checked
     * again inside the refine and verify handlers.
     */
    private boolean ModuleLicenseOK = false;
    /**
     * Mirrors the Show Hidden menu check box. updateAreaFilter passes it to the tree model.
     */
    private boolean m_ShowHidden = false;
    /**
     * Tree-table model of the active result. Most display, status, sort, group and filter actions
     * delegate to it.
     */
    private ResultTreeTableModel jResultTreeTableModel;
    /**
     * Shows jResultTreeTableModel. Its selection drives the property and feature tables and the
     * enabling of controls.
     */
    private JExtendedTreeTable jResultTreeTable;
    /**
     * Property table model fed by the tree selection. It also tracks the last note edit and
     * answers the questions used to build the display menus, such as whether any selected row is
     * visible or hidden.
     */
    private AreaPropertyTableModel jAreaPropertyTableModel;
    private AreaFeaturesTableModel jAreaFeatureTableModel;
    /**
     * Renderer whose icon mode follows the small and large icon radio items.
     */
    private ResultTreeRenderer jResultTreeRenderer;
    /**
     * Color legend on the results tab. Its min, max and reverse values also seed the color scale
     * selection dialog.
     */
    private ColorScalePanel jColorScalePanel;
    private IntervalPanel mIntervalPanel;
    /**
     * The public Swing components below are created and wired in initComponents.
     * setupControlsAcessibility recomputes most of their enabled and visible states.
     */
    public JButton ColorScaleSelectBtn;
    public JCheckBoxMenuItem chShowHidden;
    public JLabel jLabel1;
    public JPanel jPanel1;
    public JPanel jPanel2;
    public JSeparator jSeparator1;
    public JSeparator jSeparator10;
    public JSeparator jSeparator11;
    public JSeparator jSeparator12;
    public JSeparator jSeparator13;
    public JSeparator jSeparator14;
    public JSeparator jSeparator15;
    public JSeparator jSeparator16;
    public JSeparator jSeparator17;
    public JSeparator jSeparator18;
    public JSeparator jSeparator19;
    public JSeparator jSeparator2;
    public JSeparator jSeparator3;
    public JSeparator jSeparator4;
    public JSeparator jSeparator5;
    public JSeparator jSeparator6;
    public JSeparator jSeparator7;
    public JSeparator jSeparator8;
    public JSeparator jSeparator9;
    public JMenuItem mAboutItem;
    public JMenu mAddToGroupMenu;
    public JComboBox mAnalysisComboBox;
    public JMenuItem mAnalysisExportFileItem;
    public JMenu mAnalysisExportMenu;
    public JMenuItem mAnalysisExportProEItem;
    public JMenuItem mAnalysisImportFileItem;
    public JMenu mAnalysisImportMenu;
    public JLabel mAnalysisLabel;
    public JMenu mAnalysisMenu;
    public JPanel mAnalysisPanel;
    public JPanel mAnalysisPanel2;
    public JProgressBar mAnalysisProgressBar;
    public JMenuItem mAnalysisReportHTMLItem;
    public JMenu mAnalysisReportMenu;
    public JMenuItem mAnalysisReportPDFItem;
    public JMenuItem mAnalysisReportRTFItem;
    public JMenuItem mAnalysisVerifyItem;
    public JRadioButtonMenuItem mAreaViewItem;
    public JMenuItem mBatchModeEditorItem;
    public JMenuItem mBatchModeItem;
    public JPanel mButtonPanel;
    public JRadioButtonMenuItem mByDistanceItem;
    public JRadioButtonMenuItem mByNameItem;
    public JRadioButtonMenuItem mByNoteItem;
    public JRadioButtonMenuItem mBySizeItem;
    public JMenuItem mColorScaleItem;
    public JPanel mColorScalePanelHolder;
    public JTextArea mComentsTextArea;
    public JLabel mCommentsLabel;
    public JMenuItem mCreateGroupItem;
    public JMenuItem mCriticalItem;
    public JMenuItem mDeleteAllItem;
    public JMenuItem mDeleteAnalysisItem;
    public JMenuItem mDeleteGroupItem;
    public JMenu mDisplayMenu;
    public JMenuItem mExitItem;
    public JTable mFeatureTable;
    public JScrollPane mFeatureTableScrollPane;
    public JRadioButtonMenuItem mFeatureViewItem;
    public JPanel mFeaturesTab;
    public JToolBar mFilterBar;
    public JToggleButton mFilterOnButton;
    public JButton mFilterOptionsButton;
    public JPopupMenu mFilterOptionsMenu;
    public JMenuItem mFocusAreaItem;
    public JMenu mGroupMenu;
    public JMenu mHelpMenu;
    public JMenuItem mHiddenItem;
    public JMenuItem mHideAllItem;
    public JMenuItem mHideAreaItem;
    public JMenuItem mHideNameItem;
    public JMenuItem mHideOthersItem;
    public ButtonGroup mIconMenuButtonGroup;
    public JPanel mInfoTab;
    public ButtonGroup mIntervalButtonGroup;
    public JRadioButtonMenuItem mLargeIconsItem;
    public JTabbedPane mMainTabbedPanel;
    public JMenuBar mMenuBar;
    public JMenuItem mNewAnalysisItem;
    public JButton mNewButton;
    public JMenuItem mNotSpecifiedItem;
    public JScrollPane mNoteScrollPane;
    public JPanel mNoteTab;
    public JTextArea mNoteTextArea;
    public JMenuItem mOkItem;
    public JCheckBoxMenuItem mOnTopItem;
    public JMenuItem mOpenAnalysisItem;
    public JMenuItem mOptionsItem;
    public JPanel mParametersPanel;
    public JPopupMenu mPopupMenu;
    public JTabbedPane mPropertyTabbedPanel;
    public JTable mPropertyTable;
    public JScrollPane mPropertyTableScrollPane;
    public JMenuItem mRelatedFeaturesItem;
    public JMenuItem mRelatedSurfacesItem;
    public JMenuItem mRemoveFromGroupItem;
    public JMenuItem mRenameAnalysisItem;
    public JScrollPane mResultTableScrollPane;
    public JMenu mResultsMenu;
    public JMenuItem mResultsRefineItem;
    public JSplitPane mResultsSplitPane;
    public JPanel mResultsTab;
    public JMenuItem mResultsVerifyItem;
    public JButton mRunButton;
    public JButton mSaveButton;
    public JMenuItem mSaveModelItem;
    public JButton mSelectResultButton;
    public JButton mSelectSurfaceButton;
    public JPanel mSetupTab;
    public JMenuItem mShowAllNamesItem;
    public JMenuItem mShowAllNoNamesItem;
    public JMenuItem mShowAreaItem;
    public JMenuItem mShowFocusItem;
    public JMenuItem mShowNameItem;
    public JRadioButtonMenuItem mSmallIconsItem;
    public JMenu mSortMenu;
    public ButtonGroup mSortMenuButtonGroup;
    public JMenu mStatusMenu;
    public JPanel mSummaryComentsPanel;
    public JPanel mSummaryCommentsLabelPanel;
    public JScrollPane mSummaryCommentsScrollPane;
    public JPanel mSummaryPropertyPanel;
    public JTable mSummaryPropertyTable;
    public JScrollPane mSummaryPropertyTableScrollPane;
    public JSplitPane mSummarySplitPane;
    public JPanel mSummaryTab;
    public JToolBar mToolBar;
    public JMenu mToolsMenu;
    public JSeparator mToolsMenuSeparator;
    public JRadioButtonMenuItem mUnsortedItem;
    public JMenuItem mUserGuideItem;
    public JMenu mViewMenu;
    public ButtonGroup mViewMenuButtonGroup;
    public JRadioButtonMenuItem mXCoordinate;
    public JRadioButtonMenuItem mYCoordinate;
    public JRadioButtonMenuItem mZCoordinate;
    public JMenu pmAddToGroupMenu;
    public JCheckBoxMenuItem pmContour;
    public JCheckBoxMenuItem pmCorner;
    public JMenuItem pmCreateGroupItem;
    public JCheckBoxMenuItem pmCriticalAreasItem;
    public JMenuItem pmCriticalItem;
    public JMenuItem pmDeleteGroupItem;
    public JCheckBoxMenuItem pmDistanceResultMaskItem;
    public JMenuItem pmFeaturesItem;
    public JMenuItem pmFocusItem;
    public JMenu pmGroupMenu;
    public JMenuItem pmHiddenItem;
    public JMenuItem pmHideItem;
    public JMenuItem pmHideNameItem;
    public JMenuItem pmHideOthersItem;
    public JCheckBoxMenuItem pmImpedance;
    public JMenuItem pmNotSpecifiedItem;
    public JCheckBoxMenuItem pmOkAreasItem;
    public JMenuItem pmOkItem;
    public JCheckBoxMenuItem pmOrientation;
    public JCheckBoxMenuItem pmRecursiveItem;
    public JMenuItem pmRefineItem;
    public JMenuItem pmRemoveFromGroupItem;
    public JMenuItem pmShowFocusItem;
    public JMenuItem pmShowItem;
    public JMenuItem pmShowNameItem;
    public ButtonGroup pmSortMenuButtonGroup;
    public JMenuItem pmSurfacesItem;
    public JCheckBoxMenuItem pmUnknownAreasItem;
    public JMenuItem pmVerifyItem;

    /**
     * constructor
     *
     * @param tmp_dir directory for intermediate files
     * @param connection_method text from command line that indicates communication method
     * @param cad_version CAD version passed to the communication layer
     * @param win_version Windows version
     */
    public MainForm(String tmp_dir, String connection_method, String cad_version, String win_version) {
        System.out.println("main constructor started");
        SplashScreen splash = null;
        // Stored before connecting, because connectToEngine passes it to SocketCommLayer.
        ProEVersionArg = cad_version;
        WinVersion = win_version;

        // Published as the system property tmp.dir3dc before anything else runs, for any code that
        // reads the directory under that key.
        System.setProperty("tmp.dir3dc", tmp_dir);
        // Set by any catch below. The exit happens only after the finally block has removed the
        // splash screen.
        boolean failed = false;
        try {
            // Rotates the log file before the first log lines of this session are written.
            createLogger(tmp_dir);
            System.out.println("creating splash screen");
            splash = new SplashScreen();
            System.out.println("setting version");
            splash.setVersion("Build " + Translator.translate("3DCaliperBuild"));

            // Creates CommLayer, which every later step needs. A CommLayerException here skips the
            // remaining steps and takes the failure path.
            connectToEngine(splash, connection_method, tmp_dir);
            // Hands the same connection to the settings singleton.
            Settings.getHandle().setCommLayer(CommLayer);
            splash.setMessage(Translator.translate("SplashInitComponentsMessage"));
            // The notification thread starts only once CommLayer exists, because its loop calls
            // the connection immediately.
            Notificator = new NotificationThread();
            Notificator.start();
            // Results must exist before initComponents, which builds the combo box and summary
            // table from it.
            Results = new ModelResults();
            initComponents();
            // The RTF report item is built in initComponents but hidden here. Its handler stays
            // wired.
            mAnalysisReportRTFItem.setVisible(false);
            
            // Splash progress steps count from 0 to 5 across startup; connectToEngine sets step 0.
            splash.setCompleted(1);
            // JavaWin makes native always-on-top calls. An UnsatisfiedLinkError means native
            // support is unavailable and is swallowed so startup continues.
            JavaWin jw = new JavaWin();
            try
            {
                jw.setAlwaysOnTop(splash, true);
            }
            catch(UnsatisfiedLinkError usle)
            { }
            splash.setMessage(Translator.translate("SplashWakingEngineMessage"));
            logger.info("getting proe version");
            // Read before initColorScale and checkLicenses, because the license check passes this
            // version to the module factory.
            ProEVersion = CommLayer.getProEVersion();
            initColorScale();
            loadAnalysisProfiles();
            logger.info("waking engine...");
            // The engine is woken after color scales and display options have been sent, and
            // before licenses are checked.
            CommLayer.wake();
            splash.setCompleted(2);
            // Can end the process through exitForm when no selected module has a license.
            checkLicenses(jw, splash);
            splash.setCompleted(3);
            splash.setMessage(Translator.translate("SplashSettingRestrictionsMessage"));
            logger.info("setting restrictions for " + Feature + "...");
            CommLayer.setGroupLevelFiltering(Settings.getHandle().getAppSettings().getGroupLevelFiltering());
            splash.setCompleted(4);
            // Runs before loadModelResults, so the first legend refresh reflects whatever Results
            // holds at this point. setupComponents then needs the table models created by
            // initComponents.
            createColorScalePanel();
            setupComponents();
            splash.setMessage(Translator.translate("SplashLoadingResultsMessage"));
            logger.info("loading model results (check)...");
            // Unattached results are resolved before loading, so the load already sees the
            // outcome. If the user had any handled, that becomes the initial dirty state of the
            // save button.
            boolean dirty = checkForUnattachedResults(splash);
            // Passing jw and splash lets setActiveResult drop the splash's always-on-top state
            // while it shows a missing-license message.
            loadModelResults(jw, splash);
            splash.setCompleted(5);
            setupControlsAcessibility();
            // With false, enableSave also takes the current visibility as the baseline for later
            // comparisons.
            enableSave(dirty);
            if(ModuleFactory.getHandle().isLiteVersion()) {
                setTitle("3DCaliper Lite");
            }
            logger.debug("save disabled in MainForm constructor");
        } catch (CommLayerException commlayerexception) {
            logger.error("CommLayer start error, please check 3DC4_Connection.log too:");
            Utilities.logError(commlayerexception);
            failed = true;
        } catch (IOException ioexception) {
            logger.error("IO start error:");
            Utilities.logError(ioexception);
            failed = true;
        } catch (java.lang.Throwable generalthrowable) {
            logger.error("Unexpected start error:" + generalthrowable.getMessage());
            Utilities.logError(generalthrowable);
            failed = true;
        } finally {
            // splash is null only if creating it threw.
            if (splash != null) {
                splash.setVisible(false);
                splash.dispose();
            }
        }

        // Each shutdown call is wrapped so that a failure, including a CommLayer that was never
        // created, does not stop licenses from being released. The process then exits with status
        // 0.
        if (failed) {
            logger.info("Initialization has failed, exiting.");
            try {
                CommLayer.sleep();
            } catch (java.lang.Throwable throwable) {
            }
            try {
                CommLayer.disconnect(true);
            } catch (java.lang.Throwable throwable1) {
            }
            ModuleFactory.getHandle().releaseLicenses();
            System.exit(0);
        }
    }

    /**
     * Computes the per-user log file name in tmp_dir and keeps exactly one previous session: the
     * old .1 backup is deleted and the current file is renamed to .1. For tmp_dir /tmp and user
     * name u1, the names are /tmp/3DC4_UI_u1.log and /tmp/3DC4_UI_u1.log.1. The boolean results of
     * delete and renameTo are not checked, so a missing file is not an error. No appender is
     * attached here; the header lines go through the class logger.
     */
    private void createLogger(String tmp_dir) throws IOException {
        String logfile_name = tmp_dir + System.getProperty("file.separator") + "3DC4_UI_" + System.getProperty("user.name") + ".log"; //NOI18N
        
        System.err.println("3DCaliper UI logfile created as " + logfile_name);

        // replace old backup with the previous log file
        String backup_logfile = logfile_name + ".1";
        File f = new File(backup_logfile);
        f.delete();
        f = new File(logfile_name);
        f.renameTo(new File(backup_logfile));

        // log basic product info
        logger.info("---------------------------------------------------------------"); //NOI18N
        logger.info("---------------------------------------------------------------"); //NOI18N
        logger.info("3DCaliper 4.9 - UI log file"); //NOI18N
        logger.info("Build " + Translator.translate("3DCaliperBuild") + " " + Translator.translate("3DCaliperDatecode")); //NOI18N
        // One Date instance is used so the logged date and time come from the same moment.
        Date date = new Date();
        logger.info("Created on " + DateFormat.getDateInstance().format(date) + " " + DateFormat.getTimeInstance().format(date)); //NOI18N

    }

    /**
     * Creates the socket connection with the command-line method, temp directory and version
     * argument, and registers it with Imager as well. A CommLayerException propagates to the
     * constructor's failure path before the splash step advances.
     */
    private void connectToEngine(SplashScreen splash, String connection_method, String tmp_dir) throws CommLayerException {
        splash.setMessage(Translator.translate("SplashConnectingMessage"));
        System.out.println("connecting to Creo with method = '" + connection_method + "'");
        logger.debug("connecting to Creo with method = '" + connection_method + "'");
        CommLayer = new SocketCommLayer(connection_method, tmp_dir, ProEVersionArg);
        Imager.setCommLayer(CommLayer);
        System.out.println("connected");
        logger.debug("connected");
        splash.setCompleted(0);
    }

    public AnalysisProfileList getAnalysisProfiles() {
        return AnalysisProfiles;
    }
    
    /**
     * Read settings and setup color scale.
     */
    private void initColorScale() throws CommLayerException {
        // Scales are loaded and logged before display options are sent. setDisplayOptions passes
        // the saved minimal-distance display setting and the translated distance label to the
        // engine.
        logger.info("initializing color scale");
        loadColorScales();
        logColorScales();
        CommLayer.setDisplayOptions(Settings.getHandle().getAppSettings().getDisplayMinimalDistance(), Translator.translate("AreaDistanceLabel"));
    }
    
    /** reads supported modules from settings - does NOT include "NorlaVex" module */
    public String[] getModulesFromSettings() {
        // Counts matching modules in a first pass, allocates exactly that size, then fills the
        // array from the back in a second backward pass, so the factory's order is kept. For names
        // [A, X, B] where A and B are selected and X is not, cnt becomes 2, B goes to result[1]
        // and A to result[0], giving [A, B]. One module name is always excluded by the literal
        // check. An empty list, or one with nothing selected, yields an empty array.
        int cnt = 0;
        String modules[] = null;
        
        modules = ModuleFactory.getHandle().getModuleNames();
        
        AppSettings settings = Settings.getHandle().getAppSettings();
        for(int i = modules.length-1; i >= 0; --i) {
            if(!modules[i].equals("NorlaVex") && settings.getLicenseSelected(modules[i])) {
                ++cnt;
            }
        }
        
        String[] result = new String[cnt];
        for(int i = modules.length-1; i >= 0; --i) {
            if(!modules[i].equals("NorlaVex") && settings.getLicenseSelected(modules[i])) {
                --cnt;
                result[cnt] = modules[i];
            }
        }

        return result;
    }
    
    /** Checks user licenses to try to find at least one valid license. Exits if fails.
     */
    private void checkLicenses(JavaWin jw, SplashScreen splash) throws CommLayerException {
        // Takes the modules either from a modal LicenseChooserForm or from settings, then asks
        // ModuleFactory whether any of them has a license for ProEVersion. The splash loses its
        // always-on-top state around each dialog so the dialog is not hidden behind it. Without
        // any license, the collected error text is shown and the form exits without the usual
        // confirmation.
        splash.setMessage(Translator.translate("SplashCheckingLicenseMessage"));
        logger.info("checking license...");
        StringValue errors = new StringValue();
        String[] modules = null;
        if(Settings.getHandle().getAppSettings().getLicenseQueryOnStartup()) {
            try {
                jw.setAlwaysOnTop(splash, false);
            }
            catch(UnsatisfiedLinkError usle)
            {  }
            LicenseChooserForm licDlg = new LicenseChooserForm(this, true);
            licDlg.setVisible(true);
            try {
                jw.setAlwaysOnTop(splash, true);
            }
            catch(UnsatisfiedLinkError usle)
            {  }
            
            modules = licDlg.getSelectedModules();
        } else {
            modules = getModulesFromSettings();
        }
        
        // Stays false if the check throws, so an exception is treated like a missing license.
        boolean any_license = false;
        
        try {
            any_license = ModuleFactory.getHandle().checkLicenses(ProEVersion, modules, errors);
        } catch (Exception ex) {
            logger.error("error checking license", ex);
        }
        
        if(!any_license) {
            try {
                jw.setAlwaysOnTop(splash, false);
            }
            catch(UnsatisfiedLinkError usle)
            {  }
            JOptionPane.showMessageDialog(this, Translator.translate("NoLicenseMessage") + "\n" + errors.getValue(), Translator.translate("ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
            // Cleared so cleanUp does not ask for confirmation. exitForm then calls System.exit,
            // so the constructor does not continue.
            AskWhenExiting = false;
            exitForm(null);
        }
    }
    
    /** Updates the color scale panel and sends the active result's color scale to the engine. */
    private void colorScaleChanged() {
        // The legend is refreshed first, then only the active result's scale is sent to the
        // engine. With no active result, only the legend changes. Errors are logged and reported,
        // not rethrown.
        updateColorScalePanel();
        try {
            if (Results.getActiveResult() != null) {
                CommLayer.setColorScale(Results.getActiveResult().getColorScale());
            }
        } catch (Exception e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    /** Creates and lays out all components, menus and listeners of the form.
     */
    private void initComponents() {
        // Constructs every component first, then configures and attaches them in menu order. Many
        // popup (pm) items share a handler with their menu-bar twins, so a change in behavior
        // belongs in the shared handler. createResultTable must run before
        // createAreaPropertyTableModel and createAreaFeatureTableModel, because both attach to
        // jResultTreeTable.
        mSortMenuButtonGroup = new ButtonGroup();
        mPopupMenu = new JPopupMenu();
        pmShowItem = new JMenuItem();
        pmShowFocusItem = new JMenuItem();
        pmFocusItem = new JMenuItem();
        pmHideItem = new JMenuItem();
        pmHideOthersItem = new JMenuItem();
        pmShowNameItem = new JMenuItem();
        pmHideNameItem = new JMenuItem();
        jSeparator9 = new JSeparator();
        pmOkItem = new JMenuItem();
        pmCriticalItem = new JMenuItem();
        pmNotSpecifiedItem = new JMenuItem();
        pmHiddenItem = new JMenuItem();
        jSeparator10 = new JSeparator();
        pmFeaturesItem = new JMenuItem();
        pmSurfacesItem = new JMenuItem();
        jSeparator12 = new JSeparator();
        pmRefineItem = new JMenuItem();
        pmVerifyItem = new JMenuItem();
        jSeparator15 = new JSeparator();
        pmGroupMenu = new JMenu();
        pmCreateGroupItem = new JMenuItem();
        pmDeleteGroupItem = new JMenuItem();
        jSeparator16 = new JSeparator();
        pmAddToGroupMenu = new JMenu();
        pmRemoveFromGroupItem = new JMenuItem();
        pmSortMenuButtonGroup = new ButtonGroup();
        mViewMenuButtonGroup = new ButtonGroup();
        mIconMenuButtonGroup = new ButtonGroup();
        mFilterOptionsMenu = new JPopupMenu();
        pmCriticalAreasItem = new JCheckBoxMenuItem();
        pmOkAreasItem = new JCheckBoxMenuItem();
        pmUnknownAreasItem = new JCheckBoxMenuItem();
        jSeparator14 = new JSeparator();
        pmImpedance = new JCheckBoxMenuItem();
        pmContour = new JCheckBoxMenuItem();
        pmCorner = new JCheckBoxMenuItem();
        pmOrientation = new JCheckBoxMenuItem();
        pmRecursiveItem = new JCheckBoxMenuItem();
        jSeparator19 = new JSeparator();
        pmDistanceResultMaskItem = new JCheckBoxMenuItem();
        mIntervalButtonGroup = new ButtonGroup();
        mToolBar = new JToolBar();
        mNewButton = new JButton();
        mSaveButton = new JButton();
        mAnalysisPanel = new JPanel();
        mAnalysisPanel2 = new JPanel();
        mAnalysisLabel = new JLabel();
        mAnalysisComboBox = new JComboBox<>();
        mSelectResultButton = new JButton();
        mSelectSurfaceButton = new JButton();
        mMainTabbedPanel = new JTabbedPane();
        mSetupTab = new JPanel();
        mParametersPanel = new JPanel();
        mButtonPanel = new JPanel();
        jPanel1 = new JPanel();
        mRunButton = new JButton();
        jPanel2 = new JPanel();
        mAnalysisProgressBar = new JProgressBar();
        mResultsTab = new JPanel();
        mColorScalePanelHolder = new JPanel();
        ColorScaleSelectBtn = new JButton();
        mResultsSplitPane = new JSplitPane();
        mResultTableScrollPane = new JScrollPane();
        mPropertyTabbedPanel = new JTabbedPane();
        mInfoTab = new JPanel();
        mPropertyTableScrollPane = new JScrollPane();
        mPropertyTable = new JTable();
        mNoteTab = new JPanel();
        mNoteScrollPane = new JScrollPane();
        mNoteTextArea = new JTextArea();
        mFeaturesTab = new JPanel();
        mFeatureTableScrollPane = new JScrollPane();
        mFeatureTable = new JTable();
        mFilterBar = new JToolBar();
        mFilterOnButton = new JToggleButton();
        jLabel1 = new JLabel();
        mFilterOptionsButton = new JButton();
        mSummaryTab = new JPanel();
        mSummarySplitPane = new JSplitPane();
        mSummaryPropertyPanel = new JPanel();
        mSummaryPropertyTableScrollPane = new JScrollPane();
        mSummaryPropertyTable = new JTable();
        mSummaryComentsPanel = new JPanel();
        mSummaryCommentsScrollPane = new JScrollPane();
        mComentsTextArea = new JTextArea();
        mSummaryCommentsLabelPanel = new JPanel();
        mCommentsLabel = new JLabel();
        mMenuBar = new JMenuBar();
        mAnalysisMenu = new JMenu();
        mNewAnalysisItem = new JMenuItem();
        mOpenAnalysisItem = new JMenuItem();
        mDeleteAnalysisItem = new JMenuItem();
        mDeleteAllItem = new JMenuItem();
        mSaveModelItem = new JMenuItem();
        jSeparator1 = new JSeparator();
        mRenameAnalysisItem = new JMenuItem();
        mAnalysisVerifyItem = new JMenuItem();
        mAnalysisReportMenu = new JMenu();
        mAnalysisReportHTMLItem = new JMenuItem();
        mAnalysisReportPDFItem = new JMenuItem();
        mAnalysisReportRTFItem = new JMenuItem();
        mAnalysisImportMenu = new JMenu();
        mAnalysisImportFileItem = new JMenuItem();
        mAnalysisExportMenu = new JMenu();
        mAnalysisExportFileItem = new JMenuItem();
        mAnalysisExportProEItem = new JMenuItem();
        jSeparator2 = new JSeparator();
        mExitItem = new JMenuItem();
        jSeparator6 = new JSeparator();
        mBatchModeItem = new JMenuItem();
        mBatchModeEditorItem = new JMenuItem();
        mViewMenu = new JMenu();
        mAreaViewItem = new JRadioButtonMenuItem();
        mFeatureViewItem = new JRadioButtonMenuItem();
        jSeparator5 = new JSeparator();
        mSmallIconsItem = new JRadioButtonMenuItem();
        mLargeIconsItem = new JRadioButtonMenuItem();
        jSeparator11 = new JSeparator();
        mSortMenu = new JMenu();
        mByNameItem = new JRadioButtonMenuItem();
        mByDistanceItem = new JRadioButtonMenuItem();
        mBySizeItem = new JRadioButtonMenuItem();
        mByNoteItem = new JRadioButtonMenuItem();
        mXCoordinate = new JRadioButtonMenuItem();
        mYCoordinate = new JRadioButtonMenuItem();
        mZCoordinate = new JRadioButtonMenuItem();
        mUnsortedItem = new JRadioButtonMenuItem();
        mResultsMenu = new JMenu();
        mDisplayMenu = new JMenu();
        mShowAllNamesItem = new JMenuItem();
        mShowAllNoNamesItem = new JMenuItem();
        mHideAllItem = new JMenuItem();
        jSeparator13 = new JSeparator();
        mShowAreaItem = new JMenuItem();
        mShowNameItem = new JMenuItem();
        mShowFocusItem = new JMenuItem();
        mFocusAreaItem = new JMenuItem();
        mHideAreaItem = new JMenuItem();
        mHideOthersItem = new JMenuItem();
        mHideNameItem = new JMenuItem();
        jSeparator7 = new JSeparator();
        mRelatedFeaturesItem = new JMenuItem();
        mRelatedSurfacesItem = new JMenuItem();
        jSeparator3 = new JSeparator();
        mStatusMenu = new JMenu();
        mOkItem = new JMenuItem();
        mCriticalItem = new JMenuItem();
        mNotSpecifiedItem = new JMenuItem();
        mHiddenItem = new JMenuItem();
        chShowHidden = new JCheckBoxMenuItem();
        jSeparator4 = new JSeparator();
        mResultsRefineItem = new JMenuItem();
        mResultsVerifyItem = new JMenuItem();
        jSeparator17 = new JSeparator();
        mGroupMenu = new JMenu();
        mCreateGroupItem = new JMenuItem();
        mDeleteGroupItem = new JMenuItem();
        jSeparator18 = new JSeparator();
        mAddToGroupMenu = new JMenu();
        mRemoveFromGroupItem = new JMenuItem();
        mToolsMenu = new JMenu();
        mOptionsItem = new JMenuItem();
        mColorScaleItem = new JMenuItem();
        mToolsMenuSeparator = new JSeparator();
        mOnTopItem = new JCheckBoxMenuItem();
        mHelpMenu = new JMenu();
        mUserGuideItem = new JMenuItem();
        jSeparator8 = new JSeparator();
        mAboutItem = new JMenuItem();

        // Icons are loaded with getResource. A missing image gives a null URL, which makes the
        // ImageIcon constructor throw and ends startup through the constructor's Throwable catch.
        pmShowItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/show.png"))); // NOI18N
        pmShowItem.setText(Translator.translate("DisplayShowItem"));
        pmShowItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmShowItem);

        pmShowFocusItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/showfocus.png"))); // NOI18N
        pmShowFocusItem.setText(Translator.translate("DisplayShowFocusItem"));
        pmShowFocusItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowFocusItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmShowFocusItem);

        pmFocusItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/focus.png"))); // NOI18N
        pmFocusItem.setText(Translator.translate("DisplayFocusItem"));
        pmFocusItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmFocusItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmFocusItem);

        pmHideItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide.png"))); // NOI18N
        pmHideItem.setText(Translator.translate("DisplayHideItem"));
        pmHideItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHideItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmHideItem);

        pmHideOthersItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        pmHideOthersItem.setText(Translator.translate("DisplayHideOthersItem"));
        pmHideOthersItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The popup's Hide Others item shares the menu-bar handler, which hides every
                // unselected area.
                mHideOthersItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmHideOthersItem);

        pmShowNameItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        pmShowNameItem.setText(Translator.translate("DisplayShowNamesItem"));
        pmShowNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowNameItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmShowNameItem);

        pmHideNameItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        pmHideNameItem.setText(Translator.translate("DisplayHideNamesItem"));
        pmHideNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHideNameItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmHideNameItem);
        mPopupMenu.add(jSeparator9);

        pmOkItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e1.png"))); // NOI18N
        pmOkItem.setText(Translator.translate("StatusOkItem"));
        pmOkItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmOkItem);

        pmCriticalItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e2.png"))); // NOI18N
        pmCriticalItem.setText(Translator.translate("StatusCriticalItem"));
        pmCriticalItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCriticalItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmCriticalItem);

        pmNotSpecifiedItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e.png"))); // NOI18N
        pmNotSpecifiedItem.setText(Translator.translate("StatusNotSpecifiedItem"));
        pmNotSpecifiedItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmNotSpecifiedItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmNotSpecifiedItem);

        pmHiddenItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide.png"))); // NOI18N
        pmHiddenItem.setText(Translator.translate("StatusHiddenItem"));
        pmHiddenItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHiddenItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmHiddenItem);
        mPopupMenu.add(jSeparator10);

        pmFeaturesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/features.png"))); // NOI18N
        pmFeaturesItem.setText(Translator.translate("DisplayRelatedFeaturesItem"));
        pmFeaturesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmFeaturesItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmFeaturesItem);

        pmSurfacesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/surfaces.png"))); // NOI18N
        pmSurfacesItem.setText(Translator.translate("DisplayRelatedSurfacesItem"));
        pmSurfacesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmSurfacesItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmSurfacesItem);
        mPopupMenu.add(jSeparator12);

        pmRefineItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/refine.png"))); // NOI18N
        pmRefineItem.setText(Translator.translate("ResultsRefineItem"));
        pmRefineItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmRefineItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmRefineItem);

        pmVerifyItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/verify.png"))); // NOI18N
        pmVerifyItem.setText(Translator.translate("VerifyItem"));
        pmVerifyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmVerifyItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmVerifyItem);
        mPopupMenu.add(jSeparator15);

        pmGroupMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/groups.png"))); // NOI18N
        pmGroupMenu.setText(Translator.translate("ResultsGroupMenu"));

        pmCreateGroupItem.setText(Translator.translate("GroupCreateGroupItem"));
        pmCreateGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCreateGroupItemActionPerformed(evt);
            }
        });
        pmGroupMenu.add(pmCreateGroupItem);

        pmDeleteGroupItem.setText(Translator.translate("GroupUngroupItem"));
        pmDeleteGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmDeleteGroupItemActionPerformed(evt);
            }
        });
        pmGroupMenu.add(pmDeleteGroupItem);
        pmGroupMenu.add(jSeparator16);

        pmAddToGroupMenu.setText(Translator.translate("GroupAddToGroupItem"));
        pmAddToGroupMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmAddToGroupMenuActionPerformed(evt);
            }
        });
        pmGroupMenu.add(pmAddToGroupMenu);

        pmRemoveFromGroupItem.setText(Translator.translate("GroupRemoveFromGroupItem"));
        pmRemoveFromGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmRemoveFromGroupItemActionPerformed(evt);
            }
        });
        pmGroupMenu.add(pmRemoveFromGroupItem);

        mPopupMenu.add(pmGroupMenu);

        // Critical and not-marked areas start selected and OK areas do not. setupComponents later
        // overwrites these defaults from the saved filter settings.
        pmCriticalAreasItem.setSelected(true);
        pmCriticalAreasItem.setText(Translator.translate("FilterCriticalAreasItem"));
        pmCriticalAreasItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Every status check box, and the recursive item, uses this one handler, which
                // rebuilds the whole filter from all check boxes.
                pmOkAreasItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmCriticalAreasItem);

        pmOkAreasItem.setText(Translator.translate("FilterOkAreasItem"));
        pmOkAreasItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkAreasItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmOkAreasItem);

        pmUnknownAreasItem.setSelected(true);
        pmUnknownAreasItem.setText(Translator.translate("FilterNotMarkedAreasItem"));
        pmUnknownAreasItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkAreasItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmUnknownAreasItem);
        mFilterOptionsMenu.add(jSeparator14);

        // Impedance, contour, corner and orientation start included. getCurrentFilterSettings
        // reads them only while the filter toggle is on.
        pmImpedance.setSelected(true);
        pmImpedance.setText(Translator.translate("ImpedanceFilter"));
        pmImpedance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmImpedanceActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmImpedance);

        pmContour.setSelected(true);
        pmContour.setText(Translator.translate("ContourFilter"));
        pmContour.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmContourActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmContour);

        pmCorner.setSelected(true);
        pmCorner.setText(Translator.translate("CornerFilter"));
        pmCorner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCornerActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmCorner);

        pmOrientation.setSelected(true);
        pmOrientation.setText(Translator.translate("OrientationFilter"));
        pmOrientation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOrientationActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmOrientation);

        pmRecursiveItem.setText(Translator.translate("FilterRecursiveItem"));
        pmRecursiveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkAreasItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmRecursiveItem);
        mFilterOptionsMenu.add(jSeparator19);

        // The minimal-distance item opens a dialog rather than only toggling; see
        // pmDistanceResultMaskItemActionPerformed.
        pmDistanceResultMaskItem.setText(Translator.translate("FilterMinimalDistanceItem"));
        pmDistanceResultMaskItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmDistanceResultMaskItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmDistanceResultMaskItem);

        // Closing the window goes through exitForm, so the user can cancel and the engine is shut
        // down. With the default HIDE_ON_CLOSE, the frame would hide even when the user answers
        // No.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(Translator.translate("MainWindowTitle"));
        setIconImage(getToolkit().createImage(getClass().getResource("/images/3DC.png")));
        setName("MainFrame"); // NOI18N
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        mToolBar.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mToolBar.setFloatable(false);

        mNewButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/new.png"))); // NOI18N
        mNewButton.setToolTipText(Translator.translate("NewAnalysisButtonHint"));
        mNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mNewButtonActionPerformed(evt);
            }
        });
        mToolBar.add(mNewButton);

        mSaveButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/save.png"))); // NOI18N
        mSaveButton.setToolTipText(Translator.translate("SaveToModelButtonHint"));
        mSaveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSaveButtonActionPerformed(evt);
            }
        });
        mToolBar.add(mSaveButton);

        mAnalysisPanel.setLayout(new BorderLayout());

        mAnalysisPanel2.setLayout(new BoxLayout(mAnalysisPanel2, BoxLayout.LINE_AXIS));

        mAnalysisLabel.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 5));
        mAnalysisPanel2.add(mAnalysisLabel);

        // The model and selection are set before the listener is added, so this initial selection
        // does not run mAnalysisComboBoxActionPerformed.
        mAnalysisComboBox.setModel(getAnalysisComboBoxModel());
        mAnalysisComboBox.setSelectedIndex(getAnalysisComboBoxIndex());
        mAnalysisComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisComboBoxActionPerformed(evt);
            }
        });
        mAnalysisPanel2.add(mAnalysisComboBox);

        mAnalysisPanel.add(mAnalysisPanel2, BorderLayout.CENTER);

        mToolBar.add(mAnalysisPanel);

        mSelectResultButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/select_result.png"))); // NOI18N
        mSelectResultButton.setToolTipText(Translator.translate("SelectResultTooltip"));
        mSelectResultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSelectResultButtonActionPerformed(evt);
            }
        });
        mToolBar.add(mSelectResultButton);

        mSelectSurfaceButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/select_surface.png"))); // NOI18N
        mSelectSurfaceButton.setToolTipText(Translator.translate("SelectRelSurfaceTooltip"));
        mSelectSurfaceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSelectSurfaceButtonActionPerformed(evt);
            }
        });
        mToolBar.add(mSelectSurfaceButton);

        getContentPane().add(mToolBar, BorderLayout.NORTH);

        mMainTabbedPanel.setPreferredSize(new Dimension(210, 640));

        mSetupTab.setLayout(new BorderLayout());

        mParametersPanel.setLayout(new BorderLayout());
        mSetupTab.add(mParametersPanel, BorderLayout.NORTH);

        mButtonPanel.setLayout(new BoxLayout(mButtonPanel, BoxLayout.Y_AXIS));

        jPanel1.setBorder(BorderFactory.createEmptyBorder(12, 1, 12, 1));

        // Font style 1 is Font.BOLD.
        mRunButton.setFont(new Font("Dialog", 1, 16));
        mRunButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/start.png"))); // NOI18N
        mRunButton.setText(Translator.translate("UpdateAnalysisButton"));
        mRunButton.setMaximumSize(new Dimension(250, 41));
        mRunButton.setPreferredSize(new Dimension(250, 60));
        mRunButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mRunButtonActionPerformed(evt);
            }
        });
        jPanel1.add(mRunButton);

        mButtonPanel.add(jPanel1);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        jPanel2.setLayout(new BorderLayout());

        mAnalysisProgressBar.setPreferredSize(new Dimension(148, 24));
        mAnalysisProgressBar.setString("");
        mAnalysisProgressBar.setStringPainted(true);
        jPanel2.add(mAnalysisProgressBar, BorderLayout.CENTER);

        mButtonPanel.add(jPanel2);

        mSetupTab.add(mButtonPanel, BorderLayout.SOUTH);

        // Tabs are added in the order setup, results, summary. loadModelResults relies on the
        // results tab being index 1.
        mMainTabbedPanel.addTab(Translator.translate("AnalysisPanelTitle"), mSetupTab);

        mResultsTab.setLayout(new BorderLayout());

        mColorScalePanelHolder.setMinimumSize(new Dimension(10, 40));
        mColorScalePanelHolder.setPreferredSize(new Dimension(10, 60));
        mColorScalePanelHolder.setLayout(new BorderLayout());

        ColorScaleSelectBtn.setIcon(new ImageIcon(getClass().getResource("/images/buttons/select.png"))); // NOI18N
        ColorScaleSelectBtn.setMinimumSize(new Dimension(30, 25));
        ColorScaleSelectBtn.setPreferredSize(new Dimension(30, 25));
        ColorScaleSelectBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ColorScaleSelectBtnActionPerformed(evt);
            }
        });
        mColorScalePanelHolder.add(ColorScaleSelectBtn, BorderLayout.EAST);

        mResultsTab.add(mColorScalePanelHolder, BorderLayout.SOUTH);

        mResultsSplitPane.setDividerLocation(450);
        mResultsSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.8 gives the result tree four fifths of any extra height and the
        // property tabs the rest.
        mResultsSplitPane.setResizeWeight(0.8);

        // createResultTable builds jResultTreeTable and its model, which the property and feature
        // table models created below depend on.
        mResultTableScrollPane.setViewportView(createResultTable());

        mResultsSplitPane.setLeftComponent(mResultTableScrollPane);

        mPropertyTabbedPanel.setTabPlacement(JTabbedPane.BOTTOM);

        mInfoTab.setLayout(new BorderLayout());

        // Registers the property model as a selection listener of the tree table, so this call
        // must come after createResultTable.
        mPropertyTable.setModel(createAreaPropertyTableModel());
        mPropertyTableScrollPane.setViewportView(mPropertyTable);

        mInfoTab.add(mPropertyTableScrollPane, BorderLayout.CENTER);

        mPropertyTabbedPanel.addTab(Translator.translate("InfoPanelTitle"), mInfoTab);

        mNoteTab.setLayout(new BorderLayout());

        mNoteTextArea.setLineWrap(true);
        mNoteTextArea.setWrapStyleWord(true);

        // Gaining focus clears the tracked note change and losing focus sends it to the engine, so
        // a note is committed once the user leaves the text area.
        mNoteTextArea.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                mNoteTextAreaFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                mNoteTextAreaFocusLost(evt);
            }
        });
        mNoteScrollPane.setViewportView(mNoteTextArea);

        mNoteTab.add(mNoteScrollPane, BorderLayout.CENTER);

        mPropertyTabbedPanel.addTab(Translator.translate("NotePanelTitle"), mNoteTab);


        mFeaturesTab.setLayout(new BorderLayout());

        mFeatureTable.setModel(createAreaFeatureTableModel());
        mFeatureTableScrollPane.setViewportView(mFeatureTable);

        mFeaturesTab.add(mFeatureTableScrollPane, BorderLayout.CENTER);

        mPropertyTabbedPanel.addTab(Translator.translate("FeaturesPanelTitle"), mFeaturesTab);

        mResultsSplitPane.setRightComponent(mPropertyTabbedPanel);

        mResultsTab.add(mResultsSplitPane, BorderLayout.CENTER);

        mFilterBar.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mFilterBar.setFloatable(false);

        // The toggle shows the on icon when selected. updateAreaFilter keeps the text in step with
        // the state.
        mFilterOnButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/switch_off.png"))); // NOI18N
        mFilterOnButton.setText(Translator.translate("AreaFilterOffButton"));
        mFilterOnButton.setSelectedIcon(new ImageIcon(getClass().getResource("/images/buttons/switch_on.png"))); // NOI18N
        mFilterOnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mFilterOnButtonActionPerformed(evt);
            }
        });
        mFilterBar.add(mFilterOnButton);

        jLabel1.setText("  "); // NOI18N
        mFilterBar.add(jLabel1);

        mFilterOptionsButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/filter_option.png"))); // NOI18N
        mFilterOptionsButton.setText(Translator.translate("FilterOptionsButton"));
        mFilterOptionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mFilterOptionsButtonActionPerformed(evt);
            }
        });
        mFilterBar.add(mFilterOptionsButton);

        mResultsTab.add(mFilterBar, BorderLayout.NORTH);

        mMainTabbedPanel.addTab(Translator.translate("ResultsPanelTitle"), mResultsTab);

        mSummaryTab.setLayout(new BorderLayout());

        mSummarySplitPane.setDividerLocation(200);
        mSummarySplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

        mSummaryPropertyPanel.setLayout(new BorderLayout());

        // Built from the active result at this moment. loadModelResults and the combo box handler
        // later swap the result in through setResult.
        mSummaryPropertyTable.setModel(new SummaryPropertyTableModel(getCurrentResult()));
        mSummaryPropertyTableScrollPane.setViewportView(mSummaryPropertyTable);

        mSummaryPropertyPanel.add(mSummaryPropertyTableScrollPane, BorderLayout.CENTER);

        mSummarySplitPane.setLeftComponent(mSummaryPropertyPanel);

        mSummaryComentsPanel.setLayout(new BorderLayout());

        mComentsTextArea.setLineWrap(true);
        mComentsTextArea.setWrapStyleWord(true);
        // Only focus loss is handled. Its handler sends the comments only when they differ from
        // the stored ones.
        mComentsTextArea.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                mComentsTextAreaFocusLost(evt);
            }
        });
        mSummaryCommentsScrollPane.setViewportView(mComentsTextArea);

        mSummaryComentsPanel.add(mSummaryCommentsScrollPane, BorderLayout.CENTER);

        mSummaryCommentsLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        mCommentsLabel.setText(Translator.translate("SummaryCommentsLabel"));
        mSummaryCommentsLabelPanel.add(mCommentsLabel);

        mSummaryComentsPanel.add(mSummaryCommentsLabelPanel, BorderLayout.NORTH);

        mSummarySplitPane.setRightComponent(mSummaryComentsPanel);

        mSummaryTab.add(mSummarySplitPane, BorderLayout.CENTER);

        mMainTabbedPanel.addTab(Translator.translate("SummaryPanelTitle"), mSummaryTab);

        getContentPane().add(mMainTabbedPanel, BorderLayout.CENTER);

        mAnalysisMenu.setText(Translator.translate("AnalysisMenu"));

        mNewAnalysisItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/new.png"))); // NOI18N
        mNewAnalysisItem.setText(Translator.translate("AnalysisNewItem"));
        mNewAnalysisItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The menu item and the toolbar button share the new-analysis handler.
                mNewButtonActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mNewAnalysisItem);

        mOpenAnalysisItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/open.png"))); // NOI18N
        mOpenAnalysisItem.setText(Translator.translate("AnalysisOpenItem"));
        mOpenAnalysisItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mOpenAnalysisItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mOpenAnalysisItem);

        mDeleteAnalysisItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/delete.png"))); // NOI18N
        mDeleteAnalysisItem.setText(Translator.translate("AnalysisDeleteItem"));
        mDeleteAnalysisItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mDeleteAnalysisItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mDeleteAnalysisItem);

        mDeleteAllItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/deleteall.png"))); // NOI18N
        mDeleteAllItem.setText(Translator.translate("AnalysisDeleteAllItem"));
        mDeleteAllItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mDeleteAllItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mDeleteAllItem);

        mSaveModelItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/save.png"))); // NOI18N
        mSaveModelItem.setText(Translator.translate("AnalysisSaveModelItem"));
        mSaveModelItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSaveModelItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mSaveModelItem);
        mAnalysisMenu.add(jSeparator1);

        mRenameAnalysisItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/rename.png"))); // NOI18N
        mRenameAnalysisItem.setText(Translator.translate("AnalysisRenameItem"));
        mRenameAnalysisItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mRenameAnalysisItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mRenameAnalysisItem);

        mAnalysisVerifyItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/verify_all.png"))); // NOI18N
        mAnalysisVerifyItem.setText(Translator.translate("VerifyItem"));
        mAnalysisVerifyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisVerifyItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mAnalysisVerifyItem);

        mAnalysisReportMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/report.png"))); // NOI18N
        mAnalysisReportMenu.setText(Translator.translate("ReportMenu"));

        mAnalysisReportHTMLItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/HTML.png"))); // NOI18N
        mAnalysisReportHTMLItem.setText(Translator.translate("ReportHTMLItem"));
        mAnalysisReportHTMLItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisReportHTMLItemActionPerformed(evt);
            }
        });
        mAnalysisReportMenu.add(mAnalysisReportHTMLItem);

        mAnalysisReportPDFItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/PDF.png"))); // NOI18N
        mAnalysisReportPDFItem.setText(Translator.translate("ReportPDFItem"));
        mAnalysisReportPDFItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisReportPDFItemActionPerformed(evt);
            }
        });
        mAnalysisReportMenu.add(mAnalysisReportPDFItem);

        mAnalysisReportRTFItem.setText(Translator.translate("ReportRTFItem"));
        mAnalysisReportRTFItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisReportRTFItemActionPerformed(evt);
            }
        });
        mAnalysisReportMenu.add(mAnalysisReportRTFItem);

        mAnalysisMenu.add(mAnalysisReportMenu);

        mAnalysisImportMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/import.png"))); // NOI18N
        mAnalysisImportMenu.setText(Translator.translate("ImportMenu"));

        mAnalysisImportFileItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/open.png"))); // NOI18N
        mAnalysisImportFileItem.setText(Translator.translate("ImportFromFileItem"));
        mAnalysisImportFileItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisImportFileItemActionPerformed(evt);
            }
        });
        mAnalysisImportMenu.add(mAnalysisImportFileItem);

        mAnalysisMenu.add(mAnalysisImportMenu);

        mAnalysisExportMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/export.png"))); // NOI18N
        mAnalysisExportMenu.setText(Translator.translate("ExportMenu"));

        mAnalysisExportFileItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/save.png"))); // NOI18N
        mAnalysisExportFileItem.setText(Translator.translate("ExportToFileItem"));
        mAnalysisExportFileItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisExportFileItemActionPerformed(evt);
            }
        });
        mAnalysisExportMenu.add(mAnalysisExportFileItem);

        mAnalysisExportProEItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/ProE.png"))); // NOI18N
        mAnalysisExportProEItem.setText(Translator.translate("ExportProEItem"));
        mAnalysisExportProEItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisExportProEItemActionPerformed(evt);
            }
        });
        mAnalysisExportMenu.add(mAnalysisExportProEItem);

        mAnalysisMenu.add(mAnalysisExportMenu);
        mAnalysisMenu.add(jSeparator2);

        mExitItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mExitItem.setText(Translator.translate("AnalysisExitItem"));
        mExitItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mExitItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mExitItem);
        mAnalysisMenu.add(jSeparator6);

        mBatchModeItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mBatchModeItem.setText(Translator.translate("BatchModeMenu"));
        mBatchModeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mBatchModeItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mBatchModeItem);
        
        mBatchModeEditorItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mBatchModeEditorItem.setText(Translator.translate("BatchFileEditorMenu"));
        mBatchModeEditorItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mBatchModeEditorItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mBatchModeEditorItem);
        
        mMenuBar.add(mAnalysisMenu);

        mViewMenu.setText(Translator.translate("ViewMenu"));

        // Area and feature views are mutually exclusive through mViewMenuButtonGroup, and area
        // view starts selected.
        mViewMenuButtonGroup.add(mAreaViewItem);
        mAreaViewItem.setSelected(true);
        mAreaViewItem.setText(Translator.translate("ViewAreaViewItem"));
        mAreaViewItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAreaViewItemActionPerformed(evt);
            }
        });
        mViewMenu.add(mAreaViewItem);

        mViewMenuButtonGroup.add(mFeatureViewItem);
        mFeatureViewItem.setText(Translator.translate("ViewFeatureViewItem"));
        mFeatureViewItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mFeatureViewItemActionPerformed(evt);
            }
        });
        mViewMenu.add(mFeatureViewItem);
        mViewMenu.add(jSeparator5);

        mIconMenuButtonGroup.add(mSmallIconsItem);
        mSmallIconsItem.setSelected(true);
        mSmallIconsItem.setText(Translator.translate("ViewSmallIconsItem"));
        mSmallIconsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSmallIconsItemActionPerformed(evt);
            }
        });
        mViewMenu.add(mSmallIconsItem);

        mIconMenuButtonGroup.add(mLargeIconsItem);
        mLargeIconsItem.setText(Translator.translate("ViewLargeIconsItem"));
        mLargeIconsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Large icons uses the small-icons handler, which reads which radio item is
                // selected rather than which item fired.
                mSmallIconsItemActionPerformed(evt);
            }
        });
        mViewMenu.add(mLargeIconsItem);
        mViewMenu.add(jSeparator11);

        mSortMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/sort.png"))); // NOI18N
        mSortMenu.setText(Translator.translate("ViewSortMenu"));

        mSortMenuButtonGroup.add(mByNameItem);
        mByNameItem.setText(Translator.translate("SortByNameItem"));
        mByNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mByNameItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mByNameItem);

        mSortMenuButtonGroup.add(mByDistanceItem);
        mByDistanceItem.setText(Translator.translate("SortByDistanceItem"));
        mByDistanceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mByDistanceItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mByDistanceItem);

        mSortMenuButtonGroup.add(mBySizeItem);
        mBySizeItem.setText(Translator.translate("SortBySizeItem"));
        mBySizeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mBySizeItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mBySizeItem);

        mSortMenuButtonGroup.add(mByNoteItem);
        mByNoteItem.setText(Translator.translate("SortByNoteItem"));
        mByNoteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mByNoteItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mByNoteItem);

        mSortMenuButtonGroup.add(mXCoordinate);
        mXCoordinate.setText(Translator.translate("SortByXCoordinate"));
        mXCoordinate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mXCoordinateActionPerformed(evt);
            }
        });
        mSortMenu.add(mXCoordinate);

        mSortMenuButtonGroup.add(mYCoordinate);
        mYCoordinate.setText(Translator.translate("SortByYCoordinate"));
        mYCoordinate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mYCoordinateActionPerformed(evt);
            }
        });
        mSortMenu.add(mYCoordinate);

        mSortMenuButtonGroup.add(mZCoordinate);
        mZCoordinate.setText(Translator.translate("SortByZCoordinate"));
        mZCoordinate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mZCoordinateActionPerformed(evt);
            }
        });
        mSortMenu.add(mZCoordinate);

        mSortMenuButtonGroup.add(mUnsortedItem);
        // Unsorted starts selected, matching the sort value 0 that createResultTable passes to the
        // tree model.
        mUnsortedItem.setSelected(true);
        mUnsortedItem.setText(Translator.translate("SortByDefaultItem"));
        mUnsortedItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mUnsortedItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mUnsortedItem);

        mViewMenu.add(mSortMenu);

        mMenuBar.add(mViewMenu);

        mResultsMenu.setText(Translator.translate("ResultsMenu"));

        mDisplayMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/display.png"))); // NOI18N
        mDisplayMenu.setText(Translator.translate("ResultsDisplayMenu"));
        // The Display menu's items are shown or hidden for the current selection each time the
        // menu opens.
        mDisplayMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent evt) {
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuSelected(MenuEvent evt) {
                mDisplayMenuMenuSelected(evt);
            }
        });

        mShowAllNamesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/show_all_names.png"))); // NOI18N
        mShowAllNamesItem.setText(Translator.translate("DisplayShowAllNamesItem"));
        mShowAllNamesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mShowAllNamesItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowAllNamesItem);

        mShowAllNoNamesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/show_all.png"))); // NOI18N
        mShowAllNoNamesItem.setText(Translator.translate("DisplayShowAllNoNamesItem"));
        mShowAllNoNamesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mShowAllNoNamesItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowAllNoNamesItem);

        mHideAllItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide_all.png"))); // NOI18N
        mHideAllItem.setText(Translator.translate("DisplayHideAllItem"));
        mHideAllItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mHideAllItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mHideAllItem);
        mDisplayMenu.add(jSeparator13);

        mShowAreaItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/show.png"))); // NOI18N
        mShowAreaItem.setText(Translator.translate("DisplayShowItem"));
        mShowAreaItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Menu-bar display items call the popup handlers, so both menus act on the same
                // tree selection.
                pmShowItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowAreaItem);

        mShowNameItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mShowNameItem.setText(Translator.translate("DisplayShowNamesItem"));
        mShowNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowNameItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowNameItem);

        mShowFocusItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/showfocus.png"))); // NOI18N
        mShowFocusItem.setText(Translator.translate("DisplayShowFocusItem"));
        mShowFocusItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowFocusItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowFocusItem);

        mFocusAreaItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/focus.png"))); // NOI18N
        mFocusAreaItem.setText(Translator.translate("DisplayFocusItem"));
        mFocusAreaItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmFocusItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mFocusAreaItem);

        mHideAreaItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide.png"))); // NOI18N
        mHideAreaItem.setText(Translator.translate("DisplayHideItem"));
        mHideAreaItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHideItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mHideAreaItem);

        mHideOthersItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mHideOthersItem.setText(Translator.translate("DisplayHideOthersItem"));
        mHideOthersItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mHideOthersItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mHideOthersItem);

        mHideNameItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mHideNameItem.setText(Translator.translate("DisplayHideNamesItem"));
        mHideNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHideNameItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mHideNameItem);
        mDisplayMenu.add(jSeparator7);

        mRelatedFeaturesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/features.png"))); // NOI18N
        mRelatedFeaturesItem.setText(Translator.translate("DisplayRelatedFeaturesItem"));
        mRelatedFeaturesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmFeaturesItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mRelatedFeaturesItem);

        mRelatedSurfacesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/surfaces.png"))); // NOI18N
        mRelatedSurfacesItem.setText(Translator.translate("DisplayRelatedSurfacesItem"));
        mRelatedSurfacesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmSurfacesItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mRelatedSurfacesItem);

        mResultsMenu.add(mDisplayMenu);
        mResultsMenu.add(jSeparator3);

        mStatusMenu.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mStatusMenu.setText(Translator.translate("ResultsStatusMenu"));

        mOkItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e1.png"))); // NOI18N
        mOkItem.setText(Translator.translate("StatusOkItem"));
        mOkItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkItemActionPerformed(evt);
            }
        });
        mStatusMenu.add(mOkItem);

        mCriticalItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e2.png"))); // NOI18N
        mCriticalItem.setText(Translator.translate("StatusCriticalItem"));
        mCriticalItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCriticalItemActionPerformed(evt);
            }
        });
        mStatusMenu.add(mCriticalItem);

        mNotSpecifiedItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e.png"))); // NOI18N
        mNotSpecifiedItem.setText(Translator.translate("StatusNotSpecifiedItem"));
        mNotSpecifiedItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmNotSpecifiedItemActionPerformed(evt);
            }
        });
        mStatusMenu.add(mNotSpecifiedItem);

        mHiddenItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide.png"))); // NOI18N
        mHiddenItem.setText(Translator.translate("StatusHidden"));
        mHiddenItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHiddenItemActionPerformed(evt);
            }
        });
        mStatusMenu.add(mHiddenItem);

        mResultsMenu.add(mStatusMenu);

        chShowHidden.setText(Translator.translate("ShowHidden"));
        // Wired to ShowHiddenActionPerformed, the handler whose name starts with a capital letter.
        chShowHidden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ShowHiddenActionPerformed(evt);
            }
        });
        mResultsMenu.add(chShowHidden);
        mResultsMenu.add(jSeparator4);

        mResultsRefineItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/refine.png"))); // NOI18N
        mResultsRefineItem.setText(Translator.translate("ResultsRefineItem"));
        mResultsRefineItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmRefineItemActionPerformed(evt);
            }
        });
        mResultsMenu.add(mResultsRefineItem);

        mResultsVerifyItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/verify.png"))); // NOI18N
        mResultsVerifyItem.setText(Translator.translate("VerifyItem"));
        mResultsVerifyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmVerifyItemActionPerformed(evt);
            }
        });
        mResultsMenu.add(mResultsVerifyItem);
        mResultsMenu.add(jSeparator17);

        mGroupMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/groups.png"))); // NOI18N
        mGroupMenu.setText(Translator.translate("ResultsGroupMenu"));
        // The add-to-group submenu is rebuilt each time the group menu opens, because groups
        // change while the form runs.
        mGroupMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent evt) {
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuSelected(MenuEvent evt) {
                mGroupMenuMenuSelected(evt);
            }
        });

        mCreateGroupItem.setText(Translator.translate("GroupCreateGroupItem"));
        mCreateGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCreateGroupItemActionPerformed(evt);
            }
        });
        mGroupMenu.add(mCreateGroupItem);

        mDeleteGroupItem.setText(Translator.translate("GroupUngroupItem"));
        mDeleteGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmDeleteGroupItemActionPerformed(evt);
            }
        });
        mGroupMenu.add(mDeleteGroupItem);
        mGroupMenu.add(jSeparator18);

        mAddToGroupMenu.setText(Translator.translate("GroupAddToGroupItem"));
        mAddToGroupMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAddToGroupMenuActionPerformed(evt);
            }
        });
        mGroupMenu.add(mAddToGroupMenu);

        mRemoveFromGroupItem.setText(Translator.translate("GroupRemoveFromGroupItem"));
        mRemoveFromGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmRemoveFromGroupItemActionPerformed(evt);
            }
        });
        mGroupMenu.add(mRemoveFromGroupItem);

        mResultsMenu.add(mGroupMenu);

        mMenuBar.add(mResultsMenu);

        mToolsMenu.setText(Translator.translate("ToolsMenu"));

        mOptionsItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/options.png"))); // NOI18N
        mOptionsItem.setText(Translator.translate("ToolsOptionsItem"));
        mOptionsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mOptionsItemActionPerformed(evt);
            }
        });
        mToolsMenu.add(mOptionsItem);

        mColorScaleItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/scale.png"))); // NOI18N
        mColorScaleItem.setText(Translator.translate("ToolsColorScaleEditorItem"));
        mColorScaleItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mColorScaleItemActionPerformed(evt);
            }
        });
        mToolsMenu.add(mColorScaleItem);
        mToolsMenu.add(mToolsMenuSeparator);

        mOnTopItem.setText(Translator.translate("ToolsStayOnTopItem"));
        // A ChangeListener on a menu item fires on every button-model change, such as arming under
        // the pointer, not only on selection. The handler simply reapplies the current selection
        // each time.
        mOnTopItem.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                mOnTopItemStateChanged(evt);
            }
        });
        mToolsMenu.add(mOnTopItem);

        mMenuBar.add(mToolsMenu);

        mHelpMenu.setText(Translator.translate("HelpMenu"));

        mUserGuideItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/userguide.png"))); // NOI18N
        mUserGuideItem.setText(Translator.translate("HelpUserGuideItem"));
        mUserGuideItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mUserGuideItemActionPerformed(evt);
            }
        });
        mHelpMenu.add(mUserGuideItem);
        mHelpMenu.add(jSeparator8);

        mAboutItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/about.png"))); // NOI18N
        mAboutItem.setText(Translator.translate("HelpAboutItem"));
        mAboutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAboutItemActionPerformed(evt);
            }
        });
        mHelpMenu.add(mAboutItem);

        mMenuBar.add(mHelpMenu);

        setJMenuBar(mMenuBar);

        // pack sizes the frame from preferred sizes. main later overrides size and location from
        // the saved window settings.
        pack();
    }

    private void mAddToGroupMenuActionPerformed(ActionEvent evt) {
    }


    /**
     * Lets the user pick a surface in the engine's view and selects the matching result rows. A
     * null array means nothing was picked, and the current selection is left alone.
     */
    private void mSelectSurfaceButtonActionPerformed(ActionEvent evt) {
        try {
            int[] results = CommLayer.selectSurface();
            if (results != null) {
                jResultTreeTable.selectResults(results);
            }
        }
        catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    private void mZCoordinateActionPerformed(ActionEvent evt) {
        // The Z-coordinate item passes sort code 7. The X and Y items pass 5 and 6, and the other
        // sort items pass 0 to 4 as their comments state.
        jResultTreeTableModel.setSortBy(7);
    }

    private void mYCoordinateActionPerformed(ActionEvent evt) {
        jResultTreeTableModel.setSortBy(6);
    }

    private void mXCoordinateActionPerformed(ActionEvent evt) {
        jResultTreeTableModel.setSortBy(5);
    }

    private void pmAddToGroupMenuActionPerformed(ActionEvent evt) {
    }

    private void pmDistanceResultMaskItemActionPerformed(ActionEvent evt) {
        // Reads the check box after the click has already toggled it. When the dialog is
        // confirmed, the check box instead follows the dialog's enabled flag, the distance range
        // is stored in AppSettings, and the filter is rebuilt. When it is cancelled, the state
        // read here is restored. The dialog position is saved in both cases.
        boolean original = pmDistanceResultMaskItem.isSelected();
        ResultMaskDistForm dlg = new ResultMaskDistForm(this, true);
        dlg.setLocation(Settings.getHandle().getWindowSettings().
                        getDistanceResultMaskWindowLocation());
        dlg.setVisible(true);

        if (dlg.isResult()) {
            pmDistanceResultMaskItem.setSelected(dlg.isMaskEnabled());

            AppSettings as = Settings.getHandle().getAppSettings();

            // getCurrentFilterSettings reads these three values back from AppSettings when it
            // builds the filter.
            as.setDistanceFilterOn(dlg.isMaskEnabled());
            as.setDistanceFilterMin(dlg.getMaskMinDist());
            as.setDistanceFilterMax(dlg.getMaskMaxDist());

            updateAreaFilter();
        }
        else {
            pmDistanceResultMaskItem.setSelected(original);
        }

        Settings.getHandle().getWindowSettings().setDistanceResultMaskWindowLocation(dlg.getLocation());
    }

    private void mAnalysisImportFileItemActionPerformed(ActionEvent evt) {
	try {
        // Lite builds never import, whatever the item's enabled state.
        if (ModuleFactory.getHandle().isLiteVersion()) {
            return;
        }

        // Importing replaces the current results, so the user is warned first when any exist. Only
        // an explicit No cancels; closing the box continues.
        if (Results != null && Results.getResultCount() > 0) {
            int res = JOptionPane.showConfirmDialog(
                this,
                Translator.translate("ImportFromFileConfirmMessage"),
                Translator.translate("WarningDialogTitle"), JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
            if (res == JOptionPane.NO_OPTION) {
                return;
            }
        }

        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new CSuffixFileFilter("crf",
            Translator.translate("CaliperResultsFileFilter")));
        // Reuses the last directory from either file chooser.
        if (CurrentDirectory != null) {
            chooser.setCurrentDirectory(CurrentDirectory);
        }

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            CurrentDirectory = chooser.getCurrentDirectory();

            // Appends .crf when the file-name part has no dot, so C:\data\run1 becomes
            // C:\data\run1.crf while run.v2 is left as it is. Only the text after the last
            // platform separator is checked, so dots in folder names do not count.
            String path = chooser.getSelectedFile().getPath();
            String file = path.substring(path.lastIndexOf(System.getProperty(
                "file.separator")) + 1);
            if (file.indexOf(".") == -1) {
                path += ".crf";
            }

            try {
                // The engine reads the file. The UI then repeats the reload sequence used after a
                // model change: resolve unattached results, reload, then refresh the controls and
                // the legend.
                CommLayer.loadResultsFromFile(path);

                logger.debug("loading model results");

                checkForUnattachedResults(null);
                loadModelResults();
                setupControlsAcessibility();
                updateColorScalePanel();

                logger.debug("loaded");
            }
            catch (CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
        }
		} catch (Throwable t) {
			// Any other throwable is only logged, so a failure after the file chooser shows no
			// dialog.
			logger.error(t);
		}
    }

    private void mAnalysisExportFileItemActionPerformed(ActionEvent evt) {
        // Mirrors the import handler: same file filter, shared CurrentDirectory and the same .crf
        // rule. The engine writes the file, and a confirmation shows the final path.
        if (ModuleFactory.getHandle().isLiteVersion()) {
            return;
        }

        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new CSuffixFileFilter("crf",
            Translator.translate("CaliperResultsFileFilter")));
        if (CurrentDirectory != null) {
            chooser.setCurrentDirectory(CurrentDirectory);
        }
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            CurrentDirectory = chooser.getCurrentDirectory();

            String path = chooser.getSelectedFile().getPath();
            String file = path.substring(path.lastIndexOf(System.getProperty(
                "file.separator")) + 1);
            if (file.indexOf(".") == -1) {
                path += ".crf";
            }

            try {
                logger.debug("saving results to file " + path);
                CommLayer.saveResultsToFile(path);
                String message = Translator.translate("ExportToFileOkMessage",
                    new String[] { path });
                logger.debug("displaying message " + message);
                JOptionPane.showMessageDialog(this, message,
                                              Translator.translate("InfoDialogTitle"),
                                              JOptionPane.INFORMATION_MESSAGE);
            }
            catch (CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
        }
    }

    private void mHideOthersItemActionPerformed(ActionEvent evt) {
        // Hides every unselected result through the tree model; selected results keep their
        // visibility.
        jResultTreeTableModel.setUnSelectedAreasVisibility(false);
    }

    private void mSelectResultButtonActionPerformed(ActionEvent evt) {
        try {
            // selectResult returns one result key, or -1 when the user picked nothing.
            int result = CommLayer.selectResult();
            if (result != -1) {
                jResultTreeTable.selectResults(new int[] {result});
            }
        }
        catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    private void mHideAllItemActionPerformed(ActionEvent evt) {
        jResultTreeTableModel.hideAllResults();
    }

    private void mShowAllNoNamesItemActionPerformed(ActionEvent evt) {
        // The second argument controls name labels: false shows the areas without names, while the
        // Show All Names item passes true.
        jResultTreeTableModel.setAllAreasVisibility(true, false);
    }

    private void mShowAllNamesItemActionPerformed(ActionEvent evt) {
        jResultTreeTableModel.setAllAreasVisibility(true, true);
    }

    private void ColorScaleSelectBtnActionPerformed(ActionEvent evt) {
        // Reached only while ColorScaleSelectBtn is enabled, which setupControlsAcessibility ties
        // to having at least one analysis; the active result is read directly. The dialog is
        // seeded with the active scale, the legend's range and reverse flag, and whether the
        // active module supports autoreverse and two-directional results. On OK, the chosen scale
        // is stored on the active result and colorScaleChanged pushes it to the legend and the
        // engine. On cancel nothing changes, including the saved dialog position.
        ColorScaleSelectDialog dlg = new ColorScaleSelectDialog(this, true);
        logColorScales();
        dlg.setLocation(Settings.getHandle().getWindowSettings().
                        getColorScaleSelectWindowLocation());
        dlg.setColorScales(ColorScales,
                           Results.getActiveResult().getColorScale());
        dlg.setParams(jColorScalePanel.getMinValue(),
                      jColorScalePanel.getMaxValue(),
                      jColorScalePanel.isReverse(),
                      ModuleFactory.canAutoreverse(Results.getActiveResult().
                getModuleName()),
                      ModuleFactory.hasBothDirectionalResults(Results.
                getActiveResult().getModuleName()));
        dlg.updateDialog();

        dlg.setVisible(true);
        if (dlg.getResult()) {
            Settings.getHandle().getWindowSettings().
                setColorScaleSelectWindowLocation(dlg.getLocation());
            Results.getActiveResult().setColorScale(dlg.getSelectedColorScale());
            colorScaleChanged();
        }
    }

    private void mColorScaleItemActionPerformed(ActionEvent evt) {
        try {


            // The editor works directly on the shared ColorScales list. After it closes, the list
            // is always saved to the user file and the active scale is resent, whether or not
            // anything was edited.
            ColorScaleEditor dlg = new ColorScaleEditor(this, true, ColorScales);
            dlg.setLocation(Settings.getHandle().getWindowSettings().
                            getColorScaleEditorWindowLocation());
            dlg.setSize(Settings.getHandle().getWindowSettings().
                        getColorScaleEditorWindowSize());

            dlg.setVisible(true);

            Settings.getHandle().getWindowSettings().
                setColorScaleEditorWindowLocation(dlg.getLocation());
            Settings.getHandle().getWindowSettings().
                setColorScaleEditorWindowSize(dlg.getSize());

                     saveColorScales();
                    colorScaleChanged();
        }
        catch (Exception e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    private void mBatchModeEditorItemActionPerformed(ActionEvent evt) {
        if (ModuleFactory.getHandle().isLiteVersion()) {
            return;
        }

        // move the main window off screen while the dialog is shown
        Point old_pos = getLocation();
        // The offset is the screen size plus 1000 in each direction, so on a 1920 by 1080 screen
        // the frame moves to (2920, 2080). The finally block restores the old position even if the
        // dialog throws.
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000,
                    Toolkit.getDefaultToolkit().getScreenSize().height + 1000);

        try {
            BatchFileEditorForm bfcf = new BatchFileEditorForm(this, true,
                CommLayer);
            bfcf.setLocation(Settings.getHandle().getWindowSettings().
                             getBatchModeEditorWindowLocation());
            bfcf.setVisible(true);
            Settings.getHandle().getWindowSettings().
                setBatchModeEditorWindowLocation(bfcf.getLocation());
        }
        catch (Exception e) {
            logger.error(e);
            Utilities.reportError(e);
        }
        finally {
            setLocation(old_pos);
        }
    }

    private void mBatchModeItemActionPerformed(ActionEvent evt) {
        if (ModuleFactory.getHandle().isLiteVersion()) {
            return;
        }

        // move the main window off screen while the dialog is shown
        Point old_pos = getLocation();
        // Same off-screen move as the batch editor handler, undone in this method's finally block.
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000,
                    Toolkit.getDefaultToolkit().getScreenSize().height + 1000);

        try {
            // Engine notifications are ignored while the batch runs, so reconnect messages do not
            // reload the form mid-run. A shutdown notification is still acted on, because that
            // branch is not gated by the flag. The finally block turns notifications back on even
            // if the dialog throws.
            setIgnoreNotifications(true);
            BatchRunnerForm dialog = new BatchRunnerForm(this, true, CommLayer,
                ColorScales.getColorScale(Settings.getHandle().getAppSettings().
                                          getDefaultColorScale()));
            dialog.setLocation(Settings.getHandle().getWindowSettings().
                               getBatchModeWindowLocation());
            dialog.setVisible(true);
            setIgnoreNotifications(false);

            Settings.getHandle().getWindowSettings().
                setBatchModeWindowLocation(dialog.getLocation());

            // closeWhenFinished ends the process at once. cleanUp still saves settings, hides
            // results, puts the engine to sleep, releases licenses and disconnects, but without
            // the exit prompt.
            if (dialog.closeWhenFinished()) {
                // close main window immediately
                AskWhenExiting = false;
                cleanUp();
                System.exit(0);
            }
            else {
                // Results are reloaded only if the engine reports them valid, and are then marked
                // changed.
                boolean new_results_valid = CommLayer.getResultsValid();
                if (new_results_valid) {
                    loadModelResults();
                    Results.setChanged(true);
                    setupControlsAcessibility();
                }
            }
        }
        catch (Exception e) {
            logger.error(e);
            Utilities.reportError(e);
        }
        finally {
            setIgnoreNotifications(false);
            setLocation(old_pos);
        }
    }

    private void mUserGuideItemActionPerformed(ActionEvent evt) {
        // Help files are looked up as class-path resources under help/<locale>/. With locale
        // en_US, the CHM path is help/en_US/UserGuide.chm.
        String path = "help/" + Settings.getHandle().getAppSettings().getLocale().
            toString() + "/";
        logger.debug("help path = " + path);

        // With the CHM setting, the CHM file is tried first and the HTML guide twice more. The &&
        // chain stops at the first launch that succeeds, and the error appears only when all three
        // return 0. Any other setting tries the PDF once.
        if (Settings.getHandle().getAppSettings().getDisplayHelpAs().
            equalsIgnoreCase("CHM")) {
            logger.info("Displaying CHM help");
            // Windows CHM format
            if (runHelp("hh", path + "UserGuide.chm") == 0 &&
                // Internet Explorer
                runHelp("iexplore.exe", path + "UserGuide.html") == 0 &&
                // netscape
                runHelp("netscape", path + "UserGuide.html") == 0
                ) {
                JOptionPane.showMessageDialog(this,
                                              "Unable to start HTML browser.",
                                              Translator.translate(
                    "ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else {
            logger.info("Displaying PDF help");
            if (runHelp("cmd", path + "UserGuide.pdf") == 0) {
                // Acrobat Reader
                JOptionPane.showMessageDialog(this,
                                              "Unable to start Acrobat Reader.",
                                              Translator.translate(
                    "ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void mSaveModelItemActionPerformed(ActionEvent evt) {
        mSaveButtonActionPerformed(evt);
    }

    private void mAnalysisExportProEItemActionPerformed(ActionEvent evt) {
        if (ModuleFactory.getHandle().isLiteVersion()) {
            return;
        }

        // The export dialog receives the connection, all results, and the current tree selection
        // split into area keys and groups.
        ExportForm dialog = new ExportForm(this, true);
        dialog.setLocation(Settings.getHandle().getWindowSettings().
                           getExportWindowLocation());
        dialog.setCommLayer(CommLayer);

        dialog.setModelResults(Results);
        dialog.setSelectedAreas(getSelectedAreaKeys());
        dialog.setSelectedGroups(getSelectedGroups());
        dialog.setVisible(true);

        Settings.getHandle().getWindowSettings().
            setExportWindowLocation(dialog.getLocation());
    }

    private void mGroupMenuMenuSelected(MenuEvent evt) {
        setupGroupMenu();
    }

    private void pmRemoveFromGroupItemActionPerformed(ActionEvent evt) {
        // Moves selected areas out of their group back to the top level of the active result, one
        // group per call. The first selected area with a parent fixes the group, and areas in
        // other groups are skipped: selecting a1 and a3 in G1 and a2 in G2 removes only a1 and a3.
        // Group nodes are ignored. The engine gets one updateUserGroup call with the removed keys,
        // then the tree is rebuilt.
        Object[] nodes = jResultTreeTable.getSelectedObjects();
        ResultData res = Results.getActiveResult();
        if (nodes == null) {
            return;
        }
        ArrayList<CommonResult> removed = new ArrayList<CommonResult>();

        CommonGroup group = null;
        // Expanded state is saved before the model changes and restored after setResult rebuilds
        // the tree.
        jResultTreeTableModel.saveExpandedState();
        for (int i = 0; i < nodes.length; i++) {
            ResultTreeNode node = (ResultTreeNode) nodes[i];
            if (node.isAreaNode()) {
                if (node.getArea().getParent() != null) {
                    if (group == null || node.getArea().getParent() == group) {
                        // The parent is cast to CommonGroup, so any area that has a parent is
                        // expected to sit inside a group.
                        group = (CommonGroup) node.getArea().getParent();
                        group.deleteMember(node.getArea());
                        res.addArea(node.getArea());
                        removed.add(node.getArea());
                    }
                }
            }
        }
        if (removed.size() > 0) {
            int[] removed_ids = new int[removed.size()];
            for (int i = 0; i < removed.size(); i++) {
                removed_ids[i] = removed.get(i).getKeyIndex();
            }
            try {
                // The local change is kept even if the engine call fails; the error is only
                // reported.
                CommLayer.updateUserGroup(group, null, removed_ids);
            }
            catch (CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
            jResultTreeTableModel.setResult(Results.getActiveResult());
            jResultTreeTableModel.reloadExpandedState();
            enableSave(true);
            logger.debug("save enabled in pmRemoveFromGroupItemActionPerformed");
        }
    }

    private void pmDeleteGroupItemActionPerformed(ActionEvent evt) {
        // Ungroups every selected group after a single confirmation that shows the count. ungroup
        // releases the members locally, and one engine call deletes the same group keys.
        CommonGroup[] groups = getSelectedGroups();
        if (groups.length > 0) {
            String msg = Translator.translate("ConfirmUngroupMessage",
                                              new String[] {
                                              Integer.toString(groups.length)});
            int res = JOptionPane.showConfirmDialog(this, msg,
                Translator.translate("WarningDialogTitle"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            // OK_OPTION and YES_OPTION share the value 0, so answering Yes confirms.
            if (res == JOptionPane.OK_OPTION) {
                jResultTreeTableModel.saveExpandedState();
                int[] group_ids = new int[groups.length];
                for (int i = 0; i < groups.length; i++) {
                    group_ids[i] = groups[i].getKeyIndex();
                    groups[i].ungroup();
                }
                try {
                    CommLayer.deleteUserGroups(group_ids);
                }
                catch (CommLayerException e) {
                    logger.error(e);
                    Utilities.reportError(e);
                }
                jResultTreeTableModel.setResult(Results.getActiveResult());
                jResultTreeTableModel.reloadExpandedState();
                enableSave(true);
                logger.debug("save enabled in pmDeleteGroupItemActionPerformed");
            }
        }
    }

    private void pmCreateGroupItemActionPerformed(ActionEvent evt) {
        Results.getActiveResult();
        // The new group is attached to the active result before its name, status and note are set.
        // Members are added before createUserGroup, so that call receives an already filled group.
        CreateGroupForm dialog = new CreateGroupForm(this, true);
        dialog.setLocation(Settings.getHandle().getWindowSettings().
                           getCreateGroupWindowLocation());
        dialog.setVisible(true);


        if (dialog.okPressed()) {
            jResultTreeTableModel.saveExpandedState();
            // The dialog position is saved only when OK is pressed.
            Settings.getHandle().getWindowSettings().
                setCreateGroupWindowLocation(dialog.getLocation());

            CommonGroup group = new CommonGroup();
            Results.getActiveResult().addArea(group);
            group.setName(dialog.getName());
            group.setStatus(dialog.getStatus());
            group.setNote(dialog.getNote());

            if (dialog.getAddSelected()) {
                addSelectedToGroup(group);
            }
            try {
                CommLayer.createUserGroup(group);
            }
            catch (CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
            jResultTreeTableModel.setResult(Results.getActiveResult());
            jResultTreeTableModel.reloadExpandedState();
            enableSave(true);
            logger.debug("save enabled in pmCreateGroupItemActionPerformed");
        }
    }

    private void mRunButtonActionPerformed(ActionEvent evt) {
        // Acts as start or stop depending on AnalysisRunning. Starting requires an engine results
        // version of at least 1, then asks the parameter panel whether the current analysis can be
        // updated; if it cannot, the user is warned it will be overwritten. The panel's parameters
        // are then serialised, the engine is asked to recompute, the button switches to stop, and
        // an AnalysisThread is started with this form as its callback.
        if (!AnalysisRunning) {
            boolean use_suggested = false;
            boolean can_update = false;
            int version = 0;
            try {
                // A failure reading the version is only logged, and nothing starts.
                version = CommLayer.getResultsVersion();
            }
            catch (CommLayerException e) {
                logger.error(e);
                return;
            }
            if (version < 1) {
                JOptionPane.showMessageDialog(this,
                                              Translator.translate(
                    "UnableToUpdateResultsMessage"),
                                              Translator.translate(
                    "ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The same panel object is used through two interfaces, here and when the parameters
            // are extracted below.
            can_update = ( (IUpdateParamsChecker) UpdateParamsPanel).canUpdate();
            if (!can_update) {
                int res = JOptionPane.showConfirmDialog(
                    this,
                    Translator.translate("OverwriteCurrentAnalysisMessage"),
                    Translator.translate("WarningDialogTitle"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
                if (res == JOptionPane.NO_OPTION) {
                    return;
                }
            }

            Results.getActiveResult();

            IAnalysisParameters params = ( (IPartialParamsDlgPanel)
                                          UpdateParamsPanel).
                extractParameters();
            // A null parameter set aborts without any message from this method.
            if (params == null) {
                return;
            }

            try {
                // Reset before each run so analysisFinished reloads results unless this run is
                // stopped. UpdatingAnalysis tells analysisFinished and eventAction which kind of
                // run is in progress.
                StoppingAnalysis = false;
                UpdatingAnalysis = can_update;
                CommLayer.recomputeAnalysis(can_update,
                                            CSerializer.serializeParams(params));
                mRunButton.setText(Translator.translate("StopAnalysisButton"));
                mRunButton.setIcon(new ImageIcon(getClass().getResource(
                    "/images/buttons/stop.png")));
                // Set only after recomputeAnalysis succeeds, so a failed start leaves the button
                // in start mode.
                AnalysisRunning = true;
                ProgressThread = new AnalysisThread(this);
                ProgressThread.start();
            }
            catch (CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
        }
        else {
            // stopAnalysis sets the same flag, but setting it here first means it is already set
            // before the engine call.
            StoppingAnalysis = true;
            stopAnalysis();
        } // analysis running
    }

    private void pmOkAreasItemActionPerformed(ActionEvent evt) {
		try {
            // Shared by every status check box and the recursive item. Errors are logged at info
            // level and otherwise ignored.
            updateAreaFilter();
		} catch (Throwable t) {
            logger.info("event performed with error code " + t.getMessage());
		}
    }

    private void mFilterOnButtonActionPerformed(ActionEvent evt) {
		try {
            updateAreaFilter();
		} catch (Throwable t) {
            logger.info("event performed with error code " + t.getMessage());
		}
    }

    private void mFilterOptionsButtonActionPerformed(ActionEvent evt) {
		try {
            // Clicking the button while the popup is open closes it. Otherwise the popup opens
            // directly below the button, at a y offset equal to the button's height.
            if (mFilterOptionsMenu.isVisible())
                mFilterOptionsMenu.setVisible(false);
            else
                mFilterOptionsMenu.show(mFilterOptionsButton, 0, mFilterOptionsButton.getHeight());
		} catch (Throwable t) {
            logger.info("event performed with error code " + t.getMessage());
		}
    }

    private void mAnalysisReportRTFItemActionPerformed(ActionEvent evt) {
		try {
            if (ModuleFactory.getHandle().isLiteVersion()) {
                return;
            }
            // Report type 3 is used by the RTF item, 1 by HTML and 2 by PDF. If setModelResults
            // returns false, the dialog is not shown. Unlike the HTML and PDF handlers, this one
            // does not move the main window off screen.
            ReportWizard dialog = new ReportWizard(this, true, jColorScalePanel);
            dialog.setLocation(Settings.getHandle().getWindowSettings().
                            getReportWizardWindowLocation());
            dialog.setReportType(3);
            dialog.setCommLayer(CommLayer);
            if( dialog.setModelResults(Results) ) {
            dialog.setSelectedAreas(getSelectedAreaKeys());
            dialog.setSelectedGroups(getSelectedGroups());
            dialog.setVisible(true);

            Settings.getHandle().getWindowSettings().
                setReportWizardWindowLocation(dialog.getLocation());
            }
		} catch (Throwable t) {
            logger.info("event performed with error code " + t.getMessage());
		}
    }

	//**************************************************************************
	private void mAnalysisReportHTMLItemActionPerformed(ActionEvent evt) {
		try{
		    if (ModuleFactory.getHandle().isLiteVersion()) return;
			ReportWizard dialog = new ReportWizard(this,true,jColorScalePanel);			
			dialog.setLocation(Settings.getHandle().getWindowSettings().getReportWizardWindowLocation());
			// HTML report
			dialog.setReportType(1);
			dialog.setCommLayer(CommLayer);
			
			// move the form (away from view)
			Point old_pos = getLocation();
			setLocation(
				Toolkit.getDefaultToolkit().getScreenSize().width+1000,
				Toolkit.getDefaultToolkit().getScreenSize().height+1000);

			// setModelResults can refuse the results, in which case no dialog opens. The inner
			// finally undoes the off-screen move either way.
			try{
				if(dialog.setModelResults(Results)){
					dialog.setSelectedAreas(getSelectedAreaKeys());		
					dialog.setSelectedGroups(getSelectedGroups());
					dialog.setVisible(true);
					Settings.getHandle().getWindowSettings().setReportWizardWindowLocation(dialog.getLocation());			
				}
				// move the form back into visible region
			}finally{			
				this.setLocation(old_pos);
			}			
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private int[] getSelectedAreaKeys(){
        // Returns the keys of the selected area nodes only, in selection order, skipping group
        // nodes. One pass counts them so the array is sized exactly, and a second pass fills it.
        // With no selection the result is an empty array, never null.
        Object[] nodes = jResultTreeTable.getSelectedObjects();
        
        if(nodes==null) return new int[0];
        int cnt=0;
        for(int i=0;i<nodes.length;i++){
        	ResultTreeNode node = (ResultTreeNode)nodes[i];
        	if(node.isAreaNode()) cnt++;	
        }
        
		int[] result = new int[cnt];
		int j=0;
	    for(int i=0;i<nodes.length;i++){
	    	ResultTreeNode node = (ResultTreeNode)nodes[i];
	    	if(node.isAreaNode()){
	    		result[j++]=node.getArea().getKeyIndex();
	    	}
	    }
		return result;
	}

	//**************************************************************************
	private void mAnalysisReportPDFItemActionPerformed(ActionEvent evt) {
		try{
		    if (ModuleFactory.getHandle().isLiteVersion()) return;

			ReportWizard dialog = new ReportWizard(this,true,jColorScalePanel);
			dialog.setLocation(
                Settings.getHandle().getWindowSettings().getReportWizardWindowLocation());
			// PDF report
			dialog.setReportType(2);
			dialog.setCommLayer(CommLayer);
			// move the form (away from view)
			Point old_pos = getLocation();
			setLocation(
				Toolkit.getDefaultToolkit().getScreenSize().width+1000,
				Toolkit.getDefaultToolkit().getScreenSize().height+1000);

			// Same flow as the HTML report except for the report type.
			try{
				if(dialog.setModelResults(Results)){
					dialog.setSelectedAreas(getSelectedAreaKeys());			
					dialog.setSelectedGroups(getSelectedGroups());
					dialog.setVisible(true);
					Settings.getHandle().getWindowSettings().setReportWizardWindowLocation(dialog.getLocation());			
				}
				// move the form back into visible region
			}finally{			
				this.setLocation(old_pos);
			}
		}catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mAboutItemActionPerformed(ActionEvent evt) {
		try{		    			    
		    AboutForm dialog = new AboutForm(this,true,ModuleFactory.getHandle().getLicenses(),WinVersion);
			Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
			Dimension windowSize = dialog.getSize();
			// Centers the dialog on the screen: a 400 by 300 dialog on a 1920 by 1080 screen is
			// placed at (760, 390).
			dialog.setLocation(
				screenSize.width/2-windowSize.width/2,
				screenSize.height/2-windowSize.height/2);
			dialog.setVisible(true);
		}catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mOnTopItemStateChanged(ChangeEvent evt) {
		try{
		    // Applies the menu state natively, then saves it. A missing native library throws
		    // UnsatisfiedLinkError, which the Throwable catch logs, and the setting is then not
		    // saved.
		    JavaWin jw = new JavaWin();
		    jw.setAlwaysOnTop(this,mOnTopItem.isSelected());
			Settings.getHandle().getWindowSettings().setStayOnTop(mOnTopItem.isSelected());
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mOptionsItemActionPerformed(ActionEvent evt) {
		try{
            // Look and feel and language are read before the dialog, so a change can be detected
            // afterwards. The information message is the only action taken on such a change.
            String current_lf=Settings.getHandle().getAppSettings().getLookAndFeel();
            String current_lang=Settings.getHandle().getAppSettings().getLanguageName();
            
			ColorScaleList csl = null;
			// for "200*" versions do not show any color scheme			
			if (ProEVersion.startsWith("200")) {
				csl = null;
			}
			else {
				csl = ColorScales;
			}
			
			SettingsForm dialog = new SettingsForm(this,true,csl);		
			dialog.setLocation(Settings.getHandle().getWindowSettings().getSettingsWindowLocation());			
			dialog.setVisible(true);			
			Settings.getHandle().getWindowSettings().setSettingsWindowLocation(dialog.getLocation());
			// Runs only when the dialog asks for a refresh and there is an active result. Display
			// options are resent, except under the same version-prefix test used above, and the
			// tree is rebuilt.
			if(dialog.refreshResults() && Results.getActiveResult()!=null){			    
						
				if(!ProEVersion.startsWith("200")){
					try {
						CommLayer.setDisplayOptions(
								Settings.getHandle().getAppSettings().getDisplayMinimalDistance(),
								Translator.translate("AreaDistanceLabel"));						
					} catch (CommLayerException e) {
						logger.error(e);
						Utilities.reportError(e);
					}
				}
				// keep the tree expanded state while the result is reloaded
				jResultTreeTableModel.saveExpandedState();
				
				jResultTreeTableModel.setResult(Results.getActiveResult());
				
				jResultTreeTableModel.reloadExpandedState();
			}
			
		    // Drag-and-drop is reapplied every time the dialog closes, whether or not a refresh
		    // was requested.
		    jResultTreeTable.setDragEnabled(Settings.getHandle().getAppSettings().isDragAndDropOn());
			
			String lf_name = Settings.getHandle().getAppSettings().getLookAndFeel();
			String lang_name = Settings.getHandle().getAppSettings().getLanguageName();
			
			if(!(lf_name.equals(current_lf)) || !(lang_name.equals(current_lang))){
				JOptionPane.showMessageDialog(this, 
                    Translator.translate("LookAndFeelChangeMessage"),
                    Translator.translate("InfoDialogTitle"),
                    JOptionPane.INFORMATION_MESSAGE);							
			}
		} catch(Throwable t){
			logger.error("mOptionItemActionPerformed error "+ t.getMessage());			
		}
	}

	//**************************************************************************
	private void mNoteTextAreaFocusGained(FocusEvent evt) {
		try{
			// Clears the tracked note change on entry, so focus loss commits only edits made
			// during this visit.
			jAreaPropertyTableModel.clearLastNoteChange();
		} catch (Throwable t) {
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mNoteTextAreaFocusLost(FocusEvent evt) {
		try{
			if(Results.getActiveResult()==null) return;

			// The property model records which area's note changed while the user typed. That
			// area's note is sent by key for a CommonResult and as the object for a CommonGroup;
			// the two instanceof checks are independent of each other.
			SortedObject area = jAreaPropertyTableModel.getLastNoteChange();
			if(area!=null){
				if(area instanceof CommonResult){					
					CommLayer.setResultNote(
						((CommonResult)area).getKeyIndex(),
						area.getNote());				
				}
				
				if(area instanceof CommonGroup){
					CommLayer.setGroupNote(
						(CommonGroup)area,
						area.getNote());
				}
				
				enableSave(true);
			}
		} catch (CommLayerException e) {			
			logger.error(e);
			Utilities.reportError(e);					
		}
	}

	//**************************************************************************
	private void mComentsTextAreaFocusLost(FocusEvent evt) {
		try{
			if(Results.getActiveResult()!=null){
				// Comparing with the stored comments avoids marking the model dirty when the field
				// merely lost focus.
				if(!mComentsTextArea.getText().equals(Results.getActiveResult().getComments())){
					Results.getActiveResult().setComments(mComentsTextArea.getText());
					CommLayer.setResultsComments(Results.getActiveResult().getComments());
					enableSave(true);
				}
			}
		} catch (CommLayerException e) {			
			logger.error(e);
			Utilities.reportError(e);					
		}
	}

	//**************************************************************************
	private void pmRefineItemActionPerformed(ActionEvent evt) {
		try{
			// The license is checked again here, although setupControlsAcessibility already
			// disables the item without it. Refinement receives the results' communication file.
			if(ModuleLicenseOK){
				jResultTreeTableModel.refineSelectedAreas(this,Results.getCommFile());
				enableSave(true);
				
				logger.debug("save enabled in pmRefineItemActionPerformed");
			} else {
				logger.error("No license for this module. Cannot refine.");
			}
		} catch (Throwable t) {
			logger.error("pmRefineItemActionPerformed error ", t);
		}
	}

	//**************************************************************************
	private void pmVerifyItemActionPerformed(ActionEvent evt) {
		try{
			if(ModuleLicenseOK){
				jResultTreeTableModel.verifySelectedAreas();
			} else {
				logger.error("No license for this module. Cannot verify.");
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mAnalysisVerifyItemActionPerformed(ActionEvent evt) {
		try{
			if(ModuleLicenseOK){
				// Verifies the whole active result through the engine, then repaints so the
				// updated row states appear.
				ResultData active = Results.getActiveResult();			
				active.verify(CommLayer);
				logger.debug("repainting table");
				jResultTreeTable.repaint();
			} else {
				logger.debug("No license for this module. Cannot verify.");	
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mRenameAnalysisItemActionPerformed(ActionEvent evt) {
		try{
			AnalysisRenameForm dialog = new AnalysisRenameForm(this,true);
			dialog.setLocation(Settings.getHandle().getWindowSettings().getAnalysisRenameWindowLocation());
			dialog.setNames(Results.getNames(),Results.getActiveResultIndex());
			dialog.setVisible(true);
			Settings.getHandle().getWindowSettings().setAnalysisRenameWindowLocation(dialog.getLocation());
			// An empty new name is taken as no rename. The engine is renamed first, and the local
			// name and combo box change only if that succeeds. The combo box gets a fresh model
			// because its current one was built from the old name strings.
			if(!dialog.getNewName().equals("")){
				try{
					CommLayer.renameResult(dialog.getNewName());
					Results.renameActiveResult(dialog.getNewName());
					mAnalysisComboBox.setModel(getAnalysisComboBoxModel());
					mAnalysisComboBox.setSelectedIndex(Results.getActiveResultIndex());					
					enableSave(true);
				} catch (CommLayerException e) {			
					logger.error(e);
					Utilities.reportError(e);					
				}				
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mDeleteAllItemActionPerformed(ActionEvent evt) {
		try{
			int res = JOptionPane.showConfirmDialog(this,
                Translator.translate("DeleteAllAnalysesMessage"),
                Translator.translate("DeleteAnalysisWindowTitle"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
			
			if(res==JOptionPane.YES_OPTION){				
				try{
					CommLayer.deleteAllResults();				
					// enableSave runs before notifyModelChange, whose one-second pause then
					// happens on this event thread before the reload is queued.
					enableSave(true);
					notifyModelChange();
				} catch (CommLayerException e) {
					logger.error(e);
					Utilities.reportError(e);
				    logger.debug("save enabled in mDeleteAllItemActionPerformed");
				}								
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mDeleteAnalysisItemActionPerformed(ActionEvent evt) {
		try{
			int res = JOptionPane.showConfirmDialog(this,
                Translator.translate("DeleteCurrentAnalysisMessage"),
                Translator.translate("DeleteAnalysisWindowTitle"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
			if(res==JOptionPane.YES_OPTION){
				try {
					// Deletes the analysis by the active result's name. Save is enabled even if
					// the engine call failed.
					CommLayer.deleteResult(Results.getActiveResultName());
					notifyModelChange();
				} catch (CommLayerException e) {			
					logger.error(e);
					Utilities.reportError(e);					
				}
				enableSave(true);
				logger.debug("save enabled in mDeleteAnalysisItemActionPerformed");
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mOpenAnalysisItemActionPerformed(ActionEvent evt) {
		try{
			AnalysisOpenForm dialog = new AnalysisOpenForm(this,true);
			dialog.setLocation(Settings.getHandle().getWindowSettings().getAnalysisOpenWindowLocation());
			dialog.setResults(Results);
			dialog.setVisible(true);
			Settings.getHandle().getWindowSettings().setAnalysisOpenWindowLocation(dialog.getLocation());
			// The dialog returns -1 when no analysis was chosen. Otherwise the same index is used
			// for Results and for the combo box, so both must list analyses in the same order,
			// which getAnalysisComboBoxModel ensures.
			if(dialog.getSelectedAnalysis()!=-1){				
				try {
					Results.setActiveResultName(Results.getResult(dialog.getSelectedAnalysis()).getName());
				} catch (ModelResultsException e) {
					logger.error(e.getMessage());
					Utilities.reportError(e);
				}
				mAnalysisComboBox.setSelectedIndex(dialog.getSelectedAnalysis());
				
				jResultTreeTableModel.setResult(Results.getActiveResult());
				
				SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
				sp_model.setResult(Results.getActiveResult());
				if(Results.getActiveResult()!=null){
					mComentsTextArea.setText(Results.getActiveResult().getComments());
				}
				
				updateAnalysisParams();
				updateColorScalePanel();
				
				setupControlsAcessibility();
				
				// enableSave() only re-evaluates the existing dirty state, because switching
				// analyses is not itself an edit.
				enableSave();
				logger.debug("save enabled in mOpenAnalysisItemActionPerformed");
			}
		} catch(Throwable t){
			logger.error(t);
		}
	}

	//**************************************************************************
	private void mUnsortedItemActionPerformed(ActionEvent evt) {
		try{
			// unsorted
			jResultTreeTableModel.setSortBy(0);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mByNoteItemActionPerformed(ActionEvent evt) {
		try{
			// by note
			jResultTreeTableModel.setSortBy(4);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mBySizeItemActionPerformed(ActionEvent evt) {
		try{
			// by size
			jResultTreeTableModel.setSortBy(3);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mByDistanceItemActionPerformed(ActionEvent evt) {
		try{
			// by distance
			jResultTreeTableModel.setSortBy(2);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mByNameItemActionPerformed(ActionEvent evt) {
		try{
			// by name
			jResultTreeTableModel.setSortBy(1);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mDisplayMenuMenuSelected(MenuEvent evt) {
		try{
			setupDisplayMenu();
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmSurfacesItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.showSelectedAreasSurfaces(this);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmFeaturesItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.showSelectedAreasFeatures();
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mSmallIconsItemActionPerformed(ActionEvent evt) {
		try{
			// Both icon items arrive here, and the radio state decides the result: small icons
			// give mode 0 with 19-pixel rows, large icons give mode 1 with 25-pixel rows.
			jResultTreeRenderer.setMode(getIconMode());
			jResultTreeTable.setRowHeight(getRowHeight());
			jResultTreeTable.repaint(); 			
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mFeatureViewItemActionPerformed(ActionEvent evt) {
		try{
			// feature view
			jResultTreeTableModel.setMode(1);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mAreaViewItemActionPerformed(ActionEvent evt) {
		try{
			// area view
			jResultTreeTableModel.setMode(0);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmHideNameItemActionPerformed(ActionEvent evt) {
		try{
			// Hides only the name labels of the selected areas; the areas themselves stay shown.
			jResultTreeTableModel.setSelectedAreasNamesVisibility(false);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmHideItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.setSelectedAreasVisibility(false);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmShowNameItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.setSelectedAreasNamesVisibility(true);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmFocusItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.focusSelectedAreas();
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmShowFocusItemActionPerformed(ActionEvent evt) {
		try{
			// Shows the selected areas before focusing on them, so the focus target is visible.
			jResultTreeTableModel.setSelectedAreasVisibility(true);
			jResultTreeTableModel.focusSelectedAreas();
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmShowItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.setSelectedAreasVisibility(true);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmNotSpecifiedItemActionPerformed(ActionEvent evt) {
		try{
			// status: not specified
			jResultTreeTableModel.setSelectedAreasStatus(0);
			// A status change counts as an edit, so save is enabled, as in the other three status
			// handlers.
			enableSave(true);
			logger.debug("save enabled in pmNotSpecifiedItemActionPerformed");
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmCriticalItemActionPerformed(ActionEvent evt) {
		try{
			// status: critical
			jResultTreeTableModel.setSelectedAreasStatus(2);
			enableSave(true);

			logger.debug("save enabled in pmCriticalItemActionPerformed");
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmOkItemActionPerformed(ActionEvent evt) {
		try{
			// status: ok
			jResultTreeTableModel.setSelectedAreasStatus(1);
			enableSave(true);
			logger.debug("save enabled in setSelectedAreasStatus");
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmHiddenItemActionPerformed(ActionEvent evt) {
		try{
			// status: hidden
			jResultTreeTableModel.setSelectedAreasStatus(3);
			enableSave(true);
			logger.debug("save enabled in pmHiddenItemActionPerformed");
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}	
	}

	//**************************************************************************
	private void mAnalysisComboBoxActionPerformed(ActionEvent evt) {		
		try{
			if(Results==null) return;		

			try {
				// Switches the active analysis by the selected index, then refreshes every view
				// that shows it: tree, summary, comments, legend, parameter panel and control
				// states. A ModelResultsException is reported, and the refresh still runs with
				// whatever result is active.
				Results.setActiveResultName(Results.getResult(mAnalysisComboBox.getSelectedIndex()).getName());
			} catch (ModelResultsException e) {
				logger.error(e.getMessage());
				Utilities.reportError(e);
			}
			
			jResultTreeTableModel.setResult(Results.getActiveResult());
			
			SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
			sp_model.setResult(Results.getActiveResult());
			
			if(Results.getActiveResult()!=null){
				mComentsTextArea.setText(Results.getActiveResult().getComments());
			}
			
			updateColorScalePanel();
			
			updateAnalysisParams();
				
			setupControlsAcessibility();
        } catch(Throwable t){
        	logger.error(t);
        }		
	}

	//**************************************************************************
	private void showHiddenActionPerformed(ActionEvent evt) {
		try {
			// Does the same work as ShowHiddenActionPerformed: stores the check state and rebuilds
			// the filter.
			m_ShowHidden=chShowHidden.isSelected();
			updateAreaFilter();
		}catch(Throwable t){
			logger.info("showHiddenActionPerformed "+t.getMessage());
		}		
	}

	//**************************************************************************
	public void setIgnoreNotifications(boolean value){
		// Only reconnect notifications are gated by this flag; shutdown is handled regardless.
		Notificator.setIgnoreNotifications(value);
	}

    private int runHelp(String command, String file){
        // Returns 1 when a process was launched and 0 when the resource is missing or exec fails.
        // The command argument is only logged: every attempt runs cmd /c with the resolved path,
        // so the system's file association picks the program. exec does not wait, so 1 says
        // nothing about whether the file then opened.
        Runtime r = null;
        try{
            logger.debug("running help with command " + command);
            // getResource returns null for a missing file, which throws NullPointerException here;
            // the catch below treats it as a failure.
            String path = new File(getClass().getClassLoader().getResource(file).getFile()).getPath();
            // URL paths encode spaces as %20, so Program%20Files becomes Program Files. Other
            // escapes are left as they are.
            path = path.replaceAll("%20", " ");
            logger.debug("help file = " + path);
            String[] cmd = {"cmd", "/c", path};
            r = Runtime.getRuntime();
            r.exec(cmd);
        }catch(IOException e){
            logger.debug("io exception");
            logger.debug(e);
            return 0;
        }catch(NullPointerException e){
            logger.debug("null pointer exception");
            return 0;
        }

        logger.info("successfull");
        return 1;
    }

    private CommonGroup[] getSelectedGroups() {
        // Same two-pass pattern as getSelectedAreaKeys, keeping only group nodes. It never returns
        // null.
        Object[] nodes = jResultTreeTable.getSelectedObjects();
        if (nodes == null) {
            return new CommonGroup[0];
        }
        int cnt = 0;
        for (int i = 0; i < nodes.length; i++) {
            if (((ResultTreeNode)nodes[i]).isGroupNode()) {
                cnt++;
            }
        }
        CommonGroup [] result = new CommonGroup[cnt];
        int j = 0;
        for (int i = 0; i < nodes.length; i++) {
            ResultTreeNode node = (ResultTreeNode)nodes[i];
            if (node.isGroupNode()) {
                result[j++] = node.getGroup();
            }
        }
        return result;
    }


    private void updateAreaFilter() {
        // Returns early while jResultTreeTableModel is still null. The button label follows the
        // toggle state. Show-hidden is applied even when the filter is off, in which case
        // getCurrentFilterSettings returns null and the tree model receives null as its filter.
        if (jResultTreeTableModel == null) {
            return;
        }

        if (mFilterOnButton.isSelected()) {
            mFilterOnButton.setText(Translator.translate("AreaFilterOnButton"));
        }
        else {
            mFilterOnButton.setText(Translator.translate("AreaFilterOffButton"));
        }
        jResultTreeTableModel.setShowHidden(m_ShowHidden);
        jResultTreeTableModel.setFilter(getCurrentFilterSettings());
    }

    /** checks unattached results
     * @param splash splash screen JFrame
     * @return true if some result handled
     */
    private boolean checkForUnattachedResults(javax.swing.JFrame splash) throws CommLayerException {
        // A null array means there are no unattached results. The splash is hidden while the modal
        // dialog is open so it cannot cover it. Any choice other than 3 is passed to the engine
        // and counts as handled; 3 leaves the results alone and returns false.
        String[] results = CommLayer.getUnattachedResults();
        if (results != null) {
            UnattachedResultsDlg dlg = new UnattachedResultsDlg(this, true);
            dlg.setupUnattachedResults(results);
            dlg.setLocation(Settings.getHandle().getWindowSettings().getUnattachedResultsWindowLocation());
            if (splash != null) {
                splash.setVisible(false);
            }
            dlg.setVisible(true);
            Settings.getHandle().getWindowSettings().setUnattachedResultsWindowLocation(dlg.getLocation());
            if (splash != null) {
                splash.setVisible(true);
            }
            if (dlg.getResult() != 3){
                CommLayer.handleUnattachedResults(dlg.getResult());
                return true;
            }
        }else {
            logger.debug("no unattached result");
        }
        return false;
    }

    // --- license control
    private void setActiveResult(ResultData result) {
        setActiveResult(null, null, result);
    }

    private void setActiveResult(JavaWin jw, SplashScreen splash, ResultData result) {
        // Shows the result in the tree, then sets ModuleLicenseOK from the result's module, or
        // from hasLicense("any") when there is no result. Without a license, the message says
        // whether the module was switched off in settings or not licensed at all. The enable
        // states set at the end are refined later by setupControlsAcessibility.
        jResultTreeTableModel.setResult(result);
        if (result != null) {
            ModuleLicenseOK = ModuleFactory.getHandle().hasLicense(result.getModuleName());
            logger.debug("setActiveResult - module name: " + result.getModuleName());
            if (!ModuleLicenseOK) {
                if (jw != null && splash != null) {
                    try {
                        jw.setAlwaysOnTop(splash, false);
                    } catch (UnsatisfiedLinkError usle) {
                    }
                }
                logger.debug("no license");
                boolean switched_off = !Settings.getHandle().getAppSettings().getLicenseSelected(result.getModuleName());
                String msg = "";
                if (switched_off) {
                    msg = Translator.translate("ResultsLicenseSwitchedOff");
                }
                else {
                    msg = Translator.translate("ResultsNoLicense");
                }
                // replaceFirst treats "%s" as a regular expression with no special characters, so
                // it matches literally and is replaced by the translated module name.
                javax.swing.JOptionPane.showMessageDialog(this, msg.replaceFirst("%s", Translator.translate(result.getModuleName())));
                if (jw != null && splash != null) {
                    try {
                        jw.setAlwaysOnTop(splash, true);
                    } catch (UnsatisfiedLinkError usle) {
                    }
                }
            }
        }
        else {
            ModuleLicenseOK = ModuleFactory.getHandle().hasLicense("any");
        }
        mAnalysisVerifyItem.setEnabled(ModuleLicenseOK);
        mAnalysisExportMenu.setEnabled(ModuleLicenseOK);
        mAnalysisExportFileItem.setEnabled(ModuleLicenseOK);
        mAnalysisExportProEItem.setEnabled(ModuleLicenseOK);
        mAnalysisVerifyItem.setEnabled(ModuleLicenseOK);
        mResultsRefineItem.setEnabled(ModuleLicenseOK);
        mResultsVerifyItem.setEnabled(ModuleLicenseOK);
        pmRefineItem.setEnabled(ModuleLicenseOK);
        pmVerifyItem.setEnabled(ModuleLicenseOK);
        mRunButton.setEnabled(ModuleLicenseOK);
        mNewButton.setEnabled(ModuleLicenseOK);
        mNewAnalysisItem.setEnabled(ModuleLicenseOK);
    }

    private void loadModelResults() throws CommLayerException {
        loadModelResults(null, null);
    }

    private void loadModelResults(JavaWin jw, SplashScreen splash) throws CommLayerException {
        // Fills Results from the engine, then brings every view in line: active result and
        // license, summary, comments and color scale, combo box, legend and parameter panel. The
        // changed flag is cleared and the results tab, index 1, is selected.
        CommLayer.loadModelResults(Results);
        setActiveResult(jw, splash, Results.getActiveResult());
        SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
        sp_model.setResult(Results.getActiveResult());
        if (Results.getActiveResult() != null) {
            mComentsTextArea.setText(Results.getActiveResult().getComments());
            // colorScaleChanged also sends the active scale to the engine.
            colorScaleChanged();
        }
        mAnalysisComboBox.setModel(getAnalysisComboBoxModel());
        updateColorScalePanel();
        updateAnalysisParams();
        Results.setChanged(false);
        mMainTabbedPanel.setSelectedIndex(1);
    }

    private void updateModelName() throws CommLayerException {

        // Asks the engine to write the model name into Results, then has the summary table reread
        // its data.
        CommLayer.getModelName(Results);
        SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
        sp_model.fireTableDataChanged();
    }

    private DefaultComboBoxModel getAnalysisComboBoxModel() {
        // Lists analysis names in Results order and preselects the active one. With null Results,
        // or no name matching the active one, the selected item is null.
        logger.debug("creating analysis combo box model");
        String active = null;
        String []names;
        if (Results == null) {
            names = new String[0];
            logger.debug("no names");
        }
        else {
            logger.debug("active result name = " + Results.getActiveResultName());
            logger.debug(Integer.toString(Results.getResultCount()) + " names");
            names = new String[ Results.getResultCount() ];
            for (int i = 0; i < Results.getResultCount(); i++) {
                names[i] = Results.getResult(i).getName();
                logger.debug("name = " + names[i]);
                if (names[i].equals(Results.getActiveResultName())) {
                    logger.debug("  is active");
                    active = names[i];
                }
            }
        }
        DefaultComboBoxModel result = new DefaultComboBoxModel(names);
        result.setSelectedItem(active);
        return result;
    }

    private int getAnalysisComboBoxIndex() {
        // Returns -1, meaning no selection, when Results is null.
        if (Results == null) {
            return -1;
        }
        return Results.getActiveResultIndex();
    }

    private int getIconMode() {
        if (mSmallIconsItem.isSelected()) {
            return 0;
        }
        else {
            return 1;
        }
    }

    private int getRowHeight() {
        if (mSmallIconsItem.isSelected()) {
            // Row heights in pixels for small and large icons, matching the icon modes from
            // getIconMode.
            return 19;
        }
        else {
            return 25;
        }
    }

    private ResultData getCurrentResult() {
        if (Results != null) {
            return Results.getActiveResult();
        }
        return null;
    }

    private AreaFilter getCurrentFilterSettings() {
        // Returns null when the filter toggle is off, which means no filtering. Otherwise the
        // status and type check boxes are read directly, and the distance range comes from
        // AppSettings, where the distance mask dialog stored it.
        if (mFilterOnButton.isSelected()) {
            AppSettings as = Settings.getHandle().getAppSettings();
            AreaFilter result = new AreaFilter(   pmCriticalAreasItem.isSelected(),
                    pmOkAreasItem.isSelected(),
                    pmUnknownAreasItem.isSelected(),
                    pmImpedance.isSelected(),
                    pmContour.isSelected(),
                    pmCorner.isSelected(),
                    pmOrientation.isSelected(),
                    pmRecursiveItem.isSelected(),
                    as.isDistanceFilterOn(),
                    as.getDistanceFilterMin(),
                    as.getDistanceFilterMax()
                                                    );
            return result;
        }
        return null;
    }

    private MFJTreeTable createResultTable() {
        // The model starts unsorted with the current filter. The form registers as its listener so
        // that row changes re-check the save state.
        jResultTreeTableModel = new ResultTreeTableModel(getCurrentResult(),
                0, // sort
                0, // descend
                getCurrentFilterSettings(),
                CommLayer);
        jResultTreeTableModel.addTreeTableModelListener(this);
        // The anonymous subclass overrides tooltips only for model column 2, mapping the row's
        // filter index 1 to 6 to translated filter names; index 3 joins impedance and contour. Any
        // other index or column gives no tooltip.
        jResultTreeTable = new JExtendedTreeTable(jResultTreeTableModel) {
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                int realColumnIndex = convertColumnIndexToModel(colIndex);
                if (realColumnIndex == 2) {
                    ResultTreeNode node = (ResultTreeNode)getValueAt(rowIndex, -1);
                    int fi = node.getFilterIndex();
                    switch (fi) {
                    case 1:
                        return Translator.translate("ImpedanceFilter");
                    case 2:
                        return Translator.translate("ContourFilter");
                    case 3:
                        return Translator.translate("ImpedanceFilter") + " & " + Translator.translate("ContourFilter");
                    case 4:
                        return Translator.translate("OrientationFilter");
                    case 5:
                        return Translator.translate("CornerFilter");
                    case 6:
                        return Translator.translate("ContactFilter");
                    default:
                        break;
                    }
                }
                return null;
            }


        };
        jResultTreeTable.setShowGrid(true);
        jResultTreeTable.setIntercellSpacing(new Dimension(2,2));
        // Discontiguous tree selection and multiple-interval table selection let any set of rows
        // be chosen for group, status and display actions.
        jResultTreeTable.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
        jResultTreeTable.getTree().setRootVisible(false);
        jResultTreeTable.getTree().setShowsRootHandles(true);
        jResultTreeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Shows the right-click menu; see PopupListener.
        jResultTreeTable.addMouseListener(new PopupListener());
        jResultTreeTable.getSelectionModel().addListSelectionListener(this);
        // Dropping on a group row, or on an area row inside a group, moves the selected rows into
        // that group. Drops anywhere else are rejected.
        new DropTarget(jResultTreeTable, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
            public void drop(final DropTargetDropEvent dtde) {
                logger.debug("dropped on [" + dtde.getLocation().getX() + ", " + dtde.getLocation().getY() + "]");
                int row = jResultTreeTable.rowAtPoint(dtde.getLocation());
                logger.debug("  row = " + row);
                ResultTreeNode node = (ResultTreeNode)jResultTreeTable.getObjectForRow(row);
                CommonGroup target = null;
                if (node.isGroupNode()) {
                    target = node.getGroup();
                }
                else if (node.isAreaNode() &&
                        node.getArea().getParent() != null &&
                        node.getArea().getParent().isCommonGroup()) {
                    target = (CommonGroup)(CommonGroup)node.getArea().getParent();
                }
                if (target != null) {
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    // Members move locally at once. The engine update and tree rebuild are queued
                    // with invokeLater, so they run after the drop has completed.
                    final int[] added = addSelectedToGroup(target);
                    final CommonGroup group = target;
                    if (added.length > 0) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                try {
                                    CommLayer.updateUserGroup(group, added, null);
                                }
                                catch (CommLayerException e) {
                                    logger.error(e);
                                    Utilities.reportError(e);
                                }
                                jResultTreeTableModel.saveExpandedState();
                                jResultTreeTableModel.setResult(Results.getActiveResult());
                                jResultTreeTableModel.reloadExpandedState();
                            }
                        });
                    }
                    dtde.dropComplete(true);
                }
                else {
                    dtde.rejectDrop();
                }
            }
        });
        jResultTreeTable.setDragEnabled(Settings.getHandle().getAppSettings().isDragAndDropOn());
        return jResultTreeTable;
    }

    private TableModel createAreaPropertyTableModel() {
        // The property model receives the same tree selection events as the form, and is also
        // given the connection.
        jAreaPropertyTableModel = new AreaPropertyTableModel(jResultTreeTable);
        jAreaPropertyTableModel.setCommLayer(CommLayer);
        jResultTreeTable.getSelectionModel().addListSelectionListener(jAreaPropertyTableModel);
        return jAreaPropertyTableModel;
    }

    private TableModel createAreaFeatureTableModel() {
        jAreaFeatureTableModel = new AreaFeaturesTableModel(jResultTreeTable);
        jResultTreeTable.getSelectionModel().addListSelectionListener(jAreaFeatureTableModel);
        return jAreaFeatureTableModel;
    }

    private void updateAnalysisParams() {
        // Always removes the previous panel and clears Module first, so with no active result the
        // setup tab ends up without a parameter panel. Otherwise the factory supplies the Module
        // and a fresh panel for the result's module, and pack resizes the frame around it.
        if (UpdateParamsPanel != null) {
            mParametersPanel.remove(UpdateParamsPanel);
            UpdateParamsPanel = null;
            Module = null;
        }
        if (Results == null)  {
            return;
        }
        ResultData res = Results.getActiveResult();
        if (res == null) {
            return;
        }
        Module = ModuleFactory.getHandle().getModule(res.getModuleName());
        UpdateParamsPanel = ModuleFactory.getHandle().createUpdateParamsPanel(res.getModuleName(),
                res,
                CommLayer);
        mParametersPanel.add(UpdateParamsPanel);
        pack();
    }

    private void setupComponents() {
        // Runs once, after the color scale panel exists. It links the note editor and the property
        // model in both directions and sets renderers and editors. It then restores the saved
        // filter check boxes and filter toggle before applying the filter. Column widths are given
        // as relative weights 5, 1, 1 and 2.
        jAreaPropertyTableModel.setNoteEditor(mNoteTextArea);
        mPropertyTable.getColumnModel().getColumn(1).setCellRenderer(new AreaPropertyTableRenderer());
        // FocusCellEditor cancels editing when its text field loses focus.
        mPropertyTable.getColumnModel().getColumn(1).setCellEditor(new FocusCellEditor(new JTextField()));
        mNoteTextArea.getDocument().addDocumentListener(jAreaPropertyTableModel);
        jResultTreeTableModel.setPropertyTable(jAreaPropertyTableModel);
        jResultTreeTableModel.setSelector(jResultTreeTable);
        jResultTreeTable.setRowHeight(getRowHeight());
        jResultTreeRenderer = new ResultTreeRenderer(getIconMode());
        jResultTreeTable.getTree().setCellRenderer(jResultTreeRenderer);
        Utilities.setTableColumnWidths(jResultTreeTable, new int[]{ 5, 1, 1, 2});
        AreaFilter settings = Settings.getHandle().getAppSettings().getAreaFilterSettings();
        pmCriticalAreasItem.setSelected(settings.isCritical());
        pmOkAreasItem.setSelected(settings.isOk());
        pmUnknownAreasItem.setSelected(settings.isUnknown());
        pmImpedance.setSelected(settings.isImpedanceIncluded());
        pmContour.setSelected(settings.isContourIncluded());
        pmCorner.setSelected(settings.isCornerIncluded());
        pmOrientation.setSelected(settings.isOrientationIncluded());
        pmDistanceResultMaskItem.setSelected(settings.isDistanceFilterOn());
        mFilterOnButton.setSelected(Settings.getHandle().getAppSettings().isAreaFilterOn());
        updateAreaFilter();
    }

    private boolean isSomeModel() {
        // A model is present when Results exists and its owner is not the empty string.
        return ((Results != null) && !Results.getOwner().equals(""));
    }
 
  /**
   * Sets all controls accessibilities.
   * It is a metter of present analysis and selection if controls are enabled/disabled or visible/invisible.
   * Restriction based of customer licensing is handled too.
   */
    public void setupControlsAcessibility() {
        // Derives three flags: some_model, some_analysis (at least one result) and area_selected
        // (any selected tree row). Each control is enabled by a combination of these, the module
        // license and the lite build. In a lite build, new analysis is allowed only while there
        // are no results, so one existing result disables it. Reports, import, export and batch
        // mode are always off in a lite build.
        boolean liteVersion = ModuleFactory.getHandle().isLiteVersion();
        logger.debug("setting controls acessibility");
        boolean some_model = isSomeModel();
        boolean some_analysis = (Results == null) ? false : Results.getResultCount() > 0;
        boolean area_selected = jResultTreeTable.getSelectedRowCount() != 0;
        logger.debug("some model = " + Boolean.toString(some_model));
        logger.debug("some analysis = " + Boolean.toString(some_analysis));
        // Analysis menu:
        mNewAnalysisItem.setEnabled(some_model && (liteVersion ? (Results.getResultCount() == 0) : true) && ModuleLicenseOK);
        mNewButton.setEnabled(mNewAnalysisItem.isEnabled());
        mOpenAnalysisItem.setEnabled(some_analysis);
        mDeleteAnalysisItem.setEnabled(some_analysis);
        mDeleteAllItem.setEnabled(some_analysis);

        // The save state is recomputed here too, so every selection change re-evaluates it.
        enableSave();

        mSelectResultButton.setEnabled(some_analysis);
        mSelectSurfaceButton.setEnabled(some_analysis);
        mRenameAnalysisItem.setEnabled(some_analysis);
        mAnalysisVerifyItem.setEnabled(some_analysis && ModuleLicenseOK);
        mAnalysisReportHTMLItem.setEnabled(some_analysis && !liteVersion);
        mAnalysisReportPDFItem.setEnabled(some_analysis && !liteVersion);
        mAnalysisReportRTFItem.setEnabled(some_analysis && !liteVersion);
        mAnalysisImportFileItem.setEnabled(some_model && !liteVersion);
        mAnalysisExportFileItem.setEnabled(some_analysis && ModuleLicenseOK && !liteVersion);
        mAnalysisExportProEItem.setEnabled(some_analysis && ModuleLicenseOK && !liteVersion);
        // Results menu:
        mViewMenu.setEnabled(some_analysis);
        mResultsMenu.setEnabled(some_analysis);
        mDisplayMenu.setEnabled(some_analysis);
        mStatusMenu.setEnabled(some_analysis && area_selected);
        mResultsRefineItem.setEnabled(some_analysis && (area_selected && ModuleLicenseOK));
        mResultsVerifyItem.setEnabled(some_analysis && (area_selected && ModuleLicenseOK));
        mGroupMenu.setEnabled(some_analysis && area_selected);
        mShowAreaItem.setEnabled(some_analysis && area_selected);
        mShowNameItem.setEnabled(some_analysis && area_selected);
        mShowFocusItem.setEnabled(some_analysis && area_selected);
        mFocusAreaItem.setEnabled(some_analysis && area_selected);
        mHideAreaItem.setEnabled(some_analysis && area_selected);
        mHideOthersItem.setEnabled(some_analysis && area_selected);
        mHideNameItem.setEnabled(some_analysis && area_selected);
        mRelatedFeaturesItem.setEnabled(some_analysis && area_selected);
        mRelatedSurfacesItem.setEnabled(some_analysis && area_selected);
        // Main form:
        mParametersPanel.setVisible(some_analysis);
        mButtonPanel.setVisible(some_analysis);
        // Color scale panel:
        ColorScaleSelectBtn.setEnabled(some_analysis);
        // Batch mode:
        mBatchModeEditorItem.setEnabled(!liteVersion);
        mBatchModeItem.setEnabled(!liteVersion);
    }

    private int[] addSelectedToGroup(CommonGroup group) {
        // Moves each selected area or group node into group, unless it is already a direct member
        // or is the group itself. A top-level item is removed from the result and an item in
        // another group is removed from that group; items under any other kind of parent are
        // skipped. Returns the keys of the moved items in selection order, for the engine update.
        // For example, selecting three visible top-level areas with a visible, accepted target
        // moves all three and returns their three keys.
        ResultData res = Results.getActiveResult();
        Object nodes[] = jResultTreeTable.getSelectedObjects();
        Vector to_hide = new Vector();
        Vector added = new Vector();
        if (nodes != null) {
            for (int i=0; i < nodes.length; i++) {
                ResultTreeNode node = (ResultTreeNode)nodes[i];
                if (node.isAreaNode() || node.isGroupNode()) {
                    if ((group != node.getArea().getParent()) && (group != node.getArea())) {
                        CommonResult r = node.getArea();
                        if (r.getParent() == null) {
                            res.deleteResult(r);
                        } else if (r.getParent().isCommonGroup()) { 
                            r.getParent().deleteSubresult(r);
                        } else {
                            continue;
                        }
                        group.addMember(r);
                        added.add(r);
                        // Remove from display if now not propper member:
                        if (((jResultTreeTableModel.getFilter() != null) && !jResultTreeTableModel.getFilter().acceptGroup(group) || !group.isVisible()) && node.getArea().isVisible()) {
                            node.getArea().setVisible(false);
                            to_hide.add(new Integer(node.getArea().getKeyIndex()));
                        }
                    }
                }
            }
        }
        if (to_hide.size() > 0) {
            int keys[] = new int[to_hide.size()];
            for (int i=0; i < to_hide.size(); i++) {
                keys[i] = ((Integer)to_hide.get(i)).intValue();
            }
            jResultTreeTableModel.displayByKeys(keys,false);
        }
        int result[] = new int[added.size()];
        for (int i=0; i < added.size(); i++) {
            result[i] = ((CommonResult)added.get(i)).getKeyIndex();
        }
        return result;
    }

    private void addToGroupActionPerformed(Object source) {
        // The source is the menu item that was clicked. Only items registered by the latest menu
        // build are in the map.
        if (MenuItemToGroupMap != null) {
            if (MenuItemToGroupMap.containsKey(source)) {
                CommonGroup group = (CommonGroup)MenuItemToGroupMap.get(source);
                int added[] = addSelectedToGroup(group);
                try {
                    CommLayer.updateUserGroup(group,added,null);
                } catch (CommLayerException e) {
                    logger.error(e);
                    Utilities.reportError(e);
                }
                jResultTreeTableModel.saveExpandedState();
                jResultTreeTableModel.setResult(Results.getActiveResult());
                jResultTreeTableModel.reloadExpandedState();
            }
        }
    }

    private void addGroupContentToMenu(JMenu menu, CommonGroup groups[]) {
        // Menu text is the dotted path from the root group, so group C inside B inside A shows as
        // A.B.C. Each item is registered in MenuItemToGroupMap, so callers must create the map
        // before calling this.
        for (int i=0; i < groups.length; i++) {
            CommonGroup group = groups[i];
            String name = group.getName();
            while (group.getParent() != null) {
                group = (CommonGroup)group.getParent();
                name = group.getName() + "." + name;
            }
            JMenuItem item = new JMenuItem(name);
            item.setIcon(new ImageIcon(Imager.getStatusIconURL(groups[i].getStatus())));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addToGroupActionPerformed(evt.getSource());
                }
            });
            MenuItemToGroupMap.put(item, groups[i]);
            menu.add(item);
        }
    }

    private void setupPopupMenu() {
        // Show and hide items are made visible only when they would change something for the
        // current selection. The add-to-group submenu lists all groups recursively and is rebuilt
        // each time. With no active result, the submenu keeps its old items.
        pmShowItem.setVisible(jAreaPropertyTableModel.getSomeInvisible());
        pmShowNameItem.setVisible(jAreaPropertyTableModel.getSomeWithoutNames());
        pmHideItem.setVisible(jAreaPropertyTableModel.getSomeVisible());
        pmHideOthersItem.setVisible(jAreaPropertyTableModel.getSomeVisible());
        pmHideNameItem.setVisible(jAreaPropertyTableModel.getSomeWithNames());
        pmShowFocusItem.setVisible(jAreaPropertyTableModel.getSomeInvisible());
        pmFocusItem.setVisible(jAreaPropertyTableModel.getSomeVisible());
        ResultData res = Results.getActiveResult();
        if (res == null) {
            return;
        }
        CommonGroup[] groups = res.getCommonGroupsRecursively();
        MenuItemToGroupMap = new HashMap();
        pmAddToGroupMenu.removeAll();
        addGroupContentToMenu(pmAddToGroupMenu, groups);
    }

    private void setupGroupMenu() {
        // Uses getCommonGroups rather than the recursive list the popup uses. Add-to-group needs
        // at least one group and some selected non-group row, remove-from-group applies the same
        // test, and ungroup needs a selected group.
        ResultData res = Results.getActiveResult();
        if (res == null) {
            return;
        }
        CommonGroup[] groups = res.getCommonGroups();
        if (groups.length == 0) {
            mAddToGroupMenu.setEnabled(false);
        } else {
            mAddToGroupMenu.setEnabled(jAreaPropertyTableModel.getSomeNonGroup());
            MenuItemToGroupMap = new HashMap();
            mAddToGroupMenu.removeAll();
            addGroupContentToMenu(mAddToGroupMenu, groups);
        }
        mRemoveFromGroupItem.setEnabled((groups.length > 0) && jAreaPropertyTableModel.getSomeNonGroup());
        mDeleteGroupItem.setEnabled(jAreaPropertyTableModel.getSomeGroup());
    }

    private void setupDisplayMenu() {
        // Item visibility changes only when rows are selected. With nothing selected, the items
        // keep their last visibility, and setupControlsAcessibility has already disabled them.
        mDisplayMenu.setEnabled(true);
        if (jResultTreeTable.getSelectedRowCount() > 0) {
            mShowAreaItem.setVisible(jAreaPropertyTableModel.getSomeInvisible());
            mShowNameItem.setVisible(jAreaPropertyTableModel.getSomeWithoutNames());
            mHideAreaItem.setVisible(jAreaPropertyTableModel.getSomeVisible());
            mHideOthersItem.setVisible(jAreaPropertyTableModel.getSomeVisible());
            mHideNameItem.setVisible(jAreaPropertyTableModel.getSomeWithNames());
            mShowFocusItem.setVisible(jAreaPropertyTableModel.getSomeInvisible());
            mFocusAreaItem.setVisible(jAreaPropertyTableModel.getSomeVisible());
        }
    }

    private void createColorScalePanel() {
        // Starts with no scale and a 0 to 1 range, then takes the active result's scale and range
        // if there is one.
        jColorScalePanel = new ColorScalePanel();
        jColorScalePanel.setColorScale(null);
        jColorScalePanel.setMinValue(0.0);
        jColorScalePanel.setMaxValue(1.0);
        jColorScalePanel.setReverse(false);
        mColorScalePanelHolder.add(jColorScalePanel);
        updateColorScalePanel();
    }

    private void updateColorScalePanel() {
        // Range and scale come from the active result. With no active result the scale is cleared,
        // but the previous range stays. Reverse is set only when a scale exists, and requires both
        // the scale's autoreverse flag and support from the module's parameters. Symmetrical
        // display follows hasBothDirectionalResults, which gets null parameters when there is no
        // active result.
        CommonColorScale cs = null;
        if (Results.getActiveResult() != null) {
            cs = Results.getActiveResult().getColorScale();
            jColorScalePanel.setMinValue(Results.getActiveResult().getMinValue());
            jColorScalePanel.setMaxValue(Results.getActiveResult().getMaxValue());
        }
        jColorScalePanel.setColorScale(cs);
        IAnalysisParameters analysisParams = null;
        if (Results.getActiveResult() != null) {
            analysisParams = Results.getActiveResult().getParams();
        }
        if (cs != null) {
            jColorScalePanel.setReverse(cs.isAutoreverse() && ModuleFactory.canAutoreverse(analysisParams));
        }
        jColorScalePanel.setDisplaySymetrical(ModuleFactory.hasBothDirectionalResults(analysisParams));
        jColorScalePanel.repaint();
    }

    private void updateResults(String added, String changed, String deleted) {
        // Applies an engine delta to the active result. The three strings are parsed into area key
        // arrays; added and changed areas are read through CommLayer and deleted ones are dropped.
        // The tree and the summary are then refreshed, keeping the expanded state.
        int added_areas[] = Utilities.parseAreaKeysList(added);
        int changed_areas[] = Utilities.parseAreaKeysList(changed);
        int deleted_areas[] = Utilities.parseAreaKeysList(deleted);
        ResultData active = Results.getActiveResult();
        active.addResults(added_areas, CommLayer);
        active.updateResults(changed_areas, CommLayer);
        active.deleteResults(deleted_areas);
        jResultTreeTableModel.saveExpandedState();
        jResultTreeTableModel.setResult(Results.getActiveResult());
        jResultTreeTableModel.reloadExpandedState();
        SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
        sp_model.setResult(Results.getActiveResult());
    }

    /**
     * Reloads the model results on the Swing thread.
     */
    private void notifyModelChange() {
        logger.debug("notifyModelChange, invoking later");
        // Wait a second before scheduling the reload:
        try {
            // The sleep runs on the calling thread: the notification thread when an engine message
            // triggered it, or the event thread when a delete handler did. Thread.sleep is static,
            // so currentThread() plays no part.
            Thread.currentThread().sleep(1000);
        } catch (InterruptedException ie) {
            logger.error(ie.getMessage());
        }
        // The reload runs on the event thread because it updates Swing components.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    logger.debug("loading model results");
                    checkForUnattachedResults(null);
                    loadModelResults();
                    setupControlsAcessibility();
                    updateColorScalePanel();
                    logger.debug("loaded");
                } catch (CommLayerException e) {
                    logger.error(e);
                    Utilities.reportError(e);
                }
            }
        });
    }

    /**
     * Updates the model name and reloads the model results on the Swing thread.
     */
    private void notifyModelRename() {
        logger.debug("notifyModelRename, invoking later");
        // updateModelName runs on the event thread, then notifyModelChange pauses that thread for
        // one second before queueing the reload.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    updateModelName();
                    notifyModelChange();
                } catch (CommLayerException e) {
                    logger.error(e);
                    Utilities.reportError(e);
                }
            }
        });
    }

    /**
     * Applies the added, changed and deleted area keys on the Swing thread.
     */
    private void notifyResultsChange(final String added, final String changed, final String deleted) {
        // The parameters are already final; the runnable captures these copies.
        final String fadded = added;
        final String fchanged = changed;
        final String fdeleted = deleted;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateResults(fadded, fchanged, fdeleted);
            }
        });
    }

    /**
     * Stores the window settings, disconnects and exits the application.
     */
    private void notifyShutdown() {
        // Unlike cleanUp, this skips the prompt, result hiding and engine sleep. It saves only
        // window placement and settings, and disconnects with true instead of false.
        AskWhenExiting = false;
        ModuleFactory.getHandle().releaseLicenses();
        Settings.getHandle().getWindowSettings().setMainWindowLocation(getLocation());
        Settings.getHandle().getWindowSettings().setMainWindowSize(getSize());
        Settings.getHandle().saveSettings();
        try {
            CommLayer.disconnect(true);
        } catch (CommLayerException e) {
            logger.error("Unable to disconnect");
            logger.error(e);
        }
        System.exit(0);
    }

    private boolean selectedResultsChanged() {
        // Walks every analysis, each of its top-level areas and, for GroupResult areas, their
        // subresults. Returns true at the first item whose visibility differs from its stored
        // original, and false when nothing differs or there are no analyses.
        for (int analysisIndex = Results.getResultCount()-1; analysisIndex >= 0; analysisIndex--) {
            ResultData analysis = Results.getResult(analysisIndex);
            for (int resultIndex = analysis.getAreaCount()-1; resultIndex >= 0; resultIndex--) {
                CommonResult result = analysis.getArea(resultIndex);
                if (result instanceof GroupResult) {
                    GroupResult gResult = (GroupResult)result;
                    for (int subresultIndex = gResult.getSubResultsCount()-1; subresultIndex >= 0; subresultIndex--) {
                        CommonResult subresult = gResult.getSubresult(subresultIndex);
                        if (subresult.isVisible() != subresult.getOriginalVisibility()) {
                            return true;
                        }
                    }
                }
                if (result.isVisible() != result.getOriginalVisibility()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void clearOriginalVisibility() {
        // Takes the current visibility of every area and subresult as the new original, so
        // selectedResultsChanged reports false until something is shown or hidden again.
        for (int analysisIndex = Results.getResultCount()-1; analysisIndex >= 0; analysisIndex--) {
            ResultData analysis = Results.getResult(analysisIndex);
            for (int resultIndex = analysis.getAreaCount()-1; resultIndex >= 0; resultIndex--) {
                CommonResult result = analysis.getArea(resultIndex);

                result.setOriginalVisibility(result.isVisible());
                if (result instanceof GroupResult) {
                    GroupResult gResult = (GroupResult)result;
                    for (int subresultIndex = gResult.getSubResultsCount()-1; subresultIndex >= 0; subresultIndex--) {
                        CommonResult subresult = gResult.getSubresult(subresultIndex);
                        subresult.setOriginalVisibility(subresult.isVisible());
                    }
                }
            }
        }
    }

    public void enableSave(boolean enable) {
        // Sets DirtyFlag. Clearing it also resets the visibility baseline, which is what happens
        // after a successful save and at a clean startup.
        logger.debug("enableSave(" + enable + ")");
        DirtyFlag = enable;
        if (!enable) {
            clearOriginalVisibility();
        }
	enableSave();
    }
    
    public void enableSave() {
        // Save is enabled when there are real edits or visibility differs from the baseline. It is
        // never enabled in a lite build, and only when a model is present.
        boolean some_model = isSomeModel();
	boolean enable = DirtyFlag || selectedResultsChanged();

        if (ModuleFactory.getHandle().isLiteVersion()) enable = false;
        
        mSaveButton.setEnabled(enable && some_model);
        mSaveModelItem.setEnabled(enable && some_model);
    }

    private void mSaveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (ModuleFactory.getHandle().isLiteVersion()) return;

  // Ask user, if only result visibility changed:
        if (!DirtyFlag) {
            // Reaching this point with DirtyFlag false means save was enabled only by visibility
            // changes, so the user confirms first.
            int answer = JOptionPane.showConfirmDialog(this, Translator.translate("AskSaveOnlyResultsVisibilityChanges"), Translator.translate("SaveModelQuestion"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (answer == JOptionPane.NO_OPTION) {
                return;
            }
        }
        try {
            // On failure the method returns before enableSave(false), so the dirty state and the
            // visibility baseline are kept.
            CommLayer.saveModel(Results.getOwner(), Results.getOwnerType());
        } catch (CommLayerException t) {
            logger.error(t);
            Utilities.reportError(t);
            return;
        }
        enableSave(false);
        logger.debug("save disabled in mSaveButtonActionPerformed");
    }

    /**
     * Creates a new AnalysisForm
     */
    private void mNewButtonActionPerformed(ActionEvent evt) {

        // Lite builds allow at most one analysis.
        if ((ModuleFactory.getHandle().isLiteVersion()) && (Results.getResultCount() > 0)) {
            return;
        }

        ModelInfo info = new ModelInfo();

        try {
            CommLayer.getModelInfo(info);

            String[] scaled_models = info.getScaledModels();

            // Lists the scaled models one per line, each indented by two spaces: [m1, m2] gives
            // "\n  m1\n  m2".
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
            // The dialog gets the model info, the connection, the default color scale from
            // settings, and the existing names. getColorScale can throw ColorScaleException, which
            // is caught below.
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

                // The engine's out-of-memory status is compared as a literal string. The error is
                // shown and nothing is reloaded.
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

                // Reload first, then mark changed, because loadModelResults clears the changed
                // flag. Controls are refreshed and save is enabled after that.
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
        // Exits only when cleanUp returns true, that is, when the user did not decline. Anything
        // thrown from cleanUp is logged and the application keeps running.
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

            // The filter type check boxes each have their own handler, and all of them perform
            // this same rebuild.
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

            // Prompts only when AskWhenExiting is set, with wording that depends on unsaved edits.
            // Any answer other than Yes, including closing the box, cancels the exit.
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

            // Window placement and filter state are saved before the engine is touched, so they
            // persist even if the engine calls fail.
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

            // Results are hidden in the engine view, then the engine is put to sleep. A
            // CommLayerException in these steps is reported, and licenses are still released and
            // the connection closed below.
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
            // Disconnects with false here, whereas notifyShutdown and the constructor's failure
            // path pass true.
            CommLayer.disconnect(false);
        } catch (CommLayerException e) {
            logger.error("Cannot disconect from Engine "+e.getMessage(), e);    
        }
        
        return true;
    }

    private static boolean checkJavaVersion() {
        try {
                // Splits java.version on dots until none is left; the text after the last dot is
                // not added. 1.8.0_202 gives tokens 1 and 8, so major 1 and minor 8 pass. A
                // version without dots, such as 17, gives no tokens, so 17 and 0 are added and it
                // passes as 17.0. Any parse failure returns false.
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
                        tokens.add(ver);
                        tokens.add("0");
                }
                int major = Integer.parseInt(tokens.get(0).toString());
                int minor = Integer.parseInt(tokens.get(1).toString());
                        System.out.println("major = " + major + "  minor = " + minor);

                        // At least 1.6 is required: a major below 1, or major 1 with a minor below
                        // 6, fails.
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
        // Returns the text after the first --connection= argument, so --connection=socket gives
        // socket. Returns dll when the argument is absent.
        String connection_param = new String("--connection=");
        for (String arg : args) {
            if (arg.startsWith(connection_param)) {
                return arg.substring(connection_param.length());
            }
        }

        return "dll";
    }

    private static String getTmpDir(String[] args) {
        // Returns the first --tmpdir= value, otherwise the JVM's temporary directory.
        String tmpdir_param = new String("--tmpdir=");
        for (String arg : args) {
            if (arg.startsWith(tmpdir_param)) {
                return arg.substring(tmpdir_param.length());
            }
        }
        
        return System.getProperty("java.io.tmpdir");
    }

    private static String getCADVersion(String[] args) {
        // Uses a single dash and a colon: -cad_version:X gives X, and an empty string when absent.
        String param = "-cad_version:";
        for (String arg : args) {
            if (arg.startsWith(param)) {
                return arg.substring(param.length());
            }
        }
        
        return "";
    }

    private static String getWinVersion(String[] args) {
        // Same format as getCADVersion, using -win_version:.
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

        // The version check happens before settings are loaded. On failure, only a message is
        // shown and main returns.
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

            // If the client's socket is already in use, another instance is taken to be running,
            // and this one stops with a message.
            boolean socket_used = SocketCommLayer.socketUsed();

            if (socket_used) {
                System.out.println("3DCaliper Client already started.");

                JOptionPane.showMessageDialog(null,
                          "3DCaliper Client already started.",
                          "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                // Locale and look and feel are set before any window is built, so they apply to
                // every component. A look-and-feel failure is printed and the default is kept.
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
                // The constructor exits the process itself on any startup failure, so returning
                // from it means startup succeeded.
                MainForm app_window = new MainForm(getTmpDir(args),
                                                   getConnectionMethod(args),
                                                   getCADVersion(args),
                                                   getWinVersion(args));

                System.out.println("applying window settings");
                WindowSettings ws = Settings.getHandle().getWindowSettings();

                app_window.setLocation(ws.getMainWindowLocation());
                app_window.setSize(ws.getMainWindowSize());

                // Always-on-top is applied only after the frame is shown.
                app_window.setVisible(true);
                app_window.setOnTop(ws.getStayOnTop());
                
                }
            }
    }

    // updates control states when the selection changes
    public void valueChanged(ListSelectionEvent e) {
        // Called for tree-table selection changes; it recomputes which controls are enabled.
        setupControlsAcessibility();
    }

    private void setOnTop(boolean onTop) {
        // A missing native library hides the stay-on-top item and its separator instead of
        // failing.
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
        // Asks the engine to stop. The button and flags are reset later, in analysisFinished.
        StoppingAnalysis = true;
        try {
            CommLayer.stopAnalysis();
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    public void analysisFinished() {
        // AnalysisPerformer callback at the end of a run. It restores the start button, re-enables
        // the frame for update runs and clears the progress text. Unless the run was stopped, it
        // tells the engine the run is over, reloads results, refreshes controls and the legend,
        // and enables save. A stopped run reloads nothing.
        mRunButton.setText(Translator.translate("UpdateAnalysisButton"));
        mRunButton.setIcon(new ImageIcon(getClass().getResource(
                    "/images/buttons/start.png")));

        if (UpdatingAnalysis) {
            setEnabled(true);
        }

        mAnalysisProgressBar.setString("");

        // Cleared before reloading, so the button works as start again even if the reload fails.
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
        // Progress text comes from the active Module's phase descriptions. The bar value is the
        // raw progress number, read against the bar's default range of 0 to 100.
        mAnalysisProgressBar.setString(Module.getPhases().getProgressString(phase, progress));

        mAnalysisProgressBar.setValue(progress);
    }

    public void eventAction(String eventname) {
        // Acts only during update runs: it shows the engine's update statistics and writes the
        // user's accept answer back. During overwriting runs, events are ignored. eventname is not
        // examined.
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

                // The user's choice in the modal dialog is written back to the engine with
                // writeAcceptAnswer.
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

    /**
     * Some platforms raise the popup trigger on press and others on release, so both events are
     * checked.
     */
    class PopupListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            // The menu is rebuilt and shown only when rows are selected, so its items always
            // reflect the current selection.
            if (e.isPopupTrigger()) {
                if (!jAreaPropertyTableModel.isSelectionEmpty()) {
                    setupPopupMenu();

                    mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }

    }

    class NotificationThread extends Thread {

        /**
         * Set from the event thread through setIgnoreNotifications and read by the loop in run.
         */
        private boolean IgnoreNotifications = false;

        public synchronized void run() {
            // Loops for the life of the process. It blocks in waitForNotification, then busy-waits
            // until the connection is idle. Messages are split on single spaces: reconnect
            // model_changed, reconnect model_renamed, and reconnect results_changed followed by
            // three more tokens are handled unless notifications are ignored. Each key list must
            // therefore be a single token without spaces. A CommLayerException is reported and the
            // loop continues.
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
                        // Holds the CommLayer monitor while dispatching. The notify methods hand
                        // their Swing work to the event thread.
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

                    // Checked separately from the reconnect branch and not gated by
                    // IgnoreNotifications, so shutdown always ends the application.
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

    /**
     * Collects written bytes into a string and logs it to the root logger at error level when a
     * carriage return (13) arrives. Line feeds (10) are dropped. Each byte is turned into a
     * character on its own.
     */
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

    /**
     * Cell editor that cancels editing when its component loses focus, so JTable removes the
     * editor without storing a value typed and then left by clicking elsewhere. setupComponents
     * uses it for the property table's value column.
     */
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
            // The listener is attached to the editor's own component, which is the one given to
            // the constructor; the argument itself is not read.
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
        // Profiles are loaded from 3DCProfiles.xml in the home directory that Utilities reports.
        // Any error leaves the newly created list in place and is only logged.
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
            // Writes to the same file loadAnalysisProfiles reads. A failure is logged and not
            // shown to the user.
            AnalysisProfiles.saveToFile(Utilities.getHomeDirectory() +
                                            System.getProperty("file.separator") +
                                            "3DCProfiles.xml");
        } catch (Exception ex) {
            logger.error("Error saving analysis profiles "+ex.getMessage());
        }
    }

    private void loadColorScales() {
        // The bundled color_scales.csf is loaded from the class path first, then the user's
        // 3DCColorScales.csf into the same list; either load can fail on its own. If no scale
        // names result, a default scale is created so later lookups find one.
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
        // Logs each scale's autoreverse flag. A failing lookup logs a placeholder line and the
        // loop continues.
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

        // Writes to the same user file that loadColorScales reads second. A failure is logged and
        // also shown to the user.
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
       // Row changes in the tree can change visibility, so the save state is recomputed.
       enableSave();
    }
}
