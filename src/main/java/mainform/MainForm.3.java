package mainform;
import colorscale.ColorScaleList;
import colorscale.ColorScalePanel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import module.CSerializer;
import module.IAnalysisParameters;
import module.IPartialParamsDlgPanel;
import module.IUpdateParamsChecker;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainForm
    extends JFrame implements ListSelectionListener, AnalysisPerformer,
        MFTreeTableModelListener {

    private static Logger logger = LogManager.getLogger(MainForm.class);
    private static File CurrentDirectory = null;
// model results
    private ModelResults Results = null;
    private CommLayerInterface CommLayer = null;

    private ColorScaleList ColorScales = null;
    private boolean AskWhenExiting = true;
    private boolean AnalysisRunning = false;
    private boolean StoppingAnalysis = false;
    private AnalysisThread ProgressThread;
    private boolean UpdatingAnalysis = false;
    private JPanel UpdateParamsPanel;

// GUI objects
    private ResultTreeTableModel jResultTreeTableModel;
    private JExtendedTreeTable jResultTreeTable;
    private ColorScalePanel jColorScalePanel;


    public JButton mFilterOptionsButton;
    public JPopupMenu mFilterOptionsMenu;
    public JButton mRunButton;
    public JCheckBoxMenuItem pmDistanceResultMaskItem;

    private void mAddToGroupMenuActionPerformed(ActionEvent evt) {
    }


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
        boolean original = pmDistanceResultMaskItem.isSelected();
        ResultMaskDistForm dlg = new ResultMaskDistForm(this, true);
        dlg.setLocation(Settings.getHandle().getWindowSettings().
                        getDistanceResultMaskWindowLocation());
        dlg.setVisible(true);

        if (dlg.isResult()) {
            pmDistanceResultMaskItem.setSelected(dlg.isMaskEnabled());

            AppSettings as = Settings.getHandle().getAppSettings();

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
        if (ModuleFactory.getHandle().isLiteVersion()) {
            return;
        }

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
        if (CurrentDirectory != null) {
            chooser.setCurrentDirectory(CurrentDirectory);
        }

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            CurrentDirectory = chooser.getCurrentDirectory();

            String path = chooser.getSelectedFile().getPath();
            String file = path.substring(path.lastIndexOf(System.getProperty(
                "file.separator")) + 1);
            if (file.indexOf(".") == -1) {
                path += ".crf";
            }

            try {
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
			logger.error(t);
		}
    }

    private void mAnalysisExportFileItemActionPerformed(ActionEvent evt) {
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
        jResultTreeTableModel.setUnSelectedAreasVisibility(false);
    }

    private void mSelectResultButtonActionPerformed(ActionEvent evt) {
        try {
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
        jResultTreeTableModel.setAllAreasVisibility(true, false);
    }

    private void mShowAllNamesItemActionPerformed(ActionEvent evt) {
        jResultTreeTableModel.setAllAreasVisibility(true, true);
    }

    private void ColorScaleSelectBtnActionPerformed(ActionEvent evt) {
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
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000,
                    Toolkit.getDefaultToolkit().getScreenSize().height + 1000);

        try {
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

            if (dialog.closeWhenFinished()) {
                // close main window immediately
                AskWhenExiting = false;
                cleanUp();
                System.exit(0);
            }
            else {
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
        String path = "help/" + Settings.getHandle().getAppSettings().getLocale().
            toString() + "/";
        logger.debug("help path = " + path);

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
        Object[] nodes = jResultTreeTable.getSelectedObjects();
        ResultData res = Results.getActiveResult();
        if (nodes == null) {
            return;
        }
        ArrayList<CommonResult> removed = new ArrayList<CommonResult>();

        CommonGroup group = null;
        jResultTreeTableModel.saveExpandedState();
        for (int i = 0; i < nodes.length; i++) {
            ResultTreeNode node = (ResultTreeNode) nodes[i];
            if (node.isAreaNode()) {
                if (node.getArea().getParent() != null) {
                    if (group == null || node.getArea().getParent() == group) {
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
        CommonGroup[] groups = getSelectedGroups();
        if (groups.length > 0) {
            String msg = Translator.translate("ConfirmUngroupMessage",
                                              new String[] {
                                              Integer.toString(groups.length)});
            int res = JOptionPane.showConfirmDialog(this, msg,
                Translator.translate("WarningDialogTitle"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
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
        CreateGroupForm dialog = new CreateGroupForm(this, true);
        dialog.setLocation(Settings.getHandle().getWindowSettings().
                           getCreateGroupWindowLocation());
        dialog.setVisible(true);


        if (dialog.okPressed()) {
            jResultTreeTableModel.saveExpandedState();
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
        if (!AnalysisRunning) {
            boolean use_suggested = false;
            boolean can_update = false;
            int version = 0;
            try {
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
            if (params == null) {
                return;
            }

            try {
                StoppingAnalysis = false;
                UpdatingAnalysis = can_update;
                CommLayer.recomputeAnalysis(can_update,
                                            CSerializer.serializeParams(params));
                mRunButton.setText(Translator.translate("StopAnalysisButton"));
                mRunButton.setIcon(new ImageIcon(getClass().getResource(
                    "/images/buttons/stop.png")));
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
            StoppingAnalysis = true;
            stopAnalysis();
        } // analysis running
    }

    private void pmOkAreasItemActionPerformed(ActionEvent evt) {
		try {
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
}
