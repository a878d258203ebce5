package module;

import batchfile.BatchFileAnalysis;
import batchfile.BatchFileModel;

import java.util.Hashtable;

/**
 * Интерфейс для панели задания параметров модели в серии расчетов.
 */

public interface IBatchModelDlgPanel {

    /**
     * Paired with enableControls; together they switch the panel's input controls off and back on.
     */
    void disableControls();

    void enableControls();

    void assignValues(BatchFileModel dlgPanelContainer);

    /**
     * Set controls for control user input corresponding to selected model type for which analysis will be performed.
     * @param assemblyOnly currently selected model is an assembly
     * @param partOnly currently selected model is a part
     */
    void updateControlsAccessibility(boolean assemblyOnly, boolean partOnly);

    /**
     * After new model is selected or some field changed this method is run.
     * @param anPurpose current selected analysis
     * @param modPurpose current entered model data
     */
    void setSelectedAnalysisAndModel(BatchFileAnalysis anPurpose, BatchFileModel modPurpose);

    /**
     * The Hashtable is raw, so the caller decides its key and value types.
     */
    void setLoadedModels (Hashtable models, String name);

    /**
     * Check if all necessary fields are set and return whether or not it is completely filled.
     * @return true if completely filled
     */
    boolean isCompletellyFilled();
}
