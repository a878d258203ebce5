/*
 * Holds a fixed set of filter options chosen at construction and decides whether an area or a
 * group is shown. An area is first kept or dropped by its status, 2, 1 or 0, against the critical,
 * ok and unknown flags. Its filter code and distance can then only reject it, never accept it. A
 * group is judged on status alone. The recursive flag is only stored and returned here.
 */
package mainform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AreaFilter {
    
    private boolean CriticalAreas;
    private boolean OkAreas;
    private boolean UnknownAreas;
    private boolean IncludeImpedance;
    private boolean IncludeContour;
    private boolean IncludeCorner;    
    private boolean IncludeOrientation;    
    private boolean Recursive;        
    private boolean DistanceFilterOn;
    private double DistanceMin;
    private double DistanceMax;
     
    private static Logger logger = LogManager.getLogger(AreaFilter.class);
    
    /**
     * The distance bounds are used as given; if min exceeds max, every area is rejected while the
     * distance filter is on.
     */
    public AreaFilter (boolean critical, boolean ok, boolean unknown, boolean impedance, boolean contour, boolean corner, boolean orientation, boolean recursive, boolean distance_on, double min, double max) {
      
        CriticalAreas = critical;
        OkAreas = ok;
        UnknownAreas = unknown;
        IncludeImpedance = impedance;
        IncludeContour = contour;
        IncludeCorner = corner;        
        IncludeOrientation = orientation;        
        Recursive = recursive;                
        DistanceFilterOn = distance_on;
        DistanceMin = min;
        DistanceMax = max;        
    }
    
    public boolean acceptArea(CommonResult area) {
        
        boolean result = false;
        
        // A status other than 0, 1 or 2 leaves result false, so such an area is never accepted.
        if (CriticalAreas && (area.getStatus() == 2)) result = true;
        if (OkAreas && (area.getStatus() == 1)) result = true;
        if (UnknownAreas && (area.getStatus() == 0)) result = true;
        
        // check filter
        
        if (area.getFilterCode() != 0) {
            if (area.getFilterCode() == 1) {             
                if (!IncludeImpedance) return false;
            }
            else if (area.getFilterCode() == 2) {             
                if (!IncludeContour) return false;
            }
            else if (area.getFilterCode() == 3) {             
                if (!IncludeImpedance || !IncludeContour) return false;
            }
            else if ((area.getFilterCode() == 5) || (area.getFilterCode() == 6)) {             
                if (!IncludeCorner) return false;
            }
            else if (area.getFilterCode() == 4) {  
                if (!IncludeOrientation) return false;
            }
        }   
        
        // Both bounds are inclusive: with min 1.0 and max 5.0, distances 1.0 and 5.0 pass and 5.01
        // is rejected.
        if (DistanceFilterOn && ((area.getDistance() < DistanceMin) || (area.getDistance() > DistanceMax))) {
            return false;
        }
        
        return result;
    }
    
    /**
     * Ignores filter codes and distance, so a group can be accepted while none of its areas pass
     * acceptArea.
     */
    public boolean acceptGroup(CommonGroup group) {
        
        boolean result = false;
        
        if (CriticalAreas && (group.getStatus() == 2)) result = true;
        if (OkAreas && (group.getStatus() == 1)) result = true;
        if (UnknownAreas && (group.getStatus() == 0)) result = true;
   
        return result;
    }
    
    public boolean isCritical() {
        return CriticalAreas;
    }
     
    public boolean isOk() {
        return OkAreas;
    }

    public boolean isUnknown() {
        return UnknownAreas;
    }

    public boolean isImpedanceIncluded() {
        return IncludeImpedance;
    }

    public boolean isContourIncluded() {
        return IncludeContour;
    }
    
    public boolean isCornerIncluded() {
        return IncludeCorner;
    }    
        
    public boolean isOrientationIncluded() {
        return IncludeOrientation;
    }    
    
    public boolean isRecursive() {
        return Recursive;
    }
    
    public boolean isDistanceFilterOn() {
        return DistanceFilterOn;
    }
   
    public double getDistanceMin() {
        return DistanceMin;
    }
    
    public double getDistanceMax() {
        return DistanceMax;
    }
    
}
