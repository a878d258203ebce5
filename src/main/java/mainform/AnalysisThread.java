/*
 * Background thread that polls the communication layer for analysis progress messages and routes
 * each one to the AnalysisPerformer. Messages starting with "event" or "status" go to their
 * handlers, "ok" ends the loop and triggers analysisFinished, and anything else is parsed as a
 * phase and value for the progress bar.
 */
package mainform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnalysisThread extends Thread {
	
	private static Logger logger = LogManager.getLogger(AnalysisThread.class);

	private AnalysisPerformer Performer;

	
	AnalysisThread(AnalysisPerformer performer) {
		super();
		Performer = performer;
	}
	
    public void updateProgressBar(String progress) {
    	// Expects "phase value", so "2 45" gives updateProgress(2, 45). Fewer than two tokens give
    	// (0, 0), and a parse failure keeps whatever was parsed before it, so "3 x" gives (3, 0).
    	String [] tokens = progress.split(" ");
    	int phase = 0, value = 0;

    	if (tokens.length > 1) {
    		try {
    			phase = Integer.parseInt(tokens[0]);
    			value = Integer.parseInt(tokens[1]);
    		} catch (NumberFormatException e) {
    			// Nothing to do here.
    		}
    	}
    	Performer.updateProgress(phase, value);
    }
    
    public void run() {

    	String progress;
    	
    	Performer.updateProgress(0, 0);
        while (true) {
        	try
        	{
        		progress = Performer.getCommLayer().getAnalysisProgress();
        		if (progress.startsWith("event"))
        			Performer.eventAction(progress);
        		else
        		if (progress.startsWith("status"))
        			Performer.setStatus(progress);
        		else
        			if (progress.equalsIgnoreCase("ok"))
        				break;
        			else
        				updateProgressBar(progress);
        	} catch (CommLayerException e)
        	{
        		// On a communication error the loop ends without calling analysisFinished.
        		logger.error(e);
                Utilities.reportError(e);
                return;
        	}
        }

        Performer.analysisFinished();
    }
}
