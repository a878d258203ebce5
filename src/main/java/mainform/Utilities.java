package mainform;

import java.awt.Component;
import java.awt.Container;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** This class provides a series of static methods for often repeated
    operations that aren't related to a specific part of the project

*/
//======================================================================
public class Utilities {

  //............................................................
  // class variables

  /** Message logger */
  private static Logger logger = LogManager.getLogger(Utilities.class);

  /** The precision with which distances can be compared */
  public static double PRECISION = 0.000000001;
  
  //............................................................
  // methods

  /** This method can be used to recursively enable or disable all
      elements of a GUI element container
      @param container GUI element that is also a Container, e.g. a
      JPanel or a Frame
      @param enabled Will the container and its children be enabled
      after this method returns? */
  public static void setEnabledRecursively(Container container, boolean enabled) {
    Component[] children = container.getComponents();
    Container cnt;
    for(int i=0; i<children.length; i++) {
      try {
        // Components that are not Containers fail this cast. They are then only enabled or
        // disabled themselves, with no recursion.
        cnt = (Container)children[i];
        setEnabledRecursively(cnt, enabled);
      } catch(ClassCastException e) {
      }
      children[i].setEnabled(enabled);
    }
    // The container itself is set last, after all of its descendants.
    container.setEnabled(enabled);
  }

  /** This method can be used to set column widths for a JTable
      @param table JTable whose column widths will be modified
      @param relative_widths A set of integers containing the relative
      widths of the columns. One element for each column. */
  public static void setTableColumnWidths(JTable table, int[] relative_widths) {
    // if the number of columns does not match the relative_widths
    // array, don't attempt to mangle things...
    if( relative_widths.length != table.getColumnCount() ) {
      // If the counts differ, the current column widths are left untouched.
      return;
    }
    
    int total_width = 0;
    int i;
    for(i=0; i<relative_widths.length; i++) {
      total_width += relative_widths[i];
    }
    for(i=0; i<table.getColumnCount(); i++) {
      // Widths are shares of the table's current pixel width. For example, {1,3} on a 400-pixel
      // table gives 100 and 300. Before layout the width is 0, so every column gets 0. If all
      // relative widths are 0, the factor is NaN and the int cast yields 0.
      double factor = (double)relative_widths[i]/(double)total_width;
      int new_width = (int)( table.getWidth()*factor );
      table.getColumnModel().getColumn(i).setPreferredWidth(new_width);
    }
  }

  /** Parses a list of area keys
      @param list String list of area keys, such as as "1,2,3"
      @return A numeric array of the area keys found in the string.
      If "x" was found then the length of the array will be zero.
      See documentation for ResultData concerning the meaning of that
  */
  public static int[] parseAreaKeysList(String list) {
    int[] result;
    // "x" is the marker for an empty key list. A null list throws NullPointerException.
    if( list.equals("x") ) {
      result = new int[0];
      return result;
    }

    // Tokens are not trimmed. "1, 2" and the empty string both make parseInt throw
    // NumberFormatException.
    String[] tokens = list.split(",");
    result = new int[tokens.length];
    for(int i=0; i<tokens.length; i++) {
      result[i] = Integer.parseInt(tokens[i]);
    }

    return result;
  }

  /** Opens an error dialog and shows the error message associated
      with an exception. Also dumps the stack trace to the message log
      @param e The exception to report
  */
  public static void reportError(Exception e) {
    reportError(e, e.getMessage());
  }
  /** Opens an error dialog and shows the error message associated
      with an exception along with the specified message. Also dumps
      the stack trace to the message log.
      @param e The exception to report
      @param message The error message to be reported
  */
  public static void reportError(Exception e, String message) {
    // The stack trace is logged before the modal dialog blocks the calling thread.
    logError(e);
    JOptionPane error_dlg_pane=new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    JDialog error_dlg=error_dlg_pane.createDialog(null, Translator.translate("ErrorDialogTitle"));
    error_dlg.setModal(true);
    JavaWin jw = new JavaWin();
    try {
      // If the native always-on-top call is unavailable, the dialog is simply shown without that
      // setting.
      jw.setAlwaysOnTop(error_dlg, true);
    } catch (UnsatisfiedLinkError e1) {
      //ignore if dialog is not set always on top
    }
    error_dlg.setVisible(true);

  }

  /** Logs the contents of an exception's stack trace
      @param e The exception whose trace is to be logged
  */
  public static void logError(Throwable e) {
    // Only the stack frames are logged, not the exception message or its cause.
    StackTraceElement[] stack = e.getStackTrace();
    for(int i=0; i<stack.length; i++) {
      logger.error( stack[i].toString() );
    }
  }

  /** Returns the home directory of the user. Checks for HOME system
      property, and if not found returns user.home
      @return The user's home directory */
  public static String getHomeDirectory() {
    // A HOME system property takes precedence over user.home.
    String res = System.getProperty("HOME");
    if( res==null ) {
      res = System.getProperty("user.home");
    }
    return res;
  }

  /**
   * The range is open on both ends: exactly PRECISION or -PRECISION is not zero. PRECISION is a
   * public, non-final field, so changing it also changes isAEqual.
   */
  public static boolean isAZero(double value) {
    return (value > -PRECISION) && (value < PRECISION);
  }

  public static boolean isAEqual(double a, double b) {
    // True when |a-b| < PRECISION. For example, 1.0 and 1.0000000005 count as equal.
    return ((a - PRECISION < b) && (a + PRECISION > b));
  }

  public static String[] mergeStringArrays(String[] a1, String[] a2) {
    int a1Length = a1.length;
    int a2Length = a2.length;
    // The elements of a1 come first, then those of a2. Null elements are copied unchanged.
    String[] result = new String[a1Length + a2Length];
    for (int i = 0; i < a1Length; i++)
      result[i] = a1[i];
    for (int i = 0; i < a2Length; i++)
      result[a1Length + i] = a2[i];
    return result;
  }

  public static String getShortName(String filename) {
    // The part after the last '/' or '\', or failing that after the first ':', is kept up to its
    // first '.'. "C:\data\part.v2.stl" gives "part", and "C:part.stl" also gives "part".
    int pos0 = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
    if (pos0 < 0) pos0 = filename.indexOf(':');
    if (pos0 < 0) pos0 = 0; else pos0++;
    int pos1 = filename.indexOf('.', pos0);
    // With no dot after the name start, the rest of the string is returned.
    if (pos1 < pos0) pos1 = filename.length();
    return filename.substring(pos0, pos1);
  }

  public static boolean isDecimalValid(Component parent, JTextField field) {
    try {
      // Accepts anything parseDouble does, such as " 2.5 ", "1e3" or "NaN".
      Double.parseDouble(field.getText());
    } catch (Throwable t) {
      // With a null parent no message is shown, but focus still moves to the field and false is
      // returned.
      if (parent != null)
        JOptionPane.showMessageDialog(parent, Translator.translate("DecimalValueRequired"));
      field.requestFocus();
      return false;
    }
    return true;
  }

  public static boolean isDecimalValue(JTextField field) {
    return isDecimalValid(null, field);
  }

  public static boolean isNotIllegalCharacterIncluded(Component parent, JTextField field, char[] characters) {
    String illegalCharacters = "";
    // Scanning runs from the end of the array, so the found characters are listed in reverse
    // order. For example, {'/',':'} with both present gives ":,/".
    for (int i = characters.length - 1; i >= 0; i--) {
      if (field.getText().indexOf(characters[i]) >= 0) {
        if (illegalCharacters.length() > 0) illegalCharacters += ",";
        illegalCharacters += characters[i];
      }
    }
    if (illegalCharacters.length() > 0) {
      if (parent != null)
        JOptionPane.showMessageDialog(parent, Translator.translate("IllegalCharacters").replaceFirst("%s", Matcher.quoteReplacement(illegalCharacters)));
      field.requestFocus();
      return false;
    }
    return true;
  }

  public static boolean isNotIllegalCharacterIncluded(JTextField field, char[] characters) {
    return isNotIllegalCharacterIncluded(null, field, characters);
  }

  public static boolean isNotIllegalCharacterIncluded(Component parent, JTextField field, char character) {
    return isNotIllegalCharacterIncluded(parent, field, new char[] {character});
  }

  public static boolean isNotIllegalCharacterIncluded(JTextField field, char character) {
    return isNotIllegalCharacterIncluded(null, field, character);
  }

  public static boolean includedInArray(String[] array, String value) {
    for (int i = array.length - 1; i >= 0; i--) {
      // A null value matches a null element, and never any string.
      if (value == null) {
        if (array[i] == null) return true;
      } else {
        if (value.equals(array[i])) return true;
      }
    }
    return false;
  }

  public static String formatDouble(double d, int decimalPlaces) {
    // A negative place count gives Double.toString output with no rounding.
    if (decimalPlaces < 0) return Double.toString(d);
    String places = "###########################################################";
    // decimalPlaces must not exceed the length of places, or substring throws. Trailing zeros are
    // dropped, and the output uses the default locale's decimal separator.
    DecimalFormat df = new DecimalFormat("#." + places.substring(0, decimalPlaces));
    // CEILING rounds toward positive infinity. With 2 places, 1.231 gives "1.24" and -1.239 gives
    // "-1.23".
    df.setRoundingMode(RoundingMode.CEILING);
    return df.format(d);
  }

}
