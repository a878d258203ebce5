/*
 * Renders tree nodes with the default label, text and selection colours, then swaps the icon by
 * node kind. Feature nodes get their feature's icon, while area and common-group nodes get an icon
 * chosen together with the current Mode. Root nodes keep the default icon.
 */
package mainform;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResultTreeRenderer extends DefaultTreeCellRenderer {
  private static Logger logger = LogManager.getLogger(ResultTreeRenderer.class); 

  public static final int I_SMALL_ICONS=0;
  public static final int I_LARGE_ICONS=1;


  private static final FeatureTableIcons FeatureIcons=new FeatureTableIcons();
  private static final AreaTableIcons AreaIcons=new AreaTableIcons();
  
  /**
   * Passed unchanged to Imager for area and group icons; I_SMALL_ICONS and I_LARGE_ICONS are its
   * declared values.
   */
  private int Mode;

  public ResultTreeRenderer(int mode) {
    Mode=mode;
  }

  public void setMode(int mode) {
    Mode=mode;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Called first so the default text, which comes from the node's toString, and the colours are
    // set; the icons below replace the default one.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    ResultTreeNode node=(ResultTreeNode)value;
    //Setup feature icon
    if(node.isFeatureNode())
      setIcon(new ImageIcon(Imager.getFeatureIconURL(node.getFeature().getFeature())));
    //Setup result icon
    if(node.isAreaNode()) setIcon(new ImageIcon(Imager.getAreaIconURL(node.getArea(), Mode)));
    //Setup group icon
    if(node.isGroupNode()) setIcon(new ImageIcon(Imager.getGroupIconURL(node.getGroup(), Mode)));
    return this;
  }
}
