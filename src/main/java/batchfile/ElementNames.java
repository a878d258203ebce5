/*
 * Element names of the batch XML format, used by BatchFileWriter for every element it creates
 * except the root.
 */
package batchfile;

public class ElementNames {
  /**
   * Must stay equal to the root tag in BatchFileWriter's skeleton string, which is written as a
   * literal rather than through this constant.
   */
  public static final String ROOT = "caliper_batch";

  public static final String ANALYSIS = "analysis";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String CLEARANCE = "clearance";
    public static final String GEOMETRY = "geometry";
    public static final String INTERVAL = "interval";
    public static final String ACCURACY = "accuracy";
    public static final String GROUPING = "grouping";

    public static final String MODEL = "model";
      public static final String REFERENCE = "reference";
      public static final String MODEL_REF = "model_ref";
      public static final String SPACE_RESTRICTION = "space_restriction";
        public static final String TWO_PLANES = "two_planes";
        public static final String SPHERE = "sphere";
        public static final String HALF_SPACE = "half_space";

          public static final String RADIUS = "radius";
          public static final String FLIP = "flip";
  public static final String USER_PARAM = "user_param";
}
