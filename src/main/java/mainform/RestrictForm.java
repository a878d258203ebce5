/*
 * Runs a dialog that edits a list of space restrictors of three kinds: two parallel planes, a
 * sphere, and a half space. The restrictors are combined by union or intersection, and a live
 * preview is drawn through a CommLayerInterface. The caller builds the dialog, calls setInfo and
 * then setCommLayer, shows it, and afterwards reads getModalResult and getInfo. Every edit handler
 * changes the cloned RestrictInfo, refreshes the list model and the parameter card, and then calls
 * updatePreview with the current slider accuracy. Geometry references come from CommLayer picking
 * calls, and the OK, Cancel and window-close paths all hide the preview before disposing.
 */
package mainform;

import java.awt.CardLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

public class RestrictForm extends javax.swing.JDialog {

    /**
     * Shared by all instances; used to log picking, preview and parse failures and the closing
     * steps.
     */
    private static org.apache.logging.log4j.Logger logger
            = org.apache.logging.log4j.LogManager.getLogger(RestrictForm.class);

    /**
     * Set to JOptionPane.OK_OPTION or CANCEL_OPTION by the OK, Cancel and window-close handlers
     * just before dispose, so the caller reads it after a modal show returns.
     */
    private int m_ModalResult;
    /**
     * The working copy made in setInfo; every handler edits this object rather than the one the
     * caller passed in, and getInfo hands it back.
     */
    private RestrictInfo Info;
    /**
     * Source of geometry picks and the preview display; it stays null until setCommLayer, so
     * handlers that pick or preview need it set first.
     */
    private CommLayerInterface CommLayer;
    /**
     * Last settled slider value that triggered a preview; starting at -1, which the slider can
     * never report, makes the first settled change always count as new.
     */
    private int Accuracy = -1;
    // if closing we simply ignore any updatePreview() calls.
    private boolean Closing = false;
    /**
     * One default-locale NumberFormat is shared by the radius field's formatter, by the parse in
     * mRadiusEditActionPerformed and by the format in setupCardPanel, so shown and parsed radii
     * use the same notation.
     */
    private NumberFormat RadiusFormat = NumberFormat.getInstance();

    /**
     * Creates new form RestrictForm
     */
    public RestrictForm(java.awt.Dialog parent, boolean modal) {
        // initComponents later calls setModal(true), so the dialog is modal once construction
        // finishes, whatever flag is passed here.
        super(parent, modal);
        initComponents();
    }

    /**
     * Loads the restrictors to edit and syncs the operation toggle, the list and the parameter
     * card to them; call it before setCommLayer so the first preview shows this data.
     */
    public void setInfo(RestrictInfo info) {
        if (info == null) {
            logger.error("info IS NULL");
        }

        // Edits go to the object returned by clone, so the caller's instance keeps its own state
        // unless the caller later takes getInfo.
        Info = (RestrictInfo) info.clone();
        // 1 = union
        if (Info.getOperation() == 1) {
            // Selecting one toggle deselects the other through OperationButtonGroup; any operation
            // value other than 1 shows as intersection.
            mUnionButton.setSelected(true);
        } else {
            mIntersectionButton.setSelected(true);
        }
        if (Info == null) {
            logger.error("Info IS NULL");
        }
        // The model is normally created in initComponents via createRestrictListModel, so on a
        // dialog built by the constructor this branch only logs.
        if (mRestrictListModel == null) {
            logger.warn("restrictor list is null, creating a new one");
            if (info == null) {
                createRestrictListModel();
            }
        }

        // The model was created with a null info in initComponents, so it must be pointed at the
        // clone here before update() can read any restrictors.
        mRestrictListModel.setInfo(Info);
        mRestrictListModel.update();
        // Fills and enables or disables the parameter card according to whatever list selection
        // exists now; with no selection the remove button and parameters are disabled.
        setupCardPanel();

    }

    /**
     * Storing the comm layer and previewing at once makes the preview appear as soon as picking
     * and display are possible, using the Info given earlier.
     */
    public void setCommLayer(CommLayerInterface comm_layer) {
        CommLayer = comm_layer;

        updatePreview();
    }

    public int getModalResult() {
        return m_ModalResult;
    }

    /**
     * Returns the edited clone; meaningful after the dialog closes with OK_OPTION.
     */
    public RestrictInfo getInfo() {
        return Info;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds every widget in top-to-bottom order: operation toggles, accuracy slider,
        // restrictor list with add/remove buttons, the parameter card panel, and OK/Cancel.
        OperationButtonGroup = new javax.swing.ButtonGroup();
        mRestrictTypeMenu = new javax.swing.JPopupMenu();
        mTwoPlanesItem = new javax.swing.JMenuItem();
        mSphereItem = new javax.swing.JMenuItem();
        mHalfSpaceItem = new javax.swing.JMenuItem();
        mOperationPanel = new javax.swing.JPanel();
        mUnionButton = new javax.swing.JToggleButton();
        mIntersectionButton = new javax.swing.JToggleButton();
        mSliderPanel = new javax.swing.JPanel();
        mAccuracySlider = new javax.swing.JSlider();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        mSpaceAreasPanel = new javax.swing.JPanel();
        mAreasListScrollPane = new javax.swing.JScrollPane();
        mAreasList = new javax.swing.JList();
        mSpaceAreasPanel2 = new javax.swing.JPanel();
        mSpaceAreasButtonPanel = new javax.swing.JPanel();
        mAddButton = new javax.swing.JButton();
        mRemoveButton = new javax.swing.JButton();
        mParametersPanel = new javax.swing.JPanel();
        mReferencesCardPanel = new javax.swing.JPanel();
        mTwoPlanesCard = new javax.swing.JPanel();
        mTPLabelsPanel = new javax.swing.JPanel();
        mFirstPlaneLabel = new javax.swing.JLabel();
        mSecondPlaneLabel = new javax.swing.JLabel();
        mTPReferencesPanel = new javax.swing.JPanel();
        mPlaneEditPanel = new javax.swing.JPanel();
        mFirstPlaneEdit = new javax.swing.JTextField();
        mSecondPlaneEdit = new javax.swing.JTextField();
        mPlaneSelectPanel = new javax.swing.JPanel();
        mPlanesButton = new javax.swing.JButton();
        mSphereCard = new javax.swing.JPanel();
        mSLabelsPanel = new javax.swing.JPanel();
        mCenterLabel = new javax.swing.JLabel();
        mRadiusLabel = new javax.swing.JLabel();
        mSReferencesPanel = new javax.swing.JPanel();
        mSphereRefEditPanel = new javax.swing.JPanel();
        mCenterEdit = new javax.swing.JTextField();
        mRadiusEdit = new javax.swing.JFormattedTextField(RadiusFormat);
        mCenterButtonPanel = new javax.swing.JPanel();
        mCenterSelectButton = new javax.swing.JButton();
        mHalfSpaceCard = new javax.swing.JPanel();
        mHSLabelsPanel = new javax.swing.JPanel();
        mPlaneLabel = new javax.swing.JLabel();
        mDirectionLabel = new javax.swing.JLabel();
        mHSReferencesPanel = new javax.swing.JPanel();
        mPlaneDirEditPanel = new javax.swing.JPanel();
        mPlaneEdit = new javax.swing.JTextField();
        mFlipButton = new javax.swing.JButton();
        mHSPlaneSelectPanel = new javax.swing.JPanel();
        mPlaneSelectButton = new javax.swing.JButton();
        mButtonPanel = new javax.swing.JPanel();
        mOkButton = new javax.swing.JButton();
        mCancelButton = new javax.swing.JButton();

        // The popup menu offers one item per restrictor type; each item's handler picks the needed
        // geometry and adds the restrictor only if picking succeeds.
        mTwoPlanesItem.setText(Translator.translate("RestrictorTwoPlanes"));
        mTwoPlanesItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mTwoPlanesItemActionPerformed(evt);
            }
        });
        mRestrictTypeMenu.add(mTwoPlanesItem);

        mSphereItem.setText(Translator.translate("RestrictorSphere"));
        mSphereItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mSphereItemActionPerformed(evt);
            }
        });
        mRestrictTypeMenu.add(mSphereItem);

        mHalfSpaceItem.setText(Translator.translate("RestrictorHalfSpace"));
        mHalfSpaceItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mHalfSpaceItemActionPerformed(evt);
            }
        });
        mRestrictTypeMenu.add(mHalfSpaceItem);

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Translator.translate("SpaceRestrictionWindowTitle"));
        setModal(true);
        setResizable(false);
        // Closing the window via its frame is routed to closeDialog so it records CANCEL_OPTION
        // and hides the preview just like the Cancel button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        mOperationPanel.setLayout(new java.awt.GridLayout(1, 2, 4, 0));

        mOperationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("OperationGroup")));
        // Both toggles share one ButtonGroup and one handler, so a click on either makes the
        // handler read mUnionButton's state to decide the operation.
        OperationButtonGroup.add(mUnionButton);
        mUnionButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/union.png"))); // NOI18N
        mUnionButton.setSelected(true);
        mUnionButton.setText(Translator.translate("OperationUnionButton"));
        mUnionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mUnionButtonActionPerformed(evt);
            }
        });

        mOperationPanel.add(mUnionButton);

        OperationButtonGroup.add(mIntersectionButton);
        mIntersectionButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/intersect.png"))); // NOI18N
        mIntersectionButton.setText(Translator.translate("OperationIntersectionButton"));
        mIntersectionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mUnionButtonActionPerformed(evt);
            }
        });

        mOperationPanel.add(mIntersectionButton);

        getContentPane().add(mOperationPanel);

        mSliderPanel.setLayout(new java.awt.BorderLayout());

        mSliderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("PreviewAccuracyGroup")));
        // With JSlider's default maximum of 100 the usable range is 10 to 100, snapping to minor
        // ticks every 2; it starts at 20, which updatePreview passes as the accuracy.
        mAccuracySlider.setMajorTickSpacing(10);
        mAccuracySlider.setMinimum(10);
        mAccuracySlider.setMinorTickSpacing(2);
        mAccuracySlider.setPaintTicks(true);
        mAccuracySlider.setSnapToTicks(true);
        mAccuracySlider.setValue(20);
        mAccuracySlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mAccuracySliderStateChanged(evt);
            }
        });

        mSliderPanel.add(mAccuracySlider, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 5, 2, 5));
        jLabel1.setText(Translator.translate("PreviewAccuracyMinimumLabel"));
        jPanel1.add(jLabel1, java.awt.BorderLayout.WEST);

        jLabel2.setText(Translator.translate("PreviewAccuracyMaximumLabel"));
        jPanel1.add(jLabel2, java.awt.BorderLayout.EAST);

        mSliderPanel.add(jPanel1, java.awt.BorderLayout.SOUTH);

        getContentPane().add(mSliderPanel);

        mSpaceAreasPanel.setLayout(new javax.swing.BoxLayout(mSpaceAreasPanel, javax.swing.BoxLayout.X_AXIS));

        mSpaceAreasPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("SpaceAreasGroup")));
        mAreasListScrollPane.setPreferredSize(new java.awt.Dimension(150, 131));

        // The model is built while Info is still null; setInfo points it at the clone later.
        mAreasList.setModel(createRestrictListModel());
        // Single selection keeps getCurrentRestrictor's one index meaningful for the remove, flip,
        // radius and reselect buttons.
        mAreasList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        mAreasList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                mAreasListValueChanged(evt);
            }
        });

        mAreasListScrollPane.setViewportView(mAreasList);

        mSpaceAreasPanel.add(mAreasListScrollPane);

        mSpaceAreasPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        mSpaceAreasPanel.add(mSpaceAreasPanel2);

        mSpaceAreasButtonPanel.setLayout(new java.awt.GridLayout(4, 1, 0, 4));

        mAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/add.png"))); // NOI18N
        mAddButton.setText(Translator.translate("SpaceAreaAddButton"));
        mAddButton.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        mAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mAddButtonActionPerformed(evt);
            }
        });

        mSpaceAreasButtonPanel.add(mAddButton);

        mRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/remove.png"))); // NOI18N
        mRemoveButton.setText(Translator.translate("SpaceAreaRemoveButton"));
        mRemoveButton.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        mRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mRemoveButtonActionPerformed(evt);
            }
        });

        mSpaceAreasButtonPanel.add(mRemoveButton);

        mSpaceAreasPanel.add(mSpaceAreasButtonPanel);

        getContentPane().add(mSpaceAreasPanel);

        mParametersPanel.setLayout(new javax.swing.BoxLayout(mParametersPanel, javax.swing.BoxLayout.Y_AXIS));

        mParametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("SpaceAreaParametersGroup")));
        // CardLayout shows exactly one of the three parameter cards, chosen in setupCardPanel by
        // the restrictor type.
        mReferencesCardPanel.setLayout(new java.awt.CardLayout());

        mTwoPlanesCard.setLayout(new javax.swing.BoxLayout(mTwoPlanesCard, javax.swing.BoxLayout.X_AXIS));

        mTwoPlanesCard.setName("TwoPlanes");
        mTPLabelsPanel.setLayout(new java.awt.GridLayout(2, 1));

        mFirstPlaneLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mFirstPlaneLabel.setText(Translator.translate("TwoPlanesFirstPlaneLabel"));
        mTPLabelsPanel.add(mFirstPlaneLabel);

        mSecondPlaneLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mSecondPlaneLabel.setText(Translator.translate("TwoPlanesSecondPlaneLabel"));
        mTPLabelsPanel.add(mSecondPlaneLabel);

        mTwoPlanesCard.add(mTPLabelsPanel);

        mTPReferencesPanel.setLayout(new javax.swing.BoxLayout(mTPReferencesPanel, javax.swing.BoxLayout.X_AXIS));

        mPlaneEditPanel.setLayout(new java.awt.GridLayout(2, 0, 0, 4));

        mFirstPlaneEdit.setEditable(false);
        mFirstPlaneEdit.setPreferredSize(new java.awt.Dimension(150, 20));
        mPlaneEditPanel.add(mFirstPlaneEdit);

        mSecondPlaneEdit.setEditable(false);
        mSecondPlaneEdit.setPreferredSize(new java.awt.Dimension(150, 20));
        mPlaneEditPanel.add(mSecondPlaneEdit);

        mTPReferencesPanel.add(mPlaneEditPanel);

        mPlaneSelectPanel.setLayout(new java.awt.GridLayout(2, 1));

        mPlaneSelectPanel.setPreferredSize(new java.awt.Dimension(30, 55));
        mPlanesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/select.png"))); // NOI18N
        mPlanesButton.setMaximumSize(new java.awt.Dimension(50, 55));
        mPlanesButton.setMinimumSize(new java.awt.Dimension(26, 26));
        mPlanesButton.setPreferredSize(new java.awt.Dimension(50, 55));
        mPlanesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mPlanesButtonActionPerformed(evt);
            }
        });

        mPlaneSelectPanel.add(mPlanesButton);

        mTPReferencesPanel.add(mPlaneSelectPanel);

        mTwoPlanesCard.add(mTPReferencesPanel);

        // Card keys are the type number plus one as a string: two planes "1", sphere "2", half
        // space "3"; setupCardPanel builds the same string, so these keys must stay in step with
        // the types.
        mReferencesCardPanel.add(mTwoPlanesCard, "1");

        mSphereCard.setLayout(new javax.swing.BoxLayout(mSphereCard, javax.swing.BoxLayout.X_AXIS));

        mSphereCard.setName("Sphere");
        mSLabelsPanel.setLayout(new java.awt.GridLayout(2, 1));

        mCenterLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mCenterLabel.setText(Translator.translate("SphereCenterLabel"));
        mSLabelsPanel.add(mCenterLabel);

        mRadiusLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mRadiusLabel.setText(Translator.translate("SphereRadiusLabel"));
        mSLabelsPanel.add(mRadiusLabel);

        mSphereCard.add(mSLabelsPanel);

        mSReferencesPanel.setLayout(new javax.swing.BoxLayout(mSReferencesPanel, javax.swing.BoxLayout.X_AXIS));

        mSphereRefEditPanel.setLayout(new java.awt.GridLayout(2, 0, 0, 4));

        mCenterEdit.setEditable(false);
        mCenterEdit.setPreferredSize(new java.awt.Dimension(150, 20));
        mSphereRefEditPanel.add(mCenterEdit);

        mRadiusEdit.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Matches the 5.0 radius given to each new sphere restrictor, so the field and the new
        // restrictor agree before setupCardPanel reformats it.
        mRadiusEdit.setText("5");
        // Enter in the field and leaving the field both run the same radius update, so typed
        // values apply either way.
        mRadiusEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mRadiusEditActionPerformed(evt);
            }
        });
        mRadiusEdit.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                mRadiusEditFocusLost(evt);
            }
        });

        mSphereRefEditPanel.add(mRadiusEdit);

        mSReferencesPanel.add(mSphereRefEditPanel);

        mCenterButtonPanel.setLayout(new java.awt.GridLayout(2, 0, 0, 4));

        mCenterSelectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/select.png"))); // NOI18N
        mCenterSelectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mCenterSelectButtonActionPerformed(evt);
            }
        });

        mCenterButtonPanel.add(mCenterSelectButton);

        mSReferencesPanel.add(mCenterButtonPanel);

        mSphereCard.add(mSReferencesPanel);

        mReferencesCardPanel.add(mSphereCard, "2");

        mHalfSpaceCard.setLayout(new javax.swing.BoxLayout(mHalfSpaceCard, javax.swing.BoxLayout.X_AXIS));

        mHalfSpaceCard.setName("HalfSpace");
        mHSLabelsPanel.setLayout(new java.awt.GridLayout(2, 1));

        mPlaneLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mPlaneLabel.setText(Translator.translate("HalfSpacePlaneLabel"));
        mHSLabelsPanel.add(mPlaneLabel);

        mDirectionLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mDirectionLabel.setText(Translator.translate("HalfSpaceDirectionLabel"));
        mHSLabelsPanel.add(mDirectionLabel);

        mHalfSpaceCard.add(mHSLabelsPanel);

        mHSReferencesPanel.setLayout(new javax.swing.BoxLayout(mHSReferencesPanel, javax.swing.BoxLayout.X_AXIS));

        mPlaneDirEditPanel.setLayout(new java.awt.GridLayout(2, 0, 0, 4));

        mPlaneEdit.setEditable(false);
        mPlaneEdit.setPreferredSize(new java.awt.Dimension(150, 20));
        mPlaneDirEditPanel.add(mPlaneEdit);

        mFlipButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/flip.png"))); // NOI18N
        mFlipButton.setText(Translator.translate("HalfSpaceFlipButton"));
        mFlipButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mFlipButtonActionPerformed(evt);
            }
        });

        mPlaneDirEditPanel.add(mFlipButton);

        mHSReferencesPanel.add(mPlaneDirEditPanel);

        mHSPlaneSelectPanel.setLayout(new java.awt.GridLayout(2, 0, 0, 4));

        mPlaneSelectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/select.png"))); // NOI18N
        mPlaneSelectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mPlaneSelectButtonActionPerformed(evt);
            }
        });

        mHSPlaneSelectPanel.add(mPlaneSelectButton);

        mHSReferencesPanel.add(mHSPlaneSelectPanel);

        mHalfSpaceCard.add(mHSReferencesPanel);

        mReferencesCardPanel.add(mHalfSpaceCard, "3");

        mParametersPanel.add(mReferencesCardPanel);

        getContentPane().add(mParametersPanel);

        mOkButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/ok.png"))); // NOI18N
        mOkButton.setText(Translator.translate("DialogOkButton"));
        mOkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mOkButtonActionPerformed(evt);
            }
        });

        mButtonPanel.add(mOkButton);

        mCancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/cancel.png"))); // NOI18N
        mCancelButton.setText(Translator.translate("DialogCancelButton"));
        mCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mCancelButtonActionPerformed(evt);
            }
        });

        mButtonPanel.add(mCancelButton);

        getContentPane().add(mButtonPanel);

        pack();
    }

    /**
     * Deletes the selected restrictor, then refreshes list, card and preview in that order so the
     * card reflects the new selection state before the preview is redrawn.
     */
    private void mRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Restrictor r = getCurrentRestrictor();
        if (r != null) {
            Info.deleteRestrictor(r);
            mRestrictListModel.update();
            setupCardPanel();
            updatePreview();
        }
    }

    /**
     * Ignores events while the knob is being dragged and fires once on release; the Accuracy check
     * skips releases that leave the value unchanged, such as dropping back on 20 when it was
     * already 20.
     */
    private void mAccuracySliderStateChanged(javax.swing.event.ChangeEvent evt) {
        if (!mAccuracySlider.getValueIsAdjusting()) {
            if (Accuracy != mAccuracySlider.getValue()) {
                Accuracy = mAccuracySlider.getValue();
                updatePreview();
            }
        }
    }

    /**
     * Writes 1 for union and 0 for intersection into Info, then redraws the preview with the new
     * combination.
     */
    private void mUnionButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // 1 = union, 0 = intersection
        if (mUnionButton.isSelected()) {
            Info.setOperation(1);
        } else {
            Info.setOperation(0);
        }
        updatePreview();
    }

    /**
     * Toggles the half-space normal direction on the selected restrictor; the list is refreshed
     * because its rows may show the direction, and the card needs no change.
     */
    private void mFlipButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Restrictor r = getCurrentRestrictor();
        if (r != null) {
            r.setHSFlipNormal(!r.getHSFlipNormal());
            mRestrictListModel.update();
            updatePreview();
        }
    }

    private void mRadiusEditFocusLost(java.awt.event.FocusEvent evt) {
        // Passes null because the action handler never reads its event.
        mRadiusEditActionPerformed(null);
    }

    /**
     * Applies the typed radius to the selected restrictor. The text is trimmed and parsed with
     * RadiusFormat, and "7" becomes 7.0. An unparsable entry such as "abc" is logged and nothing
     * changes, and the field keeps the typed text until setupCardPanel writes it again.
     */
    private void mRadiusEditActionPerformed(java.awt.event.ActionEvent evt) {
        Restrictor r = getCurrentRestrictor();
        if (r != null) {
            try {
                // NumberFormat.parse reads from the start of the string and can stop before its
                // end, so an entry like "7.5m" is taken as 7.5.
                r.setSRadius(RadiusFormat.parse(mRadiusEdit.getText().trim()).doubleValue());
            } catch (ParseException e) {
                logger.warn(e);
                return;
            }
            mRestrictListModel.update();
            updatePreview();
        }
    }

    /**
     * Re-picks the plane of the selected half space; the card and preview refresh only when a
     * plane was obtained.
     */
    private void mPlaneSelectButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (getHalfSpacePlane(getCurrentRestrictor())) {
            setupCardPanel();
            updatePreview();
        }
    }

    /**
     * Re-picks the center of the selected sphere; on cancel or error nothing is refreshed and the
     * old center stays.
     */
    private void mCenterSelectButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (getCenter(getCurrentRestrictor())) {
            setupCardPanel();
            updatePreview();
        }
    }

    /**
     * Type code 2 is a half space, matching case 2 in setupCardPanel and card "3".
     */
    private void mHalfSpaceItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Add a new HalfSpace Restrictor.
        Restrictor r = new Restrictor(2);
        if (getHalfSpacePlane(r)) {
            // New half spaces start with an unflipped normal; the flip button toggles it
            // afterwards.
            r.setHSFlipNormal(false);
            Info.addRestrictor(r);
            // Re-setting the model's info lets the list pick up the appended restrictor before it
            // is selected by index.
            mRestrictListModel.setInfo(Info);
            // selects the newly added restrictor.
            mAreasList.setSelectedIndex(Info.getRestrictorCount() - 1);
            setupCardPanel();
            updatePreview();
        }
    }

    private void mSphereItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Add a new Sphere Restrictor.
        Restrictor r = new Restrictor(1);
        if (getCenter(r)) {
            r.setSRadius(5.0);
            Info.addRestrictor(r);
            mRestrictListModel.setInfo(Info);
            // selects the newly added restrictor.
            mAreasList.setSelectedIndex(Info.getRestrictorCount() - 1);
            setupCardPanel();
            updatePreview();
        }
    }

    /**
     * Called on every selection change, including the ones made programmatically after an add.
     */
    private void mAreasListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // sets the correct card panel for the current Restrictor item.
        setupCardPanel();
    }

    /**
     * Re-picks both planes of the selected two-plane restrictor; on success both names are shown
     * again.
     */
    private void mPlanesButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (getTwoPlanes(getCurrentRestrictor())) {
            setupCardPanel();
            updatePreview();
        }
    }

    private void mTwoPlanesItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Add a new Two Planes Restrictor.
        Restrictor r = new Restrictor(0);
        if (getTwoPlanes(r)) {
            Info.addRestrictor(r);
            mRestrictListModel.setInfo(Info);
            // selects the newly added restrictor.
            mAreasList.setSelectedIndex(Info.getRestrictorCount() - 1);
            setupCardPanel();
            updatePreview();
        }
    }

    private void mCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Closing is raised first so any updatePreview triggered while the dialog is hidden and
        // disposed, such as a radius focus-lost, returns early.
        Closing = true;
        logger.debug("cancel button pressed");

        // CANCEL_OPTION tells the caller to ignore getInfo; the edited clone is simply dropped.
        m_ModalResult = JOptionPane.CANCEL_OPTION;

        // The preview is removed before dispose so it does not stay on display once the dialog is
        // gone.
        hidePreview();
        dispose();
    }

    private void mOkButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Closing = true;
        logger.debug("ok button pressed");

        // OK_OPTION signals the caller to take getInfo as the new restriction set.
        m_ModalResult = JOptionPane.OK_OPTION;

        hidePreview();
        dispose();


    }

    /**
     * Opens the restrictor type menu. The button's left and bottom bounds, taken in its parent's
     * space, are passed as coordinates in the button's own space.
     */
    private void mAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int x = (int) mAddButton.getBounds().getMinX();
        int y = (int) mAddButton.getBounds().getMaxY();
        mRestrictTypeMenu.show(mAddButton, x, y);
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Same sequence as Cancel: raise Closing, record CANCEL_OPTION, hide the preview, then
        // dispose.
        Closing = true;
        logger.debug("dialog closed");
        m_ModalResult = JOptionPane.CANCEL_OPTION;
        hidePreview();
        dispose();
    }

    /**
     * Syncs the parameter area to the selected restrictor. With a selection it enables the
     * controls, shows the card whose key is the type plus one (for example, a sphere of type 1
     * shows "2"), and fills that card's fields. With no selection it disables the controls but
     * leaves the last card and texts on screen.
     */
    private void setupCardPanel() {
        Restrictor current = getCurrentRestrictor();
        if (current != null) {
            Utilities.setEnabledRecursively(mParametersPanel, true);
            mRemoveButton.setEnabled(true);
            mParametersPanel.setVisible(true);

            CardLayout cl;
            cl = (CardLayout) mReferencesCardPanel.getLayout();
            // The card key string must match the names used when the cards were added in
            // initComponents.
            cl.show(mReferencesCardPanel, Integer.toString(current.getType() + 1));

            switch (current.getType()) {
                case 0: // two planes
                    mFirstPlaneEdit.setText(current.getTPFirstPlane().getName());
                    mSecondPlaneEdit.setText(current.getTPSecondPlane().getName());
                    break;
                case 1: // sphere
                    mCenterEdit.setText(current.getSCenter().getName());
                    // Reformats the stored radius through RadiusFormat, which also overwrites any
                    // unparsable text left in the field.
                    mRadiusEdit.setText(RadiusFormat.format(current.getSRadius()));
                    break;
                case 2: // half space
                    mPlaneEdit.setText(current.getHSPlane().getName());
                    break;
                default:
                    break;
            }
        } else {
            // The panel stays visible with its controls greyed out; only a selected restrictor
            // enables it again.
            Utilities.setEnabledRecursively(mParametersPanel, false);
            mRemoveButton.setEnabled(false);
        }
    }    RestrictListModel mRestrictListModel;

    /**
     * Creates the list model, keeps it in the package-level mRestrictListModel field that the
     * handlers use, and returns it for the JList; Info is whatever is stored at call time, null
     * during initComponents.
     */
    private ListModel createRestrictListModel() {
        mRestrictListModel = new RestrictListModel(Info);
        return mRestrictListModel;
    }

    /**
     * Maps the list selection to a restrictor in Info. It returns null when nothing is selected,
     * and also when Info holds no restrictors even though the list still reports a selected index.
     */
    private Restrictor getCurrentRestrictor() {
        if (mAreasList.getSelectedIndex() != -1) { // selected item
            if (Info.getRestrictorCount() == 0) {
                return null;
            }
            return Info.getRestrictor(mAreasList.getSelectedIndex());
        }
        return null;
    }

    /**
     * Asks the comm layer to pick two parallel planes with two translated prompts and stores them
     * in r. It returns false, leaving r untouched, when the pick yields null or throws; in that
     * case the error is logged and reported.
     */
    private boolean getTwoPlanes(Restrictor r) {
        try {
            ProEReference planes[] = CommLayer.getTwoParallelPlanes(Translator.translate("SelectFirstParallelPlane"),
                    Translator.translate("SelectSecondParallelPlane"));
            if (planes == null) {
                return false;
            }
            // Uses the first two array entries as the first and second plane.
            r.setTPFirstPlane(planes[0]);
            r.setTPSecondPlane(planes[1]);
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
            return false;
        }
        return true;
    }

    /**
     * Picks a sphere center; it returns true only after setSCenter, so callers refresh the list,
     * card and preview only on success.
     */
    private boolean getCenter(Restrictor r) {
        try {
            ProEReference center = CommLayer.getSphereCenter(Translator.translate("SelectSphereCenter"));
            if (center == null) {
                return false;
            }
            r.setSCenter(center);
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
            return false;
        }
        return true;
    }

    /**
     * Picks the half-space plane; a null result or a CommLayerException returns false so the add
     * and reselect handlers do nothing further.
     */
    private boolean getHalfSpacePlane(Restrictor r) {
        try {
            ProEReference plane = CommLayer.getHalfSpacePlane(Translator.translate("SelectHalfSpacePlane"));
            if (plane == null) {
                return false;
            }
            r.setHSPlane(plane);
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
            return false;
        }
        return true;

    }

    /**
     * Sends the current slider value and the whole Info to the comm layer for display. It is
     * skipped once Closing is set, and errors are logged and reported without stopping the dialog.
     */
    private void updatePreview() {
        if (Closing) {
            return;
        }
        try {
            // Reads the slider directly rather than Accuracy, so each redraw uses the slider's
            // current position.
            CommLayer.displaySRPreview(mAccuracySlider.getValue(), Info);
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    /**
     * Clears the preview on every closing path; it does not check Closing because it runs after
     * that flag is set.
     */
    private void hidePreview() {
        try {
            logger.debug("hiding preview");
            CommLayer.hideSRPreview();
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    private javax.swing.ButtonGroup OperationButtonGroup;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSlider mAccuracySlider;
    private javax.swing.JButton mAddButton;
    private javax.swing.JList mAreasList;
    private javax.swing.JScrollPane mAreasListScrollPane;
    private javax.swing.JPanel mButtonPanel;
    private javax.swing.JButton mCancelButton;
    private javax.swing.JPanel mCenterButtonPanel;
    private javax.swing.JTextField mCenterEdit;
    private javax.swing.JLabel mCenterLabel;
    private javax.swing.JButton mCenterSelectButton;
    private javax.swing.JLabel mDirectionLabel;
    private javax.swing.JTextField mFirstPlaneEdit;
    private javax.swing.JLabel mFirstPlaneLabel;
    private javax.swing.JButton mFlipButton;
    private javax.swing.JPanel mHSLabelsPanel;
    private javax.swing.JPanel mHSPlaneSelectPanel;
    private javax.swing.JPanel mHSReferencesPanel;
    private javax.swing.JPanel mHalfSpaceCard;
    private javax.swing.JMenuItem mHalfSpaceItem;
    private javax.swing.JToggleButton mIntersectionButton;
    private javax.swing.JButton mOkButton;
    private javax.swing.JPanel mOperationPanel;
    private javax.swing.JPanel mParametersPanel;
    private javax.swing.JPanel mPlaneDirEditPanel;
    private javax.swing.JTextField mPlaneEdit;
    private javax.swing.JPanel mPlaneEditPanel;
    private javax.swing.JLabel mPlaneLabel;
    private javax.swing.JButton mPlaneSelectButton;
    private javax.swing.JPanel mPlaneSelectPanel;
    private javax.swing.JButton mPlanesButton;
    private javax.swing.JFormattedTextField mRadiusEdit;
    private javax.swing.JLabel mRadiusLabel;
    private javax.swing.JPanel mReferencesCardPanel;
    private javax.swing.JButton mRemoveButton;
    private javax.swing.JPopupMenu mRestrictTypeMenu;
    private javax.swing.JPanel mSLabelsPanel;
    private javax.swing.JPanel mSReferencesPanel;
    private javax.swing.JTextField mSecondPlaneEdit;
    private javax.swing.JLabel mSecondPlaneLabel;
    private javax.swing.JPanel mSliderPanel;
    private javax.swing.JPanel mSpaceAreasButtonPanel;
    private javax.swing.JPanel mSpaceAreasPanel;
    private javax.swing.JPanel mSpaceAreasPanel2;
    private javax.swing.JPanel mSphereCard;
    private javax.swing.JMenuItem mSphereItem;
    private javax.swing.JPanel mSphereRefEditPanel;
    private javax.swing.JPanel mTPLabelsPanel;
    private javax.swing.JPanel mTPReferencesPanel;
    private javax.swing.JPanel mTwoPlanesCard;
    private javax.swing.JMenuItem mTwoPlanesItem;
    private javax.swing.JToggleButton mUnionButton;
}
