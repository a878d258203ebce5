/*
 * A panel that paints a fixed image at its top-left corner over the normal background, and reports
 * image loading to the given observer.
 */
package mainform;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class BitmapPanel extends javax.swing.JPanel
{

    Image Bitmap;
    ImageObserver Observer;

    /**
     * Creates a new instance of BitmapPanel
     */
    public BitmapPanel(Image bitmap, ImageObserver observer)
    {
        Bitmap = bitmap;
        Observer = observer;
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.drawImage(Bitmap, 0, 0, Observer);
    }

}
