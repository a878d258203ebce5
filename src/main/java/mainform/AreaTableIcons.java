/*
 * Preloads 32 area icons from classpath images into a four-level array at construction, then picks
 * one per call to getAreaIcon. The choice depends on a caller-given mode, on whether the area
 * result is simple, on its status and on its validity.
 */
package mainform;

import javax.swing.ImageIcon;

class AreaTableIcons {

    // indexed by [mode][group/pair][status][valid/invalid]
    private ImageIcon[][][][] images;

    public AreaTableIcons() {
        // Two modes, two kinds, four statuses and two validity states give 32 slots, and the two
        // blocks below fill every one of them.
        images = new ImageIcon[2][2][4][2];
        // The leading slash makes getResource resolve these names from the classpath root rather
        // than from the mainform package.
        String r = "/images/areas/";
        images[0][0][0][0] = new ImageIcon(getClass().getResource(r+"group.png"));
        images[0][0][1][0] = new ImageIcon(getClass().getResource(r+"group1.png"));
        images[0][0][2][0] = new ImageIcon(getClass().getResource(r+"group2.png"));
        images[0][0][3][0] = new ImageIcon(getClass().getResource(r+"group3.png"));
        images[0][1][0][0] = new ImageIcon(getClass().getResource(r+"pair.png"));
        images[0][1][1][0] = new ImageIcon(getClass().getResource(r+"pair1.png"));
        images[0][1][2][0] = new ImageIcon(getClass().getResource(r+"pair2.png"));
        images[0][1][3][0] = new ImageIcon(getClass().getResource(r+"pair3.png"));
        images[1][0][0][0] = new ImageIcon(getClass().getResource(r+"lgroup.png"));
        images[1][0][1][0] = new ImageIcon(getClass().getResource(r+"lgroup1.png"));
        images[1][0][2][0] = new ImageIcon(getClass().getResource(r+"lgroup2.png"));
        images[1][0][3][0] = new ImageIcon(getClass().getResource(r+"lgroup3.png"));
        images[1][1][0][0] = new ImageIcon(getClass().getResource(r+"lpair.png"));
        images[1][1][1][0] = new ImageIcon(getClass().getResource(r+"lpair1.png"));
        images[1][1][2][0] = new ImageIcon(getClass().getResource(r+"lpair2.png"));
        images[1][1][3][0] = new ImageIcon(getClass().getResource(r+"lpair3.png"));

        // This block fills the last index with 1, the invalid variants, whose file names end in
        // "i".
        images[0][0][0][1] = new ImageIcon(getClass().getResource(r+"groupi.png"));
        images[0][0][1][1] = new ImageIcon(getClass().getResource(r+"group1i.png"));
        images[0][0][2][1] = new ImageIcon(getClass().getResource(r+"group2i.png"));
        images[0][0][3][1] = new ImageIcon(getClass().getResource(r+"group3i.png"));
        images[0][1][0][1] = new ImageIcon(getClass().getResource(r+"pairi.png"));
        images[0][1][1][1] = new ImageIcon(getClass().getResource(r+"pair1i.png"));
        images[0][1][2][1] = new ImageIcon(getClass().getResource(r+"pair2i.png"));
        images[0][1][3][1] = new ImageIcon(getClass().getResource(r+"pair3i.png"));
        images[1][0][0][1] = new ImageIcon(getClass().getResource(r+"lgroupi.png"));
        images[1][0][1][1] = new ImageIcon(getClass().getResource(r+"lgroup1i.png"));
        images[1][0][2][1] = new ImageIcon(getClass().getResource(r+"lgroup2i.png"));
        images[1][0][3][1] = new ImageIcon(getClass().getResource(r+"lgroup3i.png"));
        images[1][1][0][1] = new ImageIcon(getClass().getResource(r+"lpairi.png"));
        images[1][1][1][1] = new ImageIcon(getClass().getResource(r+"lpair1i.png"));
        images[1][1][2][1] = new ImageIcon(getClass().getResource(r+"lpair2i.png"));
        images[1][1][3][1] = new ImageIcon(getClass().getResource(r+"lpair3i.png"));
    }

    /**
     * Each CommonResult query becomes one array index. For example, a simple, valid area with
     * status 2 in mode 1 gives images[1][1][2][0], loaded from lpair2.png.
     */
    public ImageIcon getAreaIcon(CommonResult area, int mode) {
        int t1, t2;
        // Simple results use the pair icons at index 1 and all others use the group icons at index
        // 0.
        if (area.isSimpleResult()) t1 = 1; else t1 = 0;
        if (area.isValid()) t2 = 0; else t2 = 1;
        // Mode must be 0 or 1 and getStatus must return 0 to 3, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        return images[mode][t1][area.getStatus()][t2];
    }
}
