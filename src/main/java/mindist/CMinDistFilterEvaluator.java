/*
 * Decides whether a result passes each display filter, using the result's CMinDistResultParams and
 * the switches and thresholds in AppSettings. The corner filter builds on the contact filter. The
 * impedance and contour filters compare the stored minimum angle in radians with a threshold given
 * in degrees, and the orientation filter never matches.
 */
package mindist;

import mainform.AppSettings;
import mainform.CommonResult;

import module.IFilterEvaluator;

/**
 *<p>Implementation of IFilterEvaluator
 *@see module.IFilterEvaluator
 */
public class CMinDistFilterEvaluator implements IFilterEvaluator {


    public boolean evalCornerFilter(CommonResult res, AppSettings settings) {
        CMinDistResultParams params = (CMinDistResultParams) res.getResultParams();

        // The contact check runs first, so a common group or null params returns false before
        // isCorner could be called on null.
        return evalContactFilter(res, settings) && params.isCorner();
    }




    public boolean evalContactFilter(CommonResult res, AppSettings settings) {

        // Contact is gated on the corner-filter setting.
        if (!settings.isFilterCornerOn(false)) {
            return false;
        }

        if (res.isCommonGroup()) {
            return false;
        }

        CMinDistResultParams params = (CMinDistResultParams) res.getResultParams();

        if (params == null) {
            return false;
        }

        // Counts as contact when the distance is within 1e-6 of zero; for example, 5e-7 and -5e-7
        // both match.
        return Math.abs(res.getDistance()) < 1e-6;
    }



    public boolean evalImpedanceFilter(CommonResult res, AppSettings settings) {
        if (!settings.isFilterImpedanceOn(false)) {
            return false;
        }

        CMinDistResultParams params = (CMinDistResultParams) res.getResultParams();
        if (params == null) {
            return false;
        }
        // The degree threshold is converted to radians; for example, 30 becomes about 0.5236. The
        // result passes when MinAngle is strictly greater.
        return params.getMinAngle() > (settings.getFilterImpedanceValue() * Math.PI / 180.);
    }



    public boolean evalContourFilter(CommonResult res, AppSettings settings) {

        if (!settings.isFilterContourOn(false)) {
            return false;
        }
        CMinDistResultParams params = (CMinDistResultParams) res.getResultParams();

        // Only results marked as coming from an edge can pass. Null params fail here without any
        // other check.
        if (params != null && params.isFromEdge()) {
            return params.getMinAngle() > (settings.getFilterContourValue() * Math.PI / 180.);
        } else
            return false;
    }


    public boolean evalOrientationFilter(CommonResult res, AppSettings settings) {
        return false;
    }
}
