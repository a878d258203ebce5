package module;

/**
 * Интерфейс для управления параметрами решаемой задачи, связанными с отдельным солидом.<br>
 * Пример использования представлен ниже:<br>
 * <code>
 * ISolidRelatedParameters srp = Parameters.getSolidRelatedParams(i);
 * Parameters.addSolidRelatedParams()<br>
 * </code>
 */

public interface ISolidRelatedParameters extends ICommonParameters {

    /**
     * The solid that this parameter set refers to.
     */
    CSolidWrapper getRelatedSolid();

}
