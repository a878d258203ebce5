/*
 * Provides the abstract base for results kept in a ResultData container. Each result holds its
 * engine key index, name, distance, display flags, status, note, size, position, related features
 * and module-specific parameters, plus links to its owner and its parent group. Most setters mark
 * the owner as changed so the container can see the edit. The read method fills a result from the
 * engine stream in a fixed field order, and updateData copies that data from another instance.
 * getFilterCode asks the owner module's filter evaluator which filter applies and picks one code
 * by priority. Subclasses supply the type tests, the update step and the lookups over subresults.
 */
package mainform;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableObject;
import CalsaTro.SerializableOutputStream;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import module.CSerializer;
import module.ICommonParameters;
import module.IFilterEvaluator;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class CommonResult
        implements SerializableObject, SortedObject {

    private static Logger logger = LogManager.getLogger(CommonResult.class);
    /**
     * read keeps only the two low bits of the stream's status word, so a status read from the
     * stream always lands on one of these four values.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_CRITICAL = 2;
    public static final int STATUS_HIDDEN = 3;
    
   
    // stale okreslajace rodzaj filtracji obszarow
    public static final int A_NO_FILTER = 0;        // bez filtracji
    public static final int A_ANGLE_FILTER = 1;     // filtrowany katem
    public static final int A_BOUNDARY_FILTER = 2;  // filtrowany konturem
    public static final int A_BOTH_FILTERS = 3;     // filtrowany katem i konturem
    public static final int A_ORIENT_FILTER = 4;    // filtrowany z powodu orientacji
    public static final int A_CORNER_FILTER = 5;    // filtrowany jako naroze
    public static final int A_CONTACT_FILTER = 6;   // filtrowany z powodu kontaktu

    // Stale dla pola UpToDate.
    public static final int UPDATE_NEW = 1;
    public static final int UPDATE_DELETED = 2;
    public static final int UPDATE_UNCHANGED = 3;
    // numer kluczowy w silniku
    private int KeyIndex;
    // nazwa obszaru lub grupy
    private String Name;
    // odleglosc (lub IPC) dla obszaru lub rozpietosc dla grup
    private double Distance;
    /**
     * Set only by setPosition and returned by the coordinate getters. These are kept apart from
     * the Position array, which read and updateData fill and getPosition returns.
     */
    private double X;
    private double Y;
    private double Z;
    // czy obszar lub grupa jest widoczna
    private boolean Visible;
    private boolean OriginalVisibility; //zapamietanie wlasciwego wyswietlania wyniku
    // czy wyswietlana jest nazwa dla obszaru lub grupy
    private boolean NameVisible;
    // stan obszaru lub grupy (moze byc krytyczny, o.k. lub nieznany)
    private int Status;
    private String Note;
    private int Size;
    /**
     * Comes from a bit in the stream's status word in read. Groups force it to true in their own
     * constructor.
     */
    private boolean Valid;
    private int SortIndex;
    /**
     * Holds three entries indexed 0 to 2 by getPosition. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private double[] Position = new double[3];
    // czy wynik pochodzi z modulu Clearance
    private boolean Clearance;
    // zbior powiazanych obiektow
    private Set Features;
    // Czy dane na temat tego zasobu sa up to date
    protected boolean UpToDate;
    // czy wynik jest rozwiniety
    private boolean Expanded = false;
    // parametry wlasciwe dla danego modulu
    private ICommonParameters ResultParams;
    // wskaznik na wlasciciela obszaru lub grupy
    private ResultData Owner;
    // wskaznik na nadgrupe obszaru lub grupy
    private GroupResult Parent;

    /**
     * Visible, Valid and Expanded start false, and NameVisible starts true. ResultParams stays
     * null until read or updateData sets it, so getParameterByName, isWithUnit and getResultParams
     * need one of those calls to happen first.
     */
    public CommonResult() {
        KeyIndex = 0;
        Name = "";
        Distance = 0.0;
        Z = 0.0;
        Y = 0.0;
        X = 0.0;
        Visible = false;
        NameVisible = true;  
        Status = STATUS_NONE;
        Note = "";
        Features = new HashSet();
        UpToDate = false;
        Owner = null;
        Parent = null;
        SortIndex = 0;
        Position[0] = Position[1] = Position[2] = 0;
        Clearance = false;
    }

    public abstract void update(CommLayerInterface commLayer);

    public abstract boolean isSimpleResult();

    public abstract boolean isGroupResult();

    public abstract boolean isCommonGroup();

    public abstract CommonResult getResultByKey(int keyIndex);

    public abstract CommonResult[] getDisplayedResults(CommLayerInterface cLayer);

    public abstract CommonResult[] getResultsByStatus(CommLayerInterface commLayer,
            boolean critical, boolean ok, boolean unknown);

    public abstract CommonResult[] getAllSubresults(CommLayerInterface layer);

    @Override
    public double getDistance() {
        return Distance;
    }

    public double getXCoordinate() {
        return X;
    }

    public double getYCoordinate() {
        return Y;
    }

    public double getZCoordinate() {
        return Z;
    }

    public void setPosition(double x, double y, double z) {
        this.X = x;
        this.Y = y;
        this.Z = z;
    }

    /**
     * Like the other data setters, this marks the owning container as changed when one is
     * attached. A result with no owner just stores the value.
     */
    public void setDistance(double Distance) {
        this.Distance = Distance;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    @Override
    public boolean isVisible() {
        return Visible;
    }

    public void setVisible(boolean Visible) {
        this.Visible = Visible;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    @Override
    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    @Override
    public String getNote() {
        return this.Note;
    }

    @Override
    public void setNote(String note) {
        Note = note;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String Name) {
        this.Name = Name;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    public boolean isUpToDate() {
        return UpToDate;
    }

    /**
     * Unlike the data setters, this one does not mark the owner as changed. The same holds for
     * setExpanded, setPosition, setKeyIndex, setParent and setOriginalVisibility.
     */
    public void setUpToDate(boolean value) {
        UpToDate = value;
    }

    @Override
    public int getSize() {
        return Size;
    }

    public void setSize(int Size) {
        this.Size = Size;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    /**
     * Features is a HashSet, so a feature that is equal to one already present is not added a
     * second time. Iteration order over the set is not defined.
     */
    public void addRelatedFeature(String name, String type, String subtype, int id, String owner) {
        RelatedFeature rf = new RelatedFeature();
        rf.setName(name);
        rf.setType(type);
        rf.setSubtype(subtype);
        rf.setId(id);
        rf.setOwner(owner);
        Features.add(rf);
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    public void addRelatedFeature(RelatedFeature rf) {
        Features.add(rf);
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    public Iterator getRelatedFeatures() {
        return Features.iterator();
    }

    /**
     * Computes a single filter code from the module evaluator's five tests, using the current
     * application settings. It needs an owner, because the module is looked up through the owner's
     * module name.
     */
    public int getFilterCode() {
        boolean angle = false;
        boolean boundary = false;
        boolean orient = false;
        boolean corner = false;
        boolean contact = false;
        AppSettings as = Settings.getHandle().getAppSettings();
        IFilterEvaluator fe = ModuleFactory.getHandle().getModule(Owner.getModuleName()).getFilterEvaluator();
        // With no evaluator, every flag stays false and the method returns A_NO_FILTER.
        if (fe != null) {
        	angle = fe.evalImpedanceFilter(this, as);
        	boundary = fe.evalContourFilter(this, as);
        	corner = fe.evalCornerFilter(this, as);
        	// filtr kontaktu uwzgledniany tylko dla modulu Clearance
        	contact = fe.evalContactFilter(this, as) &&
        	(Owner.getModuleName().equals("Clearance"));
            orient = fe.evalOrientationFilter(this, as);
        }
        int result = A_NO_FILTER;
        // Only one code is returned, chosen in this priority order: corner, contact, orientation,
        // both angle and boundary, angle alone, boundary alone. For example, if angle and boundary
        // are true and corner, contact and orientation are false, the result is A_BOTH_FILTERS
        // (3). If corner is also true, the result is A_CORNER_FILTER (5).
        if (corner) {
            result = A_CORNER_FILTER;
        } else if (contact) {
            result = A_CONTACT_FILTER;
        } else if (orient) {
            result = A_ORIENT_FILTER;
        } else if (angle & boundary) {
            result = A_BOTH_FILTERS;
        } else if (angle) {
            result = A_ANGLE_FILTER;
        } else if (boundary) {
            result = A_BOUNDARY_FILTER;
        }
        return result;
    }

    @Override
	public boolean isNameVisible() {
        return NameVisible;
    }

    @Override
	public boolean isNameInvisible() {
        return !NameVisible;
    }

    public void setNameVisible(boolean NameVisible) {
        this.NameVisible = NameVisible;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    public boolean isValid() {
        return Valid;
    }

    public void setValid(boolean Valid) {
        this.Valid = Valid;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    /**
     * Reads the fields in the order the stream carries them: key, name, sort index, distance,
     * visibility, name visibility, status word, size, three position doubles, note, module name,
     * module parameters, then the related features. Changing this order breaks every value that
     * follows. Fields are assigned directly, so the owner is not notified for them.
     */
    @Override
    public void read(SerializableInputStream inputStream) {
        KeyIndex = inputStream.readInt();
        Name = inputStream.readString();
        SortIndex = inputStream.readInt();
        Distance = inputStream.readDouble();
        // The visibility read from the stream is also saved as OriginalVisibility, so it can still
        // be recovered after setVisible changes Visible.
        Visible = OriginalVisibility = inputStream.readBool();
        NameVisible = inputStream.readBool();

        int status = inputStream.readInt();
        // Keeps the two low bits as the status. For example, a status word of 18 gives Status 2,
        // which is STATUS_CRITICAL.
        Status = status & 3;

        // A set 16 bit marks the result invalid. With a status word of 18, Valid becomes false.
        Valid = ((status & 16) == 0);

        Size = inputStream.readInt();
        Position[0] = inputStream.readDouble();
        Position[1] = inputStream.readDouble();
        Position[2] = inputStream.readDouble();
        Note = inputStream.readString();

        String module_name = inputStream.readString();
        String result_params = inputStream.readString();
        // Creates the parameter object that matches the module named in the stream, then fills it
        // from the serialized string, so the parameter keys available differ from module to
        // module.
        ResultParams = ModuleFactory.getHandle().createResultParams(module_name);
        CSerializer.deserializeCommonParams(result_params, ResultParams);
        Clearance = (module_name.equals("Clearance"));
        // powiazane elementy geometryczne
        int feat_count = inputStream.readInt();
        // Each feature is read as type, subtype, id, owner and name, in that order. It is added
        // through addRelatedFeature, which marks the owner as changed if one is attached.
        for (int i = 0; i < feat_count; i++) {
            RelatedFeature feature = new RelatedFeature();
            feature.setType(inputStream.readString());
            feature.setSubtype(inputStream.readString());
            feature.setId(inputStream.readInt());
            feature.setOwner(inputStream.readString());
            feature.setName(inputStream.readString());
            addRelatedFeature(feature);
        }
    }

    @Override
    public void write(SerializableOutputStream outputStream) {
    }

	public int getKeyIndex() {
        return KeyIndex;
    }

    public void setKeyIndex(int index) {
        KeyIndex = index;
    }

    @Override
	public ResultData getOwner() {
        return Owner;
    }

    public void setOwner(ResultData Owner) {
        this.Owner = Owner;
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    /**
     * Copies the stream-derived data from another result. Owner, Parent, Expanded, Clearance,
     * OriginalVisibility and the X, Y and Z fields are not copied. ResultParams and the feature
     * objects become shared with the source, and the feature set is cleared before it is refilled.
     */
    public void updateData(CommonResult area) {
        KeyIndex = area.KeyIndex;
        Name = area.Name;
        Distance = area.Distance;
        Visible = area.Visible;
        NameVisible = area.NameVisible;
        Status = area.Status;
        Note = area.Note;
        Size = area.Size;
        Valid = area.Valid;
        UpToDate = area.UpToDate;
        for (int i = 0; i < 3; i++) {
            Position[i] = area.Position[i];
        }
        SortIndex = area.SortIndex;
        ResultParams = area.ResultParams;
        Features.clear();
        Iterator i = area.Features.iterator();
        while (i.hasNext()) {
            Features.add(i.next());
        }
        if (Owner != null) {
            Owner.setChanged(true);
        }
    }

    // zwraca napis zawierajacy tekstowa postac filtrow dla obszaru
    public String getFilterString() {
        // Maps the code from getFilterCode to translated text. A_BOTH_FILTERS joins two labels
        // with a comma, and A_NO_FILTER gives an empty string.
        int code = getFilterCode();
        switch (code) {
            case A_ORIENT_FILTER: {
                return Translator.translate("OrientationFilter");
            }
            case A_ANGLE_FILTER: {
                return Translator.translate("ImpedanceFilter");
            }
            case A_BOUNDARY_FILTER: {
                return Translator.translate("ContourFilter");
            }
            case A_BOTH_FILTERS: {
                return Translator.translate("ImpedanceFilter") + ", " + Translator.translate("ContourFilter");
            }
            case A_CORNER_FILTER: {
                return Translator.translate("CornerFilter");
            }
            case A_CONTACT_FILTER: {
                return Translator.translate("ContactFilter");
            }
            default:
                return "";
        }
    }

    public boolean isExpanded() {
        return Expanded;
    }

    public void setExpanded(boolean Expanded) {
        this.Expanded = Expanded;
    }

    /**
     * Returns true when the status matches any of the requested kinds. For example, with critical
     * and unknown requested, STATUS_CRITICAL and STATUS_NONE match but STATUS_OK does not.
     * STATUS_HIDDEN never matches.
     */
    public boolean isOfStatus(boolean critical, boolean ok, boolean unknown) {
        if (critical) {
            if (this.getStatus() == STATUS_CRITICAL) {
                return true;
            }
        }
        if (ok) {
            if (this.getStatus() == STATUS_OK) {
                return true;
            }
        }
        if (unknown) {
            if (this.getStatus() == STATUS_NONE) {
                return true;
            }
        }
        return false;
    }

    public GroupResult getParent() {
        return Parent;
    }

    public void setParent(GroupResult Parent) {
        this.Parent = Parent;
    }

    /**
     * Delegates to this result's module parameters and turns their "$UNKNOWN" sentinel into an
     * Exception, so only real values are returned.
     */
    public String getParameterByName(String name, int numericPrecision) throws Exception {
        String res = ResultParams.getValueByName(name, numericPrecision);
        if (res.startsWith("$UNKNOWN")) {
            throw new Exception("Unknown parameter " + name);
        }
        return res;
    }

    public String getParameterByName(String name) throws Exception {
        // Passes a precision of -1 through to the module parameters.
        return getParameterByName(name, -1);
    }
    
    public boolean isWithUnit(String name){
    	return ResultParams.isWithUnit(name);
    }

    @Override
	public double getPosition(int coordinate) {
        return Position[coordinate];
    }

    @Override
	public int getSortIndex() {
        return SortIndex;
    }

    public boolean getOriginalVisibility() {
        return OriginalVisibility;
    }

    public void setOriginalVisibility(boolean value) {
        OriginalVisibility = value;
    }

	/**
	 * Returns the parameter object held by this result, which updateData may share with other
	 * results.
	 */
	public ICommonParameters getResultParams() {
		return ResultParams;
	}
}
