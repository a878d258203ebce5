/*
 * A Swing dialog that lets the user choose which groups, areas and subareas of the active model
 * result to export, then passes the chosen area keys to the communication layer. Callers must call
 * setCommLayer, then setModelResults, and only then setSelectedAreas or setSelectedGroups.
 * setModelResults refreshes the active result and builds the AreaSelector that the later setters
 * write into. When OK is pressed, setupSelector turns the radio buttons and check boxes into
 * selector modes, the selector yields area keys, exportResults runs, and any changed results are
 * refreshed. OK, Cancel and closing the window all hide and dispose the dialog.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Export options dialog; its field state is meaningful only after the setters listed in the file
 * overview have run.
 */
public class ExportForm extends JDialog
{
    /**
     * Used only to log a failed export before it is shown to the user.
     */
    private static Logger logger = LogManager.getLogger(ExportForm.class);
    /**
     * Null until setModelResults runs; setupSelector and the OK handler dereference it through
     * Selector and the refresh step.
     */
    private ModelResults Results = null;
    /**
     * Must be set before setModelResults, which uses it to refresh the active result and to list
     * displayed results.
     */
    private CommLayerInterface CommLayer;

    private CommonGroup[] SelectedGroups;
    private int[] SelectedAreas;
    /**
     * Key indices of the results currently displayed; an empty array disables the "displayed"
     * radio button.
     */
    private int[] DisplayedAreas;
    /**
     * Rebuilt on every setModelResults call, so any selections pushed into an earlier selector are
     * lost.
     */
    private AreaSelector Selector = null;

    /**
     * Only builds the widgets with their default choices; no data is attached until the setters
     * are called.
     */
    public ExportForm(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    public void setCommLayer(CommLayerInterface comm_layer) { CommLayer = comm_layer; }
    /**
     * Refreshes the active result, reads its displayed areas, creates a fresh selector seeded with
     * them, and enables the triangles option only for owner type 0.
     */
    public void setModelResults(ModelResults model_results)
    {
        Results = model_results;
        // Must run before getDisplayedAreas so the displayed list reflects the refreshed data.
        Results.getActiveResult().updateAll(CommLayer);
        DisplayedAreas = getDisplayedAreas();

        // For example, with zero displayed results the button is disabled; with three results it
        // stays enabled.
        mDisplayedAreasButton.setEnabled(DisplayedAreas.length > 0);
        Selector = new AreaSelector(Results, CommLayer);
        Selector.setDisplayedAreas(DisplayedAreas);

        // Owner type 0 leaves the box checked and enabled. Any other type unchecks and disables
        // it, so the export receives false for triangles.
        mExportTrianglesBox.setSelected(Results.getOwnerType() == 0);
        mExportTrianglesBox.setEnabled(Results.getOwnerType() == 0);
    }

    /**
     * Throws NullPointerException if called before setModelResults, because Selector is still
     * null.
     */
    public void setSelectedAreas(int[] keys)
    {
        SelectedAreas = keys;
        Selector.setSelectedAreas(keys);
    }

    /**
     * Same ordering rule as setSelectedAreas: Selector must already exist.
     */
    public void setSelectedGroups(CommonGroup[] groups)
    {
        SelectedGroups = groups;
        Selector.setSelectedGroups(groups);
    }

    /**
     * Maps each displayed result to its key index, keeping the order. Three displayed results with
     * keys 5, 9 and 12 give {5, 9, 12}; no displayed results give an empty array.
     */
    private int[] getDisplayedAreas()
    {
        ResultData res = Results.getActiveResult();
        CommonResult[] displayed = res.getDisplayedResults(CommLayer);
        int[] result = new int[displayed.length];
        for (int i = 0; i < displayed.length; i++) result[i] = displayed[i].getKeyIndex();
        return result;
    }

    // Translates the radio button choices into the selector's mode codes
    private void setupSelector()
    {
        // Each code starts at 0. Each radio set sits in a ButtonGroup, so at most one button per
        // set is selected and at most one assignment fires. Groups use 0–2, group areas 1–3, areas
        // 0–3 and subareas 0–2. For example, "all areas" plus "specified subareas" gives areas = 1
        // and subareas = 1.
        int groups = 0;
        int group_areas = 0;
        int areas = 0;
        int subareas = 0;
        if (mSelectedGroupsButton.isSelected()) groups = 0;
        if (mAllGroupsButton.isSelected()) groups = 1;
        if (mGroupsButton.isSelected()) groups = 2;

        // No button maps to 0 here. The set starts with "all" selected, and a ButtonGroup cannot
        // be cleared from the UI, so the code stays between 1 and 3.
        if (mSameAsGroupsButton.isSelected()) group_areas = 1;
        if (mSameAsAreasButton.isSelected()) group_areas = 2;
        if (mAllGroupAreasButton.isSelected()) group_areas = 3;

        if (mSelectedAreasButton.isSelected()) areas = 0;
        if (mAllAreasButton.isSelected()) areas = 1;
        if (mDisplayedAreasButton.isSelected()) areas = 2;
        if (mAreasButton.isSelected()) areas = 3;

        if (mNoneSubareasButton.isSelected()) subareas = 0;
        if (mSpecifiedSubareasButton.isSelected()) subareas = 1;
        if (mAllSubareasButton.isSelected()) subareas = 2;

        // Argument order is groups, group areas, areas, subareas; it must match the selector's
        // parameter order.
        Selector.setupSelector(groups, group_areas, areas, subareas);

        // The check-box states are passed even while the boxes are disabled. A disabled box keeps
        // whatever checked state it last had; Critical is checked by default.
        Selector.setupSpecifiedGroups(mCriticalGroupsCheckBox.isSelected(),
                                      mOkGroupsCheckBox.isSelected(),
                                      mUnknownGroupsCheckBox.isSelected());
        Selector.setupSpecifiedAreas(mCriticalAreasCheckBox.isSelected(),
                                     mOkAreasCheckBox.isSelected(),
                                     mUnknownAreasCheckBox.isSelected());
    }

    /**
     * Builds a group-level tab and an area-level tab, plus an options panel and OK/Cancel buttons
     * at the bottom, with every caption taken from Translator keys. The defaults are: selected
     * groups, all group areas, selected areas, no subareas and triangles on. The status filter
     * boxes start disabled, with only Critical checked.
     */
    private void initComponents()
    {
        mGroupsButtonGroup = new ButtonGroup();
        mGroupAreasButtonGroup = new ButtonGroup();
        mAreasButtonGroup = new ButtonGroup();
        mSubareasButtonGroup = new ButtonGroup();
        mMainPanel = new JPanel();
        mTabbedPane = new JTabbedPane();
        mGroupLevelPanel = new JPanel();
        mGroupsToExportPanel = new JPanel();
        jPanel4 = new JPanel();
        mSelectedGroupsButton = new JRadioButton();
        mAllGroupsButton = new JRadioButton();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        mGroupsButton = new JRadioButton();
        jPanel7 = new JPanel();
        mCriticalGroupsCheckBox = new JCheckBox();
        mOkGroupsCheckBox = new JCheckBox();
        mUnknownGroupsCheckBox = new JCheckBox();
        mAreasInGroupsPanel = new JPanel();
        mSameAsGroupsButton = new JRadioButton();
        mSameAsAreasButton = new JRadioButton();
        mAllGroupAreasButton = new JRadioButton();
        mAreaLevelPanel = new JPanel();
        mAreasToExportPanel = new JPanel();
        jPanel10 = new JPanel();
        mSelectedAreasButton = new JRadioButton();
        mAllAreasButton = new JRadioButton();
        mDisplayedAreasButton = new JRadioButton();
        jPanel11 = new JPanel();
        jPanel12 = new JPanel();
        mAreasButton = new JRadioButton();
        jPanel13 = new JPanel();
        mCriticalAreasCheckBox = new JCheckBox();
        mOkAreasCheckBox = new JCheckBox();
        mUnknownAreasCheckBox = new JCheckBox();
        mExportSubareasPanel = new JPanel();
        mNoneSubareasButton = new JRadioButton();
        jLabel1 = new JLabel();
        mSpecifiedSubareasButton = new JRadioButton();
        jLabel2 = new JLabel();
        mAllSubareasButton = new JRadioButton();
        mBottomPanel = new JPanel();
        mOptionsPanel = new JPanel();
        mExportTrianglesBox = new JCheckBox();
        mButtonPanel = new JPanel();
        mOkButton = new JButton();
        mCancelButton = new JButton();

        setTitle(Translator.translate("ExportDialogWindowTitle"));
        // The close box goes through closeDialog, so closing the window behaves like Cancel.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt) { closeDialog(evt); }
        });

        mMainPanel.setLayout(new BorderLayout());

        mGroupLevelPanel.setLayout(new BoxLayout(mGroupLevelPanel, BoxLayout.Y_AXIS));

        mGroupsToExportPanel.setLayout(new BoxLayout(mGroupsToExportPanel, BoxLayout.Y_AXIS));

        mGroupsToExportPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("ExportDialogGroupsToExportGroup")),BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        jPanel4.setLayout(new GridLayout(2, 1));

        mGroupsButtonGroup.add(mSelectedGroupsButton);
        mSelectedGroupsButton.setSelected(true);
        mSelectedGroupsButton.setText(Translator.translate("ReportWizardAreasSelectedLabel"));
        // All three group radios share one handler, which enables the group filter boxes only
        // while the "groups" radio is chosen.
        mSelectedGroupsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mSelectedGroupsButtonActionPerformed(evt); }
        });

        jPanel4.add(mSelectedGroupsButton);

        mGroupsButtonGroup.add(mAllGroupsButton);
        mAllGroupsButton.setText(Translator.translate("ReportWizardAreasAllLabel"));
        mAllGroupsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mSelectedGroupsButtonActionPerformed(evt); }
        });

        jPanel4.add(mAllGroupsButton);

        mGroupsToExportPanel.add(jPanel4);

        jPanel5.setLayout(new GridLayout(1, 2));

        jPanel6.setLayout(new GridLayout(3, 1));

        mGroupsButtonGroup.add(mGroupsButton);
        mGroupsButton.setText(Translator.translate("ReportWizardAreasGroupsLabel"));
        mGroupsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mSelectedGroupsButtonActionPerformed(evt); }
        });

        jPanel6.add(mGroupsButton);

        jPanel5.add(jPanel6);

        jPanel7.setLayout(new GridLayout(3, 1));

        mCriticalGroupsCheckBox.setSelected(true);
        mCriticalGroupsCheckBox.setText(Translator.translate("ReportWizardAreasCriticalLabel"));
        // The filter boxes stay disabled until mGroupsButton is selected.
        mCriticalGroupsCheckBox.setEnabled(false);

        jPanel7.add(mCriticalGroupsCheckBox);

        mOkGroupsCheckBox.setText(Translator.translate("ReportWizardAreasOkLabel"));
        mOkGroupsCheckBox.setEnabled(false);

        jPanel7.add(mOkGroupsCheckBox);

        mUnknownGroupsCheckBox.setText(Translator.translate("ReportWizardAreasNotMarkedLabel"));
        mUnknownGroupsCheckBox.setEnabled(false);

        jPanel7.add(mUnknownGroupsCheckBox);

        jPanel5.add(jPanel7);

        mGroupsToExportPanel.add(jPanel5);

        mGroupLevelPanel.add(mGroupsToExportPanel);

        mAreasInGroupsPanel.setLayout(new GridLayout(3, 1));

        mAreasInGroupsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("ReportWizardAreasInGroupsGroup")),BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // These radios have no listeners; their state is read only in setupSelector.
        mGroupAreasButtonGroup.add(mSameAsGroupsButton);
        mSameAsGroupsButton.setText(Translator.translate("ReportWizardGroupAreasSameAsGroupsLabel"));

        mAreasInGroupsPanel.add(mSameAsGroupsButton);

        mGroupAreasButtonGroup.add(mSameAsAreasButton);
        mSameAsAreasButton.setText(Translator.translate("ReportWizardGroupAreasSameAsAreasLabel"));

        mAreasInGroupsPanel.add(mSameAsAreasButton);

        mGroupAreasButtonGroup.add(mAllGroupAreasButton);
        // "All group areas" is the default, which gives group_areas = 3 unless the user changes
        // it.
        mAllGroupAreasButton.setSelected(true);
        mAllGroupAreasButton.setText(Translator.translate("ReportWizardGroupAreasAllLabel"));

        mAreasInGroupsPanel.add(mAllGroupAreasButton);

        mGroupLevelPanel.add(mAreasInGroupsPanel);

        mTabbedPane.addTab(Translator.translate("ReportWizardGroupLevelCaption"), mGroupLevelPanel);

        mAreaLevelPanel.setLayout(new BoxLayout(mAreaLevelPanel, BoxLayout.Y_AXIS));

        mAreasToExportPanel.setLayout(new BoxLayout(mAreasToExportPanel, BoxLayout.Y_AXIS));

        mAreasToExportPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("ExportDialogAreasToExportGroup")),BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        jPanel10.setLayout(new GridLayout(3, 1));

        mAreasButtonGroup.add(mSelectedAreasButton);
        mSelectedAreasButton.setSelected(true);
        mSelectedAreasButton.setText(Translator.translate("ReportWizardAreasSelectedLabel"));
        // All four area radios share one handler that toggles the area filter boxes.
        mSelectedAreasButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mSelectedAreasButtonActionPerformed(evt); }
        });

        jPanel10.add(mSelectedAreasButton);

        mAreasButtonGroup.add(mAllAreasButton);
        mAllAreasButton.setText(Translator.translate("ReportWizardAreasAllLabel"));
        mAllAreasButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mSelectedAreasButtonActionPerformed(evt); }
        });

        jPanel10.add(mAllAreasButton);

        mAreasButtonGroup.add(mDisplayedAreasButton);
        mDisplayedAreasButton.setText(Translator.translate("ReportWizardAreasDisplayedLabel"));
        mDisplayedAreasButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mSelectedAreasButtonActionPerformed(evt); }
        });

        jPanel10.add(mDisplayedAreasButton);

        mAreasToExportPanel.add(jPanel10);

        jPanel11.setLayout(new GridLayout(1, 2));

        jPanel12.setLayout(new GridLayout(3, 1));

        mAreasButtonGroup.add(mAreasButton);
        mAreasButton.setText(Translator.translate("ReportWizardAreasAreasLabel"));
        mAreasButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mSelectedAreasButtonActionPerformed(evt); }
        });

        jPanel12.add(mAreasButton);

        jPanel11.add(jPanel12);

        // Zero columns tell GridLayout to derive the column count from three rows. With three
        // check boxes this gives a single column, the same as jPanel7.
        jPanel13.setLayout(new GridLayout(3, 0));

        mCriticalAreasCheckBox.setSelected(true);
        mCriticalAreasCheckBox.setText(Translator.translate("ReportWizardAreasCriticalLabel"));
        mCriticalAreasCheckBox.setEnabled(false);

        jPanel13.add(mCriticalAreasCheckBox);

        mOkAreasCheckBox.setText(Translator.translate("ReportWizardAreasOkLabel"));
        mOkAreasCheckBox.setEnabled(false);

        jPanel13.add(mOkAreasCheckBox);

        mUnknownAreasCheckBox.setText(Translator.translate("ReportWizardAreasNotMarkedLabel"));
        mUnknownAreasCheckBox.setEnabled(false);

        jPanel13.add(mUnknownAreasCheckBox);

        jPanel11.add(jPanel13);

        mAreasToExportPanel.add(jPanel11);

        mAreaLevelPanel.add(mAreasToExportPanel);

        mExportSubareasPanel.setLayout(new GridLayout(3, 2));

        mExportSubareasPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("ExportDialogExportSubareasGroup")),BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        mSubareasButtonGroup.add(mNoneSubareasButton);
        mNoneSubareasButton.setSelected(true);
        mNoneSubareasButton.setText(Translator.translate("ReportWizardSubareasNoneLabel"));

        mExportSubareasPanel.add(mNoneSubareasButton);

        // The empty labels fill the second column of the 3×2 grid so that each subarea radio sits
        // on its own row: None with a label, Specified with a label, then All alone.
        mExportSubareasPanel.add(jLabel1);

        mSubareasButtonGroup.add(mSpecifiedSubareasButton);
        mSpecifiedSubareasButton.setText(Translator.translate("ReportWizardSubareasSpecifiedLabel"));

        mExportSubareasPanel.add(mSpecifiedSubareasButton);

        mExportSubareasPanel.add(jLabel2);

        mSubareasButtonGroup.add(mAllSubareasButton);
        mAllSubareasButton.setText(Translator.translate("ReportWizardSubareasAllLabel"));

        mExportSubareasPanel.add(mAllSubareasButton);

        mAreaLevelPanel.add(mExportSubareasPanel);

        mTabbedPane.addTab(Translator.translate("ReportWizardAreaLevelCaption"), mAreaLevelPanel);

        mMainPanel.add(mTabbedPane, BorderLayout.CENTER);

        getContentPane().add(mMainPanel, BorderLayout.CENTER);

        mBottomPanel.setLayout(new BoxLayout(mBottomPanel, BoxLayout.Y_AXIS));

        mOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        mOptionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Translator.translate("ExportDialogAdditionalOptions")),BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        mExportTrianglesBox.setSelected(true);
        mExportTrianglesBox.setText(Translator.translate("ExportDialogExportTrianglesLabel"));
        // The empty border and zero margin keep the check box flush inside the titled options
        // panel.
        mExportTrianglesBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mExportTrianglesBox.setMargin(new Insets(0, 0, 0, 0));
        mOptionsPanel.add(mExportTrianglesBox);

        mBottomPanel.add(mOptionsPanel);

        mButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));

        // getResource returns null if the image is missing from the classpath, and ImageIcon(URL)
        // then throws NullPointerException, so construction fails.
        mOkButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/ok.png")));
        mOkButton.setText(Translator.translate("DialogOkButton"));
        mOkButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mOkButtonActionPerformed(evt); }
        });

        mButtonPanel.add(mOkButton);

        mCancelButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
        mCancelButton.setText(Translator.translate("DialogCancelButton"));
        mCancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) { mCancelButtonActionPerformed(evt); }
        });

        mButtonPanel.add(mCancelButton);

        mBottomPanel.add(mButtonPanel);

        getContentPane().add(mBottomPanel, BorderLayout.SOUTH);

        // Sizes the dialog to the preferred sizes of the assembled panels.
        pack();
    }

    /**
     * The filter boxes are enabled only while "areas" is selected. Choosing another radio disables
     * them but keeps their checked state, and that state is still passed to the selector.
     */
    private void mSelectedAreasButtonActionPerformed(ActionEvent evt)
    {
        mCriticalAreasCheckBox.setEnabled(mAreasButton.isSelected());
        mOkAreasCheckBox.setEnabled(mAreasButton.isSelected());
        mUnknownAreasCheckBox.setEnabled(mAreasButton.isSelected());
    }

    /**
     * Same rule as the area handler, applied to the group filter boxes and mGroupsButton.
     */
    private void mSelectedGroupsButtonActionPerformed(ActionEvent evt)
    {
        mCriticalGroupsCheckBox.setEnabled(mGroupsButton.isSelected());
        mOkGroupsCheckBox.setEnabled(mGroupsButton.isSelected());
        mUnknownGroupsCheckBox.setEnabled(mGroupsButton.isSelected());
    }

    /**
     * Exports nothing; the dialog is hidden and its resources released.
     */
    private void mCancelButtonActionPerformed(ActionEvent evt)
    {
        setVisible(false);
        dispose();
    }

    private void mOkButtonActionPerformed(ActionEvent evt)
    {
        // Must run before getSelectedAreas so the selector uses the current widget choices rather
        // than stale or default modes.
        setupSelector();
        int[] keys = Selector.getSelectedAreas();

        try {
            // exportResults returns the keys of results it changed; only those are refreshed in
            // the active result.
            int[] changed = CommLayer.exportResults(keys, mExportTrianglesBox.isSelected());
            // An empty array skips the refresh entirely.
            if (changed.length > 0)
                Results.getActiveResult().updateResults(changed, CommLayer);
        }
        catch (CommLayerException e) {
            // The failure is logged and reported. Execution then falls through, so the dialog
            // closes whether or not the export succeeded.
            logger.error(e);
            Utilities.reportError(e);
        }

        setVisible(false);
        dispose();
    }

    /**
     * Same teardown as Cancel, run when the window's close box is used.
     */
    private void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    /**
     * The jPanel and jLabel fields below only hold layout containers and spacers built in
     * initComponents.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JRadioButton mAllAreasButton;
    private JRadioButton mAllGroupAreasButton;
    private JRadioButton mAllGroupsButton;
    private JRadioButton mAllSubareasButton;
    private JPanel mAreaLevelPanel;
    private JRadioButton mAreasButton;
    private ButtonGroup mAreasButtonGroup;
    private JPanel mAreasInGroupsPanel;
    private JPanel mAreasToExportPanel;
    private JPanel mBottomPanel;
    private JPanel mButtonPanel;
    private JButton mCancelButton;
    private JCheckBox mCriticalAreasCheckBox;
    private JCheckBox mCriticalGroupsCheckBox;
    private JRadioButton mDisplayedAreasButton;
    private JPanel mExportSubareasPanel;
    /**
     * Its checked state becomes the triangles flag passed to exportResults.
     */
    private JCheckBox mExportTrianglesBox;
    private ButtonGroup mGroupAreasButtonGroup;
    private JPanel mGroupLevelPanel;
    private JRadioButton mGroupsButton;
    private ButtonGroup mGroupsButtonGroup;
    private JPanel mGroupsToExportPanel;
    private JPanel mMainPanel;
    private JRadioButton mNoneSubareasButton;
    private JCheckBox mOkAreasCheckBox;
    private JButton mOkButton;
    private JCheckBox mOkGroupsCheckBox;
    private JPanel mOptionsPanel;
    private JRadioButton mSameAsAreasButton;
    private JRadioButton mSameAsGroupsButton;
    private JRadioButton mSelectedAreasButton;
    private JRadioButton mSelectedGroupsButton;
    private JRadioButton mSpecifiedSubareasButton;
    private ButtonGroup mSubareasButtonGroup;
    private JTabbedPane mTabbedPane;
    private JCheckBox mUnknownAreasCheckBox;
    private JCheckBox mUnknownGroupsCheckBox;
}
