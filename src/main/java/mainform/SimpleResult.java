/*
 * A leaf result with no children: each lookup or filter returns either this result alone in a
 * one-element array or an empty array, so callers can treat it the same way as a group result.
 */
package mainform;

public class SimpleResult extends CommonResult
{

    /**
     * Only sets the up-to-date flag; comm_layer is not used.
     */
    public void update(CommLayerInterface comm_layer)
    {
        if (!isUpToDate())
        {
            UpToDate = true;
        }
    }

    public boolean isSimpleResult()
    {
        return true;
    }

    public boolean isGroupResult()
    {
        return false;
    }

    public boolean isCommonGroup()
    {
        return false;
    }

    public CommonResult getResultByKey(int key)
    {
        // Matches only its own key; any other key yields null rather than an empty result.
        if (key == getKeyIndex())
        {
            return this;
        }
        return null;
    }

    public CommonResult[] getDisplayedResults(CommLayerInterface comm_layer)
    {
        if (isVisible())
        {
            CommonResult[] result = new CommonResult[1];
            result[0] = this;
            return result;
        }
        return new CommonResult[0];
    }

    public CommonResult[] getResultsByStatus(CommLayerInterface comm_layer, boolean critical, boolean ok, boolean unknown)
    {
        boolean take = false;
        // The flags are OR-ed: with critical and ok both true, a status of 2 or 1 is taken; any
        // status other than 0, 1 or 2 is never taken.
        if (critical && this.getStatus() == 2)
        {
            take = true;
        }
        if (ok && this.getStatus() == 1)
        {
            take = true;
        }
        if (unknown && this.getStatus() == 0)
        {
            take = true;
        }
        if (take)
        {
            CommonResult[] result = new CommonResult[1];
            result[0] = this;
            return result;
        }
        return new CommonResult[0];
    }

    public CommonResult[] getAllSubresults(CommLayerInterface comm_layer)
    {
        // Has no subresults, so this returns an empty array, never null.
        return new CommonResult[0];
    }
}
