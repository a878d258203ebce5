/*
 * Lets the user choose between taking screenshots, optionally with autofocus at a zoom level
 * picked from a combo box, or skipping them, and then confirm with OK or Cancel. The caller
 * constructs the dialog, may preset the zoom with setFocusZoomIndex, shows it, and after it closes
 * reads getReturnStatus together with takeScreenshots, focusScreenshots and getFocusZoomIndex. OK,
 * Cancel and the window's close box all end in doClose, which records the status and disposes the
 * dialog. Any way out other than OK leaves RET_CANCEL. The zoom combo box is enabled only while
 * the autofocus check box is ticked.
 */
package mainform;

import javax.swing.BorderFactory;

public class ReportFinishForm extends javax.swing.JDialog {

        /**
         * Values stored in returnStatus by doClose; the field starts at RET_CANCEL, so a dialog
         * closed in any way other than OK reports cancel.
         */
        public static final int RET_CANCEL = 0;
        public static final int RET_OK = 1;

        /**
         * With modal set to true, a later setVisible(true) blocks the caller until doClose hides
         * the dialog, so the getters can be read right after that call returns.
         */
        public ReportFinishForm(java.awt.Frame parent, boolean modal) {
                super(parent, modal);
                initComponents();
        }

        /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
        public int getReturnStatus() {
                return returnStatus;
        }

        /**
         * The two radio buttons share ActionGroup and the take button starts selected, so exactly
         * one of them is selected and false here means the skip option was chosen.
         */
        public boolean takeScreenshots()
        {
                return mTakeButton.isSelected();
        }

        /**
         * Reads the check box on its own, whichever radio button is selected, so callers usually
         * test takeScreenshots first.
         */
        public boolean focusScreenshots()
        {
                return mFocusCheckBox.isSelected();
        }

        /**
         * Index into the model from AppSettings.getFocusLevelsModel(); JComboBox gives -1 when
         * nothing is selected.
         */
        public int getFocusZoomIndex()
        {
                return mAutofocusZoomComboBox.getSelectedIndex();
        }

        /**
         * JComboBox throws IllegalArgumentException for an index below -1 or not less than the
         * model size, so the index must fit the focus level model.
         */
        public void setFocusZoomIndex(int index)
        {
                mAutofocusZoomComboBox.setSelectedIndex(index);
        }

        /** This method is called from within the constructor to
         * initialize the form.
         */
        private void initComponents() {
                // Builds the component tree once from the constructor: an info label and an option
                // group stacked in the centre, and the OK and Cancel buttons in the south.
                ActionGroup = new javax.swing.ButtonGroup();
                jPanel1 = new javax.swing.JPanel();
                jPanel3 = new javax.swing.JPanel();
                jLabel1 = new javax.swing.JLabel();
                jPanel2 = new javax.swing.JPanel();
                mTakeButton = new javax.swing.JRadioButton();
                AutofocusPanel = new javax.swing.JPanel();
                mFocusCheckBox = new javax.swing.JCheckBox();
                mAutofocusZoomComboBox = new javax.swing.JComboBox();
                mSkipButton = new javax.swing.JRadioButton();
                jPanel5 = new javax.swing.JPanel();
                buttonPanel = new javax.swing.JPanel();
                okButton = new javax.swing.JButton();
                cancelButton = new javax.swing.JButton();

                setTitle(Translator.translate("FinishReportDialogWindowTitle"));
                setResizable(false);
                // Routes the close box through closeDialog so that closing the window counts as
                // Cancel.
                addWindowListener(new java.awt.event.WindowAdapter() {
                        public void windowClosing(java.awt.event.WindowEvent evt) {
                                closeDialog(evt);
                        }
                });

                // Y_AXIS stacks the info label panel above the option group.
                jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

                jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

                jPanel3.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
                jLabel1.setText(Translator.translate("FinishReportInfoLabel"));
                jPanel3.add(jLabel1);

                jPanel1.add(jPanel3);

                // With a non-zero row count GridLayout ignores the column argument and derives the
                // columns: four children over 2 rows gives ceil(4/2) = 2 columns, so the take
                // button and the autofocus panel sit in row one and the skip button and the empty
                // filler in row two.
                jPanel2.setLayout(new java.awt.GridLayout(2, 3, 8, 8));

                jPanel2.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(Translator.translate("FinishReportScreenshotActionGroupLabel")),
                                BorderFactory.createEmptyBorder(4,4,4,4)));

                // Adding both radio buttons to the same ButtonGroup makes them mutually exclusive;
                // selecting take here sets the default choice.
                ActionGroup.add(mTakeButton);
                mTakeButton.setSelected(true);
                mTakeButton.setText(Translator.translate("FinishReportTakeScreenshotsLabel"));
                jPanel2.add(mTakeButton);

                // The default GridLayout is one row, so the check box and the combo box sit side
                // by side at equal width.
                AutofocusPanel.setLayout(new java.awt.GridLayout());

                mFocusCheckBox.setText(Translator.translate("FinishReportAutofocusLabel"));
                // A ChangeListener also fires on arm, press and rollover changes, which is
                // harmless because the handler only copies the current selection.
                mFocusCheckBox.addChangeListener(new javax.swing.event.ChangeListener() {
                        public void stateChanged(javax.swing.event.ChangeEvent evt) {
                                mFocusCheckBoxStateChanged(evt);
                        }
                });

                AutofocusPanel.add(mFocusCheckBox);

                mAutofocusZoomComboBox.setModel(AppSettings.getFocusLevelsModel());
                // Starts disabled to match the unticked check box; mFocusCheckBoxStateChanged
                // keeps the two in step after that.
                mAutofocusZoomComboBox.setEnabled(false);
                AutofocusPanel.add(mAutofocusZoomComboBox);

                jPanel2.add(AutofocusPanel);

                ActionGroup.add(mSkipButton);
                mSkipButton.setText(Translator.translate("FinishReportSkipScreenshotsLabel"));
                jPanel2.add(mSkipButton);

                // The empty panel fills the fourth grid cell, which keeps the skip button in the
                // left column of the second row.
                jPanel2.add(jPanel5);

                jPanel1.add(jPanel2);

                getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

                // Icons are loaded from the classpath, and getResource returns null when the image
                // is not there.
                okButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/ok.png")));
                okButton.setText(Translator.translate("DialogOkButton"));
                okButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                okButtonActionPerformed(evt);
                        }
                });

                buttonPanel.add(okButton);

                cancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
                cancelButton.setText(Translator.translate("DialogCancelButton"));
                cancelButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                cancelButtonActionPerformed(evt);
                        }
                });

                buttonPanel.add(cancelButton);

                getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

                // Sizes the dialog to its preferred layout; with setResizable(false) that size
                // stays fixed.
                pack();
        }

        /**
         * Enables the zoom choice exactly while autofocus is ticked.
         */
        private void mFocusCheckBoxStateChanged(javax.swing.event.ChangeEvent evt) {
                mAutofocusZoomComboBox.setEnabled(mFocusCheckBox.isSelected());
        }

        private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
                doClose(RET_OK);
        }

        private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
                doClose(RET_CANCEL);
        }

        /** Closes the dialog */
        private void closeDialog(java.awt.event.WindowEvent evt) {
                doClose(RET_CANCEL);
        }

        /**
         * The status is stored before hiding so that a caller blocked in setVisible(true) sees the
         * final value when it returns; dispose releases the window, and the getters still read the
         * components' last state afterwards.
         */
        private void doClose(int retStatus) {
                returnStatus = retStatus;
                setVisible(false);
                dispose();
        }

        // Variables declaration
        private javax.swing.JPanel AutofocusPanel;
        private javax.swing.ButtonGroup ActionGroup;
        private javax.swing.JPanel buttonPanel;
        private javax.swing.JButton cancelButton;
        private javax.swing.JLabel jLabel1;
        private javax.swing.JPanel jPanel1;
        private javax.swing.JPanel jPanel2;
        private javax.swing.JPanel jPanel3;
        private javax.swing.JPanel jPanel5;
        private javax.swing.JComboBox mAutofocusZoomComboBox;
        private javax.swing.JCheckBox mFocusCheckBox;
        private javax.swing.JRadioButton mSkipButton;
        private javax.swing.JRadioButton mTakeButton;
        private javax.swing.JButton okButton;
        // End of variables declaration

        private int returnStatus = RET_CANCEL;
}
