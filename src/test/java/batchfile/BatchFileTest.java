/*
 * Checks that a batch file survives a write and read through BatchFileWriter and BatchFileReader,
 * and that the reader refuses an analysis element with no model. The first test builds two
 * analyses in memory: one on an assembly with a submodel reference and a two-plane space
 * restriction, and one part comparison. It writes them to a temp file, reads them back, and
 * compares the two batches both by equals and by their serialized parameter strings. The second
 * test writes the XML by hand and expects a BatchFileException. Each test calls TestSetup.start()
 * before touching the batch classes.
 */
package batchfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import mainform.TestSetup;
import module.CSerializer;
import module.ICommonParameters;

import org.junit.Test;

public class BatchFileTest {

    /**
     * Flattens a parameter set into "name=value;" pairs in the order getParameterNames gives, so
     * two sets compare as one string. The -1 is passed to serializeParameter for every name.
     */
    private static String values(ICommonParameters params) {
        StringBuffer result = new StringBuffer();
        String[] names = params.getParameterNames();
        for (int i = 0; i < names.length; i++) {
            result.append(names[i] + "=" + params.serializeParameter(names[i], -1) + ";");
        }
        return result.toString();
    }

    @Test
    public void writtenBatchFileReadsBackTheSame() throws Exception {
        TestSetup.start();
        BatchFile batch = new BatchFile();
        BatchFileAnalysis gaps = new BatchFileAnalysis(1, "Clearance");
        // The serialized form is tab-separated name=value entries closed by the $END$ marker, as
        // this string shows.
        CSerializer.deserializeParams("MeshSize=0.5\tUpperLimit=2.5\t$END$\t", gaps.getParameters());
        gaps.setKeepOpen(true);
        BatchFileModel assembly = new BatchFileModel("Clearance");
        assembly.getParameters().setSolidFilePath("/models/engine.asm");
        BatchFileModelRef piston = new BatchFileModelRef("Clearance");
        piston.setName("PISTON");
        // Path item 12 matches the one given to the second plane reference below.
        piston.getPath().addPathItem(12);
        assembly.addSubmodel(piston);
        BatchFileSpaceRestriction restriction = new BatchFileSpaceRestriction();
        restriction.setOperation(0);
        BatchFileRestrictor planes = new BatchFileRestrictor();
        planes.setType(0);
        // a datum plane of the assembly, and one of its component 12
        planes.getReference1().setType(1);
        planes.getReference1().setId(7);
        planes.getReference1().setOwnerName("ENGINE");
        planes.getReference1().setOwnerType(1);
        planes.getReference2().setType(1);
        planes.getReference2().setId(9);
        planes.getReference2().setOwnerName("");
        planes.getReference2().setOwnerType(2);
        planes.getReference2().getPath().addPathItem(12);
        restriction.addRestrictor(planes);
        assembly.setSpaceRestriction(restriction);
        gaps.addModel(assembly);
        batch.addAnalysis(gaps);

        BatchFileAnalysis compare = new BatchFileAnalysis(2, "SydaNex");
        compare.setSave(false);
        BatchFileModel part = new BatchFileModel("SydaNex");
        part.getParameters().setSolidFilePath("/models/bracket.prt");
        part.getParameters().setValueByName("ModelToCompare", "/models/bracket_v2.prt");
        part.getParameters().setValueByName("AssemblyName", ".");
        compare.addModel(part);
        batch.addAnalysis(compare);

        // The temp file is deleted as soon as it is read, so every assertion below works on the
        // in-memory copy in back.
        File file = File.createTempFile("batch", ".xml");
        BatchFileWriter.writeBatchFile(batch, file.getPath());
        BatchFile back = BatchFileReader.readBatchFile(file.getPath());
        file.delete();

        // Besides equals, each analysis's module name, analysis parameters and first model's
        // parameters are compared as serialized strings, so a value lost in writing shows up as a
        // string difference.
        assertTrue(batch.equals(back));
        for (int i = 0; i < 2; i++) {
            BatchFileAnalysis analysis = back.getAnalysis(i);
            assertEquals(batch.getAnalysis(i).getModuleName(), analysis.getModuleName());
            assertEquals(values(batch.getAnalysis(i).getParameters()), values(analysis.getParameters()));
            assertEquals(values(batch.getAnalysis(i).getModel(0).getParameters()), values(analysis.getModel(0).getParameters()));
        }
        // Reads the id 9 back from the second reference, which sits on a component path rather
        // than on the assembly.
        assertEquals(9, back.getAnalysis(0).getModel(0).getSpaceRestriction().getRestrictor(0).getReference2().getId());
    }

    @Test
    public void anAnalysisWithoutModelIsRefused() throws Exception {
        TestSetup.start();
        File file = File.createTempFile("batch", ".xml");
        FileWriter out = new FileWriter(file);
        // The analysis element is empty, with no model child, which the reader must refuse.
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<caliper_batch>\n"
                + "<analysis module=\"ThinWalls\" keep_open=\"false\" save=\"true\"/>\n</caliper_batch>\n");
        out.close();
        try {
            BatchFileReader.readBatchFile(file.getPath());
            // Reached only if readBatchFile returns normally; fail turns that into a test failure.
            fail("an analysis without a model is refused");
        } catch (BatchFileException e) {
            // The message is also the assertion text, so a refusal for another reason shows what
            // was reported.
            assertTrue(e.getMessage(), e.getMessage().contains("No model"));
        } finally {
            // In finally so the file is removed whether the read throws or not.
            file.delete();
        }
    }
}
