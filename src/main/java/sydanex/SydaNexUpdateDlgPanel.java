/*
 * Lets the user edit the mesh size, maximum difference and grouping of an existing result's
 * CSydaNexAnalysisParams. The fields are filled from the result at construction. extractParameters
 * returns a copy of the stored parameters with only those three values replaced. canUpdate reports
 * whether the fields still equal the stored values.
 */
package sydanex;

import mainform.ResultData;
import mainform.Translator;

import module.IAnalysisParameters;
import module.ICommonParameters;
import module.IPartialParamsDlgPanel;
import module.IUpdateParamsChecker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SydaNexUpdateDlgPanel extends javax.swing.JPanel implements IPartialParamsDlgPanel, IUpdateParamsChecker {

    private javax.swing.JCheckBox GroupingCheckBox;
    private javax.swing.JTextField MaxDifferenceEdit;
    private javax.swing.JTextField MeshSizeEdit;
    private javax.swing.JLabel MeshSizeLabel;
    private javax.swing.JLabel MaxDifferenceLabel;
    private javax.swing.JPanel SpacerPanel;
    private javax.swing.JTextField UnusedEdit;
    /**
     * Its getParams result is cast to CSydaNexAnalysisParams throughout, so any other parameter
     * type throws ClassCastException.
     */
    ResultData ActualResults;
    private static Logger logger = LogManager.getLogger(SydaNexUpdateDlgPanel.class);

    /**
     * Creates new form SydaNexUpdateDlgPanel
     */
    public SydaNexUpdateDlgPanel(ResultData actual_results) {
        // Controls must exist before updateValues writes into them, so initComponents runs first.
        initComponents();
        ActualResults = actual_results;
        updateValues();
    }

    private void updateValues() {
        logger.debug("SydaNexUpdateDlgPanel.updateValues");

        CSydaNexAnalysisParams params = (CSydaNexAnalysisParams) ActualResults.getParams();
        logger.debug("setting mesh size " + params.getMeshSize());
        // Double.toString gives text such as "2.5", or "3.0" for a whole value, which later parses
        // back to the same double.
        MeshSizeEdit.setText(Double.toString(params.getMeshSize()));
        logger.debug("setting max. difference" + params.getMaxDifference());
        MaxDifferenceEdit.setText(Double.toString(params.getMaxDifference()));
        GroupingCheckBox.setSelected(params.isGrouping());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        UnusedEdit = new javax.swing.JTextField();
        MeshSizeLabel = new javax.swing.JLabel();
        MeshSizeEdit = new javax.swing.JTextField();
        MaxDifferenceLabel = new javax.swing.JLabel();
        MaxDifferenceEdit = new javax.swing.JTextField();
        SpacerPanel = new javax.swing.JPanel();
        GroupingCheckBox = new javax.swing.JCheckBox();

        UnusedEdit.setText("jTextField2");

        setBorder(javax.swing.BorderFactory.createCompoundBorder(null, javax.swing.BorderFactory.createTitledBorder(Translator.translate("SydaNex"))));
        // Zero rows means rows are added as needed, two cells each: mesh size, maximum difference,
        // then the spacer beside the grouping checkbox.
        setLayout(new java.awt.GridLayout(0, 2));

        MeshSizeLabel.setText(Translator.translate("ParametersOptionsMeshSizeLabel"));
        MeshSizeLabel.setMinimumSize(new java.awt.Dimension(46, 18));
        add(MeshSizeLabel);
        add(MeshSizeEdit);

        MaxDifferenceLabel.setText(Translator.translate("ParametersOptionsMaxDiffLabel"));
        MaxDifferenceLabel.setPreferredSize(new java.awt.Dimension(76, 18));
        add(MaxDifferenceLabel);
        add(MaxDifferenceEdit);

        SpacerPanel.setMaximumSize(new java.awt.Dimension(400, 18));
        SpacerPanel.setPreferredSize(new java.awt.Dimension(100, 18));
        add(SpacerPanel);

        GroupingCheckBox.setText(Translator.translate("ParametersOptionsGroupingLabel"));
        GroupingCheckBox.setMaximumSize(new java.awt.Dimension(69, 18));
        GroupingCheckBox.setMinimumSize(new java.awt.Dimension(69, 18));
        GroupingCheckBox.setPreferredSize(new java.awt.Dimension(69, 18));
        GroupingCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GroupingCheckBoxActionPerformed(evt);
            }
        });
        add(GroupingCheckBox);
    }

    private void GroupingCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    public IAnalysisParameters extractParameters() {
        // Copying keeps every other stored setting, such as the result name and solid entries, and
        // leaves the original parameters untouched. A non-numeric field makes parseDouble throw
        // NumberFormatException.
        CSydaNexAnalysisParams copy = (CSydaNexAnalysisParams) ((CSydaNexAnalysisParams) ActualResults.getParams()).createCopy();
        copy.setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
        copy.setMaxDifference(Double.parseDouble(MaxDifferenceEdit.getText()));
        copy.setGrouping(GroupingCheckBox.isSelected());

        return copy;
    }

    public void setParameters(ICommonParameters[] params) {
    }

    /**
     * Compares the parsed field values with the stored ones exactly, so "2.50" matches a stored
     * 2.5, but "2.5000001" does not. Any difference in the three values returns false; true means
     * all of them are unchanged.
     */
    public boolean canUpdate() {
        CSydaNexAnalysisParams params = (CSydaNexAnalysisParams) ActualResults.getParams();
        if (params.getMeshSize() != Double.parseDouble(MeshSizeEdit.getText())) {
            return false;
        }
        if (params.getMaxDifference() != Double.parseDouble(MaxDifferenceEdit.getText())) {
            return false;
        }
        if (params.isGrouping() != GroupingCheckBox.isSelected()) {
            return false;
        }

        return true;
    }
}
