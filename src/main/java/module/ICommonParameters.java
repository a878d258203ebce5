package module;

/**
 * Base contract for named parameters whose values are strings. CSerializer writes them as
 * name=value pairs from getParameterNames and serializeParameter, and reads them back through
 * deserializeParameter.
 */
public interface ICommonParameters {

    /**
     * Возвращает названия всех параметров.
     * @return массив наименований параметров
     */
    String[] getParameterNames();

    /**
     * Возвращает публичные имена параметров.
     * @return публичные имена
     */
    String[] getPublicParameterNames();

    /**
     * Возвращает значение параметра с заданным именем в виде сериализованной строки.
     * @param name имя параметра
     * @param i - индекс
     * @return строка значения этого параметра
     */
    String serializeParameter(String name, int i);

    /**
     * Receives the text after the first '=' of a token, exactly as serializeParameter produced it.
     */
    void deserializeParameter(String name, String value);

    /**
     * По имени возвращает значение в виде строки.
     * @param name string name of parameter
     * @param index if index is set to default value -1 object should analyze it itself
     * @return string value
     * @throws Exception methro throws exception in case of error according to contract
     */
    String getValueByName(String name, int index) throws Exception;

    /**
     * The string counterpart of getValueByName.
     */
    void setValueByName(String name, String value);

    /**
     * Определяет, выдавать ли единицу измерения для параметра
     */
    boolean isWithUnit(String name);

}
