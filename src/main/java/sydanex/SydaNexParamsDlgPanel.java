/*
 * Builds the parameter form for an analysis that compares the current model either with another
 * part file or, in assembly mode, its first two submodels against each other. The constructor
 * fixes the mode, builds the controls and then fills them from the model and the application
 * settings. The user picks the part to compare and sets a spatial restriction through modal
 * helpers that update shared fields. When asked, the panel validates the edits and turns them into
 * a CSydaNexAnalysisParams with one or two solid entries. It also saves and loads geometry,
 * maximum difference and name to and from analysis profiles.
 */
package sydanex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import mainform.AppSettings;
import mainform.CommLayerException;
import mainform.CommLayerInterface;
import mainform.MainForm;
import mainform.ModelInfo;
import mainform.RestrictForm;
import mainform.RestrictInfo;
import mainform.Settings;
import mainform.Translator;
import mainform.Utilities;

import mindist.CMinDistSolidRelatedParams;

import module.AnalysisPanel;
import module.IAnalysisParameters;
import module.IFullParamsDlgPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import profiles.AnalysisProfile;
import profiles.AnalysisProfileList;

public class SydaNexParamsDlgPanel extends AnalysisPanel implements IFullParamsDlgPanel {

    /**
     * Model under analysis; in assembly mode its submodels 0 and 1 supply the two solids,
     * otherwise its own name is the single solid.
     */
    private ModelInfo CurrentModel;
    /**
     * Starts as an empty RestrictInfo and is replaced only when the restriction dialog closes with
     * modal result 0.
     */
    private RestrictInfo Restriction;
    private CommLayerInterface CommLayer;
    /**
     * Hosting dialog: it is parent of the restriction dialog, is moved off screen while that
     * dialog is open, and its parent is cast to MainForm to reach the profiles.
     */
    private JDialog Owner;
    /**
     * Set through setEnabled and applied to the child controls by updateControlsAccesibility.
     */
    private boolean Enabled;
    /**
     * Computed once in the constructor and never changed; it decides which fields are enabled,
     * validated and copied into the parameters.
     */
    private boolean AssemblyMode;
    /**
     * Static but reassigned by every constructor call, so all instances share whichever logger was
     * fetched last.
     */
    private static Logger logger = null;

    /**
     * CurrentModel must be assigned before initComponents, because createGeometryModel reads its
     * solid and quilt percentages while the combo box is built.
     */
    public SydaNexParamsDlgPanel(ModelInfo current, CommLayerInterface comm_layer, JDialog owner) {
        super();
        logger = LogManager.getLogger(SydaNexParamsDlgPanel.class);

        CurrentModel = current;
        CommLayer = comm_layer;
        Owner = owner;
        Restriction = new RestrictInfo();
        Enabled = true;
        AssemblyMode = (current.getModelType() == ModelInfo.MT_ASSEMBLY);

        initComponents();

        // Replaces the "3.0" placeholder set in initComponents; the two lines after it likewise
        // replace the placeholder maximum difference and "Analysis1" name with the settings
        // defaults.
        MeshSizeEdit.setText(CMinDistSolidRelatedParams.getSuggestedMeshSizeString(CurrentModel));
        AppSettings appSettings = Settings.getHandle().getAppSettings();
        MaxDifferenceEdit.setText("" + appSettings.getDefaultUpperLimit());
        NameEdit.setText(appSettings.getDefaultAnalysisName());

        // Without this call the part-to-compare and assembly-name controls would stay enabled even
        // in assembly mode.
        updateControlsAccesibility();
    }

    /**
     * Lays out three bands in a BorderLayout: name and geometry at the top, the analysis parameter
     * grid in the centre, and the advanced option buttons at the bottom.
     */
    private void initComponents() {

        GeneralPanel = new JPanel();
        NameLabel = new JLabel();
        NameEdit = new JTextField();
        GeometryLabel = new JLabel();
        GeometryComboBox = new JComboBox();
        MiddlePanel = new JPanel();
        AnalysisPanel = new JPanel();
        ControlsPanel = new JPanel();
        PartToCompareLabel = new JLabel();
        PartToComparePanel = new JPanel();
        PartToCompareEdit = new JTextField();
        PartToCompareButton = new JButton();
        AssemblyNameLabel = new JLabel();
        AssemblyNameEdit = new JTextField();
        MeshSizeLabel = new JLabel();
        MeshSizePanel = new JPanel();
        MeshSizeEdit = new JTextField();
        SuggestButton = new JButton();
        MaxDifferenceLabel = new JLabel();
        MaxDifferenceEdit = new JTextField();
        EmptyLabel = new JLabel();
        GroupingCheckBox = new JCheckBox();
        IntervalPanel = new JPanel();
        AdvancedPanel = new JPanel();
        AsmOptionsPanel = new JPanel();
        AsmOptionsButton = new JButton();
        SpaceRestrictPanel = new JPanel();
        SpaceRestrictButton = new JButton();

        setLayout(new BorderLayout());

        GeneralPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorGeneralParametersGroupTitle")), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // Two rows of label and field pairs: analysis name, then geometry type.
        GeneralPanel.setLayout(new GridLayout(2, 2, 0, 4));

        NameLabel.setText(Translator.translate("AnalysisNameGroup"));
        GeneralPanel.add(NameLabel);

        NameEdit.setText("Analysis1");
        NameEdit.setMinimumSize(new Dimension(6, 25));
        GeneralPanel.add(NameEdit);

        GeometryLabel.setText(Translator.translate("BatchFileEditorGeometryLabel"));
        GeneralPanel.add(GeometryLabel);

        // The combo box indexes 0 to 3 must stay in the same order as both getGeometryName
        // mappings, since the selected index is stored and passed on as the geometry code.
        GeometryComboBox.setModel(createGeometryModel());
        GeometryComboBox.setMinimumSize(new Dimension(53, 25));
        GeneralPanel.add(GeometryComboBox);

        add(GeneralPanel, BorderLayout.NORTH);

        MiddlePanel.setLayout(new BorderLayout());

        AnalysisPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorAnalysisParametersGroup")), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        AnalysisPanel.setMinimumSize(new Dimension(190, 150));
        AnalysisPanel.setOpaque(false);
        AnalysisPanel.setPreferredSize(new Dimension(224, 180));
        AnalysisPanel.setLayout(new BoxLayout(AnalysisPanel, BoxLayout.Y_AXIS));

        // Five rows of label and control: part to compare, assembly name, mesh size, maximum
        // difference, and a blank left cell beside the grouping checkbox.
        ControlsPanel.setLayout(new GridLayout(5, 2, 0, 4));

        PartToCompareLabel.setText(Translator.translate("AnalysisWizardPartToCompareLabel"));
        ControlsPanel.add(PartToCompareLabel);

        PartToComparePanel.setPreferredSize(new Dimension(100, 20));
        PartToComparePanel.setLayout(new BoxLayout(PartToComparePanel, BoxLayout.LINE_AXIS));

        // Read-only, so the only way to fill it is the "..." button, which takes the path from the
        // file picker.
        PartToCompareEdit.setEditable(false);
        PartToComparePanel.add(PartToCompareEdit);

        PartToCompareButton.setText("...");
        PartToCompareButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                PartToCompareButtonActionPerformed(evt);
            }
        });
        PartToComparePanel.add(PartToCompareButton);

        ControlsPanel.add(PartToComparePanel);

        AssemblyNameLabel.setText(Translator.translate("AnalysisWizardAssemblyNameLabel"));
        ControlsPanel.add(AssemblyNameLabel);
        ControlsPanel.add(AssemblyNameEdit);

        MeshSizeLabel.setText(Translator.translate("BatchFileEditorMeshSizeLabel"));
        ControlsPanel.add(MeshSizeLabel);

        MeshSizePanel.setLayout(new BorderLayout(4, 0));

        MeshSizeEdit.setHorizontalAlignment(SwingConstants.RIGHT);
        MeshSizeEdit.setText("3.0");
        MeshSizePanel.add(MeshSizeEdit, BorderLayout.CENTER);

        SuggestButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/suggest.png")));
        SuggestButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SuggestButtonActionPerformed(evt);
            }
        });
        MeshSizePanel.add(SuggestButton, BorderLayout.EAST);

        ControlsPanel.add(MeshSizePanel);

        MaxDifferenceLabel.setText(Translator.translate("AnalysisWizardMaxDifferenceLabel"));
        ControlsPanel.add(MaxDifferenceLabel);

        MaxDifferenceEdit.setHorizontalAlignment(SwingConstants.RIGHT);
        MaxDifferenceEdit.setText("3.0");
        ControlsPanel.add(MaxDifferenceEdit);

        // Fills the left grid cell so the grouping checkbox sits in the right-hand column.
        ControlsPanel.add(EmptyLabel);

        GroupingCheckBox.setSelected(true);
        GroupingCheckBox.setText(Translator.translate("BatchFileEditorGroupingLabel"));
        GroupingCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GroupingCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        GroupingCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
        GroupingCheckBox.setMargin(new Insets(0, 0, 0, 0));
        ControlsPanel.add(GroupingCheckBox);

        AnalysisPanel.add(ControlsPanel);

        // Fixed 40 pixel high band under the parameter grid; no children are added to it here.
        IntervalPanel.setMinimumSize(new Dimension(10, 40));
        IntervalPanel.setPreferredSize(new Dimension(10, 40));
        IntervalPanel.setLayout(new BorderLayout());
        AnalysisPanel.add(IntervalPanel);

        MiddlePanel.add(AnalysisPanel, BorderLayout.NORTH);

        add(MiddlePanel, BorderLayout.CENTER);

        AdvancedPanel.setBorder(BorderFactory.createTitledBorder(Translator.translate("AdvancedOptionsGroup")));
        AdvancedPanel.setLayout(new GridLayout(1, 2));

        AsmOptionsButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/asm.png")));
        AsmOptionsButton.setText(Translator.translate("AdvancedOptionsAssemblyOptionsButton"));
        // Starts disabled, and updateControlsAccesibility never touches it, so it keeps this
        // state.
        AsmOptionsButton.setEnabled(false);
        AsmOptionsPanel.add(AsmOptionsButton);

        AdvancedPanel.add(AsmOptionsPanel);

        SpaceRestrictButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/restrict.png")));
        SpaceRestrictButton.setText(Translator.translate("AdvancedOptionsSpaceRestrictionButton"));
        SpaceRestrictButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SpaceRestrictButtonActionPerformed(evt);
            }
        });
        SpaceRestrictPanel.add(SpaceRestrictButton);

        AdvancedPanel.add(SpaceRestrictPanel);

        add(AdvancedPanel, BorderLayout.PAGE_END);
    }                       

    /**
     * Recomputes the suggestion from the current model exactly as the constructor does, discarding
     * whatever mesh size the user typed.
     */
    private void SuggestButtonActionPerformed(ActionEvent evt) {                                              
        MeshSizeEdit.setText(CMinDistSolidRelatedParams.getSuggestedMeshSizeString(CurrentModel));
    }                                             

    /**
     * Opens the modal restriction editor on a copy-in of the current Restriction and keeps the
     * edited info only if the dialog reports modal result 0. Its last position is restored from
     * the window settings and saved again afterwards, so it reopens where the user left it.
     */
    private void SpaceRestrictButtonActionPerformed(ActionEvent evt) {                                                    
        RestrictForm dialog = new RestrictForm(Owner, true);

        dialog.setLocation(Settings.getHandle().getWindowSettings().getRestrictWindowLocation());
        dialog.setInfo(Restriction);
        dialog.setCommLayer(CommLayer);
        // move the owner off screen while the restriction dialog is shown
        Point old_pos = Owner.getLocation();
        // Pushes the owner past the bottom-right screen corner, for example to (2920, 2080) on a
        // 1920 by 1080 screen, so only the restriction dialog is visible.
        Owner.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000, Toolkit.getDefaultToolkit().getScreenSize().height + 1000);

        // setVisible blocks until the modal dialog closes; the finally block puts the owner back
        // even if showing the dialog throws.
        try {
            dialog.setVisible(true);
        } finally {
            Owner.setLocation(old_pos);
        }
        Settings.getHandle().getWindowSettings().setRestrictWindowLocation(dialog.getLocation());

        if (dialog.getModalResult() == 0) {
            Restriction = dialog.getInfo();
        }

    }                                                   

    /**
     * Compares the current model name with the short name of the chosen file, ignoring case. A
     * different name returns true without a prompt. A match asks for confirmation, and only YES
     * returns true; NO, CANCEL or closing the prompt all return false.
     */
    private boolean isDifferentPart(String file) {
        logger.debug("Current model is " + CurrentModel.getModelName());
        logger.debug(" model to compare: " + Utilities.getShortName(file));

        if (CurrentModel.getModelName().equalsIgnoreCase(Utilities.getShortName(file))) {
            if (JOptionPane.showOptionDialog(this, Translator.translate("ConfirmCompareToItself"),
                    "3DCaliper", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                    null, null, null) == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The field is cleared before the checks, so a cancelled picker (null file) or a refused
     * self-comparison leaves it empty, which isCompletellyFilled then rejects in part mode. If
     * openProEFile throws, the clearing is skipped and the previous path stays.
     */
    private void PartToCompareButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                
        try {
            String file = CommLayer.openProEFile("*.prt", Translator.translate("SelectPartToCompareMessage"));
            PartToCompareEdit.setText("");

            if (file != null) {
                if (isDifferentPart(file)) {
                    PartToCompareEdit.setText(file);
                }
            }
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }                                               

    /**
     * Reads the keys written by saveProfile; mesh size is not part of a profile, so it keeps its
     * current value. An unrecognised geometry name maps to -1, which clears the combo box
     * selection.
     */
    public void assignProfile(AnalysisProfile profile) {

        MaxDifferenceEdit.setText(profile.getParameter("MaxDifference"));

        GeometryComboBox.setSelectedIndex(getGeometryName(profile.getParameter("Geometry")));        
                                                        
        String analysis_name = profile.getParameter("analysis_name");
        // A profile without a name leaves the current analysis name unchanged.
        if (analysis_name != null) {
            NameEdit.setText(analysis_name);
        }
    }

    /**
     * Stores geometry as its text name, for example index 2 becomes "surface", so the profile does
     * not depend on the translated combo box labels.
     */
    public void saveProfile(AnalysisProfile profile) {
        profile.addPair("MaxDifference", MaxDifferenceEdit.getText());
        profile.addPair("Geometry", getGeometryName(GeometryComboBox.getSelectedIndex()));
                
        String analysis_name = NameEdit.getText().trim();
        // A blank or whitespace-only name is not stored, and assignProfile then keeps whatever
        // name is in the field.
        if (!analysis_name.isEmpty()) {
            profile.addPair("analysis_name", analysis_name);
        }
    }

    /**
     * Returns null when validation fails, after isCompletellyFilled has shown its message, so
     * callers must handle a null result. The parse calls rely on that validation having accepted
     * both numeric fields.
     */
    public IAnalysisParameters extractParameters() {
        if (isCompletellyFilled() == false) {
            return null;
        }

        CSydaNexAnalysisParams params = new CSydaNexAnalysisParams();

        // fill parameters.
        params.setResultsName(NameEdit.getText());
        params.setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
        params.setMaxDifference(Double.parseDouble(MaxDifferenceEdit.getText()));
        params.setGrouping(GroupingCheckBox.isSelected());
        // In assembly mode the two solids come from the assembly itself, so the part path and
        // assembly name are filled with the fixed text "N/A".
        if (AssemblyMode) {
            params.setModelToCompare("N/A");
            params.setAssemblyName("N/A");
        } else {
            params.setModelToCompare(PartToCompareEdit.getText());
            params.setAssemblyName(AssemblyNameEdit.getText());
        }
        extractSolidRelatedParameters(params);

        return params;
    }

    /**
     * Part mode adds one entry for the current model, with the literal text "null" as its path.
     * Assembly mode adds two entries, one each for submodels 0 and 1 with their assembly paths.
     * Every entry gets the same geometry index and the mesh size already parsed into params.
     */
    private void extractSolidRelatedParameters(CSydaNexAnalysisParams params) {
        CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();

        if (AssemblyMode == false) {
            srp.getSolid().setSolid(CurrentModel.getModelName(), "null");
            srp.setGeometry(GeometryComboBox.getSelectedIndex());
            srp.setMeshSize(params.getMeshSize());
            params.addMinDistSolidRelatedParams(srp);
        } else {
            ModelInfo mdl = CurrentModel.getSubModel(0);
            srp.getSolid().setSolid(mdl.getModelName(), mdl.getAsmPath());
            srp.setGeometry(GeometryComboBox.getSelectedIndex());
            srp.setMeshSize(params.getMeshSize());
            params.addMinDistSolidRelatedParams(srp);

            // A fresh object is needed for the second submodel, since the first one has already
            // been handed to params.
            srp = new CMinDistSolidRelatedParams();
            mdl = CurrentModel.getSubModel(1);
            srp.getSolid().setSolid(mdl.getModelName(), mdl.getAsmPath());
            srp.setGeometry(GeometryComboBox.getSelectedIndex());
            srp.setMeshSize(params.getMeshSize());
            params.addMinDistSolidRelatedParams(srp);
        }
    }

    /**
     * Maps the combo box index to its profile name: 0 autodetect, 1 solid, 2 surface, 3 both; any
     * other index, including -1 for no selection, gives null.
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
     * Inverse of the index mapping, ignoring case, so "Surface" gives 2; any unknown name gives
     * -1.
     */
    private int getGeometryName(String name) {
        if (name.equalsIgnoreCase("autodetect")) {
            return 0;
        } else if (name.equalsIgnoreCase("solid")) {
            return 1;
        } else if (name.equalsIgnoreCase("surface")) {
            return 2;
        } else if (name.equalsIgnoreCase("both")) {
            return 3;
        }
        return -1;
    }

    /**
     * Assumes the owner dialog's parent is a MainForm; any other parent makes the cast throw
     * ClassCastException.
     */
    protected AnalysisProfileList getAnalysisProfiles() {
        return ((MainForm) Owner.getParent()).getAnalysisProfiles();
    }
    
    public RestrictInfo getRestriction() {
        return Restriction;
    }

    /**
     * Most controls follow Enabled alone, while the part-to-compare and assembly-name controls
     * need Enabled and not AssemblyMode; for example a disabled panel in part mode greys out all
     * of them.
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
        
        MaxDifferenceLabel.setEnabled(Enabled);        
        MaxDifferenceEdit.setEnabled(Enabled);
        
        AssemblyNameLabel.setEnabled(Enabled && !AssemblyMode);
        AssemblyNameEdit.setEnabled(Enabled && !AssemblyMode);
        
        PartToCompareLabel.setEnabled(Enabled && !AssemblyMode);
        PartToCompareEdit.setEnabled(Enabled && !AssemblyMode);
        PartToCompareButton.setEnabled(Enabled && !AssemblyMode);
                
        GroupingCheckBox.setEnabled(Enabled);
        
        AdvancedPanel.setEnabled(Enabled);
        
        SpaceRestrictButton.setEnabled(Enabled);
        
    }
    
    /**
     * Records the flag and cascades it to the child controls through updateControlsAccesibility
     * instead of calling the superclass method.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Enabled = enabled;
        updateControlsAccesibility();
    }

    /**
     * Labels the solid and surface choices with the model's share of each, for example a model
     * that is 80 percent solid shows the solid label followed by " (80%)".
     */
    private DefaultComboBoxModel createGeometryModel() {
        String[] names = new String[4];
        names[0] = Translator.geometryToString(0);
        names[1] = Translator.geometryToString(1) + " (" + CurrentModel.getPercentSolid() + "%)";
        names[2] = Translator.geometryToString(2) + " (" + CurrentModel.getPercentQuilt() + "%)";
        names[3] = Translator.geometryToString(3);
        return new DefaultComboBoxModel(names);
    }
    
    /**
     * Checks run in order and stop at the first failure: mesh size, maximum difference, then a
     * name free of '='. In assembly mode that is enough. Part mode also requires a part path and
     * an assembly name, showing a message and focusing the empty field.
     */
    public boolean isCompletellyFilled() {       
        //check that edits are correctly filled
        if (Utilities.isDecimalValid(this, MeshSizeEdit) == false) {
            return false;
        }
        if (Utilities.isDecimalValid(this, MaxDifferenceEdit) == false) {
            return false;
        }
        if (Utilities.isNotIllegalCharacterIncluded(this, NameEdit, '=') == false) {
            return false;
        }
        
        if (AssemblyMode) {
            return true;
        }
        
        if (PartToCompareEdit.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, Translator.translate("EnterPartToCompare"));
            PartToCompareEdit.requestFocus();
            return false;
        }
        
        if (AssemblyNameEdit.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, Translator.translate("EnterAssemblyName"));
            AssemblyNameEdit.requestFocus();
            return false;
        }
        
        return true;        
    }
        
    // Variables declaration
    private javax.swing.JPanel AdvancedPanel;
    private javax.swing.JPanel AnalysisPanel;
    private javax.swing.JButton AsmOptionsButton;
    private javax.swing.JPanel AsmOptionsPanel;
    /**
     * Free text copied into the parameters as the assembly name; required only in part mode.
     */
    private javax.swing.JTextField AssemblyNameEdit;
    private javax.swing.JLabel AssemblyNameLabel;
    private javax.swing.JPanel ControlsPanel;
    private javax.swing.JLabel EmptyLabel;
    private javax.swing.JPanel GeneralPanel;
    private javax.swing.JComboBox GeometryComboBox;
    private javax.swing.JLabel GeometryLabel;
    private javax.swing.JCheckBox GroupingCheckBox;
    private javax.swing.JPanel IntervalPanel;
    private javax.swing.JTextField MaxDifferenceEdit;
    private javax.swing.JLabel MaxDifferenceLabel;
    private javax.swing.JTextField MeshSizeEdit;
    private javax.swing.JLabel MeshSizeLabel;
    private javax.swing.JPanel MeshSizePanel;
    private javax.swing.JPanel MiddlePanel;
    private javax.swing.JTextField NameEdit;
    private javax.swing.JLabel NameLabel;
    private javax.swing.JButton PartToCompareButton;
    /**
     * Holds the full path returned by the file picker, which extractParameters passes on unchanged
     * as the model to compare.
     */
    private javax.swing.JTextField PartToCompareEdit;
    private javax.swing.JLabel PartToCompareLabel;
    private javax.swing.JButton SpaceRestrictButton;
    private javax.swing.JPanel SpaceRestrictPanel;
    private javax.swing.JButton SuggestButton;
    private javax.swing.JPanel PartToComparePanel;
    // End of variables declaration                   
    
}
