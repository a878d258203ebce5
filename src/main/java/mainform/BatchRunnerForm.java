/*
 * Runs a list of batch files one analysis and one model at a time, and shows the progress in a
 * message log. Files are chosen with a file chooser, parsed and checked for module licenses before
 * they are added to two parallel lists that hold the parsed files and their paths. The run button
 * creates one BatchFileRunner and starts the first step. Each later step is started from the
 * analysisFinished callback, which moves the file/analysis/model cursor forward. The run ends when
 * the cursor passes the last file or when the user stops it.
 */
package mainform;

import batchfile.BatchFile;
import batchfile.BatchFileAnalysis;
import batchfile.BatchFileException;
import batchfile.BatchFileReader;

import colorscale.CommonColorScale;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import module.CAnalysisModule;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BatchRunnerForm extends javax.swing.JDialog implements AnalysisPerformer
{

    /**
     * Logs parse errors, communication-layer errors and the progress of batch-file execution.
     */
    private Logger logger = LogManager.getLogger(BatchRunnerForm.class);

    private CommLayerInterface CommLayer;
    /**
     * Paths shown in the list; entry i always belongs to BatchFiles entry i, so adding and
     * removing must touch both vectors at the same index.
     */
    private java.util.Vector   BatchFileNames;
    private java.util.Vector   BatchFiles;
    private BatchFileRunner Runner;
    /**
     * CurrentBatchFile, CurrentAnalysis and CurrentModel together form the cursor of the running
     * job; analysisNext and analysisFinished advance it and runCurrentBatchFile reads it.
     */
    private int CurrentBatchFile;
    private int CurrentAnalysis;
    private int CurrentModel;
    /**
     * Set once the cursor has passed the last batch file; runCurrentBatchFile then returns at
     * once, which ends the chain of callbacks.
     */
    private boolean AnalysisPerformed;
    /**
     * Set when the user asks to stop; analysisFinished then only restores the run button instead
     * of starting the next step.
     */
    private boolean StoppingAnalysis;
    private File    CurrentDirectory;
    /**
     * Message log lines; replaceLastMessage overwrites the newest entry, normally the
     * "Progress..." line added before each run.
     */
    private java.util.Vector   Messages;
    /**
     * Decides whether the run button starts a new run or stops the current one.
     */
    private boolean AnalysisRunning;
    private boolean CloseWhenFinished;
    private CommonColorScale ColorScale;
	/**
	 * Cleared by setStatus when an error status arrives; it is passed to postAnalysis and decides
	 * whether the "finished ok" text replaces the progress line.
	 */
	private boolean analysedWithoutError = true;

    /**
     * Creates new form BatchRunnerForm
     */
    public BatchRunnerForm(java.awt.Frame parent, boolean modal, CommLayerInterface comm_layer, CommonColorScale scale)
    {
        super(parent, modal);
        initComponents();
        CommLayer = comm_layer;
        BatchFiles = new java.util.Vector();
        BatchFileNames = new java.util.Vector();
        CurrentDirectory = null;
        CloseWhenFinished = false;
        // Must run after the fields above exist: it reads BatchFiles and the edit field to enable
        // or disable the buttons.
        setupControlsAccessibility();
        Messages = new java.util.Vector();
        ColorScale = scale;
    }

    @Override
    public CommLayerInterface getCommLayer()
    {
        return CommLayer;
    }

    @Override
    public void updateProgress(int phase, int percent)
    {
        // Finds the module of the current analysis so that its phase table can turn the numeric
        // phase and percent into text.
        String module_name = getBatchFile(CurrentBatchFile).getAnalysis(CurrentAnalysis).getModuleName();
        CAnalysisModule module = ModuleFactory.getHandle().getModule(module_name);
        // Overwrites the "Progress..." line in place, so the log does not grow on each update.
        replaceLastMessage(module.getPhases().getProgressString(phase, percent));
    }

    /**
     * Moves the cursor to the first model of the next analysis, wrapping to the next batch file.
     * For example, with 3 analyses in file 0 and CurrentAnalysis at 2, the increment gives 3 >= 3,
     * so the cursor becomes analysis 0 of file 1. When no file is left, the run is marked as done.
     */
    public void analysisNext()
    {
        CurrentModel = 0;
        CurrentAnalysis++;
        if ( CurrentAnalysis >= getBatchFile(CurrentBatchFile).getAnalysesCount() )
        {
            CurrentAnalysis = 0;
            CurrentBatchFile++;
            if ( CurrentBatchFile >= getBatchFileCount() )
            {
                mRunButton.setText(Translator.translate("BatchFileRunnerRunLabel"));
                mRunButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/start.png")));
                AnalysisPerformed = true;
                AnalysisRunning = false;
                // The checkbox is read only at the end of the run, so the user may change it while
                // the run is in progress.
                CloseWhenFinished = mCloseFinishBox.isSelected();
                if ( closeWhenFinished() )
                {
                    dispose();
                }
                return;
            }
            addMessage("Executing batch file " + BatchFileNames.get(CurrentBatchFile));
            logger.debug("Executing batch file " + BatchFileNames.get(CurrentBatchFile));
        }
    }

    @Override
    public void analysisFinished()
    {
        if ( !StoppingAnalysis )
        {
            try
            {
                // An error here is reported but does not stop the batch; post-processing and the
                // next step still run.
                CommLayer.analysisFinished();
            }
            catch (CommLayerException e)
            {
                logger.error(e);
                Utilities.reportError(e);
            }

            Runner.postAnalysis(CurrentAnalysis, CurrentModel, analysedWithoutError);
            if (analysedWithoutError) {
                replaceLastMessage(Translator.translate("BatchFileRunnerFinishedOkMessage"));
            }
            CurrentModel++;
            if ( CurrentModel >= getBatchFile(CurrentBatchFile).getAnalysis(CurrentAnalysis).getModelCount() )
                analysisNext();

            // After the last file, analysisNext has set AnalysisPerformed, so this call returns
            // without starting anything.
            runCurrentBatchFile();
        }
        else
        {
            mRunButton.setText(Translator.translate("BatchFileRunnerRunLabel"));
            mRunButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/start.png")));
            AnalysisPerformed = false;
            AnalysisRunning   = false;
        }
    }

    public void eventAction(String event)
    {
    }
    
    /**
     * Only the two exact status strings shown are handled; any other status is ignored. Each adds
     * two log lines and marks the current run as failed, so analysisFinished keeps these lines
     * instead of writing "finished ok".
     */
    public void setStatus(String status) {
    	if (status.equals("status out_of_memory")) {
    		addMessage(Translator.translate("BatchFileRunnerNotFinishedMessage"));
    		addMessage(Translator.translate("BatchFileRunnerOutOfMemory"));
    		analysedWithoutError = false;
    	} else if (status.equals("status asm_create_failed")) {
    		addMessage(Translator.translate("BatchFileRunnerNotFinishedMessage"));
    		addMessage(Translator.translate("CannotCreateAssemblyForSydaNex"));
    		analysedWithoutError = false;
    	}
    }

    /**
     * Meaningful only after a run has completed: the value is copied from the checkbox in
     * analysisNext.
     */
    public boolean closeWhenFinished()
    {
        return CloseWhenFinished;
    }

    private int getBatchFileCount()
    {
        return BatchFiles.size();
    }

    private BatchFile getBatchFile(int index)
    {
        return (BatchFile)BatchFiles.get(index);
    }

    /**
     * "Close when finished" is allowed only when every analysis in every listed file saves its
     * results; otherwise the box is unchecked and disabled. With an empty list it is enabled.
     */
    private void setupCloseFinish()
    {
        boolean all_save = isAllAnalysesSave();

        if ( !all_save )
        {
            mCloseFinishBox.setSelected(false);
        }
        mCloseFinishBox.setEnabled(all_save);
    }

    /**
     * The run button needs at least one file, add needs a chosen path, and remove needs a file in
     * the list and a selection.
     */
    private void setupControlsAccessibility()
    {
        mRunButton.setEnabled(getBatchFileCount() > 0);
        mAddButton.setEnabled(!mBatchFileEdit.getText().equals(""));
        mRemoveButton.setEnabled(( getBatchFileCount() > 0 ) && ( mBatchFileList.getSelectedIndex() >= 0 ));
        setupCloseFinish();
    }

    private void refreshBatchFileList()
    {
        mBatchFileList.setListData(BatchFileNames);
    }

    /**
     * Starts the step at the cursor. A successful start returns at once and the chain continues in
     * analysisFinished. An unlicensed module or a result other than "Ok" advances straight to the
     * next analysis and recurses, so the remaining models of that analysis are skipped.
     */
    private void runCurrentBatchFile()
    {
        if ( AnalysisPerformed )
        {
            return;
        }

        // Reset for each step, so an error status from an earlier model does not mark this one as
        // failed.
        analysedWithoutError = true;

        if ( CurrentBatchFile < BatchFiles.size() )
        {
            BatchFile bf = getBatchFile(CurrentBatchFile);
            BatchFileAnalysis bfa = bf.getAnalysis(CurrentAnalysis);

            addMessage("Analysis " + (CurrentAnalysis + 1) + " (" + bfa.getParameters().getResultsName() + ") of " + bf.getAnalysesCount());

            boolean successful = false;
            if ( ModuleFactory.getHandle().hasLicense(bfa.getModuleName()) )
            {
                addMessage("Model " + bfa.getModel(CurrentModel).getParameters().getSolidName());
                addMessage("Progress...");
                // One runner is reused across all files; it is pointed at the current file before
                // each step.
                Runner.setBatchFile(bf);
                String result = Runner.runBatch(CurrentAnalysis, CurrentModel, this);
                if ( !result.equals("Ok") )
                {
                    addMessage(result);
                }
                else
                {
                    successful = true;
                }
            }
            else
            {
                addMessage("  Module is not licensed, skipping it");
            }

            if ( !successful )
            {
                analysisNext();
                runCurrentBatchFile();
            }
        }
        else
        {
            // Reached only if the cursor is past the list; the normal end is caught earlier by
            // AnalysisPerformed.
            logger.error("run current batch file " + CurrentBatchFile + " out of range");
        }
    }

    private void addMessage(String msg)
    {
        Messages.add(msg);
        refreshMessages();
    }

    /**
     * Needs at least one message in the log; with an empty log, Vector.set with index -1 throws.
     */
    private void replaceLastMessage(String msg)
    {
        Messages.set(Messages.size() - 1, msg);
        refreshMessages();
    }

    /**
     * Rebuilds the whole text area on each change, with one line per message.
     */
    private void refreshMessages()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < Messages.size(); i++)
            sb.append(Messages.get(i)).append("\n");
        mMessagesArea.setText(sb.toString());
    }

    /**
     * Asks the communication layer to stop; the button is reset later, when analysisFinished
     * arrives with StoppingAnalysis set.
     */
    private void stopAnalysis()
    {
        StoppingAnalysis = true;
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

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        // Lays out the dialog: the batch-file list on the left and the message log in the center,
        // the path, browse, add, remove and close-when-finished controls below them, and the large
        // run/stop button at the bottom.
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        mBatchFileList = new javax.swing.JList();
        jPanel8 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        mMessagesArea = new javax.swing.JTextArea();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        mBatchFileEdit = new javax.swing.JTextField();
        mBrowseButton = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        mAddButton = new javax.swing.JButton();
        mRemoveButton = new javax.swing.JButton();
        jPanel10 = new javax.swing.JPanel();
        mCloseFinishBox = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        mRunButton = new javax.swing.JButton();

        // Closing the window disposes the dialog instead of hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Translator.translate("BatchFileRunnerWindowTitle"));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel7.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 0, 5), javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileRunnerFilesList"))));
        jPanel7.setMinimumSize(new java.awt.Dimension(46, 200));
        jPanel7.setPreferredSize(new java.awt.Dimension(150, 250));
        mBatchFileList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                mBatchFileListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(mBatchFileList);

        jPanel7.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel7, java.awt.BorderLayout.WEST);

        jPanel8.setLayout(new java.awt.BorderLayout());

        jPanel8.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 5), javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileRunnerMessages"))));
        jPanel8.setMinimumSize(new java.awt.Dimension(41, 200));
        jPanel8.setPreferredSize(new java.awt.Dimension(54, 250));
        mMessagesArea.setColumns(20);
        mMessagesArea.setRows(5);
        jScrollPane2.setViewportView(mMessagesArea);

        jPanel8.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel4.setLayout(new java.awt.BorderLayout(0, 5));

        jPanel4.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5), javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileRunnerManagementGroup")), javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5))));
        jPanel5.setLayout(new java.awt.BorderLayout(10, 0));

        jLabel1.setText(Translator.translate("BatchFileRunnerNewBatchFileLabel"));
        jPanel5.add(jLabel1, java.awt.BorderLayout.WEST);

        // Read-only, so the path can only come from the browse dialog.
        mBatchFileEdit.setEditable(false);
        mBatchFileEdit.setPreferredSize(new java.awt.Dimension(350, 20));
        jPanel5.add(mBatchFileEdit, java.awt.BorderLayout.CENTER);

        mBrowseButton.setText("...");
        mBrowseButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mBrowseButtonActionPerformed(evt);
            }
        });
        jPanel5.add(mBrowseButton, java.awt.BorderLayout.EAST);

        jPanel4.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 5));

        mAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/add.png")));
        mAddButton.setText(Translator.translate("BatchFileRunnerAddBatchFileLabel"));
        mAddButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mAddButtonActionPerformed(evt);
            }
        });
        jPanel6.add(mAddButton);

        mRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/remove.png")));
        mRemoveButton.setText(Translator.translate("BatchFileRunnerRemoveBatchFileLabel"));
        mRemoveButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mRemoveButtonActionPerformed(evt);
            }
        });
        jPanel6.add(mRemoveButton);

        jPanel9.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        mCloseFinishBox.setText(Translator.translate("BatchFileRunnerCloseWhenFinishedLabel"));
        mCloseFinishBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mCloseFinishBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        mCloseFinishBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel10.add(mCloseFinishBox);

        jPanel9.add(jPanel10, java.awt.BorderLayout.SOUTH);

        jPanel4.add(jPanel9, java.awt.BorderLayout.SOUTH);

        jPanel1.add(jPanel4, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // Style 1 is Font.BOLD; the run button uses a larger bold font.
        mRunButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        mRunButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/start.png")));
        mRunButton.setText(Translator.translate("BatchFileRunnerRunLabel"));
        mRunButton.setMaximumSize(new java.awt.Dimension(1000, 1000));
        mRunButton.setMinimumSize(new java.awt.Dimension(250, 55));
        mRunButton.setPreferredSize(new java.awt.Dimension(250, 55));
        mRunButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mRunButtonActionPerformed(evt);
            }
        });
        jPanel2.add(mRunButton);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void mBatchFileListValueChanged(javax.swing.event.ListSelectionEvent evt)
    {
        setupControlsAccessibility();
    }

    /**
     * Remove is enabled only with a selection, so the index is valid; the same index is removed
     * from both parallel vectors.
     */
    private void mRemoveButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        int index = mBatchFileList.getSelectedIndex();
        BatchFiles.remove(index);
        BatchFileNames.remove(index);
        refreshBatchFileList();
        setupCloseFinish();
    }

    /**
     * Returns false when no analysis in the file has a licensed module. It also returns false when
     * some are unlicensed and the user answers No (value 1) in the confirm dialog. Names are
     * collected without duplicates and in reverse analysis order. For analyses using modules A, B
     * and C, where only B is licensed, the list reads "C,A" (translated).
     */
    private boolean hasAnyLicense(BatchFile bf)
    {
        java.util.Vector no_license = new java.util.Vector();
        boolean license = false;

        for (int i = bf.getAnalysesCount() - 1; i >= 0; i--)
        {
            String module_name = bf.getAnalysis(i).getModuleName();
            if ( !ModuleFactory.getHandle().hasLicense(module_name) )
            {
                if ( !no_license.contains(module_name) )
                {
                    no_license.add(module_name);
                }
            }
            else
            {
                license = true;
            }
        }

        if ( !license )
        {
            JOptionPane.showMessageDialog(this, Translator.translate("BatchFileRunnerNoLicenseMessage"));
            return false;
        }
        int cnt = no_license.size();
        if ( cnt > 0 )
        {
            String modules = "";
            for (int i = 0; i < cnt; i++)
            {
                if ( i != 0 )
                {
                    modules += ",";
                }
                modules += Translator.translate((String)no_license.elementAt(i));
            }
            String msg = Translator.translate("BatchFileRunnerMissingLicenseMessage");
            // The joined module names replace each "%s" in the translated message.
            msg = msg.replaceAll("%s", modules);

            if ( JOptionPane.showConfirmDialog(this, msg,
                    Translator.translate("MainWindowTitle"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 1 )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * A null list counts as all saving; any single analysis that does not save makes the result
     * false.
     */
    private boolean isAllAnalysesSave()
    {
        if ( BatchFiles == null )
        {
            return true;
        }
        for (int i = BatchFiles.size() - 1; i >= 0; i--)
        {
            BatchFile bf = (BatchFile)BatchFiles.elementAt(i);
            for (int j = bf.getAnalysesCount() - 1; j >= 0; j--)
            {
                if ( !bf.getAnalysis(j).isSave() )
                {
                    return false;
                }
            }
        }
        return true;
    }

    private void mAddButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        try
        {
            logger.debug("reading batch file");

            // Parsing happens before the license check; a parse error is reported and nothing is
            // added. The same path can be added more than once.
            BatchFile bf = BatchFileReader.readBatchFile(mBatchFileEdit.getText());
            logger.debug("adding");
            if ( hasAnyLicense(bf) )
            {
                BatchFiles.add(bf);
                logger.debug("adding name");
                BatchFileNames.add(mBatchFileEdit.getText());
                logger.debug("refresh");
                refreshBatchFileList();
                mBatchFileEdit.setText("");
                setupControlsAccessibility();
            }

        }
        catch (BatchFileException e)
        {
            logger.error(e);
            Utilities.reportError(e, Translator.translate("BatchFileRunnerUnableToParse"));
        }
    }

    private void mBrowseButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        JFileChooser dialog = new JFileChooser();
        dialog.setFileFilter(new CSuffixFileFilter("xml", Translator.translate("BatchFileEditorBatchFileFilterDescription")));
        if ( CurrentDirectory != null )
        {
            dialog.setCurrentDirectory(CurrentDirectory);
        }
        int result = dialog.showOpenDialog(this);
        if ( result == JFileChooser.APPROVE_OPTION )
        {
            mBatchFileEdit.setText(dialog.getSelectedFile().getPath());
            // Remembered so the next browse opens in the same folder.
            CurrentDirectory = dialog.getCurrentDirectory();
            setupControlsAccessibility();
        }
    }

    /**
     * Acts as a toggle. When idle, it resets the cursor and the log, creates the runner for the
     * first file and starts the first step. When running, it requests a stop. It relies on the
     * button being enabled only when at least one file is listed.
     */
    private void mRunButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        if ( !AnalysisRunning )
        {
            mRunButton.setText(Translator.translate("BatchFileRunnerStopLabel"));
            mRunButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/stop.png")));
            StoppingAnalysis = false;
            AnalysisPerformed = false;

            CurrentBatchFile = 0;
            CurrentAnalysis = 0;
            CurrentModel = 0;

            Messages.clear();

            addMessage("Executing batch file " + BatchFileNames.get(CurrentBatchFile));
            logger.debug("Executing batch file " + BatchFileNames.get(CurrentBatchFile));

            BatchFile bf = getBatchFile(CurrentBatchFile);
            // A new runner is created per run; later files are given to it through setBatchFile.
            Runner = new BatchFileRunner(CommLayer, bf, ColorScale);

            AnalysisRunning = true;

            runCurrentBatchFile();
        }
        else
        {
            StoppingAnalysis = true;
            stopAnalysis();
        }
    }


    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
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
    private javax.swing.JButton mAddButton;
    private javax.swing.JTextField mBatchFileEdit;
    /**
     * Displays BatchFileNames; its selection index is used directly as an index into both vectors.
     */
    private javax.swing.JList mBatchFileList;
    private javax.swing.JButton mBrowseButton;
    /**
     * Read into CloseWhenFinished when the run ends; enabled only while every analysis saves.
     */
    private javax.swing.JCheckBox mCloseFinishBox;
    private javax.swing.JTextArea mMessagesArea;
    private javax.swing.JButton mRemoveButton;
    private javax.swing.JButton mRunButton;
}
