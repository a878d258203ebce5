/*
 * A Swing panel for editing one analysis entry of a batch file: its results name, mesh size or the
 * suggested-size option, lower limit and grouping flag. assignValues binds the panel to a
 * BatchFileAnalysis and fills the controls from its CNorlaVexAnalysisParams. After that, each key
 * release or checkbox click writes its value straight into that params object. A mesh size of 0.0
 * stands for the suggested size. Name edits also notify the listeners registered through
 * addActionListener. The edit handlers read m_bfa, so assignValues must run before the user can
 * edit.
 */
package norlavex;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This object is responsible for modifying parameters of the selected
 * analysis in the batch file.
 */

public class NorlaVexBatchAnalysisDlgPanel extends JPanel implements IBatchAnalysisDlgPanel
{
  //instance of the logger
  private static Logger logger = LogManager.getLogger(NorlaVexBatchAnalysisDlgPanel.class);

  /**
   * Registered ActionListeners, notified in insertion order by fireAction; it is created in the
   * constructor after initComponents.
   */
  private Vector Listeners;

  /**
   * Analysis being edited; it is null until assignValues is called and is the only place edited
   * values are written to.
   */
  private BatchFileAnalysis m_bfa;

  ////////////////////////////////////////////////////////////////
  //GUI Data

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
  private JCheckBox UseSuggestedCheckBox;
  private JLabel jLabel6;

  /** Creates new form NorlaVexBatchAnalysisDlgPanel */
  public NorlaVexBatchAnalysisDlgPanel()
  {
    initComponents();
    Listeners = new Vector();
  }

  private void initComponents()
  {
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
    jLabel6 = new JLabel();
    GroupingCheckBox = new JCheckBox();

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    // Titled border with 4-pixel inner padding; the grid puts the name label and name field side
    // by side in one row.
    GeneralPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorGeneralParametersGroupTitle")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    GeneralPanel.setMinimumSize(new Dimension(174, 57));
    GeneralPanel.setPreferredSize(new Dimension(174, 57));
    GeneralPanel.setLayout(new GridLayout(1, 2, 4, 4));

    NameLabel.setText(Translator.translate("BatchFileEditorAnalysisNameLabel"));
    GeneralPanel.add(NameLabel);

    NameEdit.setText("Analysis 1");
    NameEdit.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent evt)
      {
        NameEditKeyReleased(evt);
      }
    }
    );

    GeneralPanel.add(NameEdit);

    add(GeneralPanel);

    ParamsPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorAnalysisParametersGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    // The grid receives six components, so with four fixed rows GridLayout derives (6 + 3) / 4 = 2
    // columns and the fourth row stays empty.
    ParamsPanel.setLayout(new GridLayout(4, 2, 4, 4));

    MeshSizeLabel.setText(Translator.translate("ParametersOptionsMeshSizeLabel"));
    ParamsPanel.add(MeshSizeLabel);

    MeshSizePanel.setLayout(new BorderLayout(4, 0));

    MeshSizeEdit.setHorizontalAlignment(SwingConstants.RIGHT);
    MeshSizeEdit.setText("3.0");
    MeshSizeEdit.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent evt)
      {
        MeshSizeEditKeyReleased(evt);
      }
    }
    );

    MeshSizePanel.add(MeshSizeEdit, BorderLayout.CENTER);

    UseSuggestedCheckBox.setSelected(true);
    UseSuggestedCheckBox.setText(Translator.translate("BatchFileEditorUseSuggestedMeshSizeLabel"));
    UseSuggestedCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    UseSuggestedCheckBox.setMargin(new Insets(0, 0, 0, 0));
    UseSuggestedCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        UseSuggestedCheckBoxActionPerformed(evt);
      }
    }
    );

    MeshSizePanel.add(UseSuggestedCheckBox, BorderLayout.EAST);

    ParamsPanel.add(MeshSizePanel);

    LowerLimitLabel.setText(Translator.translate("ParametersOptionsLimitLabel"));
    ParamsPanel.add(LowerLimitLabel);

    LowerLimitEdit.setHorizontalAlignment(SwingConstants.RIGHT);
    LowerLimitEdit.setText("3.0");
    LowerLimitEdit.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent evt)
      {
        LowerLimitEditKeyReleased(evt);
      }
    }
    );

    ParamsPanel.add(LowerLimitEdit);

    // Empty label that fills the left cell, so the grouping checkbox lands in the right column
    // under the lower limit field.
    ParamsPanel.add(jLabel6);

    GroupingCheckBox.setSelected(true);
    GroupingCheckBox.setText(Translator.translate("BatchFileEditorGroupingLabel"));
    GroupingCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    GroupingCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
    GroupingCheckBox.setMargin(new Insets(0, 0, 0, 0));
    GroupingCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        GroupingCheckBoxActionPerformed(evt);
      }
    }
    );

    ParamsPanel.add(GroupingCheckBox);

    add(ParamsPanel);

  }

  /**
   * While the suggested box is checked, 0.0 is stored whatever the field holds. Otherwise the text
   * is parsed only if Utilities.isDecimalValid accepts it. Any exception thrown while parsing or
   * storing is caught and discarded, so the params keep their previous mesh size.
   */
  private void MeshSizeEditKeyReleased(KeyEvent evt)
  {
    try
    {
      if (UseSuggestedCheckBox.isSelected())
      {
        ((CNorlaVexAnalysisParams)m_bfa.getParameters()).setMeshSize(0.0);
      }
      else if (Utilities.isDecimalValid(this, MeshSizeEdit))
      {
        ((CNorlaVexAnalysisParams)m_bfa.getParameters()).setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
      }
    }
    catch (Throwable e)
    {
    }

  }

  /**
   * A name containing '=' fails the check, so nothing is stored and no event fires. Accepted names
   * are stored and announced as "analysis_name_changed", which is how listeners learn to refresh
   * the displayed analysis name.
   */
  private void NameEditKeyReleased(KeyEvent evt)
  {
    if (Utilities.isNotIllegalCharacterIncluded(this, NameEdit, '='))
    {
      String name = NameEdit.getText();
      if ((name == null) || (name.equals("")))
      {
        // An empty name is stored as a single space rather than an empty string.
        name = " ";
      }
      ((CNorlaVexAnalysisParams)m_bfa.getParameters()).setResultsName(name);
      fireAction("analysis_name_changed");
    }
  }

  /**
   * Written on every click, with no validation needed for a boolean.
   */
  private void GroupingCheckBoxActionPerformed(ActionEvent evt)
  {
    ((CNorlaVexAnalysisParams)m_bfa.getParameters()).setGrouping(GroupingCheckBox.isSelected());
  }

  private void LowerLimitEditKeyReleased(KeyEvent evt)
  {
    try
    {
      if (Utilities.isDecimalValid(this, LowerLimitEdit))
      {
        ((CNorlaVexAnalysisParams)m_bfa.getParameters()).setLowerLimit(Double.parseDouble(LowerLimitEdit.getText()));
      }
    }
    catch (Throwable e)
    {
    }
  }

  /**
   * Checking the box stores 0.0. Unchecking it re-reads the field, so a size typed earlier is
   * stored again. For example, text "2.5" stores 2.5 once the box is cleared. The mesh field's
   * enabled state is refreshed in both cases.
   */
  private void UseSuggestedCheckBoxActionPerformed(ActionEvent evt)
  {
    if (UseSuggestedCheckBox.isSelected())
    {
      ((CNorlaVexAnalysisParams)m_bfa.getParameters()).setMeshSize(0.0);
    }
    else
    {
      try
      {
        if (Utilities.isDecimalValid(this, MeshSizeEdit))
        {
          ((CNorlaVexAnalysisParams)m_bfa.getParameters()).setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
        }
      }
      catch (Throwable e)
      {
      }
    }
    updateControlsAccessibility();
  }

  /**
   * Clears only the controls; the bound params object is left untouched. The suggested checkbox is
   * disabled and grouping unchecked until assignValues or updateControlsAccessibility run.
   */
  @Override
  public void resetParameterValues()
  {
    NameEdit.setText("");
    MeshSizeEdit.setText("");
    UseSuggestedCheckBox.setEnabled(false);
    LowerLimitEdit.setText("");
    GroupingCheckBox.setSelected(false);
  }

  /**
   * Binds the panel before filling controls, so later handler calls target this analysis. For
   * example, a stored mesh size of 2.5 shows "2.5", clears the suggested box and enables the mesh
   * field, while 0.0 shows "0.0" with the box checked and the field disabled.
   */
  public void assignValues(BatchFileAnalysis bfa)
  {
    m_bfa = bfa;
    CNorlaVexAnalysisParams thp = (CNorlaVexAnalysisParams)bfa.getParameters();

    NameEdit.setText(thp.getResultsName());
    MeshSizeEdit.setText(Double.toString(thp.getMeshSize()));
    // a mesh size of 0 means the suggested size is used
    UseSuggestedCheckBox.setSelected(thp.getMeshSize() == 0.0);
    MeshSizeEdit.setEnabled(!UseSuggestedCheckBox.isSelected() && true);
    LowerLimitEdit.setText(Double.toString(thp.getLowerLimit()));
    GroupingCheckBox.setSelected(thp.isGrouping());
  }

  /**
   * Enables every input; the mesh field follows the suggested checkbox, so it is enabled only
   * while that box is cleared.
   */
  public void updateControlsAccessibility()
  {
    NameEdit.setEnabled(true);
    MeshSizeEdit.setEnabled(!UseSuggestedCheckBox.isSelected() && true);
    UseSuggestedCheckBox.setEnabled(true);
    LowerLimitEdit.setEnabled(true);
    GroupingCheckBox.setEnabled(true);
  }

  ////////////////////////////////////////////////////////////////////////////////
  //IBatchAnalysisDlgPanel implementation
  public void addActionListener(ActionListener listener)
  {
    Listeners.add(listener);
  }

  /**
   * One event with id 1 and the given command string is built and delivered synchronously to each
   * listener.
   */
  protected void fireAction(String actionName)
  {
    if (Listeners == null)
    {
      return;
    }
    ActionEvent event = new ActionEvent(this, 1, actionName);
    // The size is read once, so listeners added during dispatch are not called for this event.
    int cnt = Listeners.size();
    for (int i = 0; i < cnt; i++)
    {
      ((ActionListener)Listeners.elementAt(i)).actionPerformed(event);
    }
  }

  /**
   * Sets all five inputs to the same state. Unlike updateControlsAccessibility, it does not
   * consult the suggested checkbox for the mesh field. The panel's own enabled flag is not
   * changed.
   */
  public void setEnabled(boolean value)
  {
    NameEdit.setEnabled(value);
    MeshSizeEdit.setEnabled(value);
    UseSuggestedCheckBox.setEnabled(value);
    LowerLimitEdit.setEnabled(value);
    GroupingCheckBox.setEnabled(value);
  }

  /**
   * Checks run in the order mesh size, lower limit, name, and the first failure returns false. The
   * mesh text must be a valid decimal even when the suggested size is selected.
   */
  public boolean isCompletellyFilled()
  {
    if (!Utilities.isDecimalValid(this, MeshSizeEdit))
    {
      return false;
    }
    if (!Utilities.isDecimalValid(this, LowerLimitEdit))
    {
      return false;
    }
    if (!Utilities.isNotIllegalCharacterIncluded(this, NameEdit, '='))
    {
      return false;
    }
    return true;
  }
}
