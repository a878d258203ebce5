package module;

/**
 * Интерфейс для обработки фаз расчета.
 */

public interface IAnalysisPhases {

    /**
     * Метод определения текстового названия фаз. Метод, определяющий текущую фазу и выдающий строку с указанием процесса
     * из количества подобных процессов, например, 'Выполняется определение плоской поверхности (3 из 4)'.
     * @param phase current analysis phase
     * @param total total number of phases
     * @return string
     */
    String getProgressString(int phase, int total);


}
