package mainform;

import javax.swing.event.MouseInputAdapter;

/** The mouse listener that JExtendedTreeTable registers for dragging its selected rows. Swing's table
 *  UI recognises that drag gesture itself once setDragEnabled(true) is set and exports the rows through
 *  the table's TransferHandler, so nothing is left for this listener to do: a second export from here
 *  would meet the drag already under way and leave the table's autoscrolls switched off. */
public class MFTreeTableDragGestureRecognizer extends MouseInputAdapter
{
}
