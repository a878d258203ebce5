package mainform;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class used for string translation and display
 */
public class Translator
{
   private static final Logger logger = LogManager.getLogger(Translator.class);

   /**
    * Bundle filename
    */
   private static final String MessageBundleName = "CaliperUIMessages";

   /**
    * Optional bundle, consulted only when a key is missing from the English or locale bundle.
    */
   private static final String UserBundleName = "CaliperUserMessages";

   /**
    * English message bundle
    */
   private static ResourceBundle english_bundle = null;

   /**
    * Message bundle
    */
   private static ResourceBundle bundle = null;
   
   /**
    * User's bundle - used when a key is missing from the default bundle
    */
   private static ResourceBundle user_bundle = null;

   /**
    * Returned when a key can't be translated
    */
   private static final String Unknown = "$unknown$";
   
   static {
      // Load default and user's locale bundle
      Locale loc = new Locale("en", "US");
      // Always loaded for en_US, whatever the settings, so that translate(key, true) has an
      // English source. Like the next line, it throws MissingResourceException when the bundle is
      // absent, and that makes class initialisation fail.
      english_bundle = ResourceBundle.getBundle(MessageBundleName, loc);
      bundle = ResourceBundle.getBundle(MessageBundleName, Settings.getHandle().getAppSettings().getLocale());
      
      // user's bundle is optional so we don't report error when it is not available
      try {
         // Loaded for the configured locale. When it is absent it stays null, and a failed lookup
         // then logs the error and returns Unknown.
         user_bundle = ResourceBundle.getBundle(UserBundleName, Settings.getHandle().getAppSettings().getLocale());
      }catch(MissingResourceException mre) {
         // We don't need to report anything
      }
   }
   
   /**
    * Translate message
    * @param key the message key
    * @param english translate in english
    * @return translated message
    */
   public static String translate(String key, boolean english)
   {
      // Lookup order is the English or locale bundle, then the user bundle, then Unknown. The user
      // bundle is in the configured locale even when english is true. Only the last failure is
      // logged.
      try {
         if (english) {
            return english_bundle.getString(key);
         } else {
            return bundle.getString(key);
         }
      } catch (java.util.MissingResourceException e)
      {
        if (user_bundle != null) {
          try {
            return user_bundle.getString(key);
          } catch (java.util.MissingResourceException e2)
          {
            logger.error(e2);
          }
        }else {
          logger.error(e);
        }  
        return Unknown;
      }
   }
   
   /**
    * Translate message
    * @param key the message key
    * @return translated message
    */
   public static String translate(String key)
   {
      return translate(key, false);
   }
   
   /**
    * Translate message
    * @param key the message key
    * @param english  translate in english
    * @return translated message with parameters
    */
   public static String translate(String key, String[] params, boolean english)
   {
      String param_str;
      int pos;
      
      // If the key is missing, message is "$unknown$". It holds no placeholders, so the parameters
      // are dropped.
      String message = translate(key, english);

      // Placeholders are 1-based: params[0] replaces every "%1" and params[1] every "%2". For
      // example, "Found %1 of %2" with {"3", "7"} becomes "Found 3 of 7".
      for (int num=0; num < params.length; num ++) {
         param_str = "%" + Integer.toString(num+1);
         pos = 0;
         do {
            pos = message.indexOf(param_str, pos);
            if (pos != -1) {
               message = message.substring(0, pos) + params[num] + message.substring(pos + param_str.length());
               // Resume after the inserted text so that a parameter containing the same
               // placeholder is not substituted again.
               pos += String.valueOf(params[num]).length();
            }
         } while (pos != -1);
      }

      return message;
   }
   
   /**
    * Translate message
    * @param key the message key
    * @return translated message with parameters
    */
   public static String translate(String key, String[] params)
   {   
      return translate(key, params, false);
   }
   
   /**
    * Geometry to string
    * @param geometry
    * @return string
    */
   public static String geometryToString(int geometry, boolean english)
   {
      // Codes outside 0..3 return Unknown as is, not translated.
      switch (geometry) {
         case 0:  // Geometry::GEOMETRY_AUTODETECT
            return translate("Autodetect", english);
         case 1: // Geometry::GEOMETRY_SOLID
            return translate("SolidModel", english);
         case 2: // Geometry::GEOMETRY_SURFACE
            return translate("SurfaceModel", english);
         case 3: // Geometry::GEOMETRY_SURFACE_BOTH
            return translate("SurfaceBothDir", english);
      }

      return Unknown;
   }
   
   /**
    * Geometry to string
    * @param geometry
    * @return string in current locale
    */
   public static String geometryToString(int geometry)
   {
      return geometryToString(geometry, false);
   }
   
   /**
    * String to geometry
    * @param geometry
    * @return geometry
    */
   public static int stringToGeometry(String geometry, boolean english)
   {  
      int result = 0;

      // Remove optional percentage specification
      geometry = geometry.replaceAll(" \\((\\d)*%\\)", "");

      // Each branch compares against the same labels geometryToString displays, so codes and keys
      // here must stay in step with it. Text matching no label gives 0.
      if (geometry.equals(geometryToString(0, english))) {  // Autodetect
         result = 0;   // Geometry::GEOMETRY_AUTODETECT
      }else if(geometry.equals(geometryToString(1, english))) {    // Solid
         result = 1;   // Geometry::GEOMETRY_SOLID
      }else if(geometry.equals(geometryToString(2, english))) {    // Surface
         result = 2;   // Geometry::GEOMETRY_SURFACE
      }else if(geometry.equals(geometryToString(3, english))) {  // Surface both directions
         result = 3;   // Geometry::GEOMETRY_SURFACE_BOTH
      }

      return result;
   }
   
   /**
    * String to geometry
    * @param geometry
    * @return geometry
    */
   public static int stringToGeometry(String geometry)
   {
      return stringToGeometry(geometry, false);
   }

   /**
    * Test type to string
    * @param test_type
    * @return string
    */
   public static String testTypeToString(int test_type, boolean english)
   {
      switch (test_type) {
         case 0:  // TypeOfTest::TestWall
            return translate("WallThickness", english);
         case 1: // TypeOfTest::TestClearance
            return translate("Clearances", english);
         case 2: // TypeOfTest::TestCompare
            return translate("SydaNex", english);
      }

      return Unknown;
   }
   
   /**
    * Test type to string
    * @param test_type
    * @return string in current locale
    */
   public static String testTypeToString(int test_type)
   {
      return testTypeToString(test_type, false);
   }

   /**
    * String to test type
    * @param test_type
    * @return test type
    */
   public static int stringToTestType(String test_type, boolean english)
   {
      // Prefix match, so a label followed by extra text still matches. The first label that is a
      // prefix wins, and unmatched text falls back to 0.
      if (test_type.startsWith(testTypeToString(0, english))) {  // Wallthickness
         return 0;   // TypeOfTest::TestWall
      }else if(test_type.startsWith(testTypeToString(1, english))) {    // Clearances
         return 1;   // TypeOfTest::TestClearance
      }else if(test_type.startsWith(testTypeToString(2, english))) {    // Compare
         return 2;   // TypeOfTest::TestCompare
      }

      return 0;   // TypeOfTest::TestWall
   }
   
   /**
    * String to test type
    * @param test_type
    * @return test type
    */
   public static int stringToTestType(String test_type)
   {
      return stringToTestType(test_type, false);
   }
   
   /**
    * Clearance mode to string
    * @param clearance_mode
    * @return string
    */
   public static String clearanceModeToString(int clearance_mode, boolean english)
   {
      switch (clearance_mode) {
         case 0:  // hrClearanceEachToEach
            return translate("ClearancesEachToEach", english);
         case 1: // hrClearance1ToEach
            return translate("ClearancesOneToEach", english);
      }

      return Unknown;
   }
   
   
   /**
    * Clearance mode to string
    * @param clearance_mode
    * @return string in current locale
    */
   public static String clearanceModeToString(int clearance_mode)
   {
      return clearanceModeToString(clearance_mode, false);
   }

   /**
    * String to clearance mode
    * @param clearance_mode
    * @return clearance mode
    */
   public static int stringToClearanceMode(String clearance_mode, boolean english)
   {
      // Prefix match as in stringToTestType. Unmatched text falls back to 0 (each to each).
      if (clearance_mode.startsWith(clearanceModeToString(0, english))) {  // Each to each
         return 0;   // hrClearanceEachToEach
      }else if(clearance_mode.startsWith(clearanceModeToString(1, english))) {    // 1 to each
         return 1;   // hrClearance1ToEach
      }

      return 0;   // hrClearanceEachToEach
   }

   /**
    * String to clearance mode
    * @param clearance_mode
    * @return clearance mode
    */
   public static int stringToClearanceMode(String clearance_mode)
   {
      return stringToClearanceMode(clearance_mode, false);
   }
   
   /**
    * Area status to string
    * @param status area status
    * @return string
    */
   public static String areaStatusToString(int status, boolean english)
   {
      switch (status) {
         case 0:  // No status specified
            return translate("AreaStatusNotSpecified", english);
         case 1: // All OK
            return translate("AreaStatusOk", english);
         case 2: // Critical area
            return translate("AreaStatusCritical", english);
         case 3: // Hidden area
            return translate("AreaStatusHidden", english);
      }

      return Unknown;
   }
   
   /**
    * Area status to string
    * @param status area status
    * @return string
    */
   public static String areaStatusToString(int status)
   {
      return areaStatusToString(status, false);
   }


   /**
    * Restrictor type to string
    * @param type
    * @return string
    */
   public static String restrictorTypeToString(int type, boolean english)
   {
      switch (type) {
         case 0:  // Two Planes
            return translate("RestrictorTwoPlanes", english);
         case 1: // Sphere
            return translate("RestrictorSphere", english);
         case 2:  // Half space
            return translate("RestrictorHalfSpace", english);
      }

      return Unknown;
   }
   
   /**
    * Restrictor type to string
    * @param type
    * @return string in current locale
    */
   public static String restrictorTypeToString(int type)
   {
      return restrictorTypeToString(type, false);
   }
    
   /**
    * Interval to string
    * @param interval
    * @return string
    */
   public static String intervalToString(int interval, boolean english)
   {
      switch (interval) {
         case 0:  // Extents::Inside
            return translate("ParametersCheckLimitsInsideLabel", english);
         case 1: // Extents::Outside
            return translate("ParametersCheckLimitsOutsideLabel", english);
      }

      return Unknown;
   }
   
   /**
    * Interval to string
    * @param interval
    * @return string in current locale
    */
   public static String intervalToString(int interval)
   {
      return  intervalToString(interval, false);
   }

   /**
    * String to interval
    * @param interval
    * @return interval
    */
   public static int stringToInterval(String interval, boolean english)
   {
      // Exact match. Unrecognised text falls back to 0 (Inside).
      if (interval.equals(intervalToString(0, english))) {  // Inside
         return 0;   // Extents::Inside
      }else if(interval.equals(intervalToString(1, english))) {    // Outside
         return 1;   // Extents::Outside
      }

      return 0;   // Extents::Inside
   }
   
   /**
    * String to interval
    * @param interval
    * @return interval
    */
   public static int stringToInterval(String interval)
   {
      return stringToInterval(interval, false);
   }
   
   
   /**
    * Boolean to string
    * @param value
    * @return string
    */
   public static String booleanToString(boolean value, boolean english)
   {
      if(value) {
         return translate("BooleanTrue", english);
      } else {
         return translate("BooleanFalse", english);
      }
   }
   
   /**
    * Boolean to string
    * @param value
    * @return string in current locale
    */
   public static String booleanToString(boolean value)
   {
      return booleanToString(value, false);
   }
   
   /**
    * String to boolean
    * @param value
    * @return boolean
    */
   public static boolean stringToBoolean(String value, boolean english)
   {
      // Only the exact true label gives true. The false label and any other text both give false.
      if(value.equals(booleanToString(true, english))) {
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * String to boolean
    * @param value
    * @return boolean
    */
   public static boolean stringToBoolean(String value)
   {
      return stringToBoolean(value, false);
   }
   
   /**
    * Restrict operation to string
    * @param operation
    * @return string
    */
   public static String restrictOperationToString(int operation, boolean english)
   {
      switch (operation) {
         case 0:  // CtRestrictOperationIntersection
            return translate("OperationIntersectionButton", english);
         case 1:  // CtRestrictOperationUnion
            return translate("OperationUnionButton", english);
      }

      return Unknown;
   }
   
   /**
    * Restrict operation to string
    * @param operation
    * @return string in current locale
    */
   public static String restrictOperationToString(int operation)
   {
      return  restrictOperationToString(operation, false);
   }

   /**
    * String to restrict operation
    * @param operation
    * @return restrict operation
    */
   public static int stringToRestrictOperation(String operation, boolean english)
   {
      // Union is tested first. Any text that is not the union label, whether it matches
      // intersection or nothing, ends as 0.
      if (operation.equals(restrictOperationToString(1, english))) {  // Union
         return 1;   // CtRestrictOperationUnion
      } else if(operation.equals(restrictOperationToString(0, english))) {    // Intersection
         return 0;   // CtRestrictOperationIntersection
      }

      return 0;   // CtRestrictOperationIntersection
   }
   
   /**
    * String to restrict operation
    * @param operation
    * @return restrict operation
    */
   public static int stringToRestrictOperation(String operation)
   {
      return stringToRestrictOperation(operation, false);
   }

   /**
    * Anything but the exact text "Assembly" counts as a part. modelTypeToString likewise maps
    * every code except 1 to "Part".
    */
   static public int stringToModelType(String model_type)
   {
      // Values are system-level, they will not be translated
      if (model_type.equals("Assembly")) {
         return 1; // MODELTYPE_ASSEMBLY
      }else {
         return 2; // MODELTYPE_PART
      }
   }

   static public String modelTypeToString(int model_type)
   {
      // Values are system-level, they will not be translated
      if (model_type == 1) {
         return "Assembly"; // MODELTYPE_ASSEMBLY
      }else {
         return "Part"; // MODELTYPE_PART
      }
   }

   /**
    * Codes are not in the order checked: Surface 1, Point 2, CSys 3. Unmatched text gives 0.
    * proTypeToString maps 0, or any other code, to "", which maps back to 0.
    */
   static public int stringToProType(String pro_type)
   {
      // Values are system-level, they will not be translated
      if (pro_type.equals("Surface")) {
         return 1; // ProType::Surface
      }else if (pro_type.equals("CSys")){
         return 3;   // ProType::CSys
      }else if (pro_type.equals("Point")){
         return 2;   // ProType::Point
      }
      return 0;  // ProType::Unknown
   }

   static public String proTypeToString(int pro_type)
   {
      // Values are system-level, they will not be translated
      if (pro_type == 1) {
         return "Surface"; // ProType::Surface
      } else if (pro_type == 3) {
        return "CSys";  // ProType::CSys
      } else if (pro_type == 2) {
        return "Point";  // ProType::Point
      }
      return "";
   }
}
