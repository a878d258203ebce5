/*
 * Builds PDF and HTML reports from a report template over one analysis result and checks what text
 * appears, and in what order. The class setup runs a ThinWalls analysis over the socket
 * connection, polls until it finishes, loads the results and adds a user group. The two report
 * tests then build a fresh XMLTemplate through template(), which also sets the static
 * ResultsWrapper data those reports read. The PDF test searches raw page content streams and the
 * HTML test searches the written file. A third test checks that a malformed template is refused by
 * the constructor.
 */
package template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import colorscale.CommonColorScale;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.lowagie.text.pdf.PdfReader;

import mainform.AreaSelector;
import mainform.CommonGroup;
import mainform.ModelResults;
import mainform.ResultData;
import mainform.RestrictInfo;
import mainform.SocketCommLayer;
import mainform.TestSetup;
import module.CSerializer;
import module.IAnalysisParameters;
import module.ModuleFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shipped report template made into PDF and HTML reports of results from the CAD stand-in: a ThinWalls
 * analysis of bracket.prt (areas 1-3 at 0.75, 1.25 and 1.75) with areas 2 and 3 in the user group "Thin ribs",
 * all groups and areas reported, as the report wizard sets them.
 */
public class XMLTemplateTest {
    /**
     * URL.getPath gives a usable file path only while the test resources lie unpacked on disk.
     * Characters such as spaces stay URL-encoded in it.
     */
    private static final String TEMPLATE = XMLTemplateTest.class.getResource("/templates/ThinWalls/plain_report.xml").getPath();
    private static final String DIR = TestSetup.TMP_DIR + File.separator + "report" + File.separator;
    /**
     * Filled once in analyseAndGroup and then shared by every test.
     */
    private static ModelResults Results = new ModelResults();
    private static SocketCommLayer CommLayer;

    @BeforeClass
    public static void analyseAndGroup() throws Exception {
        CommLayer = TestSetup.connect("bracket.prt");
        IAnalysisParameters params = ModuleFactory.getHandle().getModule("ThinWalls").getAnalysisParams().createInstance();
        // Grouping=0 means the analysis makes no groups of its own. The only grouping comes from
        // the user group added below.
        CSerializer.deserializeParams("ResultsName=Walls\tLowerLimit=0.5\tUpperLimit=2.0\tGrouping=0\t$END$\t", params);
        CommonColorScale scale = new CommonColorScale("Default");
        scale.initDefaultColorScale();
        CommLayer.runAnalysis4("ThinWalls", CSerializer.serializeParams(params), new RestrictInfo(), scale);
        // Polls with no pause until the progress text equals "ok", ignoring case. analysisFinished
        // and loading the results must come after this.
        while (!CommLayer.getAnalysisProgress().equalsIgnoreCase("ok")) {
        }
        CommLayer.analysisFinished();
        // The results are loaded first so that "Walls" exists when it is made active.
        CommLayer.loadModelResults(Results);
        CommLayer.setActiveResult("Walls");
        ResultData walls = Results.getActiveResult();
        walls.update(CommLayer);
        CommonGroup group = new CommonGroup();
        group.setName("Thin ribs");
        CommLayer.createUserGroup(group);
        // Indexes 1 and 2 are zero-based, so they pick Area 2 and Area 3. The reports then list
        // those two under "Group Thin ribs".
        CommLayer.updateUserGroup(group, new int[] {walls.getArea(1).getKeyIndex(), walls.getArea(2).getKeyIndex()}, null);
        // Loaded again after the group change so that Results holds the new user group, then every
        // area is refreshed.
        CommLayer.loadModelResults(Results);
        Results.getActiveResult().updateAll(CommLayer);
        new File(DIR).mkdirs();
    }

    /** The template parsed, its user text set, and the results reported as the wizard sets them. */
    private static XMLTemplate template() throws Exception {
        XMLTemplate result = new XMLTemplate(TEMPLATE, Results);
        result.getUserText(0).setValue("Introduction by the test.");
        AreaSelector selector = new AreaSelector(Results, CommLayer);
        selector.setupSelector(AreaSelector.GROUPS_ALL, AreaSelector.GROUP_AREAS_ALL, AreaSelector.AREAS_ALL, AreaSelector.SUBAREAS_NONE);
        String color_scale = DIR + "color_scale.png";
        // A blank 100×20 PNG gives the report a colour scale image to draw in the PDF and to
        // reference in the HTML.
        ImageIO.write(new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB), "png", new File(color_scale));
        ResultsWrapper.setColorScaleImageName(color_scale);
        // ResultsWrapper is set through static methods, so these values apply to whichever
        // template makes the next report.
        ResultsWrapper.setResults(Results, selector.getSelectedGroups(), selector.getSelectedAreas(), "mm");
        return result;
    }

    /** Asserts that the texts stand in the report in this order. */
    private static void assertInOrder(String report, String... texts) {
        // Each search starts just past the previous match. For example, if "(Area 1)" is found at
        // 100, "(0.75 mm)" is sought from 108, so the texts must appear in the given order.
        int from = 0;
        for (String text : texts) {
            int at = report.indexOf(text, from);
            assertTrue(text + " after position " + from + " in " + Arrays.toString(texts), at >= 0);
            from = at + text.length();
        }
    }

    @Test
    public void pdfReportHoldsTheModelTheAreasAndTheirValuesWithHeaderFromPageTwo() throws Exception {
        template().createPDFReport(DIR, "walls");
        PdfReader reader = new PdfReader(DIR + "walls.pdf");
        // the page contents show each chunk of text as one (string)Tj (standard fonts, no PdfTextExtractor in 2.0.8)
        String first = new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1);
        String second = new String(reader.getPageContent(2), StandardCharsets.ISO_8859_1);
        assertEquals(2, reader.getNumberOfPages());
        // Parentheses inside a PDF string literal are escaped with a backslash, hence
        // "\\(ThinWalls\\)".
        assertInOrder(first, "(bracket.prt)", "(Walls \\(ThinWalls\\))", "(Introduction by the test.)");
        // Do is the PDF operator that paints an XObject, such as the colour scale image.
        assertTrue("the colour scale image is drawn", first.contains(" Do "));
        // the header is drawn when the page ends
        assertInOrder(second, "(Area 1)", "(0.75 mm)", "(Group Thin ribs", "(Area 2)", "(1.25 mm)", "(Area 3)",
                "(1.75 mm)", "(3DCaliper report: bracket.prt)");
    }

    @Test
    public void htmlReportHoldsTheAreasAndTheirValuesAndTakesItsImagesFromTheImageFolder() throws Exception {
        template().createHTMLReport(DIR, "walls");
        String html = new String(Files.readAllBytes(new File(DIR + "walls.html").toPath()), StandardCharsets.UTF_8);
        assertInOrder(html, "bracket.prt", "Walls (ThinWalls)", "Introduction by the test.",
                "src='walls_images/color_scale.png'", "Area 1", "0.75 mm", "Group Thin ribs",
                "Area 2", "1.25 mm", "Area 3", "1.75 mm");
        // The only image the report uses is the colour scale file, listed by its original path,
        // even though the HTML refers to a copy under walls_images.
        assertEquals(Arrays.asList(DIR + "color_scale.png"), Arrays.asList(VarReference.getUsedImages()));
    }

    @Test
    public void templateWithAnInvalidElementIsRefused() throws Exception {
        File file = new File(DIR + "invalid.xml");
        try (FileWriter writer = new FileWriter(file)) {
            // A table_row placed inside a paragraph. The expected message names both the enclosing
            // paragraph element and the child it does not allow.
            writer.write("<report_template><doc_body><paragraph><table_row/></paragraph></doc_body></report_template>");
        }
        try {
            new XMLTemplate(file.getPath(), Results);
            // Reached only if the constructor accepts the file.
            fail("the template is refused");
        } catch (XMLTemplateException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("paragraph element: table_row"));
        }
    }
}
