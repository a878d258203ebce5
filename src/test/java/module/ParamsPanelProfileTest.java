/*
 * Checks, for three modules, that the field values of a params panel survive a full round trip.
 * They are saved into a profile, written to the profiles XML file, read back, and then assigned to
 * a newly built panel. The panel's private text fields and combo box are reached by reflection, so
 * the test depends on their exact field names.
 */
package module;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import mainform.ModelInfo;
import mainform.SocketCommLayer;
import mainform.TestSetup;
import mainform.Utilities;

import org.junit.Test;

import profiles.AnalysisProfile;
import profiles.AnalysisProfileList;

public class ParamsPanelProfileTest {

    /**
     * getDeclaredField looks only at the runtime class itself. A field that the panel inherits
     * from a superclass would throw NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Each module's params panel saves a profile as AnalysisForm4's Save button does, the list goes to
     * 3DCProfiles.xml as MainForm saves it, and the profile read back from the file fills a new panel.
     */
    @Test
    public void aSavedProfileLoadsBackIntoTheParamsPanelsFields() throws Exception {
        // A model is opened over the connection so that each panel gets real model information and
        // the comm layer it needs.
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt");
        ModelInfo info = new ModelInfo();
        comm_layer.getModelInfo(info);
        String[][] values = {
            {"ThinWalls", "LowerLimitEdit", "0.75", "UpperLimitEdit", "1.5"},
            {"SydaNex", "MaxDifferenceEdit", "0.3", "NameEdit", "Compare B"},
            {"NorlaVex", "LowerLimitEdit", "4.5", "NameEdit", "Thick C"}};
        AnalysisProfileList list = new AnalysisProfileList();
        for (String[] v : values) {
            AnalysisPanel panel = ModuleFactory.getHandle().createAnalysisParamsPanel(v[0], info, comm_layer, null);
            ((JTextField) field(panel, v[1])).setText(v[2]);
            ((JTextField) field(panel, v[3])).setText(v[4]);
            ((JComboBox) field(panel, "GeometryComboBox")).setSelectedIndex(2);
            AnalysisProfile profile = list.addProfile(v[0] + " profile");
            panel.saveProfile(profile);
            // The type pair is added after saveProfile. The loading loop reads it back through
            // getType to decide which module's panel to build.
            profile.addPair("type", v[0]);
        }
        File file = new File(Utilities.getHomeDirectory(), "3DCProfiles.xml");
        list.saveToFile(file.getPath());

        AnalysisProfileList loaded = new AnalysisProfileList();
        loaded.loadFromFile(file.getPath());
        // The file is removed only after a successful load. If loadFromFile throws, the file stays
        // in the home directory.
        file.delete();
        for (String[] v : values) {
            AnalysisProfile profile = loaded.getAnalysisProfile(v[0] + " profile");
            AnalysisPanel panel = ModuleFactory.getHandle().createAnalysisParamsPanel(profile.getType(), info, comm_layer, null);
            panel.assignProfile(profile);
            assertEquals(v[0], v[2], ((JTextField) field(panel, v[1])).getText());
            assertEquals(v[0], v[4], ((JTextField) field(panel, v[3])).getText());
            assertEquals(v[0], 2, ((JComboBox) field(panel, "GeometryComboBox")).getSelectedIndex());
        }
    }
}
