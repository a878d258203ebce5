package mainform;

import javax.swing.ImageIcon;

/**
 * This class is used to get ImageIcons used for filter visualisation in various
 * tables.
 */
class FilterTableIcons {

    /**
     * Indexed by filter code 0..6. Index 0 holds the empty icon that Imager returns for any code
     * outside 1..6.
     */
    private ImageIcon[] Images = new ImageIcon[7];
    private ImageIcon[] ImagesGrey = new ImageIcon[7];

    public FilterTableIcons() {
        Images[0] = new ImageIcon(Imager.getFilterIconURL(0,false));
        Images[1] = new ImageIcon(Imager.getFilterIconURL(1,false));
        Images[2] = new ImageIcon(Imager.getFilterIconURL(2,false));
        Images[3] = new ImageIcon(Imager.getFilterIconURL(3,false));
        Images[4] = new ImageIcon(Imager.getFilterIconURL(4,false));
        Images[5] = new ImageIcon(Imager.getFilterIconURL(5,false));
        Images[6] = new ImageIcon(Imager.getFilterIconURL(6,false));

        ImagesGrey[0] = new ImageIcon(Imager.getFilterIconURL(0,true));
        ImagesGrey[1] = new ImageIcon(Imager.getFilterIconURL(1,true));
        ImagesGrey[2] = new ImageIcon(Imager.getFilterIconURL(2,true));
        ImagesGrey[3] = new ImageIcon(Imager.getFilterIconURL(3,true));
        ImagesGrey[4] = new ImageIcon(Imager.getFilterIconURL(4,true));
        ImagesGrey[5] = new ImageIcon(Imager.getFilterIconURL(5,true));
        ImagesGrey[6] = new ImageIcon(Imager.getFilterIconURL(6,false));

    }

    /**
     * Returns empty icon of size 16x16.
     * @return
     */
    public ImageIcon getEmpty()
    {
        return Images[0];
    }

    /**
     * If grey is true the grey version of the icon is returned.
     * @param code
     * @param grey
     * @return
     */
    public ImageIcon getFilterIcon(int code,boolean grey)
    {
        // Code must be 0..6. A negative code, which GroupResult.getFilterCode can return, throws
        // ArrayIndexOutOfBoundsException here.
        return grey ? ImagesGrey[code] : Images[code];
    }

}
