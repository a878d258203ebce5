/*
 * Dialog that embeds a refine panel supplied by the module and, on OK, sends the chosen parameters
 * for a set of area keys to the communication layer. The panel is created in the constructor from
 * the result's module name and cast to IPartialParamsDlgPanel whenever parameters are set or read.
 * Before OK is pressed, the caller must supply the comm layer and the area keys through
 * setCommLayer and setResults. OK extracts the parameters, serializes them with CSerializer and
 * calls refineAreas. It then calls setProcessed whether or not the call failed, and closes the
 * dialog.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ICommonParameters;
import module.IPartialParamsDlgPanel;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Refine dialog: shows the refine panel of the analysis module and sends the
 * refinement of the selected areas to CAD.
 */
public class RefineForm extends JDialog
{
    private static Logger logger = LogManager.getLogger(RefineForm.class);

    /**
     * Set by setCommLayer; OK uses it for both refineAreas and setProcessed.
     */
    private CommLayerInterface CommLayer;

    /**
     * Used here only in the debug log written on OK.
     */
    private String CommFile;

    /** keys of the areas to refine */
    private int[] Keys;

    /** the module's refine panel, an IPartialParamsDlgPanel */
    private JPanel mRefinePanel;

    public RefineForm( Frame parent, boolean modal, ResultData results )
    {
        super( parent, modal );
        // Created before initComponents, which adds this panel to the content pane.
        mRefinePanel = ModuleFactory.getHandle().createRefineParamsPanel( results.getModuleName(), results, null );
        initComponents();
    }

    public void setCommLayer( CommLayerInterface comm_layer )
    {
        CommLayer = comm_layer;
    }

    public void setCommFile( String comm_file )
    {
        CommFile = comm_file;
    }

    public void setResults( int[] keys )
    {
        Keys = keys;
    }

    /**
     * Hands the parameters straight to the module panel; the cast throws if that panel does not
     * implement IPartialParamsDlgPanel.
     */
    public void setParameters( ICommonParameters[] params )
    {
        ( (IPartialParamsDlgPanel) mRefinePanel ).setParameters( params );
    }

    private void initComponents()
    {
        mButtonPanel = new JPanel();
        mOkButton = new JButton();
        mCancelButton = new JButton();

        setTitle( Translator.translate("RefineAreasWindowTitle") );

        addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent evt) {
               closeDialog();
           }
        });

        getContentPane().add( mRefinePanel, BorderLayout.CENTER );

        mButtonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 8, 5 ) );

        mOkButton.setIcon( new ImageIcon( getClass().getResource("/images/buttons/ok.png" ) ) );
        mOkButton.setText( Translator.translate("DialogOkButton") );
        mOkButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt )
            {
                mOkButtonActionPerformed( evt );
            }
        });
        mButtonPanel.add( mOkButton );

        mCancelButton.setIcon( new ImageIcon( getClass().getResource("/images/buttons/cancel.png" ) ) );
        mCancelButton.setText( Translator.translate("DialogCancelButton") );
        mCancelButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt )
            {
                closeDialog();
            }
        });
        mButtonPanel.add( mCancelButton );

        getContentPane().add( mButtonPanel, BorderLayout.SOUTH );

        pack();
    }

    private void mOkButtonActionPerformed( ActionEvent evt )
    {
        IAnalysisParameters params = ( (IPartialParamsDlgPanel) mRefinePanel ).extractParameters();
        // A null result keeps the dialog open and sends nothing.
        if (params == null) {
            return;
        }
        // Keys must already be set by setResults, because their length is read here before
        // sending.
        logger.debug("refining " + Keys.length + " areas, comm file " + CommFile);
        try {
            CommLayer.refineAreas( Keys, CSerializer.serializeParams(params) );
        } catch (CommLayerException e) {
            // The error is logged and reported, but the dialog still closes below.
            logger.error(e);
            Utilities.reportError(e);
        } finally {
            // refineAreas reads no answer; CAD reports the refined areas by a notification
            CommLayer.setProcessed();
        }
        closeDialog();
    }

    private void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    private JPanel mButtonPanel;

    private JButton mOkButton;

    private JButton mCancelButton;
}
