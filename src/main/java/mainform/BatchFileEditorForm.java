/*
 * Edits a batch file in a dialog: a list of analyses, a list of the selected analysis's models,
 * and on the right the module's batch panels for the selected analysis and model, created on first
 * use and cached per module name. Choosing an analysis fills the model list and selects its first
 * model, which through the model list's listener shows the model panel. Batch and LoadedModels run
 * in parallel by index, so adding, removing or opening analyses must change both together. Saving
 * first checks the shown panels and that every analysis has at least one model; Save without a
 * file name goes through Save As.
 */
package mainform;

import batchfile.BatchFile;
import batchfile.BatchFileAnalysis;
import batchfile.BatchFileException;
import batchfile.BatchFileModel;
import batchfile.BatchFileReader;
import batchfile.BatchFileWriter;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import module.IBatchAnalysisDlgPanel;
import module.IBatchModelDlgPanel;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Batch file editor: the analyses of a batch file, the models of each analysis,
 * and the module's batch panels for the selected analysis and model.
 */
public class BatchFileEditorForm extends javax.swing.JDialog
{

    private static Logger logger = LogManager.getLogger(BatchFileEditorForm.class);

    /**
     * Used to ask CAD for the information of the opened model and to show CAD's own file dialog
     * when a model is added.
     */
    private CommLayerInterface CommLayer;
    /**
     * The batch being edited; Open replaces it with the batch read from the file.
     */
    private BatchFile Batch;
    // one Hashtable per analysis (same index): "<analysis name>-<solid name>" -> ModelInfo of a model opened in CAD
    private Vector LoadedModels;
    // name of the selected analysis, as its loaded models are keyed
    private String AnalysisName;
    /**
     * Path the batch was last read from or written to; null until then, so Save acts as Save As,
     * and it is shown in the window title.
     */
    private String FileName;
    /**
     * Directory last used in a file chooser, so the next Open or Save As starts there; null until
     * the first choice.
     */
    private File CurrentDirectory;
    // module name -> batch panel of that module
    private Hashtable AnalysisPanels;
    /**
     * Module name to batch model panel of that module, created once and reused for every model of
     * every analysis of that module.
     */
    private Hashtable ModelPanels;

    /**
     * Creates new form BatchFileEditorForm
     */
    public BatchFileEditorForm(java.awt.Frame parent, boolean modal, CommLayerInterface comm_layer)
    {
        // The analysis and model panels are not created here; they are made when the first
        // analysis or model of a module is selected.
        super(parent, modal);
        CommLayer = comm_layer;
        Batch = new BatchFile();
        LoadedModels = new Vector();
        AnalysisPanels = new Hashtable();
        ModelPanels = new Hashtable();
        initComponents();
        // Must follow initComponents, as it fills the list models built there; with an empty batch
        // it only sets the buttons' enabled state and the title.
        refreshAnalysisList(-1);
    }

    /**
     * Called by the batch model panel when it has opened the selected model in CAD.
     * @param solid_name solid name of the selected model
     */
    public void addLoadedModel(String solid_name)
    {
        // Expects an analysis to be selected, as the loaded models table is taken by the selected
        // index.
        ModelInfo info = new ModelInfo();
        try
        {
            // CAD fills info for the model it has open.
            CommLayer.getModelInfo(info);
            // The key joins the current analysis name and the solid name, e.g. analysis "Run1" and
            // solid "bracket" give "Run1-bracket"; analysisNameChanged relies on every key
            // starting with the analysis name.
            getLoadedModels().put(AnalysisName + "-" + solid_name, info);
        }
        catch (CommLayerException e)
        {
            // On failure nothing is stored, so the model is not marked as loaded.
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    private BatchFileAnalysis getSelectedAnalysis()
    {
        // Callers check that an analysis is selected; the list row and the batch analysis share
        // one index.
        return Batch.getAnalysis(mAnalysisList.getSelectedIndex());
    }

    private Hashtable getLoadedModels()
    {
        // The table at the same index as the selected analysis, as kept by the add, remove and
        // open actions.
        return (Hashtable)LoadedModels.get(mAnalysisList.getSelectedIndex());
    }

    private JPanel getAnalysisPanel(String module_name)
    {
        // A module's analysis panel is built once and reused for every analysis of that module,
        // each selection loading its values into it.
        JPanel panel = (JPanel)AnalysisPanels.get(module_name);
        if ( panel == null )
        {
            // The listener is attached only when the panel is first made, so name changes are not
            // reported twice.
            panel = ModuleFactory.getHandle().createBatchAnalysisPanel(module_name);
            ((IBatchAnalysisDlgPanel)panel).addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    // Only a change of the analysis name is handled; the other commands of the
                    // panel are ignored.
                    if ( evt.getActionCommand().equals(IBatchAnalysisDlgPanel.ANALYSIS_NAME_CHANGED) )
                    {
                        analysisNameChanged();
                    }
                }
            });
            AnalysisPanels.put(module_name, panel);
        }
        return panel;
    }

    private JPanel getModelPanel(String module_name)
    {
        JPanel panel = (JPanel)ModelPanels.get(module_name);
        if ( panel == null )
        {
            // The form is passed so the model panel can call addLoadedModel once it has opened a
            // model in CAD.
            panel = ModuleFactory.getHandle().createBatchModelPanel(module_name, CommLayer, this);
            ModelPanels.put(module_name, panel);
        }
        return panel;
    }

    private String getAnalysisLabel(BatchFileAnalysis bfa)
    {
        // For example results name "Run1" gives "Run1 (" followed by the translated module name
        // and ")".
        return bfa.getParameters().getResultsName() + " (" + Translator.translate(bfa.getModuleName()) + ")";
    }

    private void setupControlsAccessibility()
    {
        // The analysis buttons and boxes need a selected analysis, Remove model needs a selected
        // model, and both save buttons need at least one analysis in the batch.
        boolean analysis = mAnalysisList.getSelectedIndex() >= 0;
        mRemoveAnalysisButton.setEnabled(analysis);
        mKeepOpenBox.setEnabled(analysis);
        mSaveModelBox.setEnabled(analysis);
        mAddModelButton.setEnabled(analysis);
        mRemoveModelButton.setEnabled(mModelList.getSelectedIndex() >= 0);
        mSaveButton.setEnabled(Batch.getAnalysesCount() > 0);
        mSaveAsButton.setEnabled(Batch.getAnalysesCount() > 0);
        setTitle(Translator.translate("BatchFileEditorWindowTitle") + (FileName == null ? "" : " - " + FileName));
    }

    private void refreshAnalysisList(int index)
    {
        // The list is rebuilt from Batch, so its labels follow every change to the analyses.
        mAnalysisListModel.clear();
        for (int i = 0; i < Batch.getAnalysesCount(); i++)
        {
            mAnalysisListModel.addElement(getAnalysisLabel(Batch.getAnalysis(i)));
        }
        // The row to select after the rebuild; selecting it fires analysisSelected through the
        // list's listener.
        mAnalysisList.setSelectedIndex(index);
        setupControlsAccessibility();
    }

    private void analysisSelected()
    {
        // Emptied first so that only the panel of the selected analysis is shown; with no
        // selection the area stays empty.
        mAnalysisPanelHolder.removeAll();
        mModelListModel.clear();
        if ( mAnalysisList.getSelectedIndex() >= 0 )
        {
            BatchFileAnalysis bfa = getSelectedAnalysis();
            // Must be set before the model list is filled, as selecting a model runs
            // modelSelected, which keys loaded models by this name.
            AnalysisName = bfa.getParameters().getResultsName();
            JPanel panel = getAnalysisPanel(bfa.getModuleName());
            ((IBatchAnalysisDlgPanel)panel).assignValues(bfa);
            ((IBatchAnalysisDlgPanel)panel).updateControlsAccessibility();
            mAnalysisPanelHolder.add(panel, java.awt.BorderLayout.CENTER);
            // The boxes show the selected analysis's flags; their listeners write changes straight
            // back into it.
            mKeepOpenBox.setSelected(bfa.isKeepOpen());
            mSaveModelBox.setSelected(bfa.isSave());
            for (int i = 0; i < bfa.getModelCount(); i++)
            {
                // The model list shows each model's solid file path, in the analysis's model
                // order, so a list index is also a model index.
                mModelListModel.addElement(bfa.getModel(i).getParameters().getSolidFilePath());
            }
            // Shows the first model's panel through the listener; with no models nothing is
            // selected.
            mModelList.setSelectedIndex(0);
        }
        // Needed after swapping the holder's children, else the old panel can stay on screen.
        mAnalysisPanelHolder.revalidate();
        mAnalysisPanelHolder.repaint();
        setupControlsAccessibility();
    }

    private void modelSelected()
    {
        // A removed selection, e.g. after the model list was cleared, leaves the model area empty.
        mModelPanelHolder.removeAll();
        if ( mModelList.getSelectedIndex() >= 0 )
        {
            BatchFileAnalysis bfa = getSelectedAnalysis();
            BatchFileModel bfm = bfa.getModel(mModelList.getSelectedIndex());
            JPanel panel = getModelPanel(bfa.getModuleName());
            IBatchModelDlgPanel model_panel = (IBatchModelDlgPanel)panel;
            // The shared panel is reset and loaded with this model's values, its analysis and
            // model, and the loaded models table before its controls are updated.
            model_panel.enableControls();
            model_panel.assignValues(bfm);
            model_panel.setSelectedAnalysisAndModel(bfa, bfm);
            model_panel.setLoadedModels(getLoadedModels(), AnalysisName);
            // The first flag is true when the model was already opened in CAD for this analysis,
            // e.g. key "Run1-bracket" present.
            model_panel.updateControlsAccessibility(
                getLoadedModels().containsKey(AnalysisName + "-" + bfm.getParameters().getSolidName()),
                bfm.getParameters().isAssembly());
            mModelPanelHolder.add(panel, java.awt.BorderLayout.NORTH);
        }
        mModelPanelHolder.revalidate();
        mModelPanelHolder.repaint();
        setupControlsAccessibility();
    }

    // the analysis panel changed the name of the selected analysis: its loaded models are keyed anew
    private void analysisNameChanged()
    {
        // The new name is already in the analysis, written by its panel; AnalysisName still holds
        // the old one.
        BatchFileAnalysis bfa = getSelectedAnalysis();
        String name = bfa.getParameters().getResultsName();
        Hashtable loaded = getLoadedModels();
        Hashtable renamed = new Hashtable();
        // Each key's old name prefix is swapped, e.g. "Run1-bracket" with new name "Stress"
        // becomes "Stress" + "-bracket" = "Stress-bracket".
        for (Enumeration keys = loaded.keys(); keys.hasMoreElements();)
        {
            String key = (String)keys.nextElement();
            renamed.put(name + key.substring(AnalysisName.length()), loaded.get(key));
        }
        // The renamed entries go back into the same table, so the Vector entry and the reference
        // held by the model panel stay valid.
        loaded.clear();
        loaded.putAll(renamed);
        AnalysisName = name;
        // Only this row's label changes, without refreshAnalysisList, so the selection and the
        // shown panels stay as they are.
        mAnalysisListModel.set(mAnalysisList.getSelectedIndex(), getAnalysisLabel(bfa));
        // The model panel is told only when a model is shown, as only then does it hold this
        // analysis's table.
        if ( mModelList.getSelectedIndex() >= 0 )
        {
            ((IBatchModelDlgPanel)getModelPanel(bfa.getModuleName())).setLoadedModels(loaded, name);
        }
    }

    private boolean isCompletellyFilled()
    {
        // The shown analysis and model panels are checked first; only the batch's own check below
        // reports a message here.
        if ( mAnalysisList.getSelectedIndex() >= 0
             && !((IBatchAnalysisDlgPanel)getAnalysisPanel(getSelectedAnalysis().getModuleName())).isCompletellyFilled() )
        {
            return false;
        }
        if ( mModelList.getSelectedIndex() >= 0
             && !((IBatchModelDlgPanel)getModelPanel(getSelectedAnalysis().getModuleName())).isCompletellyFilled() )
        {
            return false;
        }
        // The first analysis with no models is selected, so the user sees it, and named in the
        // message in place of "%s".
        for (int i = 0; i < Batch.getAnalysesCount(); i++)
        {
            if ( Batch.getAnalysis(i).getModelCount() == 0 )
            {
                mAnalysisList.setSelectedIndex(i);
                JOptionPane.showMessageDialog(this, Translator.translate("BatchFileEditorNoModelMessage").
                    replace("%s", Batch.getAnalysis(i).getParameters().getResultsName()));
                return false;
            }
        }
        return true;
    }

    private void saveBatchFile(String file_name)
    {
        // On a failed check nothing is written and FileName is left as it was.
        if ( !isCompletellyFilled() )
        {
            return;
        }
        try
        {
            BatchFileWriter.writeBatchFile(Batch, file_name);
            // FileName and the title change only after a successful write.
            FileName = file_name;
            setupControlsAccessibility();
        }
        catch (BatchFileException e)
        {
            logger.error(e);
            Utilities.reportError(e, Translator.translate("BatchFileEditorUnableToSave"));
        }
    }

    private JFileChooser createFileChooser()
    {
        JFileChooser dialog = new JFileChooser();
        // Only xml files are listed; the chooser opens in the last used directory if one was
        // chosen before.
        dialog.setFileFilter(new CSuffixFileFilter("xml", Translator.translate("BatchFileEditorBatchFileFilterDescription")));
        if ( CurrentDirectory != null )
        {
            dialog.setCurrentDirectory(CurrentDirectory);
        }
        return dialog;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        mAnalysisListModel = new DefaultListModel();
        mAnalysisList = new javax.swing.JList(mAnalysisListModel);
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        mModuleComboBox = new javax.swing.JComboBox();
        mAddAnalysisButton = new javax.swing.JButton();
        mRemoveAnalysisButton = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        mKeepOpenBox = new javax.swing.JCheckBox();
        mSaveModelBox = new javax.swing.JCheckBox();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        mModelListModel = new DefaultListModel();
        mModelList = new javax.swing.JList(mModelListModel);
        jPanel8 = new javax.swing.JPanel();
        mAddModelButton = new javax.swing.JButton();
        mRemoveModelButton = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        mAnalysisPanelHolder = new javax.swing.JPanel();
        mModelPanelHolder = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        mOpenButton = new javax.swing.JButton();
        mSaveButton = new javax.swing.JButton();
        mSaveAsButton = new javax.swing.JButton();
        mCloseButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Translator.translate("BatchFileEditorWindowTitle"));

        jPanel1.setLayout(new java.awt.BorderLayout());

        // analyses and models lists
        jPanel2.setLayout(new java.awt.GridLayout(2, 1));
        // Gives the analyses and models column its size; the two lists share it in two equal rows.
        jPanel2.setPreferredSize(new java.awt.Dimension(410, 480));

        jPanel3.setLayout(new java.awt.BorderLayout(0, 5));
        jPanel3.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 0, 5), javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorAnalysesList")), javax.swing.BorderFactory.createEmptyBorder(0, 5, 5, 5))));
        mAnalysisList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        mAnalysisList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                // Only the final selection is handled, so the panels are not rebuilt at every step
                // of a mouse drag.
                if ( !evt.getValueIsAdjusting() )
                {
                    analysisSelected();
                }
            }
        });
        jScrollPane1.setViewportView(mAnalysisList);
        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.setLayout(new java.awt.GridLayout(2, 1, 0, 5));

        jPanel5.setLayout(new java.awt.BorderLayout(5, 0));
        // The combo box lists the translated names in the order of getModuleNames, so its index
        // maps back to a module name when an analysis is added.
        String[] module_names = ModuleFactory.getHandle().getModuleNames();
        for (int i = 0; i < module_names.length; i++)
        {
            mModuleComboBox.addItem(Translator.translate(module_names[i]));
        }
        jPanel5.add(mModuleComboBox, java.awt.BorderLayout.CENTER);

        jPanel11.setLayout(new java.awt.GridLayout(1, 2, 5, 0));

        mAddAnalysisButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/add.png")));
        mAddAnalysisButton.setText(Translator.translate("BatchFileEditorAddAnalysisLabel"));
        mAddAnalysisButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mAddAnalysisButtonActionPerformed(evt);
            }
        });
        jPanel11.add(mAddAnalysisButton);

        mRemoveAnalysisButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/remove.png")));
        mRemoveAnalysisButton.setText(Translator.translate("BatchFileEditorRemoveAnalysisLabel"));
        mRemoveAnalysisButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mRemoveAnalysisButtonActionPerformed(evt);
            }
        });
        jPanel11.add(mRemoveAnalysisButton);

        jPanel5.add(jPanel11, java.awt.BorderLayout.EAST);

        jPanel4.add(jPanel5);

        jPanel6.setLayout(new java.awt.GridLayout(1, 2, 5, 0));
        mKeepOpenBox.setText(Translator.translate("BatchFileEditorKeepOpenLabel"));
        mKeepOpenBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // Writes straight into the selected analysis; the box is enabled only while one is
                // selected.
                getSelectedAnalysis().setKeepOpen(mKeepOpenBox.isSelected());
            }
        });
        jPanel6.add(mKeepOpenBox);

        mSaveModelBox.setText(Translator.translate("BatchFileEditorSaveModelLabel"));
        mSaveModelBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                getSelectedAnalysis().setSave(mSaveModelBox.isSelected());
            }
        });
        jPanel6.add(mSaveModelBox);

        jPanel4.add(jPanel6);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel3);

        jPanel7.setLayout(new java.awt.BorderLayout(0, 5));
        jPanel7.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 0, 5), javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorModelsList")), javax.swing.BorderFactory.createEmptyBorder(0, 5, 5, 5))));
        mModelList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        mModelList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                if ( !evt.getValueIsAdjusting() )
                {
                    modelSelected();
                }
            }
        });
        jScrollPane2.setViewportView(mModelList);
        jPanel7.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel8.setLayout(new java.awt.GridLayout(1, 2, 5, 0));

        mAddModelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/add.png")));
        mAddModelButton.setText(Translator.translate("BatchFileEditorAddModelLabel"));
        mAddModelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mAddModelButtonActionPerformed(evt);
            }
        });
        jPanel8.add(mAddModelButton);

        mRemoveModelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/remove.png")));
        mRemoveModelButton.setText(Translator.translate("BatchFileEditorRemoveModelLabel"));
        mRemoveModelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mRemoveModelButtonActionPerformed(evt);
            }
        });
        jPanel8.add(mRemoveModelButton);

        jPanel7.add(jPanel8, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel7);

        jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);

        // the module's panels for the selected analysis and model
        jPanel9.setLayout(new java.awt.BorderLayout(0, 5));
        jPanel9.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 5));
        jPanel9.setPreferredSize(new java.awt.Dimension(480, 480));
        // Each holder carries one panel at a time, replaced on every selection.
        mAnalysisPanelHolder.setLayout(new java.awt.BorderLayout());
        jPanel9.add(mAnalysisPanelHolder, java.awt.BorderLayout.NORTH);
        mModelPanelHolder.setLayout(new java.awt.BorderLayout());
        jPanel9.add(mModelPanelHolder, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel9, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 5));
        jPanel10.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));

        mOpenButton.setText(Translator.translate("BatchFileEditorOpenLabel"));
        mOpenButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mOpenButtonActionPerformed(evt);
            }
        });
        jPanel10.add(mOpenButton);

        mSaveButton.setText(Translator.translate("BatchFileEditorSaveLabel"));
        mSaveButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mSaveButtonActionPerformed(evt);
            }
        });
        jPanel10.add(mSaveButton);

        mSaveAsButton.setText(Translator.translate("BatchFileEditorSaveAsLabel"));
        mSaveAsButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mSaveAsButtonActionPerformed(evt);
            }
        });
        jPanel10.add(mSaveAsButton);

        mCloseButton.setText(Translator.translate("BatchFileEditorCloseLabel"));
        mCloseButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dispose();
            }
        });
        jPanel10.add(mCloseButton);

        getContentPane().add(jPanel10, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void mAddAnalysisButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Maps the combo box's index back to the untranslated module name, in the same order the
        // box was filled.
        String module_name = ModuleFactory.getHandle().getModuleNames()[mModuleComboBox.getSelectedIndex()];
        // Passed the count plus one, e.g. 3 when two analyses exist, and appended at the end.
        Batch.addAnalysis(new BatchFileAnalysis(Batch.getAnalysesCount() + 1, module_name));
        // Adds the empty loaded models table at the same index as the new analysis, keeping the
        // two in step.
        LoadedModels.add(new Hashtable());
        // Selects the new last row, which shows its panels.
        refreshAnalysisList(Batch.getAnalysesCount() - 1);
    }

    private void mRemoveAnalysisButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The Remove button is enabled only with a selected analysis, so the index is valid here.
        int index = mAnalysisList.getSelectedIndex();
        Batch.removeAnalysis(index);
        // Removed at the same index so later analyses keep their own loaded models.
        LoadedModels.remove(index);
        // Selection stays at the same row or moves to the new last one, e.g. removing row 2 of 3
        // selects row 1, and removing the only one selects none.
        refreshAnalysisList(Math.min(index, Batch.getAnalysesCount() - 1));
    }

    private void mAddModelButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        BatchFileAnalysis bfa = getSelectedAnalysis();
        try
        {
            // the model is chosen in the CAD's own file dialog
            String file = CommLayer.openProEFile(ModuleFactory.getHandle().getModule(bfa.getModuleName()).assemblyOnly() ? "*.asm" : "*.prt,*.asm",
                                                 Translator.translate("BatchFileEditorSelectModelMessage"));
            // A null result means no file was chosen and nothing is added.
            if ( file != null )
            {
                BatchFileModel bfm = new BatchFileModel(bfa.getModuleName());
                bfm.getParameters().setSolidFilePath(file);
                // The solid name is taken from the file's path and keys the model in the loaded
                // models table.
                bfm.getParameters().setSolidName(Utilities.getShortName(file));
                bfa.addModel(bfm);
                // The list gets the path at the same index as the model in the analysis; selecting
                // it shows its panel.
                mModelListModel.addElement(file);
                mModelList.setSelectedIndex(bfa.getModelCount() - 1);
            }
        }
        catch (CommLayerException e)
        {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    private void mRemoveModelButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        int index = mModelList.getSelectedIndex();
        // The batch model and the list row share the index, so both are removed.
        getSelectedAnalysis().removeModel(index);
        mModelListModel.remove(index);
        // Selects the same row or the new last one, e.g. removing the only model gives -1, which
        // selects nothing.
        mModelList.setSelectedIndex(Math.min(index, mModelListModel.getSize() - 1));
    }

    private void mOpenButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        JFileChooser dialog = createFileChooser();
        if ( dialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION )
        {
            // The directory is kept even if the file fails to parse.
            CurrentDirectory = dialog.getCurrentDirectory();
            try
            {
                // Batch is replaced only after a successful read; on an error the old batch and
                // file name stay.
                Batch = BatchFileReader.readBatchFile(dialog.getSelectedFile().getPath());
                FileName = dialog.getSelectedFile().getPath();
                // Models opened for the old batch do not belong to the new one, so there is a
                // fresh empty table for each read analysis.
                LoadedModels.clear();
                for (int i = 0; i < Batch.getAnalysesCount(); i++)
                {
                    LoadedModels.add(new Hashtable());
                }
                // Selects the first analysis, or none in an empty batch.
                refreshAnalysisList(Batch.getAnalysesCount() > 0 ? 0 : -1);
            }
            catch (BatchFileException e)
            {
                logger.error(e);
                Utilities.reportError(e, Translator.translate("BatchFileRunnerUnableToParse"));
            }
        }
    }

    private void mSaveButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        if ( FileName == null )
        {
            // With no file name yet the user must choose one.
            mSaveAsButtonActionPerformed(evt);
        }
        else
        {
            saveBatchFile(FileName);
        }
    }

    private void mSaveAsButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        JFileChooser dialog = createFileChooser();
        if ( dialog.showSaveDialog(this) == JFileChooser.APPROVE_OPTION )
        {
            CurrentDirectory = dialog.getCurrentDirectory();
            String file_name = dialog.getSelectedFile().getPath();
            // The check ignores case, so "run.XML" is kept as it is while "run" becomes "run.xml".
            if ( !file_name.toLowerCase().endsWith(".xml") )
            {
                file_name += ".xml";
            }
            // The save can still be refused by the completeness check, leaving FileName unchanged.
            saveBatchFile(file_name);
        }
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton mAddAnalysisButton;
    private javax.swing.JButton mAddModelButton;
    private javax.swing.JList mAnalysisList;
    private DefaultListModel mAnalysisListModel;
    private javax.swing.JPanel mAnalysisPanelHolder;
    private javax.swing.JButton mCloseButton;
    private javax.swing.JCheckBox mKeepOpenBox;
    private javax.swing.JList mModelList;
    private DefaultListModel mModelListModel;
    private javax.swing.JPanel mModelPanelHolder;
    private javax.swing.JComboBox mModuleComboBox;
    private javax.swing.JButton mOpenButton;
    private javax.swing.JButton mRemoveAnalysisButton;
    private javax.swing.JButton mRemoveModelButton;
    private javax.swing.JButton mSaveAsButton;
    private javax.swing.JButton mSaveButton;
    private javax.swing.JCheckBox mSaveModelBox;
}
