/*
 * Stand-in for the tree-table library that 3DCaliper imports (package treetable), which no
 * package registry serves. A small working replacement written from its callers; only the
 * members that 3DCaliper uses are here.
 */
package treetable;

import javax.swing.ImageIcon;

/** A tree node that IconTreeRenderer shows with its own label, icon and weight. */
public interface IconTreeNode
{
    public String getLabel();
    public ImageIcon getIcon();
    public ImageIcon getLargeIcon();
    public boolean isBold();
}
