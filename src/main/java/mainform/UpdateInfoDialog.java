/*
 * Swing dialog that reports the outcome of a model update and asks the user to accept or reject
 * it. The constructor builds the layout with a generic question text. setUpdateStatistics then
 * replaces that text with the added, merged and deleted area counts and fills two side-by-side
 * lists with the names of deleted and added areas. OK sets AcceptUpdate to true, while Cancel and
 * the close box set it to false; all three hide and dispose the dialog, after which the caller
 * reads acceptUpdate.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

// Model update dialog
public class UpdateInfoDialog
    extends JDialog
{
    public UpdateInfoDialog( Frame parent, boolean modal )
    {
        super( parent, modal );
        initComponents();
    }
    
    /**
     * Builds the summary from UpdateInfoInfo, where %1 takes the added count, %2 the merged count
     * and %3 the deleted count. For example, 4 added, 0 merged and 2 deleted put "4", "0" and "2"
     * in those places. Call it before showing the dialog so the user sees the counts instead of
     * the generic question.
     */
    public void setUpdateStatistics(UpdateStatistics us) 
    {
       String msg = Translator.translate("UpdateInfoInfo", 
                                         new String[] {
                                         Integer.toString(us.getAddedAreas()),
                                         Integer.toString(us.getMergedAreas()),
                                         Integer.toString(us.getDeletedAreas())});

       mInfoArea.setText(msg);
       
       // Fill deleted and added area names
       DefaultListModel deleted = new DefaultListModel();
       DefaultListModel added = new DefaultListModel();
       int i;
       
       // Names are fetched by index from 0 up to the count, so UpdateStatistics is expected to
       // hold one name per counted area; a count of zero leaves the list empty.
       for(i = 0; i < us.getDeletedAreas(); i++) {
          deleted.addElement(us.getDeletedAreaName(i));
       }

       for(i = 0; i < us.getAddedAreas(); i++) {
          added.addElement(us.getAddedAreaName(i));
       }   
       
       // New models replace whatever an earlier call had listed.
       mDeletedList.setModel(deleted);
       mAddedList.setModel(added);
    }
    
    /**
     * Returns false until OK is pressed; read it after the dialog closes, since a modal dialog
     * blocks the caller until then.
     */
    public boolean acceptUpdate() 
    {
       return AcceptUpdate;
    }
    
    /**
     * Indicates if the update was accepted by a user
     */
    private boolean AcceptUpdate = false;
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        mTextPanel = new JPanel();
        mInfoArea = new JTextArea();
        mAreaPanel = new JPanel();
        mDeletedPanel = new JPanel();
        mDeletedScrollPane = new JScrollPane();
        mDeletedList = new JList();
        mDeletedLabel = new JLabel();
        mAddedPanel = new JPanel();
        mAddedScrollPane = new JScrollPane();
        mAddedList = new JList();
        mAddedLabel = new JLabel();
        mButtonPanel = new JPanel();
        mOkButton = new JButton();
        mCancelButton = new JButton();

        // Set dialog name
        this.setTitle( Translator.translate("UpdateInfoWindowTitle"));     
        
        // Catch this event - to react on clicking on "x" button
        addWindowListener(new WindowAdapter() {
           // JDialog's default close operation only hides the window, so this handler records a
           // rejection and disposes the dialog when the close box is used.
           public void windowClosing(WindowEvent evt) {
               closeDialog(evt);
           }
        });

        mTextPanel.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        mTextPanel.setLayout( new BorderLayout() );

        // The button background and read-only state make the text area read like a label, and word
        // wrapping keeps the message inside its 150 by 90 preferred size.
        mInfoArea.setBackground( UIManager.getDefaults().getColor("Button.background") );
        mInfoArea.setEditable( false );
        mInfoArea.setLineWrap( true );
        mInfoArea.setText(Translator.translate( "UpdateInfoDialogQuestion"));
        mInfoArea.setWrapStyleWord( true );
        mInfoArea.setPreferredSize( new Dimension( 150, 90 ) );
        mTextPanel.add( mInfoArea, BorderLayout.CENTER );

        // The content pane uses BorderLayout: the message goes NORTH, the area lists CENTER and
        // the buttons SOUTH.
        getContentPane().add( mTextPanel, BorderLayout.NORTH );

        mAreaPanel.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        // One row with two columns and an 8-pixel gap, so deleted areas sit on the left and added
        // areas on the right, each panel preferring 200 by 250.
        mAreaPanel.setLayout( new GridLayout( 1, 2, 8, 0 ) );

        mDeletedPanel.setPreferredSize( new Dimension( 200, 250 ) );
        mDeletedPanel.setLayout( new BorderLayout() );

        mDeletedScrollPane.setViewportView( mDeletedList );

        mDeletedPanel.add( mDeletedScrollPane, BorderLayout.CENTER );

        mDeletedLabel.setText( Translator.translate("UpdateInfoDeletedAreasLabel" ));
        mDeletedPanel.add( mDeletedLabel, BorderLayout.NORTH );

        mAreaPanel.add( mDeletedPanel );

        mAddedPanel.setPreferredSize( new Dimension( 200, 250 ) );
        mAddedPanel.setLayout( new BorderLayout() );

        mAddedScrollPane.setViewportView( mAddedList );

        mAddedPanel.add( mAddedScrollPane, BorderLayout.CENTER );

        mAddedLabel.setText( Translator.translate("UpdateInfoAddedAreasLabel") );
        mAddedPanel.add( mAddedLabel, BorderLayout.NORTH );

        mAreaPanel.add( mAddedPanel );

        getContentPane().add( mAreaPanel, BorderLayout.CENTER );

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
                mCancelButtonActionPerformed( evt );
            }
        });
        mButtonPanel.add( mCancelButton );

        getContentPane().add( mButtonPanel, BorderLayout.SOUTH );

        pack();
    }

    private void mCancelButtonActionPerformed( java.awt.event.ActionEvent evt )
    {
        AcceptUpdate = false;
        // Hiding ends the modal wait, and dispose then releases the window's resources.
        setVisible(false);
        dispose();
    }

    private void mOkButtonActionPerformed( java.awt.event.ActionEvent evt )
    {
       AcceptUpdate = true;
       setVisible(false);
       dispose();
    }

    
    /**
     * Same outcome as Cancel, so closing the window counts as rejecting the update.
     */
    private void closeDialog(WindowEvent evt) {
        AcceptUpdate = false;
        setVisible(false);
        dispose();
     }
    
    private JButton mCancelButton;

    private JButton mOkButton;

    private JLabel mAddedLabel;

    private JScrollPane mAddedScrollPane;

    private JPanel mButtonPanel;

    private JPanel mAreaPanel;

    private JPanel mDeletedPanel;

    private JPanel mAddedPanel;

    private JLabel mDeletedLabel;

    private JScrollPane mDeletedScrollPane;

    private JTextArea mInfoArea;

    private JPanel mTextPanel;
    
    private JList mAddedList;
    
    private JList mDeletedList;
}
