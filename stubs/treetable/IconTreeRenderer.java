/*
 * Stand-in for the tree-table library that 3DCaliper imports (package treetable), which no
 * package registry serves. A small working replacement written from its callers; only the
 * members that 3DCaliper uses are here.
 */
package treetable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Tree cell renderer for IconTreeNode nodes: their label and icon, bold when the node says so. */
public class IconTreeRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        IconTreeNode node = (IconTreeNode) value;
        setText(node.getLabel());
        setIcon(node.getIcon());
        setFont(tree.getFont().deriveFont(node.isBold() ? Font.BOLD : Font.PLAIN));
        return this;
    }
}
