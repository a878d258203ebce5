/*
 * Runs one batch entry, picked by analysis and model index, through the communication layer.
 * runBatch opens any additional solids and then the main model, and reads its structure. It then
 * builds and serializes the analysis parameters through ModuleFactory, starts the analysis with
 * the restriction and color scale, and starts an AnalysisThread that reports to the given
 * performer. postAnalysis is called afterwards with the same indices: it saves the top-level model
 * if the batch asks for it and the run succeeded, and it closes the model unless the batch says to
 * keep it open. Failures come back as message strings, and "Ok" means success.
 */
package mainform;

import batchfile.BatchFile;
import batchfile.BatchFileAnalysis;
import batchfile.BatchFileModel;

import colorscale.CommonColorScale;

import sydanex.CSydaNexBatchModelParams;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BatchFileRunner {
	
	//info logger
    private static Logger logger = LogManager.getLogger (BatchFileRunner.class);

	private CommLayerInterface Comm;
	private BatchFile Batch;
	private AnalysisThread ProgressThread;
	private CommonColorScale ColorScale;
	
	public BatchFileRunner(CommLayerInterface comm, BatchFile batch, CommonColorScale scale) {
		Comm = comm;
		Batch = batch;
		ColorScale = scale;
	}
	
	public void setBatchFile(BatchFile batch) {
		Batch = batch;
	}
	
	// 0 = part, 1 = assembly
	private int getModelType(int analysis, int model) {
		// A model with no sub-model entries in the batch file counts as a part, and any sub-model
		// makes it an assembly.
		BatchFileAnalysis bfa = Batch.getAnalysis(analysis);
		BatchFileModel bfm = bfa.getModel(model);
		if(bfm.getSubModelCount() == 0) return 0;
		else return 1;
	}

	private int getModelType(String fileName) {
		// The check ignores case and matches ".asm" anywhere in the name, so "x.ASM.1" counts as
		// an assembly.
		if(fileName.toLowerCase().indexOf(".asm") >= 0)
			return 1;
		else return 0;
	}

	private String openNeededModels(int analysis, int model, BatchFileModel bfm) throws CommLayerException {
  		String [] result = null;
		
		String [] additionalModels = bfm.getParameters().getAdditionalSolidsFilePaths();
		if(additionalModels != null) {
			for(int i=0; i < additionalModels.length; i++) {
				logger.debug("opening additional model " + additionalModels[i]);
				// additional models are opened in the background (0)
				result = Comm.openModel(additionalModels[i], getModelType(additionalModels[i]), 0);
				// The first additional model that fails to open stops the loop, and the main model
				// is not opened.
				if(result[0].equals("open_error"))
					return ("Unable to open model " + additionalModels[i] + ".");
			}
		} else
			logger.debug("no additional model");
		logger.debug("opening main model " + bfm.getParameters().getSolidFilePath());
		// the main model is opened as the active one (1)
  		result = Comm.openModel(bfm.getParameters().getSolidFilePath(), getModelType(analysis, model), 1);
  		// Only the first element of the returned array is checked for a status word.
  		if(result[0].equals("open_error"))
  			return ("Unable to open model " + bfm.getParameters().getSolidFilePath() + ".");
  		else if(result[0].equals("activate_error"))
			return ("Failed to make model active.");

  		// null means every model opened; runBatch passes any non-null string straight back to its
  		// caller as the error.
  		return null;
	}

	public String runBatch(int analysis, int model, AnalysisPerformer performer) {
		BatchFileAnalysis bfa = Batch.getAnalysis(analysis);
		BatchFileModel bfm = bfa.getModel(model);
		ModelInfo info = new ModelInfo();
  		try {
  			String result = openNeededModels(analysis, model, bfm);
			logger.debug("open needed models result: " + result);
  			if(result != null) return result;
  			// Fills info with the opened model's structure, which buildAnalysisParams and
  			// updateBatchAnalysisParameters then use.
  			Comm.getModelInfo(info);
  		} catch(CommLayerException e) {
  			logger.error(e);
  			return e.getMessage();
  		}

  		try {
			IAnalysisParameters params = ModuleFactory.getHandle().buildAnalysisParams(bfa, bfm, info);
  			ModuleFactory.getHandle().updateBatchAnalysisParameters(bfa, params, info);
			Comm.runAnalysis4(bfa.getModuleName(), CSerializer.serializeParams(params), BatchFileConversions.buildRestrictInfo(bfm), ColorScale);
			// The thread starts only after runAnalysis4 returns without an exception, and each run
			// replaces the stored thread reference.
			ProgressThread = new AnalysisThread(performer);
			ProgressThread.start();
  		} catch (CommLayerException e) {
  			logger.error(e);
  			return e.getMessage();
  		}
		return "Ok";
	}
	
	public String postAnalysis(int analysis, int model, boolean finishedWithoutError) {
		BatchFileAnalysis bfa = Batch.getAnalysis(analysis);
		BatchFileModel bfm = bfa.getModel(model);
		String topItemName = bfm.getParameters().getSolidName();
		int type = getModelType(analysis, model);
		try {
			CSydaNexBatchModelParams params = (CSydaNexBatchModelParams)bfm.getParameters();
			// If the parameters are CSydaNexBatchModelParams with a real assembly name, the
			// assembly is saved or closed as type 1, and "N/A" falls back to the solid as a part.
			// Any failure here, such as the cast, keeps the solid name and the type from the batch
			// file.
			topItemName = params.getAssemblyName();
			if(topItemName.equals("N/A")) {
				topItemName = params.getSolidName();
				type = 0;
			} else type = 1;
		} catch(Throwable e) {
			//do nothing
		}
		// Saving needs an error-free finish; closing below happens whatever the outcome.
		if(bfa.isSave() && finishedWithoutError) {
			logger.info("saving model");
			try {
				logger.info("  " + topItemName + " " + type);
				Comm.saveModel(topItemName, type);
			} catch(CommLayerException e) {
				logger.error(e);
				// A save failure returns before the close step, so the model stays open.
				return e.getMessage();
			}
		}
		if(!bfa.isKeepOpen()) {
			logger.info("closing model");
			try {
				logger.info("  " + topItemName + " " + type);
				Comm.closeModel(topItemName, type);
			} catch(CommLayerException e) {
				logger.error(e);
				return e.getMessage();
			}
		}
		return "Ok";
	}
}
