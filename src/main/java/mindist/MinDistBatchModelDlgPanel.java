package mindist;

import batchfile.BatchFileAnalysis;
import batchfile.BatchFileModel;
import batchfile.BatchFileModelRef;

import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;

import mainform.AssemblyForm;
import mainform.BatchFileConversions;
import mainform.BatchFileEditorForm;
import mainform.CommLayerException;
import mainform.CommLayerInterface;
import mainform.ModelInfo;
import mainform.RestrictForm;
import mainform.RestrictInfo;
import mainform.Settings;
import mainform.Translator;

import module.IBatchModelDlgPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Batch Model Dialog Panel for Minimal Distance Module
 * 
 */
public class MinDistBatchModelDlgPanel extends javax.swing.JPanel implements IBatchModelDlgPanel {

    /**
     * Communication Layer reference
     */
    private CommLayerInterface CommLayer;
    /**
     * CurrentAnalysis reference used in assembly editor dialog
     */
    private BatchFileAnalysis CurrentAnalysis;
    /**
     * Current model reference
     */
    private BatchFileModel CurrentModel;
    /**
     * Reference to loaded models <AnalysisName-ModelName,ModelInfo> used in
     * assembly editor dialog
     */
    private Hashtable LoadedModelsInfos;
    /**
     * Analysis Name of all loaded models
     */
    private String AnalysisName;
    /**
     * Clearance mode on/off
     */
    private boolean ClearanceOn;
    /**
     * value assign to the model
     */
    private BatchFileModel m_bfm;
    /**
     * defines the owner form of this dialog panel
     */
    private BatchFileEditorForm Owner;

    private static Logger logger = LogManager.getLogger(MinDistBatchModelDlgPanel.class);

    /**
     * Constructor
     * 
     * @param comm_layer
     *            Communication layer reference
     * @param clearance
     *            true if the clearance mode is available in the assembly dialog
     * @param owner
     *            Owner dialog of this dialog
     */
    public MinDistBatchModelDlgPanel(CommLayerInterface comm_layer, boolean clearance, BatchFileEditorForm owner) {
        initComponents();
        CommLayer = comm_layer;
        ClearanceOn = clearance;
        Owner = owner;
    }

    /**
     * Initialization form
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        ModelNameEdit = new javax.swing.JTextField();
        OpenButton = new javax.swing.JButton();
        GeometryComboBox = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        AssemblyOptionsButton = new javax.swing.JButton();
        RestrictionButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        setBorder(javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorModelParametersGroup")),
                javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        jPanel1.setLayout(new java.awt.BorderLayout(4, 0));

        jPanel3.setLayout(new java.awt.GridLayout(2, 1, 0, 4));

        jLabel1.setText(Translator.translate("BatchFileEditorModelLabel"));
        jPanel3.add(jLabel1);

        jLabel2.setText(Translator.translate("BatchFileEditorGeometryLabel"));
        jPanel3.add(jLabel2);

        jPanel1.add(jPanel3, java.awt.BorderLayout.WEST);

        jPanel4.setLayout(new java.awt.GridLayout(2, 1, 0, 4));

        jPanel5.setLayout(new java.awt.BorderLayout(4, 0));

        // The field only shows the file path from the parameters; the user cannot type a path
        // here.
        ModelNameEdit.setEditable(false);
        jPanel5.add(ModelNameEdit, java.awt.BorderLayout.CENTER);

        OpenButton.setText(Translator.translate("BatchFileEditorLoadLabel"));
        OpenButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpenButtonActionPerformed(evt);
            }
        });

        jPanel5.add(OpenButton, java.awt.BorderLayout.EAST);

        jPanel4.add(jPanel5);

        // The position of each entry is the geometry value stored in the model parameters
        // (Autodetect 0, SolidModel 1, SurfaceModel 2, SurfaceBothDir 3). Reordering or inserting
        // entries changes the meaning of stored values.
        GeometryComboBox
                .setModel(new javax.swing.DefaultComboBoxModel<>(new String[] {
                        Translator.translate("Autodetect"), Translator.translate("SolidModel"),
                        Translator.translate("SurfaceModel"), Translator.translate("SurfaceBothDir") }));
        GeometryComboBox.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GeometryComboBoxActionPerformed(evt);
            }
        });

        jPanel4.add(GeometryComboBox);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        AssemblyOptionsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/asm.png"))); // NOI18N
        AssemblyOptionsButton.setText(Translator.translate("BatchFileEditorAssemblyOptionsLabel"));
        AssemblyOptionsButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AssemblyOptionsButtonActionPerformed(evt);
            }
        });

        jPanel2.add(AssemblyOptionsButton);

        RestrictionButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/restrict.png"))); // NOI18N
        RestrictionButton.setText(Translator.translate("BatchFileEditorSpaceRestrictionLabel"));
        RestrictionButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RestrictionButtonActionPerformed(evt);
            }
        });

        jPanel2.add(RestrictionButton);

        add(jPanel2, java.awt.BorderLayout.SOUTH);

    }// GEN-END:initComponents

    /**
     * Open the model and update Dialog panel
     * 
     * @param evt
     *            Event type
     */
    private void OpenButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_OpenButtonActionPerformed
        // Reads from m_bfm, which is set by assignValues. The assembly and restriction handlers
        // use CurrentModel instead, so both setters must run before the buttons are used.
        String modelName = m_bfm.getParameters().getSolidFilePath();
        // The model type passed to the communication layer is 1 for an assembly and 0 otherwise.
        int modelType = m_bfm.getParameters().isAssembly() ? 1 : 0;
        String[] result;
        try {
            result = CommLayer.openModel(modelName, modelType, 1);
            // The model counts as opened only when the reply has at least two entries and the
            // second is non-null. Otherwise nothing is enabled and the owner is not told.
            if (result.length >= 2 && result[1] != null) {
                // After a successful open, the Open button is disabled and the other controls
                // follow the loaded and assembly rules.
                updateControlsAccessibility(true, m_bfm.getParameters().isAssembly());
                // The owner is told about the model by its solid name, not by its file path.
                Owner.addLoadedModel(m_bfm.getParameters().getSolidName());
            } else {
                logger.debug("model has not been opened: " + result[0]);
            }
        } catch (CommLayerException e) {
            logger.error("open model exception", e);
        }

    }// GEN-LAST:event_OpenButtonActionPerformed

    /**
     * Action form index change event from GeometryComboBox
     * 
     * @param evt
     *            Event type
     */
    private void GeometryComboBoxActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_GeometryComboBoxActionPerformed
        ((CMinDistBatchModelParams) m_bfm.getParameters()).setGeometry(GeometryComboBox.getSelectedIndex());
    }// GEN-LAST:event_GeometryComboBoxActionPerformed

    /**
     * Action form for Space Restriction button click event
     * 
     * @param evt
     *            Event type
     */
    private void RestrictionButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_RestrictionButtonActionPerformed
        RestrictForm dialog = new RestrictForm(Owner, true);
        dialog.setLocation(Settings.getHandle().getWindowSettings().getRestrictWindowLocation());
        RestrictInfo rinfo = BatchFileConversions.buildRestrictInfo(CurrentModel);
        dialog.setInfo(rinfo);
        dialog.setCommLayer(CommLayer);
        dialog.setModal(true);
        // While the modal dialog is open, the owner form is moved well off screen. On a 1920x1080
        // screen it moves to (2920, 2080). The finally block puts it back at its old position even
        // if showing the dialog throws.
        Point old_pos = Owner.getLocation();
        Owner.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000, Toolkit.getDefaultToolkit()
                .getScreenSize().height + 1000);
        try {
            dialog.setVisible(true);
        } finally {
            Owner.setLocation(old_pos);
        }
        // The dialog position is saved whether or not the dialog was accepted.
        Settings.getHandle().getWindowSettings().setRestrictWindowLocation(dialog.getLocation());
        // Only modal result 0 copies the dialog data back into CurrentModel. Any other result
        // leaves the model unchanged.
        if (dialog.getModalResult() == 0) {
            BatchFileConversions.parseRestrictInfo(dialog.getInfo(), CurrentModel);
        }
    }// GEN-LAST:event_RestrictionButtonActionPerformed

    /**
     * Action form for Assembly button click event
     * 
     * @param evt
     *            Event type
     */
    private void AssemblyOptionsButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_AssemblyOptionsButtonActionPerformed
        AssemblyForm dialog = new AssemblyForm(Owner, true);
        dialog.setLocation(Settings.getHandle().getWindowSettings().getAssemblyWindowLocation());
        dialog.setCommLayer(CommLayer);
        // Looks up the tree under "AnalysisName-SolidName". If no entry exists, the dialog
        // receives null.
        ModelInfo mi = (ModelInfo) LoadedModelsInfos.get(AnalysisName + "-"
                + CurrentModel.getParameters().getSolidName());
        dialog.setModelInfo(mi);

        CMinDistAnalysisParams params = (CMinDistAnalysisParams) CurrentAnalysis.getParameters();
        CMinDistBatchModelParams model_params = (CMinDistBatchModelParams) CurrentModel.getParameters();
        dialog.setClearanceMode(model_params.getClearanceMode());
        dialog.setClearanceModeOn(ClearanceOn);
        dialog.setWholeAssembly(model_params.getWholeAssembly());
        dialog.setMasterModelAsmPath(model_params.getMasterModelPath());
        dialog.setModal(true);
        // The owner form is moved off screen and restored exactly as in the space restriction
        // handler, so the owner always returns to its old position.
        Point old_pos = Owner.getLocation();
        Owner.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000, Toolkit.getDefaultToolkit()
                .getScreenSize().height + 1000);
        try {
            dialog.setVisible(true);
        } finally {
            Owner.setLocation(old_pos);
        }
        // The position is saved even when the dialog is cancelled. The model below is changed only
        // for modal result 0.
        Settings.getHandle().getWindowSettings().setAssemblyWindowLocation(dialog.getLocation());
        if (dialog.getModalResult() == 0) {
            // The key uses the same "AnalysisName-SolidName" format as the lookup above, so the
            // next opening of the dialog sees the edited tree.
            LoadedModelsInfos.put(AnalysisName + "-" + CurrentModel.getParameters().getSolidName(), dialog.getInfo());
            // Previous submodels are removed before the tree is walked again. Without this, every
            // accepted dialog would append the same references again.
            CurrentModel.clearSubmodels();
            updateSelectedModels(dialog.getInfo(), CurrentModel, dialog.getWholeAssembly());
            model_params.setClearanceMode(dialog.getClearanceMode());
            model_params.setMasterModelPath(dialog.getMasterModelAsmPath());
            model_params.setWholeAssembly(dialog.getWholeAssembly());
        }
    }// GEN-LAST:event_AssemblyOptionsButtonActionPerformed

    /**
     * Disable controls in the dialog panel
     */
    @Override
    public void disableControls() {
        OpenButton.setEnabled(false);
        GeometryComboBox.setEnabled(false);
        AssemblyOptionsButton.setEnabled(false);
        RestrictionButton.setEnabled(false);
    }

    /**
     * Enable controls in the dialog panel, if the are disabled
     */
    @Override
    public void enableControls() {
        logger.debug("enableControls ---");
        OpenButton.setEnabled(true);
        GeometryComboBox.setEnabled(true);
        AssemblyOptionsButton.setEnabled(true);
        RestrictionButton.setEnabled(true);
    }

    /**
     * Assign specific data to the dialog panel
     */
    @Override
    public void assignValues(BatchFileModel bfm) {
        // m_bfm becomes the target of both the Open button and the geometry combo box.
        m_bfm = bfm;
        CMinDistBatchModelParams params = (CMinDistBatchModelParams) bfm.getParameters();
        ModelNameEdit.setText(params.getSolidFilePath());
        // setSelectedIndex fires the combo box action listener, which writes the index back into
        // m_bfm. That is why m_bfm must be assigned first. The stored geometry must be -1 (no
        // selection) or 0..3; any other value makes the combo box throw.
        GeometryComboBox.setSelectedIndex(params.getGeometry());
    }

    /**
     * This method is used to update controls accessibility. If the model is
     * opened, some buttons are enabled. If model is assembly, AssemblyOptions
     * button is enabled.
     * 
     * @param model_loaded
     *            true - model has been loaded
     * @param is_assembly
     *            true - model is assembly
     */
    @Override
    public void updateControlsAccessibility(boolean model_loaded, boolean is_assembly) {
        logger.debug("updateControlsAccessibility " + model_loaded + " " + is_assembly);
        // Geometry and restriction controls work only on a loaded model. Open is enabled only
        // while nothing is loaded, so a model cannot be opened twice.
        GeometryComboBox.setEnabled(model_loaded);
        RestrictionButton.setEnabled(model_loaded);
        // Assembly options need both a loaded model and an assembly.
        AssemblyOptionsButton.setEnabled(model_loaded && is_assembly);
        OpenButton.setEnabled(!model_loaded);
    }

    /**
     * 
     * @param bfa
     *            Batch File Analysis
     * @param bfm
     *            Batch File Model
     */
    @Override
    public void setSelectedAnalysisAndModel(BatchFileAnalysis bfa, BatchFileModel bfm) {
        // CurrentModel and CurrentAnalysis are read by the assembly and restriction handlers and
        // must be set before those buttons are pressed.
        CurrentAnalysis = bfa;
        CurrentModel = bfm;
    }

    /**
     * Set loaded models
     * 
     * @param loaded_models
     *            Hastable of loaded models
     * @param analysisName
     *            Analysis name of all loaded models
     */
    @Override
    public void setLoadedModels(Hashtable loaded_models, String analysisName) {
        // The table is kept by reference, so entries written by the assembly handler are visible
        // to the code that passed it in.
        AnalysisName = analysisName;
        LoadedModelsInfos = loaded_models;
    }

    /**
     * Creates BatchFileModelRef from the ModelInfo
     * 
     * @param mi
     *            model info where submodel is located
     * @param module_name
     *            owner module
     * @return new model reference
     */
    private BatchFileModelRef createModelRef(ModelInfo mi, String module_name) {
        // A null info yields a null reference rather than an exception.
        if (mi == null) {
            return null;
        }
        BatchFileModelRef result = new BatchFileModelRef(module_name);
        result.setName(mi.getModelName());
        CMinDistBatchModelParams params = (CMinDistBatchModelParams) result.getParameters();
        params.setGeometry(mi.getGeometry());
        // The component path of the new reference is filled from the assembly path string of the
        // info.
        BatchFileConversions.parseComponentPath(mi.getAsmPath(), result.getPath());
        return result;
    }

    /**
     * Update submodel according selections from model tree
     * 
     * @param mi
     *            ModelInfo where search for submodels
     * @param model
     *            Current Model were submodel is
     * @param whole_asm
     *            true submodels are models which represent the whole assembly
     *            when clearance is on
     */
    private void updateSelectedModels(ModelInfo mi, BatchFileModel model, boolean whole_asm) {
        // Depth-first walk that adds a reference for each selected node, or for every node when
        // whole_asm is true. The root passed in is never added itself. Children are visited even
        // under an unselected node: for root -> A (unselected) -> B (selected), only B is added.
        for (int i = 0; i < mi.getSubModelsCount(); i++) {
            ModelInfo subModel = mi.getSubModel(i);
            if (subModel.isSelected() || whole_asm) {
                BatchFileModelRef mr = createModelRef(subModel, model.getModuleName());
                model.addSubmodel(mr);
            }
            updateSelectedModels(subModel, model, whole_asm);
        }
    }

    /**
     * Find out if all fields of the BatchModelDialogPanel are filled.
     * 
     * @return true if all neccessary fields are filled.
     */
    @Override
    public boolean isCompletellyFilled() {
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton AssemblyOptionsButton;
    private javax.swing.JComboBox GeometryComboBox;
    private javax.swing.JTextField ModelNameEdit;
    private javax.swing.JButton OpenButton;
    private javax.swing.JButton RestrictionButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    // End of variables declaration//GEN-END:variables

}
