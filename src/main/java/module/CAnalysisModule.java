/*
 * Describes one named analysis module by holding its parameter set, its phase-progress text
 * source, its result filter evaluator and two flags that limit which model type it may run on. The
 * setters keep at most one of the two flags true. analysable compares a ModelInfo against those
 * flags. The stored parameters are turned into text through CSerializer.
 */
package module;

import mainform.ModelInfo;

/**
 * Класс расчетного модуля. Описываются и создаются через специальные методы объекты, отвечающие за дополнительные
 * задачи расчета.
 */

public class CAnalysisModule {

    private String ModuleName;
    private IAnalysisParameters Parameters;
    private IAnalysisPhases Phases;
    private IFilterEvaluator FilterEvaluator;

    /**
     * Устанавливает, является ли расчет только сборочным.
     */
    private boolean AssemblyOnly;

    /**
     * Устанавливает, является ли расчет только для детали.
     */
    private boolean PartOnly;

    /**
     * Конструктор.
     * @param name     Имя модуля
     */
    public CAnalysisModule(String name) {
        this.ModuleName = name;
        AssemblyOnly = false;
        PartOnly = false;
   }

    public IAnalysisParameters getAnalysisParams() {
        return Parameters;
    }

    public void setAnalysisParams(IAnalysisParameters params) {
        this.Parameters = params;
    }

    public String getModuleName() {
        return ModuleName;
    }

    /**
     * setAnalysisParams must have been called first, because CSerializer reads the parameter names
     * from the object directly.
     */
    public String serializeParams() {
        return CSerializer.serializeParams(Parameters);
    }

    public IAnalysisPhases getPhases() {
        return Phases;
    }

    public void setPhases(IAnalysisPhases val) {
        Phases = val;
    }

    public IFilterEvaluator getFilterEvaluator() {
        return FilterEvaluator;
    }

    public void setFilterEvaluator(IFilterEvaluator filter) {
        FilterEvaluator = filter;
    }

    /**
     * Setting true clears PartOnly so both flags are never true together; setting false leaves
     * PartOnly unchanged.
     */
    public void setAssemblyOnly(boolean val) {
        AssemblyOnly = val;
        if(val) {
            PartOnly = false;
        }
    }

    public boolean assemblyOnly() {
        return AssemblyOnly;
    }

    /**
     * The assembly flag is checked first; for example, with PartOnly set and an assembly model the
     * result is false, and with neither flag set every model passes.
     */
    public boolean analysable(ModelInfo mInfo) {
        if (assemblyOnly() ) {
            return mInfo.getModelType()==ModelInfo.MT_ASSEMBLY;
        } else if (partOnly()) {
                return mInfo.getModelType()==ModelInfo.MT_PART;
            } else return true;
    }

    /**
     * Mirrors setAssemblyOnly: setting true clears AssemblyOnly, setting false leaves it
     * unchanged.
     */
    public void setPartOnly(boolean val) {
        PartOnly = val;
        if (val) {
            AssemblyOnly = false;
        }
    }

    public boolean partOnly() {
        return PartOnly;
    }


}
