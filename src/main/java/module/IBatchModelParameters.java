package module;

/**
 * Интерфейс параметров решаемой модели. Используется для работы с типичными полями,
 * отвечающими за путь к файлу, модифицируемые имена файла, передаваемые солиды и т.Д.
 */

public interface IBatchModelParameters extends ICommonParameters {

    /**
     * SolidName is documented for parts; this flag tells whether these parameters describe an
     * assembly instead.
     */
    boolean isAssembly();

    /**
     * Get the value of SolidName
     * SolidName is used for Parts to store assigned part name
     * @return the value of SolidName
     */
    public String getSolidName();

    /**
     * Set the value of SolidName
     * SolidName is used for Parts to store assigned part name
     * @param newvalue new value of SolidName
     */
    public void setSolidName(String newvalue);

    /**
     * Get the value of SolidFilePath - full path for the file of this solid
     * @return the value of SolidFilePath - full path for the file of this solid
     */
    public String getSolidFilePath();

    /**
     * Set the value of SolidFilePath - full path for the file of
     * this solid
     * @param newvalue - full path for the file of this solid
     */
    public void setSolidFilePath(String newvalue);

    /**
     * Kept separately from SolidFilePath, which holds a single full path.
     */
    String[] getAdditionalSolidsFilePaths();

    /**
     * Replaces the whole array of additional file paths.
     */
    void setAdditionalSolidsFilePaths(String[] val);

    /**
     * method is used to update values to this parameter set.
     * @param parameters online entered parameters
     */
    void updateParams(IAnalysisParameters parameters);

    /**
     * Creates new instance of solid-related parameters
     * @param parameters containing parameters set of current task
     * @param solidName solid name suitable for this parameters
     */
    void createSolidRelatedParams(IAnalysisParameters parameters, String solidName);
}
