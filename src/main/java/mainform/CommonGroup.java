/*
 * Models a group made up of other results, where membership is kept in the subresult list
 * inherited from GroupResult and each member is identified by its engine key index. A new group
 * starts valid and up to date. Members are added and removed through this class, and ungroup moves
 * them back into the owning container. When written out, the group stores its own display data
 * followed by only the key indices of its members, not the members themselves.
 */
package mainform;

import CalsaTro.SerializableOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommonGroup extends GroupResult
{
    @SuppressWarnings("unused")
	private static Logger logger = LogManager.getLogger(CommonGroup.class);

    /**
     * Sets the group valid and up to date right away, unlike a plain CommonResult, whose Valid and
     * UpToDate flags start false.
     */
    public CommonGroup() {
        super();
        setValid(true);
        setUpToDate(true);
    }

    public void addMember(CommonResult area)
    {
        addSubresult(area);
    }

    /**
     * Finds the member by key index, not by object identity, and removes only the first match. If
     * no member has that key, the group is left unchanged.
     */
    public void deleteMember(CommonResult area)
    {
        for (int i = 0; i < getMemberCount(); i++)
            if (getMember(i).getKeyIndex() == area.getKeyIndex()) {
                Subresults.remove(i);
                return;
            }
    }



    public int getMemberCount()
    {
        return this.getSubResultsCount();
    }

    public CommonResult getMember(int index)
    {
        return (CommonResult)this.getSubresult(index);
    }

    /**
     * Needs an owner to be set. The group is removed from its owner first, and then each member is
     * added to the owner directly, so the members end up one level higher.
     */
    public void ungroup()
    {
        // usun sama grupe
        this.getOwner().deleteResult(this);
        // a czlonkow umiesc bezposrednio w pojemniku
        for (int i = 0; i < this.getMemberCount(); i++)
            this.getOwner().addArea(this.getMember(i));
    }

/**
 * A group reports a distance of 0, a sort index of -1 and a mesh size of 0, whatever its members
 * hold.
 */
@Override
    public double getDistance() {
        return 0.0;
    }

    @Override
    public int getSortIndex() {
        return -1;
    }

    public double getMeshSize() {
        return 0;
    }

    @Override
    public boolean isSimpleResult() {
            return false;
        }

        /**
         * Answers false here and true for isCommonGroup, so type checks treat it as a common group
         * rather than as a group result.
         */
        @Override
        public boolean isGroupResult() {
            return false;
        }

        @Override
        public boolean isCommonGroup() {
            return true;
        }

    /**
     * Writes the fields in a fixed order: name, status, visibility, name visibility, note, then
     * the member count followed by one key index per member. For example, a group with members
     * keyed 4 and 9 writes 2, 4, 9 after the note.
     */
    @Override
    public void write(SerializableOutputStream outputStream)
    {
        outputStream.writeString(getName());
        outputStream.writeInt(getStatus());
        outputStream.writeBool(isVisible());
        outputStream.writeBool(isNameVisible());
        outputStream.writeString(getNote());

        // nie zapisuj grup, ale zapisz indeksy klucze
        outputStream.writeInt(getMemberCount());
        for (int i = 0; i < getMemberCount(); i++)
            outputStream.writeInt(this.getMember(i).getKeyIndex());

    }

	/**
	 * Reads the inherited SubresultsCount field directly instead of calling getSubResultsCount.
	 */
	public int getReadedResultsCount() {
		return SubresultsCount;
	}
}
