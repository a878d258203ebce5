/*
 * Swing dialog that lists results not attached to the current model and asks whether to attach
 * them, delete them or keep them as they are. The caller fills the list with
 * setupUnattachedResults, shows the dialog, then reads getResult. Each of the three buttons stores
 * its choice in m_Result and disposes the dialog, and closing the window without a button leaves
 * the keep-as-is default. All visible text comes from Translator, so it follows the application
 * locale.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

@SuppressWarnings ( "serial" )
public class UnattachedResultsDlg
    extends JDialog
{
    // Single-selection list with one translated line per result pair; setupUnattachedResults
    // replaces its model each time it is called.
    private JList ResultList;

    private JButton jButton1;

    private JButton jButton2;

    private JButton jButton3;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JPanel jPanel3;

    private JScrollPane jScrollPane1;

    private JScrollPane jScrollPane2;

    private JTextArea jTextArea1;
    
    // Values getResult can return, one per button.
    public final static int UR_ATTACH_TO_CURRENT = 1;

    public final static int UR_DELETE = 2;

    public final static int UR_KEEP_AS_IS = 3;
    
    // Starts as UR_KEEP_AS_IS so that closing the window through its frame, which only disposes
    // the dialog, reports keep-as-is.
    private int m_Result = UR_KEEP_AS_IS;

    /**
     * Creates new form UnattachedResultsDlg
     * 
     * @param parent
     * @param modal
     */
    public UnattachedResultsDlg( Frame parent, boolean modal )
    {
        // With modal true, a later setVisible(true) blocks the caller until a button or the close
        // box disposes the dialog, so getResult can be read as soon as it returns.
        super( parent, modal );
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane1 = new JScrollPane();
        ResultList = new JList<>();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();

        // Stacks the titled result group above the row of buttons.
        getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.Y_AXIS ) );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        setTitle(Translator.translate("UnattachedResultsWindowTitle"));

        jPanel1.setLayout( new BoxLayout( this.jPanel1, BoxLayout.Y_AXIS ) );
        jPanel1.setBorder( BorderFactory.createTitledBorder( Translator.translate("URDialogUnattachedResultsGroup") ) );

        jPanel3.setLayout( new BorderLayout() );

        jScrollPane2.setOpaque( false );
        jScrollPane2.setPreferredSize( new Dimension( 4, 350 ) );

        jTextArea1.setFont( new Font( "Courier", 0, 12 ) );
        jTextArea1.setLineWrap(true);
        jTextArea1.setText(Translator.translate("URDialogInfo"));
        jTextArea1.setWrapStyleWord(true);
        jScrollPane2.setViewportView( jTextArea1 );

        jPanel3.add( jScrollPane2, BorderLayout.CENTER );

        jPanel1.add( jPanel3 );

        ResultList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        jScrollPane1.setPreferredSize( new Dimension( 550, 60 ) );
        jScrollPane1.setViewportView( ResultList );

        jPanel1.add( jScrollPane1 );

        getContentPane().add( jPanel1 );

        jButton1
            .setIcon( new ImageIcon( getClass().getResource("/images/buttons/ok.png" ) ) );
        jButton1.setText( Translator.translate("URDialogAttachToCurrentButton") );
        jButton1.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt )
            {
                jButton1ActionPerformed( evt );
            }
        });
        jPanel2.add( jButton1 );

        jButton2
            .setIcon( new ImageIcon( getClass().getResource("/images/menu/delete.png" ) ) );
        jButton2.setText( Translator.translate("URDialogDeleteButton") );
        jButton2.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt )
            {
                jButton2ActionPerformed( evt );
            }
        });
        jPanel2.add( jButton2 );

        jButton3
            .setIcon( new ImageIcon( getClass().getResource("/images/buttons/cancel.png" ) ) );
        jButton3.setText( Translator.translate("URDialogKeepAsIsButton") );
        jButton3.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt )
            {
                jButton3ActionPerformed( evt );
            }
        });
        jPanel2.add( jButton3 );

        getContentPane().add( jPanel2 );

        // Sizes the dialog from the preferred sizes set above: 350 pixels of height for the info
        // text and 550 by 60 for the list.
        pack();
    }

    private void jButton3ActionPerformed( java.awt.event.ActionEvent evt )
    {
        // The choice is stored before dispose, so it is in place when a blocked modal caller
        // resumes.
        m_Result = UR_KEEP_AS_IS;
        dispose();
    }

    private void jButton2ActionPerformed( java.awt.event.ActionEvent evt )
    {
        m_Result = UR_DELETE;
        dispose();
    }

    private void jButton1ActionPerformed( java.awt.event.ActionEvent evt )
    {
        m_Result = UR_ATTACH_TO_CURRENT;
        dispose();
    }

    // results is a flat array of pairs, where elements 2i and 2i+1 fill %1 and %2 of
    // URDialogResultListText. With 5 elements, length/2 is 2, so the lines use indexes 0–1 and 2–3
    // and index 4 is ignored; an empty array gives an empty list.
    public void setupUnattachedResults( String[] results )
    {
        DefaultListModel<String> model = new DefaultListModel<String>();
        for ( int i = 0; i < ( results.length / 2 ); i++ ) {
            String[] arguments = new String[2];
            arguments[0] = results[i*2];
            arguments[1] = results[(i*2)+1];
            String line = Translator.translate("URDialogResultListText", arguments);
            
            model.addElement( line );
        }
        ResultList.setModel( model );
    }

    // Gives the button choice once the dialog has closed; until a button is pressed it returns
    // UR_KEEP_AS_IS.
    public int getResult() 
    {
       return m_Result;
    }
}
