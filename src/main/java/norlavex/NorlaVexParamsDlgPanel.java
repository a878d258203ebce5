/*
 * Builds a Swing panel where the user sets the parameters of one analysis and turns them into a
 * CNorlaVexAnalysisParams object. The constructor builds the controls. It then fills the mesh
 * size, limit and name from the current model and the application settings, and enables the
 * controls. Two buttons open modal dialogs that replace the panel's shared state: WholeAssembly,
 * CurrentModel, MasterModelAsmPath and Restriction. extractParameters validates the fields, parses
 * them and adds per-solid entries, walking the assembly tree when the model is not a single part.
 * assignProfile and saveProfile map the fields to and from the profile keys "Limit", "Geometry"
 * and "analysis_name", converting the geometry between combo index and name.
 */
package norlavex;

import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;

import mainform.AppSettings;
import mainform.AssemblyForm;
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

public class NorlaVexParamsDlgPanel extends AnalysisPanel implements IFullParamsDlgPanel
{
	/**
	 * Model whose type, percentages and suggested mesh size drive the panel; replaced by the
	 * assembly dialog's result when that dialog closes with OK.
	 */
	private ModelInfo CurrentModel;
	/**
	 * Space restriction handed back by getRestriction; starts as a fresh RestrictInfo and is
	 * replaced only when the restriction dialog returns OK.
	 */
	private RestrictInfo Restriction;
	private CommLayerInterface CommLayer;
	private static Logger logger = LogManager.getLogger(NorlaVexParamsDlgPanel.class);
	
	/**
	 * Passed into and read back from the assembly dialog; when true, the tree walk adds every part
	 * whether or not it is selected.
	 */
	private boolean WholeAssembly = true;
	/**
	 * Stays null until the assembly dialog returns a path with OK.
	 */
	private String MasterModelAsmPath = null;
	/**
	 * Parent of both modal dialogs and the window moved off screen while they show;
	 * getAnalysisProfiles also casts its parent to MainForm.
	 */
	private JDialog Owner;
	/**
	 * Read by updateControlsAccesibility; every control's enabled state follows this flag.
	 */
	boolean Enabled;
	
	
	/**
	 * CurrentModel must be assigned before initComponents, because createGeometryModel reads its
	 * solid and quilt percentages to label the combo entries.
	 */
	public NorlaVexParamsDlgPanel(ModelInfo current, CommLayerInterface comm_layer, JDialog owner)
	{
		CurrentModel = current;
		CommLayer = comm_layer;
		Owner = owner;
		Restriction = new RestrictInfo();
		Enabled = true;
		
		initComponents();
		
		// The suggestion is computed with the model's interval-inside flag cleared, and the old
		// value is put back afterwards so the model is left as it was.
		boolean orig_II = CurrentModel.isIntervalInside();
		CurrentModel.setIntervalInside(false);
		
		MeshSizeEdit.setText(CMinDistSolidRelatedParams.getSuggestedMeshSizeString(CurrentModel));
		
		CurrentModel.setIntervalInside(orig_II);
		
		AppSettings app_settings = Settings.getHandle().getAppSettings();
		
		// Overwrites the "0.0" set in initComponents with the default upper limit from the
		// application settings.
		LowerLimitEdit.setText("" + app_settings.getDefaultUpperLimit());
		NameEdit.setText(app_settings.getDefaultAnalysisName());
		
		// Must run after initComponents, since it touches every control it creates.
		updateControlsAccesibility();
		
	}


    private void initComponents()//GEN-BEGIN:initComponents
    {
        GeneralPanel = new javax.swing.JPanel();
        NameLabel = new javax.swing.JLabel();
        NameEdit = new javax.swing.JTextField();
        GeometryLabel = new javax.swing.JLabel();
        GeometryComboBox = new javax.swing.JComboBox<>();
        AdvancedPanel = new javax.swing.JPanel();
        AsmOptionsPanel = new javax.swing.JPanel();
        AsmOptionsButton = new javax.swing.JButton();
        SpaceRestrictPanel = new javax.swing.JPanel();
        SpaceRestrictButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        AnalysisPanel = new javax.swing.JPanel();
        ControlsPanel = new javax.swing.JPanel();
        MeshSizeLabel = new javax.swing.JLabel();
        MeshSizePanel = new javax.swing.JPanel();
        MeshSizeEdit = new javax.swing.JTextField();
        SuggestButton = new javax.swing.JButton();
        LowerLimitLabel = new javax.swing.JLabel();
        LowerLimitEdit = new javax.swing.JTextField();
        EmptyLabel = new javax.swing.JLabel();
        GroupingCheckBox = new javax.swing.JCheckBox();
        IntervalPanel = new javax.swing.JPanel();
        
        // Layout is three regions: name and geometry at the top, analysis controls in the center,
        // and the two option buttons at the bottom.
        setPreferredSize(new java.awt.Dimension(276, 366));
        setLayout(new java.awt.BorderLayout());
        
        GeneralPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorGeneralParametersGroupTitle")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        GeneralPanel.setLayout(new java.awt.GridLayout(2, 2, 0, 4));
        
        NameLabel.setText(Translator.translate("AnalysisNameGroup"));
        GeneralPanel.add(NameLabel);
        
        // Placeholder text; the constructor replaces it with the default analysis name from the
        // settings.
        NameEdit.setText("Analysis1");
        NameEdit.setMinimumSize(new java.awt.Dimension(6, 25));
        GeneralPanel.add(NameEdit);
        
        GeometryLabel.setText(Translator.translate("BatchFileEditorGeometryLabel"));
        GeneralPanel.add(GeometryLabel);
        
        // The combo's item order defines the geometry index used by both getGeometryName overloads
        // and by setGeometry in extractSolidRelatedParameters.
        GeometryComboBox.setModel(createGeometryModel());
        GeometryComboBox.setMinimumSize(new java.awt.Dimension(53, 25));
        GeneralPanel.add(GeometryComboBox);
        
        add(GeneralPanel, java.awt.BorderLayout.NORTH);
        
        AdvancedPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("AdvancedOptionsGroup")));
        
        AdvancedPanel.setLayout(new java.awt.GridLayout(1,2));
        
        AsmOptionsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/asm.png")));
        AsmOptionsButton.setText(Translator.translate("AdvancedOptionsAssemblyOptionsButton"));
        AsmOptionsButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AsmOptionsButtonActionPerformed(evt);
            }
        });
        AsmOptionsPanel.add(AsmOptionsButton);
        
        AdvancedPanel.add(AsmOptionsPanel);
        
        SpaceRestrictButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/restrict.png")));
        SpaceRestrictButton.setText(Translator.translate("AdvancedOptionsSpaceRestrictionButton"));
        SpaceRestrictButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                SpaceRestrictButtonActionPerformed(evt);
            }
        });
        SpaceRestrictPanel.add(SpaceRestrictButton);
        
        AdvancedPanel.add(SpaceRestrictPanel);
        
        add(AdvancedPanel, java.awt.BorderLayout.SOUTH);
        
        jPanel1.setLayout(new java.awt.BorderLayout());
        
        AnalysisPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorAnalysisParametersGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        AnalysisPanel.setPreferredSize(new java.awt.Dimension(190, 140));
        AnalysisPanel.setLayout(new javax.swing.BoxLayout(AnalysisPanel, javax.swing.BoxLayout.Y_AXIS));
        
        ControlsPanel.setLayout(new java.awt.GridLayout(4, 2, 0, 4));
        
        MeshSizeLabel.setText(Translator.translate("BatchFileEditorMeshSizeLabel"));
        ControlsPanel.add(MeshSizeLabel);
        
        MeshSizePanel.setLayout(new java.awt.BorderLayout(4, 0));
        
        MeshSizeEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Replaced by the suggested mesh size right after initComponents returns.
        MeshSizeEdit.setText("3.0");
        MeshSizePanel.add(MeshSizeEdit, java.awt.BorderLayout.CENTER);
        
        SuggestButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/suggest.png")));
        SuggestButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                SuggestButtonActionPerformed(evt);
            }
        });
        
        MeshSizePanel.add(SuggestButton, java.awt.BorderLayout.EAST);
        
        ControlsPanel.add(MeshSizePanel);
        
        LowerLimitLabel.setText(Translator.translate("BatchFileEditorLimitLabel"));
        ControlsPanel.add(LowerLimitLabel);
        
        LowerLimitEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        LowerLimitEdit.setText("0.0");
        ControlsPanel.add(LowerLimitEdit);
        
        // The blank label fills the left cell so the grouping checkbox lands in the right column
        // under the edit fields.
        ControlsPanel.add(EmptyLabel);
        
        // Grouping starts on; extractParameters copies the checkbox state into the parameters.
        GroupingCheckBox.setSelected(true);
        GroupingCheckBox.setText(Translator.translate("BatchFileEditorGroupingLabel"));
        GroupingCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GroupingCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        GroupingCheckBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        GroupingCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ControlsPanel.add(GroupingCheckBox);
        
        AnalysisPanel.add(ControlsPanel);
        
        // Reserves 40 pixels of height below the controls; nothing is added to this panel here.
        IntervalPanel.setMinimumSize(new java.awt.Dimension(10, 40));
        IntervalPanel.setPreferredSize(new java.awt.Dimension(10, 40));
        IntervalPanel.setLayout(new java.awt.BorderLayout());
        
        AnalysisPanel.add(IntervalPanel);
        
        jPanel1.add(AnalysisPanel, java.awt.BorderLayout.NORTH);
        
        add(jPanel1, java.awt.BorderLayout.CENTER);
        
    }//GEN-END:initComponents


    /**
     * Sets up a modal AssemblyForm with the current comm layer, model, whole-assembly flag and
     * master path, with clearance mode off. It then shows the form and keeps its results only on
     * OK.
     */
    private void AsmOptionsButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AsmOptionsButtonActionPerformed
    {//GEN-HEADEREND:event_AsmOptionsButtonActionPerformed
        logger.debug("running assembly options dialog");
        logger.debug("whole assembly before = " + Boolean.toString(WholeAssembly));
        
        AssemblyForm dialog = new AssemblyForm(Owner, true);
        dialog.setLocation(Settings .getHandle().getWindowSettings().getAssemblyWindowLocation());
        
        dialog.setCommLayer(CommLayer);
        dialog.setWholeAssembly(WholeAssembly);
        dialog.setModelInfo(CurrentModel);
        dialog.setClearanceModeOn(false);
        dialog.setMasterModelAsmPath(MasterModelAsmPath);
        
        dialog.setModal(true);

        
        // The owner is pushed 1000 pixels past the screen's width and height while the modal
        // dialog is open. The finally block puts it back even if showing the dialog throws.
        Point old_pos = Owner.getLocation();
        Owner.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000 ,Toolkit.getDefaultToolkit().getScreenSize().height + 1000);
        
        try
        {
            dialog.setVisible(true);
        }
        
        finally
        {
            Owner.setLocation(old_pos);
        }
        
        // The dialog's last position is stored so the next opening places it in the same spot.
        Settings.getHandle().getWindowSettings().setAssemblyWindowLocation(dialog.getLocation());

        // A modal result of 0 is taken as OK. Any other value leaves the whole-assembly flag,
        // model and master path unchanged.
        if(dialog.getModalResult() == 0)
        {
            logger.debug("ok pressed");
            WholeAssembly = dialog.getWholeAssembly();
            logger.debug("whole assembly after = " + Boolean.toString(WholeAssembly));
            CurrentModel = dialog.getInfo();
            MasterModelAsmPath = dialog.getMasterModelAsmPath();
        }
        
        else
        {
            logger.debug("cancel pressed");
        }
    }//GEN-LAST:event_AsmOptionsButtonActionPerformed

   
    /**
     * Same flow as the assembly button: place the dialog from saved settings, hide the owner off
     * screen while it is shown, save its position, then keep its result only on OK.
     */
    private void SpaceRestrictButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_SpaceRestrictButtonActionPerformed
    {//GEN-HEADEREND:event_SpaceRestrictButtonActionPerformed
        RestrictForm dialog = new RestrictForm(Owner, true);
        dialog.setLocation(Settings .getHandle().getWindowSettings().getRestrictWindowLocation());
        // The current restriction is passed in so the dialog opens showing the previous choice.
        dialog.setInfo(Restriction);
        dialog.setCommLayer(CommLayer);
        
        
        Point old_pos = Owner.getLocation();
        Owner.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000 ,Toolkit.getDefaultToolkit().getScreenSize().height + 1000);
        
        try
        {
            dialog.setVisible(true);
        }
        
        finally
        {
            Owner.setLocation(old_pos);
        }
        
        Settings.getHandle().getWindowSettings().setRestrictWindowLocation(dialog.getLocation());

        
        if(dialog.getModalResult() == 0)
        {
            Restriction = dialog.getInfo();
        }
        
    }//GEN-LAST:event_SpaceRestrictButtonActionPerformed

    
    /**
     * Recomputes the suggestion on demand with the same clear-then-restore of the interval-inside
     * flag used in the constructor.
     */
    private void SuggestButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_SuggestButtonActionPerformed
    {//GEN-HEADEREND:event_SuggestButtonActionPerformed
        boolean orig_ii = CurrentModel.isIntervalInside();
        CurrentModel.setIntervalInside(false);
        
        MeshSizeEdit.setText(CMinDistSolidRelatedParams.getSuggestedMeshSizeString(CurrentModel));
        
        CurrentModel.setIntervalInside(orig_ii);

    }//GEN-LAST:event_SuggestButtonActionPerformed
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel AdvancedPanel;
    /**
     * Inside this class, the simple name AnalysisPanel in an expression refers to this field, not
     * to the module.AnalysisPanel base class.
     */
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
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
    
    @Override
    public void assignProfile(AnalysisProfile profile)
    {
        // The limit text is copied without validation. The Geometry name is mapped to an index,
        // and an unknown name gives -1, which clears the combo selection.
        LowerLimitEdit.setText(profile.getParameter("Limit"));
        
        // getGeometryName(String) calls equalsIgnoreCase on the value, so a profile without a
        // Geometry entry throws NullPointerException here.
        GeometryComboBox.setSelectedIndex(getGeometryName(profile.getParameter("Geometry")));
        
        // An absent name leaves the current text, matching saveProfile, which omits the key for a
        // blank name.
        String analysisName = profile.getParameter("analysis_name");
        if(analysisName != null)
        {
            NameEdit.setText(analysisName);
        }
    }
    
    @Override
    public void saveProfile(AnalysisProfile profile)
    {
        // The limit is saved as raw text, so whatever is in the field, valid or not, goes into the
        // profile.
        profile.addPair("Limit", LowerLimitEdit.getText());
        
        profile.addPair("Geometry", getGeometryName(GeometryComboBox.getSelectedIndex()));
        
        // Trimmed so that a name of only spaces counts as empty and is not written at all.
        String analysis_name = NameEdit.getText().trim();
        
        if(!analysis_name.isEmpty())
            profile.addPair("analysis_name", analysis_name);
    }
    
    /**
     * Builds four entries whose positions are the geometry indices 0 to 3. If getPercentSolid
     * returns 75, entry 1 reads as the translated solid label followed by " (75%)".
     */
    private DefaultComboBoxModel createGeometryModel()
    {
        String names [] = new String[4];
        
        names[0] = Translator.geometryToString(0);
        
        names[1] = Translator.geometryToString(1) + " (" + CurrentModel.getPercentSolid() + "%)";
        names[2] = Translator.geometryToString(2) + " (" + CurrentModel.getPercentQuilt() + "%)";
        names[3] = Translator.geometryToString(3);
        
        return new DefaultComboBoxModel<>(names);
    }
    
    protected void updateControlsAccesibility()
    {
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
        GroupingCheckBox.setEnabled(Enabled);
        AdvancedPanel.setEnabled(Enabled);
        // The assembly options button also requires the current model to be an assembly, so it
        // stays disabled for a single part even when Enabled is true.
        AsmOptionsButton.setEnabled(Enabled && CurrentModel.getModelType() == ModelInfo.MT_ASSEMBLY);
        SpaceRestrictButton.setEnabled(Enabled);
    }

    @Override
    public IAnalysisParameters extractParameters()
    {
        // Returns null rather than partial parameters when any field fails validation.
        if(!isCompletellyFilled()) //some parameter is not filled correctly
            return null;
        
        CNorlaVexAnalysisParams params = new CNorlaVexAnalysisParams();
        
        params.setResultsName(NameEdit.getText());
        
        // Parsing relies on isCompletellyFilled having accepted both numeric fields just above.
        params.setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
        
        params.setLowerLimit(Double.parseDouble(LowerLimitEdit.getText()));
        
        params.setGrouping(GroupingCheckBox.isSelected());
        
        //fill solid-related parameters
        extractSolidRelatedParameters(params);

        return params;
    }
    
    /**
     * For a part, adds one entry only if the part is selected or WholeAssembly is true. That entry
     * uses the part's own geometry and suggested mesh size, computed with interval-inside cleared
     * and then restored. For any other model type it recurses into the submodels, so assemblies
     * nest to any depth.
     */
    private void extractSolidRelatedParameters(ModelInfo modelInfo, CNorlaVexAnalysisParams params)
    {
        if(modelInfo.getModelType() == ModelInfo.MT_PART) //current model is solid?
        {
            if(modelInfo.isSelected() || WholeAssembly) //is solid selected?
            {
                CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
                srp.getSolid().setSolid(modelInfo.getModelName(), modelInfo.getAsmPath()); 
                srp.setGeometry(modelInfo.getGeometry()); 
                
                boolean orig_ii = modelInfo.isIntervalInside();
                modelInfo.setIntervalInside(false);
                srp.setMeshSize(modelInfo.getSuggestedMeshSize()); 
                modelInfo.setIntervalInside(orig_ii);
                
                params.addMinDistSolidRelatedParams(srp);
            }
        }
        
        else
        {
            if(modelInfo.getSubModels() != null)
            {
                // Submodels are visited from last to first: for parts [A, B, C] all included,
                // entries are added in the order C, B, A. A null submodel array adds nothing.
                for(int i = modelInfo.getSubModels().length - 1; i >= 0; --i)
                {
                    extractSolidRelatedParameters(modelInfo.getSubModels()[i], params);
                }
            }
        }
    }

    /**
     * A single part gets one entry that takes its geometry from the combo and its mesh size from
     * the already parsed panel value. Any other model type goes through the recursive walk
     * starting at CurrentModel.
     */
    private void extractSolidRelatedParameters(CNorlaVexAnalysisParams params)
    {
        if(CurrentModel.getModelType() == ModelInfo.MT_PART) //current model is solid?
        { 
            CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
            // The path argument is the four-character string "null", not a null reference.
            srp.getSolid().setSolid(CurrentModel.getModelName(), "null"); //TODO - whole model path needed?
            
            srp.setGeometry(GeometryComboBox.getSelectedIndex());
            srp.setMeshSize(params.getMeshSize()); //take min. dist. mesh size
            params.addMinDistSolidRelatedParams(srp);
        }
        
        else
        {
            extractSolidRelatedParameters(CurrentModel, params);
        }
    }

    /**
     * Returns the stored object itself, as last set by the constructor or the restriction dialog.
     */
    @Override
    public RestrictInfo getRestriction()
    {
        return Restriction;
    }

    /**
     * Checks run in order and stop at the first failure: mesh size and limit must pass the decimal
     * check, and the name is checked against the '=' character.
     */
    @Override
    public boolean isCompletellyFilled()
    {
        if(!Utilities.isDecimalValid(this, MeshSizeEdit))
        {
            return false;
        }
        
        if(!Utilities.isDecimalValid(this, LowerLimitEdit))
        {
            return false;
        }
        
        if(!Utilities.isNotIllegalCharacterIncluded(this, NameEdit, '='))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Maps a combo index to the name stored under "Geometry"; the order matches
     * createGeometryModel. Any index outside 0 to 3, such as -1 for no selection, gives null.
     */
    private String getGeometryName(int index)
    {
        switch(index)
        {
            case 0:
                return "autodetect";
            case 1:
                return "solid";
            case 2:
                return "surface";
            case(3):
                return "both";
            default:
                return null;
        }
    }
    
    /**
     * Inverse of the index-to-name overload, ignoring case. "SOLID" maps to 1, and any unknown
     * name maps to -1. A null name throws, because equalsIgnoreCase is called on it.
     */
    private int getGeometryName(String name)
    {
        if(name.equalsIgnoreCase("autodetect"))
            return 0;
        if(name.equalsIgnoreCase("solid"))
            return 1;
        if(name.equalsIgnoreCase("surface"))
            return 2;
        if(name.equalsIgnoreCase("both"))
            return 3;

        else
            return -1;
    }
    
    /**
     * Assumes the owner dialog's parent is the MainForm; any other parent type makes this cast
     * throw ClassCastException.
     */
    protected AnalysisProfileList getAnalysisProfiles()
    {
        return ((MainForm)Owner.getParent()).getAnalysisProfiles();
    }
}
