/*
 * Modal Swing dialog that collects the options for an assembly analysis: whole assembly or chosen
 * components, clearance mode each-to-each (0) or each-to-one (1), a master model for each-to-one
 * mode, and a geometry type per component, edited in a tree table. Callers set it up with
 * setModelInfo, setCommLayer and setClearanceModeOn, show it, and after it closes read
 * getModalResult, getInfo, getWholeAssembly, getClearanceMode and getMasterModelAsmPath. The
 * master model is kept in two places, the MasterModel field and a flag on the ModelInfo node, and
 * setMasterModel keeps them in step. setupControlsAccessibility and setupPopupMenu both work out
 * enabled states from the same radio buttons, while the OK button is enabled only when each-to-one
 * mode has a master model.
 */
package mainform;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import treetable.IconTreeRenderer;
import treetable.JTreeTable;

/**
 * Class implements modal dialog which is used for assembly analysis. It allows one
 * to select clearance analysis mode, components to analyse and other properties.
 * These properties are described: <br>
 * <ul>
 * <li>Clearance mode
 * <li>Components
 * <li>Master model
 * </ul>
 */
public class AssemblyForm extends JDialog {

  /**
   * Shared by all instances; debug output traces master model changes and component selection.
   */
  private static Logger         logger = LogManager.getLogger(AssemblyForm.class);
  /** Interface for CommLayer which is used to select components. */
  private CommLayerInterface    CommLayer;
  /**
   * Set to JOptionPane.OK_OPTION by the OK button and to CANCEL_OPTION by Cancel or the window
   * close box, just before the dialog is disposed.
   */
  private int                   m_ModalResult;
  /** info of assembly which is being analysed */
  private ModelInfo             Info;
  /** master model of assembly */
  private ModelInfo             MasterModel = null;

  /** true when clearance mode is turned on */
  private boolean               ClearanceModeOn;

  /**
   * Holds the each-to-each and each-to-one radio buttons, so selecting one clears the other.
   */
  private ButtonGroup           ClearanceButtonGroup;
  /**
   * Holds the whole-assembly and selected-components radio buttons, so exactly one of them stays
   * selected.
   */
  private ButtonGroup           ComponentsButtonGroup;
  private javax.swing.JPanel    jPanel1;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  /**
   * Read-only field that shows the master model name, or "-" when there is none; only
   * setMasterModel changes its text.
   */
  private javax.swing.JTextField lMasterModel;
  /**
   * The four geometry items that follow pass the codes 0 to 3 to setSelectedComponentsGeometry, in
   * the same order as the GeomEditor items.
   */
  private javax.swing.JMenuItem mAutodetect;
  private javax.swing.JPanel    mButtonPanel;
  private javax.swing.JButton   mCancelButton;
  private javax.swing.JPanel    mClearancePanel;
  /** box with selection of components */
  private javax.swing.JPanel    mComponentsPanel;
  private javax.swing.JScrollPane mComponentsTableScrollPane;
  private javax.swing.JMenuItem mDeselectComponents;
  /**
   * When selected, getClearanceMode returns 0; otherwise it returns 1.
   */
  private javax.swing.JRadioButton mEachToEachButton;
  private javax.swing.JPanel    mEachToEachPanel;
  private javax.swing.JRadioButton mEachToOneButton;
  private javax.swing.JPanel    mEachToOnePanel;
  private javax.swing.JPanel    mEachToOnePanel2;

  /**
   * Popup item that makes the first selected table row the master model.
   */
  private javax.swing.JMenuItem mMasterModel;

  private javax.swing.JButton   mMasterModelSelectButton;

  private javax.swing.JButton   mOkButton;

  /** right click in table raises up this menu */
  private javax.swing.JPopupMenu mPopupMenu;

  private javax.swing.JMenuItem mSelectComponents;

  /**
   * Asks CommLayer for the components to analyse; enabled only while the selected-components radio
   * button is on.
   */
  private javax.swing.JButton   mSelectComponentsButton;

  private javax.swing.JRadioButton mSelectedButton;

  private javax.swing.JPanel    mSelectedPanel;

  private javax.swing.JMenuItem mSolidModel;

  private javax.swing.JMenuItem mSurfaceBothDir;

  private javax.swing.JMenuItem mSurfaceModel;

  /**
   * Selected by default, so a new dialog starts in whole-assembly mode.
   */
  private javax.swing.JRadioButton mWholeAsmButton;

  private javax.swing.JPanel    mWholeAsmPanel;

  /** implementation of treeTable component */
  private JTreeTable            mComponentsTable;

  /**
   * Created in setModelInfo and null until then, so the radio handlers and popup actions need
   * setModelInfo to have been called first.
   */
  private AssemblyTreeTableModel mAssemblyTableModel;

  /**
   * Cell editor for the geometry column; its item index equals the geometry code passed to
   * Translator.geometryToString.
   */
  private JComboBox             GeomEditor;

  /**
   * Creates new AssemblyForm
   * 
   * @param parent parent window
   * @param modal modal property
   */
  public AssemblyForm(java.awt.Dialog parent, boolean modal) {
    // Builds the generated widgets; they must exist before initMyComponents fills the scroll pane.
    super(parent, modal);
    initComponents();

    // Creates mComponentsTable; the two table lines below would fail if they ran before this.
    initMyComponents();

    // Multiple-interval selection lets the popup actions work on several rows, even rows that are
    // not next to each other.
    mComponentsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    mComponentsTable.addMouseListener(new PopupListener());

    // Runs last so that enabled states match the defaults; ClearanceModeOn is false at this point,
    // so the clearance panel starts hidden until setClearanceModeOn(true).
    setupControlsAccessibility();
  }

  /**
   * Puts an empty JTreeTable into the scroll pane; it gets its model later, in setModelInfo.
   */
  protected void initMyComponents() {
    mComponentsTable = new JTreeTable();
    mComponentsTableScrollPane.setViewportView(mComponentsTable);

    // Packs again because the scroll pane now holds new content.
    pack();
  }

  /**
   * Method returns result of modal window (JOptionPane.OK_OPTION if OK was pressed)
   * 
   * @return modal result
   */
  public int getModalResult() {
    return m_ModalResult;
  }

  /**
   * Method returns whether whole assembly should be analysed
   * 
   * @return analyse whole asm?
   */
  public boolean getWholeAssembly() {
    return mWholeAsmButton.isSelected();
  }

  /**
   * Info of assembly. Method is used after modal ended
   * 
   * @return assembly info
   */
  public ModelInfo getInfo() {
    return Info;
  }

  /**
   * Method returns clearance mode (each component to each value is mode 0,
   * each to one is mode 1)
   * 
   * @return clearance mode
   */
  public int getClearanceMode() {
    // Any state except each-to-each reports mode 1; the group starts with each-to-each selected.
    if (mEachToEachButton.isSelected())
      return 0;
    return 1;
  }

  /**
   * Method returns assembly path of the master model
   * 
   * @return master model assembly path
   */
  public String getMasterModelAsmPath() {
    // Null while no master model has been chosen, for example in each-to-each mode.
    if (MasterModel == null)
      return null;
    return MasterModel.getAsmPath();
  }

  /**
   * Method sets interface for CommLayer which is used by AssemblyForm
   * 
   * @param comm_layer
   */
  public void setCommLayer(CommLayerInterface comm_layer) {
    CommLayer = comm_layer;
  }

  /**
   * Method selects whole assembly button if value is true, otherwise selected components button
   * 
   * @param value whole assembly
   */
  public void setWholeAssembly(boolean value) {
    // The ButtonGroup clears the other radio button; setModelInfo reads mWholeAsmButton when it
    // builds the table model, so a value set before that call reaches the model.
    if (value)
      mWholeAsmButton.setSelected(true);
    else
      mSelectedButton.setSelected(true);
  }

  /**
   * Method sets clearance mode (each-to-each / each-to-one)
   * 
   * @param mode index of mode
   */
  public void setClearanceMode(int mode) {
    // Any nonzero mode selects each-to-one; for example, mode 2 makes getClearanceMode return 1
    // later.
    if (mode == 0) {
      mEachToEachButton.setSelected(true);
    }
    else {
      mEachToOneButton.setSelected(true);
    }
    // Needed because setSelected fires no action event, so the button handlers that would refresh
    // the master model button do not run.
    setupControlsAccessibility();
  }

  /**
   * Method sets text label above clearance setting box
   * 
   * @param caption text label
   */
  public void setClearanceCaption(String caption) {
    // The cast relies on the titled border that initComponents installs on mClearancePanel.
    TitledBorder border = (TitledBorder) mClearancePanel.getBorder();
    // The caption goes through Translator.translate, as the other labels do.
    border.setTitle(Translator.translate(caption));
  }

  /**
   * Method returns ModelInfo which asmPath is asmPath
   * 
   * @param asmPath
   * @return info from model tree
   */
  public ModelInfo findMasterModel(String asmPath, ModelInfo current) {
    // Depth-first search of the model tree starting at current: a node matches when its path
    // equals asmPath ignoring case, or when both are null; the node itself is checked before its
    // children, and children are searched from last to first. For example, asmPath "a/b" matches a
    // node with path "A/B". If two sibling subtrees both contain the path, the later sibling wins.
    // A null asmPath never matches a node that has a path, because equalsIgnoreCase(null) is
    // false, so the search goes on downward.
    if (current == null)
      return null;
    if (current.getAsmPath() == null && asmPath == null)
      return current;

    if (current.getAsmPath() != null && current.getAsmPath().equalsIgnoreCase(asmPath)) {
      return current;
    }
    ModelInfo[] submodels = current.getSubModels();
    if (submodels == null)
      return null;
    for (int i = submodels.length - 1; i >= 0; i--) {
      ModelInfo result = findMasterModel(asmPath, submodels[i]);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  /**
   * Method sets master model according to asmPath
   * 
   * @param asmPath
   */
  public void setMasterModelAsmPath(String asmPath) {
    // Searches the tree from setModelInfo; if Info is null or nothing matches, the master model is
    // cleared.
    setMasterModel(findMasterModel(asmPath, Info));
  }

  /**
   * Method sets master model
   * 
   * @param master_model
   */
  protected void setMasterModel(ModelInfo master_model) {
    // Kept so its flag can be cleared once the new model is stored.
    ModelInfo LastMasterModel = MasterModel;
    MasterModel = master_model;
    if (MasterModel == null)
      logger.debug("no Master model");
    else
      logger.debug("new MasterModel " + MasterModel.getAsmPath());

    // Clearing the old flag before setting the new one means that passing the current master model
    // again leaves its flag true.
    if (LastMasterModel != null) {
      LastMasterModel.setMasterModel(false);
    }
    if (MasterModel != null) {
      lMasterModel.setText(MasterModel.getModelName());
      MasterModel.setMasterModel(true);
    }
    else {
      lMasterModel.setText("-");
    }
  }

  /**
   * Builds the popup menu, the components and clearance panels and the OK/Cancel row; icons are
   * loaded from classpath resources and all texts go through Translator.
   */
  private void initComponents() {
    ComponentsButtonGroup = new ButtonGroup();
    ClearanceButtonGroup = new ButtonGroup();
    mPopupMenu = new javax.swing.JPopupMenu();
    mSelectComponents = new javax.swing.JMenuItem();
    mDeselectComponents = new javax.swing.JMenuItem();
    jSeparator1 = new javax.swing.JSeparator();
    mAutodetect = new javax.swing.JMenuItem();
    mSolidModel = new javax.swing.JMenuItem();
    mSurfaceModel = new javax.swing.JMenuItem();
    mSurfaceBothDir = new javax.swing.JMenuItem();
    jSeparator2 = new javax.swing.JSeparator();
    mMasterModel = new javax.swing.JMenuItem();
    mComponentsPanel = new javax.swing.JPanel();
    mComponentsTableScrollPane = new javax.swing.JScrollPane();
    jPanel1 = new javax.swing.JPanel();
    mWholeAsmPanel = new javax.swing.JPanel();
    mWholeAsmButton = new javax.swing.JRadioButton();
    mSelectedPanel = new javax.swing.JPanel();
    mSelectedButton = new javax.swing.JRadioButton();
    mSelectComponentsButton = new javax.swing.JButton();
    mClearancePanel = new javax.swing.JPanel();
    mEachToEachPanel = new javax.swing.JPanel();
    mEachToEachButton = new javax.swing.JRadioButton();
    mEachToOnePanel = new javax.swing.JPanel();
    mEachToOneButton = new javax.swing.JRadioButton();
    mEachToOnePanel2 = new javax.swing.JPanel();
    mMasterModelSelectButton = new javax.swing.JButton();
    lMasterModel = new javax.swing.JTextField();
    mButtonPanel = new javax.swing.JPanel();
    mOkButton = new javax.swing.JButton();
    mCancelButton = new javax.swing.JButton();

    mSelectComponents.setIcon(new ImageIcon(getClass().getResource("/images/menu/select.png")));
    mSelectComponents.setText(Translator.translate("AssemblyPopupSelectItem"));
    mSelectComponents.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mSelectComponentsActionPerformed(evt);
      }
    });

    mPopupMenu.add(mSelectComponents);

    mDeselectComponents.setIcon(new ImageIcon(getClass().getResource("/images/menu/deselect.png")));
    mDeselectComponents.setText(Translator.translate("AssemblyPopupDeselectItem"));
    mDeselectComponents.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mDeselectComponentsActionPerformed(evt);
      }
    });

    mPopupMenu.add(mDeselectComponents);

    mPopupMenu.add(jSeparator1);

    mAutodetect.setIcon(new ImageIcon(getClass().getResource("/images/empty.png")));
    // Geometry labels come from Translator.geometryToString with codes 0 to 3, the same texts the
    // table column holds.
    mAutodetect.setText(Translator.geometryToString(0));

    mAutodetect.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mAutodetectActionPerformed(evt);
      }
    });

    mPopupMenu.add(mAutodetect);

    mSolidModel.setIcon(new ImageIcon(getClass().getResource("/images/empty.png")));
    mSolidModel.setText(Translator.geometryToString(1));

    mSolidModel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mSolidModelActionPerformed(evt);
      }
    });

    mPopupMenu.add(mSolidModel);

    mSurfaceModel.setIcon(new ImageIcon(getClass().getResource("/images/empty.png")));
    mSurfaceModel.setText(Translator.geometryToString(2));

    mSurfaceModel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mSurfaceModelActionPerformed(evt);
      }
    });

    mPopupMenu.add(mSurfaceModel);

    mSurfaceBothDir.setIcon(new ImageIcon(getClass().getResource("/images/empty.png")));
    mSurfaceBothDir.setText(Translator.geometryToString(3));

    mSurfaceBothDir.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mSurfaceBothDirActionPerformed(evt);
      }
    });

    mPopupMenu.add(mSurfaceBothDir);

    mPopupMenu.add(jSeparator2);

    mMasterModel.setIcon(new ImageIcon(getClass().getResource("/images/empty.png")));
    mMasterModel.setText(Translator.translate("AssemblyOptionsMasterModelItem"));
    mMasterModel.setSelected(true);
    mMasterModel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mMasterModelActionPerformed(evt);
      }
    });

    mPopupMenu.add(mMasterModel);

    // Closing the window runs closeDialog through the listener below, so the close box counts as
    // Cancel.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(Translator.translate("AssemblyOptionsWindowTitle"));
    setModal(true);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    mComponentsPanel.setLayout(new java.awt.BorderLayout());

    mComponentsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ComponentsGroup")));
    // Preferred size for the table area, which pack uses to size the dialog.
    mComponentsTableScrollPane.setPreferredSize(new java.awt.Dimension(150, 131));
    mComponentsPanel.add(mComponentsTableScrollPane, java.awt.BorderLayout.CENTER);

    jPanel1.setLayout(new java.awt.BorderLayout());

    mWholeAsmPanel.setLayout(new java.awt.GridLayout(1, 0));

    ComponentsButtonGroup.add(mWholeAsmButton);
    mWholeAsmButton.setFont(new java.awt.Font("Dialog", 0, 12));
    mWholeAsmButton.setSelected(true);
    mWholeAsmButton.setText(Translator.translate("ComponentsWholeAssemblyLabel"));
    mWholeAsmButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mWholeAsmButtonActionPerformed(evt);
      }
    });

    mWholeAsmPanel.add(mWholeAsmButton);

    jPanel1.add(mWholeAsmPanel, java.awt.BorderLayout.NORTH);

    // Two cells put the radio button and the select-components button side by side.
    mSelectedPanel.setLayout(new java.awt.GridLayout(1, 2));

    ComponentsButtonGroup.add(mSelectedButton);
    mSelectedButton.setFont(new java.awt.Font("Dialog", 0, 12));
    mSelectedButton.setText(Translator.translate("ComponentsSelectedLabel"));
    mSelectedButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // Both component radio buttons share one handler, so switching either way runs the same
        // update.
        mWholeAsmButtonActionPerformed(evt);
      }
    });

    mSelectedPanel.add(mSelectedButton);

    mSelectComponentsButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/select.png")));
    mSelectComponentsButton.setText(Translator.translate("ComponentsSelectComponentsButton"));
    mSelectComponentsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mSelectComponentsButtonActionPerformed(evt);
      }
    });

    mSelectedPanel.add(mSelectComponentsButton);

    jPanel1.add(mSelectedPanel, java.awt.BorderLayout.SOUTH);

    mComponentsPanel.add(jPanel1, java.awt.BorderLayout.NORTH);

    mClearancePanel.setLayout(new javax.swing.BoxLayout(mClearancePanel, javax.swing.BoxLayout.Y_AXIS));

    mClearancePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ClearanceModeGroup")));
    mEachToEachPanel.setLayout(new java.awt.GridLayout(1, 0));

    ClearanceButtonGroup.add(mEachToEachButton);
    mEachToEachButton.setFont(new java.awt.Font("Dialog", 0, 12));
    mEachToEachButton.setSelected(true);
    mEachToEachButton.setText(Translator.translate("ClearanceModeEachToEachLabel"));
    mEachToEachButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mEachToEachButtonActionPerformed(evt);
      }
    });

    mEachToEachPanel.add(mEachToEachButton);

    mClearancePanel.add(mEachToEachPanel);

    mEachToOnePanel.setLayout(new java.awt.GridLayout(1, 2));

    ClearanceButtonGroup.add(mEachToOneButton);
    mEachToOneButton.setFont(new java.awt.Font("Dialog", 0, 12));
    mEachToOneButton.setText(Translator.translate("ClearanceModeEachToComponentLabel"));
    mEachToOneButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // Each-to-one reuses the each-to-each handler, which rechecks the master model button and
        // the OK button for either choice.
        mEachToEachButtonActionPerformed(evt);
      }
    });

    mEachToOnePanel.add(mEachToOneButton);

    mEachToOnePanel2.setLayout(new javax.swing.BoxLayout(mEachToOnePanel2, javax.swing.BoxLayout.X_AXIS));

    mMasterModelSelectButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/select.png")));
    mMasterModelSelectButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mMasterModelSelectButtonActionPerformed(evt);
      }
    });

    mEachToOnePanel2.add(mMasterModelSelectButton);

    // Not editable; the master model can be changed only through the select button or the popup
    // item.
    lMasterModel.setEditable(false);
    mEachToOnePanel2.add(lMasterModel);

    mEachToOnePanel.add(mEachToOnePanel2);

    mClearancePanel.add(mEachToOnePanel);

    mComponentsPanel.add(mClearancePanel, java.awt.BorderLayout.SOUTH);

    getContentPane().add(mComponentsPanel, java.awt.BorderLayout.CENTER);

    mOkButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/ok.png")));
    mOkButton.setText(Translator.translate("DialogOkButton"));
    mOkButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mOkButtonActionPerformed(evt);
      }
    });

    mButtonPanel.add(mOkButton);

    mCancelButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
    mCancelButton.setText(Translator.translate("DialogCancelButton"));
    mCancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mCancelButtonActionPerformed(evt);
      }
    });

    mButtonPanel.add(mCancelButton);

    getContentPane().add(mButtonPanel, java.awt.BorderLayout.SOUTH);

    pack();
  }

  private void mMasterModelActionPerformed(java.awt.event.ActionEvent evt) {
    // Only the first selected row is used; for example, with rows {3, 5} selected, row 3 becomes
    // the master model.
    int rows[] = mComponentsTable.getSelectedRows();
    if (rows == null || rows.length == 0)
      return;
    ModelInfo ActiveModel = (ModelInfo) mComponentsTable.getRow(rows[0]);
    setMasterModel(ActiveModel);
    // OK is allowed in each-to-each mode, or in each-to-one mode once a master model exists.
    mOkButton.setEnabled(!mEachToOneButton.isSelected() || MasterModel != null);
  }

  private void mSurfaceBothDirActionPerformed(java.awt.event.ActionEvent evt) {
    setSelectedComponentsGeometry(3);
  }

  private void mSurfaceModelActionPerformed(java.awt.event.ActionEvent evt) {
    setSelectedComponentsGeometry(2);
  }

  private void mSolidModelActionPerformed(java.awt.event.ActionEvent evt) {
    setSelectedComponentsGeometry(1);
  }

  private void mAutodetectActionPerformed(java.awt.event.ActionEvent evt) {
    setSelectedComponentsGeometry(0);
  }

  private void mDeselectComponentsActionPerformed(java.awt.event.ActionEvent evt) {
    selectSelectedComponents(false);

  }

  private void mSelectComponentsActionPerformed(java.awt.event.ActionEvent evt) {
    selectSelectedComponents(true);
  }

  private void mMasterModelSelectButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Select master model
    try {
      // Passes 1 as the count, since only one master model is wanted.
      ModelInfo selected[] = CommLayer.selectComponents(1,
          Translator.translate("SelectComponentToClearanceMessage"));
      // Any count other than one leaves the current master model unchanged.
      if (selected.length == 1) {
        // Looks the returned component up in the dialog's own tree, so the master flag is set on
        // the node the table shows and not on the returned object.
        ModelInfo NewMasterModel = Info.findSubModel(selected[0]);
        if (NewMasterModel != null) {
          setMasterModel(NewMasterModel);
        }
        else {
          logger.debug("Master model " + selected[0].getModelName() + " was not found in the model tree");
        }
      }
      else {
        logger.debug("No new master model was selected (nr.of selected:" + selected.length + ")");
      }
    }
    catch (CommLayerException e) {
      logger.error(e);
      Utilities.reportError(e);
    }

    // The select button is enabled only in each-to-one mode, so here the OK button depends only on
    // whether a master model exists.
    mOkButton.setEnabled(MasterModel != null);
  }

  private void mEachToEachButtonActionPerformed(java.awt.event.ActionEvent evt) {
    setupControlsAccessibility();
    // Master model is required only in each-to-one mode
    mOkButton.setEnabled(!mEachToOneButton.isSelected() || MasterModel != null);
  }

  /**
   * Handles both component radio buttons; setupControlsAccessibility then turns the
   * select-components button on or off.
   */
  private void mWholeAsmButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Select components active only when whole assembly is not selected
    mAssemblyTableModel.setWholeSelected(mWholeAsmButton.isSelected());
    setupControlsAccessibility();
  }

  /**
   * Walks one subtree: mi takes set_on, but if it matches any returned component it is selected
   * and its whole subtree is selected too. For example, choosing subassembly S selects S and all
   * parts under it, while a sibling that is not chosen is cleared when the top-level call passes
   * false.
   */
  private void selectComponents(ModelInfo selected[], ModelInfo mi, boolean set_on) {
    boolean new_set_on = set_on;
    mi.setSelected(set_on);
    for (int j = 0; j < selected.length; j++) {
      logger.info("..comparing " + selected[j].getModelName() + "." + selected[j].getModelType() + " to "
          + mi.getModelName() + "." + mi.getModelType());
      if (selected[j].isSameModel(mi)) {
        mi.setSelected(true);
        new_set_on = true;
        break;
      }
    }
    ModelInfo[] SubModels = mi.getSubModels();
    if (SubModels != null) {
      // Children take new_set_on, so a selected parent passes its selection down to every level
      // below it.
      for (int i = SubModels.length - 1; i >= 0; i--) {
        selectComponents(selected, SubModels[i], new_set_on);
      }
    }
  }

  private void mSelectComponentsButtonActionPerformed(java.awt.event.ActionEvent evt) {
    logger.debug("Select components");
    try {
      // The count is the total number of submodels at all levels, which is as many as the user
      // could pick.
      ModelInfo selected[] = CommLayer.selectComponents(Info.getSubModelsCountRecursively(),
          Translator.translate("SelectComponentsToAnalyseMessage"));
      // An empty result keeps the current selection flags rather than clearing them all.
      if (selected.length > 0) {
        logger.debug("  " + selected.length + " selected components");
        // Each top-level submodel starts with false, so any component not returned ends up
        // cleared; the root Info itself is not changed.
        for (int i = Info.getSubModelsCount() - 1; i >= 0; i--) {
          selectComponents(selected, Info.getSubModel(i), false);
        }
        // The flags were changed on the model objects, so the table is told to redraw.
        mAssemblyTableModel.fireTableDataChanged(this);
      }
      else {
        logger.debug("  no selected component");
      }

    }
    catch (CommLayerException e) {
      logger.error(e);
      Utilities.reportError(e);
    }
  }

  /**
   * Cancel (Abort) dialog
   * 
   * @param evt action event
   */
  private void mCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Records Cancel; getInfo still returns the edited tree, so callers check the result first.
    m_ModalResult = JOptionPane.CANCEL_OPTION;
    dispose();
  }

  /**
   * Close dialog with modal result set to OK = JOptionPane.OK_OPTION
   * 
   * @param evt action event
   */
  private void mOkButtonActionPerformed(java.awt.event.ActionEvent evt) {
    m_ModalResult = JOptionPane.OK_OPTION;
    dispose();
  }

  /**
   * Cancel dialog
   * 
   * @param evt on closing window
   */
  private void closeDialog(java.awt.event.WindowEvent evt) {
    // Also used for the window close box, which leaves the same result as Cancel.
    m_ModalResult = JOptionPane.CANCEL_OPTION;
    setVisible(false);
    dispose();
  }

  /**
   * Set info about assembly 
   * 
   * @param info assembly info
   */
  public void setModelInfo(ModelInfo info) {
    // The dialog edits the object returned by clone(), and getInfo returns that object.
    Info = (ModelInfo) info.clone();

    mAssemblyTableModel = new AssemblyTreeTableModel(Info);
    // Passes the current components radio state on to the new model.
    mAssemblyTableModel.setWholeSelected(mWholeAsmButton.isSelected());
    mComponentsTable.setModel(mAssemblyTableModel);
    mComponentsTable.doLayout();

    // Geometry
    GeomEditor = new JComboBox();
    GeomEditor.addItem(Translator.geometryToString(0));
    GeomEditor.addItem(Translator.geometryToString(1));
    GeomEditor.addItem(Translator.geometryToString(2));
    GeomEditor.addItem(Translator.geometryToString(3));
    // Column 4 is the geometry column, the same one setSelectedComponentsGeometry writes to.
    mComponentsTable.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(GeomEditor));

    mComponentsTable.getTree().setCellRenderer(new IconTreeRenderer());

    // Passes one width value for each of the table's five columns.
    Utilities.setTableColumnWidths(mComponentsTable, new int[] { 4, 1, 1, 1, 3 });
  }

  /**
   * Method sets whether clearance mode should be displayed
   * 
   * @param mode on/off
   */
  public void setClearanceModeOn(boolean mode) {
    // Stored so that setupControlsAccessibility can show or hide the clearance panel now and
    // whenever it runs again.
    ClearanceModeOn = mode;
    setupControlsAccessibility();
  }

  /**
   * Activate/deactivate panels which depends on "whole assembly/selected components" radio buttons.
   * Activate/deactivate master model selection according to "each to each/each to one" radio buttons
   */
  private void setupControlsAccessibility() {
    // Select components button active when only selected are analysed
    mSelectComponentsButton.setEnabled(mSelectedButton.isSelected());

    // Clearance
    mClearancePanel.setVisible(ClearanceModeOn);
    // This enables every child, the master model button included; the step below then disables
    // that button unless each-to-one is selected, so the order matters.
    Utilities.setEnabledRecursively(mClearancePanel, ClearanceModeOn);
    // Master model button active only in each-to-one mode
    if (mClearancePanel.isEnabled()) {
      mMasterModelSelectButton.setEnabled(mEachToOneButton.isSelected());
    }
  }

  /**
   * Enables popup menu items according to the current options
   */
  private void setupPopupMenu() {
    // Select and deselect make sense only in selected-components mode; the geometry items stay
    // enabled all the time.
    mSelectComponents.setEnabled(mSelectedButton.isSelected());
    mDeselectComponents.setEnabled(mSelectedButton.isSelected());

    // Uses the same rule as the master model select button: the clearance panel must be enabled
    // and each-to-one selected.
    mMasterModel.setEnabled(mClearancePanel.isEnabled() && mEachToOneButton.isSelected());
  }

  private void selectSelectedComponents(boolean select) {
  // Set the selection flag of the rows selected in the table
    int rows[] = mComponentsTable.getSelectedRows();
    logger.debug("selected rows: " + rows.length);
    for (int i = 0; i < rows.length; i++) {
      logger.debug("  " + i);
      mComponentsTable.setValueAt(new Boolean(select), rows[i], 1);
    }
    // Refreshes every row once, after all the writes.
    mAssemblyTableModel.fireTableDataChanged(this);
  }

  private void setSelectedComponentsGeometry(int geometry) {
    int rows[] = mComponentsTable.getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      // Writes the translated label, the same text the GeomEditor combo offers, so the column
      // holds only values from that list.
      mComponentsTable.setValueAt(Translator.geometryToString(geometry), rows[i], 4);
    }
    mAssemblyTableModel.fireTableDataChanged(this);
  }

  /**
   * Only top-level submodels are searched for the master model; if it is already selected, the
   * method returns without a refresh.
   */
  private void selectMasterModelInTable() {
    for (int i = 0; i < Info.getSubModelsCount(); i++) {
      ModelInfo mi = Info.getSubModel(i);
      if (mi.isSameModel(MasterModel)) {
        if (mi.isSelected())
          return;
        else {
          mi.setSelected(true);
          break;
        }
      }
    }
    // Also reached when no top-level submodel matches, and in that case nothing changed.
    mAssemblyTableModel.fireTableDataChanged(this);
  }

  /**
   * Returns a message describing what is missing, or null when the options are complete; the only
   * thing checked is that each-to-one mode has a master model.
   */
  public String isCompletellyFilled() {
    if (mEachToOneButton.isSelected() && MasterModel == null) {
      return "Master model is not selected";
    }
    return null;
  }

  /**
   * Class which enables popup menu
   */
  class PopupListener extends MouseAdapter {

    /**
     * Both press and release are checked because, depending on the platform, either one can be the
     * popup trigger.
     */
    public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
      // Shows no menu when no row is selected; setupPopupMenu runs just before show so that item
      // states match the current radio buttons.
      if (e.isPopupTrigger() && !isSelectionEmpty()) {
        setupPopupMenu();
        mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }

    private boolean isSelectionEmpty() {
      // getSelectedRows returns an empty array when nothing is selected, so a length of 0 means no
      // selection.
      return (mComponentsTable.getSelectedRows().length == 0);
    }
  }
}
