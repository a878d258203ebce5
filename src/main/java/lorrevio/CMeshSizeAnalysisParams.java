/*
 * Holds a mesh size and a list of solid-related parameter objects for an analysis, on top of the
 * common parameter base. addSolidRelatedParams always creates and stores a
 * CMinDistSolidRelatedParams, and getSolidRelatedParams casts stored elements back to the
 * interface. createCopy serializes this object to a string with CSerializer and deserializes it
 * into a fresh instance, so only what the serializer writes survives the copy.
 */
package lorrevio;

import java.util.Vector;

import mainform.CommonParameters;

import mindist.CMinDistSolidRelatedParams;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ISolidRelatedParameters;

/**
 *<p>Definition of common parameters for analysis
 */
public class CMeshSizeAnalysisParams extends CommonParameters implements IAnalysisParameters {


    public static final String MeshSizeName = "MeshSize";

    protected double MeshSize = 0;

    /**
     * Raw Vector: elements are cast on read, so every stored object must implement
     * ISolidRelatedParameters. Subclass reads cast further to CMinDistSolidRelatedParams.
     */
    protected Vector SolidRelatedParams = new Vector();


    protected CMeshSizeAnalysisParams() {
        super();
    }

    public int getSolidRelatedParamsCount() {
        return SolidRelatedParams.size();
    }

    public ISolidRelatedParameters getSolidRelatedParams(int index) {
        return (ISolidRelatedParameters) SolidRelatedParams.get(index);
    }

    public ISolidRelatedParameters addSolidRelatedParams() {
        CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
        SolidRelatedParams.add(srp);

        return srp;
    }

    public IAnalysisParameters createInstance() {
        return new CMeshSizeAnalysisParams();
    }

    public IAnalysisParameters createCopy() {
        String str = CSerializer.serializeParams(this);

        // Built with the no-argument constructor and then filled from the string, so any field not
        // written by serialization keeps its default.
        CMeshSizeAnalysisParams result = new CMeshSizeAnalysisParams();
        CSerializer.deserializeParams(str, result);
        return result;
    }

    public boolean assemblyOnly() {
        return false;
    }

    public boolean partOnly() {
        return false;
    }

    public double getMeshSize() {
        return MeshSize;
    }

    public void setMeshSize(double MeshSize) {
        this.MeshSize = MeshSize;
    }

    public String getIntervalString() {
        return "";
    }

    public boolean isWithUnit(String name) {
        // Only MeshSizeName carries a unit. The name must not be null because equals is called on
        // it.
        if (name.equals(MeshSizeName)) {
            return true;
        }
        return false;
    }

}
