/*
 * Swing panel with one labelled mesh-size text field inside a titled border. setParameters fills
 * the field with half the smallest mesh size found among the given parameter sets.
 * extractParameters parses the field back into a copy of the held parameter object. The field must
 * hold a number before extraction.
 */
package lorrevio;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import mainform.Translator;

import module.IAnalysisParameters;
import module.ICommonParameters;
import module.IPartialParamsDlgPanel;

/**
 *<p>Panel displayed in refine dialog.
 */
public class MeshRefineDlgPanel extends JPanel implements IPartialParamsDlgPanel {
    /**
     * extractParameters edits the result of createCopy on this object rather than the object
     * itself.
     */
    CMeshSizeAnalysisParams ActualParams = new CMeshSizeAnalysisParams();

    double MeshSize;

    /** Creates new form MeshRefineDlgPanel */
    public MeshRefineDlgPanel() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        MeshSizePanel = new JPanel();
        MeshSizeLabel = new JLabel();
        MeshSizeEdit = new JTextField();

        setLayout(new BorderLayout());

        // The empty border adds a 4-pixel margin outside the translated titled border.
        jPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4),
                                                             BorderFactory.createTitledBorder(Translator.translate("RefineFormRefineParametersLabel"))));
        jPanel1.setLayout(new BorderLayout());

        MeshSizePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // One row, two columns: the label and the field get equal widths.
        MeshSizePanel.setLayout(new GridLayout(1, 2));


        MeshSizeLabel.setText(Translator.translate("RefineFormMeshSize"));
        MeshSizePanel.add(MeshSizeLabel);


        MeshSizeEdit.setHorizontalAlignment(SwingConstants.RIGHT);
        // This placeholder is not numeric, so setParameters must run before extractParameters or
        // parsing throws.
        MeshSizeEdit.setText("jTextField1");
        MeshSizePanel.add(MeshSizeEdit);


        jPanel1.add(MeshSizePanel, java.awt.BorderLayout.CENTER);


        add(jPanel1, java.awt.BorderLayout.CENTER);


    }


    public IAnalysisParameters extractParameters() {
        CMeshSizeAnalysisParams copy = (CMeshSizeAnalysisParams) ActualParams.createCopy();

        // Double.parseDouble trims surrounding whitespace but throws NumberFormatException on
        // non-numeric text.
        copy.setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));

        return copy;
    }

    public void setParameters(ICommonParameters[] params) {
        int cnt = params.length;

        // start from the largest value so the minimum of the given mesh sizes is found
        MeshSize = Double.MAX_VALUE;
        for (int i = 0; i < cnt; i++) {
            try {
                // Entries whose value is missing or unparseable are skipped by the empty catch.
                // For example, values "0.4" and "0.2" leave 0.2.
                MeshSize = Math.min(MeshSize, Double.parseDouble(params[i].getValueByName(CMeshSizeAnalysisParams.MeshSizeName, -1)));
            } catch (Throwable e) {}
        }
        // An empty array, or no parseable entry, falls back to 0, so the field shows "0.0".
        if (MeshSize == Double.MAX_VALUE) {
            MeshSize = 0.;
        }
        // The field shows half the minimum, so 0.2 becomes "0.1".
        MeshSizeEdit.setText(Double.toString(MeshSize / 2.));
    }

    private javax.swing.JTextField MeshSizeEdit;

    private javax.swing.JLabel MeshSizeLabel;

    private javax.swing.JPanel MeshSizePanel;

    private javax.swing.JPanel jPanel1;

}
