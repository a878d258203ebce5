package module;

import mainform.AppSettings;
import mainform.CommonResult;

/**
 * Интерфейс для вычисления критериев фильтрации
 */

public interface IFilterEvaluator {

    /**
     * Определяет, является ли результат решения, проходящий критерии уголков
     * @param foundRes найденное решение
     * @param rs настройки приложения
     * @return boolean
     */
    boolean evalCornerFilter(CommonResult foundRes, AppSettings rs);

    /**
     * Определяет, является ли результат решения, проходящий критерии площади контакта
     * @param foundRes найденное решение
     * @param rs настройки приложения
     * @return boolean
     */
    boolean evalContactFilter(CommonResult foundRes, AppSettings rs);

    /**
     * Определяет, является ли результат решения, проходящий критерии самоблокировки
     * @param foundRes найденное решение
     * @param rs настройки приложения
     * @return boolean
     */
    boolean evalImpedanceFilter(CommonResult foundRes, AppSettings rs);

    /**
     * Определяет, является ли результат решения, проходящий критерии перекрещивания контуров
     * @param foundRes найденное решение
     * @param rs настройки приложения
     * @return boolean
     */
    boolean evalContourFilter(CommonResult foundRes, AppSettings rs);

    /**
     * Определяет, является ли результат решения, проходящий критерии ориентации осей
     * @param foundRes найденное решение
     * @param rs настройки приложения
     * @return boolean
     */
    boolean evalOrientationFilter(CommonResult foundRes, AppSettings rs);

}
