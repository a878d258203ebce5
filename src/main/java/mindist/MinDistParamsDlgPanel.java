/*
 * Builds a Swing panel that collects minimum-distance analysis parameters: a results name, a
 * geometry type, mesh size, lower and upper limits and a grouping flag, plus assembly options and
 * a space restriction edited in modal dialogs. The constructor creates the controls and then fills
 * them from the current model and the application defaults. The two dialog handlers update shared
 * state (CurrentModel, WholeAssembly, ClearanceMode, MasterModelAsmPath, Restriction).
 * extractParameters reads that state when it builds a CMinDistAnalysisParams. Profiles save and
 * restore the limits, the geometry and the name.
 */
package mindist;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;

import mainform.AppSettings;
import mainform.CommLayerInterface;
import mainform.ModelInfo;
import mainform.RestrictForm;
import mainform.RestrictInfo;
import mainform.Settings;
import mainform.Translator;

import module.AnalysisPanel;
import module.IAnalysisParameters;
import module.IFullParamsDlgPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import profiles.AnalysisProfile;

/**
 * Implementation of MinDist analysis parameters panel
 */
public class MinDistParamsDlgPanel extends AnalysisPanel implements IFullParamsDlgPanel {

    // members
    //********
    private ModelInfo CurrentModel;
    /**
     * Starts as an empty RestrictInfo and is replaced only when the space restriction dialog
     * closes with modal result 0.
     */
    private RestrictInfo Restriction;
    private CommLayerInterface CommLayer;
    private static Logger logger = LogManager.getLogger(MinDistParamsDlgPanel.class);
    /**
     * When true, every part in the assembly tree is added to the parameters whether or not it is
     * selected; only the assembly options dialog changes it.
     */
    private boolean WholeAssembly = true;
    /**
     * True exactly when the constructor received a non-null clearance caption; it is passed to the
     * parameters constructor and to the assembly dialog.
     */
    private boolean ClearanceOn;
    private String ClearanceCaption;
    /**
     * Stays 0 until the assembly options dialog is confirmed, then holds the dialog's clearance
     * mode.
     */
    private int ClearanceMode = 0;
    /**
     * Null until the assembly dialog sets it; extractParameters copies it into the parameters only
     * when it is non-null.
     */
    private String MasterModelAsmPath = null;
    /**
     * Parent of both modal dialogs; the handlers move it off screen while a dialog is open.
     */
    private javax.swing.JDialog Owner;
    /**
     * Master switch read by updateControlsAccesibility; setEnabled is the intended way to change
     * it.
     */
    boolean Enabled;

    // methods
    //********
    public MinDistParamsDlgPanel(ModelInfo current, CommLayerInterface comm_layer, String clearance, javax.swing.JDialog owner) {
        // CurrentModel must be assigned before initComponents, because createGeometryModel reads
        // its solid and quilt percentages.
        super();
        CurrentModel = current;
        CommLayer = comm_layer;
        Owner = owner;
        Restriction = new RestrictInfo();
        ClearanceOn = clearance != null;
        ClearanceCaption = clearance == null ? "" : clearance;
        Enabled = true;
        // The controls exist only after this call, so every setText below must follow it; the
        // values set below replace the designer defaults ("3.0", "0.0", "Analysis1").
        initComponents();
        // fill mesh size
        MeshSizeEdit.setText(CMinDistSolidRelatedParams.getSuggestedMeshSizeString(CurrentModel));
        // fill interval
        AppSettings appSettings = Settings.getHandle().getAppSettings();
        // Concatenating with "" yields Double.toString form, so a default lower limit of 0 appears
        // as "0.0".
        LowerLimitEdit.setText("" + appSettings.getDefaultLowerLimit());
        UpperLimitEdit.setText("" + appSettings.getDefaultUpperLimit());
        // analysis name
        NameEdit.setText(appSettings.getDefaultAnalysisName());
        // update controls
        updateControlsAccesibility();
    } // constructor

    /**
     * Reapplies the Enabled flag to every group panel, label, field and button, so disabling the
     * panel greys out all of its inputs.
     */
    protected void updateControlsAccesibility() {
        GeneralPanel.setEnabled(Enabled);
        NameLabel.setEnabled(Enabled);
        NameEdit.setEnabled(Enabled);
        GeometryLabel.setEnabled(Enabled);
        GeometryComboBox.setEnabled(Enabled);
        AnalysisPanel.setEnabled(Enabled);
        MeshSizeLabel.setEnabled(Enabled);
        MeshSizeEdit.setEnabled(Enabled);
        SuggestButton.setEnabled(Enabled);
        LowerLimitLabel.setEnabled(Enabled);
        LowerLimitEdit.setEnabled(Enabled);
        UpperLimitLabel.setEnabled(Enabled);
        UpperLimitEdit.setEnabled(Enabled);
        GroupingCheckBox.setEnabled(Enabled);
        AdvancedPanel.setEnabled(Enabled);
        // assembly options only for assemblies
        AsmOptionsButton.setEnabled(Enabled && CurrentModel.getModelType() == ModelInfo.MT_ASSEMBLY);
        SpaceRestrictButton.setEnabled(Enabled);
    }

    // extract parameters and return object
    @Override
    public IAnalysisParameters extractParameters() {
        // check completely filled
        if (!isCompletellyFilled())
            return null;

        // initialization
        CMinDistAnalysisParams params = new CMinDistAnalysisParams(ClearanceOn);

        // general parameters
        params.setResultsName(NameEdit.getText());

        // analysis parameters
        params.setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
        // The three parse calls run only after isCompletellyFilled has accepted all three fields
        // with isDecimalValid.
        params.setLowerLimit(Double.parseDouble(LowerLimitEdit.getText()));
        params.setUpperLimit(Double.parseDouble(UpperLimitEdit.getText()));
        params.setGrouping(GroupingCheckBox.isSelected());
        logger.debug("extracting clearance mode as " + ClearanceMode);
        params.setClearanceMode(ClearanceMode);
        // If the assembly dialog was never confirmed, no master model path is set on the
        // parameters.
        if (MasterModelAsmPath != null)
            params.setMasterModelPath(MasterModelAsmPath);
        
        // solid related parameters
        extractSolidRelatedParameters(params);

        return params;
    }

    // extract solid related parameters - composite assembly
    private void extractSolidRelatedParameters(ModelInfo modelInfo, CMinDistAnalysisParams params) {
        // Walks the model tree recursively. Each part adds one entry, with its own geometry and
        // suggested mesh size taken from its ModelInfo rather than from the text fields, when it
        // is selected or WholeAssembly is true. A node of any other type recurses into its
        // submodels.
        if (modelInfo.getModelType() == ModelInfo.MT_PART) {
            // add params if selected or if the whole assembly is analysed
            if ((modelInfo.isSelected()) || (WholeAssembly)) {
                // setup data
                CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
                srp.getSolid().setSolid(modelInfo.getModelName(), modelInfo.getAsmPath());
                srp.setGeometry(modelInfo.getGeometry());
                srp.setMeshSize(modelInfo.getSuggestedMeshSize());
                // add instance
                params.addMinDistSolidRelatedParams(srp);
            }
        } else {
            // A null submodel array adds nothing. Submodels are visited from last to first, so
            // three selected parts A, B, C are added in the order C, B, A.
            ModelInfo[] submodels = modelInfo.getSubModels();
            if (submodels != null)
                for (int i = submodels.length - 1; i >= 0; i--)
                    extractSolidRelatedParameters(submodels[i], params);
        }

    }

    // extract solid related parameters - current model
    private void extractSolidRelatedParameters(CMinDistAnalysisParams params) {
        // A single part gets exactly one entry. Its path is the string "null", its geometry is the
        // combo index and its mesh size comes from params, so extractParameters must set the mesh
        // size before calling this. Any other model type goes through the recursive overload.
        if (CurrentModel.getModelType() == ModelInfo.MT_PART) {
            // setup data
            CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
            srp.getSolid().setSolid(CurrentModel.getModelName(), "null");
            srp.setGeometry(GeometryComboBox.getSelectedIndex());
            srp.setMeshSize(params.getMeshSize());
            // add instance
            params.addMinDistSolidRelatedParams(srp);
        } else
            extractSolidRelatedParameters(CurrentModel, params);
    }

    // create geometry combobox model
    private DefaultComboBoxModel createGeometryModel() {
        // Builds four entries whose positions match the geometry codes used by getGeometryName and
        // setModelInfoGeometry. Entries 1 and 2 append the model's solid and quilt percentages in
        // parentheses; these texts are built once and are not refreshed later.
        String[] names = new String[4];
        names[0] = Translator.geometryToString(0);
        names[1] = Translator.geometryToString(1) + " (" + CurrentModel.getPercentSolid() + "%)";
        names[2] = Translator.geometryToString(2) + " (" + CurrentModel.getPercentQuilt() + "%)";
        names[3] = Translator.geometryToString(3);
        return new javax.swing.DefaultComboBoxModel(names);
    }

    // get restriction
    @Override
    public RestrictInfo getRestriction() {
        // Returns the object last confirmed in the restriction dialog, or the initial empty one.
        return Restriction;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stores the flag and immediately pushes it to all child controls.
        Enabled = enabled;
        updateControlsAccesibility();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        GeneralPanel = new javax.swing.JPanel();
        NameLabel = new javax.swing.JLabel();
        NameEdit = new javax.swing.JTextField();
        GeometryLabel = new javax.swing.JLabel();
        GeometryComboBox = new javax.swing.JComboBox<>();
        AnalysisPanel = new javax.swing.JPanel();
        ControlsPanel = new javax.swing.JPanel();
        MeshSizeLabel = new javax.swing.JLabel();
        MeshSizePanel = new javax.swing.JPanel();
        MeshSizeEdit = new javax.swing.JTextField();
        SuggestButton = new javax.swing.JButton();
        LowerLimitLabel = new javax.swing.JLabel();
        LowerLimitEdit = new javax.swing.JTextField();
        UpperLimitLabel = new javax.swing.JLabel();
        UpperLimitEdit = new javax.swing.JTextField();
        EmptyLabel = new javax.swing.JLabel();
        GroupingCheckBox = new javax.swing.JCheckBox();
        IntervalPanel = new javax.swing.JPanel();
        AdvancedPanel = new javax.swing.JPanel();
        AsmOptionsPanel = new javax.swing.JPanel();
        AsmOptionsButton = new javax.swing.JButton();
        SpaceRestrictPanel = new javax.swing.JPanel();
        SpaceRestrictButton = new javax.swing.JButton();

        // The panel stacks three groups vertically: general, analysis and advanced.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        GeneralPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorGeneralParametersGroupTitle")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // Two rows of label and control: the name and the geometry.
        GeneralPanel.setLayout(new java.awt.GridLayout(2, 2, 0, 4));

        NameLabel.setText(Translator.translate("AnalysisNameGroup")
        );
        GeneralPanel.add(NameLabel);

        NameEdit.setText("Analysis1");
        NameEdit.setMinimumSize(new java.awt.Dimension(6, 25));
        GeneralPanel.add(NameEdit);

        GeometryLabel.setText(Translator.translate("BatchFileEditorGeometryLabel")
        );
        GeneralPanel.add(GeometryLabel);

        // Selecting an entry fires GeometryComboBoxActionPerformed, which writes the chosen index
        // into the whole model tree.
        GeometryComboBox.setModel(createGeometryModel());
        GeometryComboBox.setMinimumSize(new java.awt.Dimension(53, 25));
        GeometryComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GeometryComboBoxActionPerformed(evt);
            }
        });
        GeneralPanel.add(GeometryComboBox);

        add(GeneralPanel);

        AnalysisPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorAnalysisParametersGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        AnalysisPanel.setMinimumSize(new java.awt.Dimension(190, 100));
        AnalysisPanel.setPreferredSize(new java.awt.Dimension(190, 100));
        AnalysisPanel.setRequestFocusEnabled(false);
        AnalysisPanel.setLayout(new javax.swing.BoxLayout(AnalysisPanel, javax.swing.BoxLayout.Y_AXIS));

        // Four rows: mesh size, lower limit, upper limit, and an empty label beside the grouping
        // checkbox to keep the two-column grid aligned.
        ControlsPanel.setLayout(new java.awt.GridLayout(4, 2, 0, 4));

        MeshSizeLabel.setText(Translator.translate("BatchFileEditorMeshSizeLabel")
        );
        ControlsPanel.add(MeshSizeLabel);

        // The mesh size field fills the centre and the suggest button sits to its right, 4 pixels
        // apart.
        MeshSizePanel.setLayout(new java.awt.BorderLayout(4, 0));

        MeshSizeEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        MeshSizeEdit.setText("3.0");
        MeshSizePanel.add(MeshSizeEdit, java.awt.BorderLayout.CENTER);

        // The icon is loaded from the classpath resource /mindist/suggest.png.
        SuggestButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/mindist/suggest.png"))); // NOI18N
        SuggestButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SuggestButtonActionPerformed(evt);
            }
        });
        MeshSizePanel.add(SuggestButton, java.awt.BorderLayout.EAST);

        ControlsPanel.add(MeshSizePanel);

        LowerLimitLabel.setText(Translator.translate("BatchFileEditorLowerLimitLabel")
        );
        ControlsPanel.add(LowerLimitLabel);

        LowerLimitEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        LowerLimitEdit.setText("0.0");
        ControlsPanel.add(LowerLimitEdit);

        UpperLimitLabel.setText(Translator.translate("BatchFileEditorUpperLimitLabel")
        );
        ControlsPanel.add(UpperLimitLabel);

        UpperLimitEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        UpperLimitEdit.setText("3.0");
        ControlsPanel.add(UpperLimitEdit);
        ControlsPanel.add(EmptyLabel);

        // Grouping starts selected, and its text sits to the left of the box so the box lines up
        // with the fields above it.
        GroupingCheckBox.setSelected(true);
        GroupingCheckBox.setText(Translator.translate("BatchFileEditorGroupingLabel")
        );
        GroupingCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GroupingCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        GroupingCheckBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        GroupingCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ControlsPanel.add(GroupingCheckBox);

        AnalysisPanel.add(ControlsPanel);

        // A spacer of fixed width and zero height placed below the control grid.
        IntervalPanel.setMinimumSize(new java.awt.Dimension(10, 0));
        IntervalPanel.setPreferredSize(new java.awt.Dimension(10, 0));
        IntervalPanel.setLayout(new java.awt.BorderLayout());
        AnalysisPanel.add(IntervalPanel);

        add(AnalysisPanel);

        AdvancedPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("AdvancedOptionsGroup")));
        // One row of two cells, each holding a button inside its own panel.
        AdvancedPanel.setLayout(new java.awt.GridLayout(1, 2));

        AsmOptionsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/asm.png"))); // NOI18N
        AsmOptionsButton.setText(Translator.translate("AdvancedOptionsAssemblyOptionsButton")
        );
        AsmOptionsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AsmOptionsButtonActionPerformed(evt);
            }
        });
        AsmOptionsPanel.add(AsmOptionsButton);

        AdvancedPanel.add(AsmOptionsPanel);

        SpaceRestrictButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/restrict.png"))); // NOI18N
        SpaceRestrictButton.setText(Translator.translate("AdvancedOptionsSpaceRestrictionButton")
        );
        SpaceRestrictButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SpaceRestrictButtonActionPerformed(evt);
            }
        });
        SpaceRestrictPanel.add(SpaceRestrictButton);

        AdvancedPanel.add(SpaceRestrictPanel);

        add(AdvancedPanel);
    }// </editor-fold>//GEN-END:initComponents

    // GUI Events
    private void AsmOptionsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_AsmOptionsButtonActionPerformed
        // Copies the panel state into the assembly dialog and shows it modally. Only modal result
        // 0 copies the results back: the whole-assembly flag, a replacement model, the clearance
        // mode and the master path. Any other result leaves all fields unchanged, and any
        // Throwable is only logged.
        try {
            logger.debug("running assembly options dialog");

            logger.debug("whole assembly before = " + Boolean.toString(WholeAssembly));
            // show modal dialog
            mainform.AssemblyForm dialog = new mainform.AssemblyForm(Owner, true);
            // set params
            dialog.setLocation(Settings.getHandle().getWindowSettings().getAssemblyWindowLocation());
            dialog.setCommLayer(CommLayer);
            dialog.setWholeAssembly(WholeAssembly);
            dialog.setModelInfo(CurrentModel);
            dialog.setClearanceModeOn(ClearanceOn);
            dialog.setClearanceMode(ClearanceMode);
            dialog.setClearanceCaption(ClearanceCaption);
            dialog.setMasterModelAsmPath(MasterModelAsmPath);
            // modal dialog
            dialog.setModal(true);
            // move owner window off screen while the dialog is shown
            Point old_pos = Owner.getLocation();
            // The owner is placed one thousand pixels past the screen's width and height (on a
            // 1920x1080 screen it goes to 2920, 2080). Because setVisible blocks for a modal
            // dialog, the finally block restores the position after the dialog closes, even if
            // showing it throws.
            Owner.setLocation(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width + 1000, java.awt.Toolkit.getDefaultToolkit().getScreenSize().height + 1000);
            try {
                dialog.setVisible(true);
            } finally {
                Owner.setLocation(old_pos);
            }
            // save window pos
            Settings.getHandle().getWindowSettings().setAssemblyWindowLocation(dialog.getLocation());
            // get result
            if (dialog.getModalResult() == 0) {
                logger.debug("ok pressed");
                WholeAssembly = dialog.getWholeAssembly();
                logger.debug("whole assembly after = " + Boolean.toString(WholeAssembly));
                // From here on, extraction, mesh suggestion and geometry changes all work on the
                // model returned by the dialog.
                CurrentModel = dialog.getInfo();
                ClearanceMode = dialog.getClearanceMode();
                logger.debug("clearance mode after = " + Integer.toString(ClearanceMode));
                MasterModelAsmPath = dialog.getMasterModelAsmPath();
            } else
                logger.debug("cancel pressed");

        } catch (Throwable t) {
            logger.error("SpaceRestrictButtonActionPerformed error", t);
        }
    }//GEN-LAST:event_AsmOptionsButtonActionPerformed

    /**
     * Follows the same show-and-restore sequence as the assembly handler. The dialog edits the
     * current Restriction, and only modal result 0 replaces it with the dialog's info.
     */
    private void SpaceRestrictButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_SpaceRestrictButtonActionPerformed
        try {
            RestrictForm dialog = new RestrictForm(Owner, true);
            // set params
            dialog.setLocation(Settings.getHandle().getWindowSettings().getRestrictWindowLocation());
            dialog.setInfo(Restriction);
            dialog.setCommLayer(CommLayer);
            // move owner window off screen while the dialog is shown
            Point old_pos = Owner.getLocation();
            Owner.setLocation(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width + 1000, java.awt.Toolkit.getDefaultToolkit().getScreenSize().height + 1000);
            try {
                // modal dialog
                dialog.setVisible(true);
            } finally {
                Owner.setLocation(old_pos);
            }
            // save window pos
            Settings.getHandle().getWindowSettings().setRestrictWindowLocation(dialog.getLocation());
            // get results
            if (dialog.getModalResult() == 0)
                Restriction = dialog.getInfo();
        } catch (Throwable t) {
            logger.error("SpaceRestrictButtonActionPerformed error", t);
        }
    }//GEN-LAST:event_SpaceRestrictButtonActionPerformed

    private void SuggestButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_SuggestButtonActionPerformed
        try {
            // Overwrites whatever the user typed with the suggestion for the current model.
            MeshSizeEdit.setText(CMinDistSolidRelatedParams.getSuggestedMeshSizeString(CurrentModel));
        } catch (Throwable t) {
            logger.error("SpaceRestrictButtonActionPerformed error", t);
        }
    }//GEN-LAST:event_SuggestButtonActionPerformed

    /**
     * Sets the geometry on this node and then on every descendant, depth first, using the submodel
     * count and index accessors.
     */
    private void setModelInfoGeometry(ModelInfo info, int geometry) {
        info.setGeometry(geometry);
        for (int i = 0; i < info.getSubModelsCount(); i++)
            setModelInfoGeometry(info.getSubModel(i), geometry);
    }

    private void GeometryComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_GeometryComboBoxActionPerformed
        try {
            // The selected index is used directly as the geometry code, matching the order in
            // createGeometryModel.
            setModelInfoGeometry(CurrentModel, GeometryComboBox.getSelectedIndex());
        } catch (Throwable t) {
            logger.error("SpaceRestrictButtonActionPerformed error", t);
        }

    }//GEN-LAST:event_GeometryComboBoxActionPerformed

    /**
     * Maps a combo index to the keyword stored in profiles; any index outside 0 to 3, including -1
     * for no selection, gives null.
     */
    private String getGeometryName(int index) {
        switch (index) {
            case 0:
                return "autodetect";
            case 1:
                return "solid";
            case 2:
                return "surface";
            case 3:
                return "both";
            default:
                return null;
        }
    }

    /**
     * Reverse of the index-to-keyword mapping, ignoring case, so "Surface" gives 2; an unknown
     * keyword gives -1.
     */
    private int getGeometryName(String name) {
        if (name.equalsIgnoreCase("autodetect"))
            return 0;
        if (name.equalsIgnoreCase("solid"))
            return 1;
        if (name.equalsIgnoreCase("surface"))
            return 2;
        if (name.equalsIgnoreCase("both"))
            return 3;
        return -1;
    }

    @Override
    public void assignProfile(AnalysisProfile profile) {
        // get all parameters
        LowerLimitEdit.setText(profile.getParameter("LowerLimit"));
        UpperLimitEdit.setText(profile.getParameter("UpperLimit"));
        // An unknown keyword gives -1, which JComboBox treats as clearing the selection. A valid
        // index fires the combo's action listener, so the profile geometry is also written into
        // the model tree.
        GeometryComboBox.setSelectedIndex(getGeometryName(profile.getParameter("Geometry")));
        // Only the limits, the geometry and an optional name come from a profile; the mesh size
        // and the grouping flag keep their current values.
        String analysis_name = profile.getParameter("analysis_name");
        if (analysis_name != null)
            NameEdit.setText(analysis_name);
    }

    @Override
    public void saveProfile(AnalysisProfile profile) {
        // The limits are saved as raw text without being checked here.
        profile.addPair("LowerLimit", LowerLimitEdit.getText());
        profile.addPair("UpperLimit", UpperLimitEdit.getText());
        // Index 2 is saved as "surface" and read back as index 2 by assignProfile.
        profile.addPair("Geometry", getGeometryName(GeometryComboBox.getSelectedIndex()));
        // The name is trimmed and left out when blank, so assignProfile then keeps whatever name
        // is already in the field.
        String analysis_name = NameEdit.getText().trim();
        if (!analysis_name.isEmpty())
            profile.addPair("analysis_name", analysis_name);
    }

    @Override
    public boolean isCompletellyFilled() {
        // The checks run in field order and stop at the first failure: mesh size, lower limit,
        // upper limit, then the name, which must not contain '='.
        if (!mainform.Utilities.isDecimalValid(this, MeshSizeEdit))
            return false;
        if (!mainform.Utilities.isDecimalValid(this, LowerLimitEdit))
            return false;
        if (!mainform.Utilities.isDecimalValid(this, UpperLimitEdit))
            return false;
        if (!mainform.Utilities.isNotIllegalCharacterIncluded(this, NameEdit, '='))
            return false;
        return true;
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel AdvancedPanel;
    private javax.swing.JPanel AnalysisPanel;
    private javax.swing.JButton AsmOptionsButton;
    private javax.swing.JPanel AsmOptionsPanel;
    private javax.swing.JPanel ControlsPanel;
    private javax.swing.JLabel EmptyLabel;
    private javax.swing.JPanel GeneralPanel;
    private javax.swing.JComboBox GeometryComboBox;
    private javax.swing.JLabel GeometryLabel;
    private javax.swing.JCheckBox GroupingCheckBox;
    private javax.swing.JPanel IntervalPanel;
    private javax.swing.JTextField LowerLimitEdit;
    private javax.swing.JLabel LowerLimitLabel;
    private javax.swing.JTextField MeshSizeEdit;
    private javax.swing.JLabel MeshSizeLabel;
    private javax.swing.JPanel MeshSizePanel;
    private javax.swing.JTextField NameEdit;
    private javax.swing.JLabel NameLabel;
    private javax.swing.JButton SpaceRestrictButton;
    private javax.swing.JPanel SpaceRestrictPanel;
    private javax.swing.JButton SuggestButton;
    private javax.swing.JTextField UpperLimitEdit;
    private javax.swing.JLabel UpperLimitLabel;
    // End of variables declaration//GEN-END:variables

}// class definition
