/*
 * A modal Swing dialog that walks the user through building a report from model results: choosing
 * a template, an output name and folder, the page format and margins, which groups and areas to
 * include, values for the template's user texts, and screenshots. A CardLayout holds one card per
 * step index 0 to 7. CurrentStep picks the card, CurrentSubStep counts through steps that repeat
 * (one page per user text, user screenshot or area screenshot), and getNextAvailableStep and
 * getPreviousAvailableStep skip steps that the report type or parsed template does not need.
 * Callers set the report type and the comm layer, then the model results, then the selected areas
 * and groups; each setter needs the ones before it. Every Next or Back first writes the current
 * card into the parsed template through saveValues, then setupComponents loads the new card and
 * drives the 3D view through CommLayer. The summary card passes the collected selection to
 * ResultsWrapper and asks the template to write the report files.
 */
package mainform;

import colorscale.ColorScalePanel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import template.ResultsWrapper;
import template.UserScreenshot;
import template.UserText;
import template.VarReference;
import template.XMLTemplateException;

public class ReportWizard extends javax.swing.JDialog {

	/**
	 * Report type codes passed to setReportType; every type other than HTML also goes through the
	 * page-properties step (step 2).
	 */
	public final static int REPORT_HTML    = 1;
	public final static int REPORT_PDF     = 2;
	public final static int REPORT_RTF     = 3;

	private boolean UpdatedSuccessfully;
	private static final Logger logger = LogManager.getLogger( ReportWizard.class );

	/**
	 * Holds one of the REPORT_* codes; read by needPageProperties, by setReportType for the icon
	 * and by the create-report handler to choose the output format.
	 */
	private int ReportType;

	/**
	 * Row 0 holds the template file names shown in the template combo box and row 1 the full path
	 * at the same column, so the combo index also indexes row 1. Custom templates come first, then
	 * the module's common ones. Stays null until getTemplates completes.
	 */
	private String[][] Templates = null;

	/**
	 * Index 0..7 into StepCaptions and StepInfos, and the suffix of the card name "stepN" shown by
	 * the CardLayout; 7 is the summary card.
	 */
	private int CurrentStep = 0;
	/**
	 * Zero-based index of the user text, user screenshot or area screenshot within a repeated
	 * step; nextStep resets it to 0 when the step changes, and prevStep sets it to the last index
	 * when moving back into a repeated step.
	 */
	private int CurrentSubStep = 0;
	/**
	 * Page counter shown in the step caption; unlike CurrentStep it goes up on every Next,
	 * sub-steps included, and down on every Back. The Finish loop compares it before and after a
	 * Next to tell whether the wizard moved.
	 */
	private int CurrentStepNumber = 1;

	private CommLayerInterface CommLayer;
	/**
	 * Set by setModelResults; the active result inside it supplies areas, module name and
	 * displayed results for the rest of the wizard.
	 */
	private ModelResults Results = null;
	private CommonGroup[] SelectedGroups = null;
	/**
	 * Built in setModelResults from Results and CommLayer; setupSelector pushes the step-3 radio
	 * buttons and check boxes into it before each query, so setSelectedAreas and setSelectedGroups
	 * must run after setModelResults.
	 */
	private AreaSelector Selector = null;
	private int[] SelectedAreas = null;
	/**
	 * Key indexes of the results displayed in the view when setModelResults ran; redisplayAreas
	 * shows exactly these again when the wizard closes.
	 */
	private int[] DisplayedAreas = null;
	/**
	 * Parsed from the selected template when leaving step 1; null before that, so steps 2 to 7 and
	 * any code reading it need a parse first.
	 */
	private template.XMLTemplate Template = null;
	/**
	 * Combo index the current Template was parsed from; -1 means nothing parsed yet, so the first
	 * Next from step 1 always parses.
	 */
	private int TemplateNumber = -1;
	/**
	 * Drawn into color_scale.png by createColorScaleImage when the report is created.
	 */
	private ColorScalePanel  ColorScale = null;
	/**
	 * Appearance flags read from settings in the constructor. applyAdvRelatedSurfaces is true only
	 * when transparency or related-surface colour is enabled and, after setModelResults, the
	 * results' owner type is 0; while it is false, rememberAppearance, applyAppearance and
	 * restoreAppearance make no CommLayer calls.
	 */
	private boolean applyTransparency = false;
	private boolean applyRelatedSurfacesColor = false;
	private boolean applyAdvRelatedSurfaces = false;

	/**
	 * Translation keys, one per step index, so the array length (8) fixes the summary as the last
	 * index 7; setupComponents passes CurrentStepNumber as the caption argument.
	 */
	private final static String[] StepCaptions = { "ReportStepIntroCaption", "ReportStepGeneralCaption", "ReportStepPageCaption", "ReportStepAreasCaption",
	                                               "ReportStepUserTextCaption","ReportStepUserScreenshotCaption",
	                                               "ReportStepAreaScreenshotCaption",
	                                               "ReportStepSummaryCaption"
	                                             };

	/**
	 * Same indexing as StepCaptions; the step-6 entry is translated with the current area name as
	 * its argument, and steps 4 and 5 may replace it with the template's own info text.
	 */
	private final static String[] StepInfos = { "ReportStepIntroInfo", "ReportStepGeneralInfo", "ReportStepPageInfo", "ReportStepAreasInfo",
	                                            "ReportStepUserTextInfo","ReportStepUserScreenshotInfo",
	                                            "ReportStepAreaScreenshotInfo",
	                                            "ReportStepSummaryInfo"
	                                          };

	/**
	 * Creates new form ReportWizard
	 */
	public ReportWizard( java.awt.Frame parent, boolean modal, ColorScalePanel color_scale ) {
		// initComponents must run before setupComponents, which reads the widgets; setupComponents
		// then shows step 0, whose branches touch no template, so a null Template is fine here.
		super( parent, modal );
		ColorScale = color_scale;
		initComponents();
		setupComponents();

		// The location field is read-only, so this settings value stays the output folder unless
		// the user picks another through the folder chooser.
		String report_path = Settings.getHandle().getAppSettings().getReportPath();
		logger.debug( "report path = "+report_path );
		mLocationEdit.setText( report_path );
		logger.debug( "report path set to "+mLocationEdit.getText() );

		AppSettings as = Settings.getHandle().getAppSettings();
		applyTransparency = as.getReportApplyTransparency();
		applyRelatedSurfacesColor = as.getReportApplyRelatedSurfacesColor();
		// Either feature enables the remember/apply/restore calls; setModelResults may still clear
		// this flag.
		applyAdvRelatedSurfaces = applyTransparency || applyRelatedSurfacesColor;
		// Only the controls of enabled features are shown on the area-screenshot card.
		lTransparency.setVisible( applyTransparency );
		sTransparency.setVisible( applyTransparency );
		lColor.setVisible( applyRelatedSurfacesColor );
		ColorPanel.setVisible( applyRelatedSurfacesColor );
		// If this changes the slider value, its change listener fires; CommLayer is still null at
		// this point, so sTransparencyStateChanged skips applyAppearance.
		sTransparency.setValue( as.getModelTransparency() );
		// The swatch background is the colour later sent to CommLayer.applyAppearance, so it must
		// be primed with the saved colour.
		ColorPanel.setBackground( as.getRelatedSurfacesColor() );
	}

	/**
	 * Only the summary button's icon depends on the type; a value outside the three codes keeps
	 * the PDF icon set in initComponents.
	 */
	public void setReportType( int value ) {
		ReportType = value;
		switch ( ReportType ) {
		case REPORT_HTML :
			mCreateReportButton.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/images/buttons/HTML_big.png" ) ) );
			break;

		case REPORT_PDF :
			mCreateReportButton.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/images/buttons/PDF_big.png" ) ) );
			break;

		case REPORT_RTF :
			mCreateReportButton.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/images/buttons/RTF_big.png" ) ) );
			break;
		}
	}

	private boolean needPageProperties() {
		// HTML reports have no pages, so they skip step 2 in both directions.
		return ReportType != REPORT_HTML;
	}

	public void setCommLayer( CommLayerInterface comm_layer ) {
		CommLayer = comm_layer;
	}

	/**
	 * Needs setCommLayer first, because the update dialogs, AreaSelector and getTemplates all use
	 * CommLayer. Refreshes the active result through one of two dialogs, then derives the default
	 * report name, the displayed areas, the selector and the template list. Returns false only
	 * when the progress form was cancelled, in which case none of those later fields is set.
	 */
	public boolean setModelResults( ModelResults model_results ) {
		logger.debug( "x setModelResults" );
		Results = model_results;
		// A non-zero owner type turns the appearance features off whatever the settings say; &=
		// keeps the flag false once cleared.
		applyAdvRelatedSurfaces &= ( Results.getOwnerType() == 0 );
		if ( Results.getOwnerType() != 0 ) {
			lTransparency.setVisible( false );
			sTransparency.setVisible( false );
			lColor.setVisible( false );
			ColorPanel.setVisible( false );
		}

		String model = Results.getOwner();
		// The setting chooses between a cancellable progress form and a plain update dialog; only
		// the former can abort setup.
		if ( Settings.getHandle().getWindowSettings().getShowUpdateData() ) {
			UpdateProgressForm progressDlg = new UpdateProgressForm( null, true );
			progressDlg.setLocation( 400, 300 );
			progressDlg.setUp( model_results.getActiveResult(), CommLayer );
			progressDlg.setVisible( true );
			if ( progressDlg.wasCanceled() ) {
				return false;
			}
		}
		else {
			logger.debug( "creating updateDlg" );
			UpdateResultsDlg updateDlg = new UpdateResultsDlg( CommLayer, model_results.getActiveResult() );
			// Centres the update dialog over the wizard's saved location: saved corner plus half
			// the wizard size minus half the dialog size. Example: saved (100,100), wizard
			// 600x400, dialog 200x100 gives (100+300-100, 100+200-50) = (300,250).
			Point loc = Settings.getHandle().getWindowSettings().getReportWizardWindowLocation();
			loc.translate( getWidth()/2, getHeight()/2 );
			loc.translate( -updateDlg.getWidth()/2, -updateDlg.getHeight()/2 );
			updateDlg.setLocation( loc );
			logger.debug( "displaying dialog" );
			updateDlg.setVisible( true );
			logger.debug( "dialog closed" );
		}

		// The owner name is cut at its first dot, e.g. "bridge.model" with result "Load1" gives
		// report name "bridge_Load1"; the name must contain a dot, since indexOf returns -1
		// otherwise and substring throws.
		model = model.substring( 0, model.indexOf( "." ) );
		mNameEdit.setText( model+"_"+model_results.getActiveResult().getName() );
		DisplayedAreas = getDisplayedAreas();
		// With no displayed results there is nothing for the "displayed" area option to select, so
		// its radio button is disabled.
		mDisplayedAreasButton.setEnabled( DisplayedAreas.length > 0 );

		Selector = new AreaSelector( Results, CommLayer );
		Selector.setDisplayedAreas( DisplayedAreas );

		// The combo is filled only when at least one template was found; index 0 makes the first
		// custom template, or the first common one if there are no custom ones, the default.
		getTemplates();
		if ( Templates != null && Templates[ 0 ].length != 0 ) {
			mTemplateComboBox.setModel( new javax.swing.DefaultComboBoxModel<String>( Templates[ 0 ] ) );
			mTemplateComboBox.setSelectedIndex( 0 );
		}

		return true;
	}

	/**
	 * Stores the caller's area keys and forwards them to Selector, which exists only after
	 * setModelResults.
	 */
	public void setSelectedAreas( int[] keys ) {
		logger.debug( "x setSelectedAreas" );
		SelectedAreas = keys;
		Selector.setSelectedAreas( keys );
	}

	/**
	 * Stores the caller's groups and forwards them to Selector; like setSelectedAreas it must
	 * follow setModelResults.
	 */
	public void setSelectedGroups( CommonGroup[] groups ) {
		logger.debug( "x setSelectedGroups" );
		SelectedGroups = groups;
		Selector.setSelectedGroups( groups );
	}

	/**
	 * Asks the active result which results are shown in the view and returns their key indexes in
	 * the same order; an empty array when nothing is displayed.
	 */
	private int[] getDisplayedAreas() {
		logger.debug( "x getDispalyedAreas" );
		ResultData res = Results.getActiveResult();
		CommonResult[] displayed = res.getDisplayedResults( CommLayer );
		int[] result = new int[ displayed.length ];
		for ( int i = 0; i < displayed.length; i++ ) {
			result[ i ] = displayed[ i ].getKeyIndex();
		}

		return result;
	}

	/**
	 * Converts the step-3 radio buttons into codes for Selector: groups 0 selected, 1 all, 2 by
	 * the group check boxes; group areas 0 to 3 in button order; areas 0 selected, 1 all, 2
	 * displayed, 3 by the area check boxes; subareas 0 none, 1 specified, 2 all. Each set sits in
	 * a ButtonGroup, so at most one button per set is selected and a set with none left selected
	 * yields 0. Every Selector query in this class calls it first, so results always follow the
	 * widgets' current state.
	 */
	private void setupSelector() {
		logger.debug( "x setupSelector" );
		int groups = 0;
		int group_areas = 0;
		int areas = 0;
		int subareas = 0;

		if ( mSelectedGroupsButton.isSelected() ) {
			groups = 0;
		}
		if ( mAllGroupsButton.isSelected() ) {
			groups = 1;
		}
		if ( mGroupsButton.isSelected() ) {
			groups = 2;
		}
		if ( mNoneGroupAreasButton.isSelected() ) {
			group_areas = 0;
		}
		if ( mSame1GroupAreasButton.isSelected() ) {
			group_areas = 1;
		}
		if ( mSame2GroupAreasButton.isSelected() ) {
			group_areas = 2;
		}
		if ( mAllGroupAreasButton.isSelected() ) {
			group_areas = 3;
		}
		if ( mSelectedAreasButton.isSelected() ) {
			areas = 0;
		}
		if ( mAllAreasButton.isSelected() ) {
			areas = 1;
		}
		if ( mDisplayedAreasButton.isSelected() ) {
			areas = 2;
		}
		if ( mAreasButton.isSelected() ) {
			areas = 3;
		}
		if ( mNoneSubareasButton.isSelected() ) {
			subareas = 0;
		}
		if ( mSpecifiedSubareasButton.isSelected() ) {
			subareas = 1;
		}
		if ( mAllSubareasButton.isSelected() ) {
			subareas = 2;
		}
		Selector.setupSelector( groups, group_areas, areas, subareas );
		// The check boxes are passed even when disabled; their checked state stays as the user
		// left it.
		Selector.setupSpecifiedGroups( mCriticalGroupsCheckBox.isSelected(), mOkGroupsCheckBox.isSelected(), mUnknownGroupsCheckBox.isSelected() );
		Selector.setupSpecifiedAreas( mCriticalAreasCheckBox.isSelected(), mOkAreasCheckBox.isSelected(), mUnknownAreasCheckBox.isSelected() );
	}

	/**
	 * Builds Templates from every .xml file in the custom templates folder (only when that setting
	 * is non-empty) and in <engine dir>../../templates/<module name>. The engine directory is
	 * joined with ".." without adding a separator, so it is expected to end with one:
	 * "/app/engine/" becomes "/app/engine/../../templates/Thermal" for module Thermal. A
	 * CommLayerException is shown to the user; any other failure is only logged, and Templates
	 * then keeps its previous value.
	 */
	private void getTemplates() {
		try {
			logger.debug( "x getTemplates" );
			// custom templates path
			String custom_path = "";
			custom_path = Settings.getHandle().getAppSettings().getCustomTemplatesPath();
			String[] custom_files = null;
			String[] common_files = null;
			if ( !custom_path.equals( "" ) ) {
				logger.debug( "custom templates path = '"+custom_path+"'" );
				File dir = new File( custom_path );
				// File.list returns null when the folder is missing or cannot be read; the null
				// checks below count that as no files.
				custom_files = dir.list( new FileExtFilter( "xml" ) );
			}

			// common templates path
			String common_path = CommLayer.getEngineDirectory();
			logger.debug( "engine path = '"+common_path+"'" );
			String sep = System.getProperty( "file.separator" );
			common_path = common_path+".."+sep+".."+sep+"templates";
			String moduleName;
			moduleName = Results.getActiveResult().getModuleName();
			common_path = common_path+sep+moduleName;
			logger.debug( "template dir path = '"+common_path+"'" );
			File dir = new File( common_path );

			// Same null rule as the custom folder: a missing module folder adds nothing.
			common_files = dir.list( new FileExtFilter( "xml" ) );
			int count = 0;
			if ( custom_files != null ) {
				count += custom_files.length;
			}
			if ( common_files != null ) {
				count += common_files.length;
			}
			// One column per file found, e.g. 2 custom and 3 common files give 5 columns, custom
			// in columns 0 and 1; with none at all both rows are empty and setModelResults leaves
			// the combo unchanged.
			Templates = new String[ 2 ][ count ];
			int index = 0;
			if ( custom_files != null ) {
				for ( int i = 0; i < custom_files.length; i++ ) {
					Templates[ 0 ][ index ] = custom_files[ i ];
					Templates[ 1 ][ index ] = custom_path+sep+custom_files[ i ];
					index++;
				}
			}
			if ( common_files != null ) {
				for ( int i = 0; i < common_files.length; i++ ) {
					Templates[ 0 ][ index ] = common_files[ i ];
					Templates[ 1 ][ index ] = common_path+sep+common_files[ i ];
					index++;
				}
			}
		}
		catch ( CommLayerException e ) {
			logger.error( e );
			Utilities.reportError( e );
		}
		catch ( Throwable t ) {
			logger.error( "getTemplates: ", t );
		}
	}

	/**
	 * Linear search for the first exact match; -1 when absent, and -1 given to
	 * JComboBox.setSelectedIndex leaves no item selected.
	 */
	private int findString( String[] array, String s ) {
		for ( int i = 0; i < array.length; i++ ) {
			if ( array[ i ].equals( s ) ) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Asks CommLayer to store the current look of the given results so restoreAppearance can undo
	 * later changes. Returns false after reporting a CommLayerException and true otherwise,
	 * including when the features are off and nothing is called; setupComponents ignores the
	 * result.
	 */
	private boolean rememberAppearance( int[] keys ) {
		try {
			if (applyAdvRelatedSurfaces) {
				CommLayer.rememberAppearance( keys );
			}
			return true;
		}
		catch ( CommLayerException e ) {
			logger.error( e );
			Utilities.reportError( e );
			return false;
		}
	}

	/**
	 * Sends the slider transparency, or -1 when transparency is off, together with the swatch
	 * colour when colour is enabled; with only transparency enabled it calls applyTransparency,
	 * which takes no keys. Same error handling and return rule as rememberAppearance.
	 */
	private boolean applyAppearance( int[] keys ) {
		try {
			if (applyAdvRelatedSurfaces) {
				int transparency = sTransparency.getValue();
				if (!applyTransparency) transparency = -1;
				if (applyRelatedSurfacesColor) {
					CommLayer.applyAppearance( keys, transparency, ColorPanel.getBackground() );
				} else if (applyTransparency) CommLayer.applyTransparency( transparency );
			}
			return true;
		}
		catch ( CommLayerException e ) {
			logger.error( e );
			Utilities.reportError( e );
			return false;
		}
	}

	/**
	 * Applies the appearance to the area of the current step-6 page; used by the slider and the
	 * colour swatch. getScreenshotAreas is rebuilt here, and CurrentSubStep must be a valid index
	 * into it, otherwise the array access throws and the caller's handler logs it.
	 */
	private boolean applyAppearance() {
		int[] areas = getScreenshotAreas();
		CommonResult area = Results.getActiveResult().getAreaByKey( areas[ CurrentSubStep ] );
		int[] keys = { area.getKeyIndex() };
		return applyAppearance(keys);
	}

	/**
	 * Undoes what rememberAppearance stored; called when leaving step 6 in either direction and on
	 * cancel, so the view regains its look before other areas are shown.
	 */
	private boolean restoreAppearance() {
		try {
			if (applyAdvRelatedSurfaces) CommLayer.restoreAppearance();
			return true;
		}
		catch ( CommLayerException e ) {
			logger.error( e );
			Utilities.reportError( e );
			return false;
		}
	}

	/**
	 * Loads the card for CurrentStep and CurrentSubStep and runs after every step change. Back is
	 * enabled from step 1, Next until the summary, and Finish only on steps 2 to 6. Steps 5 and 6
	 * also change what the 3D view shows, so calling this is what moves the view along with the
	 * wizard.
	 */
	private void setupComponents() {
		mStepLabel.setText( Translator.translate( StepCaptions[ CurrentStep ], new String[]{ Integer.toString( CurrentStepNumber ) } ) );
		mInfoArea.setText( Translator.translate( StepInfos[ CurrentStep ] ) );
		mBackButton.setEnabled( CurrentStep > 0 );
		mNextButton.setEnabled( CurrentStep < StepCaptions.length-1 );
		mFinishButton.setEnabled( CurrentStep > 1 && CurrentStep < StepCaptions.length-1 );

		CardLayout cl = ( CardLayout )mCardPanel.getLayout();
		// The card name "step"+CurrentStep must match the names used when the cards were added to
		// mCardPanel.
		cl.show( mCardPanel, "step"+CurrentStep );

		// Needs a parsed Template; the page format list and the margin fields are filled from the
		// template's default getters each time the card is shown.
		if ( CurrentStep == 2 ) {
			String[] names = Template.getPageFormatNames();
			mPageFormatComboBox.setModel( new javax.swing.DefaultComboBoxModel<String>( names ) );
			// If the template's default format is not in its own name list, findString gives -1
			// and no format is selected.
			mPageFormatComboBox.setSelectedIndex( findString( names, Template.getDefaultPageFormat() ) );
			mLeftEdit.setText( Float.toString( Template.getDefaultLeftMargin() ) );
			mTopEdit.setText( Float.toString( Template.getDefaultTopMargin() ) );
			mRightEdit.setText( Float.toString( Template.getDefaultRightMargin() ) );
			mBottomEdit.setText( Float.toString( Template.getDefaultBottomMargin() ) );
		}
		// A "selected" option that is selected but disabled is swapped for the matching "all"
		// option, so the selector is never left on a choice the user cannot see as active.
		if ( CurrentStep == 3 ) {
			if ( mSelectedGroupsButton.isSelected() && !mSelectedGroupsButton.isEnabled() ) {
				mAllGroupsButton.setSelected( true );
			}
			if ( mSelectedAreasButton.isSelected() && !mSelectedAreasButton.isEnabled() ) {
				mAllAreasButton.setSelected( true );
			}
		}
		// The template's per-text info, when non-empty, replaces the generic step info; the text
		// area shows the value currently stored in the template, so text typed earlier reappears.
		if ( CurrentStep == 4 ) {
			UserText ut = Template.getUserText( CurrentSubStep );
			if ( !ut.getInfo().equals( "" ) ) {
				mInfoArea.setText( ut.getInfo() );
			}
			mUserTextArea.setText( ut.getValue() );
		}
		// The resolution fields come from the screenshot definition; the description panel is
		// shown only when the template defines a description for this screenshot.
		if ( CurrentStep == 5 ) {
			UserScreenshot us = Template.getUserScreenshot( CurrentSubStep );
			if ( !us.getInfo().equals( "" ) ) {
				mInfoArea.setText( us.getInfo() );
			}
			mWidthEdit.setText( Integer.toString( us.getWidth() ) );
			mHeightEdit.setText( Integer.toString( us.getHeight() ) );
			if ( us.getDescription() != null ) {
				mDescriptionPanel1.setVisible( true );
				mDescrTextArea.setText( us.getDescription().getValue() );
			}
			else {
				mDescriptionPanel1.setVisible( false );
			}

			// switch to required areas
			int[] areas;
			// A screenshot marked to display areas shows the report's top-level selected areas;
			// otherwise the view goes back to the areas displayed when the wizard opened.
			if ( us.isDisplayAreas() ) {
				areas = getTopLevelReportedAreas();
			}
			else {
				areas = DisplayedAreas;
			}
			try {
				// A CommLayer failure is reported, but the card still shows and the step stays
				// usable.
				CommLayer.displayOnlyResults( areas );
			}
			catch ( CommLayerException e ) {
				logger.error( e );
				Utilities.reportError( e );
			}
		}
		// The page's area is picked from the rebuilt screenshot list at CurrentSubStep.
		// containsKey decides the default size: true uses the template's area screenshot size,
		// false its subarea size.
		if ( CurrentStep == 6 ) {
			int[] areas = getScreenshotAreas();
			CommonResult area = Results.getActiveResult().getAreaByKey( areas[ CurrentSubStep ] );
			if (Results.getActiveResult().containsKey( area.getKeyIndex() ) ) {
				mAreaWidthEdit.setText( Integer.toString( Template.getAreaScreenshotWidth() ) );
				mAreaHeightEdit.setText( Integer.toString( Template.getAreaScreenshotHeight() ) );
			}
			else {
				mAreaWidthEdit.setText( Integer.toString( Template.getSubAreaScreenshotWidth() ) );
				mAreaHeightEdit.setText( Integer.toString( Template.getSubAreaScreenshotHeight() ) );
			}
			// switch to required area
			try {
				// Order matters: the look is remembered before the view is narrowed to this one
				// area and changed, so restoreAppearance later returns it to how it was before
				// this page.
				int[] keys = { area.getKeyIndex() };
				rememberAppearance(keys);
				CommLayer.displayOnlyResults( keys );
				applyAppearance( keys );
			}
			catch ( CommLayerException e ) {
				logger.error( e );
				Utilities.reportError( e );
			}
			// The step info is translated again with the area name filled in, replacing the text
			// set at the top of this method.
			mInfoArea.setText( Translator.translate( StepInfos[ CurrentStep ], new String[] {area.getName()} ) );
		}
	}

	/**
	 * Full path of the selected template; the combo index and the Templates columns share one
	 * ordering.
	 */
	private String getTemplateURI() {
		return Templates[ 1 ][ mTemplateComboBox.getSelectedIndex() ];
	}

	/**
	 * Writes the fields of the current card back into the parsed template; the counterpart of
	 * setupComponents. Steps 0, 1, 3 and 7 store nothing here: step 1's name and folder are read
	 * straight from the widgets when the report is made, and step 3 is read by setupSelector at
	 * each query. Non-numeric text makes parseFloat or parseInt throw NumberFormatException, which
	 * reaches the button handler's catch before the step changes, so the wizard stays on the card.
	 */
	private void saveValues() {
		if ( CurrentStep == 2 ) {
			try {
				// An XMLTemplateException from any setter is reported and the remaining setters in
				// the block are skipped.
				Template.setPageFormat( ( String )mPageFormatComboBox.getSelectedItem() );
				Template.setLeftMargin( Float.parseFloat( mLeftEdit.getText() ) );
				Template.setTopMargin( Float.parseFloat( mTopEdit.getText() ) );
				Template.setRightMargin( Float.parseFloat( mRightEdit.getText() ) );
				Template.setBottomMargin( Float.parseFloat( mBottomEdit.getText() ) );
			}
			catch ( XMLTemplateException e ) {
				logger.error( e );
				Utilities.reportError( e );
			}
		}
		if ( CurrentStep == 4 ) {
			UserText ut = Template.getUserText( CurrentSubStep );
			ut.setValue( mUserTextArea.getText() );
		}
		if ( CurrentStep == 5 ) {
			UserScreenshot us = Template.getUserScreenshot( CurrentSubStep );
			// Writes the user-screenshot size into its definition, so mTakeButtonActionPerformed,
			// which runs saveValues first, shoots at the size typed.
			us.setWidth( Integer.parseInt( mWidthEdit.getText() ) );
			us.setHeight( Integer.parseInt( mHeightEdit.getText() ) );
			if ( us.getDescription() != null ) {
				us.getDescription().setValue( mDescrTextArea.getText() );
			}
		}
		// The size is stored on the template as the shared area or subarea size, so it becomes the
		// starting value for every later area page of the same kind.
		if ( CurrentStep == 6 ) {
			int[] areas = getScreenshotAreas();
			CommonResult area = Results.getActiveResult().getAreaByKey( areas[ CurrentSubStep ] );
			if (Results.getActiveResult().containsKey( area.getKeyIndex() ) ) {
				Template.setAreaScreenshotWidth( Integer.parseInt( mAreaWidthEdit.getText() ) );
				Template.setAreaScreenshotHeight( Integer.parseInt( mAreaHeightEdit.getText() ) );
			}
			else {
				Template.setSubAreaScreenshotWidth( Integer.parseInt( mAreaWidthEdit.getText() ) );
				Template.setSubAreaScreenshotHeight( Integer.parseInt( mAreaHeightEdit.getText() ) );
			}
		}
	}

	/**
	 * Chooses the step after CurrentStep. Each case returns when its step still has something to
	 * show and otherwise falls through into the next case; falling off the end gives 7. Example: 0
	 * user texts, 2 user screenshots, no area screenshots. From step 3, cases 3 and 4 fall through
	 * to 5; at step 5 sub 0, 0 < 1 returns 5; at sub 1 it falls into case 6 and ends at 7. Step 7
	 * matches no case and stays 7.
	 */
	private int getNextAvailableStep() {
		int user_texts = 0;
		int user_ss = 0;
		int areas = 0;
		if ( Template != null ) {
			user_texts = Template.getUserTextCount();
			user_ss = Template.getUserScreenshotCount();
			logger.debug( "getting screenshot areas" );
			// Area counts come from the selector only when the template wants area screenshots;
			// this rebuilds the list from the step-3 widgets every time.
			if ( Template.needsAreaScreenshots() ) {
				areas = getScreenshotAreas().length;
			}
			else {
				areas = 0;
			}
		}
		switch ( CurrentStep ) {
		case 0 :
			return 1;
		case 1 :
			// Step 1 goes to page properties for PDF and RTF, and straight to the area choice for
			// HTML.
			if ( needPageProperties() ) {
				return 2;
			}
			else {
				return 3;
			}
		case 2 :
			return 3;
		case 3 :
			if ( user_texts > 0 ) {
				return 4;
			}
		case 4 :
			if ( user_texts > 0 && CurrentSubStep < user_texts-1 ) {
				return 4;
			}
			if ( user_ss > 0 ) {
				return 5;
			}
		case 5 :
			if ( user_ss > 0 && CurrentSubStep < user_ss-1 ) {
				return 5;
			}
			if ( areas > 0 ) {
				return 6;
			}
		case 6 :
			// At the last area page (sub index areas-1) this test fails and the method returns 7.
			if ( areas > 0 && CurrentSubStep < areas-1 ) {
				return 6;
			}
		}
		return 7;
	}

	/**
	 * Mirror of getNextAvailableStep with the same fall-through style. Steps 0 and 1 go to 0
	 * through default. Step 4 breaks out to the tail, which stays on step 4 while earlier texts
	 * remain and otherwise returns 3. Example: at step 5 sub 0 with 2 user texts, the screenshot
	 * test fails and 4 is returned; prevStep then sets the sub index to 1.
	 */
	private int getPreviousAvailableStep() {
		int user_texts = 0;
		int user_ss = 0;
		int areas = 0;
		if ( Template != null ) {
			user_texts = Template.getUserTextCount();
			user_ss = Template.getUserScreenshotCount();
			if ( Template.needsAreaScreenshots() ) {
				areas = getScreenshotAreas().length;
			}
			else {
				areas = 0;
			}
		}
		switch ( CurrentStep ) {
		case 2 :
			return 1;
		case 3 :
			if ( needPageProperties() ) {
				return 2;
			}
			else {
				return 1;
			}
		case 4 :
			break;
		case 7 :
			// From the summary, an existing area list returns to its last page; otherwise it falls
			// through to check user screenshots, then user texts, then the tail.
			if ( areas > 0 ) {
				return 6;
			}
		case 6 :
			if ( areas > 0 && CurrentSubStep > 0 ) {
				return 6;
			}
			if ( user_ss > 0 ) {
				return 5;
			}
		case 5 :
			if ( user_ss > 0 && CurrentSubStep > 0 ) {
				return 5;
			}
			if ( user_texts > 0 ) {
				return 4;
			}
			// Reached from step 5 with no user texts; the tail then returns 3, since user_texts is
			// 0.
			break;
		default :
			return 0;
		}
		if ( user_texts > 0 && CurrentSubStep > 0 ) {
			return 4;
		}
		return 3;
	}

	/**
	 * Advances CurrentStep and CurrentSubStep only; callers update CurrentStepNumber and call
	 * setupComponents. Leaving step 1 parses the template only when the combo index differs from
	 * the last parse, so going back and keeping the same template keeps the values already
	 * entered.
	 */
	private void nextStep() {
		if ( CurrentStep == 1 ) {
			if ( TemplateNumber != mTemplateComboBox.getSelectedIndex() ) { // need to re-parse template

				parseTemplate( getTemplateURI() );
			}
			// remember which template has been parsed
			TemplateNumber = mTemplateComboBox.getSelectedIndex();
		}
		logger.debug( "  getting available step "+CurrentStep+" b "+applyAdvRelatedSurfaces);
		// Leaving an area page must restore the look before the next page remembers its own.
		if ( CurrentStep == 6 ) {
			restoreAppearance();
		}
		int new_step = getNextAvailableStep();
		// Staying on the same step means the next page of a repeated step; any other move starts
		// at its first page.
		if ( new_step != CurrentStep ) {
			CurrentSubStep = 0;
		}
		else {
			CurrentSubStep++;
		}
		CurrentStep = new_step;
	}

	/**
	 * Moves back one page; like nextStep it leaves CurrentStepNumber and the UI to the caller and
	 * restores the look when leaving step 6.
	 */
	private void prevStep() {
		if ( CurrentStep == 6 ) {
			restoreAppearance();
		}
		int new_step = getPreviousAvailableStep();
		if ( new_step != CurrentStep ) {
			// Entering a repeated step from outside lands on its last page, e.g. 3 user texts give
			// sub index 2.
			switch ( new_step ) {
			case 4 :
				CurrentSubStep = Template.getUserTextCount()-1;
				break;
			case 5 :
				CurrentSubStep = Template.getUserScreenshotCount()-1;
				break;
			case 6 :
				CurrentSubStep = getScreenshotAreas().length-1;
				break;
			}
		}
		else {
			CurrentSubStep--;
		}
		CurrentStep = new_step;
	}

	/**
	 * <java.io.tmpdir>/3dc_report_images; screenshots and the colour scale image are written here,
	 * and the folder is cleared on every parse and after an HTML report.
	 */
	private String getTmpImageDir() {
		return System.getProperty( "java.io.tmpdir" )+System.getProperty( "file.separator" )+"3dc_report_images";
	}

	/**
	 * Replaces Template with a new parse of the given path against Results, then clears the
	 * temporary image folder so it holds only images taken after this parse. On failure the error
	 * is shown and the dialog is closed.
	 */
	private void parseTemplate( String uri ) {
		try {
			logger.debug( "parsing template with uri = '"+uri+"'" );
			Template = new template.XMLTemplate( uri, Results );
    		deleteDirectory(getTmpImageDir());
		}
		catch ( XMLTemplateException e ) {
			logger.error( e );
			Utilities.reportError( e );
			setVisible( false );
			dispose();
		}
	}

	/**
	 * Top-level areas chosen on step 3, after pushing the current widget state into Selector.
	 */
	private int[] getTopLevelReportedAreas() {
		setupSelector();
		return Selector.getTopLevelSelectedAreas();
	}

	/**
	 * Formats keys for display: null or empty gives "[]", {3, 7} gives "[ 3, 7 ]".
	 */
	private String intArrayToString( int[] array ) {
		if ( array == null || array.length == 0 ) {
			return "[]";
		}
		String result = "[ "+Integer.toString( array[ 0 ] );
		for ( int i = 1; i < array.length; i++ ) {
			result = result+", "+Integer.toString( array[ i ] );
		}
		result = result+" ]";
		return result;
	}

	/**
	 * The list step 6 walks through, one page per entry; it is rebuilt on every call, so changing
	 * step-3 choices changes the page count, and the with-screenshots box decides whether subareas
	 * are included.
	 */
	private int[] getScreenshotAreas() {
		setupSelector();
		return Selector.getScreenshotSelectedAreas( mWithScreenshotsCheckBox.isSelected() );
	}

	/**
	 * Shows again the results that were displayed when the wizard opened; a no-op before
	 * setModelResults has set DisplayedAreas.
	 */
	private void redisplayAreas() {
		if ( DisplayedAreas != null ) {
			try {
				CommLayer.displayOnlyResults( DisplayedAreas );
			}
			catch ( CommLayerException e ) {
				logger.error( e );
				Utilities.reportError( e );
			}
		}
	}

	/**
	 * Deletes depth-first, children before the folder, because File.delete refuses a folder that
	 * still has content; a missing path does nothing and failed deletions are silently skipped.
	 */
	private void deleteDirectory( String path ) {
      	// deletes the given file or directory together with all its content
		File d = new File( path );
		String sep = System.getProperty( "file.separator" );
      	if ( d.exists() ) {
	        if ( d.isDirectory() ) {
                String[] content = d.list();
		        for ( int i = 0; i < content.length; i++ ) {
                	deleteDirectory( path+sep+content[ i ] );
		        }
		        d.delete();
			}
	        else {
	            d.delete();
			}
        }
    }

	/**
	 * Accepts a URL string such as "file:/tmp/a%20b.jpg" or a plain path; a URL is reduced to its
	 * path and only "%20" is turned back into a space. Copies in 500-byte chunks starting at
	 * offset 0 of the destination. The create handler deletes and recreates the image folder
	 * first, so each destination is a new file. An IOException is logged and shown to the user.
	 */
	private void copyFile( String source, String destination ) {
		try {
			String src = source;
			try {
				src = new URL( source ).getPath();
			}
			catch ( MalformedURLException e ) {}
			src = src.replaceAll( "%20", " " );
            RandomAccessFile randomWrite = new RandomAccessFile( destination, "rw" );
	        RandomAccessFile randomRead = new RandomAccessFile( src, "r" );
    	    byte[] buffer = new byte[ 500 ];
        	int byteread = 0;
	        randomWrite.seek( 0 );
		    while ( ( byteread = randomRead.read( buffer ) ) != -1 ) {
		         randomWrite.write( buffer, 0, byteread );
	        }
			randomRead.close();
		    randomWrite.close();
		}
        catch ( IOException e ) {
			logger.error( e );
            Utilities.reportError( e  );
        }

	}

	/**
	 * The image is as wide as the template's area screenshot width and 60 pixels high, e.g. 640
	 * gives 640x60; it is filled white first so any area the colour scale leaves undrawn stays
	 * white, and is written as PNG.
	 */
	private void createColorScaleImage( String filename ) throws IOException {
		BufferedImage image = new BufferedImage( Template.getAreaScreenshotWidth(), 60, BufferedImage.TYPE_3BYTE_BGR );
		Graphics2D gr = image.createGraphics();
		gr.setColor( Color.WHITE );
		gr.fillRect( 0, 0, image.getWidth(), image.getHeight() );
		ColorScale.drawComponent( gr, 0, 0, image.getWidth(), image.getHeight() );
		File file = new File( filename );
		ImageIO.write( image, "png", file );
	}


	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings( "unchecked" )
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {//GEN-BEGIN:initComponents
		AreasButtonGroup = new javax.swing.ButtonGroup();
		SubareasButtonGroup = new javax.swing.ButtonGroup();
		GroupsButtonGroup = new javax.swing.ButtonGroup();
		GroupAreasButtonGroup = new javax.swing.ButtonGroup();
		mGlobalPanel = new javax.swing.JPanel();
		mLabelPanel = new javax.swing.JPanel();
		mStepLabel = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		mButtonPanel = new javax.swing.JPanel();
		mButtonPanel2 = new javax.swing.JPanel();
		mLeftPanel = new javax.swing.JPanel();
		mCancelButton = new javax.swing.JButton();
		mRightPanel = new javax.swing.JPanel();
		mBackButton = new javax.swing.JButton();
		mNextButton = new javax.swing.JButton();
		mFinishButton = new javax.swing.JButton();
		jSeparator2 = new javax.swing.JSeparator();
		mImagePanel = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		mWizardPanel = new javax.swing.JPanel();
		mInfoPanel = new javax.swing.JPanel();
		jPanel17 = new javax.swing.JPanel();
		mInfoArea = new javax.swing.JTextArea();
		mCardPanel = new javax.swing.JPanel();
		mIntroPanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		mGeneralPanel = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		FormatPanel = new javax.swing.JPanel();
		jPanel15 = new javax.swing.JPanel();
		mTemplateLabel = new javax.swing.JLabel();
		mTemplateComboBox = new javax.swing.JComboBox<>();
		mNameLabel = new javax.swing.JLabel();
		mNameEdit = new javax.swing.JTextField();
		mLocationLabel = new javax.swing.JLabel();
		jPanel14 = new javax.swing.JPanel();
		mLocationEdit = new javax.swing.JTextField();
		mLocationButton = new javax.swing.JButton();
		mPropertiesPanel = new javax.swing.JPanel();
		jPanel10 = new javax.swing.JPanel();
		mPageSettingsPanel = new javax.swing.JPanel();
		mPageFormatLabel = new javax.swing.JLabel();
		mPageFormatComboBox = new javax.swing.JComboBox<>();
		mPageMarginsPanel = new javax.swing.JPanel();
		mLeftLabel = new javax.swing.JLabel();
		mLeftEdit = new javax.swing.JTextField();
		mTopLabel = new javax.swing.JLabel();
		mTopEdit = new javax.swing.JTextField();
		mRightLabel = new javax.swing.JLabel();
		mRightEdit = new javax.swing.JTextField();
		mBottomLabel = new javax.swing.JLabel();
		mBottomEdit = new javax.swing.JTextField();
		mAreasPanel = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		mGroupLevelPanel = new javax.swing.JPanel();
		mGroupsToReportPanel = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		mSelectedGroupsButton = new javax.swing.JRadioButton();
		mAllGroupsButton = new javax.swing.JRadioButton();
		jPanel4 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		mGroupsButton = new javax.swing.JRadioButton();
		jPanel6 = new javax.swing.JPanel();
		mCriticalGroupsCheckBox = new javax.swing.JCheckBox();
		mOkGroupsCheckBox = new javax.swing.JCheckBox();
		mUnknownGroupsCheckBox = new javax.swing.JCheckBox();
		mGroupAreasPanel = new javax.swing.JPanel();
		mNoneGroupAreasButton = new javax.swing.JRadioButton();
		mSame1GroupAreasButton = new javax.swing.JRadioButton();
		mSame2GroupAreasButton = new javax.swing.JRadioButton();
		mAllGroupAreasButton = new javax.swing.JRadioButton();
		mAreaLevelPanel = new javax.swing.JPanel();
		mAreasToReportPanel = new javax.swing.JPanel();
		jPanel24 = new javax.swing.JPanel();
		mSelectedAreasButton = new javax.swing.JRadioButton();
		mAllAreasButton = new javax.swing.JRadioButton();
		mDisplayedAreasButton = new javax.swing.JRadioButton();
		jPanel25 = new javax.swing.JPanel();
		jPanel26 = new javax.swing.JPanel();
		mAreasButton = new javax.swing.JRadioButton();
		jPanel27 = new javax.swing.JPanel();
		mCriticalAreasCheckBox = new javax.swing.JCheckBox();
		mOkAreasCheckBox = new javax.swing.JCheckBox();
		mUnknownAreasCheckBox = new javax.swing.JCheckBox();
		mReportSubareasPanel = new javax.swing.JPanel();
		mNoneSubareasButton = new javax.swing.JRadioButton();
		jLabel3 = new javax.swing.JLabel();
		mSpecifiedSubareasButton = new javax.swing.JRadioButton();
		mWithScreenshotsCheckBox = new javax.swing.JCheckBox();
		mAllSubareasButton = new javax.swing.JRadioButton();
		mUserTextPanel = new javax.swing.JPanel();
		jPanel9 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		mUserTextArea = new javax.swing.JTextArea();
		mScreenshotPanel = new javax.swing.JPanel();
		jPanel11 = new javax.swing.JPanel();
		mResolutionPanel1 = new javax.swing.JPanel();
		mWidthLabel1 = new javax.swing.JLabel();
		mWidthEdit = new javax.swing.JTextField();
		mHeightLabel1 = new javax.swing.JLabel();
		mHeightEdit = new javax.swing.JTextField();
		mDescriptionPanel1 = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		mDescrTextArea = new javax.swing.JTextArea();
		mASButtonPanel = new javax.swing.JPanel();
		jPanel13 = new javax.swing.JPanel();
		mFocusButton = new javax.swing.JButton();
		mAutoFocusComboBox = new javax.swing.JComboBox<>();
		jPanel12 = new javax.swing.JPanel();
		mSkipButton = new javax.swing.JButton();
		mTakeButton = new javax.swing.JButton();
		mAreaScreenshotPanel = new javax.swing.JPanel();
		jPanel16 = new javax.swing.JPanel();
		mResolutionPanel2 = new javax.swing.JPanel();
		mWidthLabel2 = new javax.swing.JLabel();
		mAreaWidthEdit = new javax.swing.JTextField();
		mHeightLabel2 = new javax.swing.JLabel();
		mAreaHeightEdit = new javax.swing.JTextField();
		mDescriptionPanel2 = new javax.swing.JPanel();
		jScrollPane4 = new javax.swing.JScrollPane();
		mAreaDescrTextArea = new javax.swing.JTextArea();
		mASButtonPanel1 = new javax.swing.JPanel();
		jPanel18 = new javax.swing.JPanel();
		mAreaFocusButton = new javax.swing.JButton();
		mAreaFocusComboBox = new javax.swing.JComboBox<>();
		lTransparency = new javax.swing.JLabel();
		sTransparency = new javax.swing.JSlider();
		lColor = new javax.swing.JLabel();
		ColorPanel = new javax.swing.JPanel();
		jPanel19 = new javax.swing.JPanel();
		mAreaSkipButton = new javax.swing.JButton();
		mAreaTakeButton = new javax.swing.JButton();
		mSummaryPanel = new javax.swing.JPanel();
		jPanel20 = new javax.swing.JPanel();
		mCreateReportButton = new javax.swing.JButton();

		// Closing the window goes through closeDialog so the view is restored like on cancel.
		setTitle(Translator.translate("ReportWizardWindowTitle"));  // NOI18N
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		mGlobalPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 8, 2, 8));
		mGlobalPanel.setLayout(new java.awt.BorderLayout());

		mLabelPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 16, 1));
		mLabelPanel.setLayout(new java.awt.BorderLayout(0, 4));

		mStepLabel.setText("Step:");
		mLabelPanel.add(mStepLabel, java.awt.BorderLayout.CENTER);
		mLabelPanel.add(jSeparator1, java.awt.BorderLayout.SOUTH);

		mGlobalPanel.add(mLabelPanel, java.awt.BorderLayout.NORTH);

		mButtonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(16, 1, 1, 1));
		mButtonPanel.setLayout(new java.awt.BorderLayout());

		mButtonPanel2.setLayout(new javax.swing.BoxLayout(mButtonPanel2, javax.swing.BoxLayout.LINE_AXIS));

		mLeftPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		mCancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/cancel.png")));  // NOI18N
		mCancelButton.setText(Translator.translate("DialogCancelButton"));  // NOI18N
		mCancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mCancelButtonActionPerformed(evt);
			}
		});
		mLeftPanel.add(mCancelButton);

		mButtonPanel2.add(mLeftPanel);

		mRightPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		mBackButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/back.png")));  // NOI18N
		mBackButton.setText(Translator.translate("WizardBackButton"));  // NOI18N
		mBackButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mBackButtonActionPerformed(evt);
			}
		});
		mRightPanel.add(mBackButton);

		mNextButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/next.png")));  // NOI18N
		mNextButton.setText(Translator.translate("WizardNextButton"));  // NOI18N
		mNextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mNextButtonActionPerformed(evt);
			}
		});
		mRightPanel.add(mNextButton);

		mFinishButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/ok.png")));  // NOI18N
		mFinishButton.setText(Translator.translate("WizardFinishButton"));  // NOI18N
		mFinishButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mFinishButtonActionPerformed(evt);
			}
		});
		mRightPanel.add(mFinishButton);

		mButtonPanel2.add(mRightPanel);

		mButtonPanel.add(mButtonPanel2, java.awt.BorderLayout.CENTER);
		mButtonPanel.add(jSeparator2, java.awt.BorderLayout.NORTH);

		mGlobalPanel.add(mButtonPanel, java.awt.BorderLayout.SOUTH);

		mImagePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 8));
		mImagePanel.setLayout(new java.awt.BorderLayout());

		jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/wizard/report.jpg")));  // NOI18N
		mImagePanel.add(jLabel2, java.awt.BorderLayout.CENTER);

		mGlobalPanel.add(mImagePanel, java.awt.BorderLayout.WEST);

		mWizardPanel.setLayout(new java.awt.BorderLayout());

		mInfoPanel.setLayout(new java.awt.BorderLayout());

		jPanel17.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 16, 1, 8));
		jPanel17.setPreferredSize(new java.awt.Dimension(350, 18));
		jPanel17.setLayout(new java.awt.BorderLayout());

		mInfoArea.setBackground(javax.swing.UIManager.getDefaults().getColor("Button.background"));
		mInfoArea.setEditable(false);
		mInfoArea.setLineWrap(true);
		mInfoArea.setWrapStyleWord(true);
		jPanel17.add(mInfoArea, java.awt.BorderLayout.CENTER);

		mInfoPanel.add(jPanel17, java.awt.BorderLayout.CENTER);

		mWizardPanel.add(mInfoPanel, java.awt.BorderLayout.CENTER);

		// Cards are added under "step0" to "step7"; setupComponents selects them by those names,
		// so the names and the step indexes must stay in step.
		mCardPanel.setLayout(new java.awt.CardLayout());

		jLabel1.setText(" ");
		mIntroPanel.add(jLabel1);

		mCardPanel.add(mIntroPanel, "step0");

		mGeneralPanel.setLayout(new java.awt.BorderLayout());

		jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

		FormatPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardParametersGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		FormatPanel.setLayout(new javax.swing.BoxLayout(FormatPanel, javax.swing.BoxLayout.Y_AXIS));

		jPanel15.setLayout(new java.awt.GridLayout(3, 2, 8, 8));

		mTemplateLabel.setText(Translator.translate("ReportWizardTemplateLabel"));  // NOI18N
		jPanel15.add(mTemplateLabel);
		jPanel15.add(mTemplateComboBox);

		mNameLabel.setText(Translator.translate("ReportWizardNameLabel"));  // NOI18N
		jPanel15.add(mNameLabel);
		jPanel15.add(mNameEdit);

		mLocationLabel.setText(Translator.translate("ReportWizardLocationLabel"));  // NOI18N
		jPanel15.add(mLocationLabel);

		FormatPanel.add(jPanel15);

		jPanel14.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 1, 1, 1));
		jPanel14.setLayout(new java.awt.BorderLayout());

		// The output folder can only be changed through the folder chooser button.
		mLocationEdit.setEditable(false);
		jPanel14.add(mLocationEdit, java.awt.BorderLayout.CENTER);

		mLocationButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/open.png")));  // NOI18N
		mLocationButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mLocationButtonActionPerformed(evt);
			}
		});
		jPanel14.add(mLocationButton, java.awt.BorderLayout.EAST);

		FormatPanel.add(jPanel14);

		jPanel2.add(FormatPanel);

		mGeneralPanel.add(jPanel2, java.awt.BorderLayout.SOUTH);

		mCardPanel.add(mGeneralPanel, "step1");

		mPropertiesPanel.setLayout(new java.awt.BorderLayout());

		jPanel10.setLayout(new javax.swing.BoxLayout(jPanel10, javax.swing.BoxLayout.Y_AXIS));

		mPageSettingsPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardPageSettingsGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mPageSettingsPanel.setLayout(new java.awt.GridLayout(1, 2, 8, 8));

		mPageFormatLabel.setText(Translator.translate("ReportWizardPageFormatLabel"));  // NOI18N
		mPageSettingsPanel.add(mPageFormatLabel);
		mPageSettingsPanel.add(mPageFormatComboBox);

		jPanel10.add(mPageSettingsPanel);

		mPageMarginsPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardPageMarginsGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mPageMarginsPanel.setLayout(new java.awt.GridLayout(4, 2, 8, 8));

		mLeftLabel.setText(Translator.translate("ReportWizardLeftMarginLabel"));  // NOI18N
		mPageMarginsPanel.add(mLeftLabel);

		mLeftEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// Margin fields start at 36, but step 2 overwrites them from the template before they are
		// seen.
		mLeftEdit.setText("36");
		mPageMarginsPanel.add(mLeftEdit);

		mTopLabel.setText(Translator.translate("ReportWizardTopMarginLabel"));  // NOI18N
		mPageMarginsPanel.add(mTopLabel);

		mTopEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		mTopEdit.setText("36");
		mPageMarginsPanel.add(mTopEdit);

		mRightLabel.setText(Translator.translate("ReportWizardRightMarginLabel"));  // NOI18N
		mPageMarginsPanel.add(mRightLabel);

		mRightEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		mRightEdit.setText("36");
		mPageMarginsPanel.add(mRightEdit);

		mBottomLabel.setText(Translator.translate("ReportWizardBottomMarginLabel"));  // NOI18N
		mPageMarginsPanel.add(mBottomLabel);

		mBottomEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		mBottomEdit.setText("36");
		mPageMarginsPanel.add(mBottomEdit);

		jPanel10.add(mPageMarginsPanel);

		mPropertiesPanel.add(jPanel10, java.awt.BorderLayout.SOUTH);

		mCardPanel.add(mPropertiesPanel, "step2");

		mAreasPanel.setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.BorderLayout());

		mGroupLevelPanel.setLayout(new javax.swing.BoxLayout(mGroupLevelPanel, javax.swing.BoxLayout.Y_AXIS));

		mGroupsToReportPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardGroupsToReportGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mGroupsToReportPanel.setLayout(new javax.swing.BoxLayout(mGroupsToReportPanel, javax.swing.BoxLayout.Y_AXIS));

		jPanel7.setLayout(new java.awt.GridLayout(2, 1));

		// The three group options share one handler that enables the state check boxes only for
		// the filtered option.
		GroupsButtonGroup.add(mSelectedGroupsButton);
		mSelectedGroupsButton.setSelected(true);
		mSelectedGroupsButton.setText(Translator.translate("ReportWizardAreasSelectedLabel"));  // NOI18N
		mSelectedGroupsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mSelectedGroupsButtonActionPerformed(evt);
			}
		});
		jPanel7.add(mSelectedGroupsButton);

		GroupsButtonGroup.add(mAllGroupsButton);
		mAllGroupsButton.setText(Translator.translate("ReportWizardAreasAllLabel"));  // NOI18N
		mAllGroupsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mSelectedGroupsButtonActionPerformed(evt);
			}
		});
		jPanel7.add(mAllGroupsButton);

		mGroupsToReportPanel.add(jPanel7);

		jPanel4.setLayout(new java.awt.GridLayout(1, 2));

		jPanel5.setLayout(new java.awt.GridLayout(3, 1));

		GroupsButtonGroup.add(mGroupsButton);
		mGroupsButton.setText(Translator.translate("ReportWizardAreasGroupsLabel"));  // NOI18N
		mGroupsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mSelectedGroupsButtonActionPerformed(evt);
			}
		});
		jPanel5.add(mGroupsButton);

		jPanel4.add(jPanel5);

		jPanel6.setLayout(new java.awt.GridLayout(3, 1));

		mCriticalGroupsCheckBox.setSelected(true);
		mCriticalGroupsCheckBox.setText(Translator.translate("ReportWizardAreasCriticalLabel"));  // NOI18N
		// The group state check boxes start disabled and are enabled only while the filtered group
		// option is selected.
		mCriticalGroupsCheckBox.setEnabled(false);
		jPanel6.add(mCriticalGroupsCheckBox);

		mOkGroupsCheckBox.setText(Translator.translate("ReportWizardAreasOkLabel"));  // NOI18N
		mOkGroupsCheckBox.setEnabled(false);
		jPanel6.add(mOkGroupsCheckBox);

		mUnknownGroupsCheckBox.setText(Translator.translate("ReportWizardAreasNotMarkedLabel"));  // NOI18N
		mUnknownGroupsCheckBox.setEnabled(false);
		jPanel6.add(mUnknownGroupsCheckBox);

		jPanel4.add(jPanel6);

		mGroupsToReportPanel.add(jPanel4);

		mGroupLevelPanel.add(mGroupsToReportPanel);

		mGroupAreasPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardAreasInGroupsGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mGroupAreasPanel.setLayout(new java.awt.GridLayout(4, 1));

		GroupAreasButtonGroup.add(mNoneGroupAreasButton);
		mNoneGroupAreasButton.setText(Translator.translate("ReportWizardGroupAreasNoneLabel"));  // NOI18N
		mGroupAreasPanel.add(mNoneGroupAreasButton);

		GroupAreasButtonGroup.add(mSame1GroupAreasButton);
		mSame1GroupAreasButton.setText(Translator.translate("ReportWizardGroupAreasSameAsGroupsLabel"));  // NOI18N
		mGroupAreasPanel.add(mSame1GroupAreasButton);

		GroupAreasButtonGroup.add(mSame2GroupAreasButton);
		mSame2GroupAreasButton.setText(Translator.translate("ReportWizardGroupAreasSameAsAreasLabel"));  // NOI18N
		mGroupAreasPanel.add(mSame2GroupAreasButton);

		GroupAreasButtonGroup.add(mAllGroupAreasButton);
		// "All" is the starting choice for areas inside groups, i.e. code 3 in setupSelector.
		mAllGroupAreasButton.setSelected(true);
		mAllGroupAreasButton.setText(Translator.translate("ReportWizardGroupAreasAllLabel"));  // NOI18N
		mGroupAreasPanel.add(mAllGroupAreasButton);

		mGroupLevelPanel.add(mGroupAreasPanel);

		jTabbedPane1.addTab(Translator.translate("ReportWizardGroupLevelCaption"), mGroupLevelPanel);  // NOI18N

		mAreaLevelPanel.setLayout(new javax.swing.BoxLayout(mAreaLevelPanel, javax.swing.BoxLayout.Y_AXIS));

		mAreasToReportPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardAreasToReportGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mAreasToReportPanel.setLayout(new javax.swing.BoxLayout(mAreasToReportPanel, javax.swing.BoxLayout.Y_AXIS));

		jPanel24.setLayout(new java.awt.GridLayout(3, 1));

		AreasButtonGroup.add(mSelectedAreasButton);
		mSelectedAreasButton.setSelected(true);
		mSelectedAreasButton.setText(Translator.translate("ReportWizardAreasSelectedLabel"));  // NOI18N
		mSelectedAreasButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mSelectedAreasButtonActionPerformed(evt);
			}
		});
		jPanel24.add(mSelectedAreasButton);

		AreasButtonGroup.add(mAllAreasButton);
		mAllAreasButton.setText(Translator.translate("ReportWizardAreasAllLabel"));  // NOI18N
		mAllAreasButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mSelectedAreasButtonActionPerformed(evt);
			}
		});
		jPanel24.add(mAllAreasButton);

		AreasButtonGroup.add(mDisplayedAreasButton);
		mDisplayedAreasButton.setText(Translator.translate("ReportWizardAreasDisplayedLabel"));  // NOI18N
		mDisplayedAreasButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mSelectedAreasButtonActionPerformed(evt);
			}
		});
		jPanel24.add(mDisplayedAreasButton);

		mAreasToReportPanel.add(jPanel24);

		jPanel25.setLayout(new java.awt.GridLayout(1, 2));

		jPanel26.setLayout(new java.awt.GridLayout(3, 1));

		AreasButtonGroup.add(mAreasButton);
		mAreasButton.setText(Translator.translate("ReportWizardAreasAreasLabel"));  // NOI18N
		mAreasButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mSelectedAreasButtonActionPerformed(evt);
			}
		});
		jPanel26.add(mAreasButton);

		jPanel25.add(jPanel26);

		jPanel27.setLayout(new java.awt.GridLayout(3, 1));

		mCriticalAreasCheckBox.setSelected(true);
		mCriticalAreasCheckBox.setText(Translator.translate("ReportWizardAreasCriticalLabel"));  // NOI18N
		// Same enable rule as the group check boxes, tied to the filtered area option.
		mCriticalAreasCheckBox.setEnabled(false);
		jPanel27.add(mCriticalAreasCheckBox);

		mOkAreasCheckBox.setText(Translator.translate("ReportWizardAreasOkLabel"));  // NOI18N
		mOkAreasCheckBox.setEnabled(false);
		jPanel27.add(mOkAreasCheckBox);

		mUnknownAreasCheckBox.setText(Translator.translate("ReportWizardAreasNotMarkedLabel"));  // NOI18N
		mUnknownAreasCheckBox.setEnabled(false);
		jPanel27.add(mUnknownAreasCheckBox);

		jPanel25.add(jPanel27);

		mAreasToReportPanel.add(jPanel25);

		mAreaLevelPanel.add(mAreasToReportPanel);

		mReportSubareasPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardReportSubareasGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mReportSubareasPanel.setLayout(new java.awt.GridLayout(3, 2));

		SubareasButtonGroup.add(mNoneSubareasButton);
		// Subareas start at "none", so the with-screenshots box stays disabled until another
		// subarea option is chosen.
		mNoneSubareasButton.setSelected(true);
		mNoneSubareasButton.setText(Translator.translate("ReportWizardSubareasNoneLabel"));  // NOI18N
		mNoneSubareasButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mNoneSubareasButtonActionPerformed(evt);
			}
		});
		mReportSubareasPanel.add(mNoneSubareasButton);
		mReportSubareasPanel.add(jLabel3);

		SubareasButtonGroup.add(mSpecifiedSubareasButton);
		mSpecifiedSubareasButton.setText(Translator.translate("ReportWizardSubareasSpecifiedLabel"));  // NOI18N
		mSpecifiedSubareasButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mNoneSubareasButtonActionPerformed(evt);
			}
		});
		mReportSubareasPanel.add(mSpecifiedSubareasButton);

		mWithScreenshotsCheckBox.setText(Translator.translate("ReportWizardSubareasWithScreenshotsLabel"));  // NOI18N
		// Enabled only by mNoneSubareasButtonActionPerformed, once a template needing subarea
		// screenshots is parsed and subareas are not "none".
		mWithScreenshotsCheckBox.setEnabled(false);
		mReportSubareasPanel.add(mWithScreenshotsCheckBox);

		SubareasButtonGroup.add(mAllSubareasButton);
		mAllSubareasButton.setText(Translator.translate("ReportWizardSubareasAllLabel"));  // NOI18N
		mAllSubareasButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mNoneSubareasButtonActionPerformed(evt);
			}
		});
		mReportSubareasPanel.add(mAllSubareasButton);

		mAreaLevelPanel.add(mReportSubareasPanel);

		jTabbedPane1.addTab(Translator.translate("ReportWizardAreaLevelCaption"), mAreaLevelPanel);  // NOI18N

		// The area-level tab is selected first.
		jTabbedPane1.setSelectedIndex(1);

		jPanel1.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		mAreasPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

		mCardPanel.add(mAreasPanel, "step3");

		mUserTextPanel.setLayout(new java.awt.BorderLayout());

		jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.Y_AXIS));

		jScrollPane1.setPreferredSize(new java.awt.Dimension(3, 200));

		jScrollPane1.setViewportView(mUserTextArea);

		jPanel9.add(jScrollPane1);

		mUserTextPanel.add(jPanel9, java.awt.BorderLayout.SOUTH);

		mCardPanel.add(mUserTextPanel, "step4");

		mScreenshotPanel.setLayout(new java.awt.BorderLayout());

		jPanel11.setLayout(new javax.swing.BoxLayout(jPanel11, javax.swing.BoxLayout.Y_AXIS));

		mResolutionPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardResolutionGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mResolutionPanel1.setLayout(new java.awt.GridLayout(2, 2, 8, 8));

		mWidthLabel1.setText(Translator.translate("ReportWizardWidthLabel"));  // NOI18N
		mResolutionPanel1.add(mWidthLabel1);

		mWidthEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		mWidthEdit.setText("640");
		// Screenshot size fields have an integer input verifier; the page margin fields do not.
		mWidthEdit.setInputVerifier(new IntegerInputVerifier( false ));
		mResolutionPanel1.add(mWidthEdit);

		mHeightLabel1.setText(Translator.translate("ReportWizardHeightLabel"));  // NOI18N
		mResolutionPanel1.add(mHeightLabel1);

		mHeightEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		mHeightEdit.setText("640");
		mHeightEdit.setInputVerifier(new IntegerInputVerifier( false ));
		mResolutionPanel1.add(mHeightEdit);

		jPanel11.add(mResolutionPanel1);

		mDescriptionPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardDescriptionGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mDescriptionPanel1.setLayout(new java.awt.BorderLayout());

		jScrollPane3.setPreferredSize(new java.awt.Dimension(3, 50));
		jScrollPane3.setViewportView(mDescrTextArea);

		mDescriptionPanel1.add(jScrollPane3, java.awt.BorderLayout.CENTER);

		jPanel11.add(mDescriptionPanel1);

		mASButtonPanel.setLayout(new javax.swing.BoxLayout(mASButtonPanel, javax.swing.BoxLayout.Y_AXIS));

		mFocusButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/focus.png")));  // NOI18N
		mFocusButton.setText(Translator.translate("ReportWizardFocusButton"));  // NOI18N
		mFocusButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mFocusButtonActionPerformed(evt);
			}
		});
		jPanel13.add(mFocusButton);

		// The selected index of this combo also indexes AppSettings.FOCUS_LEVELS when focusing.
		mAutoFocusComboBox.setModel(AppSettings.getFocusLevelsModel());
		jPanel13.add(mAutoFocusComboBox);

		mASButtonPanel.add(jPanel13);

		jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 16, 5));

		mSkipButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/remove.png")));  // NOI18N
		mSkipButton.setText(Translator.translate("ReportWizardSkipScreenshotButton"));  // NOI18N
		mSkipButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mSkipButtonActionPerformed(evt);
			}
		});
		jPanel12.add(mSkipButton);

		mTakeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/add.png")));  // NOI18N
		mTakeButton.setText(Translator.translate("ReportWizardTakeScreenshotButton"));  // NOI18N
		mTakeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mTakeButtonActionPerformed(evt);
			}
		});
		jPanel12.add(mTakeButton);

		mASButtonPanel.add(jPanel12);

		jPanel11.add(mASButtonPanel);

		mScreenshotPanel.add(jPanel11, java.awt.BorderLayout.SOUTH);

		mCardPanel.add(mScreenshotPanel, "step5");

		mAreaScreenshotPanel.setLayout(new java.awt.BorderLayout());

		jPanel16.setLayout(new javax.swing.BoxLayout(jPanel16, javax.swing.BoxLayout.Y_AXIS));

		mResolutionPanel2.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardResolutionGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mResolutionPanel2.setLayout(new java.awt.GridLayout(2, 2, 8, 8));

		mWidthLabel2.setText(Translator.translate("ReportWizardWidthLabel"));  // NOI18N
		mResolutionPanel2.add(mWidthLabel2);

		mAreaWidthEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		mAreaWidthEdit.setText("640");
		mAreaWidthEdit.setInputVerifier(new IntegerInputVerifier( false ));
		mResolutionPanel2.add(mAreaWidthEdit);

		mHeightLabel2.setText(Translator.translate("ReportWizardHeightLabel"));  // NOI18N
		mResolutionPanel2.add(mHeightLabel2);

		mAreaHeightEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		mAreaHeightEdit.setText("640");
		mAreaHeightEdit.setInputVerifier(new IntegerInputVerifier( false ));
		mResolutionPanel2.add(mAreaHeightEdit);

		jPanel16.add(mResolutionPanel2);

		mDescriptionPanel2.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(Translator.translate("ReportWizardDescriptionGroup") ), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		mDescriptionPanel2.setLayout(new java.awt.BorderLayout());

		jScrollPane4.setPreferredSize(new java.awt.Dimension(3, 50));
		jScrollPane4.setViewportView(mAreaDescrTextArea);

		mDescriptionPanel2.add(jScrollPane4, java.awt.BorderLayout.CENTER);

		jPanel16.add(mDescriptionPanel2);

		mASButtonPanel1.setLayout(new javax.swing.BoxLayout(mASButtonPanel1, javax.swing.BoxLayout.Y_AXIS));

		mAreaFocusButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/focus.png")));  // NOI18N
		mAreaFocusButton.setText(Translator.translate("ReportWizardFocusButton"));  // NOI18N
		mAreaFocusButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mAreaFocusButtonActionPerformed(evt);
			}
		});
		jPanel18.add(mAreaFocusButton);

		mAreaFocusComboBox.setModel(AppSettings.getFocusLevelsModel());
		jPanel18.add(mAreaFocusComboBox);

		lTransparency.setText(Translator.translate("Transparency"));
		jPanel18.add(lTransparency);

		sTransparency.setPreferredSize(new java.awt.Dimension(100, 26));
		// Each slider change applies the new transparency to the current area at once.
		sTransparency.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				sTransparencyStateChanged(evt);
			}
		});
		jPanel18.add(sTransparency);

		lColor.setText(Translator.translate("Color"));
		jPanel18.add(lColor);

		ColorPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		ColorPanel.setPreferredSize(new java.awt.Dimension(50, 20));
		// Clicking the swatch opens a colour chooser; the swatch background is the colour sent to
		// the view.
		ColorPanel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				ColorPanelMouseClicked(evt);
			}
		});
		ColorPanel.setLayout(new java.awt.BorderLayout());
		jPanel18.add(ColorPanel);

		mASButtonPanel1.add(jPanel18);

		jPanel19.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 16, 5));

		mAreaSkipButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/remove.png")));  // NOI18N
		mAreaSkipButton.setText(Translator.translate("ReportWizardSkipScreenshotButton"));  // NOI18N
		mAreaSkipButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mAreaSkipButtonActionPerformed(evt);
			}
		});
		jPanel19.add(mAreaSkipButton);

		mAreaTakeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/add.png")));  // NOI18N
		mAreaTakeButton.setText(Translator.translate("ReportWizardTakeScreenshotButton"));  // NOI18N
		mAreaTakeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mAreaTakeButtonActionPerformed(evt);
			}
		});
		jPanel19.add(mAreaTakeButton);

		mASButtonPanel1.add(jPanel19);

		jPanel16.add(mASButtonPanel1);

		mAreaScreenshotPanel.add(jPanel16, java.awt.BorderLayout.SOUTH);

		mCardPanel.add(mAreaScreenshotPanel, "step6");

		mSummaryPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
		mSummaryPanel.setLayout(new java.awt.BorderLayout());

		mCreateReportButton.setFont(new java.awt.Font("Dialog", 1, 18));
		// PDF icon is the default until setReportType picks the one for the real report type.
		mCreateReportButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/PDF_big.png")));  // NOI18N
		mCreateReportButton.setText(Translator.translate("ReportWizardCreateReportButton"));  // NOI18N
		mCreateReportButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mCreateReportButtonActionPerformed(evt);
			}
		});
		jPanel20.add(mCreateReportButton);

		mSummaryPanel.add(jPanel20, java.awt.BorderLayout.SOUTH);

		mCardPanel.add(mSummaryPanel, "step7");

		mWizardPanel.add(mCardPanel, java.awt.BorderLayout.SOUTH);

		mGlobalPanel.add(mWizardPanel, java.awt.BorderLayout.CENTER);

		getContentPane().add(mGlobalPanel, java.awt.BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	/**
	 * Opens a folder-only chooser at the current location; the field changes only when the user
	 * approves a choice.
	 */
	private void mLocationButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mLocationButtonActionPerformed
        try
        {
            JFileChooser fc = new JFileChooser( mLocationEdit.getText() );
            fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
            int returnVal = fc.showOpenDialog( this );
            if( returnVal == JFileChooser.APPROVE_OPTION )
            	mLocationEdit.setText( fc.getSelectedFile().getAbsolutePath() );
		}
        catch( Throwable t )
        {
            logger.error( "mLocationButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mLocationButtonActionPerformed

	private void mNoneSubareasButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mNoneSubareasButtonActionPerformed
        try
        {
            // The with-screenshots box only matters when the template wants subarea screenshots
            // and some subareas are reported.
            mWithScreenshotsCheckBox.setEnabled( Template.needsSubareaScreenshots() && !mNoneSubareasButton.isSelected() );
        }
        catch( Throwable t )
        {
            logger.error( "mNoneSubareasButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mNoneSubareasButtonActionPerformed

	private void mSelectedAreasButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mSelectedAreasButtonActionPerformed
        try
        {
            // The state check boxes are only meaningful for the filtered area option, so they
            // follow its selection.
            mCriticalAreasCheckBox.setEnabled( mAreasButton.isSelected() );
            mOkAreasCheckBox.setEnabled( mAreasButton.isSelected() );
            mUnknownAreasCheckBox.setEnabled( mAreasButton.isSelected() );
        }
        catch( Throwable t )
        {
            logger.error( "mSelectedAreasButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mSelectedAreasButtonActionPerformed

	/**
	 * Cancel restores the area look and the originally displayed results before closing, so the
	 * view looks as it did before the wizard.
	 */
	private void mCancelButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mCancelButtonActionPerformed
        try
        {
       		restoreAppearance();
       		logger.debug( "appearance restored" );
			redisplayAreas();
			setVisible( false );
			dispose();
		}
 		catch ( Throwable t )
 		{
            logger.error( "mCancelButtonActionPerformed failed", t );
		}
	}//GEN-LAST:event_mCancelButtonActionPerformed

	/**
	 * Builds the report. Order: refresh the selector; write the colour scale image to the
	 * temporary folder and hand its name to ResultsWrapper; read the model unit in lower case
	 * (empty if unavailable); give ResultsWrapper the results, selection and unit; create the
	 * output folder; let the template write the file. For HTML the images the report uses are then
	 * copied into "<name>_images" beside it. The dialog closes and the original view returns
	 * whether or not creation failed.
	 */
	private void mCreateReportButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mCreateReportButtonActionPerformed
        try
        {
			setupSelector();

			// save the color scale image
			String sep = System.getProperty( "file.separator" );
			// The temporary folder is created before drawing; mkdir returns false when it already
			// exists, which is harmless here.
			String color_scale_file = getTmpImageDir()+sep+"color_scale.png";
			(new File( getTmpImageDir() )).mkdir();
			try {
				// A failure to write the colour scale is only logged; report creation continues
				// with the name already given to ResultsWrapper.
				createColorScaleImage(color_scale_file);
			} catch (IOException e) {
				logger.error(e);
			}
			ResultsWrapper.setColorScaleImageName(color_scale_file);

			String unit = "";
			try {
				unit = CommLayer.getModelsUnit().toLowerCase();
			}
			catch( CommLayerException e ) {
				logger.error("cannot read model's unit: "+e.getMessage());
			}
			// create the report here
			ResultsWrapper.setResults( Results, Selector.getSelectedGroups(), Selector.getSelectedAreas(), unit );
			(new File( mLocationEdit.getText() )).mkdir();
			// mkdir above creates only the last folder level, so the parent of the chosen location
			// must already exist.
			String path = mLocationEdit.getText()+sep;
			String file = mNameEdit.getText();
			try {
				// Only HTML and PDF have a branch here; RTF creates no file in this method.
				switch( ReportType ) {
				case REPORT_HTML: Template.createHTMLReport( path, file ); break;
				case REPORT_PDF: Template.createPDFReport( path, file ); break;
				}
			}
			catch ( XMLTemplateException e ) {
				logger.error( e );
				Utilities.reportError( e );
				setVisible( false );
				dispose();
				redisplayAreas();
				return;
				
			}
			if ( ReportType == REPORT_HTML ) {
				// copy the used images to the "file_images" folder
				String[] used_images = VarReference.getUsedImages();
				// Example: location /reports and name "bridge_Load1" give
				// /reports/bridge_Load1_images; it is deleted and recreated so only this report's
				// images remain.
				String report_dir = mLocationEdit.getText()+sep+file+"_images";
				deleteDirectory( report_dir );
				(new File( report_dir )).mkdir();
				for ( int i = 0; i < used_images.length; i++ ) {
					String name = ( new File( used_images[ i ] ) ).getName();
					// Entries whose File name part is empty are skipped, such as a path ending in
					// a separator.
					if ( !name.equals( "" ) ) {
						copyFile( used_images[ i ], report_dir+sep+name );
					}
				}
				// Images now live in the report's folder, so the temporary copies are removed.
				deleteDirectory( getTmpImageDir() );
			}
			setVisible( false );
			dispose();
			redisplayAreas();
		}
		catch ( Throwable t ) {
			logger.error( "mCreateReportButtonActionPerformed failed", t );
		}

	}//GEN-LAST:event_mCreateReportButtonActionPerformed

	/**
	 * Runs the remaining pages at once. sc is the count of user screenshots plus screenshot areas;
	 * only when it is above 0 does the finish form open, and only a return status of 1 continues.
	 * Its focus level is copied into both focus combos and the current card is saved. Then the
	 * wizard either clicks Next up to the summary, taking (and optionally focusing) each
	 * screenshot, or jumps to the summary without taking any.
	 */
	private void mFinishButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mFinishButtonActionPerformed
        try
		{
        	logger.debug( "finish button pressed" );
			int next = getNextAvailableStep();
			logger.debug( "next available step = "+Integer.toString(next) );
			int sc = Template.getUserScreenshotCount()+getScreenshotAreas().length;
			logger.debug( "screenshots = "+Integer.toString(sc) );
			if ( sc>0 ) {
				logger.debug( "creating dialog" );
				ReportFinishForm dialog = new ReportFinishForm( ( java.awt.Frame )getParent(), true );
				logger.debug( "seting autofocus index "+mAutoFocusComboBox.getSelectedIndex() );
				dialog.setFocusZoomIndex( mAutoFocusComboBox.getSelectedIndex() );
				logger.debug( "showing dialog" );
				dialog.setVisible( true );
				if ( dialog.getReturnStatus() == 1 ) {
					mAutoFocusComboBox.setSelectedIndex( dialog.getFocusZoomIndex() );
					mAreaFocusComboBox.setSelectedIndex( dialog.getFocusZoomIndex() );
					saveValues();
					if ( dialog.takeScreenshots() ) {
						// Next at steps 5 and 6 takes the screenshot before advancing; if a
						// screenshot fails, CurrentStepNumber does not change and the loop stops
						// on that page instead of retrying it.
						while ( CurrentStep != StepCaptions.length -1 ) {
							if ( dialog.focusScreenshots() ) {
								if ( CurrentStep == 5 ) {
									mFocusButtonActionPerformed( evt );
								}
								if ( CurrentStep == 6 ) {
									mAreaFocusButtonActionPerformed( evt );
								}
							}
							int step_number = CurrentStepNumber;
							mNextButtonActionPerformed( evt );
							if ( CurrentStepNumber == step_number ) {
								break;
							}
						}
					}
					else {
						// nextStep skips setupComponents on each page, so the view does not move;
						// from step 6 it still restores the look, and setupComponents runs once at
						// the summary.
						while ( CurrentStep != StepCaptions.length-1 ) {
							nextStep();
						}
						setupComponents();
					}
				}
			}
		}
        catch( Throwable t )
        {
            logger.error( "mFinishButtonActionPerformed failed", t );
        }

	}//GEN-LAST:event_mFinishButtonActionPerformed

	/**
	 * Zooms the view to the current area page's area, using the focus level picked in the area
	 * combo; a CommLayer failure is reported and the page stays.
	 */
	private void mAreaFocusButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mAreaFocusButtonActionPerformed
        try
        {
			// focus the area of the current screenshot
			int[] areas = getScreenshotAreas();
			CommonResult area = Results.getActiveResult().getAreaByKey( areas[ CurrentSubStep ] );

			try {
				logger.debug( "  area focus index = "+mAreaFocusComboBox.getSelectedIndex() );
				CommLayer.focusResults( new int[] {area.getKeyIndex()} , AppSettings.FOCUS_LEVELS[ mAreaFocusComboBox.getSelectedIndex() ] );
			}
			catch ( CommLayerException e ) {
				logger.error( e );
				Utilities.reportError( e );
			}
		}
        catch( Throwable t )
        {
            logger.error( "mAreaFocusButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mAreaFocusButtonActionPerformed

	/**
	 * Drops any screenshot stored for this area in ResultsWrapper, then moves to the next page as
	 * Next would.
	 */
	private void mAreaSkipButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mAreaSkipButtonActionPerformed
        try
        {
        	int[] areas = getScreenshotAreas();
			CommonResult area = Results.getActiveResult().getAreaByKey( areas[ CurrentSubStep ] );
			ResultsWrapper.removeAreaScreenshot( area );
			nextStep();
			CurrentStepNumber++;
			setupComponents();
		}
        catch( Throwable t )
        {
            logger.error( "mAreaSkipButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mAreaSkipButtonActionPerformed

	/**
	 * Deletes the image file of an earlier take of this screenshot and clears its name, so a
	 * skipped screenshot has no image even after going back and forward again.
	 */
	private void mSkipButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mSkipButtonActionPerformed
        try
        {
			UserScreenshot us = Template.getUserScreenshot( CurrentSubStep );
			if ( us.getImageFile() != null && !us.getImageFile().equals("") ) (new File(us.getImageFile())).delete();
			us.setImageFile( "" );
			nextStep();
			CurrentStepNumber++;
			setupComponents();
		}
        catch( Throwable t )
        {
            logger.error( "mSkipButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mSkipButtonActionPerformed

	/**
	 * saveValues runs first so the typed size is stored in the template. The file is named after
	 * the area with spaces turned into underscores plus its key, e.g. "Wall A" with key 12 gives
	 * Wall_A_12.jpg. The wizard advances only after the screenshot succeeds; on a CommLayer
	 * failure it stays on this page.
	 */
	private void mAreaTakeButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mAreaTakeButtonActionPerformed
        try
        {
			saveValues();
			String sep = System.getProperty( "file.separator" );
			(new File( getTmpImageDir() )).mkdir();
			int[] areas = getScreenshotAreas();
			CommonResult area = Results.getActiveResult().getAreaByKey( areas[ CurrentSubStep ] );
			String area_name = area.getName().replace( ' ',  '_' );
			String file_name = getTmpImageDir()+sep+area_name+"_"+Integer.toString( area.getKeyIndex() )+".jpg";

			// take the screenshot of the area
			try {
				int w = Integer.parseInt( mAreaWidthEdit.getText() );
				int h = Integer.parseInt( mAreaHeightEdit.getText() );
				CommLayer.takeScreenshot( w, h, file_name );
				// The description typed on this page is stored with the screenshot; the
				// description field itself is not reloaded per area.
				ResultsWrapper.addAreaScreenshot( area, w, h, file_name, mAreaDescrTextArea.getText() );
				nextStep();
				CurrentStepNumber++;
				setupComponents();
			}
			catch ( CommLayerException e ) {
				logger.error( e );
				Utilities.reportError( e );
			}
		}
        catch( Throwable t )
        {
            logger.error( "mAreaTakeButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mAreaTakeButtonActionPerformed

	/**
	 * saveValues stores the typed size in the screenshot definition first, so the take below uses
	 * it. The file is "<screenshot name>.jpg" in the temporary folder; as with area shots, the
	 * wizard only advances when CommLayer succeeds.
	 */
	private void mTakeButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mTakeButtonActionPerformed
        try
        {
			saveValues();
			(new File( getTmpImageDir() )).mkdir();
			String sep = System.getProperty( "file.separator" );
			UserScreenshot us = Template.getUserScreenshot( CurrentSubStep );
			String file_name = getTmpImageDir()+sep+us.getName()+".jpg";
			try {
				CommLayer.takeScreenshot( us.getWidth(), us.getHeight(), file_name );
				us.setImageFile( file_name );
				nextStep();
				CurrentStepNumber++;
				setupComponents();
			}
			catch ( CommLayerException e ) {
				logger.error( e );
				Utilities.reportError( e );
			}
		}
        catch( Throwable t )
        {
            logger.error( "mTakeButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mTakeButtonActionPerformed

	private void mSelectedGroupsButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mSelectedGroupsButtonActionPerformed
        try
        {
        	// The group state check boxes are meaningful only for the filtered group option, so
        	// they follow its selection.
        	mCriticalGroupsCheckBox.setEnabled( mGroupsButton.isSelected() );
            mOkGroupsCheckBox.setEnabled( mGroupsButton.isSelected() );
            mUnknownGroupsCheckBox.setEnabled( mGroupsButton.isSelected() );
        }
        catch( Throwable t )
        {
            logger.error( "mSelectedGroupsButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mSelectedGroupsButtonActionPerformed

	/**
	 * Saves the current card before leaving it, so values survive a later return; a parse error in
	 * saveValues stops the move.
	 */
	private void mBackButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mBackButtonActionPerformed
        try
        {
			saveValues();
			prevStep();
			CurrentStepNumber--;
			setupComponents();
		}
        catch( Throwable t )
        {
            logger.error( "mBackButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mBackButtonActionPerformed

	/**
	 * On screenshot pages Next means "take": the take handlers advance on success themselves, so
	 * this method only advances directly on other steps.
	 */
	private void mNextButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mNextButtonActionPerformed
        try
        {
        	logger.debug( "next button" );
            logger.debug( "  saving values" );
            saveValues();
			if ( CurrentStep == 5 ) {
				logger.debug( "  taking 1" );
				mTakeButtonActionPerformed( evt );
			}
			else
				if ( CurrentStep == 6 ) {
				logger.debug( "  taking 2" );
				mAreaTakeButtonActionPerformed( evt );
			}
			else {
	            logger.debug( "  next step" );
				nextStep();
				CurrentStepNumber++;
				logger.debug( "  setup components" );
				setupComponents();
			}
		}
        catch( Throwable t )
        {
            logger.error( "mNextButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mNextButtonActionPerformed

	/**
	 * Zooms the view to the areas this user screenshot shows: the selector's selected areas when
	 * it displays the reported areas, otherwise those displayed when the wizard opened.
	 */
	private void mFocusButtonActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_mFocusButtonActionPerformed
        try
        {
			UserScreenshot us = Template.getUserScreenshot( CurrentSubStep );

			int[] areas;
			if ( us.isDisplayAreas() ) {
				setupSelector();
				areas = Selector.getSelectedAreas();
			}
			else {
				areas = DisplayedAreas;
			}
			try {
				logger.debug("  autofocus index "+mAutoFocusComboBox.getSelectedIndex());
				CommLayer.focusResults( areas, AppSettings.FOCUS_LEVELS[ mAutoFocusComboBox.getSelectedIndex() ] );
			}
			catch ( CommLayerException e ) {
				logger.error( e );
				Utilities.reportError( e );
			}
		}
        catch( Throwable t )
        {
            logger.error( "mFocusButtonActionPerformed failed", t );
        }
	}//GEN-LAST:event_mFocusButtonActionPerformed

	/** Closes the dialog */
	private void closeDialog( java.awt.event.WindowEvent evt ) {//GEN-FIRST:event_closeDialog
        // Closing the window hides and disposes the dialog, then shows again the results displayed
        // when the wizard opened.
        try
        {
            setVisible(false);
            dispose();
			redisplayAreas();
		}
        catch( Throwable t )
        {
            logger.error( "closeDialog failed", t );
        }

	}//GEN-LAST:event_closeDialog

	private void ColorPanelMouseClicked( MouseEvent evt ) {//GEN-FIRST:event_ColorPanelMouseClicked
		try
		{
			// showDialog returns null on cancel, in which case the swatch and the view keep their
			// colour.
			Color newColor = JColorChooser.showDialog( this, "Select related surfaces color", ColorPanel.getBackground());
			if(newColor != null) {
				ColorPanel.setBackground(newColor);
				applyAppearance();
			}
		}
		catch( Throwable t )
		{
			logger.error( "ColorPanelMouseClicked failed", t );
		}
	}//GEN-LAST:event_ColorPanelMouseClicked

	private void sTransparencyStateChanged( ChangeEvent evt ) {//GEN-FIRST:event_sTransparencyStateChanged
		try
		{
			// CommLayer is null while the constructor sets the slider, so the guard keeps that
			// change from reaching applyAppearance.
			if(CommLayer != null) applyAppearance();
		}
		catch( Throwable t )
		{
			logger.error( "sTransparencyStateChanged failed", t );
		}
	}//GEN-LAST:event_sTransparencyStateChanged
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel ColorPanel;
	/**
	 * Each ButtonGroup lets at most one option per setting be selected, which the code mapping in
	 * setupSelector relies on.
	 */
	private javax.swing.ButtonGroup AreasButtonGroup;
	private javax.swing.ButtonGroup SubareasButtonGroup;
	private javax.swing.ButtonGroup GroupsButtonGroup;
	private javax.swing.ButtonGroup GroupAreasButtonGroup;
	private javax.swing.JPanel FormatPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JPanel jPanel12;
	private javax.swing.JPanel jPanel13;
	private javax.swing.JPanel jPanel14;
	private javax.swing.JPanel jPanel15;
	private javax.swing.JPanel jPanel16;
	private javax.swing.JPanel jPanel17;
	private javax.swing.JPanel jPanel18;
	private javax.swing.JPanel jPanel19;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel20;
	private javax.swing.JPanel jPanel24;
	private javax.swing.JPanel jPanel25;
	private javax.swing.JPanel jPanel26;
	private javax.swing.JPanel jPanel27;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JLabel lColor;
	private javax.swing.JLabel lTransparency;
	private javax.swing.JPanel mASButtonPanel;
	private javax.swing.JPanel mASButtonPanel1;
	private javax.swing.JRadioButton mAllAreasButton;
	private javax.swing.JRadioButton mAllGroupAreasButton;
	private javax.swing.JRadioButton mAllGroupsButton;
	private javax.swing.JRadioButton mAllSubareasButton;
	private javax.swing.JTextArea mAreaDescrTextArea;
	private javax.swing.JButton mAreaFocusButton;
	private javax.swing.JComboBox mAreaFocusComboBox;
	private javax.swing.JTextField mAreaHeightEdit;
	private javax.swing.JPanel mAreaLevelPanel;
	private javax.swing.JPanel mAreaScreenshotPanel;
	private javax.swing.JButton mAreaSkipButton;
	private javax.swing.JButton mAreaTakeButton;
	private javax.swing.JTextField mAreaWidthEdit;
	private javax.swing.JRadioButton mAreasButton;
	private javax.swing.JPanel mAreasPanel;
	private javax.swing.JPanel mAreasToReportPanel;
	/**
	 * Its selected index indexes AppSettings.FOCUS_LEVELS; the finish form may set it.
	 */
	private javax.swing.JComboBox mAutoFocusComboBox;
	private javax.swing.JButton mBackButton;
	private javax.swing.JTextField mBottomEdit;
	private javax.swing.JLabel mBottomLabel;
	private javax.swing.JPanel mButtonPanel;
	private javax.swing.JPanel mButtonPanel2;
	private javax.swing.JButton mCancelButton;
	private javax.swing.JPanel mCardPanel;
	private javax.swing.JButton mCreateReportButton;
	private javax.swing.JCheckBox mCriticalAreasCheckBox;
	private javax.swing.JCheckBox mCriticalGroupsCheckBox;
	private javax.swing.JTextArea mDescrTextArea;
	private javax.swing.JPanel mDescriptionPanel1;
	private javax.swing.JPanel mDescriptionPanel2;
	private javax.swing.JRadioButton mDisplayedAreasButton;
	private javax.swing.JButton mFinishButton;
	private javax.swing.JButton mFocusButton;
	private javax.swing.JPanel mGeneralPanel;
	private javax.swing.JPanel mGlobalPanel;
	private javax.swing.JPanel mGroupAreasPanel;
	private javax.swing.JPanel mGroupLevelPanel;
	private javax.swing.JRadioButton mGroupsButton;
	private javax.swing.JPanel mGroupsToReportPanel;
	private javax.swing.JTextField mHeightEdit;
	private javax.swing.JLabel mHeightLabel1;
	private javax.swing.JLabel mHeightLabel2;
	private javax.swing.JPanel mImagePanel;
	private javax.swing.JTextArea mInfoArea;
	private javax.swing.JPanel mInfoPanel;
	private javax.swing.JPanel mIntroPanel;
	private javax.swing.JPanel mLabelPanel;
	private javax.swing.JTextField mLeftEdit;
	private javax.swing.JLabel mLeftLabel;
	private javax.swing.JPanel mLeftPanel;
	private javax.swing.JButton mLocationButton;
	private javax.swing.JTextField mLocationEdit;
	private javax.swing.JLabel mLocationLabel;
	private javax.swing.JTextField mNameEdit;
	private javax.swing.JLabel mNameLabel;
	private javax.swing.JButton mNextButton;
	private javax.swing.JRadioButton mNoneGroupAreasButton;
	private javax.swing.JRadioButton mNoneSubareasButton;
	private javax.swing.JCheckBox mOkAreasCheckBox;
	private javax.swing.JCheckBox mOkGroupsCheckBox;
	private javax.swing.JComboBox mPageFormatComboBox;
	private javax.swing.JLabel mPageFormatLabel;
	private javax.swing.JPanel mPageMarginsPanel;
	private javax.swing.JPanel mPageSettingsPanel;
	private javax.swing.JPanel mPropertiesPanel;
	private javax.swing.JPanel mReportSubareasPanel;
	private javax.swing.JPanel mResolutionPanel1;
	private javax.swing.JPanel mResolutionPanel2;
	private javax.swing.JTextField mRightEdit;
	private javax.swing.JLabel mRightLabel;
	private javax.swing.JPanel mRightPanel;
	private javax.swing.JRadioButton mSame1GroupAreasButton;
	private javax.swing.JRadioButton mSame2GroupAreasButton;
	private javax.swing.JPanel mScreenshotPanel;
	private javax.swing.JRadioButton mSelectedAreasButton;
	private javax.swing.JRadioButton mSelectedGroupsButton;
	private javax.swing.JButton mSkipButton;
	private javax.swing.JRadioButton mSpecifiedSubareasButton;
	private javax.swing.JLabel mStepLabel;
	private javax.swing.JPanel mSummaryPanel;
	private javax.swing.JButton mTakeButton;
	/**
	 * Its index is aligned with the columns of Templates and compared with TemplateNumber to
	 * decide re-parsing.
	 */
	private javax.swing.JComboBox mTemplateComboBox;
	private javax.swing.JLabel mTemplateLabel;
	private javax.swing.JTextField mTopEdit;
	private javax.swing.JLabel mTopLabel;
	private javax.swing.JCheckBox mUnknownAreasCheckBox;
	private javax.swing.JCheckBox mUnknownGroupsCheckBox;
	private javax.swing.JTextArea mUserTextArea;
	private javax.swing.JPanel mUserTextPanel;
	private javax.swing.JTextField mWidthEdit;
	private javax.swing.JLabel mWidthLabel1;
	private javax.swing.JLabel mWidthLabel2;
	/**
	 * Passed to Selector.getScreenshotSelectedAreas to decide whether subareas get pages on step
	 * 6.
	 */
	private javax.swing.JCheckBox mWithScreenshotsCheckBox;
	private javax.swing.JPanel mWizardPanel;
	/**
	 * Its value is the transparency sent by applyAppearance when the transparency feature is on.
	 */
	private javax.swing.JSlider sTransparency;
	// End of variables declaration//GEN-END:variables

}
