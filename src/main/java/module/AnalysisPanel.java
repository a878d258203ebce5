package module;

import javax.swing.JPanel;

import profiles.AnalysisProfile;

/**
 * Панель параметров решаемой задачи.
 * Используется для дополнительных функций: сохранения профиля в анализе, назначения профиля для анализируемой детали.
 */
public class AnalysisPanel extends JPanel{

    /**
     * These methods do nothing in this class, so any behaviour comes from subclasses.
     */
    public void saveProfile(AnalysisProfile ptofile) {

    }

    public void assignProfile(AnalysisProfile ptofile) {

    }
}
