package module;

import batchfile.BatchFileAnalysis;

import java.awt.event.ActionListener;

/**
 * Интерфейс для панели задания параметров (Parameters) расчета в серии расчетов.
 * Эта панель отображается в диалоге описания расчета, когда пользователь
 * добавляет новый расчет или изменяет параметры расчета.
 */

public interface IBatchAnalysisDlgPanel {

    /**
     * Shared string value. Listeners added through addActionListener can compare it with the
     * action command they receive.
     */
    public static final String ANALYSIS_NAME_CHANGED = "analysis_name_changed";

    void resetParameterValues();

    void assignValues(BatchFileAnalysis dlgPanelContainer);

    void updateControlsAccessibility();

    void addActionListener(ActionListener actionListener);

    /**
     * Lets the dialog check that the panel is completely filled before the analysis is accepted.
     */
    boolean isCompletellyFilled();
}
