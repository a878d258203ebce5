/*
 * Dialog that lists a model's analyses in a table so the user can choose one to open. setResults
 * replaces the placeholder table model with an AnalysisTableModel, forces single selection and
 * preselects the active result. Open stores the selected row index and closes; Cancel and the
 * window close button close without changing it, so getSelectedAnalysis returns -1 unless Open was
 * pressed.
 */
package mainform;

import javax.swing.JDialog;
import javax.swing.ListSelectionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnalysisOpenForm extends JDialog
{
   	/**
   	 * -1 means nothing chosen; only the Open handler sets another value, the selected table row,
   	 * which is itself -1 when no row is selected.
   	 */
   	private int SelectedAnalysis=-1;   	
    private static Logger logger = LogManager.getLogger(AnalysisOpenForm.class);
	AnalysisTableModel mAnalysisTableModel;
    
    public AnalysisOpenForm(java.awt.Frame parent, boolean modal)
    {
        super(parent,modal);
        initComponents();
    }
    
    public int getSelectedAnalysis() { return SelectedAnalysis; }
    
    /**
     * Any exception while building the model or selecting the row is logged and leaves the table
     * as it was when the failure happened.
     */
    public void setResults(ModelResults results)
    {
    	try
    	{
        	mAnalysisTableModel=new AnalysisTableModel(results);
        	mAnalysisTable.setModel(mAnalysisTableModel);       	
            // Column widths
            Utilities.setTableColumnWidths(mAnalysisTable,new int[]{4,3,1,4,1});
            // MultiSelect must be switched off! (only one active analysis)
            mAnalysisTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Preselects the active result row. SelectedAnalysis is cleared afterwards, so this
            // preselection counts as a choice only once Open is pressed.
            mAnalysisTable.getSelectionModel().setSelectionInterval(results.getActiveResultIndex(),results.getActiveResultIndex());
            SelectedAnalysis=-1;
    	}
    	catch (Throwable t)
    	{
    		logger.error(t.getMessage(),t);
    	}
    }

    /**
     * Builds the table panel and the Open and Cancel buttons stacked vertically; the closing
     * listener routes the window close button to closeDialog.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        mTablePanel = new javax.swing.JPanel();
        mTableScrollPane = new javax.swing.JScrollPane();
        mAnalysisTable = new javax.swing.JTable();
        mButtonPanel = new javax.swing.JPanel();
        mOpenButton = new javax.swing.JButton();
        mCancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        setTitle(Translator.translate("OpenAnalysisWindowTitle"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        mTablePanel.setLayout(new java.awt.BorderLayout());

        mTablePanel.setBorder(new javax.swing.border.TitledBorder(Translator.translate("CurrentAnalysesGroup")));
        mTableScrollPane.setPreferredSize(new java.awt.Dimension(453, 200));
        // Placeholder four-column model, replaced by the AnalysisTableModel in setResults.
        mAnalysisTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        mTableScrollPane.setViewportView(mAnalysisTable);

        mTablePanel.add(mTableScrollPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(mTablePanel);

        mOpenButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/open.png")));
        mOpenButton.setText(Translator.translate("OpenAnalysisOpenButton"));
        mOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mOpenButtonActionPerformed(evt);
            }
        });

        mButtonPanel.add(mOpenButton);

        mCancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
        mCancelButton.setText(Translator.translate("DialogCancelButton"));
        mCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mCancelButtonActionPerformed(evt);
            }
        });

        mButtonPanel.add(mCancelButton);

        getContentPane().add(mButtonPanel);

        pack();
    }//GEN-END:initComponents

    /**
     * Closes without touching SelectedAnalysis.
     */
    private void mCancelButtonActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_mCancelButtonActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_mCancelButtonActionPerformed

    private void mOpenButtonActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_mOpenButtonActionPerformed
        // Records the row index in the table's view order before closing.
        SelectedAnalysis=mAnalysisTable.getSelectedRow();
        setVisible(false);
        dispose();
    }//GEN-LAST:event_mOpenButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)
    {//GEN-FIRST:event_closeDialog
        // Same effect as Cancel: the dialog closes and SelectedAnalysis keeps its current value.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable mAnalysisTable;
    private javax.swing.JPanel mButtonPanel;
    private javax.swing.JButton mCancelButton;
    private javax.swing.JButton mOpenButton;
    private javax.swing.JPanel mTablePanel;
    private javax.swing.JScrollPane mTableScrollPane;
    // End of variables declaration//GEN-END:variables
    
}
