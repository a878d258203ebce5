package mainform;

import treetable.JTreeTable;
import treetable.TreeTableModel;

/** The library's JTreeTable over an MFTreeTableModel: its tree column has the class MFTreeTableModel
 *  and the rows the model reports changed are painted again. */
public class MFJTreeTable extends JTreeTable
{
  public MFJTreeTable(MFTreeTableModel model)
  { // the models of the main window are MFAbstractTreeTableModels, so TreeTableModels too
    setModel((TreeTableModel) model);
    setDefaultRenderer(MFTreeTableModel.class, getDefaultRenderer(TreeTableModel.class));
    setDefaultEditor(MFTreeTableModel.class, getDefaultEditor(TreeTableModel.class));
    model.addTreeTableModelListener(new MFTreeTableModelListener()
    { public void treeTableRowsChanged(MFTreeTableModelEvent event)
      { repaint();
      }
    });
  }
}
