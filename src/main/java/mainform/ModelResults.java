/*
 * Holds the analysis results of one model, read from a serialized stream together with the owner
 * name and type, a comm file name and the name of the active result. The active result is kept by
 * name, not by index. getActiveResultIndex finds it by a linear search, setActiveResultName
 * accepts only a name that exists, and renameActiveResult renames the result and the stored name
 * together so they stay matched. Each read replaces the list and clears the Changed flag.
 */
package mainform;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableObject;
import CalsaTro.SerializableOutputStream;

import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All analysis results stored in the current model (the data storer of the CAD side).
 */
public class ModelResults implements SerializableObject {
    private static Logger logger = LogManager.getLogger(ModelResults.class);
    /** Name of the model owning the results. */
    private String Owner = "";
    /** Type of the owner model (0 part, 1 assembly). */
    private int OwnerType;
    private String CommFile = "";
    private String ActiveResultName = "";
    /**
     * Set by renameActiveResult and setChanged; cleared by each read.
     */
    private boolean Changed = false;
    private Vector Results = new Vector();

    @Override
    public void read(SerializableInputStream inputStream) {
        // Fields are read in the stream's fixed order: owner, owner type, comm file, active name,
        // count, then that many results.
        Owner = inputStream.readString();
        OwnerType = inputStream.readInt();
        CommFile = inputStream.readString();
        ActiveResultName = inputStream.readString();
        int count = inputStream.readInt();
        logger.debug(Owner + ": " + count + " results, active " + ActiveResultName);
        // Cleared first so that a repeated read replaces the results instead of adding to them.
        Results.clear();
        for (int i = 0; i < count; i++) {
            ResultData result = new ResultData();
            inputStream.readObject(result);
            // Each result gets a back-reference to this container.
            result.setOwner(this);
            Results.add(result);
        }
        Changed = false;
    }

    @Override
    public void write(SerializableOutputStream outputStream) {
    }

    public int getResultCount() {
        return Results.size();
    }

    public ResultData getResult(int index) {
        return (ResultData) Results.get(index);
    }

    public String[] getNames() {
        String[] names = new String[Results.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getResult(i).getName();
        }
        return names;
    }

    /**
     * @return index of the active result, -1 if no result is active
     */
    public int getActiveResultIndex() {
        for (int i = 0; i < Results.size(); i++) {
            // Returns the first match, so when names are duplicated the later ones are never
            // active.
            if (getResult(i).getName().equals(ActiveResultName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the active result, null if no result is active
     */
    public ResultData getActiveResult() {
        int index = getActiveResultIndex();
        return index == -1 ? null : getResult(index);
    }

    public String getActiveResultName() {
        return ActiveResultName;
    }

    public void setActiveResultName(String name) throws ModelResultsException {
        for (int i = 0; i < Results.size(); i++) {
            if (getResult(i).getName().equals(name)) {
                ActiveResultName = name;
                return;
            }
        }
        // The active name is left unchanged when no result has the given name.
        throw new ModelResultsException("No analysis named '" + name + "' in " + Owner);
    }

    public void renameActiveResult(String new_name) {
        ResultData active = getActiveResult();
        if (active != null) {
            active.setName(new_name);
            ActiveResultName = new_name;
            Changed = true;
        }
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String Owner) {
        this.Owner = Owner;
    }

    public int getOwnerType() {
        return OwnerType;
    }

    public String getCommFile() {
        return CommFile;
    }

    public void setChanged(boolean Changed) {
        this.Changed = Changed;
    }
}
