/*
 * Shows a dialog with three tabs: a splash image, a grid of product, build, operating-system, Java
 * and locale details, and a table of license feature usage. The constructor creates the widgets
 * through initComponents, fills the detail labels from translated strings, system properties and
 * environment variables, and then calls updateLicenseInfo; the update button calls it again.
 * updateLicenseInfo takes its license source from the last non-null entry of the licensing array
 * and builds a new table model on each call. Closing the window hides and disposes the dialog.
 */
package mainform;

import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FeatureUsage;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.LicenseSource;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.UIManager;

import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AboutForm extends JDialog
  {
    private static Logger logger = LogManager.getLogger(AboutForm.class);
    /**
     * Kept for later refreshes; it may be null or hold null entries, and entries nearer the end
     * take precedence when choosing the license source and the version to query.
     */
    private  IToolsLicensing [] Licensing;
    /**
     * Creates new form AboutForm
     */
    public AboutForm(java.awt.Frame parent, boolean modal, IToolsLicensing [] licensing, String winVersion)
      {
        super(parent, modal);
        String arch = System.getenv("PROCESSOR_ARCHITECTURE");
        String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");

        // A 32-bit JVM on 64-bit Windows sees PROCESSOR_ARCHITECTURE as the 32-bit value, with the
        // real one in PROCESSOR_ARCHITEW6432, so either one ending in 64 gives 64: x86 with AMD64
        // yields 64, and x86 with no second variable yields 32.
        String realArch = arch.endsWith("64")
                                  || (wow64Arch != null && wow64Arch.endsWith("64"))
                              ? "64" : "32";

        // Stored before updateLicenseInfo runs below, since that method reads it.
        Licensing = licensing;
        // Must come before every setText below, because it creates the labels they target.
        initComponents();
        
        mProductLabel.setText("3DCaliper 4.9 build "+Translator.translate("3DCaliperBuild"));
        mBuildDate.setText(Translator.translate("3DCaliperDatecode"));
        // The bit width is the one computed above from the environment, not that of the JVM
        // itself.
        mOSLabel.setText(winVersion + " " + realArch + " bit");
        mJavaLabel.setText(System.getProperty("java.version"));

        mVMLabel.setText(System.getProperty("java.vm.name") + " " +
                         System.getProperty("java.vm.version"));
      mVendorLabel.setText(System.getProperty("java.vm.vendor"));

      mHomeLabel.setText(Utilities.getHomeDirectory());

      mLocaleLabel.setText(Locale.getDefault().toString());
      mLFLabel.setText(UIManager.getLookAndFeel().getName());

        // get actual license info
        updateLicenseInfo();
      }

  /**
   * The layout code below creates every widget field and wires both listeners; the placeholder
   * texts it puts on value labels are replaced by the constructor and by updateLicenseInfo.
   */
  @SuppressWarnings("unchecked")
   
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel20 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        mProductLabel = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        mBuildDate = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        mOSLabel = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        mJavaLabel = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        mVMLabel = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        mVendorLabel = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        mHomeLabel = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        mLocaleLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        mLFLabel = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        serverLabel = new javax.swing.JLabel();
        jPanel12 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        UpdateButton = new javax.swing.JButton();
        jPanel13 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        FeatureTable = new javax.swing.JTable();

        setTitle(Translator.translate("AboutDialogTitle"));
        // Closing through the window frame runs closeDialog, which both hides and disposes the
        // dialog.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout());

        jLabel21.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/splash/splash.jpg"))); // NOI18N
        jPanel1.add(jLabel21, java.awt.BorderLayout.CENTER);

        // Tab order is image, details, then license info.
        jTabbedPane1.addTab(Translator.translate("AboutPanelCaption"), jPanel1);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jLabel20.setFont(new java.awt.Font("Dialog", 1, 35)); // NOI18N
        jLabel20.setText("3DCaliper 4.9");
        jPanel5.add(jLabel20);

        jPanel3.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jLabel17.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/3DC.png"))); // NOI18N
        jPanel6.add(jLabel17);

        jPanel3.add(jPanel6, java.awt.BorderLayout.WEST);

        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        // Nine rows of caption and value label pairs, one row for each detail the constructor
        // fills, with a 10-pixel gap between the two columns.
        jPanel4.setLayout(new java.awt.GridLayout(9, 2, 10, 0));

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText(Translator.translate("ProductVersionLabel"));
        jPanel4.add(jLabel1);

        mProductLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mProductLabel.setText("jLabel2");
        jPanel4.add(mProductLabel);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText(Translator.translate("ProductDatecodeLabel"));
        jPanel4.add(jLabel2);

        mBuildDate.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mBuildDate.setText("jLabel4");
        jPanel4.add(mBuildDate);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText(Translator.translate("OperatingSystemLabel"));
        jPanel4.add(jLabel3);

        mOSLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mOSLabel.setText("jLabel4");
        jPanel4.add(mOSLabel);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText(Translator.translate("JavaLabel"));
        jPanel4.add(jLabel5);

        mJavaLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mJavaLabel.setText("jLabel6");
        jPanel4.add(mJavaLabel);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText(Translator.translate("JavaVMLabel"));
        jPanel4.add(jLabel7);

        mVMLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mVMLabel.setText("jLabel8");
        jPanel4.add(mVMLabel);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText(Translator.translate("VendorLabel"));
        jPanel4.add(jLabel9);

        mVendorLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mVendorLabel.setText("jLabel10");
        jPanel4.add(mVendorLabel);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText(Translator.translate("HomeDirectoryLabel"));
        jPanel4.add(jLabel11);

        mHomeLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mHomeLabel.setText("jLabel12");
        jPanel4.add(mHomeLabel);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText(Translator.translate("CurrentLocaleLabel"));
        jPanel4.add(jLabel13);

        mLocaleLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mLocaleLabel.setText("jLabel14");
        jPanel4.add(mLocaleLabel);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText(Translator.translate("CurrentLookFeelLabel"));
        jPanel4.add(jLabel15);

        mLFLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        mLFLabel.setText("jLabel16");
        jPanel4.add(mLFLabel);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(Translator.translate("DetailPanelCaption"), jPanel2);

        jPanel7.setLayout(new java.awt.BorderLayout());

        // Setting the minimum, maximum and preferred sizes to the same dimension pins the license
        // panel's size for layouts that honor these hints.
        jPanel7.setMaximumSize(new java.awt.Dimension(493, 308));
        jPanel7.setMinimumSize(new java.awt.Dimension(493, 308));
        jPanel7.setPreferredSize(new java.awt.Dimension(493, 308));
        jPanel8.setLayout(new java.awt.GridLayout(2, 2, 0, 4));

        jPanel8.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel4.setText(Translator.translate("ActualServerLabel"));
        jPanel10.add(jLabel4);

        // The placeholder is replaced by the license source name only when updateLicenseInfo finds
        // a source.
        serverLabel.setText("jLabel6");
        jPanel10.add(serverLabel);

        jPanel8.add(jPanel10);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel6.setText(Translator.translate("AvailableFeaturesLabel"));
        jPanel12.add(jLabel6);

        jPanel8.add(jPanel12);

        jPanel7.add(jPanel8, java.awt.BorderLayout.NORTH);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        UpdateButton.setText(Translator.translate("UpdateLicenseInfoButton"));
        // The button rebuilds the license table, so usage counts can be refreshed while the dialog
        // is open.
        UpdateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UpdateButtonActionPerformed(evt);
            }
        });

        jPanel9.add(UpdateButton);

        jPanel7.add(jPanel9, java.awt.BorderLayout.SOUTH);

        jPanel13.setLayout(new java.awt.BorderLayout());

        // Four empty rows with no columns serve until updateLicenseInfo installs its own model.
        FeatureTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(FeatureTable);

        jPanel13.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel13, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(Translator.translate("LicenseInfoPanelCaption"), jPanel7);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from its components' preferred sizes, so it has to follow all the
        // add calls.
        pack();
    }// </editor-fold>//GEN-END:initComponents

  private void UpdateButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_UpdateButtonActionPerformed
      updateLicenseInfo();
    }//GEN-LAST:event_UpdateButtonActionPerformed

    /**
     * Closes the dialog
     */
    private void closeDialog(WindowEvent evt)
      {//GEN-FIRST:event_closeDialog
        // dispose releases the window's native resources after it is hidden.
        setVisible(false);
        dispose();
      }//GEN-LAST:event_closeDialog

  private void updateLicenseInfo()
    {
        logger.debug("getting license source");

        // With no licensing array, the license tab keeps its placeholder server text and table.
        if ( Licensing == null) {
        return;
        }
        LicenseSource ls = null;
        // Walks from the last element down and stops at the first non-null one: with {a, null} the
        // source comes from a, and with {a, b} it comes from b.
        for( int i = Licensing.length-1; i >= 0 ; -- i )

        {
          if (Licensing[i] != null)
          { // new licensing is used
            ls = Licensing[i].getLicenseSource();
            break;
          }

        }

        // If every entry is null, the tab stays as it was.
        if (ls == null) {
          return;
        }

        logger.debug("getting name");
        // set name in first line
        serverLabel.setText(ls.getName());
        logger.debug("creating table model");
        // table model
        AboutFormTableModel model = new AboutFormTableModel();
        // Any FlexlmException thrown by a license call in this block ends the feature loop; rows
        // added before it stay in the model and an error row is appended after them.
        try
        {
        logger.debug("getting feature list");
        // lines for all features
        String [] features = ls.getFeatureList();
        // A null feature list leaves the new model empty, and the table is still replaced by it
        // below.
        if (features != null)
          {
            logger.debug("got "+features.length+" features");
            for (int i = 0; i < features.length; i++)
              {
	        logger.debug("  getting feature usage for feature "+i);
                logger.debug("  feature name = "+features[i]);
                // Only features whose names begin with the fixed product prefix are listed; all
                // others get no row.
                if (features[i].startsWith("3DCaliper"))
                {
                  FeatureUsage usage = null;
                  // Tries each licensing entry's version, last first, until the chosen source
                  // reports usage for that name and version; the source stays the one picked
                  // above.
                  for( int j = Licensing.length - 1; j >= 0  && usage == null ; j-- )
                  {
                  if( Licensing[j] != null)
                    {
                      usage = ls.getFeatureUsage(new FeatureSpecifier(features[i],Licensing[j].getVersion()));
                    }
                  }
                  // A feature with no usage under any version gets no row.
                  if (usage != null)
                  {
                    logger.debug("  getting counts");
                    int total = usage.getCount();
                    int in_use = usage.getCountInUse();
                    logger.debug("  adding table row");
                    // Each row holds the feature name, total count, count in use, and whether the
                    // module factory reports that feature's license as used.
                    model.addRow(new Object [] {features[i],
                                                new Integer(total),
                                                new Integer(in_use),
                                                Boolean.valueOf(ModuleFactory.getHandle().isLicenseUsed(features[i]))});
                  }
                }
              } // for
            } // if
        } // try
        catch (FlexlmException e)
        {
          logger.error(e);
          // The error row has the same four-value shape as a normal row, with zero counts and
          // false.
          model.addRow(new Object [] {"Error",  new Integer(0), new Integer(0), Boolean.valueOf(false)});
        }

        // set model
        logger.debug("setting model");
        // Installed even after an error, so the table then shows the rows gathered so far plus the
        // error row.
        FeatureTable.setModel(model);
    }


  // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable FeatureTable;
    private javax.swing.JButton UpdateButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel mBuildDate;
    private javax.swing.JLabel mHomeLabel;
    private javax.swing.JLabel mJavaLabel;
    private javax.swing.JLabel mLFLabel;
    private javax.swing.JLabel mLocaleLabel;
    private javax.swing.JLabel mOSLabel;
    private javax.swing.JLabel mProductLabel;
    private javax.swing.JLabel mVMLabel;
    private javax.swing.JLabel mVendorLabel;
    private javax.swing.JLabel serverLabel;
    // End of variables declaration//GEN-END:variables

  }
