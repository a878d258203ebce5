package mainform;

import colorscale.CommonColorScale;

import java.awt.Color;

/**
 * Every engine call here declares CommLayerException; only setProcessed and isProcessing do not,
 * so the processing state can be read and reset without handling engine errors.
 */
public interface CommLayerInterface {

	void disconnect(boolean doCleanup) throws CommLayerException;

	/**
	 * Waits for a notification from the engine
	 * 
	 * @return message as a string
	 * @throws CommLayerException
	 */
	String waitForNotification() throws CommLayerException;

	/**
	 * wakeuje cytowy engine.
	 * 
	 * @return nazwa aktywnego modulu pro/engineera
	 * @throws CommLayerException
	 */
	String wake() throws CommLayerException;


	String getEngineDirectory() throws CommLayerException;

	/**
	 * uspia cytowy engine, wylaczajac jego gooeya
	 * 
	 * @throws CommLayerException
	 */
	void sleep() throws CommLayerException;

	/**
	 * dba, aby engine uzywal tych restrykcji przy obliczeniach
	 * 
	 * @param restrictions
	 * @throws CommLayerException
	 */
	void setRestrictions(String restrictions) throws CommLayerException;

	void loadModelResults(ModelResults results) throws CommLayerException;

	void getModelName(ModelResults results) throws CommLayerException;

	void loadAnalysisResults( ResultData owner ) throws CommLayerException;

	boolean loadGroupResults( GroupResult current ) throws CommLayerException;

	int[] loadGroupsResults( GroupResult[] affected_groups ) throws CommLayerException;

	int[] setResultsVisibility( int[] key_indices, boolean visible ) throws CommLayerException;

	int[] setNamesVisibility( int[] key_indices, boolean name_visible ) throws CommLayerException;

	void hideAllResults() throws CommLayerException;

	int[] focusResults( int[] key_indices, int type) throws CommLayerException;

	int[] setActiveResult(String result_name) throws CommLayerException;

	void setResultsStatus( int[] key_indices, int status) throws CommLayerException;

	int[] showRelatedFeatures( int[] key_indices ) throws CommLayerException;

	int[] showRelatedSurfaces( int[] key_indices ) throws CommLayerException;

	/**
	 * zapisuje aktualny wyglad wyznaczonych wynikow, Engine zapamieta je i odtwori za pomoca funkcji restoreAppearance().
	 * 
	 * @param key_indices Lista numerów kluczowych UIDów wyników do zapamiętania wyglądu.
	 * @throws CommLayerException
	 */
	int[] rememberAppearance( int[] key_indices ) throws CommLayerException;


	/**
	 * odtwarza wyglad wyznaczonych wynikow wedlug udzielonych instrukcji
	 * @param key_indices Lista numerów kluczowych UIDów pol
	 * @param mode Zbiór bitowych flag wyznaczających zmiany w wyglądzie.
	 * @param color Kolor z palety reprezentującej status (lub null).
	 * @throws CommLayerException
	 */
	int[] applyAppearance( int[] key_indices, int mode, Color color) throws CommLayerException;

	/**
	 * ustawia procent przezroczystosci modelu w ProE
	 * @param transparency_percent
	 * @throws CommLayerException
	 */
	void applyTransparency(int transparency_percent) throws CommLayerException;

	/**
	 * odzyskuje zapamietany wyglad wynikow
	 * @throws CommLayerException
	 */
	void restoreAppearance() throws CommLayerException;

	/**
	 * pobiera ogolne informacje o aktywnym modelu
	 * @param model_info
	 * @throws CommLayerException
	 */
	void getModelInfo(ModelInfo model_info) throws CommLayerException;

	/**
	 * dostarcza parametry skali z procesora cytowego
	 * @return the color_scale
	 * @throws CommLayerException
	 */
	CommonColorScale getColorScale() throws CommLayerException;



	/**
	 * Pobiera informacje o obiektach Pro/E wybranych przez użytkownika.
	 * @param component_type Rodzaj wybieranych obiektów.
	 * @param direction Kierunek wyboru.
	 * @return Informacje o wybranych obiektach.
	 * @throws CommLayerException
	 */
	ModelInfo[] selectComponents( int component_type, String direction ) throws CommLayerException;

	/**
	 * pobiera postep z silnika
	 * @throws CommLayerException
	 */
	String getAnalysisProgress() throws CommLayerException;


	/**
	 * pobiera referencje do obiektow w procesorze cytowym
	 * @param name1
	 * @param name2
	 * @throws CommLayerException
	 */
	ProEReference[] getTwoParallelPlanes(String name1, String name2) throws CommLayerException;
	ProEReference getSphereCenter(String name) throws CommLayerException;
	ProEReference getHalfSpacePlane(String name) throws CommLayerException;

	/**
	 * wyswietla fragment modelu obejmujacy dane pole
	 * @param resultIndex
	 * @param params
	 * @throws CommLayerException
	 */
	void displaySRPreview(int resultIndex, RestrictInfo params) throws CommLayerException;

	/**
	 * chowa podglad SR
	 * @throws CommLayerException
	 */
	void hideSRPreview() throws CommLayerException;

	/**
	 * otwiera plik ProE
	 * @param name
	 * @param path
	 * @throws CommLayerException
	 */
	String openProEFile(String name, String path) throws CommLayerException;

	void deleteResult(String result_key) throws CommLayerException;
	void deleteAllResults() throws CommLayerException;

	/**
	 * This overload passes no key index, unlike renameResult(int, String), so the result it
	 * renames is not given by the caller.
	 */
	void renameResult(String new_name) throws CommLayerException;

	/**
	 * laduje wybrane rezultaty modulu do danego pojemnika wynikow
	 * @param resultsCont
	 * @param selected_indices
	 * @throws CommLayerException
	 */
	void loadSpecifiedResults(ResultData resultsCont, int[] selected_indices, boolean verifyValidity) throws CommLayerException;


	int[] verifyActiveResults() throws CommLayerException;
	int[] verifyResults(int[] indices) throws CommLayerException;

	void refineAreas(int[] keys, String config) throws CommLayerException;

	void setResultsComments(String comments) throws CommLayerException;
	void setResultNote(int keyIndex, String note) throws CommLayerException;
	void setGroupNote(CommonGroup group, String note) throws CommLayerException;

	void saveModel(String path, int format) throws CommLayerException;

	/**
	 * This overload names its target by key index; renameGroup does the same for a CommonGroup.
	 */
	void renameResult(int keyIndex, String name) throws CommLayerException;
	void renameGroup(CommonGroup group, String name) throws CommLayerException;

	/**
	 * robi zrzut ekranu
	 * @param whiteBoxX szerokość białego okienka
	 * @param whiteBoxY wysokość białego okienka
	 * @param path ścieżka zapisu pliku
	 * @throws CommLayerException
	 */
	public void takeScreenshot(int whiteBoxX, int whiteBoxY, String path) throws CommLayerException;

	/**
	 * uaktywnia wyświetlanie tylko wybranych wyników
	 * @param keyIndices
	 * @throws CommLayerException
	 */
	int[] displayOnlyResults(int[] keyIndices) throws CommLayerException;

	void showAreaFeature(FeatureWithAreas feat) throws CommLayerException;

	void recomputeAnalysis(boolean forced, String module_name) throws CommLayerException;

	void setDisplayDensity(int density) throws CommLayerException;

	UpdateStatistics getUpdateStatistics() throws CommLayerException;
	void writeAcceptAnswer(boolean accepted) throws CommLayerException;

	int[] exportResults(int[] selected_indices, boolean verifyValidity) throws CommLayerException;
	String[] getUnattachedResults() throws CommLayerException;

	void handleUnattachedResults(int mode) throws CommLayerException;

	int getResultsVersion() throws CommLayerException;

	boolean getResultsValid() throws CommLayerException;

	/**
	 * The two int arguments are passed through as given; no values for them are defined here.
	 */
	String[] openModel(final String search_path, final int openMode, final int file_mask) throws CommLayerException;

	void closeModel(String name, int closedby_unload_mask) throws CommLayerException;

	void setGroupLevelFiltering(int level) throws CommLayerException;

	int selectResult() throws CommLayerException;

	int[] selectSurface() throws CommLayerException;

	void saveResultsToFile(String path) throws CommLayerException;

	void loadResultsFromFile(String path) throws CommLayerException;

	String getProEVersion() throws CommLayerException;

	void setDisplayOptions(boolean id_visible, String font_name) throws CommLayerException;

	String getModelsUnit() throws CommLayerException;

	String getSystemVariable(String name) throws CommLayerException;

	int getNumberOfSurfaces() throws CommLayerException;

	/**
	 * The analysis takes its name, a serialized parameter string, the restrictions and a color
	 * scale in one call; stopAnalysis and analysisFinished end it.
	 */
	void runAnalysis4(String name, String serialized_string_value, RestrictInfo restrictions, CommonColorScale cs) throws CommLayerException;

	void stopAnalysis() throws CommLayerException;

	void analysisFinished() throws CommLayerException;

	/**
	 * wysyla do cytypora informacje o utworzonej grupie uzytkownika
	 * @param group
	 * @throws CommLayerException
	 */
	void createUserGroup(CommonGroup group) throws CommLayerException;

	void updateUserGroup(CommonGroup group, int[] deletedMembers, int[] addedMembers) throws CommLayerException;

	void deleteUserGroups(int[] groupKeys) throws CommLayerException;

	void setColorScale(CommonColorScale cs) throws CommLayerException;


	/**
	 * wskazuje, ze polecenie zostalo przetworzone przez aplikacje i mozna utworzyc kolejne
	 */
    void setProcessed();

    /**
     * sprawdza, czy polecenie jest wlasnie przetwarzane przez program
     * @return true, jesli polecenie jest przetwarzane
     */
    boolean isProcessing();
}
