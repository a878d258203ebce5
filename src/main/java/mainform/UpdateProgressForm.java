package mainform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** This dialog provides a GUI for performing incremental updates of
    ResultData objects while allowing the user to cancel the operation
    at the click of a button  <P>

    The dialog runs a separate thread to do the actual updating, and
    offers methods such that that thread can communicate with the
    parent object. It is specifically geared towards reporting
    progress and accepting cancellation requests.

    @see ResultData

*/

//======================================================================
public class UpdateProgressForm extends JDialog implements UpdatePerformer {
  /**
   * Messages from this dialog and from its update thread are logged under the name of the nested
   * UploadThread class.
   */
  private static Logger logger = LogManager.getLogger(UploadThread.class);

  //............................................................
  // class variables

  /** The thread used to do the actual updating */
  private UploadThread thread=null;
  /** The ResultData object to be updated */
  private ResultData result=null;
  /** The CommLayer used to obtain updates */
  private CommLayerInterface commLayer=null;
  /** If set to true after the analysis finishes, the analysis was
      canceled. */
  private boolean Canceled = false;

  //............................................................
  // gui variables


  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JButton m_CancelButton;
  private javax.swing.JProgressBar m_ProgressBar;

  //............................................................
  // methods

  /** Creates the dialog and its components
      @param parent The owner frame of the dialog
      @param modal Whether the dialog is modal */
  public UpdateProgressForm(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }


  /** Collects the info needed for running the analysis
      @param data The ResultData object to be updated
      @param comm The CommLayer to be used for obtaining the update from
      later */
  public void setUp(ResultData data, CommLayerInterface comm) {
    result = data;
    commLayer = comm;
  }

  public CommLayerInterface getCommLayer() {
    return commLayer;
  };

  public ResultData getData() {
    return result;
  };

  /**
   * UploadThread calls this from its own thread when it stops. It records the outcome and then
   * hides and disposes the dialog. If the dialog is modal, the caller blocked in setVisible(true)
   * resumes at this point.
   */
  public void analysisFinished(boolean canceled) {
    Canceled = canceled;

    // close the window and get out of here
    this.setVisible(false);
    this.dispose();
  }


  /** After the analysis finishes (either normally or by
      cancellation), this method can be used to query this class about
      how the analysis finished.

      @returns true if the analysis was canceled, false otherwise */
  public boolean wasCanceled() {
    // Read this after the dialog has closed. It is true after a cancellation reported by the
    // thread and also when the window was closed by the user.
    return Canceled;
  }
  

  private void initComponents() {
    this.jPanel2 = new JPanel();
    this.jLabel1 = new JLabel();
    this.m_ProgressBar = new JProgressBar();
    this.jPanel1 = new JPanel();
    this.m_CancelButton = new JButton();

    // Three rows, from top to bottom: the message label, the progress bar and the panel holding
    // the cancel button.
    getContentPane().setLayout(new GridLayout(3, 1));

    this.setTitle("Please Wait...");
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
      @Override
      public void windowActivated(WindowEvent evt) {
        formWindowActivated(evt);
      }
      });
    
    jPanel2.setLayout(new BorderLayout());
    
    
    jPanel2.setPreferredSize(new Dimension(250, 16));
    jLabel1.setText(Translator.translate("UpdateProgressFormMessage"));

    jPanel2.add(jLabel1, BorderLayout.WEST);
    
    
    getContentPane().add(jPanel2);
    
    
    m_ProgressBar.setMinimumSize(new Dimension(200, 12));    
    getContentPane().add(m_ProgressBar);
    
    

    // The icon must be on the classpath. If it is not, getResource returns null and building the
    // icon fails.
    m_CancelButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
    m_CancelButton.setText(Translator.translate("DialogCancelButton"));
    m_CancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        m_CancelButtonActionPerformed(evt);
      }
    });

    jPanel1.add(m_CancelButton);
    
    getContentPane().add(jPanel1);
    
    this.pack();
  }

  /** Starts the update thread when the dialog is activated */
  private void formWindowActivated(WindowEvent evt) { 
    // start a thread to perform the analysis
    if( thread != null && thread.isAlive() ) {
      return;
    }
    // windowActivated fires again every time the dialog regains focus. The check above stops a
    // second update thread from starting while the first is still alive. The thread reads its data
    // and comm layer when it is constructed, so setUp must be called before the dialog is shown.
    thread = new UploadThread(this, m_ProgressBar);
    thread.start(); 
    }
  /** Requests cancellation of the running update */
  private void m_CancelButtonActionPerformed(ActionEvent evt) {
    // This only raises a flag. The thread checks the flag before each group, so a group that is
    // already loading is finished first.
    thread.cancel();
  }
  /** Closes the dialog */
  private void closeDialog(WindowEvent evt) {
    // The thread is still null if the window is closed before it was ever activated.
    if( thread != null ) {
      thread.cancel();
    }
    // Closing the window is always reported as a cancellation, whatever state the thread is in.
    Canceled = true;
    setVisible(false);
    dispose();
  }

  //......................................................................
  //......................................................................
  //......................................................................
  /** This is the thread in which the ResultData is updated */
  private class UploadThread extends Thread {
    //............................................................
    // class variables

    /** Performer to whom this class will eventually report */
    private UpdatePerformer performer;
    /** The ResultData object to be updated */
    private ResultData result=null;
    /** The CommLayer used to obtain updates */
    private CommLayerInterface commLayer=null;
    /** The progress bar used to show progress to the user */
    private JProgressBar progressBar=null;
    /** Executed after the run() method completes, indicates whether
        the update finished normally or was canceled */
    private boolean Canceled = false;

    //............................................................
    // methods
    /** Collects the objects needed for doing the analysis
        @param performer The dialog that manages the functioning of
        this thread and is notified when the procedure finishes
        @param progressBar The progress bar used to show progress */
    public UploadThread(UpdatePerformer performer, JProgressBar progressBar) {
      this.performer = performer;
      // The data and comm layer are captured once here. Calling setUp later does not affect a
      // thread that already exists.
      result = performer.getData();
      commLayer = performer.getCommLayer();
      this.progressBar = progressBar;
    }
    /** After the run() method completes, indicates whether the update
        finished normally or was canceled 
        @return true if the update was canceled, false otherwise. */
    boolean wasCanceled() {
      return Canceled;
    }
    /** Cancels the current analysis */
    void cancel() {
      Canceled = true;
    }

    /** The method that does the work of updating the object */
    @Override
    public void run() {
      // Any cancel() that arrives before run() starts is cleared here.
      Canceled = false;

      // The bar runs from 0 to 100 during the first update, because the number of groups is not
      // known yet.
      progressBar.setMaximum(100);
      progressBar.setValue(0);

      // first update the result object through the comm layer
      result.update(commLayer);      

      // now build a list of areas to be updated (only those that are
      // not already up to date)
      Vector<GroupResult> groups = new Vector<GroupResult>();
      for(int i=0; i<result.getAreaCount(); i++) {
        // Only group areas that are not yet up to date are loaded one by one.
        if( result.getArea(i) instanceof GroupResult && !result.getArea(i).isUpToDate() ) {
          groups.add( (GroupResult)result.getArea(i) );
        }
      }

      // if there are no groups to update then it's all over
      if( groups.size() == 0 ) {
        // With no groups to load, the bar jumps to full and the final updateAll pass over the
        // groups is skipped.
        progressBar.setValue(100);
        performer.analysisFinished(false); //<- specifying that analysis finished normally (not the same as 'completed!')
        return;
      }

      // From here on, each loaded group adds one step. For example, with 4 groups each step is a
      // quarter of the bar.
      progressBar.setMaximum(groups.size());
      GroupResult[] areas = new GroupResult[groups.size()];
      for(int i=0; i<areas.length; i++) {
        areas[i] = (GroupResult)groups.get(i);
      }

      // now update all the groups that need updating
      try {
        // Cancellation is checked only before each group. A cancel that arrives during the last
        // group has no effect.
        for(int i=0; i<areas.length; i++) {
          // first check if the user has requested that we stop
          if( Canceled ) {
            // A canceled run returns without the final updateAll pass.
            performer.analysisFinished(true); //<-specifying that analysis did not finish normally
            return;
          }

          // now do the update
          commLayer.loadGroupResults(areas[i]);
          // and update the progress bar
          progressBar.setValue( progressBar.getValue() + 1 );
        }
      } catch(CommLayerException e) {
        // A comm failure stops loading the remaining groups, but the run still goes on to the
        // updateAll pass and reports a normal finish. reportError opens a modal dialog, so this
        // thread waits until the user dismisses it.
        logger.error(e);
        Utilities.reportError(e);
      }

      // now update all the groups
      for(int i=0; i<result.getAreaCount(); i++) {
        // Every group area gets updateAll here, including the ones that were already up to date.
        if( result.getArea(i) instanceof GroupResult ) {
          ((GroupResult)result.getArea(i)).updateAll(commLayer);
        }
      }

      // when this thread ends execution can return to the main program
      performer.analysisFinished(false);
    }
  }
}
