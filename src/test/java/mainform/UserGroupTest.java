/*
 * Takes a user group through its whole life on the result tree and the CAD side (StandIn). It
 * creates the group from two selected areas through CreateGroupForm, adds a third area, removes
 * one, renames the group and changes its note, then deletes it. After each step the asserts
 * compare the CAD side's groups, members, names and notes and the call lines it logged. Around
 * each setResult the tree model's expanded state is saved and then reloaded. Every message box is
 * answered, and at the end the test checks that none appeared.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cadstandin.Area;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Job "groups": MainForm's handlers of the Group menu, their steps taken here on the result tree with its rows
 * selected: create (CreateGroupForm, CreateUserGroup), add to, remove from (UpdateUserGroup), rename and note
 * (the area property table and the note editor), delete (DeleteUserGroups).
 */
public class UserGroupTest {

    /**
     * Gives the member keys of a CAD-side group in order, e.g. "[1, 2]", so they can be compared
     * as one string.
     */
    private static String members(Area group) {
        Vector<Integer> keys = new Vector<Integer>();
        for (Area member : group.getMembers()) keys.add(member.getKey());
        return keys.toString();
    }

    /**
     * True only if the CAD side logged exactly this call line, such as "UpdateUserGroup <key> 3
     * x".
     */
    private static boolean called(String line) {
        return TestSetup.StandIn.getCalls().contains(line);
    }

    /** MainForm.addSelectedToGroup. */
    private static int[] addSelectedToGroup(UiDriver.ResultTree tree, CommonGroup group) {
        // The selected rows are moved into the group one by one, each taken out of where it now
        // sits.
        ResultData res = tree.Results.getActiveResult();
        Vector<Integer> added = new Vector<Integer>();
        Vector<Integer> to_hide = new Vector<Integer>();
        for (Object selected : tree.Table.getSelectedObjects()) {
            ResultTreeNode node = (ResultTreeNode) selected;
            CommonResult r = node.getArea();
            // Skipped: rows that are neither an area nor a group, items already in this group, and
            // the group itself.
            if (!(node.isAreaNode() || node.isGroupNode()) || group == r.getParent() || group == r) continue;
            // A top-level item is deleted from the result and a member of another group is removed
            // from that group; any other parent makes the item be skipped.
            if (r.getParent() == null) res.deleteResult(r);
            else if (r.getParent().isCommonGroup()) r.getParent().deleteSubresult(r);
            else continue;
            group.addMember(r);
            added.add(r.getKeyIndex());
            // A hidden group hides its newly added visible members; their keys are collected so
            // the tree updates their display in a single displayByKeys call.
            if (!group.isVisible() && r.isVisible()) {
                r.setVisible(false);
                to_hide.add(r.getKeyIndex());
            }
        }
        if (to_hide.size() > 0) tree.Model.displayByKeys(to_hide.stream().mapToInt(i -> i).toArray(), false);
        // The keys of the moved items become the added list that updateUserGroup sends.
        return added.stream().mapToInt(i -> i).toArray();
    }

    @Test
    public void groupsAreMadeChangedAndDeletedOnBothSides() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt");
        UiDriver.answerMessages();
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Walls\tMeshSize=1.0\tLowerLimit=0.5\tUpperLimit=2.0\tGrouping=0\t$END$\t");
        UiDriver.ResultTree tree = new UiDriver.ResultTree(comm_layer);
        // The tree model is loaded on the Swing thread, as every later change to it is.
        UiDriver.edt(() -> tree.load());
        cadstandin.Result cad = TestSetup.StandIn.getModel().getActiveResult();

        // create (pmCreateGroupItem): the dialog, then the group of the selected areas 1 and 2
        UiDriver.edt(() -> tree.select(1, 2));
        CreateGroupForm form = new CreateGroupForm(null, true);
        // The form is modal, so it is shown with invokeLater to keep this thread free; await then
        // polls until the form is showing.
        javax.swing.SwingUtilities.invokeLater(() -> form.setVisible(true));
        UiDriver.await(CreateGroupForm.class);
        // The form's private controls are reached by reflection. Status index 2 comes back as
        // group status 2 on the CAD side.
        UiDriver.edt(() -> {
            ((JTextField) UiDriver.field(form, "mNameEdit")).setText("Ribs");
            ((JComboBox) UiDriver.field(form, "mStatusComboBox")).setSelectedIndex(2);
            ((JTextArea) UiDriver.field(form, "mNoteTextArea")).setText("check the ribs");
        });
        UiDriver.press(UiDriver.field(form, "mOkButton"));
        UiDriver.awaitClosed(form);
        assertTrue(form.okPressed());
        CommonGroup group = new CommonGroup();
        UiDriver.edt(() -> {
            tree.Model.saveExpandedState();
            // The group joins the active result first. addSelectedToGroup then moves areas 1 and 2
            // into it, which leaves two top-level rows: the group and area 3.
            tree.Results.getActiveResult().addArea(group);
            group.setName(form.getName());
            group.setStatus(form.getStatus());
            group.setNote(form.getNote());
            if (form.getAddSelected()) addSelectedToGroup(tree, group);
            comm_layer.createUserGroup(group);
            tree.Model.setResult(tree.Results.getActiveResult());
            tree.Model.reloadExpandedState();
        });
        Area ribs = cad.getGroups().get(0);
        // createUserGroup leaves the local group with the key of the CAD side's new group, and
        // later steps use that key.
        assertEquals(ribs.getKey(), group.getKeyIndex());
        assertEquals("Ribs", ribs.getName());
        assertEquals(2, ribs.getStatus());
        assertEquals("check the ribs", ribs.getNote());
        assertEquals("[1, 2]", members(ribs));
        assertFalse(cad.find(1).isVisible()); // members of the hidden new group are hidden
        int key = group.getKeyIndex();
        UiDriver.edt(() -> {
            assertEquals(2, tree.rows().size());
            // expandAll opens the group so its members have rows. The expanded state saved and
            // reloaded in the next steps keeps it open, which lets row(2) find area 2 there.
            tree.expandAll();
        });

        // add to (addToGroupActionPerformed): area 3 joins; no area leaves, sent as x
        UiDriver.edt(() -> {
            tree.select(3);
            comm_layer.updateUserGroup(group, addSelectedToGroup(tree, group), null);
            tree.Model.saveExpandedState();
            tree.Model.setResult(tree.Results.getActiveResult());
            tree.Model.reloadExpandedState();
        });
        assertTrue(called("UpdateUserGroup " + key + " 3 x"));
        assertEquals("[1, 2, 3]", members(ribs));

        // remove from (pmRemoveFromGroupItem): area 2 leaves the group
        UiDriver.edt(() -> tree.select(2));
        UiDriver.edt(() -> {
            tree.Model.saveExpandedState();
            ResultTreeNode node = tree.row(2);
            // Area 2 is moved back to the top level locally, and then on the CAD side with removed
            // keys {2}.
            CommonGroup parent = (CommonGroup) node.getArea().getParent();
            parent.deleteMember(node.getArea());
            tree.Results.getActiveResult().addArea(node.getArea());
            comm_layer.updateUserGroup(parent, null, new int[] {2});
            tree.Model.setResult(tree.Results.getActiveResult());
            tree.Model.reloadExpandedState();
        });
        assertTrue(called("UpdateUserGroup " + key + " x 2"));
        assertEquals("[1, 3]", members(ribs));
        // Area 2 is again a top-level area of the CAD side.
        assertTrue(cad.getAreas().contains(cad.find(2)));

        // rename in the property table, note in the note editor (mNoteTextAreaFocusLost)
        JTextArea note_editor = new JTextArea();
        UiDriver.edt(() -> {
            tree.Properties.setNoteEditor(note_editor);
            note_editor.getDocument().addDocumentListener(tree.Properties);
            // Selecting the group's row fills the property table with the group, so setValueAt at
            // row 0, column 1 renames it, as the asserts show.
            tree.select(key);
        });
        UiDriver.edt(() -> {
            tree.Properties.setValueAt("Side ribs", 0, 1);
            // The last note change is cleared first, so the change read back is the one made by
            // this setText through the document listener; it is then sent according to its type,
            // as the handler does.
            tree.Properties.clearLastNoteChange();
            note_editor.setText("ribs are fine");
            SortedObject area = tree.Properties.getLastNoteChange();
            if (area instanceof CommonResult) comm_layer.setResultNote(((CommonResult) area).getKeyIndex(), area.getNote());
            if (area instanceof CommonGroup) comm_layer.setGroupNote((CommonGroup) area, area.getNote());
        });
        assertEquals("Side ribs", ribs.getName());
        assertEquals("Side ribs", tree.row(key).getName());
        assertEquals("ribs are fine", ribs.getNote());

        // delete (pmDeleteGroupItem): the members go back to the top level
        UiDriver.edt(() -> {
            tree.Model.saveExpandedState();
            // ungroup puts the members back at the top level locally, and deleteUserGroups does
            // the same on the CAD side; afterwards no row shows the key.
            group.ungroup();
            comm_layer.deleteUserGroups(new int[] {key});
            tree.Model.setResult(tree.Results.getActiveResult());
            tree.Model.reloadExpandedState();
        });
        UiDriver.edt(() -> {
            assertTrue(cad.getGroups().isEmpty());
            assertEquals(3, cad.getAreas().size());
            assertNull(tree.row(key));
            assertEquals(3, tree.rows().size());
        });
        // No message box was answered during any of the steps.
        assertEquals("[]", UiDriver.Messages.toString());
    }
}
