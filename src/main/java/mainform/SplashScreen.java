/*
 * Shows an undecorated startup window with a picture, a row of six progress icons, and a line for
 * a message and a version. Every icon starts disabled. A java.util.Timer task toggles the enabled
 * state of the icon at index ActualIcon every 500 ms, so the current step blinks between its
 * normal and disabled images. Callers report progress with setCompleted, which leaves that icon
 * enabled and moves ActualIcon to the next one; setMessage and setVersion fill the text line.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * This class implements Splash screen
 */

public class SplashScreen extends JFrame {

    /**
     * Index of the icon that blinks. Values 0 to 5 name a label; 6 is reached after
     * setCompleted(5), and from then on nothing blinks.
     */
    private Integer    ActualIcon    = null;
    private Timer      BlinkTimer    = null;

    /**
     * Runs on the timer's own thread, not on the Swing event thread. The check for 5 or below
     * keeps it from asking getIconLabel for an index that has no label.
     */
    class BlinkIcon extends TimerTask {
        public void run() {
            synchronized(SplashScreen.this.ActualIcon) {
                if (SplashScreen.this.ActualIcon.intValue() <= 5) {
                    SplashScreen.this.getIconLabel(SplashScreen.this.ActualIcon).setEnabled(!SplashScreen.this.getIconLabel(SplashScreen.this.ActualIcon).isEnabled());
                }
            }
        }
    }

    /** Creates new form SplashScreen */
    public SplashScreen() {
        initComponents();
        Image splash = getToolkit().createImage(getClass().getResource("/images/splash/splash.jpg"));
        BitmapPanel bp = new BitmapPanel(splash,this);
        bp.setBackground(new Color(45,80,184));
        BitmapPanelHolder.add(bp);
        // Centers the window using the holder's preferred size of 493 by 308 rather than the
        // packed frame size. On a 1920 by 1080 screen the origin is (960-246, 540-154) = (714,
        // 386).
        Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window_size = BitmapPanelHolder.getPreferredSize();
        setLocation(screen_size.width / 2 - window_size.width / 2,screen_size.height / 2 - window_size.height / 2);
        ActualIcon     = new Integer(0);
        setVisible(true);
        // The first toggle fires after 500 ms and then repeats every 500 ms.
        BlinkTimer = new Timer();
        BlinkTimer.schedule(new BlinkIcon(),500,500);
    }
    
    public void setMessage(String message) {
        MessageLabel.setText(message);
    }
    
    public void setVersion(String version) {
        VersionLabel.setText(version);
    }
    
    /**
     * Maps a step index to its label in display order; any index outside 0 to 5 gives null.
     */
    private JLabel getIconLabel(int index) {
        switch (index) {
            case 0 : return mConnectLabel;
            case 1 : return mComponentsLabel;
            case 2 : return mWakeLabel;
            case 3 : return mLicenseLabel;
            case 4 : return mRestrictLabel;
            case 5 : return mResultLabel;
        }
        return null;
    }
    
    /**
     * The index must be 0 to 5, or getIconLabel returns null and setEnabled throws. Enabling the
     * label keeps its normal icon shown even if the timer had just disabled it. For example,
     * setCompleted(2) fixes the wake icon and makes index 3, the license icon, blink next.
     */
    public void setCompleted(int index) {
        synchronized(ActualIcon) {
            getIconLabel(index).setEnabled(true);
            ActualIcon = new Integer(index+1);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    
    private void initComponents() {
        jPanel2 = new JPanel();
        BitmapPanelHolder = new JPanel();
        jPanel1 = new JPanel();
        mConnectLabel = new JLabel();
        mComponentsLabel = new JLabel();
        mWakeLabel = new JLabel();
        mLicenseLabel = new JLabel();
        mRestrictLabel = new JLabel();
        mResultLabel = new JLabel();
        TextPanel = new JPanel();
        MessageLabel = new JLabel();
        VersionLabel = new JLabel();

        setTitle("Splash3DC");
        setUndecorated(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Stacks three rows from top to bottom: the picture holder, the icon row and the text row.
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel2.setBorder(new LineBorder(new Color(0, 0, 0)));
        BitmapPanelHolder.setLayout(new BorderLayout());

        // Preferred size of the picture area; the constructor also uses it to center the window.
        BitmapPanelHolder.setPreferredSize(new Dimension(493, 308));
        jPanel2.add(BitmapPanelHolder);

        // Centers the icons, with 25 pixels between them.
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 5));

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(new EmptyBorder(new Insets(5, 1, 5, 1)));
        // Each label shows its _i image while disabled, so starting disabled shows every step as
        // not yet done.
        mConnectLabel.setIcon(new ImageIcon(getClass().getResource("/images/splash/connect.png")));
        mConnectLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/splash/connect_i.png")));
        mConnectLabel.setEnabled(false);
        jPanel1.add(mConnectLabel);

        mComponentsLabel.setIcon(new ImageIcon(getClass().getResource("/images/splash/components.png")));
        mComponentsLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/splash/components_i.png")));
        mComponentsLabel.setEnabled(false);
        jPanel1.add(mComponentsLabel);

        mWakeLabel.setIcon(new ImageIcon(getClass().getResource("/images/splash/wake.png")));
        mWakeLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/splash/wake_i.png")));
        mWakeLabel.setEnabled(false);
        jPanel1.add(mWakeLabel);

        mLicenseLabel.setIcon(new ImageIcon(getClass().getResource("/images/splash/license.png")));
        mLicenseLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/splash/license_i.png")));
        mLicenseLabel.setEnabled(false);
        jPanel1.add(mLicenseLabel);

        mRestrictLabel.setIcon(new ImageIcon(getClass().getResource("/images/splash/restrict.png")));
        mRestrictLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/splash/restrict_i.png")));
        mRestrictLabel.setEnabled(false);
        jPanel1.add(mRestrictLabel);

        mResultLabel.setIcon(new ImageIcon(getClass().getResource("/images/splash/results.png")));
        mResultLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/splash/results_i.png")));
        mResultLabel.setEnabled(false);
        jPanel1.add(mResultLabel);

        jPanel2.add(jPanel1);

        TextPanel.setLayout(new BorderLayout());

        TextPanel.setBackground(new Color(255, 255, 255));
        // A single space rather than an empty string gives the label a text height, so pack
        // reserves room for the text row.
        MessageLabel.setText(" ");
        TextPanel.add(MessageLabel, BorderLayout.WEST);

        VersionLabel.setText(" ");
        TextPanel.add(VersionLabel, BorderLayout.EAST);

        jPanel2.add(TextPanel);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
    }

    /** Exit the Application */
    private void exitForm(WindowEvent evt) {
        // Closing the splash window ends the whole application.
        System.exit(0);
    }

    private JPanel BitmapPanelHolder;
    private JLabel MessageLabel;
    private JPanel TextPanel;
    private JLabel VersionLabel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel mComponentsLabel;
    private JLabel mConnectLabel;
    private JLabel mLicenseLabel;
    private JLabel mRestrictLabel;
    private JLabel mResultLabel;
    private JLabel mWakeLabel;

}
