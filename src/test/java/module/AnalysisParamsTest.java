/*
 * Checks, for four analysis modules, that a tab-separated parameter string is read into that
 * module's parameters, and that writing it out, reading it back and copying it all give the same
 * string. The string holds one analysis block and two solid blocks.
 */
package module;

import static org.junit.Assert.assertEquals;

import lorrevio.CMeshSizeAnalysisParams;
import mainform.TestSetup;

import org.junit.Test;

public class AnalysisParamsTest {

    /** Every module's parameters, with two solid blocks, survive the wire string and createCopy. */
    @Test
    public void eachModulesParametersSurviveSerialisationAndCopy() {
        TestSetup.start();
        // Each row holds a module name, a parameter that module accepts, and the text value that
        // serializeParameter must return unchanged.
        String[][] values = {
            {"Clearance", "UpperLimit", "2.5"},
            {"ThinWalls", "LowerLimit", "0.25"},
            {"SydaNex", "MaxDifference", "0.75"},
            {"NorlaVex", "LowerLimit", "4.5"}};
        for (String[] v : values) {
            IAnalysisParameters params = ModuleFactory.getHandle().getModule(v[0]).getAnalysisParams().createInstance();
            // Each block ends with "$END$". The analysis block comes first and the two solid
            // blocks follow. A ProSolid value is split at its first space, so "PART_A MAIN 12,34"
            // gives the name PART_A and the path "MAIN 12,34", as the asserts below expect.
            String input = "ResultsName=R1\tMeshSize=0.5\t" + v[1] + "=" + v[2] + "\t$END$\t"
                    + "ProSolid=PART_A MAIN 12,34\tMeshSize=0.25\t$END$\t"
                    + "ProSolid=PART_B null\tMeshSize=0.125\t$END$\t";
            CSerializer.deserializeParams(input, params);
            assertEquals(v[0], 2, params.getSolidRelatedParamsCount());
            assertEquals(v[0], "PART_A", params.getSolidRelatedParams(0).getRelatedSolid().getName());
            assertEquals(v[0], "MAIN 12,34", params.getSolidRelatedParams(0).getRelatedSolid().getPath());
            assertEquals(v[0], v[2], params.serializeParameter(v[1], -1));
            assertEquals(v[0], "0.5", params.serializeParameter("MeshSize", -1));

            String wire = CSerializer.serializeParams(params);
            IAnalysisParameters back = params.createInstance();
            CSerializer.deserializeParams(wire, back);
            // Comparing whole wire strings rather than single fields shows that a second
            // read-and-write pass changes nothing, solid blocks included.
            assertEquals(v[0], wire, CSerializer.serializeParams(back));
            // The cast requires each listed module's parameters to be a CMeshSizeAnalysisParams.
            // The copy must also carry the solid blocks, because the full string is compared.
            assertEquals(v[0], wire, CSerializer.serializeParams(((CMeshSizeAnalysisParams) params).createCopy()));
        }
    }
}
