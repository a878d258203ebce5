package mainform;

import static org.junit.Assert.assertTrue;

import colorscale.ColorScalePanel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The report wizard on a Clearance analysis, as Analysis > Report > HTML opens it, against the CAD stand-in
 * installed in target/classes: it finds the template shipped for the module and goes through its steps to the report.
 */
public class ReportWizardTest {

    @Test
    public void clearanceReportComesOutOfTheTemplateShippedForItsModule() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt", "--dir=" + new File("target/classes").getAbsolutePath());
        comm_layer.wake();
        UiDriver.runAnalysis("Clearance", "ResultsName=Gap\tLowerLimit=0\tUpperLimit=3\tGrouping=0\t$END$\t");
        ModelResults results = new ModelResults();
        comm_layer.loadModelResults(results);
        final ReportWizard wizard = new ReportWizard(null, true, new ColorScalePanel());
        wizard.setReportType(1);
        wizard.setCommLayer(comm_layer);
        assertTrue(wizard.setModelResults(results));
        // Nothing is passed as selected; the wizard takes all areas at its areas step.
        wizard.setSelectedAreas(new int[0]);
        wizard.setSelectedGroups(new CommonGroup[0]);
        final String dir = TestSetup.TMP_DIR + File.separator + "wizard";
        ((JTextField) UiDriver.field(wizard, "mLocationEdit")).setText(dir);
        final JButton next = (JButton) UiDriver.field(wizard, "mNextButton");
        final JButton create = (JButton) UiDriver.field(wizard, "mCreateReportButton");
        final JRadioButton all_areas = (JRadioButton) UiDriver.field(wizard, "mAllAreasButton");
        UiDriver.whenShown(wizard, new Runnable() {
            public void run() {
                all_areas.setSelected(true); // as a user picks all areas at the areas step
                // At most 20 clicks, so a Next button that never disables cannot loop forever.
                for (int i = 0; i < 20 && next.isEnabled(); i++) {
                    next.doClick();
                }
                create.doClick();
                // Disposing makes sure the modal setVisible below returns even when the report
                // failed.
                wizard.dispose(); // closed by Create Report, unless the report failed
            }
        });
        // The dialog is modal: this call blocks until the steps above close it.
        wizard.setVisible(true);

        // The report is named after the owner and the analysis: bracket_Gap.html.
        String html = new String(Files.readAllBytes(new File(dir, "bracket_Gap.html").toPath()), StandardCharsets.UTF_8);
        for (String text : new String[] {"Gap (Clearance)", "Area 1", "0.75 mm", "Area 2", "2.25 mm"}) {
            assertTrue(text + " in " + html, html.contains(text));
        }
    }
}
