package module;

import mainform.RestrictInfo;

/**
 * Dialog panel that supplies a complete parameter set together with its restriction.
 */
public interface IFullParamsDlgPanel {

    IAnalysisParameters extractParameters();

    RestrictInfo getRestriction();

    /**
     * Check if specific fields are filled exactly, if not shows message with reason
     *
     * @return true if fields are filled completely
     */
    boolean isCompletellyFilled();
}
