/*
 * Shows a modal dialog with an uploading label and, the first time the window is activated, starts
 * a worker whose construct() calls updateAll on the ResultData with the comm layer and then hides
 * and disposes the dialog. The m_UpdateStarted flag keeps later activations from starting a second
 * update.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UpdateResultsDlg extends JDialog {

    private static Logger logger = LogManager.getLogger(UpdateResultsDlg.class);
    private CommLayerInterface m_CommLayer;
    private ResultData m_ResultData;
    private UpdateResultsDlg m_Owner;
    /**
     * Set once the worker has been started; it is never reset, so each dialog instance runs at
     * most one update.
     */
    private boolean m_UpdateStarted = false;

    public UpdateResultsDlg(CommLayerInterface comm_layer, ResultData data) {
        initComponents();
        m_CommLayer = comm_layer;
        m_ResultData = data;
        // Gives the anonymous worker a reference to this dialog so it can close it when the update
        // ends.
        m_Owner = this;
    }
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Translator.translate("UploadResultsWindowTitle"));
        // Being modal, setVisible(true) blocks its caller until the worker disposes the dialog.
        setModal(true);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }

            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setLayout(new BorderLayout());

        jPanel1.setBorder(new EmptyBorder(new Insets(8, 8, 8, 8)));
        jLabel1.setText(Translator.translate("UploadResultsUploadingLabel"));
        jPanel1.add(jLabel1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    private void formWindowOpened(WindowEvent evt) {
    }

    private void formWindowActivated(WindowEvent evt) {
        // windowActivated fires every time the dialog regains focus, so without this check each
        // activation would launch another updateAll.
        if (m_UpdateStarted) {
            return;
        }
        m_UpdateStarted = true;

        AbstractSwingWorker worker = new AbstractSwingWorker() {

            @Override
            public Object construct() {
                logger.debug("running worker thread");
                m_ResultData.updateAll(m_CommLayer);
                logger.debug("closing dialog");
                // Closing only after updateAll returns is what releases a caller blocked on the
                // modal dialog.
                m_Owner.setVisible(false);
                m_Owner.dispose();
                return null;
            }
        };
        logger.debug("starting worker thread form window activated");
        worker.start();

    }
}
