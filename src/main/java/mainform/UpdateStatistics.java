package mainform;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableObject;
import CalsaTro.SerializableOutputStream;

/** This class is used by functionality that updates the result of an
   analysis with the state on the server side. It keeps statistics
   about what changed on the server side.

*/
//======================================================================
public class UpdateStatistics implements SerializableObject {

  //............................................................
  // class variables

  /** Number of areas added on the server side */
  private int AddedAreas;
  /** Number of areas deleted on the server side */
  private int DeletedAreas;
  /** Number of areas merged on the server side */
  private int MergedAreas;
  /** Names of areas added, indexed from zero to AddedAreas-1 */
  private String AddedNames[];
  /** Names of areas deleted, indexed from zero to DeletedAreas-1 */
  private String DeletedNames[];

  //............................................................
  // methods

  /** Reads an UpdateStatistics object from an InputStream */
  public void read(SerializableInputStream inputStream) {
    // Fields are read in a fixed order: the added, deleted and merged counts, then the added
    // names, then the deleted names. This order must match how the stream was written. Merged
    // areas have a count but no names.
    AddedAreas = inputStream.readInt();
    DeletedAreas =  inputStream.readInt();
    MergedAreas =  inputStream.readInt();
    // A zero count gives an empty array. A negative count makes the array allocation throw
    // NegativeArraySizeException.
    AddedNames = new String[AddedAreas];
    DeletedNames = new String[DeletedAreas];
    for(int i=0; i<AddedAreas; i++) {
      AddedNames[i] = inputStream.readString();
    }
    for(int i=0; i<DeletedAreas; i++) {
      DeletedNames[i] = inputStream.readString();
    }
  }
  /** This method must be defined for the interface to be happy but
      does nothing for this class. */
  public void write(SerializableOutputStream outputStream) {
    // nothing to do
  }

  /** Returns the number of areas that were added on the server side */
  public int getAddedAreas() {
    return AddedAreas;
  }
  
  /** Returns the number of areas that were deleted on the server side */
  public int getDeletedAreas() {
    return DeletedAreas;
  }

  /** Returns the number of areas that were merged on the server side */
  public int getMergedAreas() {
    return MergedAreas;
  }

  /** Returns the name of an area that was added on the server side.
      @param index Index of the name to return, between 0 and the
      number of areas added minus 1 */
  public String getAddedAreaName(int index) {
    // An index outside 0 to AddedAreas-1 throws ArrayIndexOutOfBoundsException. Before read() has
    // run, the array is null.
    return AddedNames[index];
  }

  /** Returns the name of an area that was deleted on the server side.
      @param index Index of the name to return, between 0 and the
      number of areas deleted minus 1 */
  public String getDeletedAreaName(int index) {
    // The valid range is 0 to DeletedAreas-1. Before read() has run, the array is null.
    return DeletedNames[index];
  }
}
