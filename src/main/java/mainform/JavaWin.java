package mainform;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Purpose of this class is to access windows API functions
 *  1)show a window on top, only if dynamic library was found
 */

// JavaWin stands for JAVA and WINdows
public class JavaWin
{ private static Logger logger = LogManager.getLogger(JavaWin.class);          

  private static boolean Loaded; //true if library was found and loaded!

  /**
   * A load failure is logged rather than thrown, so the class still loads. Callers should check
   * isLoaded, because the native methods throw UnsatisfiedLinkError without the library.
   */
  static
  { try
    { System.loadLibrary("JavaWinDLL");
      Loaded = true;
    }
    catch (SecurityException s)
    { logger.error(s);
      Loaded = false;
    }
    catch (UnsatisfiedLinkError u)
    { logger.error(u);
      Loaded = false;
    }
  }

  public native void enumTopWindows();
  public native void setAlwaysOnTopByTitle(String WinTitle,boolean value);

  /**
   * The hashCode suffix is there only while the native call runs. The title is restored both after
   * success and after a link error.
   */
  public void setAlwaysOnTop(JFrame frame,boolean on_top)
  { String old_title = frame.getTitle();
    // make the title unique so the native side finds exactly this window
    frame.setTitle(old_title + frame.hashCode());
    try
    { setAlwaysOnTopByTitle(frame.getTitle(),on_top);
    }
    catch (UnsatisfiedLinkError e)
    { frame.setTitle(old_title);
      throw e;
    }
    frame.setTitle(old_title); //convert title back
  }

  /**
   * Same title trick as the JFrame overload.
   */
  public void setAlwaysOnTop(JDialog dialog,boolean on_top)
  { String old_title = dialog.getTitle();
    dialog.setTitle(old_title + dialog.hashCode());
    try
    { setAlwaysOnTopByTitle(dialog.getTitle(),on_top);
    }
    catch (UnsatisfiedLinkError e)
    { dialog.setTitle(old_title);
      throw e;
    }
    dialog.setTitle(old_title);
  }

  public static boolean isLoaded()
  { return Loaded;//Loaded=true if library was found and loaded!
  }


}
//end class JavaWin
