package mainform;

import at.techsoft.flexlm.TechsoftInfo;

import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FeatureUsage;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.License;
import com.macrovision.flexlm.LicenseSource;
import com.macrovision.flexlm.VendorInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks out one FLEXlm feature at a time, trying each configured server in turn. A later checkout
 * replaces Lic.
 */
public class IToolsLicensing
{
    private static Logger logger=LogManager.getLogger(IToolsLicensing.class);

    final static int highestProE=5;
    
    private License Lic;    //license object
    private VendorInfo info;
	private String Feature; //feature after successful checkout
	private String ModuleName;
	private String Version; //product version

   /**
     * Constructor - it just initializes license information.
     */
    public IToolsLicensing() {
        // If TechsoftInfo throws, the error is only logged and info stays null for every later
        // checkout.
        try {
            Feature = "";
            Version = "";
            this.info = new TechsoftInfo();

        } catch (FlexlmException e) {
            logger.error(e);
        }
    }//const.

    /**
     * Checks out feature from server with address in server.
     * If the checkout is successful 'feature' is returned, in case of
     * a failure an empty string is returned. Error information is stored
     * in errors if any occurs.
     * @param feature
     * @param server
     * @param errors
     * @return
     */
    private String checkoutForServer(String feature, String version, String server, StringValue errors) {
        // Version is recorded before the attempt, so it holds the last attempted version even when
        // checkout fails.
        this.Version = version;

        logger.debug("trying to check out feature '" + feature + "' from server '" + server + "'.");

		try {
            FeatureSpecifier fs = new FeatureSpecifier(feature, version);
            this.Lic = new License(fs, server, this.info, null);
            // Requests one license unit.
            if (this.Lic.checkout(1)) {
                logger.debug("License information for feature " + this.Lic.getFeature().getName());
                logger.debug("  checkout data '" + this.Lic.getCheckoutDataString() + "'");

                LicenseSource ls = this.Lic.getLicenseSource();
                FeatureUsage fu = ls.getFeatureUsage(fs);
                logger.debug("  count = " + fu.getCount());
                logger.debug("  in use = " + fu.getCountInUse());
                // Set only on success. A failed attempt leaves the previous value.
                this.Feature = feature;

                return this.Feature;
            } else {
                return "";
            }
        } catch (FlexlmException e) {
            String msg = "Error for feature '" + feature + "': " + e.getBasicMessage();
            logger.error(msg);
            // errors must not be null. Messages from several servers build up, separated by
            // newlines.
            if (errors.getValue() == null) {
                errors.setValue(msg);
            } else {
                errors.setValue(errors.getValue() + "\n" + msg);
            }
            return "";
        }
    }//checkoutForServer

    /**
     * Plain concatenation with no separator, e.g. "A", "B", "7" give "AB7".
     */
    public static String getFeatureName(String feature, String module, String proeVersion){
            return feature + module + proeVersion;
    }
    
    public static String[] getLicenseServers() {
        // Servers come from the system property TECHSOFT, split on ';', e.g. "s1;s2" gives two
        // servers. Null when the property is unset.
        if(System.getProperty("TECHSOFT") == null){
            logger.error("Environment variable TECHSOFT_LICENCE_FILE is not set.");
            return null;
        }
        return System.getProperty("TECHSOFT").split(";");
    }

    /**
     * First it gets list of license servers. Then goes through that list and performs
     * checkout operation with each of the servers. It continues till the first successful
     * checkout or until there are no more servers.
     *
     * Returns empty string if it the checkout was not successful.
     */
    public String checkout(String feature, String module, String version, String proeVersion, StringValue errors) {
        String servers[] = getLicenseServers();
        if (servers == null) {
            return "";
        }

        for (int i = 0; i < servers.length; i++) {
            String result = checkoutForServer(getFeatureName(feature, module, ""), version, servers[i], errors);
            // Stops at the first server that succeeds. ModuleName is set only then.
            if (result.length() != 0) {
                this.ModuleName=module;
                return result;
            }
        }
        return "";
    }//checkout

    /**
     * Checks in the currently checked out license.
     */
    public void checkin() {
        try{
            logger.debug("checkin: " + this.getFeature());
            // Must follow a checkout attempt, because Lic is null before one.
            this.Lic.checkin();
        }
        catch(FlexlmException e)
        {
            logger.error(e);
        }
    }

    /**
     * Returns the license source of this feature.
     * @return
     */
    public LicenseSource getLicenseSource()
    {
         return this.Lic.getLicenseSource();
    }

    /**
     * Returns the actually checked out feature
     */
    public String getFeature(){
        return this.Feature;
    }

    /**
     * Returns name of the product version.
     * Valid after the checkout operation.
     * @return
     */
    public String getVersion()
    {
        return this.Version;
    }
    
    /**
     * Returns name of module work has been checked out for
     * valid after the checkout operation
     * @return
     */
    public String getModuleName(){
    	return this.ModuleName;
    }
    
}//class IToolsLicensing
