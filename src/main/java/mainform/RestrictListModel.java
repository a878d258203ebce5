/*
 * Swing list model that shows each Restrictor of a RestrictInfo as its getDescription text; a null
 * RestrictInfo shows an empty list.
 */
package mainform;

import javax.swing.AbstractListModel;

public class RestrictListModel
        extends AbstractListModel {

        RestrictInfo Info;

        public RestrictListModel(RestrictInfo binfo) 
        {
                super();                
                Info = binfo;
        }

        public void setInfo(RestrictInfo binfo)
        {
                Info = binfo;
                // The change event covers the new info's size.
                fireContentsChanged(this,0,getSize()-1);
        }

        @Override
        public Object getElementAt(int index) {
                if(Info==null)
                        return null;
                Restrictor restr = Info.getRestrictor(index);
                return restr.getDescription();
        }

        @Override
        public int getSize() {
                if(Info==null)
                        return 0;
                return Info.getRestrictorCount();
        }

        /**
         * The RestrictInfo does not notify this model, so callers invoke update after adding,
         * removing or editing restrictors to make the list repaint.
         */
        public void update()
        {
                fireContentsChanged(this,0,getSize()-1);
        }

}
