/*
 * Shows a dialog of three module checkboxes whose initial state comes from the application
 * settings, and enables Continue once at least one is ticked. Continue only hides the dialog, so
 * the owner reads the choice afterwards through getSelectedModules. Its module keys are the same
 * strings used to look up the stored settings. Each constructor runs init, which builds the
 * components before touching them and then centres the dialog on the screen.
 */
package mainform;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LicenseChooserForm extends JDialog
{
    // Variables declaration - do not modify
    private JButton butContinue;
    private JCheckBox chClearance;
    private JCheckBox chSydaNex;
    private JCheckBox chThinWalls;
    private JLabel jLabel1;
    private JPanel pButtons;
    private JPanel pLicenses;
    // End of variables declaration

    /**
     * Creates new form LicenseChooserForm
     */
    public LicenseChooserForm() 
    {   init();
    }

    /**
     * Creates new form LicenseChooserForm
     */
    public LicenseChooserForm(Dialog owner) 
    { super(owner);
      init();
    }

    /**
     * Creates new form LicenseChooserForm
     */
    public LicenseChooserForm(Frame frame) 
    { super(frame);
      init();
    }

    /**
     * Creates new form LicenseChooserForm
     */
    public LicenseChooserForm(Frame frame, boolean modal) 
    { super(frame, modal);
      init();
    }

    /**
     * Stored selections are read through Settings.getHandle(), which main loads before it creates
     * the dialog.
     */
    public void init()
    { initComponents();
      chThinWalls.setSelected(Settings.getHandle().getAppSettings().getLicenseSelected("ThinWalls"));
      chClearance.setSelected(Settings.getHandle().getAppSettings().getLicenseSelected("Clearance"));
      chSydaNex.setSelected(Settings.getHandle().getAppSettings().getLicenseSelected("SydaNex"));
      chSydaNex.setVisible(true);
      // Called after restoring the selections so the button reflects them from the start.
      enableContinue();
      // Centres using the preferred size, so a 400x200 dialog on a 1920x1080 screen lands at
      // 760,440.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension windowSize = this.getPreferredSize();
      this.setLocation(screenSize.width/2 - windowSize.width/2, 
                       screenSize.height/2 - windowSize.height/2);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    { jLabel1 = new JLabel();
      pButtons = new JPanel();
      butContinue = new JButton();
      pLicenses = new JPanel();
      chThinWalls = new JCheckBox();
      chClearance = new JCheckBox();
      chSydaNex = new JCheckBox();

      setTitle(Translator.translate("LicenseChooserDialogCaption"));
      jLabel1.setText(Translator.translate("LicenseChooserMessage")+"   \n");
      getContentPane().add(jLabel1, java.awt.BorderLayout.NORTH);

      // Only the 40-pixel height matters, because in the SOUTH slot BorderLayout stretches the
      // panel to the dialog's width.
      pButtons.setPreferredSize(new java.awt.Dimension(20, 40));

      butContinue.setText(Translator.translate("LicenseChooserFormContinueButton"));
      butContinue.addActionListener(new java.awt.event.ActionListener() 
      { public void actionPerformed(java.awt.event.ActionEvent evt) 
        { butContinueActionPerformed(evt);
        }
      });
      pButtons.add(butContinue);

      getContentPane().add(pButtons, java.awt.BorderLayout.SOUTH);

      pLicenses.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
      // One grid row per checkbox, three in all.
      pLicenses.setLayout(new java.awt.GridLayout(3, 1));

      chThinWalls.setText(Translator.translate("OthersLicenseWallcheckLabel"));
      chThinWalls.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
      chThinWalls.setMargin(new java.awt.Insets(0, 0, 0, 0));
      chThinWalls.addActionListener(new java.awt.event.ActionListener() 
      { public void actionPerformed(java.awt.event.ActionEvent evt) 
        { chThinWallsActionPerformed(evt);
        }
      });
      pLicenses.add(chThinWalls);

      chClearance.setText(Translator.translate("Clearance"));
      chClearance.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
      chClearance.setMargin(new java.awt.Insets(0, 0, 0, 0));
      chClearance.addActionListener(new java.awt.event.ActionListener() 
      { public void actionPerformed(java.awt.event.ActionEvent evt) 
        { chClearanceActionPerformed(evt);
        }
      });
      pLicenses.add(chClearance);

      chSydaNex.setText(Translator.translate("SydaNex"));
      chSydaNex.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
      chSydaNex.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
        { chSydaNexActionPerformed(evt);
        }
      });
      pLicenses.add(chSydaNex);

      getContentPane().add(pLicenses, java.awt.BorderLayout.CENTER);

      // pack sizes the dialog to its components' preferred sizes before init positions it.
      pack();
    }

    /**
     * Hiding instead of disposing keeps the checkbox states readable through getSelectedModules.
     */
    private void butContinueActionPerformed(java.awt.event.ActionEvent evt) 
    { setVisible(false);
    }

    /**
     * Taken together, the checks enable Continue if any of the three modules is ticked; with all
     * three cleared it stays disabled.
     */
    private void enableContinue()
    { boolean enable = chThinWalls.isSelected() || chClearance.isSelected();
      if (chSydaNex.isSelected())
        enable = true; // at least one module must be selected to continue
      butContinue.setEnabled(enable);
    }

    private void chThinWallsActionPerformed(java.awt.event.ActionEvent evt)
    { enableContinue();
    }

    private void chClearanceActionPerformed(java.awt.event.ActionEvent evt)
    { enableContinue();
    }

    private void chSydaNexActionPerformed(java.awt.event.ActionEvent evt)
    { enableContinue();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    { Settings.getHandle().loadSettings();
      // Settings are loaded first because init reads stored selections, and the dialog is created
      // on the event dispatch thread.
      java.awt.EventQueue.invokeLater(new Runnable() 
      { public void run() 
        { new LicenseChooserForm().setVisible(true);
        }
      });
    }

    /**
     * Counts ticked boxes to size the array, then fills it in the fixed order ThinWalls,
     * Clearance, SydaNex. With ThinWalls and SydaNex ticked it returns those two names; with none
     * ticked it returns an empty array.
     */
    public String[] getSelectedModules()
    { int cnt = 0;
      if (chThinWalls.isSelected())
        cnt++;
      if (chClearance.isSelected())
        cnt++;
      if (chSydaNex.isSelected())
        cnt++;
      String[] result = new String[cnt];
      cnt = 0;
      if (chThinWalls.isSelected())
        result[cnt++] = "ThinWalls";
      if (chClearance.isSelected())
        result[cnt++] = "Clearance";
      if (chSydaNex.isSelected())
        result[cnt++] = "SydaNex";
      return result;
    }
}
