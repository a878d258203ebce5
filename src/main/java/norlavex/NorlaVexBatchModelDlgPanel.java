/*
 * A Swing panel for one model entry of a batch file. It shows the model path and a geometry mode,
 * and offers buttons to load the model, edit space restrictions and pick assembly submodels. The
 * caller supplies three independent pieces of state: assignValues sets m_bfm for the Open button
 * and geometry combo, setSelectedAnalysisAndModel sets the analysis and model used by the two
 * dialogs, and setLoadedModels supplies the shared ModelInfo map and analysis name. Both dialogs
 * restore their saved position, run modal while the owner is moved away, save their position and
 * apply the result only on a modal result of 0. Accepted assembly choices rebuild the model's
 * submodel references by a recursive walk.
 */
package norlavex;

import batchfile.BatchFileAnalysis;
import batchfile.BatchFileModel;
import batchfile.BatchFileModelRef;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mainform.AssemblyForm;
import mainform.BatchFileConversions;
import mainform.BatchFileEditorForm;
import mainform.CommLayerException;
import mainform.CommLayerInterface;
import mainform.ModelInfo;
import mainform.RestrictForm;
import mainform.RestrictInfo;
import mainform.Settings;
import mainform.Translator;

import module.IBatchModelDlgPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This object is responsible for modifying parameters of the selected
 * model in the batch file.
 */

public class NorlaVexBatchModelDlgPanel extends JPanel implements IBatchModelDlgPanel
{
  //instance of the logger
  private static Logger logger = LogManager.getLogger(NorlaVexBatchModelDlgPanel.class);

  /**
   * Used to open models and handed to both dialogs.
   */
  private CommLayerInterface CommLayer;
  /**
   * Set only by setSelectedAnalysisAndModel; the restriction and assembly handlers read these, not
   * m_bfm.
   */
  private BatchFileAnalysis CurrentAnalysis;
  private BatchFileModel CurrentModel;

  //model infos of the loaded models, keyed by "<analysis name>-<solid name>"
  private Hashtable LoadedModelsInfos;
  /**
   * Prefix of every key used in LoadedModelsInfos.
   */
  private String AnalysisName;
  /**
   * Model bound by assignValues; the Open and geometry handlers write through it.
   */
  private BatchFileModel m_bfm;
  /**
   * Parent of both dialogs; it is told which models got loaded and is repositioned while a dialog
   * is open.
   */
  private BatchFileEditorForm Owner;

  /** Creates new form NorlaVexBatchModelDlgPanel */
  public NorlaVexBatchModelDlgPanel(CommLayerInterface comm_layer, boolean clearance, BatchFileEditorForm owner)
  {
    initComponents();
    CommLayer = comm_layer;
    Owner = owner;
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    jPanel1 = new JPanel();
    jPanel3 = new JPanel();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jPanel4 = new JPanel();
    jPanel5 = new JPanel();
    ModelNameEdit = new JTextField();
    OpenButton = new JButton();
    GeometryComboBox = new JComboBox();
    jPanel2 = new JPanel();
    AssemblyOptionsButton = new JButton();
    RestrictionButton = new JButton();

    setLayout(new BorderLayout());

    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("BatchFileEditorModelParametersGroup")), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    jPanel1.setLayout(new BorderLayout(4, 0));

    jPanel3.setLayout(new GridLayout(2, 1, 0, 4));

    jLabel1.setText(Translator.translate("BatchFileEditorModelLabel"));
    jPanel3.add(jLabel1);

    jLabel2.setText(Translator.translate("BatchFileEditorGeometryLabel"));
    jPanel3.add(jLabel2);

    jPanel1.add(jPanel3, BorderLayout.WEST);

    jPanel4.setLayout(new GridLayout(2, 1, 0, 4));

    jPanel5.setLayout(new BorderLayout(4, 0));

    // The path is shown read-only and only ever comes from the model params.
    ModelNameEdit.setEditable(false);
    jPanel5.add(ModelNameEdit, BorderLayout.CENTER);

    OpenButton.setText(Translator.translate("BatchFileEditorLoadLabel"));
    OpenButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        OpenButtonActionPerformed(evt);
      }
    }
    );

    jPanel5.add(OpenButton, BorderLayout.EAST);

    jPanel4.add(jPanel5);

    // The selected index is stored as the geometry value, so entry order defines the codes: 0
    // autodetect, 1 solid, 2 surface, 3 both directions.
    GeometryComboBox.setModel(new DefaultComboBoxModel(new String[]
            {
              Translator.translate("Autodetect"),
              Translator.translate("SolidModel"),
              Translator.translate("SurfaceModel"),
              Translator.translate("SurfaceBothDir")
            }));
    GeometryComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        GeometryComboBoxActionPerformed(evt);
      }
    }
    );

    jPanel4.add(GeometryComboBox);

    jPanel1.add(jPanel4, BorderLayout.CENTER);

    add(jPanel1, BorderLayout.CENTER);

    // Icons are loaded from classpath resources; getResource returns null if the image is absent.
    AssemblyOptionsButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/asm.png")));
    AssemblyOptionsButton.setText(Translator.translate("BatchFileEditorAssemblyOptionsLabel"));
    AssemblyOptionsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        AssemblyOptionsButtonActionPerformed(evt);
      }
    }
    );

    jPanel2.add(AssemblyOptionsButton);

    RestrictionButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/restrict.png")));
    RestrictionButton.setText(Translator.translate("BatchFileEditorSpaceRestrictionLabel"));
    RestrictionButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        RestrictionButtonActionPerformed(evt);
      }
    }
    );

    jPanel2.add(RestrictionButton);

    add(jPanel2, BorderLayout.SOUTH);

  }

  /**
   * The model type is 1 for an assembly and 0 otherwise. The open counts as successful only when
   * the result has at least two entries and the second is non-null. Success disables Open, enables
   * the other controls (assembly options only for assemblies) and registers the solid name with
   * the owner. Failures are logged at debug level with the first entry, and CommLayerException is
   * logged as an error.
   */
  private void OpenButtonActionPerformed(ActionEvent evt)
  {
    String modelName = m_bfm.getParameters().getSolidFilePath();
    int modelType = m_bfm.getParameters().isAssembly() ? 1 : 0;
    try
    {
      String result[] = CommLayer.openModel(modelName, modelType, 1);
      if (result.length >= 2 && result[1] != null)
      {
        updateControlsAccessibility(true, m_bfm.getParameters().isAssembly());
        Owner.addLoadedModel(m_bfm.getParameters().getSolidName());
      }
      else
      {
        logger.debug("model has not been opened: " + result[0]);
      }
    }
    catch (CommLayerException e)
    {
      logger.error("open model exception", e);
    }
  }

  /**
   * The combo index is stored unchanged as the geometry code.
   */
  private void GeometryComboBoxActionPerformed(ActionEvent evt)
  {
    ((CNorlaVexBatchModelParams)m_bfm.getParameters()).setGeometry(GeometryComboBox.getSelectedIndex());
  }

  private void RestrictionButtonActionPerformed(ActionEvent evt)
  {
    // The dialog's info is built from CurrentModel, so setSelectedAnalysisAndModel must have run
    // first.
    RestrictForm dialog = new RestrictForm(Owner, true);
    dialog.setLocation(Settings.getHandle().getWindowSettings().getRestrictWindowLocation());
    RestrictInfo rinfo = BatchFileConversions.buildRestrictInfo(CurrentModel);
    dialog.setInfo(rinfo);
    dialog.setCommLayer(CommLayer);
    dialog.setModal(true);
    // the owner window is moved off-screen while the dialog is shown
    Point old_pos = Owner.getLocation();
    Owner.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000, Toolkit.getDefaultToolkit().getScreenSize().height + 1000);
    // The finally block puts the owner back even if showing the dialog throws.
    try
    {
      dialog.setVisible(true);
    }
    finally
    {
      Owner.setLocation(old_pos);
    }
    // The position is saved whether the dialog was accepted or not.
    Settings.getHandle().getWindowSettings().setRestrictWindowLocation(dialog.getLocation());
    // Only a modal result of 0 writes the edited info back into CurrentModel; any other result
    // leaves it unchanged.
    if (dialog.getModalResult() == 0)
    {
      BatchFileConversions.parseRestrictInfo(dialog.getInfo(), CurrentModel);
    }
  }

  private void AssemblyOptionsButtonActionPerformed(ActionEvent evt)
  {
    AssemblyForm dialog = new AssemblyForm(Owner, true);
    dialog.setLocation(Settings.getHandle().getWindowSettings().getAssemblyWindowLocation());
    dialog.setCommLayer(CommLayer);
    // The lookup key joins analysis and solid names. For example, "A1" and "gear" give "A1-gear".
    // The lookup yields null if no info was stored under that key.
    ModelInfo mi = (ModelInfo)LoadedModelsInfos.get(AnalysisName + "-" + CurrentModel.getParameters().getSolidName());
    dialog.setModelInfo(mi);
    CNorlaVexAnalysisParams params = (CNorlaVexAnalysisParams)CurrentAnalysis.getParameters();
    CNorlaVexBatchModelParams model_params = (CNorlaVexBatchModelParams)CurrentModel.getParameters();
    dialog.setWholeAssembly(model_params.getWholeAssembly());
    dialog.setClearanceModeOn(false);
    dialog.setModal(true);
    // the owner window is moved off-screen while the dialog is shown
    Point old_pos = Owner.getLocation();
    Owner.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width + 1000, Toolkit.getDefaultToolkit().getScreenSize().height + 1000);
    try
    {
      dialog.setVisible(true);
    }
    finally
    {
      Owner.setLocation(old_pos);
    }
    Settings.getHandle().getWindowSettings().setAssemblyWindowLocation(dialog.getLocation());
    if (dialog.getModalResult() == 0)
    {
      // On acceptance the new info replaces the map entry. Submodels are cleared before the
      // rebuild so the references are not duplicated, and then the whole-assembly flag is saved.
      LoadedModelsInfos.put(AnalysisName + "-" + CurrentModel.getParameters().getSolidName(), dialog.getInfo());
      CurrentModel.clearSubmodels();
      updateSelectedModels(dialog.getInfo(), CurrentModel, dialog.getWholeAssembly());
      model_params.setWholeAssembly(dialog.getWholeAssembly());
    }
  }

  private JButton AssemblyOptionsButton;
  private JComboBox GeometryComboBox;
  private JTextField ModelNameEdit;
  private JButton OpenButton;
  private JButton RestrictionButton;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;

  ////////////////////////////////////////////////////////////////
  //IBatchModelDlgPanel implementation

  public void disableControls()
  {
    OpenButton.setEnabled(false);
    GeometryComboBox.setEnabled(false);
    AssemblyOptionsButton.setEnabled(false);
    RestrictionButton.setEnabled(false);
  }

  public void enableControls()
  {
    logger.debug("enableControls ---");
    OpenButton.setEnabled(true);
    GeometryComboBox.setEnabled(true);
    AssemblyOptionsButton.setEnabled(true);
    RestrictionButton.setEnabled(true);
  }

  /**
   * No model field needs validation here, so the panel always reports complete.
   */
  public boolean isCompletellyFilled()
  {
    return true;
  }

  public void assignValues(BatchFileModel bfm)
  {
    // m_bfm is set first because setSelectedIndex below can fire the combo's listener, which
    // writes through m_bfm.
    m_bfm = bfm;
    CNorlaVexBatchModelParams params = (CNorlaVexBatchModelParams)bfm.getParameters();

    ModelNameEdit.setText(params.getSolidFilePath());
    GeometryComboBox.setSelectedIndex(params.getGeometry());
  }

  /**
   * Open is available only while no model is loaded; assembly options need both a loaded model and
   * an assembly.
   */
  public void updateControlsAccessibility(boolean model_loaded, boolean is_assembly)
  {
    logger.debug("updateControlsAccessibility " + model_loaded + " " + is_assembly);
    GeometryComboBox.setEnabled(model_loaded);
    RestrictionButton.setEnabled(model_loaded);
    AssemblyOptionsButton.setEnabled(model_loaded && is_assembly);
    OpenButton.setEnabled(!model_loaded);
  }

  public void setSelectedAnalysisAndModel(BatchFileAnalysis bfa, BatchFileModel bfm)
  {
    CurrentAnalysis = bfa;
    CurrentModel = bfm;
  }

  /**
   * The map is shared by reference, so entries put by the assembly handler are visible to the
   * caller.
   */
  public void setLoadedModels(Hashtable loaded_models, String analysisName)
  {
    AnalysisName = analysisName;
    LoadedModelsInfos = loaded_models;
  }

  /**
   * Returns null for null info. Otherwise it builds a reference under the given module name,
   * copying the name and geometry and parsing the assembly path into the reference's path.
   */
  private BatchFileModelRef createModelRef(ModelInfo mi, String module_name)
  {
    if (mi == null)
    {
      return null;
    }
    BatchFileModelRef result = new BatchFileModelRef(module_name);
    result.setName(mi.getModelName());
    CNorlaVexBatchModelParams params = (CNorlaVexBatchModelParams)result.getParameters();
    params.setGeometry(mi.getGeometry());
    BatchFileConversions.parseComponentPath(mi.getAsmPath(), result.getPath());
    return result;
  }

  /**
   * Depth-first walk over every descendant of mi, but never mi itself. A node is added when it is
   * selected or whole_asm is true, and recursion continues below unselected nodes. For example,
   * with whole_asm false, an unselected child holding a selected grandchild adds only the
   * grandchild.
   */
  private void updateSelectedModels(ModelInfo mi, BatchFileModel model, boolean whole_asm)
  {
    for (int i = 0; i < mi.getSubModelsCount(); i++)
    {
      ModelInfo subModel = mi.getSubModel(i);
      if (subModel.isSelected() || whole_asm)
      {
        BatchFileModelRef mr = createModelRef(subModel, model.getModuleName());
        model.addSubmodel(mr);
      }
      updateSelectedModels(subModel, model, whole_asm);
    }
  }
}
