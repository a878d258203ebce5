/*
 * Turns an analysis phase number and a percentage into a translated progress message. Phase 0
 * shows only its label, and phases 1 to 5 append the percentage. Any other phase number gives
 * untranslated text.
 */
package mindist;

import mainform.Translator;

import module.IAnalysisPhases;

public class CMinDistAnalysisPhases implements IAnalysisPhases {

    public String getProgressString(int phase, int percentage) {
        switch (phase) {
            case 0:
                // The percentage is ignored for this phase.
                return Translator.translate("ProgressParsingModel");
            case 1:
                return Translator.translate("ProgressCreatingMesh") + " " + percentage + "%";
            case 2:
                return Translator.translate("ProgressPoints") + " " + percentage + "%";
            case 3:
                return Translator.translate("ProgressCreatingRegions") + " " + percentage + "%";
            case 4:
                return Translator.translate("ProgressAreas") + " " + percentage + "%";
            case 5:
                return Translator.translate("ProgressGroupingResults") + " " + percentage + "%";
            default:
                // For example, phase 7 at 40 gives "Phase 7 40%".
                return "Phase " + phase + " " + percentage + "%";
        }
    }

}
