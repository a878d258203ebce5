/*
 * Holds an ordered list of Restrictor objects and an operation code saying whether they combine by
 * union or by intersection. A new instance starts as a union with no restrictors. clone gives a
 * deep copy by cloning each restrictor, and write emits the operation, the count and then each
 * restrictor in list order. RestrictListModel shows the list in Swing.
 */
package mainform;

import java.util.Vector;

public class RestrictInfo
        implements CalsaTro.SerializableObject{

        /**
         * Operation codes; union is 1 and intersection is 0.
         */
        public static final int OPERATION_UNION = 1;
        public static final int OPERATION_INTERSECTION = 0;

        private int Operation;
        /**
         * Raw Vector whose elements are all Restrictor, hence the casts in getRestrictor, clone
         * and write.
         */
        private Vector Restrictors;

        public RestrictInfo()
        {
                Operation = OPERATION_UNION;
                Restrictors = new Vector();
        }

        @Override
        public Object clone()
        {
                // Each restrictor is cloned, so editing the copy's restrictors leaves this
                // instance unchanged.
                RestrictInfo result = new RestrictInfo();
                result.Operation = Operation;
                for(int i=0;i<Restrictors.size();i++)
                        result.Restrictors.add( ((Restrictor)Restrictors.get(i)).clone() );
                return result;
        }

        public int getRestrictorCount()
        {
                return Restrictors.size();
        }

        public Restrictor getRestrictor(int index)
        {
                return (Restrictor)Restrictors.get(index);
        }

        public void addRestrictor(Restrictor r)
        {
                Restrictors.add(r);
        }

        /**
         * indexOf compares with equals, which Restrictor does not override, so only this same
         * object is found; only its first occurrence is removed, and an absent restrictor changes
         * nothing.
         */
        public void deleteRestrictor(Restrictor r)
        {
                int i = Restrictors.indexOf(r);
                if(i!=-1)
                        Restrictors.remove(i);
        }
//---------------------------------------------------------------------------
// Serialization
//---------------------------------------------------------------------------
        @Override
        public void read(CalsaTro.SerializableInputStream inputStream) {
        }

        @Override
        public void write(CalsaTro.SerializableOutputStream outputStream) {
                // Order: operation, count, then the objects; a union of two restrictors writes 1,
                // 2 and then the two restrictors.
                outputStream.writeInt(Operation);
                outputStream.writeInt(Restrictors.size());
                for(int i=0;i<Restrictors.size();i++)
                {
                        Restrictor r = (Restrictor)Restrictors.get(i);
                        outputStream.writeObject(r);
                }
        }

//---------------------------------------------------------------------------
// Property get/set methods
//---------------------------------------------------------------------------

        public int getOperation()
        {
                return Operation;        
        }

        /**
         * Any int is stored as given; only OPERATION_UNION and OPERATION_INTERSECTION are defined.
         */
        public void setOperation(int Operation)
        {
                this.Operation = Operation;        
        }

}
