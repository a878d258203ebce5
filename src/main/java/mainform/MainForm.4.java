package mainform;
import colorscale.ColorScaleList;
import colorscale.ColorScalePanel;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

//******************************************************************************
public class MainForm
	extends JFrame
	implements ListSelectionListener, AnalysisPerformer, MFTreeTableModelListener{
	
	private static Logger logger = LogManager.getLogger(MainForm.class);

	private ModelResults Results=null;
	private CommLayerInterface CommLayer=null;
	private NotificationThread Notificator;
	private ColorScaleList ColorScales = null;
	
	private String ProEVersion="";
	private String WinVersion="";
	
	// module licenses
	private boolean ModuleLicenseOK = false;
	
	// tree table model
	private ResultTreeTableModel jResultTreeTableModel;
	// tree table 
	private JExtendedTreeTable jResultTreeTable;
	// area properties table model
	private AreaPropertyTableModel jAreaPropertyTableModel;
	// tree renderer
	private ResultTreeRenderer jResultTreeRenderer;
    // Color scale panel
	private ColorScalePanel jColorScalePanel;

	//**************************************************************************
	private void mAnalysisReportHTMLItemActionPerformed(ActionEvent evt) {
		try{
		    if (ModuleFactory.getHandle().isLiteVersion()) return;
			ReportWizard dialog = new ReportWizard(this,true,jColorScalePanel);			
			dialog.setLocation(Settings.getHandle().getWindowSettings().getReportWizardWindowLocation());
			// HTML report
			dialog.setReportType(1);
			dialog.setCommLayer(CommLayer);
			
			// move the form (away from view)
			Point old_pos = getLocation();
			setLocation(
				Toolkit.getDefaultToolkit().getScreenSize().width+1000,
				Toolkit.getDefaultToolkit().getScreenSize().height+1000);

			try{
				if(dialog.setModelResults(Results)){
					dialog.setSelectedAreas(getSelectedAreaKeys());		
					dialog.setSelectedGroups(getSelectedGroups());
					dialog.setVisible(true);
					Settings.getHandle().getWindowSettings().setReportWizardWindowLocation(dialog.getLocation());			
				}
				// move the form back into visible region
			}finally{			
				this.setLocation(old_pos);
			}			
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private int[] getSelectedAreaKeys(){
        Object[] nodes = jResultTreeTable.getSelectedObjects();
        
        if(nodes==null) return new int[0];
        int cnt=0;
        for(int i=0;i<nodes.length;i++){
        	ResultTreeNode node = (ResultTreeNode)nodes[i];
        	if(node.isAreaNode()) cnt++;	
        }
        
		int[] result = new int[cnt];
		int j=0;
	    for(int i=0;i<nodes.length;i++){
	    	ResultTreeNode node = (ResultTreeNode)nodes[i];
	    	if(node.isAreaNode()){
	    		result[j++]=node.getArea().getKeyIndex();
	    	}
	    }
		return result;
	}

	//**************************************************************************
	private void mAnalysisReportPDFItemActionPerformed(ActionEvent evt) {
		try{
		    if (ModuleFactory.getHandle().isLiteVersion()) return;

			ReportWizard dialog = new ReportWizard(this,true,jColorScalePanel);
			dialog.setLocation(
                Settings.getHandle().getWindowSettings().getReportWizardWindowLocation());
			// PDF report
			dialog.setReportType(2);
			dialog.setCommLayer(CommLayer);
			// move the form (away from view)
			Point old_pos = getLocation();
			setLocation(
				Toolkit.getDefaultToolkit().getScreenSize().width+1000,
				Toolkit.getDefaultToolkit().getScreenSize().height+1000);

			try{
				if(dialog.setModelResults(Results)){
					dialog.setSelectedAreas(getSelectedAreaKeys());			
					dialog.setSelectedGroups(getSelectedGroups());
					dialog.setVisible(true);
					Settings.getHandle().getWindowSettings().setReportWizardWindowLocation(dialog.getLocation());			
				}
				// move the form back into visible region
			}finally{			
				this.setLocation(old_pos);
			}
		}catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mAboutItemActionPerformed(ActionEvent evt) {
		try{		    			    
		    AboutForm dialog = new AboutForm(this,true,ModuleFactory.getHandle().getLicenses(),WinVersion);
			Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
			Dimension windowSize = dialog.getSize();
			dialog.setLocation(
				screenSize.width/2-windowSize.width/2,
				screenSize.height/2-windowSize.height/2);
			dialog.setVisible(true);
		}catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mOnTopItemStateChanged(ChangeEvent evt) {
		try{
		    JavaWin jw = new JavaWin();
		    jw.setAlwaysOnTop(this,mOnTopItem.isSelected());
			Settings.getHandle().getWindowSettings().setStayOnTop(mOnTopItem.isSelected());
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mOptionsItemActionPerformed(ActionEvent evt) {
		try{
            String current_lf=Settings.getHandle().getAppSettings().getLookAndFeel();
            String current_lang=Settings.getHandle().getAppSettings().getLanguageName();
            
			ColorScaleList csl = null;
			// for "200*" versions do not show any color scheme			
			if (ProEVersion.startsWith("200")) {
				csl = null;
			}
			else {
				csl = ColorScales;
			}
			
			SettingsForm dialog = new SettingsForm(this,true,csl);		
			dialog.setLocation(Settings.getHandle().getWindowSettings().getSettingsWindowLocation());			
			dialog.setVisible(true);			
			Settings.getHandle().getWindowSettings().setSettingsWindowLocation(dialog.getLocation());
			if(dialog.refreshResults() && Results.getActiveResult()!=null){			    
						
				if(!ProEVersion.startsWith("200")){
					try {
						CommLayer.setDisplayOptions(
								Settings.getHandle().getAppSettings().getDisplayMinimalDistance(),
								Translator.translate("AreaDistanceLabel"));						
					} catch (CommLayerException e) {
						logger.error(e);
						Utilities.reportError(e);
					}
				}
				// keep the tree expanded state while the result is reloaded
				jResultTreeTableModel.saveExpandedState();
				
				jResultTreeTableModel.setResult(Results.getActiveResult());
				
				jResultTreeTableModel.reloadExpandedState();
			}
			
		    jResultTreeTable.setDragEnabled(Settings.getHandle().getAppSettings().isDragAndDropOn());
			
			String lf_name = Settings.getHandle().getAppSettings().getLookAndFeel();
			String lang_name = Settings.getHandle().getAppSettings().getLanguageName();
			
			if(!(lf_name.equals(current_lf)) || !(lang_name.equals(current_lang))){
				JOptionPane.showMessageDialog(this, 
                    Translator.translate("LookAndFeelChangeMessage"),
                    Translator.translate("InfoDialogTitle"),
                    JOptionPane.INFORMATION_MESSAGE);							
			}
		} catch(Throwable t){
			logger.error("mOptionItemActionPerformed error "+ t.getMessage());			
		}
	}

	//**************************************************************************
	private void mNoteTextAreaFocusGained(FocusEvent evt) {
		try{
			jAreaPropertyTableModel.clearLastNoteChange();
		} catch (Throwable t) {
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mNoteTextAreaFocusLost(FocusEvent evt) {
		try{
			if(Results.getActiveResult()==null) return;

			SortedObject area = jAreaPropertyTableModel.getLastNoteChange();
			if(area!=null){
				if(area instanceof CommonResult){					
					CommLayer.setResultNote(
						((CommonResult)area).getKeyIndex(),
						area.getNote());				
				}
				
				if(area instanceof CommonGroup){
					CommLayer.setGroupNote(
						(CommonGroup)area,
						area.getNote());
				}
				
				enableSave(true);
			}
		} catch (CommLayerException e) {			
			logger.error(e);
			Utilities.reportError(e);					
		}
	}

	//**************************************************************************
	private void mComentsTextAreaFocusLost(FocusEvent evt) {
		try{
			if(Results.getActiveResult()!=null){
				if(!mComentsTextArea.getText().equals(Results.getActiveResult().getComments())){
					Results.getActiveResult().setComments(mComentsTextArea.getText());
					CommLayer.setResultsComments(Results.getActiveResult().getComments());
					enableSave(true);
				}
			}
		} catch (CommLayerException e) {			
			logger.error(e);
			Utilities.reportError(e);					
		}
	}

	//**************************************************************************
	private void pmRefineItemActionPerformed(ActionEvent evt) {
		try{
			if(ModuleLicenseOK){
				jResultTreeTableModel.refineSelectedAreas(this,Results.getCommFile());
				enableSave(true);
				
				logger.debug("save enabled in pmRefineItemActionPerformed");
			} else {
				logger.error("No license for this module. Cannot refine.");
			}
		} catch (Throwable t) {
			logger.error("pmRefineItemActionPerformed error ", t);
		}
	}

	//**************************************************************************
	private void pmVerifyItemActionPerformed(ActionEvent evt) {
		try{
			if(ModuleLicenseOK){
				jResultTreeTableModel.verifySelectedAreas();
			} else {
				logger.error("No license for this module. Cannot verify.");
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mAnalysisVerifyItemActionPerformed(ActionEvent evt) {
		try{
			if(ModuleLicenseOK){
				ResultData active = Results.getActiveResult();			
				active.verify(CommLayer);
				logger.debug("repainting table");
				jResultTreeTable.repaint();
			} else {
				logger.debug("No license for this module. Cannot verify.");	
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mRenameAnalysisItemActionPerformed(ActionEvent evt) {
		try{
			AnalysisRenameForm dialog = new AnalysisRenameForm(this,true);
			dialog.setLocation(Settings.getHandle().getWindowSettings().getAnalysisRenameWindowLocation());
			dialog.setNames(Results.getNames(),Results.getActiveResultIndex());
			dialog.setVisible(true);
			Settings.getHandle().getWindowSettings().setAnalysisRenameWindowLocation(dialog.getLocation());
			if(!dialog.getNewName().equals("")){
				try{
					CommLayer.renameResult(dialog.getNewName());
					Results.renameActiveResult(dialog.getNewName());
					mAnalysisComboBox.setModel(getAnalysisComboBoxModel());
					mAnalysisComboBox.setSelectedIndex(Results.getActiveResultIndex());					
					enableSave(true);
				} catch (CommLayerException e) {			
					logger.error(e);
					Utilities.reportError(e);					
				}				
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mDeleteAllItemActionPerformed(ActionEvent evt) {
		try{
			int res = JOptionPane.showConfirmDialog(this,
                Translator.translate("DeleteAllAnalysesMessage"),
                Translator.translate("DeleteAnalysisWindowTitle"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
			
			if(res==JOptionPane.YES_OPTION){				
				try{
					CommLayer.deleteAllResults();				
					enableSave(true);
					notifyModelChange();
				} catch (CommLayerException e) {
					logger.error(e);
					Utilities.reportError(e);
				    logger.debug("save enabled in mDeleteAllItemActionPerformed");
				}								
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mDeleteAnalysisItemActionPerformed(ActionEvent evt) {
		try{
			int res = JOptionPane.showConfirmDialog(this,
                Translator.translate("DeleteCurrentAnalysisMessage"),
                Translator.translate("DeleteAnalysisWindowTitle"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
			if(res==JOptionPane.YES_OPTION){
				try {
					CommLayer.deleteResult(Results.getActiveResultName());
					notifyModelChange();
				} catch (CommLayerException e) {			
					logger.error(e);
					Utilities.reportError(e);					
				}
				enableSave(true);
				logger.debug("save enabled in mDeleteAnalysisItemActionPerformed");
			}
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mOpenAnalysisItemActionPerformed(ActionEvent evt) {
		try{
			AnalysisOpenForm dialog = new AnalysisOpenForm(this,true);
			dialog.setLocation(Settings.getHandle().getWindowSettings().getAnalysisOpenWindowLocation());
			dialog.setResults(Results);
			dialog.setVisible(true);
			Settings.getHandle().getWindowSettings().setAnalysisOpenWindowLocation(dialog.getLocation());
			if(dialog.getSelectedAnalysis()!=-1){				
				try {
					Results.setActiveResultName(Results.getResult(dialog.getSelectedAnalysis()).getName());
				} catch (ModelResultsException e) {
					logger.error(e.getMessage());
					Utilities.reportError(e);
				}
				mAnalysisComboBox.setSelectedIndex(dialog.getSelectedAnalysis());
				
				jResultTreeTableModel.setResult(Results.getActiveResult());
				
				SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
				sp_model.setResult(Results.getActiveResult());
				if(Results.getActiveResult()!=null){
					mComentsTextArea.setText(Results.getActiveResult().getComments());
				}
				
				updateAnalysisParams();
				updateColorScalePanel();
				
				setupControlsAcessibility();
				
				enableSave(false);
				logger.debug("save enabled in mOpenAnalysisItemActionPerformed");
			}
		} catch(Throwable t){
			logger.error(t);
		}
	}

	//**************************************************************************
	private void mUnsortedItemActionPerformed(ActionEvent evt) {
		try{
			// unsorted
			jResultTreeTableModel.setSortBy(0);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mByNoteItemActionPerformed(ActionEvent evt) {
		try{
			// by note
			jResultTreeTableModel.setSortBy(4);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mBySizeItemActionPerformed(ActionEvent evt) {
		try{
			// by size
			jResultTreeTableModel.setSortBy(3);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mByDistanceItemActionPerformed(ActionEvent evt) {
		try{
			// by distance
			jResultTreeTableModel.setSortBy(2);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mByNameItemActionPerformed(ActionEvent evt) {
		try{
			// by name
			jResultTreeTableModel.setSortBy(1);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mDisplayMenuMenuSelected(MenuEvent evt) {
		try{
			setupDisplayMenu();
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmSurfacesItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.showSelectedAreasSurfaces(this);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmFeaturesItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.showSelectedAreasFeatures();
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mSmallIconsItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeRenderer.setMode(getIconMode());
			jResultTreeTable.setRowHeight(getRowHeight());
			jResultTreeTable.repaint(); 			
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mFeatureViewItemActionPerformed(ActionEvent evt) {
		try{
			// feature view
			jResultTreeTableModel.setMode(1);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void mAreaViewItemActionPerformed(ActionEvent evt) {
		try{
			// area view
			jResultTreeTableModel.setMode(0);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmHideNameItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.setSelectedAreasNamesVisibility(false);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmHideItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.setSelectedAreasVisibility(false);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmShowNameItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.setSelectedAreasNamesVisibility(true);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmFocusItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.focusSelectedAreas();
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmShowFocusItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.setSelectedAreasVisibility(true);
			jResultTreeTableModel.focusSelectedAreas();
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmShowItemActionPerformed(ActionEvent evt) {
		try{
			jResultTreeTableModel.setSelectedAreasVisibility(true);
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmNotSpecifiedItemActionPerformed(ActionEvent evt) {
		try{
			// status: not specified
			jResultTreeTableModel.setSelectedAreasStatus(0);
			enableSave(true);
			logger.debug("save enabled in pmNotSpecifiedItemActionPerformed");
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmCriticalItemActionPerformed(ActionEvent evt) {
		try{
			// status: critical
			jResultTreeTableModel.setSelectedAreasStatus(2);
			enableSave(true);

			logger.debug("save enabled in pmCriticalItemActionPerformed");
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmOkItemActionPerformed(ActionEvent evt) {
		try{
			// status: ok
			jResultTreeTableModel.setSelectedAreasStatus(1);
			enableSave(true);
			logger.debug("save enabled in setSelectedAreasStatus");
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}
	}

	//**************************************************************************
	private void pmHiddenItemActionPerformed(ActionEvent evt) {
		try{
			// status: hidden
			jResultTreeTableModel.setSelectedAreasStatus(3);
			enableSave(true);
			logger.debug("save enabled in pmHiddentemActionPerformed");
		} catch(Throwable t){
			logger.info("event performed with error code "+t.getMessage());
		}	
	}

	//**************************************************************************
	private void mAnalysisComboBoxActionPerformed(ActionEvent evt) {		
		try{
			if(Results==null) return;		

			try {
				Results.setActiveResultName(Results.getResult(mAnalysisComboBox.getSelectedIndex()).getName());
			} catch (ModelResultsException e) {
				logger.error(e.getMessage());
				Utilities.reportError(e);
			}
			
			jResultTreeTableModel.setResult(Results.getActiveResult());
			
			SummaryPropertyTableModel sp_model = (SummaryPropertyTableModel)mSummaryPropertyTable.getModel();
			sp_model.setResult(Results.getActiveResult());
			
			if(Results.getActiveResult()!=null){
				mComentsTextArea.setText(Results.getActiveResult().getComments());
			}
			
			updateColorScalePanel();
			
			updateAnalysisParams();
				
			setupControlsAcessibility();
        } catch(Throwable t){
        	logger.error(t);
        }		
	}

	//**************************************************************************
	private void showHiddenActionPerformed(ActionEvent evt) {
		try {
			m_ShowHidden=chShowHidden.isSelected();
			updateAreaFilter();
		}catch(Throwable t){
			logger.info("showHiddenActionPerformed "+t.getMessage());
		}		
	}

	//**************************************************************************
	public void setIgnoreNotifications(boolean value){
		Notificator.setIgnoreNotifications(value);
	}

	// Variables declaration - do not modify
	public JCheckBoxMenuItem chShowHidden;
	public JComboBox mAnalysisComboBox;
	public JTextArea mComentsTextArea;
	public JCheckBoxMenuItem mOnTopItem;
	public JTable mSummaryPropertyTable;
	// End of variables declaration

	private boolean m_ShowHidden = false;
//******************************************************************************
}
