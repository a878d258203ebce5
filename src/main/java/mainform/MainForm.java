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

public class MainForm extends JFrame implements ListSelectionListener, AnalysisPerformer, MFTreeTableModelListener {
    
    private static Logger logger = LogManager.getLogger(MainForm.class);
    private static File CurrentDirectory = null;
    
    /**
     * Name of the UI jar file.
     */
    public static String CALIPER_JAR_FILE = "3DCaliperUI4.jar";
    private ModelResults Results = null;
    private CommLayerInterface CommLayer = null;
    private NotificationThread Notificator;
    private ColorScaleList ColorScales = null;
    private AnalysisProfileList AnalysisProfiles = null;
    private String ProEVersion = "";
    private String ProEVersionArg = "";
    private String WinVersion = "";
    private boolean AskWhenExiting = true;
    private boolean AnalysisRunning = false;
    private boolean StoppingAnalysis = false;
    private AnalysisThread ProgressThread;
    private boolean UpdatingAnalysis = false;
    private Map MenuItemToGroupMap = null;
    private String Feature = "";
    private String AnalysisStatus;
    private JPanel UpdateParamsPanel;
    private CAnalysisModule Module;
    private boolean DirtyFlag = false;
    private boolean ModuleLicenseOK = false;
    private boolean m_ShowHidden = false;
    private ResultTreeTableModel jResultTreeTableModel;
    private JExtendedTreeTable jResultTreeTable;
    private AreaPropertyTableModel jAreaPropertyTableModel;
    private AreaFeaturesTableModel jAreaFeatureTableModel;
    private ResultTreeRenderer jResultTreeRenderer;
    private ColorScalePanel jColorScalePanel;
    private IntervalPanel mIntervalPanel;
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
    public JMenuItem pmHiddentem;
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
        ProEVersionArg = cad_version;
        WinVersion = win_version;

        System.setProperty("tmp.dir3dc", tmp_dir);
        boolean failed = false;
        try {
            createLogger(tmp_dir);
            System.out.println("creating splash screen");
            splash = new SplashScreen();
            System.out.println("setting version");
            splash.setVersion("Build " + Translator.translate("3DCaliperBuild"));

            connectToEngine(splash, connection_method, tmp_dir);
            Settings.getHandle().setCommLayer(CommLayer);
            splash.setMessage(Translator.translate("SplashInitComponentsMessage"));
            Notificator = new NotificationThread();
            Notificator.start();
            Results = new ModelResults();
            initComponents();
            mAnalysisReportRTFItem.setVisible(false);
            
            splash.setCompleted(1);
            JavaWin jw = new JavaWin();
            try
            {
                jw.setAlwaysOnTop(splash, true);
            }
            catch(UnsatisfiedLinkError usle)
            { }
            splash.setMessage(Translator.translate("SplashWakingEngineMessage"));
            logger.info("getting proe version");
            ProEVersion = CommLayer.getProEVersion();
            initColorScale();
            loadAnalysisProfiles();
            logger.info("waking engine...");
            CommLayer.wake();
            splash.setCompleted(2);
            checkLicenses(jw, splash);
            splash.setCompleted(3);
            splash.setMessage(Translator.translate("SplashSettingRestrictionsMessage"));
            logger.info("setting restrictions for " + Feature + "...");
            CommLayer.setGroupLevelFiltering(Settings.getHandle().getAppSettings().getGroupLevelFiltering());
            splash.setCompleted(4);
            createColorScalePanel();
            setupComponents();
            splash.setMessage(Translator.translate("SplashLoadingResultsMessage"));
            logger.info("loading model results (check)...");
            boolean dirty = checkForUnattachedResults(splash);
            loadModelResults(jw, splash);
            splash.setCompleted(5);
            setupControlsAcessibility();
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
            if (splash != null) {
                splash.setVisible(false);
                splash.dispose();
            }
        }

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
        Date date = new Date();
        logger.info("Created on " + DateFormat.getDateInstance().format(date) + " " + DateFormat.getTimeInstance().format(date)); //NOI18N

    }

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
        logger.info("initializing color scale");
        loadColorScales();
        logColorScales();
        CommLayer.setDisplayOptions(Settings.getHandle().getAppSettings().getDisplayMinimalDistance(), Translator.translate("AreaDistanceLabel"));
    }
    
    /** reads supported modules from settings - does NOT include "NorlaVex" module */
    public String[] getModulesFromSettings() {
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
        splash.setMessage(Translator.translate("SplashCheckingLicenseMessage"));
        logger.info("checking license...");
        StringValue errors = new StringValue();
        String[] modules = null;
        if(Settings.getHandle().getAppSettings().getLicenseQueryOnStartup()) {
            jw.setAlwaysOnTop(splash, false);
            LicenseChooserForm licDlg = new LicenseChooserForm(this, true);
            licDlg.setVisible(true);
            jw.setAlwaysOnTop(splash, true);
            
            modules = licDlg.getSelectedModules();
        } else {
            modules = getModulesFromSettings();
        }
        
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
            AskWhenExiting = false;
            exitForm(null);
        }
    }
    
    /** Updates the color scale panel and sends the active result's color scale to the engine. */
    private void colorScaleChanged() {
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
    
}
