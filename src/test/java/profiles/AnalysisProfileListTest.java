/*
 * Checks that a profile list written to a temporary XML file and read back keeps its type and
 * parameters, and that parameter names differing only in case become one entry.
 */
package profiles;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class AnalysisProfileListTest {

    @Test
    public void savedProfilesLoadBackWithTheirParameters() throws Exception {
        AnalysisProfileList list = new AnalysisProfileList();
        AnalysisProfile profile = list.addProfile("Thin");
        profile.addPair(AttributeNames.TYPE, "ThinWalls");
        profile.addPair("MeshSize", "0.5");
        profile.addPair("UpperLimit", "2.0");
        profile.addPair("upperlimit", "2.5");
        File file = File.createTempFile("profiles", ".xml");
        list.saveToFile(file.getPath());

        AnalysisProfileList loaded = new AnalysisProfileList();
        loaded.loadFromFile(file.getPath());
        file.delete();
        AnalysisProfile back = loaded.getAnalysisProfile("Thin");
        assertEquals("ThinWalls", back.getType());
        assertEquals("0.5", back.getParameter("MeshSize"));
        // names are matched ignoring case: the later value replaced the earlier one
        assertEquals("2.5", back.getParameter("UpperLimit"));
        // Four pairs were added but the count is three: the type, MeshSize and the single
        // UpperLimit entry. So the type pair is counted as a parameter.
        assertEquals(3, back.getParametersCount());
    }
}
