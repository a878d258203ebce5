/*
 * Shows a dialog where the user switches a distance filter on or off and types a minimum and a
 * maximum distance, with the controls filled in from the application settings. The OK handler
 * reads the checkbox, parses both text fields and records in a flag whether that worked. Cancel or
 * closing the window only disposes the dialog and leaves the flag false. A caller shows the
 * dialog, then checks isResult and, if it is true, reads the enabled flag and the two bounds. The
 * dialog itself never writes these values back to the settings.
 */
package mainform;

public class ResultMaskDistForm extends javax.swing.JDialog {
  /**
   * Stays false unless OK was pressed and both fields parsed as doubles, so callers should check
   * it before trusting the other getters.
   */
  private boolean Result=false;
  private boolean MaskEnabled;
  /**
   * Assigned only by the OK handler and 0.0 until then; after a failed parse MaskMinDist may
   * already hold the new value while MaskMaxDist keeps its old one.
   */
  private double  MaskMinDist,MaskMaxDist;

  /** Creates new form ResultMaskDistForm */
  public ResultMaskDistForm(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    // Must run after initComponents, because the controls are created there; it replaces their
    // placeholder texts with the stored filter state.
    AppSettings as=Settings.getHandle().getAppSettings();
    cboxEnabled.setSelected(as.isDistanceFilterOn());
    // Double.toString gives text such as "10.0", which Double.parseDouble in the OK handler reads
    // back unchanged.
    editMin.setText(Double.toString(as.getDistanceFilterMin()));
    editMax.setText(Double.toString(as.getDistanceFilterMax()));
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel1 = new javax.swing.JPanel();
    cboxEnabled = new javax.swing.JCheckBox();
    jPanel2 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    jPanel4 = new javax.swing.JPanel();
    editMin = new javax.swing.JTextField();
    editMax = new javax.swing.JTextField();
    jPanel5 = new javax.swing.JPanel();
    btnOk = new javax.swing.JButton();
    btnCancel = new javax.swing.JButton();

    // With DISPOSE_ON_CLOSE, closing the window acts like Cancel, so Result stays false.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(Translator.translate("DistanceResultMaskDlgTitle"));
    setName("ResultMaskDistForm");
    jPanel1.setLayout(new java.awt.BorderLayout(0, 4));

    jPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4), javax.swing.BorderFactory.createTitledBorder(Translator.translate("DistanceResultMaskGroup"))));
    cboxEnabled.setText(Translator.translate("DistanceResultMaskEnabledLabel"));
    cboxEnabled.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
    cboxEnabled.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jPanel1.add(cboxEnabled, java.awt.BorderLayout.NORTH);

    jPanel2.setLayout(new java.awt.BorderLayout(5, 0));

    // jPanel3 and jPanel4 are both two-row grids, so each label lines up beside its field: the
    // minimum on the first row, the maximum on the second.
    jPanel3.setLayout(new java.awt.GridLayout(2, 0, 0, 4));

    jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 2, 1));
    jLabel1.setText(Translator.translate("MinDistToDisplayLabel"));
    jPanel3.add(jLabel1);

    jLabel2.setText(Translator.translate("MaxDistToDisplayLabel"));
    jPanel3.add(jLabel2);

    jPanel2.add(jPanel3, java.awt.BorderLayout.WEST);

    jPanel4.setLayout(new java.awt.GridLayout(2, 0, 0, 4));

    jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 1, 2, 4));
    editMin.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    // Placeholder only; the constructor overwrites it with the stored minimum.
    editMin.setText("jTextField1");
    jPanel4.add(editMin);

    editMax.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    editMax.setText("jTextField2");
    jPanel4.add(editMax);

    jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

    jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

    getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

    jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 4, 4, 4));
    btnOk.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/ok.png")));
    btnOk.setText(Translator.translate("DialogOkButton"));
    btnOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnOkActionPerformed(evt);
      }
    });

    jPanel5.add(btnOk);

    btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
    btnCancel.setText(Translator.translate("DialogCancelButton"));
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCancelActionPerformed(evt);
      }
    });

    jPanel5.add(btnCancel);

    getContentPane().add(jPanel5, java.awt.BorderLayout.SOUTH);

    pack();
  }//GEN-END:initComponents

  private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
    // Result is left untouched, so a cancelled dialog reports false.
    dispose();

  }//GEN-LAST:event_btnCancelActionPerformed

  private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
    // Result is set true before parsing and reset only if a parse throws. For example, min "5" and
    // max "abc" leave MaskMinDist=5.0 and Result false.
    Result=true;
    MaskEnabled=cboxEnabled.isSelected();
    try{
      MaskMinDist=Double.parseDouble(editMin.getText());
      MaskMaxDist=Double.parseDouble(editMax.getText());
    }catch(NumberFormatException e){
      Result=false;
    }
    // Disposing on both paths hides the dialog, which lets a caller blocked in setVisible on a
    // modal dialog continue.
    dispose();

  }//GEN-LAST:event_btnOkActionPerformed

  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    // Settings are loaded first because the constructor reads the distance filter from them; the
    // dialog then gets a new, never-shown frame as its owner.
    Settings.getHandle().loadSettings();
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        new ResultMaskDistForm(new javax.swing.JFrame(), true).setVisible(true);
      }
    });
  }

  /**
   * True only after OK was pressed with both fields holding valid doubles.
   */
  public boolean isResult() {
    return Result;
  }

  public boolean isMaskEnabled() {
    return MaskEnabled;
  }

  public double getMaskMinDist() {
    return MaskMinDist;
  }

  public double getMaskMaxDist() {
    return MaskMaxDist;
  }

  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.JButton btnCancel;
  private javax.swing.JButton btnOk;
  private javax.swing.JCheckBox cboxEnabled;
  private javax.swing.JTextField editMax;
  private javax.swing.JTextField editMin;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  // End of variables declaration//GEN-END:variables

}
