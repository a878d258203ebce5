package mainform;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeSelectionModel;

import module.CAnalysisModule;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainForm extends javax.swing.JFrame  implements ListSelectionListener, AnalysisPerformer,
        MFTreeTableModelListener {

    static private Logger logger = LogManager.getLogger(MainForm.class);

    private ModelResults Results = null;
    private CommLayerInterface CommLayer = null;
    private javax.swing.JPanel UpdateParamsPanel;
    private CAnalysisModule Module;
    private boolean ModuleLicenseOK = false;

    private boolean m_ShowHidden = false;

    private ResultTreeTableModel jResultTreeTableModel;
    private JExtendedTreeTable jResultTreeTable;
    private AreaPropertyTableModel jAreaPropertyTableModel;
    private AreaFeaturesTableModel jAreaFeatureTableModel;
    private ResultTreeRenderer jResultTreeRenderer;

    public javax.swing.JComboBox mAnalysisComboBox;
    public javax.swing.JMenuItem mAnalysisExportFileItem;
    public javax.swing.JMenu mAnalysisExportMenu;
    public javax.swing.JMenuItem mAnalysisExportProEItem;
    public javax.swing.JMenuItem mAnalysisVerifyItem;
    public javax.swing.JTextArea mComentsTextArea;
    public javax.swing.JToggleButton mFilterOnButton;
    public javax.swing.JTabbedPane mMainTabbedPanel;
    public javax.swing.JMenuItem mNewAnalysisItem;
    public javax.swing.JButton mNewButton;
    public javax.swing.JTextArea mNoteTextArea;
    public javax.swing.JPanel mParametersPanel;
    public javax.swing.JTable mPropertyTable;
    public javax.swing.JMenuItem mResultsRefineItem;
    public javax.swing.JMenuItem mResultsVerifyItem;
    public javax.swing.JButton mRunButton;
    public javax.swing.JRadioButtonMenuItem mSmallIconsItem;
    public javax.swing.JTable mSummaryPropertyTable;
    public javax.swing.JCheckBoxMenuItem pmContour;
    public javax.swing.JCheckBoxMenuItem pmCorner;
    public javax.swing.JCheckBoxMenuItem pmCriticalAreasItem;
    public javax.swing.JCheckBoxMenuItem pmDistanceResultMaskItem;
    public javax.swing.JCheckBoxMenuItem pmImpedance;
    public javax.swing.JCheckBoxMenuItem pmOkAreasItem;
    public javax.swing.JCheckBoxMenuItem pmOrientation;
    public javax.swing.JCheckBoxMenuItem pmRecursiveItem;
    public javax.swing.JMenuItem pmRefineItem;
    public javax.swing.JCheckBoxMenuItem pmUnknownAreasItem;
    public javax.swing.JMenuItem pmVerifyItem;

    class PopupListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger() && !jAreaPropertyTableModel.isSelectionEmpty()) {
                setupPopupMenu();
                mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    public class FocusCellEditor extends DefaultCellEditor {
        Component c;
        public FocusCellEditor(JCheckBox jcb) {
            super(jcb);
            this.addFocusListener(jcb);
        }
        public FocusCellEditor(JComboBox jcb) {
            super(jcb);
            this.addFocusListener(jcb);
        }
        public FocusCellEditor(JTextField jtf) {
            super(jtf);
            this.addFocusListener(jtf);
        }
        private void addFocusListener(Component C) {
            super.getComponent().addFocusListener( new FocusAdapter() {
                public void focusLost(FocusEvent fe) {
                    lostFocus();
                }
            }
            );
        }
        /** Override this if you need to fiddle with the behavior of the class. */
        public void lostFocus() {
            cancelCellEditing();
        }
    }

    private int runHelp(String command, String file){
        Runtime r = null;
        try{
            logger.debug("running help with command " + command);
            String path = new File(getClass().getClassLoader().getResource(file).getFile()).getPath();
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
        jResultTreeTableModel.setResult(result);
        if (result != null) {
            ModuleLicenseOK = ModuleFactory.getHandle().hasLicense(result.getModuleName());
            logger.debug("setActiveResult - module name: " + result.getModuleName());
            if (!ModuleLicenseOK) {
                if (jw != null && splash != null) {
                    jw.setAlwaysOnTop(splash, false);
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
                javax.swing.JOptionPane.showMessageDialog(this, msg.replaceFirst("%s", Translator.translate(result.getModuleName())));
                if (jw != null && splash != null) {
                    jw.setAlwaysOnTop(splash, true);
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
        CommLayer.loadModelResults(Results);
        setActiveResult(jw, splash, Results.getActiveResult());
        SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
        sp_model.setResult(Results.getActiveResult());
        if (Results.getActiveResult() != null) {
            mComentsTextArea.setText(Results.getActiveResult().getComments());
            colorScaleChanged();
        }
        mAnalysisComboBox.setModel(getAnalysisComboBoxModel());
        updateColorScalePanel();
        updateAnalysisParams();
        Results.setChanged(false);
        mMainTabbedPanel.setSelectedIndex(1);
    }

    private void updateModelName() throws CommLayerException {

        CommLayer.getModelName(Results);
        SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
        sp_model.fireTableDataChanged();
    }

    private DefaultComboBoxModel getAnalysisComboBoxModel() {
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
        jResultTreeTableModel = new ResultTreeTableModel(getCurrentResult(),
                0, // sort
                0, // descend
                getCurrentFilterSettings(),
                CommLayer);
        jResultTreeTableModel.addTreeTableModelListener(this);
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
        jResultTreeTable.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
        jResultTreeTable.getTree().setRootVisible(false);
        jResultTreeTable.getTree().setShowsRootHandles(true);
        jResultTreeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jResultTreeTable.addMouseListener(new PopupListener());
        jResultTreeTable.getSelectionModel().addListSelectionListener(this);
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
        jAreaPropertyTableModel.setNoteEditor(mNoteTextArea);
        mPropertyTable.getColumnModel().getColumn(1).setCellRenderer(new AreaPropertyTableRenderer());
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
        return ((Results != null) && !Results.getOwner().equals(""));
    }
}
