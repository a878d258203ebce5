/*
 * Swing panel that edits the minimum-distance parameters of one batch file analysis: results name,
 * mesh size with a suggested-size option, lower and upper limits, and grouping. assignValues binds
 * the panel to a BatchFileAnalysis and copies its CMinDistAnalysisParams into the controls. From
 * then on, each key release or check box change writes the edited value straight back into those
 * parameters. Name edits also notify the registered ActionListeners with ANALYSIS_NAME_CHANGED.
 * isCompletellyFilled reports whether the three number fields pass the decimal check and the name
 * passes the check on '='.
 */
package mindist;

import batchfile.BatchFileAnalysis;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import mainform.Translator;
import mainform.Utilities;

import module.IBatchAnalysisDlgPanel;

/**
 * Parameters of the selected ThinWalls / Clearance analysis in the batch file editor.
 */
public class MinDistBatchAnalysisDlgPanel extends JPanel implements IBatchAnalysisDlgPanel {

    /**
     * ActionListeners told of name changes; the vector is created only after initComponents
     * returns.
     */
    private Vector Listeners;

    /**
     * Set by assignValues; every handler that writes parameters reads it.
     */
    private BatchFileAnalysis m_bfa;

    public MinDistBatchAnalysisDlgPanel() {
        initComponents();
        Listeners = new Vector();
    }

    private void initComponents() {
        GeneralPanel = new JPanel();
        NameLabel = new JLabel();
        NameEdit = new JTextField();
        ParamsPanel = new JPanel();
        MeshSizeLabel = new JLabel();
        MeshSizePanel = new JPanel();
        MeshSizeEdit = new JTextField();
        UseSuggestedCheckBox = new JCheckBox();
        LowerLimitLabel = new JLabel();
        LowerLimitEdit = new JTextField();
        UpperLimitLabel = new JLabel();
        UpperLimitEdit = new JTextField();
        jLabel6 = new JLabel();
        GroupingCheckBox = new JCheckBox();

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        GeneralPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorGeneralParametersGroupTitle")), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        GeneralPanel.setMinimumSize(new Dimension(174, 57));
        GeneralPanel.setPreferredSize(new Dimension(174, 57));
        GeneralPanel.setLayout(new GridLayout(1, 2, 4, 4));

        NameLabel.setText(Translator.translate("BatchFileEditorAnalysisNameLabel"));
        GeneralPanel.add(NameLabel);

        // These values are shown until assignValues replaces them: name Analysis 1, mesh size 3.0,
        // limits 0.0 to 3.0, with suggested mesh size and grouping checked.
        NameEdit.setText("Analysis 1");
        NameEdit.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                NameEditKeyReleased(evt);
            }
        });
        GeneralPanel.add(NameEdit);

        add(GeneralPanel);

        ParamsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorAnalysisParametersGroup")), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // Four rows of label and control; the empty jLabel6 fills the label cell to the left of
        // the grouping check box.
        ParamsPanel.setLayout(new GridLayout(4, 2, 4, 4));

        MeshSizeLabel.setText(Translator.translate("ParametersOptionsMeshSizeLabel"));
        ParamsPanel.add(MeshSizeLabel);

        MeshSizePanel.setLayout(new BorderLayout(4, 0));

        MeshSizeEdit.setHorizontalAlignment(SwingConstants.RIGHT);
        MeshSizeEdit.setText("3.0");
        MeshSizeEdit.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                MeshSizeEditKeyReleased(evt);
            }
        });
        MeshSizePanel.add(MeshSizeEdit, BorderLayout.CENTER);

        UseSuggestedCheckBox.setSelected(true);
        UseSuggestedCheckBox.setText(Translator.translate("BatchFileEditorUseSuggestedMeshSizeLabel"));
        UseSuggestedCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        UseSuggestedCheckBox.setMargin(new Insets(0, 0, 0, 0));
        UseSuggestedCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UseSuggestedCheckBoxActionPerformed(evt);
            }
        });
        MeshSizePanel.add(UseSuggestedCheckBox, BorderLayout.EAST);

        ParamsPanel.add(MeshSizePanel);

        LowerLimitLabel.setText(Translator.translate("BatchFileEditorLowerLimitLabel"));
        ParamsPanel.add(LowerLimitLabel);

        LowerLimitEdit.setHorizontalAlignment(SwingConstants.RIGHT);
        LowerLimitEdit.setText("0.0");
        LowerLimitEdit.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                LowerLimitEditKeyReleased(evt);
            }
        });
        ParamsPanel.add(LowerLimitEdit);

        UpperLimitLabel.setText(Translator.translate("BatchFileEditorUpperLimitLabel"));
        ParamsPanel.add(UpperLimitLabel);

        UpperLimitEdit.setHorizontalAlignment(SwingConstants.RIGHT);
        UpperLimitEdit.setText("3.0");
        UpperLimitEdit.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                UpperLimitEditKeyReleased(evt);
            }
        });
        ParamsPanel.add(UpperLimitEdit);

        ParamsPanel.add(jLabel6);

        GroupingCheckBox.setSelected(true);
        GroupingCheckBox.setText(Translator.translate("BatchFileEditorGroupingLabel"));
        GroupingCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GroupingCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        GroupingCheckBox.setMargin(new Insets(0, 0, 0, 0));
        GroupingCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                GroupingCheckBoxActionPerformed(evt);
            }
        });
        ParamsPanel.add(GroupingCheckBox);

        add(ParamsPanel);
    }

    private void NameEditKeyReleased(KeyEvent evt) {
        // The name is written only when it passes the check on '='; an emptied field is stored as
        // a single space.
        if (Utilities.isNotIllegalCharacterIncluded(this, NameEdit, '=')) {
            String name = NameEdit.getText();
            if ((name == null) || (name.equals(""))) {
                name = " ";
            }
            ((CMinDistAnalysisParams) m_bfa.getParameters()).setResultsName(name);
            // Listeners are told only after the parameters already hold the new name.
            fireAction(ANALYSIS_NAME_CHANGED);
        }
    }

    private void MeshSizeEditKeyReleased(KeyEvent evt) {
        try {
            // While the suggested size is on, every key release stores 0.0, which assignValues
            // reads as using the suggested size. Otherwise a valid decimal from the field is
            // stored. Any throwable is ignored, so text that cannot be parsed leaves the stored
            // size unchanged.
            if (UseSuggestedCheckBox.isSelected()) {
                ((CMinDistAnalysisParams) m_bfa.getParameters()).setMeshSize(0.0);
            } else if (Utilities.isDecimalValid(this, MeshSizeEdit)) {
                ((CMinDistAnalysisParams) m_bfa.getParameters()).setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
            }
        } catch (Throwable e) {
        }
    }

    private void UseSuggestedCheckBoxActionPerformed(ActionEvent evt) {
        // Checking the box stores 0.0. Unchecking it stores the field's value if it is a valid
        // decimal, so unchecking with 2.5 in the field stores 2.5. The field's enabled state then
        // follows the box.
        if (UseSuggestedCheckBox.isSelected()) {
            ((CMinDistAnalysisParams) m_bfa.getParameters()).setMeshSize(0.0);
        } else {
            try {
                if (Utilities.isDecimalValid(this, MeshSizeEdit)) {
                    ((CMinDistAnalysisParams) m_bfa.getParameters()).setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
                }
            } catch (Throwable e) {
            }
        }
        updateControlsAccessibility();
    }

    private void LowerLimitEditKeyReleased(KeyEvent evt) {
        try {
            // Stored only when the field holds a valid decimal; any throwable is ignored and the
            // old limit stays.
            if (Utilities.isDecimalValid(this, LowerLimitEdit)) {
                ((CMinDistAnalysisParams) m_bfa.getParameters()).setLowerLimit(Double.parseDouble(LowerLimitEdit.getText()));
            }
        } catch (Throwable e) {
        }
    }

    private void UpperLimitEditKeyReleased(KeyEvent evt) {
        try {
            // Follows the same rule as the lower limit.
            if (Utilities.isDecimalValid(this, UpperLimitEdit)) {
                ((CMinDistAnalysisParams) m_bfa.getParameters()).setUpperLimit(Double.parseDouble(UpperLimitEdit.getText()));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Grouping is written on every toggle.
     */
    private void GroupingCheckBoxActionPerformed(ActionEvent evt) {
        ((CMinDistAnalysisParams) m_bfa.getParameters()).setGrouping(GroupingCheckBox.isSelected());
    }

    /**
     * Clears the controls without writing to any parameters; the suggested-size box stays disabled
     * until updateControlsAccessibility enables it.
     */
    public void resetParameterValues() {
        NameEdit.setText("");
        MeshSizeEdit.setText("");
        UseSuggestedCheckBox.setEnabled(false);
        LowerLimitEdit.setText("");
        UpperLimitEdit.setText("");
        GroupingCheckBox.setSelected(false);
    }

    public void assignValues(BatchFileAnalysis bfa) {
        m_bfa = bfa;
        CMinDistAnalysisParams params = (CMinDistAnalysisParams) bfa.getParameters();

        NameEdit.setText(params.getResultsName());
        MeshSizeEdit.setText(Double.toString(params.getMeshSize()));
        // a mesh size of 0 means the suggested size is used
        UseSuggestedCheckBox.setSelected(params.getMeshSize() == 0.0);
        // Example: a stored size of 0.0 checks the box and disables the field showing 0.0; a size
        // of 2.5 unchecks it and leaves the field editable.
        MeshSizeEdit.setEnabled(!UseSuggestedCheckBox.isSelected());
        LowerLimitEdit.setText(Double.toString(params.getLowerLimit()));
        UpperLimitEdit.setText(Double.toString(params.getUpperLimit()));
        GroupingCheckBox.setSelected(params.isGrouping());
    }

    /**
     * Enables every control; the mesh field is enabled only while the suggested size is off.
     */
    public void updateControlsAccessibility() {
        NameEdit.setEnabled(true);
        MeshSizeEdit.setEnabled(!UseSuggestedCheckBox.isSelected());
        UseSuggestedCheckBox.setEnabled(true);
        LowerLimitEdit.setEnabled(true);
        UpperLimitEdit.setEnabled(true);
        GroupingCheckBox.setEnabled(true);
    }

    public void addActionListener(ActionListener listener) {
        Listeners.add(listener);
    }

    /**
     * Listeners is assigned only after initComponents, so the null check covers calls made before
     * construction ends; events go out in registration order with id 1.
     */
    protected void fireAction(String actionName) {
        if (Listeners == null) {
            return;
        }
        ActionEvent event = new ActionEvent(this, 1, actionName);
        int cnt = Listeners.size();
        for (int i = 0; i < cnt; i++) {
            ((ActionListener) Listeners.elementAt(i)).actionPerformed(event);
        }
    }

    /**
     * Checks stop at the first failure, in this order: mesh size, lower limit, upper limit, then
     * name.
     */
    public boolean isCompletellyFilled() {
        if (!Utilities.isDecimalValid(this, MeshSizeEdit)) {
            return false;
        }
        if (!Utilities.isDecimalValid(this, LowerLimitEdit)) {
            return false;
        }
        if (!Utilities.isDecimalValid(this, UpperLimitEdit)) {
            return false;
        }
        if (!Utilities.isNotIllegalCharacterIncluded(this, NameEdit, '=')) {
            return false;
        }
        return true;
    }

    private JPanel GeneralPanel;
    private JCheckBox GroupingCheckBox;
    private JTextField LowerLimitEdit;
    private JLabel LowerLimitLabel;
    private JTextField MeshSizeEdit;
    private JLabel MeshSizeLabel;
    private JPanel MeshSizePanel;
    private JTextField NameEdit;
    private JLabel NameLabel;
    private JPanel ParamsPanel;
    private JTextField UpperLimitEdit;
    private JLabel UpperLimitLabel;
    private JCheckBox UseSuggestedCheckBox;
    private JLabel jLabel6;
}
