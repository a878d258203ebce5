package mainform;
import colorscale.ColorScalePanel;
import colorscale.CommonColorScale;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import module.IAnalysisParameters;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainForm extends JFrame implements ListSelectionListener, AnalysisPerformer, MFTreeTableModelListener {

    static private Logger logger = LogManager.getLogger(MainForm.class);

    private ModelResults Results = null;                    /** Contains all ResultData objects and info which model they are for. */
    private CommLayerInterface CommLayer = null;            /** Server communication layer. */
    private boolean AskWhenExiting = true;                  /** Do model save check when exiting. */
    private Map MenuItemToGroupMap = null;                  /** Maps add to group menu items to groups */
    private boolean DirtyFlag = false;                      /** Enable Save button. */
    private boolean ModuleLicenseOK = false;                /** License for current module is OK*/
    private ResultTreeTableModel jResultTreeTableModel;
    private JExtendedTreeTable jResultTreeTable;
    private AreaPropertyTableModel jAreaPropertyTableModel;
    private ColorScalePanel jColorScalePanel;
    public JButton ColorScaleSelectBtn;
    public JMenu mAddToGroupMenu;
    public JMenuItem mAnalysisExportFileItem;
    public JMenuItem mAnalysisExportProEItem;
    public JMenuItem mAnalysisImportFileItem;
    public JMenuItem mAnalysisReportHTMLItem;
    public JMenuItem mAnalysisReportPDFItem;
    public JMenuItem mAnalysisReportRTFItem;
    public JMenuItem mAnalysisVerifyItem;
    public JMenuItem mBatchModeEditorItem;
    public JMenuItem mBatchModeItem;
    public JPanel mButtonPanel;
    public JPanel mColorScalePanelHolder;
    public JMenuItem mDeleteAllItem;
    public JMenuItem mDeleteAnalysisItem;
    public JMenuItem mDeleteGroupItem;
    public JMenu mDisplayMenu;
    public JMenuItem mFocusAreaItem;
    public JMenu mGroupMenu;
    public JMenuItem mHideAreaItem;
    public JMenuItem mHideNameItem;
    public JMenuItem mHideOthersItem;
    public JMenuItem mNewAnalysisItem;
    public JButton mNewButton;
    public JMenuItem mOpenAnalysisItem;
    public JPanel mParametersPanel;
    public JMenuItem mRelatedFeaturesItem;
    public JMenuItem mRelatedSurfacesItem;
    public JMenuItem mRemoveFromGroupItem;
    public JMenuItem mRenameAnalysisItem;
    public JMenu mResultsMenu;
    public JMenuItem mResultsRefineItem;
    public JMenuItem mResultsVerifyItem;
    public JButton mSaveButton;
    public JMenuItem mSaveModelItem;
    public JButton mSelectResultButton;
    public JButton mSelectSurfaceButton;
    public JMenuItem mShowAreaItem;
    public JMenuItem mShowFocusItem;
    public JMenuItem mShowNameItem;
    public JMenu mStatusMenu;
    public JTable mSummaryPropertyTable;
    public JMenu mViewMenu;
    public JMenu pmAddToGroupMenu;
    public JMenuItem pmFocusItem;
    public JMenuItem pmHideItem;
    public JMenuItem pmHideNameItem;
    public JMenuItem pmHideOthersItem;
    public JMenuItem pmShowFocusItem;
    public JMenuItem pmShowItem;
    public JMenuItem pmShowNameItem;
 
  /**
   * Sets all controls accessibilities.
   * It is a metter of present analysis and selection if controls are enabled/disabled or visible/invisible.
   * Restriction based of customer licensing is handled too.
   */
    public void setupControlsAcessibility() {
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
        jColorScalePanel = new ColorScalePanel();
        jColorScalePanel.setColorScale(null);
        jColorScalePanel.setMinValue(0.0);
        jColorScalePanel.setMaxValue(1.0);
        jColorScalePanel.setReverse(false);
        mColorScalePanelHolder.add(jColorScalePanel);
        updateColorScalePanel();
    }

    private void updateColorScalePanel() {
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
            Thread.currentThread().sleep(1000);
        } catch (InterruptedException ie) {
            logger.error(ie.getMessage());
        }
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
        logger.debug("enableSave(" + enable + ")");
        DirtyFlag = enable;
        if (!enable) {
            clearOriginalVisibility();
        }
	enableSave();
    }
    
    public void enableSave() {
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
            int answer = JOptionPane.showConfirmDialog(this, Translator.translate("AskSaveOnlyResultsVisibilityChanges"), Translator.translate("SaveModelQuestion"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (answer == JOptionPane.NO_OPTION) {
                return;
            }
        }
        try {
            CommLayer.saveModel(Results.getOwner(), Results.getOwnerType());
        } catch (CommLayerException t) {
            logger.error(t);
            Utilities.reportError(t);
            return;
        }
        enableSave(false);
        logger.debug("save disabled in mSaveButtonActionPerformed");
    }


}
