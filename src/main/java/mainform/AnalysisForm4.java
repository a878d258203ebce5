/*
 * Runs a dialog where the user picks an analysis module, edits that module's parameters, manages
 * named parameter profiles, and starts or stops the analysis through the communication layer. The
 * constructor asks ModuleFactory for its module names and builds one parameter panel per name.
 * Each panel becomes a CardLayout card named after its index, so the combobox index, the
 * module-name index and the card name must stay aligned. Run either starts an analysis, which
 * sends serialized parameters to CommLayer and starts an AnalysisThread with this dialog, or stops
 * the running one. The AnalysisPerformer callbacks update the progress bar and close the dialog,
 * and StoppingAnalysis decides whether the finish is passed to the comm layer and counted as
 * performed.
 */
package mainform;

import colorscale.CommonColorScale;

import java.awt.CardLayout;
import java.awt.Frame;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import module.AnalysisPanel;
import module.CAnalysisModule;
import module.IAnalysisParameters;
import module.IFullParamsDlgPanel;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import profiles.AnalysisProfile;
import profiles.AnalysisProfileList;

/**
 * The main dialog that controls the editbox for parameters of the analysis and fills
 * the panel with proper componets.
 */
public class AnalysisForm4
    extends JDialog
    implements AnalysisPerformer
{
	/**
	 * Shared by all instances; construction failures go only to debug level, while run, stop and
	 * finish errors go to error level.
	 */
	private static Logger logger = LogManager.getLogger(AnalysisForm4.class);
    private JPanel ParametersPanel;
    private CAnalysisModule Module;
    private CommLayerInterface CommLayer;
    /**
     * Written only in analysisFinished; true when the analysis ended without Stop having been
     * pressed.
     */
    private boolean AnalysisPerformed;
    private boolean StoppingAnalysis;    // Set to true during stopping of analysis -- message Analysis finished
                                         //   only comes after 'Stop' button is pressed
    private String AnalysisStatus;
    /**
     * Stays null until runAnalysis gets a successful reply from the comm layer; the Run button
     * uses the null test to choose between starting and stopping.
     */
    private AnalysisThread ProgressThread;
    private CommonColorScale ActualColorScale;
    /**
     * The model being analysed; its type filters part-only and assembly-only modules, and the
     * selected module must accept it as analysable.
     */
    private ModelInfo proEModel;
    /**
     * One panel per factory module name, in the same order; the array index is also the card name
     * and the module combobox index.
     */
    private AnalysisPanel[] ModulePanels;
    /**
     * Existing result names, compared case-insensitively with the new results name before running;
     * may be null, which skips that check.
     */
    private String[] AnalysisNames;
    /**
     * True while the constructor fills the controls, so handlers fired by those changes skip
     * profile loading and the ThinWalls surface check.
     */
    private boolean initializing;

    public AnalysisForm4(Frame parent, boolean modal,
                         ModelInfo current,
                         CommLayerInterface comm_layer,
                         CommonColorScale scale,
                         String[] analysisNames)
    {
        super(parent,modal);
        try
        {
            // Set before any control is filled, because adding the first profile and selecting a
            // module both fire the combobox action handlers.
            initializing=true;
            initComponents();
            CommLayer=comm_layer;
            ActualColorScale=scale;
            AnalysisNames=analysisNames;
            String[] moduleNames = ModuleFactory.getHandle().getModuleNames();
            // Placeholder module until runAnalysis replaces it with the module selected at run
            // time.
            Module=ModuleFactory.getHandle().getModule(moduleNames[0]);        // Default content for now...
            int cnt=moduleNames.length;
            ModulePanels=new AnalysisPanel[cnt];
            proEModel=current;
            for (int i=0;i<cnt;i++)
            {
                // Each panel gets the model, the comm layer and this dialog as its performer.
                ModulePanels[i]=ModuleFactory.getHandle().createAnalysisParamsPanel(moduleNames[i],current,CommLayer,this);
                // The card name is the decimal index, matching Integer.toString(getModuleIndex())
                // in ModuleComboBoxActionPerformed.
                ParamsPanel.add(ModulePanels[i],Integer.toString(i));
            }
            // Selecting here fires ModuleComboBoxActionPerformed while initializing is still true,
            // so a ThinWalls lite surface check is deferred to the block below.
            selectUsableModule();
            fillProfiles();

            // initializing is cleared only after layout, so everything fired during setup is still
            // treated as setup.
            this.pack();
            initializing = false;

            // If thinwalls selected, check the surface count...
            if (getModuleName().equals("ThinWalls")) 
                if (ModuleFactory.getHandle().isLiteVersion())
                {
                    // The deferred surface check; it disables Run itself when the count is too
                    // high.
                    checkTooManySurfaces();
                }
            // Covers the case where selectUsableModule found no licensed module and the combobox
            // stayed on its default entry.
            if (!hasLicense(getModuleName()))
            {
                JOptionPane.showMessageDialog(this,
                        Translator.translate("NoLicenseFor").replace("%1",
                                        Translator.translate(getModuleName())));
                RunButton.setEnabled(false);
            }
    	}
        catch (Throwable t)
        {
    		// Any Throwable during setup is logged and swallowed, so the constructor never throws
    		// and the dialog may be left partly filled.
    		logger.debug("AnalysisForm4 constructor exception: " + t.getMessage(), t);
        }
    }

    /**
     * Builds the controls top to bottom in a vertical BoxLayout: profile row, module row, the card
     * panel for parameters, the Run button and the progress bar, with every caption passed through
     * Translator.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        ProfilesPanel = new javax.swing.JPanel();
        ProfilesCombobox = new javax.swing.JComboBox();
        SaveButton = new javax.swing.JButton();
        ProfileDeleteButton = new javax.swing.JButton();
        ModulePanel = new javax.swing.JPanel();
        ModuleLabel = new javax.swing.JLabel();
        ModuleComboBox = new javax.swing.JComboBox();
        ParamsPanel = new javax.swing.JPanel();
        RunPanel = new javax.swing.JPanel();
        RunButton = new javax.swing.JButton();
        ProgressPanel = new javax.swing.JPanel();
        ProgressPanel2 = new javax.swing.JPanel();
        AnalysisProgressBar = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Translator.translate("NewAnalysisWindowTitle"));
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        ProfilesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ProfilesOptionsGroup")));
        // Editable so the user can type a new profile name for Save, not only choose an existing
        // one.
        ProfilesCombobox.setEditable(true);
        ProfilesCombobox.setMinimumSize(new java.awt.Dimension(120, 18));
        ProfilesCombobox.setPreferredSize(new java.awt.Dimension(150, 20));
        ProfilesCombobox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ProfilesComboboxActionPerformed(evt);
            }
        });

        ProfilesPanel.add(ProfilesCombobox);

        SaveButton.setText(Translator.translate("ProfileSaveButton"));
        SaveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveButtonActionPerformed(evt);
            }
        });

        ProfilesPanel.add(SaveButton);

        ProfileDeleteButton.setText(Translator.translate("ProfileDeleteButton"));
        ProfileDeleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ProfileDeleteButtonActionPerformed(evt);
            }
        });

        ProfilesPanel.add(ProfileDeleteButton);

        getContentPane().add(ProfilesPanel);

        ModulePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        ModulePanel.setLayout(new java.awt.GridLayout(1, 2));

        ModuleLabel.setText(Translator.translate("NewAnalysisAnalysisModuleLabel"));
        ModulePanel.add(ModuleLabel);

        // The model holds translated names in factory order, so handlers turn the selected index,
        // not the displayed text, back into a module name.
        ModuleComboBox.setModel(getModuleComboBoxModel());
        ModuleComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ModuleComboBoxActionPerformed(evt);
            }
        });

        ModulePanel.add(ModuleComboBox);

        getContentPane().add(ModulePanel);

        // Empty here; the constructor adds one card per module.
        ParamsPanel.setLayout(new java.awt.CardLayout());

        getContentPane().add(ParamsPanel);

        RunPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 1, 1, 1));
        RunButton.setFont(new java.awt.Font("Dialog", 1, 18));
        // The icon is loaded from the classpath and is swapped for the stop icon while an analysis
        // runs.
        RunButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/start.png")));
        RunButton.setText(Translator.translate("RunAnalysisButton"));
        RunButton.setMaximumSize(new java.awt.Dimension(250, 41));
        RunButton.setPreferredSize(new java.awt.Dimension(240, 60));
        RunButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RunButtonActionPerformed(evt);
            }
        });

        RunPanel.add(RunButton);

        getContentPane().add(RunPanel);

        ProgressPanel.setLayout(new java.awt.BorderLayout());

        ProgressPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(30, 5, 5, 5));
        ProgressPanel2.setPreferredSize(new java.awt.Dimension(158, 60));
        ProgressPanel2.setLayout(new java.awt.BorderLayout());

        AnalysisProgressBar.setMaximumSize(new java.awt.Dimension(32767, 24));
        AnalysisProgressBar.setMinimumSize(new java.awt.Dimension(10, 24));
        AnalysisProgressBar.setPreferredSize(new java.awt.Dimension(150, 24));
        // Painted text is needed because updateProgress writes the phase description into the bar.
        AnalysisProgressBar.setStringPainted(true);
        ProgressPanel2.add(AnalysisProgressBar, java.awt.BorderLayout.SOUTH);

        ProgressPanel.add(ProgressPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(ProgressPanel);

        pack();
    }//GEN-END:initComponents

    /**
     * Iterates all analysis modules with licenses, selects
     *  first module that can be used on the active model and sets that
     *  as the selected entry in combobox
     */
    private void selectUsableModule()
    {
        // The combobox model is built from the same name list, so its item count matches the
        // length of moduleNames.
        int cnt = ModuleComboBox.getItemCount();
        String[] moduleNames = ModuleFactory.getHandle().getModuleNames();
        for (int i=0; i<cnt; i++)
        {
        	logger.debug(moduleNames[i]);
            if (this.hasLicense(moduleNames[i]))
            {
                // Skips assembly-only modules for a part model and, below, part-only modules for
                // an assembly model; for example, a part-only module is skipped when the model
                // type is MT_ASSEMBLY.
                if (ModuleFactory.getHandle().getModule(moduleNames[i]).assemblyOnly() &&
                    proEModel.getModelType() == ModelInfo.MT_PART)
                {
                    continue;
                }
                if (ModuleFactory.getHandle().getModule(moduleNames[i]).partOnly() &&
                    proEModel.getModelType() == ModelInfo.MT_ASSEMBLY)
                {
                    continue;
                }
                ModuleComboBox.setSelectedIndex(i);
                return;
            }
            else
                logger.debug("  does not have license");
        }
        // With no match, the combobox keeps whatever entry it already had selected.
        logger.error("No licensed module has been set for combobox");
    }
    
    /**
     * Returns the index of module currently selected in combobox
     * @return index of module
     */
    private int getModuleIndex()
    {
        return ModuleComboBox.getSelectedIndex();
    }
    
    /**
     * Returns the name of module currently selected in combobox
     * @see CAnalysisModule
     * @return name of analysis module as string
     */
    private String getModuleName() {
    	try {
    		// Maps the selected index back to the untranslated factory name; with no selection the
    		// index is -1, the array access throws, and "" is returned.
    		return ModuleFactory.getHandle().getModuleNames()[getModuleIndex()];
    	} catch (Throwable t)
    	{
    		return "";
    	}
    }
    
    private boolean hasLicense(String moduleName)
    {
        return ModuleFactory.getHandle().hasLicense(moduleName);
    }

    protected AnalysisProfileList getAnalysisProfiles(){
        // Expects the parent frame to be a MainForm, which also owns saving of the profile list.
        return 	((MainForm)(this.getParent())).getAnalysisProfiles();
    }

    public void fillProfiles()
    {
        String[] profileNames = getAnalysisProfiles().getAnalysisProfilesNames();
        for (int i=0; i<profileNames.length; i++)
            ProfilesCombobox.addItem (profileNames[i]);
        // Leaves the editable box showing an empty name, and ProfilesComboboxActionPerformed
        // ignores blank names.
        ProfilesCombobox.setSelectedItem("");
    }
    
    /**
     * Enables Run only when the surface count is 250 or less; for example, 300 surfaces shows the
     * message, disables Run and returns false. If the count cannot be read, surfaces stays -1 and
     * Run is enabled.
     */
    private boolean checkTooManySurfaces()
    {
        int surfaces = -1;
        boolean enabled=false;
        try
        {
            surfaces = CommLayer.getNumberOfSurfaces();
        }
        catch (Throwable e)
        {
        }
        if (surfaces > 250)
            JOptionPane.showMessageDialog(this,Translator.translate("TooManySurfacesMessage").replace("%1",""+surfaces));
        else
            enabled=true;
        RunButton.setEnabled(enabled);
        return enabled;
    }

    private void ModuleComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ModuleComboBoxActionPerformed
        // Shows the card of the selected module before any license or model check, so its
        // parameters are visible even when Run ends up disabled.
        CardLayout cl = (CardLayout) ParamsPanel.getLayout();
        cl.show(ParamsPanel,Integer.toString(getModuleIndex()));
        boolean enable = false;
        String message = "";
        if (!hasLicense(getModuleName()))
            message=Translator.translate("NoLicenseFor").replace("%1",Translator.translate(getModuleName()));
        else
        {
            // If enabled, check the 'in-house' limitations
            if (getModuleName().equals("ThinWalls")) 
              if (ModuleFactory.getHandle().isLiteVersion())
              {
                  // During construction the surface check is left to the constructor, which runs
                  // it after pack.
                  if (initializing)
                  {
                      enable=true;
                  }
                  else
                  {
                      if (!checkTooManySurfaces())
                      {
                        // checkTooManySurfaces has already disabled Run and shown its own message,
                        // so returning avoids a second dialog.
                        return;
                      }
                      else
                          enable=true;
                  }
              }
              else
                  enable=true;
            else
                enable=true;
        }
        // Model compatibility test
        if (enable && !checkAnalysisModelCompatible())
        {
            message+=Translator.translate("AnalysisCannotRunOnModel");
            enable=false;
        }
        RunButton.setEnabled(enable);
        // The dialog shows either the NoLicenseFor text or the model-compatibility text, depending
        // on which check failed.
        if (!enable) JOptionPane.showMessageDialog(this,message);
    }//GEN-LAST:event_ModuleComboBoxActionPerformed

    private boolean checkAnalysisModelCompatible()
    {
        // Looked up by untranslated name, as returned from getModuleName.
        CAnalysisModule module=ModuleFactory.getHandle().getModule(getModuleName());
        if (!module.analysable(proEModel)) return false;
        return true;
    }
    
    private void RunButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RunButtonActionPerformed
        try
        {
            // While ProgressThread is null nothing has been started, so the click runs; after a
            // successful start the same button stops.
            if (ProgressThread == null)
                runAnalysis();
            else
                stopAnalysis();
        }
        catch (Throwable t)
        {
            logger.error("RunButtonActionPerformed",t);
        }
    }//GEN-LAST:event_RunButtonActionPerformed

    private void SaveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SaveButtonActionPerformed
        try
        {
            // Because the box is editable, the item may be a newly typed name that is not yet in
            // the list.
            String profile_name = (String) ProfilesCombobox.getSelectedItem();
            if (profile_name == null) return;
            profile_name=profile_name.trim();
            if (profile_name.length()==0) return;

            AnalysisProfile profile = getAnalysisProfiles().addProfile(profile_name);
            // The visible module panel writes its parameters into the profile, and the "type" pair
            // stores the untranslated module name that loading uses to pick the module.
            ModulePanels[getModuleIndex()].saveProfile(profile);
            profile.addPair("type",getModuleName());
            ((MainForm)(this.getParent())).saveAnalysisProfiles();
            // Case-insensitive, so saving "test" while "Test" is listed persists the profile but
            // adds no second entry.
            for (int i=ProfilesCombobox.getItemCount()-1; i>=0; i--)
                if (((String)ProfilesCombobox.getItemAt(i)).equalsIgnoreCase(profile_name)) return;
            ProfilesCombobox.addItem(profile_name);
        }
        catch (Throwable t)
        {
            logger.debug("SaveButtonActionPerformed - " + t.getMessage());
        }
    }

    private void ProfilesComboboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ProfilesComboboxActionPerformed
        try
        {
            if (initializing) return;

            String profile_name = (String) ProfilesCombobox.getSelectedItem();
            // Skips the blank entry selected by fillProfiles; a null item throws here and is
            // caught below.
            if (profile_name.trim().equals("")) return;

            AnalysisProfile profile = getAnalysisProfiles().getAnalysisProfile(profile_name);
            // The stored type is an untranslated module name, so it is translated to match the
            // combobox text; the selection fires ModuleComboBoxActionPerformed, which switches the
            // card and reruns the checks.
            ModuleComboBox.setSelectedItem(Translator.translate(profile.getType()));

            String[] moduleNames = ModuleFactory.getHandle().getModuleNames();
            Module=ModuleFactory.getHandle().getModule(moduleNames[0]);         // Default content for now...
            int cnt=moduleNames.length;
            // Only the panel whose module name equals the profile type receives the values.
            for (int i=0;i<cnt;i++)
                if (moduleNames[i].equals(profile.getType()))
                {
                    ModulePanels[i].assignProfile(profile);
                    break;
                }
        }
        catch (Throwable t)
        {
            logger.debug("ProfilesComboboxActionPerformed - " + t.getMessage());
        }
    }

    private void ProfileDeleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ProfileDeleteButtonActionPerformed
        try
        {
            String profile_name = (String) ProfilesCombobox.getSelectedItem();
            if (profile_name == null) return;
            profile_name=profile_name.trim();
            if (profile_name.length()==0) return;

            // Deletes only on YES; No, Cancel or closing the prompt keeps the profile.
            if (JOptionPane.showConfirmDialog(this, Translator.translate("ProfileConfirmDelete"))==JOptionPane.YES_OPTION)
            {
                // Removes the profile from the shared list, then removes the combobox entry, then
                // persists through the main form.
                getAnalysisProfiles().deleteProfile((String) ProfilesCombobox.getSelectedItem());
                ProfilesCombobox.removeItemAt(ProfilesCombobox.getSelectedIndex());
                ((MainForm)(this.getParent())).saveAnalysisProfiles();
            }
        }
        catch (Throwable t)
        {
            logger.error("DeleteButtonActionPerformed" + t.getMessage());
        }
    }

    private void runAnalysis()
    {
        // Resolves the module from the current selection, so progress text and serialization use
        // the module actually run.
        Module=ModuleFactory.getHandle().getModule(getModuleName());

        // Each module panel is expected to implement IFullParamsDlgPanel as well as being an
        // AnalysisPanel.
        IFullParamsDlgPanel panel= (IFullParamsDlgPanel)ModulePanels[ModuleComboBox.getSelectedIndex()];
        IAnalysisParameters analysisParams = panel.extractParameters();
        // A null result means the panel produced no parameters; nothing runs and all controls stay
        // enabled.
        if (analysisParams==null) return;
        Module.setAnalysisParams(analysisParams);

        String resultsName = Module.getAnalysisParams().getResultsName();
        // The name check is skipped for the "SydaNex" module; otherwise an existing "Run1" blocks
        // a new "run1" with an error dialog.
        if (AnalysisNames!=null && (!getModuleName().equals("SydaNex")))
        {
            for (int i = AnalysisNames.length-1; i>=0; i--)
                if (AnalysisNames[i].equalsIgnoreCase(resultsName))
                {
                    JOptionPane.showMessageDialog(this,Translator.translate("AnalysisNameExistsMessage"),Translator.translate("ErrorDialogTitle"),javax.swing.JOptionPane.ERROR_MESSAGE);
                    return;
                }
        }

        // Checked again at run time although the handlers already disable Run without a license.
        if (!hasLicense(getModuleName()))
        {
        	logger.error("runAnalysis: Unexpected error: license not available.");
            return;
        }
        // Serialized only after setAnalysisParams, so the string reflects the panel's current
        // values.
        String paramstr = Module.serializeParams();
        try
        {
            // Controls are disabled before the call; the button switches to Stop and the progress
            // thread starts only if runAnalysis4 returns without a CommLayerException.
            enableControls(false);
            CommLayer.runAnalysis4(Module.getModuleName(), paramstr, panel.getRestriction(), ActualColorScale);
            RunButton.setText(Translator.translate("StopAnalysisButton"));
            RunButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/stop.png")));
            // Reset for this run so analysisFinished treats the outcome as a normal finish unless
            // Stop is pressed later.
            StoppingAnalysis=false;
            ProgressThread=new AnalysisThread(this);
            ProgressThread.start();
        }
        catch (CommLayerException e)
        {
        	logger.error(e);
            Utilities.reportError(e);
        }
    }
    
    private void enableControls(boolean enabled)
    {
        ModuleLabel.setEnabled(enabled);
        ModuleComboBox.setEnabled(enabled);
        ProfilesCombobox.setEnabled(enabled);
        SaveButton.setEnabled(enabled);
        ProfileDeleteButton.setEnabled(enabled);
        // Only the visible module panel is toggled; the hidden cards keep their state.
        ModulePanels[ModuleComboBox.getSelectedIndex()].setEnabled(enabled);
    }
    
    private ComboBoxModel getModuleComboBoxModel()
    {
        String[] moduleNames = ModuleFactory.getHandle().getModuleNames();
        // Translates each name at its own position, keeping combobox index i aligned with factory
        // name i.
        for (int i=moduleNames.length-1; i>=0; i--)
            moduleNames[i]=Translator.translate(moduleNames[i]);
        return new DefaultComboBoxModel<String>(moduleNames);
    }
    
    private void stopAnalysis()
    {
        // Set before the stop request so the finish that follows the Stop button is not forwarded
        // to the comm layer.
        StoppingAnalysis=true;
        try
        {
            CommLayer.stopAnalysis();
        }
        catch (CommLayerException e)
        {
        	logger.error(e);
            Utilities.reportError(e);
        }
    }
    
    // Implementation of AnalysisPerformer interface
    
    /*
     * @see mainform.AnalysisPerformer#getCommLayer()
     */
    @Override
	public CommLayerInterface getCommLayer()
    {
        return CommLayer;
    }

    /*
     * @see mainform.AnalysisPerformer#updateProgress(int, int)
     */
    @Override
	public void updateProgress(int phase, int percent)
    {
        // Uses the module chosen in runAnalysis to turn phase and percent into the text shown on
        // the bar.
        AnalysisProgressBar.setString(Module.getPhases().getProgressString(phase,percent));
        AnalysisProgressBar.setValue(percent);
    }
    
    /*
     * @see mainform.AnalysisPerformer#analysisFinished()
     */
    @Override
	public void analysisFinished()
    {
        RunButton.setText(Translator.translate("RunAnalysisButton"));
        RunButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/start.png")));
        // Only a normal finish is reported to the comm layer; a stopped run skips it.
        if (!StoppingAnalysis)
        {
            try 
            {
                CommLayer.analysisFinished();
            }
            catch (CommLayerException e)
            {
            	logger.error(e);
                Utilities.reportError(e);
            }
        }
        // True for a normal finish and false after Stop; callers read it through
        // isAnalysisPerformed.
        AnalysisPerformed=!StoppingAnalysis;
        // Only the visible panel was disabled by enableControls, so only it is enabled again here.
        ModulePanels[ModuleComboBox.getSelectedIndex()].setEnabled(true);
        // Closes the dialog; the stored status and the performed flag can still be read
        // afterwards.
        dispose();
    }
    
    /*
     * @see mainform.AnalysisPerformer#eventAction(java.lang.String)
     */
    @Override
	public void eventAction(String event)
    {
        // develop: handle events from analysis panel, if any
    }
    
    /*
     * @see mainform.AnalysisPerformer#setStatus(java.lang.String)
     */
    @Override
	public void setStatus(String status)
    {
        // Kept so getStatus can return it.
        AnalysisStatus=status;
    }
    
    public String getStatus()
    {
        // Never returns null: an unset status gives "".
        return (AnalysisStatus == null) ? "" : AnalysisStatus;
    }
    
    public boolean isAnalysisPerformed()
    {
        return AnalysisPerformed;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JProgressBar AnalysisProgressBar;
    private javax.swing.JComboBox ModuleComboBox;
    private javax.swing.JLabel ModuleLabel;
    private javax.swing.JPanel ModulePanel;
    private javax.swing.JPanel ParamsPanel;
    private javax.swing.JButton ProfileDeleteButton;
    private javax.swing.JComboBox ProfilesCombobox;
    private javax.swing.JPanel ProfilesPanel;
    private javax.swing.JPanel ProgressPanel;
    private javax.swing.JPanel ProgressPanel2;
    private javax.swing.JButton RunButton;
    private javax.swing.JPanel RunPanel;
    private javax.swing.JButton SaveButton;
    // End of variables declaration//GEN-END:variables

}
