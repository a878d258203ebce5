package mainform;

/**
 * The interface to be implemented by class that tries to perform an analysis.
 */
public interface AnalysisPerformer
{
    CommLayerInterface getCommLayer();
    
    /**
     * Receives the current phase and its completion percent during a run.
     */
    void updateProgress(int phase, int percent);
    
    void analysisFinished();
    
    void eventAction(String event);
    
    void setStatus(String status);
}
