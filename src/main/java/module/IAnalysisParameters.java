package module;

/**
 * Интерфейс для описания параметров расчета. Он представляет собой параметры расчета в виде набора переменных,
 *   значения которых задаются в формате строки.
 *   В интерфейс входят методы получения и установки значения по имени,
 *   методы получения списка всех параметров и списка публичных параметров.
 */


public interface IAnalysisParameters extends ICommonParameters {

    /**
     * Возвращает количество наборов параметров, связанных с солидами
     * @return the size
     */
    int getSolidRelatedParamsCount();


    /**
     * Index runs from 0 to getSolidRelatedParamsCount() - 1. CSerializer reads the sets in this
     * order.
     */
    ISolidRelatedParameters getSolidRelatedParams(int index);

    /**
     * Returns the newly added set so it can be filled. CSerializer.deserializeParams calls this
     * once per stored solid-related block.
     */
    ISolidRelatedParameters addSolidRelatedParams();


    /**
     * Returns pure copy of this object
     * @return new object with same type
     */
    IAnalysisParameters createInstance();

    /**
     * Возвращает имя расчета.
     * @return string representing a name
     */
    String getResultsName();

    /**
     * Определяет, является ли задача анализа только сборочной.
     * @return boolean
     */
    boolean assemblyOnly();

    /**
     * Определяет, является ли задача анализа только для деталей.
     * @return boolean
     */
    boolean partOnly();

    /**
     * Устанавливает имя результата
     * @param val имя результата
     */
    void setResultsName(String val);

    /**
     * Выдает текст о промежутке варьирования значений.
     * @return String
     */
    String getIntervalString();

    /**
     * Redeclared from ICommonParameters with the same signature.
     */
    @Override
    boolean isWithUnit(String name);

}
