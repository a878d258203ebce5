/*
 * Shows a modal dialog that sets the transparency and colour of a set of related surfaces and
 * pushes every change live through a CommLayerInterface. setCommLayer and setRelatedSurfaces must
 * be called before changes can reach the model, because updateCreo returns early while the layer
 * is null. On the first real update the current appearance is remembered, and each later change
 * applies the slider value and panel colour. Every way out goes through ExitDialog, which restores
 * the remembered appearance once. Save and Exit also writes both values into the shared
 * AppSettings, which the constructor reads the next time the dialog opens.
 */
package mainform;

import java.awt.Color;

import javax.swing.JColorChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppearanceForm extends javax.swing.JDialog {

    /**
     * Null until setCommLayer is called; while null, updateCreo does nothing and ExitDialog skips
     * the restore.
     */
    private CommLayerInterface CommLayer;
    /**
     * Set just before rememberAppearance is first called, so the original appearance is captured
     * at most once per dialog even if that call throws.
     */
    private boolean originalRemembered;
    /**
     * Once true, updateCreo stops applying changes, so nothing is drawn after the original
     * appearance has been put back; ExitDialog resets it to false if the restore fails.
     */
    private boolean originalRestored;
    /**
     * Passed unchanged to rememberAppearance and applyAppearance; set by setRelatedSurfaces.
     */
    private int[] RelatedSurfacesKeys;
    private static Logger logger = LogManager.getLogger(AppearanceForm.class.getName());

    /**
     * Creates new form ApearanceForm
     */
    public AppearanceForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        CommLayer = null;
        RelatedSurfacesKeys = null;
        originalRemembered = false;
        originalRestored = false;

        // Setting the slider here fires sTransparencyStateChanged, but CommLayer is still null, so
        // only the label changes. A saved value of 50 fires no event, since the slider already
        // starts there, which is why the label's initial "50%" text matches.
        AppSettings as = Settings.getHandle().getAppSettings();
        
        sTransparency.setValue(as.getModelTransparency());
        ColorPanel.setBackground(as.getRelatedSurfacesColor());
    }

    public void setCommLayer(CommLayerInterface commLayer) {
        logger.debug("setCommLayer");
        CommLayer = commLayer;
    }

    public void setRelatedSurfaces(int[] keys) {
        logger.debug("setRelatedSurfaces");
        RelatedSurfacesKeys = keys;
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        ValuesPanel = new javax.swing.JPanel();
        Transparency = new javax.swing.JLabel();
        sTransparency = new javax.swing.JSlider();
        lTransparencyValue = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        ColorPanel = new javax.swing.JPanel();
        ButtonsPanel = new javax.swing.JPanel();
        SaveExitButton = new javax.swing.JButton();
        ExitButton = new javax.swing.JButton();

        // The window's own close does nothing; formWindowClosing routes it through ExitDialog so
        // the appearance is restored.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Related Surfaces Appearance");
        setModal(true);
        setName("RelatedSurfacesAppearanceDialog"); // NOI18N
        setPreferredSize(new java.awt.Dimension(400, 200));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }

            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }

            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        ValuesPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 30, 1, 1));
        ValuesPanel.setPreferredSize(new java.awt.Dimension(400, 150));
        // Two rows of three cells: the label, slider and percentage label, then the colour label
        // and the clickable colour panel.
        ValuesPanel.setLayout(new java.awt.GridLayout(2, 3));

        Transparency.setText(Translator.translate("ModelTransparency")); // NOI18N
        ValuesPanel.add(Transparency);

        sTransparency.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        sTransparency.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sTransparencyStateChanged(evt);
            }
        });
        ValuesPanel.add(sTransparency);

        lTransparencyValue.setText("50%");
        ValuesPanel.add(lTransparencyValue);

        jLabel3.setText(Translator.translate("SurfacesColor")); // NOI18N
        ValuesPanel.add(jLabel3);

        ColorPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        ColorPanel.setPreferredSize(new java.awt.Dimension(100, 20));
        ColorPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ColorPanelMouseClicked(evt);
            }
        });
        ColorPanel.setLayout(new java.awt.BorderLayout());
        ValuesPanel.add(ColorPanel);

        getContentPane().add(ValuesPanel, java.awt.BorderLayout.CENTER);

        ButtonsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 1, 1, 1));

        SaveExitButton.setText(Translator.translate("SaveNExit")); // NOI18N
        SaveExitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveExitButtonActionPerformed(evt);
            }
        });
        ButtonsPanel.add(SaveExitButton);

        ExitButton.setText(Translator.translate("ExitDialog")); // NOI18N
        ExitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExitButtonActionPerformed(evt);
            }
        });
        ButtonsPanel.add(ExitButton);

        getContentPane().add(ButtonsPanel, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>                        

    private void ColorPanelMouseClicked(java.awt.event.MouseEvent evt) {                                        

        // Opens the chooser preset to the current colour; it returns null on cancel, which leaves
        // both the panel and the model unchanged.
        Color newColor = JColorChooser.showDialog(this, "Select related surfaces color", ColorPanel.getBackground());

        if (newColor != null) {
            ColorPanel.setBackground(newColor);
            logger.debug("mouse clicked");
            updateCreo();
        }
    }                                       

    private void sTransparencyStateChanged(javax.swing.event.ChangeEvent evt) {                                           
        // For example, a slider value of 35 shows as "35%" before the model update.
        lTransparencyValue.setText(sTransparency.getValue() + "%");
        logger.debug("sTransparency");
        updateCreo();
    }                                          

    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  
              
        logger.info("WindowClosed");
        // ExitDialog hides the dialog before disposing it, so the window event that follows finds
        // it invisible and does not run the exit a second time.
        if (isVisible()) {
            ExitDialog();
        }        
    }                                 

    private void formWindowClosing(java.awt.event.WindowEvent evt) {                                   

        logger.info("WindowClosing");
        if (isVisible()) {
            ExitDialog();
        }        
    }                                  

    private void formWindowActivated(java.awt.event.WindowEvent evt) {                                     

        logger.debug("WindowActivated");
        // Runs updateCreo on a new thread each time the window gains focus, so a CommLayer set
        // after construction gets its first remember-and-apply without waiting for a user change.
        Thread creoThread = new Thread() {
            @Override
            public void run() {
                updateCreo();
            }
        };
        creoThread.start();

    }                                    

    /**
     * Called from the slider, the colour chooser and window activation. The first call with a
     * layer set remembers the original appearance, and every call applies the current values until
     * the dialog has restored the original. Errors from the layer are logged and not rethrown.
     */
    public void updateCreo() {
        logger.info("updateCreo");
        if (CommLayer == null) {
            logger.debug("CommLayer is null");
            return;
        }

        logger.info("1");
        try {
            if (!originalRemembered) {
                logger.info("2");
                originalRemembered = true;
                logger.info("3");
                CommLayer.rememberAppearance(RelatedSurfacesKeys);
                logger.info("4");
            }

            logger.info("5");

            if (!originalRestored) {                
                CommLayer.applyAppearance(RelatedSurfacesKeys, sTransparency.getValue(), ColorPanel.getBackground());
            }            
            
            logger.info("6");
        } catch (CommLayerException ex) {
            logger.error("", ex);
        }
    }

    private void SaveExitButtonActionPerformed(java.awt.event.ActionEvent evt) {                                               
        
        // Only this button stores the values; the plain exit and the window close keep the
        // previous settings and just restore the model.
        AppSettings as = Settings.getHandle().getAppSettings();
        
        as.setModelTransparency(sTransparency.getValue());
        as.setRelatedSurfacesColor(ColorPanel.getBackground());
        
        ExitDialog();
    }                                              

    private void ExitButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
      ExitDialog();        
    }                                          

    /**
     * Restores the remembered appearance at most once, then hides and disposes the dialog whether
     * or not the restore succeeded.
     */
    private void ExitDialog() {
        
        logger.info("ExitDialog");

        try {            
            if (!originalRestored && CommLayer != null) {                
                // Set before the call so updateCreo stops applying while the restore runs.
                originalRestored = true;
                CommLayer.restoreAppearance();
            }
        } catch (CommLayerException ex) {
            logger.error("", ex);
            // A failed restore is marked undone, so a later exit can try again.
            originalRestored = false;
        }
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launch: settings are loaded first because the constructor reads AppSettings.
        // No CommLayer is ever set here, so the dialog changes no model.
        Settings.getHandle().loadSettings();
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            LogManager.getLogger(AppearanceForm.class.getName()).error("", ex);
        } catch (InstantiationException ex) {
            LogManager.getLogger(AppearanceForm.class.getName()).error("", ex);
        } catch (IllegalAccessException ex) {
            LogManager.getLogger(AppearanceForm.class.getName()).error("", ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            LogManager.getLogger(AppearanceForm.class.getName()).error("", ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                AppearanceForm dialog = new AppearanceForm(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // A window close here ends the whole program, after the dialog's own
                        // closing handler has run ExitDialog.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }    
    // Variables declaration                     
    private javax.swing.JPanel ButtonsPanel;
    private javax.swing.JPanel ColorPanel;
    private javax.swing.JButton ExitButton;
    private javax.swing.JButton SaveExitButton;
    private javax.swing.JLabel Transparency;
    private javax.swing.JPanel ValuesPanel;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel lTransparencyValue;
    private javax.swing.JSlider sTransparency;
    // End of variables declaration                   
}
