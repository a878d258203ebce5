/*
 * Holds one part or assembly model as a tree node, with its type, name, assembly path, solid and
 * quilt counts, extents and, for assemblies, a list of child models. read parses a nested record
 * from a stream, recursing into children and folding their counts into the parent. write emits a
 * different layout that adds selection, geometry and a suggested mesh size. Recursive helpers
 * clone, search, count and propagate settings over the whole subtree, while the IconTreeNode
 * methods supply the label, icon and bold flag for display.
 */
package mainform;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableObject;
import CalsaTro.SerializableOutputStream;

import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import treetable.IconTreeNode;

public class ModelInfo implements SerializableObject, IconTreeNode
{ private static Logger logger = LogManager.getLogger(ModelInfo.class);

  /**
   * read maps the tags none, prt and asm to these codes; write emits prt or asm, and no tag for
   * MT_NONE.
   */
  public final static int MT_NONE=0;
  public final static int MT_PART=1;
  public final static int MT_ASSEMBLY=2;

  private int ModelType = 0;
  private String ModelName = "";
  private String AsmPath = "";
  private int CountSolid = 0;
  private int CountQuilt = 0;
  /**
   * Derived in read from the counts; the count setters do not recompute them.
   */
  private int PercentSolid = 0;
  private int PercentQuilt = 0;
  private double ScaleFactor = 1;
  private boolean SydaNex = false;
  private boolean IntervalInside = true;
  private Vector SubModels = null;
  /**
   * Always three entries, one per coordinate; an index outside 0 to 2 throws.
   */
  private double[] ModelSize;
  private double[] MinSurfSize;
  private boolean Selected = false;
  private int Geometry = 0;
  private boolean MasterModel = false;

  public ModelInfo()
  { SubModels = new Vector();
    ModelSize = new double[]{0,0,0};
    MinSurfSize = new double[]{0,0,0};
  }

  /**
  * As specified by superinterface SerializableObject.
  */
  public Object clone()
  { return cloneTo(new ModelInfo());
  }

  /**
   * Copies into an existing object and returns it. Sub-models are deep-cloned and appended to any
   * children the result already has. The size arrays are copied element by element, so the two
   * objects do not share them.
   */
  public ModelInfo cloneTo(ModelInfo result)
  { result.ModelType = ModelType;
    result.ModelName = ModelName;
    result.AsmPath = AsmPath;
    result.CountSolid = CountSolid;
    result.CountQuilt = CountQuilt;
    result.PercentSolid = PercentSolid;
    result.PercentQuilt = PercentQuilt;
    result.SydaNex = SydaNex;
    result.ScaleFactor = ScaleFactor;
    result.IntervalInside = IntervalInside;
    result.MasterModel = MasterModel;
    result.Selected = Selected;
    result.Geometry = Geometry;
    for (int i = 0; i < getSubModelsCount(); i++)
    { result.addSubModel((ModelInfo) getSubModel(i).clone());
    }
    for (int i = 0; i < 3; i++)
      result.ModelSize[i] = ModelSize[i];
    for (int i = 0; i < 3; i++)
      result.MinSurfSize[i] = MinSurfSize[i];
    return result;
  }

  /**
   * Identity is name, type and assembly path only; counts, sizes and flags are ignored.
   */
  public boolean isSameModel(ModelInfo mi)
  { logger.debug("isSameModel?");
    logger.debug("names = '"+ModelName+"' '"+mi.ModelName+"'");
    if (!ModelName.equals(mi.ModelName))
      return false;
    logger.debug("types = '"+ModelType+"' '"+mi.ModelType+"'");
    if (ModelType != mi.ModelType)
      return false;
    logger.debug("paths = '"+AsmPath+"' '"+mi.AsmPath+"'");
    if (!AsmPath.equals(mi.AsmPath))
      return false;
    return true;
  }

  /**
   * Depth-first search that checks this model before its children and walks the children from last
   * to first, so among several matching children the later subtree wins. Returns null when nothing
   * matches.
   */
  public ModelInfo findSubModel(ModelInfo wanted)
  { if (isSameModel(wanted))
      return this;
    // getSubModels returns null, not an empty array, for a model without children, hence the
    // check.
    ModelInfo[] subModels = getSubModels();
    if (subModels != null)
    { for (int i = subModels.length - 1; i >= 0; i--)
      { ModelInfo result = subModels[i].findSubModel(wanted);
        if (result != null)
          return result;
      }
    }
    return null;
  }

  public void read(SerializableInputStream inputStream)
  { String mdl_type = inputStream.readString();
    // An unknown tag leaves ModelType as it was, which is MT_NONE for a new object.
    if (mdl_type.equalsIgnoreCase("none"))
      ModelType = MT_NONE;
    else if (mdl_type.equalsIgnoreCase("prt"))
      ModelType = MT_PART;
    else if (mdl_type.equalsIgnoreCase("asm"))
      ModelType = MT_ASSEMBLY;
    // MT_NONE records carry only the two size triples read at the end.
    if (ModelType != MT_NONE)
    { ModelName = inputStream.readString();
      CountSolid = inputStream.readInt();
      CountQuilt = inputStream.readInt();
      ScaleFactor = inputStream.readDouble();
      AsmPath = inputStream.readString();
      if (ModelType == MT_ASSEMBLY)
      { SydaNex = inputStream.readInt() != 0;
        int prt_cnt = inputStream.readInt();
        // Reading into an object that already has children replaces them instead of appending.
        SubModels.clear();
        for (int i = 0; i < prt_cnt; i++)
        { ModelInfo mi = new ModelInfo();
          mi.read(inputStream);
          SubModels.add(mi);
          // Assembly totals include every descendant, because each child's counts already include
          // its own children.
          CountSolid += mi.CountSolid;
          CountQuilt += mi.CountQuilt;
        }
      }
      // For example, 3 solids and 1 quilt give 75 and 25. With both counts zero the division
      // yields NaN, the int cast turns it into 0, and quilt becomes 100.
      PercentSolid = (int) (100 * ((double) CountSolid / (CountSolid + CountQuilt)));
      PercentQuilt = 100 - PercentSolid;
    }
    // ModelSize
    for (int i = 0; i < 3; i++)
      ModelSize[i] = inputStream.readDouble();
    // MinSurfSize
    for (int i = 0; i < 3; i++)
      MinSurfSize[i] = inputStream.readDouble();
  }

  /**
   * Writes a type tag, name, path, selection flag, geometry and suggested mesh size, then, for
   * assemblies, the child count and each child written as an object; this is not the layout read
   * parses.
   */
  public void write(SerializableOutputStream outputStream)
  { switch (ModelType)
    { case MT_PART:
        outputStream.writeString("prt");
        break;
      case MT_ASSEMBLY:
        outputStream.writeString("asm");
        break;
      default:
        break;
    }
    outputStream.writeString(ModelName);
    outputStream.writeString(AsmPath);
    outputStream.writeBool(Selected);
    outputStream.writeInt(Geometry);
    outputStream.writeDouble(getSuggestedMeshSize());
    if (ModelType == MT_ASSEMBLY)
    { outputStream.writeInt(getSubModelsCount());
      for (int i = 0; i < getSubModelsCount(); i++)
      { outputStream.writeObject(getSubModel(i));
      }
    }
  }

  public int getModelType()
  { return ModelType;
  }

  public String getModelName()
  { return ModelName;
  }

  public int getPercentSolid()
  { return PercentSolid;
  }

  public int getPercentQuilt()
  { return PercentQuilt;
  }

  public int getSubModelsCount()
  { return SubModels.size();
  }

  /**
   * Counts all descendants but not this model itself; an assembly with two children, one holding
   * three parts, gives 2 + 3 = 5.
   */
  public int getSubModelsCountRecursively()
  { int result = SubModels.size();
    for (int i = result - 1; i >= 0; i--)
      result += ((ModelInfo) SubModels.elementAt(i)).getSubModelsCountRecursively();
    return result;
  }

  public ModelInfo getSubModel(int index)
  { return (ModelInfo) SubModels.get(index);
  }

  public ModelInfo[] getSubModels()
  { int cnt = SubModels.size();
    if (cnt == 0)
      return null;
    ModelInfo[] ret = new ModelInfo[cnt];
    for (int i = 0; i < cnt; i++)
      ret[i] = (ModelInfo) (SubModels.elementAt(i));
    return ret;
  }

	public void addSubModel(ModelInfo mi)
	{	SubModels.add(mi);
	}

  public boolean isSelected()
  { return Selected;
  }

  public void setSelected(boolean Selected)
  { this.Selected = Selected;
  }

  public int getGeometry()
  { return Geometry;
  }

  public void setGeometry(int Geometry)
  { this.Geometry = Geometry;
  }
  
	public boolean isSydaNex()
	{ return SydaNex;
	}

	public boolean isIntervalInside()
	{ return IntervalInside;
	}

  /**
   * Applies the value to the whole subtree, as do the two recursive setters below.
   */
  public void setIntervalInside(boolean value)
  { IntervalInside=value;
    if (SubModels!=null)
      for (int i=0; i<getSubModelsCount(); i++)
        getSubModel(i).setIntervalInside(value);
  }

  public void setGeometryRecursively(int geometry)
  { Geometry = geometry;
    if (SubModels != null)
      for (int i = 0; i < getSubModelsCount(); i++)
      { getSubModel(i).setGeometryRecursively(geometry);
      }
  }

  public void setSelectedRecursively(boolean selected)
  { Selected = selected;
    if (SubModels != null)
      for (int i = 0; i < getSubModelsCount(); i++)
      { getSubModel(i).setSelectedRecursively(selected);
      }
  }

	public String getAsmPath()
	{ return AsmPath;
	}

	public int getCountSolid()
	{ return CountSolid;
	}

  public void setCountSolid(int CountSolid)
  { this.CountSolid = CountSolid;
  }

	public int getCountQuilt()
	{ return CountQuilt;
	}

  public void setCountQuilt(int CountQuilt)
  { this.CountQuilt = CountQuilt;
  }

  public void setModelType(int ModelType)
  { this.ModelType = ModelType;
  }

  public void setModelName(String ModelName)
  { this.ModelName = ModelName;
  }

  public void setAsmPath(String AsmPath)
  { this.AsmPath = AsmPath;
  }

  public double getModelSize(int coord)
  { return ModelSize[coord];
  }
  
  
  /**
   * Largest of the three extents; the suggested mesh size scales from it.
   */
  public double getMaxModelSize()
  { return Math.max(ModelSize[0], Math.max(ModelSize[1], ModelSize[2]));
  }

  public void setModelSize(int coord, double value)
  { ModelSize[coord] = value;
  }

  public double getMinSurfSize(int coord)
  { return MinSurfSize[coord];
  }
  
  public double getMaxMinSurfSize()
  { return Math.max(MinSurfSize[0], Math.max(MinSurfSize[1], MinSurfSize[2]));
  }  
  

  public void setMinSurfSize(int coord, double value)
  { MinSurfSize[coord] = value;
  }


  // size of one mesh element, rounded to two significant digits
  public double getSuggestedMeshSize()
  { double value;
    // With IntervalInside the divisors are halved, so the base size is twice as large; the larger
    // of the two candidates is used.
    if (IntervalInside)
      value = Math.max(getMaxModelSize()/35.,getMaxMinSurfSize()/5.);
    else
      value = Math.max(getMaxModelSize()/70.,getMaxMinSurfSize()/10.);
    // Example: 123.4 has order floor(2.09)-1 = 1 and power 10, and 12.34+0.5 truncates to 12,
    // giving 120; a value of 20 stays 20.
    double order = Math.floor(Math.log(value)/Math.log(10.0))-1;
    double power = Math.pow(10.0,order);
    long rounded = (long)(value/power+0.5);
    double result =  rounded*power;
    // A zero base size arrives here as 0, because power is 0, value/power is NaN and the long cast
    // gives 0. If Utilities.isAZero accepts the result, 1 is returned instead.
    if (Utilities.isAZero(result))
      return 1;
    return result;
  }
  
  /**
   * Returns the distinct names of all descendants, in pre-order, whose ScaleFactor differs from 1
   * by more than 0.001; this model itself is never tested.
   */
  String[] getScaledModels()
  { Vector result = new Vector();
    getScaledModels(this, result);
    String[] res = new String[result.size()];
    for (int i=0; i<result.size(); i++)
      res[i] = (String)result.get(i);
    return res;
  }
  
  void getScaledModels(ModelInfo mi, Vector result)
  {
    for (int i=0; i<mi.getSubModelsCount(); i++)
    { ModelInfo smi = mi.getSubModel(i); 
      logger.debug("testing scaled: "+smi.getModelName()+" sf="+smi.ScaleFactor);
      // A name already listed is skipped, but the recursion below still descends into that child's
      // subtree.
      if (result.indexOf(smi.getModelName())<0)
        if (Math.abs(smi.ScaleFactor-1.0)>0.001)
        { logger.debug("adding scaled model "+smi.getModelName());
          result.add(smi.getModelName());
        }
      getScaledModels(smi, result);
    }
  }

  public String toString()
  {
    return getModelName();
  }

  //------------------------------------------------methods for implementing IconTreeNode interface---------------------------------------

  /**
  * As specified by superinterface IconTreeNode.
  */
  public String getLabel()
  { return getModelName();
  }

  /**
  * As specified by superinterface IconTreeNode.
  */
  public ImageIcon getIcon()
  { if(ModelType==MT_ASSEMBLY)
      return new ImageIcon(ModelInfo.class.getResource("/images/buttons/asm.png"));
    else
      return new ImageIcon(ModelInfo.class.getResource("/images/buttons/part.png"));
  }

  /**
  * As specified by superinterface IconTreeNode.
  */
  public ImageIcon getLargeIcon()
  { return getIcon();
  }
	
	/**
  * As specified by superinterface IconTreeNode.
  */
  public boolean isBold()
  { return isMasterModel();
  }
	
	public boolean isMasterModel()
	{ return MasterModel;
	}
	
	public void setMasterModel(boolean value)
	{ MasterModel = value;
	}

}
//end class ModelInfo
