package module;

/**
 * Only one of the conditions that decide whether updating is enabled.
 */
public interface IUpdateParamsChecker {

    /**
     * Allows to check possibility to enable updating by internal conditions of form representing this checker.
     * If it returns true and forms suggests other conditions then application enables thi kind of the form.
     * @return true if can be enabled
     */
    boolean canUpdate();
}
