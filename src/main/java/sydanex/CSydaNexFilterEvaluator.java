/*
 * Decides whether each display filter applies to a comparison result. Every method returns false
 * when its filter is switched off in the settings. Angle settings are in degrees and are converted
 * to radians (value*π/180) before comparing with the result's angles. A result whose params are
 * null never matches.
 */
package sydanex;

import mainform.AppSettings;
import mainform.CommonResult;

import mindist.CMinDistResultParams;

import module.IFilterEvaluator;

public class CSydaNexFilterEvaluator implements IFilterEvaluator {

    /** Creates a new instance of CSydaNexFilterEvaluator */
    public CSydaNexFilterEvaluator() {
    }
    
    public boolean evalCornerFilter(CommonResult res, AppSettings settings) {
        if (!settings.isFilterCornerOn(true)) return false;
        if (res.isCommonGroup()) return false;
        // A distance below 1e-6 counts as a touching corner; results in the common group never
        // match.
        return (res.getDistance() < 1e-6);
    }
    
    public boolean evalImpedanceFilter(CommonResult res, AppSettings settings) {
        if (!settings.isFilterImpedanceOn(true)) return false;
        CMinDistResultParams params = (CMinDistResultParams)res.getResultParams();
        if (params == null)
            return false;
        // A setting of 30 degrees becomes about 0.5236 radians, so a minimum angle of 0.6 matches
        // and 0.5 does not. The test is strict.
        return params.getMinAngle() > settings.getFilterImpedanceValue()*Math.PI/180;
    }
    
    public boolean evalContourFilter(CommonResult res, AppSettings settings) {
        if (!settings.isFilterContourOn(true)) return false;
        CMinDistResultParams params = (CMinDistResultParams)res.getResultParams();
        if (params == null)
            return false;
        else    
            if (params.isFromEdge())
                return params.getMinAngle()> settings.getFilterContourValue()*Math.PI/180;
            else
                return false;
    }
    
    public boolean evalOrientationFilter(CommonResult res, AppSettings settings) {
        if (!settings.isFilterOrientationOn()) return false;
        CMinDistResultParams params = (CMinDistResultParams)res.getResultParams();
        if (params == null)
            return false;
        else
            return params.getNormalsDifference() >= settings.getFilterOrientationValue()*java.lang.Math.PI/180;
    }

    public boolean evalContactFilter(CommonResult res, AppSettings settings) {
        return false;
    }
    
}
