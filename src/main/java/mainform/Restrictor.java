/*
 * One spatial restriction of three kinds chosen by a type code at construction: two planes, a
 * sphere with a centre and a radius, or a half space with a plane and a flip flag. The constructor
 * sizes the References and Params arrays for that type, and the type never changes afterwards. The
 * typed getters and setters check the type first, returning null, 0 or false or doing nothing when
 * it does not match. toString, getDescription and write read every slot of the type, so the
 * matching setters must fill them first. RestrictInfo holds these objects in a list.
 */
package mainform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Restrictor
        implements CalsaTro.SerializableObject{

        private static Logger logger = LogManager.getLogger(Restrictor.class);

        /**
         * Type codes stored in Type and written first by write.
         */
        public static final int RESTRICTOR_TWO_PLANES = 0;
        public static final int RESTRICTOR_SPHERE = 1;
        public static final int RESTRICTOR_HALF_SPACE = 2;

        /**
         * No constructor case matches this code, so References and Params both stay null.
         */
        public static final int RESTRICTOR_NONE = 1000;

        private int Type;
        /**
         * Two planes use slots 0 and 1; sphere and half space use slot 0 for the centre or the
         * plane.
         */
        private ProEReference References[];
        /**
         * Null for two planes; one slot holding a Double radius for a sphere or a Boolean flip
         * flag for a half space, empty until set.
         */
        private Object Params[];

        public Restrictor(int type)
        {
                Type = type;
                // An unknown type matches no case and leaves both arrays null.
                switch(Type)
                {
                case RESTRICTOR_TWO_PLANES:
                        References = new ProEReference[2];
                        Params = null;
                        break;
                case RESTRICTOR_SPHERE:
                case RESTRICTOR_HALF_SPACE:
                        References = new ProEReference[1];
                        Params = new Object[1];
                        break;
                }
        }

        @Override
        public String toString()
        {
                // Fixed English text, unlike getDescription, which starts with the translated type
                // name.
                switch(Type)
                {
                case RESTRICTOR_TWO_PLANES:
                        return ("Two planes - "+References[0].toString()+" and "+References[1].toString());
                case RESTRICTOR_SPHERE:
                        return ("Sphere - "+References[0].toString()+" radius: "+((Double)Params[0]).doubleValue());
                case RESTRICTOR_HALF_SPACE:
                        return ("Half space - "+References[0].toString()+" flip: "+((Boolean)Params[0]).booleanValue());
                default:
                        return "Unknown";
                }
        }

        @Override
        public Object clone()
        {
                // Constructing with the same type gives arrays of the same length, so copying
                // index by index fits.
                Restrictor result = new Restrictor(Type);
                if(References!=null)
                        for(int i=0;i<References.length;i++)
                                result.References[i] = (ProEReference)References[i].clone();
                if(Params!=null)
                {
                        for(int i=0;i<Params.length;i++)
                        {
                                // Only Double and Boolean values are copied, as new boxed objects;
                                // an empty slot stays null in the copy.
                                if(Params[i] instanceof Double)
                                        result.Params[i] = new Double( ((Double)Params[i]).doubleValue() );
                                if(Params[i] instanceof Boolean)
                                        result.Params[i] = new Boolean( ((Boolean)Params[i]).booleanValue() );
                        }
                }
                return result;
        }

//---------------------------------------------------------------------------
// Serialization
//---------------------------------------------------------------------------
        @Override
        public void read(CalsaTro.SerializableInputStream inputStream) {
        }

        @Override
        public void write(CalsaTro.SerializableOutputStream outputStream) {
                // Type first, then the payload for that type; a sphere writes 1, its centre
                // reference and then its radius as a double. A type with no case writes only its
                // code.
                outputStream.writeInt(Type);
                switch(Type)
                {
                case RESTRICTOR_TWO_PLANES:
                        writeTwoPlanes(outputStream);
                        break;
                case RESTRICTOR_SPHERE:
                        writeSphere(outputStream);
                        break;
                case RESTRICTOR_HALF_SPACE:
                        writeHalfSpace(outputStream);
                        break;
                }
        }

        private void writeTwoPlanes(CalsaTro.SerializableOutputStream outputStream)
        {
                outputStream.writeObject(References[0]);
                outputStream.writeObject(References[1]);
        }

        private void writeSphere(CalsaTro.SerializableOutputStream outputStream)
        {
                outputStream.writeObject(References[0]);
                outputStream.writeDouble(((Double)Params[0]).doubleValue());
        }

        private void writeHalfSpace(CalsaTro.SerializableOutputStream outputStream)
        {
                outputStream.writeObject(References[0]);
                outputStream.writeBool(((Boolean)Params[0]).booleanValue());
        }

//---------------------------------------------------------------------------
// Property get/set methods
//---------------------------------------------------------------------------

        public ProEReference getTPFirstPlane()
        {
                // The getters all follow this pattern: the value for the matching type, otherwise
                // null.
                if(Type==RESTRICTOR_TWO_PLANES)
                        return References[0];
                return null;
        }

        public ProEReference getTPSecondPlane()
        {
                if(Type==RESTRICTOR_TWO_PLANES)
                        return References[1];
                return null;
        }

        public ProEReference getSCenter()
        {
                if(Type==RESTRICTOR_SPHERE)
                        return References[0];
                return null;
        }

        /**
         * Returns 0 for other types, which looks the same as a sphere whose radius is 0.
         */
        public double getSRadius()
        {
                if(Type==RESTRICTOR_SPHERE)
                        return ((Double)Params[0]).doubleValue();
                return 0;
        }

        public ProEReference getHSPlane()
        {
                if(Type==RESTRICTOR_HALF_SPACE)
                        return References[0];
                return null;
        }

        public boolean getHSFlipNormal()
        {
                if(Type==RESTRICTOR_HALF_SPACE)
                        return ((Boolean)Params[0]).booleanValue();
                return false;
        }

        /**
         * The setters all ignore calls for a type that does not match, with no error.
         */
        public void setTPFirstPlane(ProEReference plane)
        {
                if(Type==RESTRICTOR_TWO_PLANES)
                        References[0] = plane;
        }

        public void setTPSecondPlane(ProEReference plane)
        {
                if(Type==RESTRICTOR_TWO_PLANES)
                        References[1] = plane;
        }

        public void setSCenter(ProEReference center)
        {
                if(Type==RESTRICTOR_SPHERE)
                        References[0] = center;
        }

        public void setSRadius(double radius)
        {
                // The radius is stored boxed as a Double, which writeSphere, clone and
                // getDescription all expect.
                if(Type==RESTRICTOR_SPHERE)
                        Params[0] = new Double(radius);
        }

        public void setHSPlane(ProEReference plane)
        {
                if(Type==RESTRICTOR_HALF_SPACE)
                        References[0] = plane;
        }

        public void setHSFlipNormal(boolean flip_normal)
        {
                if(Type==RESTRICTOR_HALF_SPACE)
                        Params[0] = new Boolean(flip_normal);
        }

        public String getDescription()
        {
                // Starts from the translated type name and appends the details in parentheses.
                String result = Translator.restrictorTypeToString(Type);
                switch(Type)
                {
                case RESTRICTOR_TWO_PLANES:
                        result += "("+References[0].getName()+", "+References[1].getName()+")";
                        break;
                case RESTRICTOR_SPHERE:
                        // The radius prints with Double.toString, so a sphere of radius 2.5
                        // appends "(" + centre name + ", 2.5)".
                        result += "("+References[0].getName()+", "+Params[0].toString()+")";
                        break;
                case RESTRICTOR_HALF_SPACE:
                        result += "("+References[0].getName()+", ";
                        // A true flag appends "flip" and false appends "normal", giving "(" +
                        // plane name + ", flip)" when flipped.
                        if(((Boolean)Params[0]).booleanValue()==true)
                                result += "flip";
                        else
                                result += "normal";
                        result += ")";
                        break;
                }
                return result;
        }

        public int getType()
        {
                return Type;        
        }

}
