package mainform;

/**
 * Values that a result item exposes for sorting and display; getOwner links back to the ResultData
 * it belongs to.
 */
public interface SortedObject
{

    /** Get object's name **/
    String getName();

    /** Get object's distance **/
    double getDistance();

    /** Get object's size **/
    int getSize();

    /** Get object's note **/
    String getNote();

    /** Get object's sorting index **/
    int getSortIndex();

    /** Get object status **/
    int getStatus();

    /** Get object owner **/
    ResultData getOwner();

    /** Returns true if object is visible **/
    boolean isVisible();

    /** Returns true if object name is visible **/
    boolean isNameVisible();

    /** Set object's new name **/
    void setName(String new_name);

    /** Set object's new note **/
    void setNote(String new_note);
    
    /** Returns true if object name is invisible **/
    boolean isNameInvisible();
    
    /** Get position in direction **/
    double getPosition(int direction);
}
