/*
 * A modal options dialog that copies application settings from
 * Settings.getHandle().getAppSettings() into Swing controls and writes them back only when OK is
 * pressed. The constructor builds the widget tree with initComponents, fills the colour-scale
 * combo, and then calls setupValues to load each setting into its control. updateSettings does the
 * reverse mapping and runs only from the OK handler. OK, Cancel and the window close box each hide
 * and dispose the dialog and set RefreshResults, which callers read through refreshResults(). Sort
 * order goes through SortByOption, whose entries must stay in the same order as the sort combo's
 * items.
 */
package mainform;

import colorscale.ColorScaleList;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The dialog keeps no separate copy of the settings. Between setupValues and updateSettings the
 * controls themselves hold the edited values, so any change the user makes is lost unless the OK
 * path runs.
 */
public class SettingsForm extends javax.swing.JDialog {

    /** Creates new form SettingsForm */
    public SettingsForm(java.awt.Frame parent, boolean modal, ColorScaleList scales) {
        // When modal is true, a caller's setVisible(true) blocks until one of the close handlers
        // hides the dialog.
        super(parent, modal);
        // Must come first: every control field is null until initComponents creates it, and each
        // line below calls methods on those controls.
        initComponents();

		// Tests the parameter rather than the field. With no scale list the default-scale row is
		// hidden, and setupValues and updateSettings also skip that setting, so the stored value
		// is neither shown nor overwritten.
		if (scales == null){
            ColorScaleCBox.setVisible(false);
            lDefaultColorScale.setVisible(false);
        }
        // The field must be set before updateScaleCBoxModel and setupValues, since both read it.
        // Filling the model first lets setupValues select a stored scale name that the model now
        // contains.
        ColorScales = scales;
        updateScaleCBoxModel();

		// Loads the stored settings over the initial texts and selections that initComponents gave
		// the controls.
		setupValues();

        // hide the option for interference
        chLicenseInterference.setVisible(false);

		// Swing components are visible by default, so these calls only keep these controls shown
		// alongside the hidden interference checkbox.
		chLicenseSydaNex.setVisible(true);
        mMCFilterPanel.setVisible(true);
        mRelatedSurfacesModePanel.setVisible(true);
        mReportsTransparencyPanel.setVisible(true);
    }

    /**
     * Returns true only after OK. After Cancel or the close box it returns false, and it also
     * returns false if read before the dialog has closed at all, because the field starts false.
     */
    public boolean refreshResults() {
	    return RefreshResults;
    }

    /**
     * Copies each AppSettings value into its control. It must run after initComponents and after
     * updateScaleCBoxModel. Where a stored value matches none of a radio group's options, the
     * group keeps whatever state initComponents left, and that state decides what OK later stores.
     */
    private void setupValues() {
	    AppSettings as = Settings.getHandle().getAppSettings();

	    // The model is rebuilt from the settings' name array before selecting.
	    // DefaultComboBoxModel starts on its first entry, and a non-editable JComboBox ignores
	    // setSelectedItem for an item not in its model, so an unknown stored name leaves the first
	    // entry selected.
	    mLFComboBox.setModel(new javax.swing.DefaultComboBoxModel(as.getLookAndFeelNames()));
        mLFComboBox.setSelectedItem(as.getLookAndFeelName());
        mLangComboBox.setModel(new javax.swing.DefaultComboBoxModel(as.getLanguageNames()));
        mLangComboBox.setSelectedItem(as.getLanguageName());
		mNameEdit.setText(as.getDefaultAnalysisName());
		// Double.toString renders a stored 1 as "1.0". updateSettings reads these texts back with
		// Double.parseDouble, so the round trip keeps the value.
		mLowLimitEdit.setText(Double.toString(as.getDefaultLowerLimit()));
		mUpLimitEdit.setText(Double.toString(as.getDefaultUpperLimit()));
        mMinDistCheckbox.setSelected(as.getDisplayMinimalDistance());

        // The boolean passed to these getters pairs with the setter used in updateSettings: false
        // here for the flags written by setGeneralFilters, true at the compare group below for the
        // flags written by setCompareFilter.
        mImpedanceCheckBox.setSelected(as.isFilterImpedanceOn(false));
        mContourCheckBox.setSelected(as.isFilterContourOn(false));
        mCornerCheckBox.setSelected(as.isFilterCornerOn(false));
		mImpedanceAngleEdit.setText(Double.toString(as.getFilterImpedanceValue()));
        mContourAngleEdit.setText(Double.toString(as.getFilterContourValue()));
        // Orientation sits in mMCFilterPanel with the compare checkboxes, and updateSettings
        // writes it back through setCompareFilter, not setGeneralFilters.
        mOrientationCheckBox.setSelected(as.isFilterOrientationOn());
        mOrientationAngleEdit.setText(Double.toString(as.getFilterOrientationValue()));

		mMCImpedanceCheckBox.setSelected(as.isFilterImpedanceOn(true));
        mMCContourCheckBox.setSelected(as.isFilterContourOn(true));
        mMCCornerCheckBox.setSelected(as.isFilterCornerOn(true));

        // updateSettings writes these three texts back through setReportPath,
        // setCustomTemplatesPath and setLogoImageName.
        mDirectoryEdit.setText(as.getReportPathRAW());
        mTemplateDirEdit.setText(as.getCustomTemplatesPath());
        mLogoEdit.setText(as.getLogoImageNameRAW());

        mDragDropCheckBox.setSelected(as.isDragAndDropOn());
        // Uses the field, which stays null when the constructor got no scale list. In that case
        // the combo has no model entries to select.
        if (ColorScales != null) {
			
			String name = as.getDefaultColorScale();
			// Example: a stored name "Rainbow" that is missing from the list falls through to
			// "Default". If "Default" is also absent, the non-editable combo keeps its first entry
			// selected.
			if (ColorScales.containsColorScale(name)){
				ColorScaleCBox.setSelectedItem(name);
			}
			else{
				ColorScaleCBox.setSelectedItem("Default");
			}
        }

        // rbCHM and rbPDF share buttonGroup1 and neither starts selected. A stored value other
        // than CHM or PDF (case ignored) therefore leaves both unselected, and OK then stores
        // "PDF" because updateSettings tests only rbCHM.
        logger.debug("read Display help as :  "+as.getDisplayHelpAs());
        rbCHM.setSelected(as.getDisplayHelpAs().equalsIgnoreCase("CHM"));
        rbPDF.setSelected(as.getDisplayHelpAs().equalsIgnoreCase("PDF"));

    // getSortByIndex maps the stored key to a combo index ignoring case, so "size" gives 1. An
    // unknown key gives -1, and JComboBox.setSelectedIndex(-1) clears the selection.
    mSortByComboBox.setSelectedIndex(getSortByIndex(as.getResultsDefaultSorting())); 

        // The license keys used here are the same strings updateSettings writes back, so a key
        // renamed in one place must be renamed in the other.
        chLicenseThinWalls.setSelected(as.getLicenseSelected("ThinWalls"));
        chLicenseClearance.setSelected(as.getLicenseSelected("Clearance"));
        chLicenseSydaNex.setSelected(as.getLicenseSelected("SydaNex"));
        // chLicenseInterference is hidden by the constructor but still loaded here. Hiding does
        // not disable it, so OK writes its unchanged value back.
        chLicenseInterference.setSelected(as.getLicenseSelected("Interference"));
		chLicenseQuery.setSelected(as.getLicenseQueryOnStartup());

		// rbFocus100 is preselected in initComponents and all three buttons share bgFocus.
		// setSelected(false) cannot clear a ButtonGroup's selection, so a stored level such as 75
		// leaves 100% selected, and OK then stores 100.
		int fl = as.getFocusLevel();
        rbFocus100.setSelected(fl == 100);
        rbFocus50.setSelected(fl == 50);
        rbFocus30.setSelected(fl == 30);

        // Neither mode button starts selected. A mode other than Highlight or DialogTransparency
        // (case ignored) leaves both clear, and OK then stores "DialogTransparency" because
        // updateSettings tests only rbModeHighlight.
        logger.debug("read RelatedSurfaceMode as "+as.getRelatedSurfacesMode());
        rbModeHighlight.setSelected(as.getRelatedSurfacesMode().equalsIgnoreCase("Highlight"));
        rbModeTransparencyDialog.setSelected(as.getRelatedSurfacesMode().equalsIgnoreCase("DialogTransparency"));

        // The slider uses JSlider's default 0..100 range and keeps values inside it. setValue
        // fires sTransparencyStateChanged only when the value differs from the initial 50, so the
        // label is also set directly on the next line.
        sTransparency.setValue(as.getModelTransparency());
        lTransparecnyValue.setText(as.getModelTransparency() + "%");
        // The panel background is the only place the chosen colour is held until OK writes it
        // through setRelatedSurfacesColor.
        ColorPanel.setBackground(as.getRelatedSurfacesColor());

        chUseTransparency.setSelected(as.getReportApplyTransparency());
        chUseRelatedSurfacesColor.setSelected(as.getReportApplyRelatedSurfacesColor());
		enableLicenseCheckboxes();
    }

	private void enableLicenseCheckboxes() {
    }

    /**
     * Reverse of setupValues: it reads every control and writes it into the shared AppSettings,
     * one setter at a time, top to bottom. It is called only from the OK handler, so Cancel and
     * the close box never reach these setters.
     */
    private void updateSettings() {
	    AppSettings as = Settings.getHandle().getAppSettings();

		// Casts the selected item to String. The models set in setupValues come from the settings'
		// name arrays.
		as.setLookAndFeelName((String)mLFComboBox.getSelectedItem());
        as.setLanguageByName((String)mLangComboBox.getSelectedItem());
		// Double.parseDouble throws NumberFormatException on text such as "abc" or "". The
		// exception leaves this method, so settings written above stay written and those below are
		// skipped. The second argument is always 1; no control supplies it.
		as.setDefaults(mNameEdit.getText(), 1, Double.parseDouble(mLowLimitEdit.getText()), Double.parseDouble(mUpLimitEdit.getText()));
        as.setDisplayMinimalDistance(mMinDistCheckbox.isSelected());

		// The general group passes three flags but only two angles, because the corner row has no
		// angle field.
		as.setGeneralFilters(mImpedanceCheckBox.isSelected(), Double.parseDouble(mImpedanceAngleEdit.getText()),
							 mContourCheckBox.isSelected(), Double.parseDouble(mContourAngleEdit.getText()),
							 mCornerCheckBox.isSelected());
//		boolean doMCOrientation, double orientationAngle, boolean doMCImpedance, boolean doMCContour, boolean doMCCorner, int tolerance
		as.setCompareFilter(mOrientationCheckBox.isSelected(), Double.parseDouble(mOrientationAngleEdit.getText()),
							mMCImpedanceCheckBox.isSelected(), mMCContourCheckBox.isSelected(), mMCCornerCheckBox.isSelected(), 0);
        // The directory and template fields are not editable, so their text comes only from
        // setupValues or the folder choosers. The logo field can also be typed into.
        as.setReportPath(mDirectoryEdit.getText());
        as.setCustomTemplatesPath(mTemplateDirEdit.getText());
        as.setLogoImageName(mLogoEdit.getText());
		// Always writes 0. No control on this dialog shows or changes this value.
		as.setDisplayDensity(0);

		as.setDragAndDropOn(mDragDropCheckBox.isSelected());
		// Skipped when no scale list was given, which leaves the stored default scale untouched.
		if (ColorScales != null){
			as.setDefaultColorScale((String)ColorScaleCBox.getSelectedItem());
		}

        // Only two values are ever stored. Any state other than rbCHM selected, including neither
        // button selected, becomes "PDF".
        as.setDisplayHelpAs(rbCHM.isSelected() ? "CHM" : "PDF");
        logger.debug("store: display help as:"+(rbCHM.isSelected() ? "CHM" : "PDF"));
		// Stores the English key from SortByOption, not the translated combo text, so the saved
		// value does not depend on the UI language. Example: index 2 stores "XCoordinate".
		as.setResultsDefaultSorting(getSortByLabel(mSortByComboBox.getSelectedIndex()));

        // Each license flag is written only while its checkbox is enabled, so a disabled checkbox
        // keeps the stored value. The hidden interference checkbox stays enabled and is therefore
        // written too.
        if(chLicenseThinWalls.isEnabled())
            as.setLicenseSelected("ThinWalls", chLicenseThinWalls.isSelected());
        if(chLicenseClearance.isEnabled())
            as.setLicenseSelected("Clearance", chLicenseClearance.isSelected());
        if(chLicenseSydaNex.isEnabled())
            as.setLicenseSelected("SydaNex", chLicenseSydaNex.isSelected());
        if(chLicenseInterference.isEnabled())
            as.setLicenseSelected("Interference", chLicenseInterference.isSelected());
        as.setLicenseQueryOnStartup(chLicenseQuery.isSelected());

		// bgFocus allows at most one selected button. Since rbFocus100 starts selected and a group
		// cannot be cleared by setSelected(false), exactly one of these three setters runs.
		if (rbFocus100.isSelected()) as.setFocusLevel(100);
		if (rbFocus50.isSelected()) as.setFocusLevel(50);
		if (rbFocus30.isSelected()) as.setFocusLevel(30);

        // The mode collapses to two strings, like the help choice above.
        logger.debug("store: RelatedSurfaceMode "+(rbModeHighlight.isSelected() ? "Highlight" : "DialogTransparency"));
        as.setRelatedSurfacesMode(rbModeHighlight.isSelected() ? "Highlight" : "DialogTransparency");
        // The slider value is always in 0..100, so the stored transparency stays in that range.
        as.setModelTransparency(sTransparency.getValue());
        as.setRelatedSurfacesColor(ColorPanel.getBackground());

        as.setReportApplyTransparency(chUseTransparency.isSelected());
        as.setReportApplyRelatedSurfacesColor(chUseRelatedSurfacesColor.isSelected());
    }

    /**
     * Builds the widget tree: five tabs (general, filters, results, reports, others) go into
     * jTabbedPane1 at the top and the OK/Cancel panel at the bottom. It also attaches every
     * listener. setupValues later overwrites the initial texts set here, such as "xxx", "1", "4",
     * "15" and "45".
     */
    private void initComponents() {
        mAnalysisButtonGroup = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel11 = new javax.swing.JLabel();
        bgFocus = new javax.swing.ButtonGroup();
        bgRelatedSurfaces = new javax.swing.ButtonGroup();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        mGeneralPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        mAppearancePanel = new javax.swing.JPanel();
        mLFLabel = new javax.swing.JLabel();
        mLFComboBox = new javax.swing.JComboBox();
        mLangLabel = new javax.swing.JLabel();
        mLangComboBox = new javax.swing.JComboBox();
        mDefaultsPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        mDefaultPanel = new javax.swing.JPanel();
        mNameLabel = new javax.swing.JLabel();
        mNameEdit = new javax.swing.JTextField();
        mLowLimitLabel = new javax.swing.JLabel();
        mLowLimitEdit = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        mUpLimitLabel = new javax.swing.JLabel();
        mUpLimitEdit = new javax.swing.JTextField();
        jPanel14 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        rbCHM = new javax.swing.JRadioButton();
        rbPDF = new javax.swing.JRadioButton();
        mFiltersPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        mGeneralFilterPanel = new javax.swing.JPanel();
        mImpedanceLabel = new javax.swing.JLabel();
        mImpedanceCheckBox = new javax.swing.JCheckBox();
        mImpedanceAngleLabel = new javax.swing.JLabel();
        mImpedanceAngleEdit = new javax.swing.JTextField();
        mContourLabel = new javax.swing.JLabel();
        mContourCheckBox = new javax.swing.JCheckBox();
        mContourAngleLabel = new javax.swing.JLabel();
        mContourAngleEdit = new javax.swing.JTextField();
        mCornerLabel = new javax.swing.JLabel();
        mCornerCheckBox = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        mMCFilterPanel = new javax.swing.JPanel();
        mOrientationLabel = new javax.swing.JLabel();
        mOrientationCheckBox = new javax.swing.JCheckBox();
        mOrientationAngleLabel = new javax.swing.JLabel();
        mOrientationAngleEdit = new javax.swing.JTextField();
        mMCImpedanceLabel = new javax.swing.JLabel();
        mMCImpedanceCheckBox = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        mMCContourLabel = new javax.swing.JLabel();
        mMCContourCheckBox = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        mMCCornerLabel = new javax.swing.JLabel();
        mMCCornerCheckBox = new javax.swing.JCheckBox();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        mResults = new javax.swing.JPanel();
        mResultDisplayPanel = new javax.swing.JPanel();
        mEnableDDPanel = new javax.swing.JPanel();
        mDragDropCheckBox = new javax.swing.JCheckBox();
        mDisplayMinimalDistance = new javax.swing.JPanel();
        mMinDistCheckbox = new javax.swing.JCheckBox();
        mDefaultColorScalePanel = new javax.swing.JPanel();
        lDefaultColorScale = new javax.swing.JLabel();
        ColorScaleCBox = new javax.swing.JComboBox<>();
        jLabel21 = new javax.swing.JLabel();
        mDefaultSortByPanel = new javax.swing.JPanel();
        lDefaultSortBy = new javax.swing.JLabel();
        mSortByComboBox = new javax.swing.JComboBox<>();
        jLabel19 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        mFocusPanel = new javax.swing.JPanel();
        rbFocus100 = new javax.swing.JRadioButton();
        rbFocus50 = new javax.swing.JRadioButton();
        rbFocus30 = new javax.swing.JRadioButton();
        mRelatedSurvacesPanel = new javax.swing.JPanel();
        mRelatedSurfacesModePanel = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        rbModeHighlight = new javax.swing.JRadioButton();
        rbModeTransparencyDialog = new javax.swing.JRadioButton();
        mTransparencyPanel = new javax.swing.JPanel();
        lTransparency = new javax.swing.JLabel();
        sTransparency = new javax.swing.JSlider();
        lTransparecnyValue = new javax.swing.JLabel();
        mColorPanel = new javax.swing.JPanel();
        lColor = new javax.swing.JLabel();
        ColorPanel = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        mReports = new javax.swing.JPanel();
        mReportPanel = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        mDirectoryLabel = new javax.swing.JLabel();
        mTemplateDirLabel = new javax.swing.JLabel();
        mLogoLabel = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        mDirectoryEdit = new javax.swing.JTextField();
        mTemplateDirEdit = new javax.swing.JTextField();
        mLogoEdit = new javax.swing.JTextField();
        jPanel9 = new javax.swing.JPanel();
        mOpenDirectoryButton = new javax.swing.JButton();
        mOpenTemplateDirButton = new javax.swing.JButton();
        mOpenLogoButton = new javax.swing.JButton();
        jPanel11 = new javax.swing.JPanel();
        mReportsTransparencyPanel = new javax.swing.JPanel();
        chUseTransparency = new javax.swing.JCheckBox();
        chUseRelatedSurfacesColor = new javax.swing.JCheckBox();
        mOthers = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        chLicenseThinWalls = new javax.swing.JCheckBox();
        chLicenseSydaNex = new javax.swing.JCheckBox();
        chLicenseClearance = new javax.swing.JCheckBox();
        chLicenseInterference = new javax.swing.JCheckBox();
        jLabel14 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        chLicenseQuery = new javax.swing.JCheckBox();
        mButtonPanel = new javax.swing.JPanel();
        mOkButton = new javax.swing.JButton();
        mCancelButton = new javax.swing.JButton();

        jLabel11.setText("jLabel11");

        // All visible captions come from Translator keys, so changing a caption means changing the
        // key or its translation, not the text here.
        setTitle(Translator.translate("OptionsWindowTitle"));
        // pack at the end honours this preferred size, and setResizable(false) keeps the dialog at
        // it.
        setPreferredSize(new java.awt.Dimension(450, 380));
        setResizable(false);
        // Routing the close box to closeDialog makes closing the window behave like Cancel: it
        // disposes the dialog and reports no refresh.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Three rows: appearance, default parameters, help format.
        mGeneralPanel.setLayout(new java.awt.GridLayout(3, 0));

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        mAppearancePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("AppearanceGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        mAppearancePanel.setLayout(new java.awt.GridLayout(2, 2, 4, 4));

        mLFLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        mLFLabel.setText(Translator.translate("OptionsLookFeelLabel"));
        mAppearancePanel.add(mLFLabel);

        mAppearancePanel.add(mLFComboBox);

        mLangLabel.setText(Translator.translate("OptionsLanguageLabel"));
        mAppearancePanel.add(mLangLabel);

        mAppearancePanel.add(mLangComboBox);

        jPanel2.add(mAppearancePanel);

        mGeneralPanel.add(jPanel2);

        mDefaultsPanel.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        mDefaultPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("DefaultParametersGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // GridLayout fills row by row. Row one holds name label, name field, lower label and lower
        // field. Row two holds the empty jLabel5 and jLabel6, then the upper label and field. The
        // two empty labels keep the upper pair under the lower pair, and removing them shifts
        // every later cell.
        mDefaultPanel.setLayout(new java.awt.GridLayout(2, 4, 8, 8));

        mNameLabel.setText(Translator.translate("DefaultAnalysisNameLabel"));
        mDefaultPanel.add(mNameLabel);

        mNameEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        mNameEdit.setText("xxx");
        mDefaultPanel.add(mNameEdit);

        mLowLimitLabel.setText(Translator.translate("DefaultLowerLimitLabel"));
        mDefaultPanel.add(mLowLimitLabel);

        mLowLimitEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        mLowLimitEdit.setText("1");
        // Swing consults an InputVerifier when focus tries to leave the field. The two limit
        // fields get verifiers built with different flags.
        mLowLimitEdit.setInputVerifier(new NumberInputVerifier(true));
        mDefaultPanel.add(mLowLimitEdit);

        mDefaultPanel.add(jLabel5);

        mDefaultPanel.add(jLabel6);

        mUpLimitLabel.setText(Translator.translate("DefaultUpperLimitLabel"));
        mDefaultPanel.add(mUpLimitLabel);

        mUpLimitEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        mUpLimitEdit.setText("4");
        mUpLimitEdit.setInputVerifier(new NumberInputVerifier(false));
        mDefaultPanel.add(mUpLimitEdit);

        jPanel4.add(mDefaultPanel);

        mDefaultsPanel.add(jPanel4, java.awt.BorderLayout.NORTH);

        mGeneralPanel.add(mDefaultsPanel);

        jPanel14.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("OthersHelpGroup")), null));
        jPanel14.setLayout(new java.awt.GridLayout(1, 0));

        jLabel12.setText(Translator.translate("DisplayHelpAsLabel"));
        jPanel14.add(jLabel12);

        // Both help buttons share buttonGroup1 and neither is selected here. That is why
        // setupValues can leave the pair empty.
        buttonGroup1.add(rbCHM);
        rbCHM.setText(Translator.translate("HelpAsCHMLabel"));
        rbCHM.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCHM.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel14.add(rbCHM);

        buttonGroup1.add(rbPDF);
        rbPDF.setText(Translator.translate("HelpAsPDFLabel"));
        rbPDF.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbPDF.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel14.add(rbPDF);

        mGeneralPanel.add(jPanel14);

        jTabbedPane1.addTab(Translator.translate("OptionsGeneralTabCaption"), mGeneralPanel);

        mFiltersPanel.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

        mGeneralFilterPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("GeneralFiltersGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // Three rows of four. The corner row has no angle, so jPanel1 and jPanel5 fill its last
        // two cells to keep the columns aligned.
        mGeneralFilterPanel.setLayout(new java.awt.GridLayout(3, 4, 8, 8));

        mImpedanceLabel.setText(Translator.translate("ImpedanceFilterLabel"));
        mGeneralFilterPanel.add(mImpedanceLabel);

        mImpedanceCheckBox.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        mImpedanceCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mGeneralFilterPanel.add(mImpedanceCheckBox);

        mImpedanceAngleLabel.setText(Translator.translate("ImpedanceAngleLabel"));
        mGeneralFilterPanel.add(mImpedanceAngleLabel);

        mImpedanceAngleEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        mImpedanceAngleEdit.setText("15");
        mImpedanceAngleEdit.setInputVerifier(new NumberInputVerifier(true));
        mGeneralFilterPanel.add(mImpedanceAngleEdit);

        mContourLabel.setText(Translator.translate("ContourFilterLabel"));
        mGeneralFilterPanel.add(mContourLabel);

        mContourCheckBox.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        mContourCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mGeneralFilterPanel.add(mContourCheckBox);

        mContourAngleLabel.setText(Translator.translate("ContourAngleLabel"));
        mGeneralFilterPanel.add(mContourAngleLabel);

        mContourAngleEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        mContourAngleEdit.setText("15");
        mContourAngleEdit.setInputVerifier(new NumberInputVerifier(true));
        mGeneralFilterPanel.add(mContourAngleEdit);

        mCornerLabel.setText(Translator.translate("CornerFilterLabel"));
        mGeneralFilterPanel.add(mCornerLabel);

        mCornerCheckBox.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        mCornerCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mGeneralFilterPanel.add(mCornerCheckBox);

        mGeneralFilterPanel.add(jPanel1);

        mGeneralFilterPanel.add(jPanel5);

        jPanel3.add(mGeneralFilterPanel);

        mMCFilterPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("SydaNexFiltersGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // Four rows of four. Only orientation has an angle, so each of the three checkbox-only
        // rows is padded with a pair of empty labels.
        mMCFilterPanel.setLayout(new java.awt.GridLayout(4, 4, 8, 8));

        mOrientationLabel.setText(Translator.translate("OrientationFilterLabel"));
        mMCFilterPanel.add(mOrientationLabel);

        mOrientationCheckBox.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        mOrientationCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mMCFilterPanel.add(mOrientationCheckBox);

        mOrientationAngleLabel.setText(Translator.translate("OrientationAngleLabel"));
        mMCFilterPanel.add(mOrientationAngleLabel);

        mOrientationAngleEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        mOrientationAngleEdit.setText("45");
        mOrientationAngleEdit.setInputVerifier(new NumberInputVerifier(true));
        mMCFilterPanel.add(mOrientationAngleEdit);

        mMCImpedanceLabel.setText(Translator.translate("MCUseImpedanceLabel"));
        mMCFilterPanel.add(mMCImpedanceLabel);

        mMCImpedanceCheckBox.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        mMCImpedanceCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mMCFilterPanel.add(mMCImpedanceCheckBox);

        mMCFilterPanel.add(jLabel1);

        mMCFilterPanel.add(jLabel2);

        mMCContourLabel.setText(Translator.translate("MCUseContourLabel"));
        mMCFilterPanel.add(mMCContourLabel);

        mMCContourCheckBox.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        mMCContourCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mMCFilterPanel.add(mMCContourCheckBox);

        mMCFilterPanel.add(jLabel3);

        mMCFilterPanel.add(jLabel4);

        mMCCornerLabel.setText(Translator.translate("MCUseCornerLabel"));
        mMCFilterPanel.add(mMCCornerLabel);

        mMCCornerCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mMCCornerCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mMCCornerCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        mMCFilterPanel.add(mMCCornerCheckBox);

        mMCFilterPanel.add(jLabel9);

        mMCFilterPanel.add(jLabel10);

        jPanel3.add(mMCFilterPanel);

        mFiltersPanel.add(jPanel3, java.awt.BorderLayout.NORTH);

        jTabbedPane1.addTab(Translator.translate("OptionsFiltersTabCaption"), mFiltersPanel);

        mResults.setLayout(new java.awt.BorderLayout());

        mResultDisplayPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ResultDisplayGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // Four stacked rows: drag-and-drop, minimal distance, default colour scale, default sort.
        mResultDisplayPanel.setLayout(new java.awt.GridLayout(4, 1));

        mEnableDDPanel.setLayout(new java.awt.BorderLayout());

        mDragDropCheckBox.setText(Translator.translate("TreeTableEnableDragDropLabel"));
        mEnableDDPanel.add(mDragDropCheckBox, java.awt.BorderLayout.CENTER);

        mResultDisplayPanel.add(mEnableDDPanel);

        mDisplayMinimalDistance.setLayout(new java.awt.BorderLayout());

        mMinDistCheckbox.setText(Translator.translate("DisplayMinimalDistanceLabel"));
        mDisplayMinimalDistance.add(mMinDistCheckbox, java.awt.BorderLayout.CENTER);

        mResultDisplayPanel.add(mDisplayMinimalDistance);

        mDefaultColorScalePanel.setLayout(new java.awt.GridLayout(1, 3));

        lDefaultColorScale.setText(Translator.translate("DefaultColorScaleLabel"));
        mDefaultColorScalePanel.add(lDefaultColorScale);

        mDefaultColorScalePanel.add(ColorScaleCBox);

        mDefaultColorScalePanel.add(jLabel21);

        mResultDisplayPanel.add(mDefaultColorScalePanel);

        mDefaultSortByPanel.setLayout(new java.awt.GridLayout(1, 3));

        lDefaultSortBy.setText(Translator.translate("ResultsSortByLabel"));
        mDefaultSortByPanel.add(lDefaultSortBy);

        // The item order here must match SortByOption exactly, because the selected index is the
        // only link between this combo and the stored key.
        mSortByComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { Translator.translate("SortByDistanceItem"), Translator.translate("SortBySizeItem"), Translator.translate("SortByXCoordinate"), Translator.translate("SortByYCoordinate"), Translator.translate("SortByZCoordinate")}));
        mDefaultSortByPanel.add(mSortByComboBox);

        mDefaultSortByPanel.add(jLabel19);

        mResultDisplayPanel.add(mDefaultSortByPanel);

        mResults.add(mResultDisplayPanel, java.awt.BorderLayout.NORTH);

        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel15.setLayout(new java.awt.BorderLayout());

        mFocusPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("FocusLevel")), null));
        mFocusPanel.setLayout(new java.awt.GridLayout(1, 0));

        // Preselecting 100% decides what setupValues shows and what OK stores when the stored
        // focus level is not 100, 50 or 30.
        bgFocus.add(rbFocus100);
        rbFocus100.setSelected(true);
        rbFocus100.setText("100%");
        mFocusPanel.add(rbFocus100);

        bgFocus.add(rbFocus50);
        rbFocus50.setText("50%");
        mFocusPanel.add(rbFocus50);

        bgFocus.add(rbFocus30);
        rbFocus30.setText("30%");
        mFocusPanel.add(rbFocus30);

        jPanel15.add(mFocusPanel, java.awt.BorderLayout.NORTH);

        mRelatedSurvacesPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("DisplayRelatedSurfacesItem")), null));
        mRelatedSurvacesPanel.setLayout(new java.awt.GridLayout(3, 0));

        mRelatedSurfacesModePanel.setLayout(new java.awt.GridLayout(1, 3));

        jLabel13.setText(Translator.translate("Mode"));
        mRelatedSurfacesModePanel.add(jLabel13);

        // Neither mode button is preselected, unlike the focus group.
        bgRelatedSurfaces.add(rbModeHighlight);
        rbModeHighlight.setText(Translator.translate("Highlight"));
        mRelatedSurfacesModePanel.add(rbModeHighlight);

        bgRelatedSurfaces.add(rbModeTransparencyDialog);
        rbModeTransparencyDialog.setText(Translator.translate("TransparencyDialog"));
        mRelatedSurfacesModePanel.add(rbModeTransparencyDialog);

        mRelatedSurvacesPanel.add(mRelatedSurfacesModePanel);

        mTransparencyPanel.setLayout(new java.awt.GridLayout(1, 0));

        lTransparency.setText(Translator.translate("Transparency"));
        mTransparencyPanel.add(lTransparency);

        // Keeps the percentage label in step with the slider while it is dragged.
        sTransparency.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sTransparencyStateChanged(evt);
            }
        });
        mTransparencyPanel.add(sTransparency);

        lTransparecnyValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Matches JSlider's default value of 50, so label and slider agree before setupValues
        // runs.
        lTransparecnyValue.setText("50%");
        mTransparencyPanel.add(lTransparecnyValue);

        mRelatedSurvacesPanel.add(mTransparencyPanel);

        mColorPanel.setLayout(new java.awt.GridLayout(1, 0));

        lColor.setText(Translator.translate("Color"));
        mColorPanel.add(lColor);

        // ColorPanel serves both as the colour swatch and as the click target that opens the
        // colour chooser.
        ColorPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        ColorPanel.setPreferredSize(new java.awt.Dimension(100, 20));
        ColorPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ColorPanelMouseClicked(evt);
            }
        });
        ColorPanel.setLayout(new java.awt.BorderLayout());

        mColorPanel.add(ColorPanel);

        mColorPanel.add(jLabel17);

        mRelatedSurvacesPanel.add(mColorPanel);

        jPanel15.add(mRelatedSurvacesPanel, java.awt.BorderLayout.CENTER);

        mRelatedSurvacesPanel.getAccessibleContext().setAccessibleName(Translator.translate("DisplayRelatedSurfacesItem"));

        jPanel6.add(jPanel15, java.awt.BorderLayout.CENTER);

        mResults.add(jPanel6, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(Translator.translate("ResultsMenu"), mResults);

        mReports.setLayout(new java.awt.BorderLayout());

        mReportPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportOptionsGroup")), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        mReportPanel.setLayout(new java.awt.BorderLayout(4, 4));

        jPanel7.setLayout(new java.awt.GridLayout(3, 0, 0, 4));

        mDirectoryLabel.setText(Translator.translate("ReportDirectoryLabel"));
        jPanel7.add(mDirectoryLabel);

        mTemplateDirLabel.setText(Translator.translate("CustomTemplatesLabel"));
        jPanel7.add(mTemplateDirLabel);

        mLogoLabel.setText(Translator.translate("ReportCompanyLogoLabel"));
        jPanel7.add(mLogoLabel);

        mReportPanel.add(jPanel7, java.awt.BorderLayout.WEST);

        jPanel8.setLayout(new java.awt.GridLayout(3, 0, 0, 4));

        // Read-only, so the folder chooser is the only way to change this text after setupValues.
        mDirectoryEdit.setEditable(false);
        jPanel8.add(mDirectoryEdit);

        mTemplateDirEdit.setEditable(false);
        jPanel8.add(mTemplateDirEdit);

        // Left editable, unlike the two folder fields, so a path can be typed as well as chosen.
        jPanel8.add(mLogoEdit);

        mReportPanel.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel9.setLayout(new java.awt.GridLayout(3, 0, 0, 4));

        // Icons load from the classpath. getResource returns null when an image is missing from
        // the build output.
        mOpenDirectoryButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/open.png")));
        mOpenDirectoryButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mOpenDirectoryButtonActionPerformed(evt);
            }
        });
        jPanel9.add(mOpenDirectoryButton);

        mOpenTemplateDirButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/open.png")));
        mOpenTemplateDirButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mOpenTemplateDirButtonActionPerformed(evt);
            }
        });
        jPanel9.add(mOpenTemplateDirButton);

        mOpenLogoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/open.png")));
        mOpenLogoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mOpenLogoButtonActionPerformed(evt);
            }
        });
        jPanel9.add(mOpenLogoButton);

        mReportPanel.add(jPanel9, java.awt.BorderLayout.EAST);

        mReports.add(mReportPanel, java.awt.BorderLayout.NORTH);

        jPanel11.setLayout(new java.awt.BorderLayout());

        mReportsTransparencyPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ModelTransparencyRS")), null));
        mReportsTransparencyPanel.setLayout(new java.awt.GridLayout(0, 1));

        chUseTransparency.setText(Translator.translate("ApplyModelTransparency"));
        mReportsTransparencyPanel.add(chUseTransparency);

        chUseRelatedSurfacesColor.setText(Translator.translate("ApplyRSColor"));
        mReportsTransparencyPanel.add(chUseRelatedSurfacesColor);

        jPanel11.add(mReportsTransparencyPanel, java.awt.BorderLayout.NORTH);

        mReportsTransparencyPanel.getAccessibleContext().setAccessibleName(Translator.translate("ModelTransparencyRS"));

        mReports.add(jPanel11, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(Translator.translate("ReportOptionsGroup"), mReports);

        mOthers.setLayout(new java.awt.BorderLayout());

        jPanel10.setLayout(new java.awt.BorderLayout());

        jPanel12.setLayout(new java.awt.BorderLayout());

        // Four rows of two. The empty jLabel14 and jLabel8 put the license-query checkbox at the
        // start of the last row.
        jPanel13.setBorder(javax.swing.BorderFactory.createCompoundBorder(null, javax.swing.BorderFactory.createTitledBorder(Translator.translate("OthersCheckLicenseGroup"))));
        jPanel13.setLayout(new java.awt.GridLayout(4, 2));

        chLicenseThinWalls.setText(Translator.translate("OthersLicenseWallcheckLabel"));
        chLicenseThinWalls.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chLicenseThinWalls.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel13.add(chLicenseThinWalls);

        chLicenseSydaNex.setText(Translator.translate("SydaNex"));
        chLicenseSydaNex.setActionCommand("Model Compare");
        jPanel13.add(chLicenseSydaNex);

        chLicenseClearance.setText(Translator.translate("OthersLicenseClearanceLabel"));
        chLicenseClearance.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chLicenseClearance.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel13.add(chLicenseClearance);

        chLicenseInterference.setText("Interference");
        jPanel13.add(chLicenseInterference);

        jPanel13.add(jLabel14);

        jPanel13.add(jLabel8);

        chLicenseQuery.setText(Translator.translate("OthersLicenseQueryLabel"));
        chLicenseQuery.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chLicenseQuery.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel13.add(chLicenseQuery);

        jPanel12.add(jPanel13, java.awt.BorderLayout.NORTH);

        jPanel10.add(jPanel12, java.awt.BorderLayout.CENTER);

        mOthers.add(jPanel10, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(Translator.translate("OptionsOthersTabCaption"), mOthers);

        // Tabs at the top and buttons at the bottom of the content pane's BorderLayout.
        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.NORTH);

        mOkButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/ok.png")));
        mOkButton.setText(Translator.translate("DialogOkButton"));
        mOkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mOkButtonActionPerformed(evt);
            }
        });
        mButtonPanel.add(mOkButton);

        mCancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
        mCancelButton.setText(Translator.translate("DialogCancelButton"));
        mCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mCancelButtonActionPerformed(evt);
            }
        });
        mButtonPanel.add(mCancelButton);

        getContentPane().add(mButtonPanel, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog to the preferred size set above.
        pack();
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup bgFocus;
    /**
     * bgRelatedSurfaces links the two mode buttons; buttonGroup1 links the two help-format
     * buttons.
     */
    private javax.swing.ButtonGroup bgRelatedSurfaces;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chLicenseClearance;
    private javax.swing.JCheckBox chLicenseInterference;
    private javax.swing.JCheckBox chLicenseSydaNex;
    private javax.swing.JCheckBox chLicenseQuery;
    private javax.swing.JCheckBox chLicenseThinWalls;
    private javax.swing.JCheckBox chUseRelatedSurfacesColor;
    private javax.swing.JCheckBox chUseTransparency;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel lColor;
    private javax.swing.JLabel lDefaultColorScale;
    private javax.swing.JLabel lDefaultSortBy;
    private javax.swing.JLabel lTransparecnyValue;
    private javax.swing.JLabel lTransparency;
    private javax.swing.ButtonGroup mAnalysisButtonGroup;
    private javax.swing.JPanel mAppearancePanel;
    private javax.swing.JPanel mButtonPanel;
    private javax.swing.JButton mCancelButton;
    private javax.swing.JPanel mColorPanel;
    private javax.swing.JTextField mContourAngleEdit;
    private javax.swing.JLabel mContourAngleLabel;
    private javax.swing.JCheckBox mContourCheckBox;
    private javax.swing.JLabel mContourLabel;
    private javax.swing.JCheckBox mCornerCheckBox;
    private javax.swing.JLabel mCornerLabel;
    private javax.swing.JPanel mDefaultColorScalePanel;
    private javax.swing.JPanel mDefaultPanel;
    private javax.swing.JPanel mDefaultSortByPanel;
    private javax.swing.JPanel mDefaultsPanel;
    private javax.swing.JTextField mDirectoryEdit;
    private javax.swing.JLabel mDirectoryLabel;
    private javax.swing.JPanel mDisplayMinimalDistance;
    private javax.swing.JCheckBox mDragDropCheckBox;
    private javax.swing.JPanel mEnableDDPanel;
    private javax.swing.JPanel mFiltersPanel;
    private javax.swing.JPanel mFocusPanel;
    private javax.swing.JPanel mGeneralFilterPanel;
    private javax.swing.JPanel mGeneralPanel;
    private javax.swing.JTextField mImpedanceAngleEdit;
    private javax.swing.JLabel mImpedanceAngleLabel;
    private javax.swing.JCheckBox mImpedanceCheckBox;
    private javax.swing.JLabel mImpedanceLabel;
    private javax.swing.JComboBox mLFComboBox;
    private javax.swing.JLabel mLFLabel;
    private javax.swing.JComboBox mLangComboBox;
    private javax.swing.JLabel mLangLabel;
    private javax.swing.JTextField mLogoEdit;
    private javax.swing.JLabel mLogoLabel;
    private javax.swing.JTextField mLowLimitEdit;
    private javax.swing.JLabel mLowLimitLabel;
    private javax.swing.JCheckBox mMCContourCheckBox;
    private javax.swing.JLabel mMCContourLabel;
    private javax.swing.JCheckBox mMCCornerCheckBox;
    private javax.swing.JLabel mMCCornerLabel;
    private javax.swing.JPanel mMCFilterPanel;
    private javax.swing.JCheckBox mMCImpedanceCheckBox;
    private javax.swing.JLabel mMCImpedanceLabel;
    private javax.swing.JCheckBox mMinDistCheckbox;
    private javax.swing.JTextField mNameEdit;
    private javax.swing.JLabel mNameLabel;
    private javax.swing.JButton mOkButton;
    private javax.swing.JButton mOpenDirectoryButton;
    private javax.swing.JButton mOpenLogoButton;
    private javax.swing.JButton mOpenTemplateDirButton;
    private javax.swing.JTextField mOrientationAngleEdit;
    private javax.swing.JLabel mOrientationAngleLabel;
    private javax.swing.JCheckBox mOrientationCheckBox;
    private javax.swing.JLabel mOrientationLabel;
    private javax.swing.JPanel mOthers;
    private javax.swing.JPanel mRelatedSurfacesModePanel;
    private javax.swing.JPanel mRelatedSurvacesPanel;
    private javax.swing.JPanel mReportPanel;
    private javax.swing.JPanel mReports;
    private javax.swing.JPanel mReportsTransparencyPanel;
    private javax.swing.JPanel mResultDisplayPanel;
    private javax.swing.JPanel mResults;
    private javax.swing.JComboBox mSortByComboBox;
    private javax.swing.JTextField mTemplateDirEdit;
    private javax.swing.JLabel mTemplateDirLabel;
    private javax.swing.JPanel mTransparencyPanel;
    private javax.swing.JTextField mUpLimitEdit;
    private javax.swing.JLabel mUpLimitLabel;
    private javax.swing.JRadioButton rbCHM;
    private javax.swing.JRadioButton rbFocus100;
    private javax.swing.JRadioButton rbFocus30;
    private javax.swing.JRadioButton rbFocus50;
    private javax.swing.JRadioButton rbModeHighlight;
    private javax.swing.JRadioButton rbModeTransparencyDialog;
    private javax.swing.JRadioButton rbPDF;
    private javax.swing.JSlider sTransparency;

    // End of variables declaration

    protected static final String[] SortByOption = new String[]{"Distance","Size","XCoordinate","YCoordinate","ZCoordinate"};

    /**
     * Set by each close handler after dispose and read only through refreshResults(). Stays false
     * until OK completes.
     */
    private boolean RefreshResults = false;

    /**
     * May be null. Every use checks it first, and null means the default-scale setting is neither
     * shown nor saved.
     */
    private ColorScaleList ColorScales;
    /**
     * Logs the help-format and related-surfaces values at debug level as they are read and stored.
     */
    private static Logger logger = LogManager.getLogger(SettingsForm.class);

    private void mOpenTemplateDirButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens at the path currently shown. Cancelling leaves the field's text unchanged, and
        // only APPROVE_OPTION replaces it with the chosen absolute path.
        JFileChooser fc =
                new JFileChooser(mTemplateDirEdit.getText());
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
            mTemplateDirEdit.setText(fc.getSelectedFile().getAbsolutePath());
    }

    private void mOpenLogoButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Restricted to files and filtered by the suffix list "png;jpg;jpeg;gif". The chosen path
        // goes into the field only; nothing is stored until OK.
        JFileChooser fc =
                new JFileChooser(mLogoEdit.getText());
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new CSuffixFileFilter("png;jpg;jpeg;gif", Translator.translate("ReportLogoFilterDescription")));
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
            mLogoEdit.setText(fc.getSelectedFile().getAbsolutePath());
    }

    private void mOpenDirectoryButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Same flow as the template chooser: directories only, starting from the shown path, text
        // replaced only on approval.
        JFileChooser fc =
                new JFileChooser(mDirectoryEdit.getText());
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
            mDirectoryEdit.setText(fc.getSelectedFile().getAbsolutePath());
    }

    /**
     * Discards edits simply by never calling updateSettings.
     */
    private void mCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
		dispose();
		RefreshResults = false;
    }

    /**
     * updateSettings runs before hiding. If it throws, for example on a non-numeric limit, the
     * next three lines do not run, so the dialog stays open and RefreshResults stays false.
     */
    private void mOkButtonActionPerformed(java.awt.event.ActionEvent evt) {
	    updateSettings();
        setVisible(false);
		dispose();
		RefreshResults = true;
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Same effect as Cancel: nothing is written and RefreshResults ends false.
        setVisible(false);
		dispose();
		RefreshResults = false;
    }

    /**
     * JColorChooser.showDialog is modal and returns null when the user cancels, so the current
     * colour is kept in that case.
     */
    private void ColorPanelMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_ColorPanelMouseClicked
        Color newColor = JColorChooser.showDialog(
            SettingsForm.this,
            "Select related surfaces color",
            ColorPanel.getBackground());

        if(newColor!=null) ColorPanel.setBackground(newColor);
    }// GEN-LAST:event_ColorPanelMouseClicked

    /**
     * Mirrors the slider's value as text. For example, a value of 35 shows "35%".
     */
    private void sTransparencyStateChanged(ChangeEvent evt) {// GEN-FIRST:event_sTransparencyStateChanged
        lTransparecnyValue.setText(sTransparency.getValue() + "%");
    }// GEN-LAST:event_sTransparencyStateChanged

    /**
     * Replaces the empty model created in initComponents with the list's names, in the order
     * getColorScaleNames returns them. With no list it returns early and the combo stays empty.
     */
    private void updateScaleCBoxModel() {
        if (ColorScales == null) return;
        String[] names = ColorScales.getColorScaleNames();
        ColorScaleCBox.setModel(new javax.swing.DefaultComboBoxModel<String>(names));
    }

    /**
     * Declared outside the generated block but still created in initComponents. Its generic type
     * lets the model hold String names.
     */
    private javax.swing.JComboBox<String> ColorScaleCBox;
    private javax.swing.JPanel ColorPanel;
    /**
     * Scans SortByOption from its last entry to its first, comparing without case. SortByOption
     * lists the stored keys in combo order, so "ycoordinate" returns 3 and an unknown key returns
     * -1. Because equalsIgnoreCase is called on option, a null option throws NullPointerException.
     */
    protected int getSortByIndex(String option) {
		for (int i=SortByOption.length-1;i>=0;i--)
			if (option.equalsIgnoreCase(SortByOption[i]))
				return i;
		return -1;
    }
    /**
     * Inverse of getSortByIndex: index 0 gives "Distance". Any index outside 0..4, including -1,
     * throws ArrayIndexOutOfBoundsException.
     */
    protected String getSortByLabel(int index) {
		return SortByOption[index];
    }
}
