package mainform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Main application form
 */
public class MainForm extends JFrame implements ListSelectionListener, AnalysisPerformer, MFTreeTableModelListener {

    /** Creates and lays out all components, menus and listeners of the form.
     */
    private void initComponents() {
        mSortMenuButtonGroup = new ButtonGroup();
        mPopupMenu = new JPopupMenu();
        pmShowItem = new JMenuItem();
        pmShowFocusItem = new JMenuItem();
        pmFocusItem = new JMenuItem();
        pmHideItem = new JMenuItem();
        pmHideOthersItem = new JMenuItem();
        pmShowNameItem = new JMenuItem();
        pmHideNameItem = new JMenuItem();
        jSeparator9 = new JSeparator();
        pmOkItem = new JMenuItem();
        pmCriticalItem = new JMenuItem();
        pmNotSpecifiedItem = new JMenuItem();
        pmHiddentem = new JMenuItem();
        jSeparator10 = new JSeparator();
        pmFeaturesItem = new JMenuItem();
        pmSurfacesItem = new JMenuItem();
        jSeparator12 = new JSeparator();
        pmRefineItem = new JMenuItem();
        pmVerifyItem = new JMenuItem();
        jSeparator15 = new JSeparator();
        pmGroupMenu = new JMenu();
        pmCreateGroupItem = new JMenuItem();
        pmDeleteGroupItem = new JMenuItem();
        jSeparator16 = new JSeparator();
        pmAddToGroupMenu = new JMenu();
        pmRemoveFromGroupItem = new JMenuItem();
        pmSortMenuButtonGroup = new ButtonGroup();
        mViewMenuButtonGroup = new ButtonGroup();
        mIconMenuButtonGroup = new ButtonGroup();
        mFilterOptionsMenu = new JPopupMenu();
        pmCriticalAreasItem = new JCheckBoxMenuItem();
        pmOkAreasItem = new JCheckBoxMenuItem();
        pmUnknownAreasItem = new JCheckBoxMenuItem();
        jSeparator14 = new JSeparator();
        pmImpedance = new JCheckBoxMenuItem();
        pmContour = new JCheckBoxMenuItem();
        pmCorner = new JCheckBoxMenuItem();
        pmOrientation = new JCheckBoxMenuItem();
        pmRecursiveItem = new JCheckBoxMenuItem();
        jSeparator19 = new JSeparator();
        pmDistanceResultMaskItem = new JCheckBoxMenuItem();
        mIntervalButtonGroup = new ButtonGroup();
        mToolBar = new JToolBar();
        mNewButton = new JButton();
        mSaveButton = new JButton();
        mAnalysisPanel = new JPanel();
        mAnalysisPanel2 = new JPanel();
        mAnalysisLabel = new JLabel();
        mAnalysisComboBox = new JComboBox<>();
        mSelectResultButton = new JButton();
        mSelectSurfaceButton = new JButton();
        mMainTabbedPanel = new JTabbedPane();
        mSetupTab = new JPanel();
        mParametersPanel = new JPanel();
        mButtonPanel = new JPanel();
        jPanel1 = new JPanel();
        mRunButton = new JButton();
        jPanel2 = new JPanel();
        mAnalysisProgressBar = new JProgressBar();
        mResultsTab = new JPanel();
        mColorScalePanelHolder = new JPanel();
        ColorScaleSelectBtn = new JButton();
        mResultsSplitPane = new JSplitPane();
        mResultTableScrollPane = new JScrollPane();
        mPropertyTabbedPanel = new JTabbedPane();
        mInfoTab = new JPanel();
        mPropertyTableScrollPane = new JScrollPane();
        mPropertyTable = new JTable();
        mNoteTab = new JPanel();
        mNoteScrollPane = new JScrollPane();
        mNoteTextArea = new JTextArea();
        mFeaturesTab = new JPanel();
        mFeatureTableScrollPane = new JScrollPane();
        mFeatureTable = new JTable();
        mFilterBar = new JToolBar();
        mFilterOnButton = new JToggleButton();
        jLabel1 = new JLabel();
        mFilterOptionsButton = new JButton();
        mSummaryTab = new JPanel();
        mSummarySplitPane = new JSplitPane();
        mSummaryPropertyPanel = new JPanel();
        mSummaryPropertyTableScrollPane = new JScrollPane();
        mSummaryPropertyTable = new JTable();
        mSummaryComentsPanel = new JPanel();
        mSummaryCommentsScrollPane = new JScrollPane();
        mComentsTextArea = new JTextArea();
        mSummaryCommentsLabelPanel = new JPanel();
        mCommentsLabel = new JLabel();
        mMenuBar = new JMenuBar();
        mAnalysisMenu = new JMenu();
        mNewAnalysisItem = new JMenuItem();
        mOpenAnalysisItem = new JMenuItem();
        mDeleteAnalysisItem = new JMenuItem();
        mDeleteAllItem = new JMenuItem();
        mSaveModelItem = new JMenuItem();
        jSeparator1 = new JSeparator();
        mRenameAnalysisItem = new JMenuItem();
        mAnalysisVerifyItem = new JMenuItem();
        mAnalysisReportMenu = new JMenu();
        mAnalysisReportHTMLItem = new JMenuItem();
        mAnalysisReportPDFItem = new JMenuItem();
        mAnalysisReportRTFItem = new JMenuItem();
        mAnalysisImportMenu = new JMenu();
        mAnalysisImportFileItem = new JMenuItem();
        mAnalysisExportMenu = new JMenu();
        mAnalysisExportFileItem = new JMenuItem();
        mAnalysisExportProEItem = new JMenuItem();
        jSeparator2 = new JSeparator();
        mExitItem = new JMenuItem();
        jSeparator6 = new JSeparator();
        mBatchModeItem = new JMenuItem();
        mBatchModeEditorItem = new JMenuItem();
        mViewMenu = new JMenu();
        mAreaViewItem = new JRadioButtonMenuItem();
        mFeatureViewItem = new JRadioButtonMenuItem();
        jSeparator5 = new JSeparator();
        mSmallIconsItem = new JRadioButtonMenuItem();
        mLargeIconsItem = new JRadioButtonMenuItem();
        jSeparator11 = new JSeparator();
        mSortMenu = new JMenu();
        mByNameItem = new JRadioButtonMenuItem();
        mByDistanceItem = new JRadioButtonMenuItem();
        mBySizeItem = new JRadioButtonMenuItem();
        mByNoteItem = new JRadioButtonMenuItem();
        mXCoordinate = new JRadioButtonMenuItem();
        mYCoordinate = new JRadioButtonMenuItem();
        mZCoordinate = new JRadioButtonMenuItem();
        mUnsortedItem = new JRadioButtonMenuItem();
        mResultsMenu = new JMenu();
        mDisplayMenu = new JMenu();
        mShowAllNamesItem = new JMenuItem();
        mShowAllNoNamesItem = new JMenuItem();
        mHideAllItem = new JMenuItem();
        jSeparator13 = new JSeparator();
        mShowAreaItem = new JMenuItem();
        mShowNameItem = new JMenuItem();
        mShowFocusItem = new JMenuItem();
        mFocusAreaItem = new JMenuItem();
        mHideAreaItem = new JMenuItem();
        mHideOthersItem = new JMenuItem();
        mHideNameItem = new JMenuItem();
        jSeparator7 = new JSeparator();
        mRelatedFeaturesItem = new JMenuItem();
        mRelatedSurfacesItem = new JMenuItem();
        jSeparator3 = new JSeparator();
        mStatusMenu = new JMenu();
        mOkItem = new JMenuItem();
        mCriticalItem = new JMenuItem();
        mNotSpecifiedItem = new JMenuItem();
        mHiddenItem = new JMenuItem();
        chShowHidden = new JCheckBoxMenuItem();
        jSeparator4 = new JSeparator();
        mResultsRefineItem = new JMenuItem();
        mResultsVerifyItem = new JMenuItem();
        jSeparator17 = new JSeparator();
        mGroupMenu = new JMenu();
        mCreateGroupItem = new JMenuItem();
        mDeleteGroupItem = new JMenuItem();
        jSeparator18 = new JSeparator();
        mAddToGroupMenu = new JMenu();
        mRemoveFromGroupItem = new JMenuItem();
        mToolsMenu = new JMenu();
        mOptionsItem = new JMenuItem();
        mColorScaleItem = new JMenuItem();
        mToolsMenuSeparator = new JSeparator();
        mOnTopItem = new JCheckBoxMenuItem();
        mHelpMenu = new JMenu();
        mUserGuideItem = new JMenuItem();
        jSeparator8 = new JSeparator();
        mAboutItem = new JMenuItem();

        pmShowItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/show.png"))); // NOI18N
        pmShowItem.setText(Translator.translate("DisplayShowItem"));
        pmShowItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmShowItem);

        pmShowFocusItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/showfocus.png"))); // NOI18N
        pmShowFocusItem.setText(Translator.translate("DisplayShowFocusItem"));
        pmShowFocusItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowFocusItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmShowFocusItem);

        pmFocusItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/focus.png"))); // NOI18N
        pmFocusItem.setText(Translator.translate("DisplayFocusItem"));
        pmFocusItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmFocusItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmFocusItem);

        pmHideItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide.png"))); // NOI18N
        pmHideItem.setText(Translator.translate("DisplayHideItem"));
        pmHideItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHideItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmHideItem);

        pmHideOthersItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        pmHideOthersItem.setText(Translator.translate("DisplayHideOthersItem"));
        pmHideOthersItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mHideOthersItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmHideOthersItem);

        pmShowNameItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        pmShowNameItem.setText(Translator.translate("DisplayShowNamesItem"));
        pmShowNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowNameItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmShowNameItem);

        pmHideNameItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        pmHideNameItem.setText(Translator.translate("DisplayHideNamesItem"));
        pmHideNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHideNameItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmHideNameItem);
        mPopupMenu.add(jSeparator9);

        pmOkItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e1.png"))); // NOI18N
        pmOkItem.setText(Translator.translate("StatusOkItem"));
        pmOkItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmOkItem);

        pmCriticalItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e2.png"))); // NOI18N
        pmCriticalItem.setText(Translator.translate("StatusCriticalItem"));
        pmCriticalItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCriticalItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmCriticalItem);

        pmNotSpecifiedItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e.png"))); // NOI18N
        pmNotSpecifiedItem.setText(Translator.translate("StatusNotSpecifiedItem"));
        pmNotSpecifiedItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmNotSpecifiedItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmNotSpecifiedItem);

        pmHiddentem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide.png"))); // NOI18N
        pmHiddentem.setText(Translator.translate("StatusHiddenItem"));
        pmHiddentem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHiddenItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmHiddentem);
        mPopupMenu.add(jSeparator10);

        pmFeaturesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/features.png"))); // NOI18N
        pmFeaturesItem.setText(Translator.translate("DisplayRelatedFeaturesItem"));
        pmFeaturesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmFeaturesItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmFeaturesItem);

        pmSurfacesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/surfaces.png"))); // NOI18N
        pmSurfacesItem.setText(Translator.translate("DisplayRelatedSurfacesItem"));
        pmSurfacesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmSurfacesItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmSurfacesItem);
        mPopupMenu.add(jSeparator12);

        pmRefineItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/refine.png"))); // NOI18N
        pmRefineItem.setText(Translator.translate("ResultsRefineItem"));
        pmRefineItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmRefineItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmRefineItem);

        pmVerifyItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/verify.png"))); // NOI18N
        pmVerifyItem.setText(Translator.translate("VerifyItem"));
        pmVerifyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmVerifyItemActionPerformed(evt);
            }
        });
        mPopupMenu.add(pmVerifyItem);
        mPopupMenu.add(jSeparator15);

        pmGroupMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/groups.png"))); // NOI18N
        pmGroupMenu.setText(Translator.translate("ResultsGroupMenu"));

        pmCreateGroupItem.setText(Translator.translate("GroupCreateGroupItem"));
        pmCreateGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCreateGroupItemActionPerformed(evt);
            }
        });
        pmGroupMenu.add(pmCreateGroupItem);

        pmDeleteGroupItem.setText(Translator.translate("GroupUngroupItem"));
        pmDeleteGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmDeleteGroupItemActionPerformed(evt);
            }
        });
        pmGroupMenu.add(pmDeleteGroupItem);
        pmGroupMenu.add(jSeparator16);

        pmAddToGroupMenu.setText(Translator.translate("GroupAddToGroupItem"));
        pmAddToGroupMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmAddToGroupMenuActionPerformed(evt);
            }
        });
        pmGroupMenu.add(pmAddToGroupMenu);

        pmRemoveFromGroupItem.setText(Translator.translate("GroupRemoveFromGroupItem"));
        pmRemoveFromGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmRemoveFromGroupItemActionPerformed(evt);
            }
        });
        pmGroupMenu.add(pmRemoveFromGroupItem);

        mPopupMenu.add(pmGroupMenu);

        pmCriticalAreasItem.setSelected(true);
        pmCriticalAreasItem.setText(Translator.translate("FilterCriticalAreasItem"));
        pmCriticalAreasItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkAreasItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmCriticalAreasItem);

        pmOkAreasItem.setText(Translator.translate("FilterOkAreasItem"));
        pmOkAreasItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkAreasItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmOkAreasItem);

        pmUnknownAreasItem.setSelected(true);
        pmUnknownAreasItem.setText(Translator.translate("FilterNotMarkedAreasItem"));
        pmUnknownAreasItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkAreasItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmUnknownAreasItem);
        mFilterOptionsMenu.add(jSeparator14);

        pmImpedance.setSelected(true);
        pmImpedance.setText(Translator.translate("ImpedanceFilter"));
        pmImpedance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmImpedanceActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmImpedance);

        pmContour.setSelected(true);
        pmContour.setText(Translator.translate("ContourFilter"));
        pmContour.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmContourActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmContour);

        pmCorner.setSelected(true);
        pmCorner.setText(Translator.translate("CornerFilter"));
        pmCorner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCornerActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmCorner);

        pmOrientation.setSelected(true);
        pmOrientation.setText(Translator.translate("OrientationFilter"));
        pmOrientation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOrientationActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmOrientation);

        pmRecursiveItem.setText(Translator.translate("FilterRecursiveItem"));
        pmRecursiveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkAreasItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmRecursiveItem);
        mFilterOptionsMenu.add(jSeparator19);

        pmDistanceResultMaskItem.setText(Translator.translate("FilterMinimalDistanceItem"));
        pmDistanceResultMaskItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmDistanceResultMaskItemActionPerformed(evt);
            }
        });
        mFilterOptionsMenu.add(pmDistanceResultMaskItem);

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(Translator.translate("MainWindowTitle"));
        setIconImage(getToolkit().createImage(getClass().getResource("/images/3DC.png")));
        setName("MainFrame"); // NOI18N
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        mToolBar.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mToolBar.setFloatable(false);

        mNewButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/new.png"))); // NOI18N
        mNewButton.setToolTipText(Translator.translate("NewAnalysisButtonHint"));
        mNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mNewButtonActionPerformed(evt);
            }
        });
        mToolBar.add(mNewButton);

        mSaveButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/save.png"))); // NOI18N
        mSaveButton.setToolTipText(Translator.translate("SaveToModelButtonHint"));
        mSaveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSaveButtonActionPerformed(evt);
            }
        });
        mToolBar.add(mSaveButton);

        mAnalysisPanel.setLayout(new BorderLayout());

        mAnalysisPanel2.setLayout(new BoxLayout(mAnalysisPanel2, BoxLayout.LINE_AXIS));

        mAnalysisLabel.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 5));
        mAnalysisPanel2.add(mAnalysisLabel);

        mAnalysisComboBox.setModel(getAnalysisComboBoxModel());
        mAnalysisComboBox.setSelectedIndex(getAnalysisComboBoxIndex());
        mAnalysisComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisComboBoxActionPerformed(evt);
            }
        });
        mAnalysisPanel2.add(mAnalysisComboBox);

        mAnalysisPanel.add(mAnalysisPanel2, BorderLayout.CENTER);

        mToolBar.add(mAnalysisPanel);

        mSelectResultButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/select_result.png"))); // NOI18N
        mSelectResultButton.setToolTipText(Translator.translate("SelectResultTooltip"));
        mSelectResultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSelectResultButtonActionPerformed(evt);
            }
        });
        mToolBar.add(mSelectResultButton);

        mSelectSurfaceButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/select_surface.png"))); // NOI18N
        mSelectSurfaceButton.setToolTipText(Translator.translate("SelectRelSurfaceTooltip"));
        mSelectSurfaceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSelectSurfaceButtonActionPerformed(evt);
            }
        });
        mToolBar.add(mSelectSurfaceButton);

        getContentPane().add(mToolBar, BorderLayout.NORTH);

        mMainTabbedPanel.setPreferredSize(new Dimension(210, 640));

        mSetupTab.setLayout(new BorderLayout());

        mParametersPanel.setLayout(new BorderLayout());
        mSetupTab.add(mParametersPanel, BorderLayout.NORTH);

        mButtonPanel.setLayout(new BoxLayout(mButtonPanel, BoxLayout.Y_AXIS));

        jPanel1.setBorder(BorderFactory.createEmptyBorder(12, 1, 12, 1));

        mRunButton.setFont(new Font("Dialog", 1, 16));
        mRunButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/start.png"))); // NOI18N
        mRunButton.setText(Translator.translate("UpdateAnalysisButton"));
        mRunButton.setMaximumSize(new Dimension(250, 41));
        mRunButton.setPreferredSize(new Dimension(250, 60));
        mRunButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mRunButtonActionPerformed(evt);
            }
        });
        jPanel1.add(mRunButton);

        mButtonPanel.add(jPanel1);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        jPanel2.setLayout(new BorderLayout());

        mAnalysisProgressBar.setPreferredSize(new Dimension(148, 24));
        mAnalysisProgressBar.setString("");
        mAnalysisProgressBar.setStringPainted(true);
        jPanel2.add(mAnalysisProgressBar, BorderLayout.CENTER);

        mButtonPanel.add(jPanel2);

        mSetupTab.add(mButtonPanel, BorderLayout.SOUTH);

        mMainTabbedPanel.addTab(Translator.translate("AnalysisPanelTitle"), mSetupTab);

        mResultsTab.setLayout(new BorderLayout());

        mColorScalePanelHolder.setMinimumSize(new Dimension(10, 40));
        mColorScalePanelHolder.setPreferredSize(new Dimension(10, 60));
        mColorScalePanelHolder.setLayout(new BorderLayout());

        ColorScaleSelectBtn.setIcon(new ImageIcon(getClass().getResource("/images/buttons/select.png"))); // NOI18N
        ColorScaleSelectBtn.setMinimumSize(new Dimension(30, 25));
        ColorScaleSelectBtn.setPreferredSize(new Dimension(30, 25));
        ColorScaleSelectBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ColorScaleSelectBtnActionPerformed(evt);
            }
        });
        mColorScalePanelHolder.add(ColorScaleSelectBtn, BorderLayout.EAST);

        mResultsTab.add(mColorScalePanelHolder, BorderLayout.SOUTH);

        mResultsSplitPane.setDividerLocation(450);
        mResultsSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mResultsSplitPane.setResizeWeight(0.8);

        mResultTableScrollPane.setViewportView(createResultTable());

        mResultsSplitPane.setLeftComponent(mResultTableScrollPane);

        mPropertyTabbedPanel.setTabPlacement(JTabbedPane.BOTTOM);

        mInfoTab.setLayout(new BorderLayout());

        mPropertyTable.setModel(createAreaPropertyTableModel());
        mPropertyTableScrollPane.setViewportView(mPropertyTable);

        mInfoTab.add(mPropertyTableScrollPane, BorderLayout.CENTER);

        mPropertyTabbedPanel.addTab(Translator.translate("InfoPanelTitle"), mInfoTab);

        mNoteTab.setLayout(new BorderLayout());

        mNoteTextArea.setLineWrap(true);
        mNoteTextArea.setWrapStyleWord(true);

        mNoteTextArea.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                mNoteTextAreaFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                mNoteTextAreaFocusLost(evt);
            }
        });
        mNoteScrollPane.setViewportView(mNoteTextArea);

        mNoteTab.add(mNoteScrollPane, BorderLayout.CENTER);

        mPropertyTabbedPanel.addTab(Translator.translate("NotePanelTitle"), mNoteTab);


        mFeaturesTab.setLayout(new BorderLayout());

        mFeatureTable.setModel(createAreaFeatureTableModel());
        mFeatureTableScrollPane.setViewportView(mFeatureTable);

        mFeaturesTab.add(mFeatureTableScrollPane, BorderLayout.CENTER);

        mPropertyTabbedPanel.addTab(Translator.translate("FeaturesPanelTitle"), mFeaturesTab);

        mResultsSplitPane.setRightComponent(mPropertyTabbedPanel);

        mResultsTab.add(mResultsSplitPane, BorderLayout.CENTER);

        mFilterBar.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mFilterBar.setFloatable(false);

        mFilterOnButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/switch_off.png"))); // NOI18N
        mFilterOnButton.setText(Translator.translate("AreaFilterOffButton"));
        mFilterOnButton.setSelectedIcon(new ImageIcon(getClass().getResource("/images/buttons/switch_on.png"))); // NOI18N
        mFilterOnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mFilterOnButtonActionPerformed(evt);
            }
        });
        mFilterBar.add(mFilterOnButton);

        jLabel1.setText("  "); // NOI18N
        mFilterBar.add(jLabel1);

        mFilterOptionsButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/filter_option.png"))); // NOI18N
        mFilterOptionsButton.setText(Translator.translate("FilterOptionsButton"));
        mFilterOptionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mFilterOptionsButtonActionPerformed(evt);
            }
        });
        mFilterBar.add(mFilterOptionsButton);

        mResultsTab.add(mFilterBar, BorderLayout.NORTH);

        mMainTabbedPanel.addTab(Translator.translate("ResultsPanelTitle"), mResultsTab);

        mSummaryTab.setLayout(new BorderLayout());

        mSummarySplitPane.setDividerLocation(200);
        mSummarySplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

        mSummaryPropertyPanel.setLayout(new BorderLayout());

        mSummaryPropertyTable.setModel(new SummaryPropertyTableModel(getCurrentResult()));
        mSummaryPropertyTableScrollPane.setViewportView(mSummaryPropertyTable);

        mSummaryPropertyPanel.add(mSummaryPropertyTableScrollPane, BorderLayout.CENTER);

        mSummarySplitPane.setLeftComponent(mSummaryPropertyPanel);

        mSummaryComentsPanel.setLayout(new BorderLayout());

        mComentsTextArea.setLineWrap(true);
        mComentsTextArea.setWrapStyleWord(true);
        mComentsTextArea.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                mComentsTextAreaFocusLost(evt);
            }
        });
        mSummaryCommentsScrollPane.setViewportView(mComentsTextArea);

        mSummaryComentsPanel.add(mSummaryCommentsScrollPane, BorderLayout.CENTER);

        mSummaryCommentsLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        mCommentsLabel.setText(Translator.translate("SummaryCommentsLabel"));
        mSummaryCommentsLabelPanel.add(mCommentsLabel);

        mSummaryComentsPanel.add(mSummaryCommentsLabelPanel, BorderLayout.NORTH);

        mSummarySplitPane.setRightComponent(mSummaryComentsPanel);

        mSummaryTab.add(mSummarySplitPane, BorderLayout.CENTER);

        mMainTabbedPanel.addTab(Translator.translate("SummaryPanelTitle"), mSummaryTab);

        getContentPane().add(mMainTabbedPanel, BorderLayout.CENTER);

        mAnalysisMenu.setText(Translator.translate("AnalysisMenu"));

        mNewAnalysisItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/new.png"))); // NOI18N
        mNewAnalysisItem.setText(Translator.translate("AnalysisNewItem"));
        mNewAnalysisItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mNewButtonActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mNewAnalysisItem);

        mOpenAnalysisItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/open.png"))); // NOI18N
        mOpenAnalysisItem.setText(Translator.translate("AnalysisOpenItem"));
        mOpenAnalysisItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mOpenAnalysisItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mOpenAnalysisItem);

        mDeleteAnalysisItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/delete.png"))); // NOI18N
        mDeleteAnalysisItem.setText(Translator.translate("AnalysisDeleteItem"));
        mDeleteAnalysisItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mDeleteAnalysisItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mDeleteAnalysisItem);

        mDeleteAllItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/deleteall.png"))); // NOI18N
        mDeleteAllItem.setText(Translator.translate("AnalysisDeleteAllItem"));
        mDeleteAllItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mDeleteAllItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mDeleteAllItem);

        mSaveModelItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/save.png"))); // NOI18N
        mSaveModelItem.setText(Translator.translate("AnalysisSaveModelItem"));
        mSaveModelItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSaveModelItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mSaveModelItem);
        mAnalysisMenu.add(jSeparator1);

        mRenameAnalysisItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/rename.png"))); // NOI18N
        mRenameAnalysisItem.setText(Translator.translate("AnalysisRenameItem"));
        mRenameAnalysisItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mRenameAnalysisItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mRenameAnalysisItem);

        mAnalysisVerifyItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/verify_all.png"))); // NOI18N
        mAnalysisVerifyItem.setText(Translator.translate("VerifyItem"));
        mAnalysisVerifyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisVerifyItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mAnalysisVerifyItem);

        mAnalysisReportMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/report.png"))); // NOI18N
        mAnalysisReportMenu.setText(Translator.translate("ReportMenu"));

        mAnalysisReportHTMLItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/HTML.png"))); // NOI18N
        mAnalysisReportHTMLItem.setText(Translator.translate("ReportHTMLItem"));
        mAnalysisReportHTMLItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisReportHTMLItemActionPerformed(evt);
            }
        });
        mAnalysisReportMenu.add(mAnalysisReportHTMLItem);

        mAnalysisReportPDFItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/PDF.png"))); // NOI18N
        mAnalysisReportPDFItem.setText(Translator.translate("ReportPDFItem"));
        mAnalysisReportPDFItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisReportPDFItemActionPerformed(evt);
            }
        });
        mAnalysisReportMenu.add(mAnalysisReportPDFItem);

        mAnalysisReportRTFItem.setText(Translator.translate("ReportRTFItem"));
        mAnalysisReportRTFItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisReportRTFItemActionPerformed(evt);
            }
        });
        mAnalysisReportMenu.add(mAnalysisReportRTFItem);

        mAnalysisMenu.add(mAnalysisReportMenu);

        mAnalysisImportMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/import.png"))); // NOI18N
        mAnalysisImportMenu.setText(Translator.translate("ImportMenu"));

        mAnalysisImportFileItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/open.png"))); // NOI18N
        mAnalysisImportFileItem.setText(Translator.translate("ImportFromFileItem"));
        mAnalysisImportFileItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisImportFileItemActionPerformed(evt);
            }
        });
        mAnalysisImportMenu.add(mAnalysisImportFileItem);

        mAnalysisMenu.add(mAnalysisImportMenu);

        mAnalysisExportMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/export.png"))); // NOI18N
        mAnalysisExportMenu.setText(Translator.translate("ExportMenu"));

        mAnalysisExportFileItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/save.png"))); // NOI18N
        mAnalysisExportFileItem.setText(Translator.translate("ExportToFileItem"));
        mAnalysisExportFileItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisExportFileItemActionPerformed(evt);
            }
        });
        mAnalysisExportMenu.add(mAnalysisExportFileItem);

        mAnalysisExportProEItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/ProE.png"))); // NOI18N
        mAnalysisExportProEItem.setText(Translator.translate("ExportProEItem"));
        mAnalysisExportProEItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAnalysisExportProEItemActionPerformed(evt);
            }
        });
        mAnalysisExportMenu.add(mAnalysisExportProEItem);

        mAnalysisMenu.add(mAnalysisExportMenu);
        mAnalysisMenu.add(jSeparator2);

        mExitItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mExitItem.setText(Translator.translate("AnalysisExitItem"));
        mExitItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mExitItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mExitItem);
        mAnalysisMenu.add(jSeparator6);

        mBatchModeItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mBatchModeItem.setText(Translator.translate("BatchModeMenu"));
        mBatchModeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mBatchModeItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mBatchModeItem);
        
        mBatchModeEditorItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mBatchModeEditorItem.setText(Translator.translate("BatchFileEditorMenu"));
        mBatchModeEditorItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mBatchModeEditorItemActionPerformed(evt);
            }
        });
        mAnalysisMenu.add(mBatchModeEditorItem);
        
        mMenuBar.add(mAnalysisMenu);

        mViewMenu.setText(Translator.translate("ViewMenu"));

        mViewMenuButtonGroup.add(mAreaViewItem);
        mAreaViewItem.setSelected(true);
        mAreaViewItem.setText(Translator.translate("ViewAreaViewItem"));
        mAreaViewItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAreaViewItemActionPerformed(evt);
            }
        });
        mViewMenu.add(mAreaViewItem);

        mViewMenuButtonGroup.add(mFeatureViewItem);
        mFeatureViewItem.setText(Translator.translate("ViewFeatureViewItem"));
        mFeatureViewItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mFeatureViewItemActionPerformed(evt);
            }
        });
        mViewMenu.add(mFeatureViewItem);
        mViewMenu.add(jSeparator5);

        mIconMenuButtonGroup.add(mSmallIconsItem);
        mSmallIconsItem.setSelected(true);
        mSmallIconsItem.setText(Translator.translate("ViewSmallIconsItem"));
        mSmallIconsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSmallIconsItemActionPerformed(evt);
            }
        });
        mViewMenu.add(mSmallIconsItem);

        mIconMenuButtonGroup.add(mLargeIconsItem);
        mLargeIconsItem.setText(Translator.translate("ViewLargeIconsItem"));
        mLargeIconsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSmallIconsItemActionPerformed(evt);
            }
        });
        mViewMenu.add(mLargeIconsItem);
        mViewMenu.add(jSeparator11);

        mSortMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/sort.png"))); // NOI18N
        mSortMenu.setText(Translator.translate("ViewSortMenu"));

        mSortMenuButtonGroup.add(mByNameItem);
        mByNameItem.setText(Translator.translate("SortByNameItem"));
        mByNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mByNameItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mByNameItem);

        mSortMenuButtonGroup.add(mByDistanceItem);
        mByDistanceItem.setText(Translator.translate("SortByDistanceItem"));
        mByDistanceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mByDistanceItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mByDistanceItem);

        mSortMenuButtonGroup.add(mBySizeItem);
        mBySizeItem.setText(Translator.translate("SortBySizeItem"));
        mBySizeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mBySizeItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mBySizeItem);

        mSortMenuButtonGroup.add(mByNoteItem);
        mByNoteItem.setText(Translator.translate("SortByNoteItem"));
        mByNoteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mByNoteItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mByNoteItem);

        mSortMenuButtonGroup.add(mXCoordinate);
        mXCoordinate.setText(Translator.translate("SortByXCoordinate"));
        mXCoordinate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mXCoordinateActionPerformed(evt);
            }
        });
        mSortMenu.add(mXCoordinate);

        mSortMenuButtonGroup.add(mYCoordinate);
        mYCoordinate.setText(Translator.translate("SortByYCoordinate"));
        mYCoordinate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mYCoordinateActionPerformed(evt);
            }
        });
        mSortMenu.add(mYCoordinate);

        mSortMenuButtonGroup.add(mZCoordinate);
        mZCoordinate.setText(Translator.translate("SortByZCoordinate"));
        mZCoordinate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mZCoordinateActionPerformed(evt);
            }
        });
        mSortMenu.add(mZCoordinate);

        mSortMenuButtonGroup.add(mUnsortedItem);
        mUnsortedItem.setSelected(true);
        mUnsortedItem.setText(Translator.translate("SortByDefaultItem"));
        mUnsortedItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mUnsortedItemActionPerformed(evt);
            }
        });
        mSortMenu.add(mUnsortedItem);

        mViewMenu.add(mSortMenu);

        mMenuBar.add(mViewMenu);

        mResultsMenu.setText(Translator.translate("ResultsMenu"));

        mDisplayMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/display.png"))); // NOI18N
        mDisplayMenu.setText(Translator.translate("ResultsDisplayMenu"));
        mDisplayMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent evt) {
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuSelected(MenuEvent evt) {
                mDisplayMenuMenuSelected(evt);
            }
        });

        mShowAllNamesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/show_all_names.png"))); // NOI18N
        mShowAllNamesItem.setText(Translator.translate("DisplayShowAllNamesItem"));
        mShowAllNamesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mShowAllNamesItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowAllNamesItem);

        mShowAllNoNamesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/show_all.png"))); // NOI18N
        mShowAllNoNamesItem.setText(Translator.translate("DisplayShowAllNoNamesItem"));
        mShowAllNoNamesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mShowAllNoNamesItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowAllNoNamesItem);

        mHideAllItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide_all.png"))); // NOI18N
        mHideAllItem.setText(Translator.translate("DisplayHideAllItem"));
        mHideAllItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mHideAllItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mHideAllItem);
        mDisplayMenu.add(jSeparator13);

        mShowAreaItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/show.png"))); // NOI18N
        mShowAreaItem.setText(Translator.translate("DisplayShowItem"));
        mShowAreaItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowAreaItem);

        mShowNameItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mShowNameItem.setText(Translator.translate("DisplayShowNamesItem"));
        mShowNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowNameItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowNameItem);

        mShowFocusItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/showfocus.png"))); // NOI18N
        mShowFocusItem.setText(Translator.translate("DisplayShowFocusItem"));
        mShowFocusItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmShowFocusItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mShowFocusItem);

        mFocusAreaItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/focus.png"))); // NOI18N
        mFocusAreaItem.setText(Translator.translate("DisplayFocusItem"));
        mFocusAreaItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmFocusItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mFocusAreaItem);

        mHideAreaItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide.png"))); // NOI18N
        mHideAreaItem.setText(Translator.translate("DisplayHideItem"));
        mHideAreaItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHideItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mHideAreaItem);

        mHideOthersItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mHideOthersItem.setText(Translator.translate("DisplayHideOthersItem"));
        mHideOthersItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mHideOthersItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mHideOthersItem);

        mHideNameItem.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mHideNameItem.setText(Translator.translate("DisplayHideNamesItem"));
        mHideNameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmHideNameItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mHideNameItem);
        mDisplayMenu.add(jSeparator7);

        mRelatedFeaturesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/features.png"))); // NOI18N
        mRelatedFeaturesItem.setText(Translator.translate("DisplayRelatedFeaturesItem"));
        mRelatedFeaturesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmFeaturesItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mRelatedFeaturesItem);

        mRelatedSurfacesItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/surfaces.png"))); // NOI18N
        mRelatedSurfacesItem.setText(Translator.translate("DisplayRelatedSurfacesItem"));
        mRelatedSurfacesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmSurfacesItemActionPerformed(evt);
            }
        });
        mDisplayMenu.add(mRelatedSurfacesItem);

        mResultsMenu.add(mDisplayMenu);
        mResultsMenu.add(jSeparator3);

        mStatusMenu.setIcon(new ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
        mStatusMenu.setText(Translator.translate("ResultsStatusMenu"));

        mOkItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e1.png"))); // NOI18N
        mOkItem.setText(Translator.translate("StatusOkItem"));
        mOkItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmOkItemActionPerformed(evt);
            }
        });
        mStatusMenu.add(mOkItem);

        mCriticalItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e2.png"))); // NOI18N
        mCriticalItem.setText(Translator.translate("StatusCriticalItem"));
        mCriticalItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCriticalItemActionPerformed(evt);
            }
        });
        mStatusMenu.add(mCriticalItem);

        mNotSpecifiedItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/e.png"))); // NOI18N
        mNotSpecifiedItem.setText(Translator.translate("StatusNotSpecifiedItem"));
        mNotSpecifiedItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmNotSpecifiedItemActionPerformed(evt);
            }
        });
        mStatusMenu.add(mNotSpecifiedItem);

        mHiddenItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/hide.png"))); // NOI18N
        mHiddenItem.setText(Translator.translate("StatusHidden"));
        mStatusMenu.add(mHiddenItem);

        mResultsMenu.add(mStatusMenu);

        chShowHidden.setText(Translator.translate("ShowHidden"));
        chShowHidden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ShowHiddenActionPerformed(evt);
            }
        });
        mResultsMenu.add(chShowHidden);
        mResultsMenu.add(jSeparator4);

        mResultsRefineItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/refine.png"))); // NOI18N
        mResultsRefineItem.setText(Translator.translate("ResultsRefineItem"));
        mResultsRefineItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmRefineItemActionPerformed(evt);
            }
        });
        mResultsMenu.add(mResultsRefineItem);

        mResultsVerifyItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/verify.png"))); // NOI18N
        mResultsVerifyItem.setText(Translator.translate("VerifyItem"));
        mResultsVerifyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmVerifyItemActionPerformed(evt);
            }
        });
        mResultsMenu.add(mResultsVerifyItem);
        mResultsMenu.add(jSeparator17);

        mGroupMenu.setIcon(new ImageIcon(getClass().getResource("/images/menu/groups.png"))); // NOI18N
        mGroupMenu.setText(Translator.translate("ResultsGroupMenu"));
        mGroupMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent evt) {
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuSelected(MenuEvent evt) {
                mGroupMenuMenuSelected(evt);
            }
        });

        mCreateGroupItem.setText(Translator.translate("GroupCreateGroupItem"));
        mCreateGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmCreateGroupItemActionPerformed(evt);
            }
        });
        mGroupMenu.add(mCreateGroupItem);

        mDeleteGroupItem.setText(Translator.translate("GroupUngroupItem"));
        mDeleteGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmDeleteGroupItemActionPerformed(evt);
            }
        });
        mGroupMenu.add(mDeleteGroupItem);
        mGroupMenu.add(jSeparator18);

        mAddToGroupMenu.setText(Translator.translate("GroupAddToGroupItem"));
        mAddToGroupMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAddToGroupMenuActionPerformed(evt);
            }
        });
        mGroupMenu.add(mAddToGroupMenu);

        mRemoveFromGroupItem.setText(Translator.translate("GroupRemoveFromGroupItem"));
        mRemoveFromGroupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pmRemoveFromGroupItemActionPerformed(evt);
            }
        });
        mGroupMenu.add(mRemoveFromGroupItem);

        mResultsMenu.add(mGroupMenu);

        mMenuBar.add(mResultsMenu);

        mToolsMenu.setText(Translator.translate("ToolsMenu"));

        mOptionsItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/options.png"))); // NOI18N
        mOptionsItem.setText(Translator.translate("ToolsOptionsItem"));
        mOptionsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mOptionsItemActionPerformed(evt);
            }
        });
        mToolsMenu.add(mOptionsItem);

        mColorScaleItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/scale.png"))); // NOI18N
        mColorScaleItem.setText(Translator.translate("ToolsColorScaleEditorItem"));
        mColorScaleItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mColorScaleItemActionPerformed(evt);
            }
        });
        mToolsMenu.add(mColorScaleItem);
        mToolsMenu.add(mToolsMenuSeparator);

        mOnTopItem.setText(Translator.translate("ToolsStayOnTopItem"));
        mOnTopItem.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                mOnTopItemStateChanged(evt);
            }
        });
        mToolsMenu.add(mOnTopItem);

        mMenuBar.add(mToolsMenu);

        mHelpMenu.setText(Translator.translate("HelpMenu"));

        mUserGuideItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/userguide.png"))); // NOI18N
        mUserGuideItem.setText(Translator.translate("HelpUserGuideItem"));
        mUserGuideItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mUserGuideItemActionPerformed(evt);
            }
        });
        mHelpMenu.add(mUserGuideItem);
        mHelpMenu.add(jSeparator8);

        mAboutItem.setIcon(new ImageIcon(getClass().getResource("/images/menu/about.png"))); // NOI18N
        mAboutItem.setText(Translator.translate("HelpAboutItem"));
        mAboutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAboutItemActionPerformed(evt);
            }
        });
        mHelpMenu.add(mAboutItem);

        mMenuBar.add(mHelpMenu);

        setJMenuBar(mMenuBar);

        pack();
    }

    public JButton ColorScaleSelectBtn;
    public JCheckBoxMenuItem chShowHidden;
    public JLabel jLabel1;
    public JPanel jPanel1;
    public JPanel jPanel2;
    public JSeparator jSeparator1;
    public JSeparator jSeparator10;
    public JSeparator jSeparator11;
    public JSeparator jSeparator12;
    public JSeparator jSeparator13;
    public JSeparator jSeparator14;
    public JSeparator jSeparator15;
    public JSeparator jSeparator16;
    public JSeparator jSeparator17;
    public JSeparator jSeparator18;
    public JSeparator jSeparator19;
    public JSeparator jSeparator2;
    public JSeparator jSeparator3;
    public JSeparator jSeparator4;
    public JSeparator jSeparator5;
    public JSeparator jSeparator6;
    public JSeparator jSeparator7;
    public JSeparator jSeparator8;
    public JSeparator jSeparator9;
    public JMenuItem mAboutItem;
    public JMenu mAddToGroupMenu;
    public JComboBox mAnalysisComboBox;
    public JMenuItem mAnalysisExportFileItem;
    public JMenu mAnalysisExportMenu;
    public JMenuItem mAnalysisExportProEItem;
    public JMenuItem mAnalysisImportFileItem;
    public JMenu mAnalysisImportMenu;
    public JLabel mAnalysisLabel;
    public JMenu mAnalysisMenu;
    public JPanel mAnalysisPanel;
    public JPanel mAnalysisPanel2;
    public JProgressBar mAnalysisProgressBar;
    public JMenuItem mAnalysisReportHTMLItem;
    public JMenu mAnalysisReportMenu;
    public JMenuItem mAnalysisReportPDFItem;
    public JMenuItem mAnalysisReportRTFItem;
    public JMenuItem mAnalysisVerifyItem;
    public JRadioButtonMenuItem mAreaViewItem;
    public JMenuItem mBatchModeEditorItem;
    public JMenuItem mBatchModeItem;
    public JPanel mButtonPanel;
    public JRadioButtonMenuItem mByDistanceItem;
    public JRadioButtonMenuItem mByNameItem;
    public JRadioButtonMenuItem mByNoteItem;
    public JRadioButtonMenuItem mBySizeItem;
    public JMenuItem mColorScaleItem;
    public JPanel mColorScalePanelHolder;
    public JTextArea mComentsTextArea;
    public JLabel mCommentsLabel;
    public JMenuItem mCreateGroupItem;
    public JMenuItem mCriticalItem;
    public JMenuItem mDeleteAllItem;
    public JMenuItem mDeleteAnalysisItem;
    public JMenuItem mDeleteGroupItem;
    public JMenu mDisplayMenu;
    public JMenuItem mExitItem;
    public JTable mFeatureTable;
    public JScrollPane mFeatureTableScrollPane;
    public JRadioButtonMenuItem mFeatureViewItem;
    public JPanel mFeaturesTab;
    public JToolBar mFilterBar;
    public JToggleButton mFilterOnButton;
    public JButton mFilterOptionsButton;
    public JPopupMenu mFilterOptionsMenu;
    public JMenuItem mFocusAreaItem;
    public JMenu mGroupMenu;
    public JMenu mHelpMenu;
    public JMenuItem mHiddenItem;
    public JMenuItem mHideAllItem;
    public JMenuItem mHideAreaItem;
    public JMenuItem mHideNameItem;
    public JMenuItem mHideOthersItem;
    public ButtonGroup mIconMenuButtonGroup;
    public JPanel mInfoTab;
    public ButtonGroup mIntervalButtonGroup;
    public JRadioButtonMenuItem mLargeIconsItem;
    public JTabbedPane mMainTabbedPanel;
    public JMenuBar mMenuBar;
    public JMenuItem mNewAnalysisItem;
    public JButton mNewButton;
    public JMenuItem mNotSpecifiedItem;
    public JScrollPane mNoteScrollPane;
    public JPanel mNoteTab;
    public JTextArea mNoteTextArea;
    public JMenuItem mOkItem;
    public JCheckBoxMenuItem mOnTopItem;
    public JMenuItem mOpenAnalysisItem;
    public JMenuItem mOptionsItem;
    public JPanel mParametersPanel;
    public JPopupMenu mPopupMenu;
    public JTabbedPane mPropertyTabbedPanel;
    public JTable mPropertyTable;
    public JScrollPane mPropertyTableScrollPane;
    public JMenuItem mRelatedFeaturesItem;
    public JMenuItem mRelatedSurfacesItem;
    public JMenuItem mRemoveFromGroupItem;
    public JMenuItem mRenameAnalysisItem;
    public JScrollPane mResultTableScrollPane;
    public JMenu mResultsMenu;
    public JMenuItem mResultsRefineItem;
    public JSplitPane mResultsSplitPane;
    public JPanel mResultsTab;
    public JMenuItem mResultsVerifyItem;
    public JButton mRunButton;
    public JButton mSaveButton;

}
