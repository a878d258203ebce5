/*
 * Panel contract taking parameter sets and returning analysis parameters.
 */
package module;

public interface IPartialParamsDlgPanel {
    IAnalysisParameters extractParameters();

    void setParameters(ICommonParameters[] params);
}
