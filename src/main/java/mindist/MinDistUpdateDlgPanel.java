/*
 * Shows the mesh size, lower limit, upper limit and grouping flag of an existing result's analysis
 * parameters in an editable Swing form. The constructor builds the widgets and then fills them
 * from the result, replacing the designer defaults. extractParameters returns an edited copy and
 * leaves the result's own parameters unchanged. canUpdate compares the form against the stored
 * values. Both methods parse the text fields with Double.parseDouble, so non-numeric text throws
 * NumberFormatException.
 */
package mindist;

import mainform.ResultData;
import mainform.Translator;

import module.IAnalysisParameters;
import module.ICommonParameters;
import module.IPartialParamsDlgPanel;
import module.IUpdateParamsChecker;

public class MinDistUpdateDlgPanel extends javax.swing.JPanel implements IPartialParamsDlgPanel, IUpdateParamsChecker {
    /**
     * Source of the values being edited; its getParams() must return a CMinDistAnalysisParams, or
     * every cast in this class throws ClassCastException.
     */
    ResultData ActualResults;
    /** Creates new form MinDistUpdateDlgPanel */
    public MinDistUpdateDlgPanel(ResultData actual_results) {
        // Must run before updateValues, because the text fields and check box stay null until
        // initComponents creates them.
        initComponents();
        ActualResults = actual_results;
        updateValues();
    }
    
    private void updateValues() {
        // Copies each stored value into its widget; a mesh size of 2.5 appears as "2.5", and
        // Double.toString output parses back to the same double in canUpdate.
        CMinDistAnalysisParams params = (CMinDistAnalysisParams)ActualResults.getParams();
        MeshSizeEdit.setText(Double.toString(params.getMeshSize()));
        LowerLimitEdit.setText(Double.toString(params.getLowerLimit()));
        UpperLimitEdit.setText(Double.toString(params.getUpperLimit()));       
        GroupingCheckBox.setSelected(params.isGrouping());
    }

    /**
     * The argument is ignored; the panel reads its values only from ActualResults.
     */
    public void setParameters(ICommonParameters [] params) {
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        MeshSizeLabel = new javax.swing.JLabel();
        MeshSizeEdit = new javax.swing.JTextField();
        LowerLimitLabel = new javax.swing.JLabel();
        LowerLimitEdit = new javax.swing.JTextField();
        UpperLimitLabel = new javax.swing.JLabel();
        UpperLimitEdit = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        GroupingCheckBox = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        setBorder(javax.swing.BorderFactory.createCompoundBorder(
            javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorAnalysisParametersGroup")),
            javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)
        ));
        // Four rows of two cells: a label and field pair for each of the three numbers, then the
        // blank jLabel4 fills the left cell so the grouping check box sits in the right column.
        jPanel1.setLayout(new java.awt.GridLayout(4, 2, 4, 4));

        MeshSizeLabel.setText(Translator.translate("BatchFileEditorMeshSizeLabel"));
        jPanel1.add(MeshSizeLabel);

        MeshSizeEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Placeholder text only; the constructor's updateValues call overwrites it with the stored
        // value.
        MeshSizeEdit.setText("1.0");
        jPanel1.add(MeshSizeEdit);

        LowerLimitLabel.setText(Translator.translate("BatchFileEditorLowerLimitLabel"));
        jPanel1.add(LowerLimitLabel);

        LowerLimitEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        LowerLimitEdit.setText("0.0");
        jPanel1.add(LowerLimitEdit);

        UpperLimitLabel.setText(Translator.translate("BatchFileEditorUpperLimitLabel"));
        jPanel1.add(UpperLimitLabel);

        UpperLimitEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        UpperLimitEdit.setText("5.0");
        jPanel1.add(UpperLimitEdit);

        jPanel1.add(jLabel4);

        GroupingCheckBox.setText(Translator.translate("BatchFileEditorGroupingLabel"));
        GroupingCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GroupingCheckBox.setHorizontalAlignment(javax.swing.JCheckBox.RIGHT);
        GroupingCheckBox.setHorizontalTextPosition(javax.swing.JCheckBox.LEFT);
        GroupingCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel1.add(GroupingCheckBox);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    public IAnalysisParameters extractParameters() {
        // Editing a copy keeps the stored parameters intact, and any settings not shown on this
        // panel carry over unchanged from that copy.
        CMinDistAnalysisParams copy = (CMinDistAnalysisParams)((CMinDistAnalysisParams)ActualResults.getParams()).createCopy();
        copy.setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
        copy.setLowerLimit(Double.parseDouble(LowerLimitEdit.getText()));
        copy.setUpperLimit(Double.parseDouble(UpperLimitEdit.getText()));
        copy.setGrouping(GroupingCheckBox.isSelected());
        return copy;
    }

    public boolean canUpdate() {
        CMinDistAnalysisParams params = (CMinDistAnalysisParams)ActualResults.getParams();
        // Exact double comparison of parsed text: "2.50" parses to the same 2.5 and counts as
        // unchanged. The method returns true only when all four widgets match the stored values.
        if (params.getMeshSize() != Double.parseDouble(MeshSizeEdit.getText())) return false;
        if (params.getLowerLimit() != Double.parseDouble(LowerLimitEdit.getText())) return false;
        if (params.getUpperLimit() != Double.parseDouble(UpperLimitEdit.getText())) return false;
        if (params.isGrouping() != GroupingCheckBox.isSelected()) return false;
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox GroupingCheckBox;
    private javax.swing.JTextField LowerLimitEdit;
    private javax.swing.JLabel LowerLimitLabel;
    private javax.swing.JTextField MeshSizeEdit;
    private javax.swing.JLabel MeshSizeLabel;
    private javax.swing.JTextField UpperLimitEdit;
    private javax.swing.JLabel UpperLimitLabel;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
