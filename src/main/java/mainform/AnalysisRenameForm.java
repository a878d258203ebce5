/*
 * Swing dialog that asks for a new name for one entry in a list of names, and accepts it only if
 * it is non-empty and not already used by another entry. The caller passes the full name list and
 * the index being renamed through setNames, shows the dialog, then reads getNewName. OK checks the
 * text against Names and Active, stores it in NewName and disposes. Cancel and the window close
 * button dispose without touching NewName, so it keeps its initial empty string and the caller can
 * tell the two outcomes apart.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class AnalysisRenameForm extends javax.swing.JDialog {

    /**
     * Names and Active stay null and -1 until setNames is called; the OK handler loops over Names,
     * so setNames must run before the user can press OK.
     */
    private String [] Names = null;
    private int Active = -1;
    /**
     * Stays empty unless OK passes both checks, so an empty result means the dialog was cancelled
     * or closed.
     */
    private String NewName = "";
    
    public AnalysisRenameForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * Active must be a valid index into names, otherwise reading Names[Active] throws before
     * anything is shown. The array is kept by reference and read again when OK is pressed.
     */
    public void setNames(String [] names, int active)
    {
    	Names = names;
    	Active = active;
    	mCurrentNameEdit.setText(Names[Active]);
    }
    
    public String getNewName()
    {
    	return NewName;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        mNamePanel = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        mCurrentNameEdit = new JTextField();
        jLabel2 = new JLabel();
        mNewNameEdit = new JTextField();
        mButtonPanel = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        // Stacks the name panel above the button panel vertically.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        setTitle(Translator.translate("RenameAnalysisWindowTitle"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        mNamePanel.setLayout(new BorderLayout());
        mNamePanel.setBorder(new TitledBorder(Translator.translate("AnalysisNameGroup")));

        // Two rows of label plus field, current name on top and new name below, with 6-pixel gaps.
        jPanel3.setLayout(new GridLayout(2, 2, 6, 6));
        jPanel3.setBorder(new EmptyBorder(new Insets(4, 4, 4, 4)));

        jLabel1.setText(Translator.translate("CurrentNameLabel"));
	jPanel3.add(jLabel1);

	// Read-only; it only shows the name being replaced.
	mCurrentNameEdit.setEditable(false);
	mCurrentNameEdit.setPreferredSize(new Dimension(150, 20));
	jPanel3.add(mCurrentNameEdit);

	jLabel2.setText(Translator.translate("NewNameLabel"));
	jPanel3.add(jLabel2);
	jPanel3.add(mNewNameEdit);

	mNamePanel.add(jPanel3, BorderLayout.CENTER);

	getContentPane().add(mNamePanel);

	jButton1.setIcon(new ImageIcon(getClass().getResource("/images/buttons/ok.png")));
	jButton1.setText(Translator.translate("DialogOkButton"));
	jButton1.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
	        jButton1ActionPerformed(evt);
	    }
	});

	mButtonPanel.add(jButton1);

	jButton2.setIcon(new ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
	jButton2.setText(Translator.translate("DialogCancelButton"));
	jButton2.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
	        jButton2ActionPerformed(evt);
	    }
	});

	mButtonPanel.add(jButton2);

	getContentPane().add(mButtonPanel);

	pack();
    }//GEN-END:initComponents

    private void jButton2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
    {//GEN-HEADEREND:event_jButton2ActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
		// Exact string comparison with no trimming, so only a completely empty field is rejected
		// here.
		if (mNewNameEdit.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this, Translator.translate("AnalysisNameEmptyMessage"), 
					Translator.translate("ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Rejects any name equal to another entry, case-sensitively. The active index is skipped
		// so that keeping the same name is allowed: with Names {"A","B"} and Active 0, "A" is
		// accepted and "B" is rejected.
		for (int i = 0; i < Names.length; i++)
		{
			if (i != Active)
				if (mNewNameEdit.getText().equals(Names[i]))
				{
					JOptionPane.showMessageDialog(this, Translator.translate("AnalysisNameExistsMessage"), 
							Translator.translate("ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
					return;
				}
		}
		// NewName is set before dispose, so it is ready once a modal setVisible(true) returns to
		// the caller.
		NewName = mNewNameEdit.getText();
		setVisible(false);
		dispose();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Closing the window behaves like Cancel: NewName keeps whatever it held, which is empty for a
     * fresh dialog.
     */
    private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel mNamePanel;
    private JPanel jPanel3;
    private JLabel jLabel1;
    private JTextField mCurrentNameEdit;
    private JLabel jLabel2;
    private JTextField mNewNameEdit;
    private JPanel mButtonPanel;
    private JButton jButton1;
    private JButton jButton2;
    // End of variables declaration//GEN-END:variables

}
