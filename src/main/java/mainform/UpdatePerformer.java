/*
 * Supplies communication layer and result data, and receives analysis-finished notice with a
 * model-changed flag.
 */
package mainform;

public interface UpdatePerformer {
   public CommLayerInterface getCommLayer();

   public ResultData getData();

   public void analysisFinished(boolean changed_model);
}
