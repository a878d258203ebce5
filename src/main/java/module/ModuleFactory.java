/*
 * Holds one shared registry of analysis modules and, given a module name string, builds the
 * matching parameter objects, Swing dialog panels and batch analysis parameters for it. The
 * constructor creates four CAnalysisModule objects, and a fifth, Interference, is built only on
 * request. Each create...Params and create...Panel method compares the name with the string
 * constants using equals, and returns null with a log line for any other name. The same instance
 * also manages license checkouts: checkLicenses fills the Licenses array, and hasLicense,
 * isLiteVersion and isLicenseUsed read it, so checkLicenses has to run before them.
 * releaseLicenses checks every held license back in, and static helpers answer per-module
 * questions such as mesh size factor and result direction.
 */
package module;

import batchfile.BatchFileAnalysis;
import batchfile.BatchFileModel;
import batchfile.BatchFileModelRef;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import mainform.BatchFileEditorForm;
import mainform.CommLayerInterface;
import mainform.IToolsLicensing;
import mainform.ModelInfo;
import mainform.ResultData;
import mainform.StringValue;
import mainform.Utilities;

import lorrevio.CMeshSizeAnalysisParams;

import mindist.CMinDistAnalysisParams;
import mindist.CMinDistAnalysisPhases;
import mindist.CMinDistBatchModelParams;
import mindist.CMinDistFilterEvaluator;
import mindist.CMinDistResultParams;
import mindist.CMinDistSolidRelatedParams;
import mindist.MinDistBatchAnalysisDlgPanel;
import mindist.MinDistBatchModelDlgPanel;
import mindist.MinDistParamsDlgPanel;
import mindist.MinDistRefineDlgPanel;
import mindist.MinDistUpdateDlgPanel;

import sydanex.CSydaNexAnalysisParams;
import sydanex.CSydaNexBatchModelParams;
import sydanex.CSydaNexFilterEvaluator;
import sydanex.SydaNexBatchAnalysisDlgPanel;
import sydanex.SydaNexBatchModelDlgPanel;
import sydanex.SydaNexParamsDlgPanel;
import sydanex.SydaNexUpdateDlgPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import norlavex.CNorlaVexAnalysisParams;
import norlavex.CNorlaVexBatchModelParams;
import norlavex.NorlaVexBatchAnalysisDlgPanel;
import norlavex.NorlaVexBatchModelDlgPanel;
import norlavex.NorlaVexParamsDlgPanel;
import norlavex.NorlaVexUpdateDlgPanel;

public class ModuleFactory
{
     /**
      * Created eagerly when the class loads, so getHandle normally returns this instance; the
      * private constructor keeps other code from building a second registry.
      */
     private static ModuleFactory Handle = new ModuleFactory();
     /**
      * Raw Vector of CAnalysisModule, filled once in the constructor in the order Clearance,
      * ThinWalls, SydaNex, NorlaVex; getModuleNames and the license checks rely on that order.
      */
     private Vector Modules;
     private static Logger logger = LogManager.getLogger(ModuleFactory.class);

     /**
      * Names are compared with equals, so callers must pass these exact, case-sensitive strings;
      * only the static helpers at the end use equalsIgnoreCase.
      */
     public final static String CLEARANCE = "Clearance";
     public final static String THIN_WALLS = "ThinWalls";
     /**
      * The stored name is the string value on the right, so THICK_WALLS is "NorlaVex" and
      * MODEL_COMPARE is "SydaNex" wherever a module is looked up or logged.
      */
     public final static String THICK_WALLS = "NorlaVex";
     public final static String MODEL_COMPARE = "SydaNex";
     public final static String INTERFERENCE = "Interference";
     /**
      * License feature names chosen per module by getModuleFeatureName; ThinWalls and NorlaVex
      * share Wallcheck, and Lite is tried only as a fallback for ThinWalls.
      */
     public final static String LICENSE_WALLCHECK = "Wallcheck";
     public final static String LICENSE_SYDANEX = "Compare";
     public final static String LICENSE_LITE = "Lite";

     int WallCheckLicensesInUse = 0;
     public final static int MAXIMUM_ALLOWED_SURFACES = 250;

     /**
      * Interference is not added here, so getModule and getModuleNames never return it; callers
      * obtain it only from createInterferenceModule.
      */
     private ModuleFactory()
     {
          Modules = new Vector();
          Modules.add(createClearanceModule());
          Modules.add(createThinWallsModule());
          Modules.add(createSydaNexModule());
          Modules.add(createNorlaVexModule());
     }

     private CAnalysisModule createThinWallsModule()
     {
          // Shares phases and filter evaluator with Clearance; the false flag to
          // CMinDistAnalysisParams and the missing assembly-only flag are what set it apart.
          CAnalysisModule result = new CAnalysisModule(THIN_WALLS);
          result.setAnalysisParams(new CMinDistAnalysisParams(false));
          result.setPhases(new CMinDistAnalysisPhases());
          result.setFilterEvaluator(new CMinDistFilterEvaluator());
          return result;
     }

     private CAnalysisModule createClearanceModule()
     {
          CAnalysisModule result = new CAnalysisModule(CLEARANCE);
          result.setAnalysisParams(new CMinDistAnalysisParams(true));
          result.setPhases(new CMinDistAnalysisPhases());
          result.setFilterEvaluator(new CMinDistFilterEvaluator());
          // Only Clearance and Interference set the assembly-only flag; ThinWalls, built with the
          // same phases and evaluator, leaves it unset.
          result.setAssemblyOnly(true);
          return result;
     }

     public CAnalysisModule createSydaNexModule()
     {
          // Anonymous subclass so that only this module overrides analysable; the two-submodel
          // rule matches the branch in buildAnalysisParams that splits such a model into two
          // reference submodels.
          CAnalysisModule module = new CAnalysisModule(MODEL_COMPARE) {
              @Override
              public boolean analysable(ModelInfo mInfo)
              {
                   // a part, or an assembly of exactly two models
                   if (mInfo.getModelType() == ModelInfo.MT_PART)
                       return true;
                   return mInfo.getSubModelsCount() == 2;
              }
          };
          module.setAnalysisParams(new CSydaNexAnalysisParams());
          module.setPhases(new CMinDistAnalysisPhases());
          module.setFilterEvaluator(new CSydaNexFilterEvaluator());
          return module;
     }

     public CAnalysisModule createNorlaVexModule()
     {
          // Reuses the MinDist phases and filter evaluator; only the analysis params object is
          // specific to NorlaVex.
          CAnalysisModule module = new CAnalysisModule(THICK_WALLS);
          module.setAnalysisParams(new CNorlaVexAnalysisParams());
          module.setPhases(new CMinDistAnalysisPhases());
          module.setFilterEvaluator(new CMinDistFilterEvaluator());
          return module;
     }

     public CAnalysisModule createInterferenceModule()
     {
          // Built fresh on every call and configured like Clearance, including the true flag to
          // CMinDistAnalysisParams and the assembly-only flag.
          CAnalysisModule module = new CAnalysisModule(INTERFERENCE);
          module.setAnalysisParams(new CMinDistAnalysisParams(true));
          module.setPhases(new CMinDistAnalysisPhases());
          module.setFilterEvaluator(new CMinDistFilterEvaluator());
          module.setAssemblyOnly(true);
          return module;
     }

     public static ModuleFactory getHandle()
     {
          // Handle is already set when the class loads, so this branch runs only if it has become
          // null; the check is not synchronized.
          if (Handle == null)
              Handle = new ModuleFactory();
          return Handle;
     }

     public CAnalysisModule getModule(String name)
     {
          // Linear search from the end by exact name; with unique names the direction does not
          // change the result, and an unknown name or Interference gives null.
          for (int i = Modules.size() - 1; i >= 0; i--)
          {
               CAnalysisModule module = (CAnalysisModule)Modules.elementAt(i);
               if (module.getModuleName().equals(name))
                   return module;
          }
          return null;
     }

     public String[] getModuleNames()
     {
          // Index i of the result matches index i of Modules, so checkLicenses can pair each name
          // with the Licenses slot at the same index.
          String[] result = new String[Modules.size()];
          for (int i = Modules.size() - 1; i >= 0; i--)
              result[i] = ((CAnalysisModule)Modules.elementAt(i)).getModuleName();
          return result;
     }

     public ICommonParameters createResultParams(String moduleName)
     {
          // Every known module gets the same CMinDistResultParams type; the branches are separate
          // but build identical objects, and an unknown name is logged at debug level.
          if (moduleName.equals(THIN_WALLS) || moduleName.equals(CLEARANCE))
              return new CMinDistResultParams();
          else if (moduleName.equals(MODEL_COMPARE))
              return new CMinDistResultParams();
          else if (moduleName.equals(INTERFERENCE))
              return new CMinDistResultParams();
          else if (moduleName.equals(THICK_WALLS))
              return new CMinDistResultParams();
          logger.debug("Cannot create Results parameters. Unknown module " + moduleName);
          return null;
     }

     public IBatchModelParameters createBatchModelParams(String moduleName)
     {
          // ThinWalls, Clearance and Interference share the MinDist batch model params, while
          // SydaNex and NorlaVex get their own types.
          if (moduleName.equals(THIN_WALLS) || moduleName.equals(CLEARANCE))
              return new CMinDistBatchModelParams();
          else if (moduleName.equals(MODEL_COMPARE))
              return new CSydaNexBatchModelParams();
          else if (moduleName.equals(INTERFERENCE))
              return new CMinDistBatchModelParams();
          else if (moduleName.equals(THICK_WALLS))
              return new CNorlaVexBatchModelParams();
          logger.debug("Cannot create Batch model parameters. Unknown module " + moduleName);
          return null;
     }

     public AnalysisPanel createAnalysisParamsPanel(String moduleName,
                                                    ModelInfo current_model,
                                                    CommLayerInterface comm_layer,
                                                    JDialog owner)
     {
          logger.debug("creating analysis params panel for " + moduleName);
          // ThinWalls passes a null group name, whereas Clearance and Interference pass their own
          // mode group strings; an unknown name is logged at error level, not debug as in the
          // params factories.
          if (moduleName.equals(THIN_WALLS))
              return new MinDistParamsDlgPanel(current_model, comm_layer, null, owner);
          else if (moduleName.equals(CLEARANCE))
              return new MinDistParamsDlgPanel(current_model, comm_layer, "ClearanceModeGroup", owner);
          else if (moduleName.equals(MODEL_COMPARE))
              return new SydaNexParamsDlgPanel(current_model, comm_layer, owner);
          else if (moduleName.equals(THICK_WALLS))
              return new NorlaVexParamsDlgPanel(current_model, comm_layer, owner);
          else if (moduleName.equals(INTERFERENCE))
              return new MinDistParamsDlgPanel(current_model, comm_layer, "InterferenceModeGroup", owner);
          logger.error("Cannot create Analysis parameters panel. Unknown module " + moduleName);
          return null;
     }

     public JPanel createRefineParamsPanel(String moduleName,
                                           ResultData actual_results,
                                           CommLayerInterface comm_layer)
     {
          // All five modules share one refine panel built only from the results; comm_layer is
          // accepted but not passed on.
          if (moduleName.equals(THIN_WALLS)
           || moduleName.equals(CLEARANCE)
           || moduleName.equals(MODEL_COMPARE)
           || moduleName.equals(INTERFERENCE)
           || moduleName.equals(THICK_WALLS))
              return new MinDistRefineDlgPanel(actual_results);
          logger.error("Cannot create Refine parameters panel. Unknown module " + moduleName);
          return null;
     }

    public JPanel createUpdateParamsPanel(String moduleName,
                                          ResultData actual_results,
                                          CommLayerInterface comm_layer)
    {
         // Update panels follow the same split as the batch model params: the MinDist panel for
         // ThinWalls, Clearance and Interference, and their own panels for SydaNex and NorlaVex.
         if (moduleName.equals(THIN_WALLS) || moduleName.equals(CLEARANCE))
             return new MinDistUpdateDlgPanel(actual_results);
         else if (moduleName.equals(MODEL_COMPARE))
             return new SydaNexUpdateDlgPanel(actual_results);
         else if (moduleName.equals(THICK_WALLS))
             return new NorlaVexUpdateDlgPanel(actual_results);
         else if (moduleName.equals(INTERFERENCE))
             return new MinDistUpdateDlgPanel(actual_results);
         logger.error("Cannot create Update pameters dialog. Unknown module " + moduleName);
         return null;
    }

    public JPanel createBatchAnalysisPanel(String moduleName)
    {
         if (moduleName.equals(THIN_WALLS) || moduleName.equals(CLEARANCE))
             return new MinDistBatchAnalysisDlgPanel();
         else if (moduleName.equals(MODEL_COMPARE))
             return new SydaNexBatchAnalysisDlgPanel();
         else if (moduleName.equals(THICK_WALLS))
             return new NorlaVexBatchAnalysisDlgPanel();
         else if (moduleName.equals(INTERFERENCE))
             return new MinDistBatchAnalysisDlgPanel();
         logger.debug("Cannot create Batch analysis panel. Unknown module " + moduleName);
         return null;
    }

    public JPanel createBatchModelPanel(String moduleName,
                                        CommLayerInterface comm_layer,
                                        BatchFileEditorForm editor)
    {
         // The boolean given to the batch model panels is true only for Clearance and
         // Interference, the two assembly-only modules, and false for ThinWalls and NorlaVex.
         if (moduleName.equals(THIN_WALLS) || moduleName.equals(CLEARANCE))
             return new MinDistBatchModelDlgPanel(comm_layer, moduleName.equals(CLEARANCE), editor);
         else if (moduleName.equals(MODEL_COMPARE))
             return new SydaNexBatchModelDlgPanel(comm_layer, editor);
         else if (moduleName.equals(THICK_WALLS))
             return new NorlaVexBatchModelDlgPanel(comm_layer, false, editor);
         else if (moduleName.equals(INTERFERENCE))
             return new MinDistBatchModelDlgPanel(comm_layer, true, editor);
         logger.debug("Cannot create Batch model panel. Unknown module " + moduleName);
         return null;
    }

    public IAnalysisParameters buildAnalysisParams(BatchFileAnalysis bfa, BatchFileModel bfm, ModelInfo info)
    {
         // bfa's parameters must be a CMeshSizeAnalysisParams or the cast throws
         // ClassCastException; the model-level settings from bfm are then applied to the result
         // through updateParams.
         IAnalysisParameters result = ((CMeshSizeAnalysisParams)bfa.getParameters()).createCopy();
         bfm.getParameters().updateParams(result);

        if (result instanceof CSydaNexAnalysisParams)
        {
            // A model with two submodels discards bfm's existing submodels and rebuilds one
            // reference per submodel from info, so the batch model's submodel list follows the
            // loaded model.
            if (info.getSubModelsCount() == 2)
            {
               bfm.clearSubmodels();
               for (int i = 0; i < info.getSubModelsCount(); i++)
               {
                   ModelInfo submodel = info.getSubModel(i);
                   BatchFileModelRef refModel = new BatchFileModelRef(MODEL_COMPARE);
                   CSydaNexBatchModelParams params = new CSydaNexBatchModelParams();
                   params.setSolidName(submodel.getModelName());
                   params.setSolidFilePath(submodel.getAsmPath());
                   // Part-to-compare and assembly name are set to the literal N/A; only the solid
                   // name and path come from the submodel, and the same pair is passed to
                   // createSolidRelatedParams.
                   params.setPartToCompare("N/A");
                   params.setAssemblyName("N/A");
                   params.createSolidRelatedParams(result,
                                                   submodel.getModelName(),
                                                   submodel.getAsmPath());
                   refModel.setName(submodel.getModelName());
                   refModel.setParameters(params);
                   bfm.addSubmodel(refModel);
               }
            }
            else
                bfm.getParameters().createSolidRelatedParams(result, null);
        }
        else if (bfm.getParameters().isAssembly())
        {
             // Each existing submodel of a non-SydaNex assembly adds its solid-related params,
             // passing the parent's solid name; the part branch below passes null instead.
             for (int i = 0; i < bfm.getSubModelCount(); i++)
                 bfm.getSubmodel(i).getParameters().createSolidRelatedParams
                                         (result, bfm.getParameters().getSolidName());
        }
        else
            bfm.getParameters().createSolidRelatedParams(result, null);

        // Only logs the path of every solid-related entry gathered above; result itself is not
        // changed here.
        for (int i = 0; i < result.getSolidRelatedParamsCount(); i++)
            logger.debug(result.getSolidRelatedParams(i).getRelatedSolid().getPath());
        return result;
    }

     /**
      * Filled by checkLicenses with one slot per module name in the same order; a slot is null
      * when its checkout failed or when an earlier slot already requested the same feature.
      */
     private IToolsLicensing[] Licenses = null;

     public boolean checkLicenses(String proEVersion, StringValue errors)
     {
          // Checks licenses for the four registered modules in constructor order, so Interference
          // is never part of this check.
          return checkLicenses(proEVersion, getModuleNames(), errors);
     }

     private String getModuleFeatureName(String moduleName)
     {
         // ThinWalls and NorlaVex map to Wallcheck and SydaNex to Compare; any other name, such as
         // Clearance, Interference or a feature name itself, is returned unchanged.
         if (moduleName.equals(THIN_WALLS) ||
             moduleName.equals(THICK_WALLS))
              return LICENSE_WALLCHECK;
         else if (moduleName.equals(MODEL_COMPARE))
              return LICENSE_SYDANEX;
         return moduleName;
     }

     private String getFeatureName(String proEVersion, String moduleName)
     {
         // Builds a feature name from the fixed first argument, the given module name and
         // proEVersion through the static helper of IToolsLicensing.
         return IToolsLicensing.getFeatureName(
                       "3DCaliper",
                       moduleName,
                       proEVersion);
     }

     private String getFeatureVersion()
     {
         // Concatenates to "4.90", the same version string that checkLicenses builds inline for
         // every checkout.
         return Integer.toString(4) + "."+ Integer.toString(9) +"0";
     }

     public boolean checkLicenses(String proEVersion, String[] moduleNames, StringValue errors)
     {
          // Each call replaces Licenses with a fresh array, so releaseLicenses can reach only the
          // licenses from the latest call.
          int modulesCnt = moduleNames.length;
          boolean any_license = false;
          Licenses = new IToolsLicensing[modulesCnt];
          // Feature name for each index, compared by the inner loop so that modules sharing a
          // feature request it only once.
          String[] LicenseNames = new String[modulesCnt];
          for (int i = 0; i < modulesCnt; i++)
          {
               IToolsLicensing lic = new IToolsLicensing();
               String featName = getModuleFeatureName(moduleNames[i]);
               LicenseNames[i] = featName;
               int li;
               // a feature already seen for an earlier module pushes li past the sentinel
               for (li = 0; li < i; li++)
                   if (LicenseNames[li].equals(featName))
                       li = 2 * modulesCnt;
               // Worked case with the default names Clearance, ThinWalls, SydaNex, NorlaVex: the
               // features are Clearance, Wallcheck, Compare, Wallcheck; at i=3 the match at li=1
               // sets li to 8, the loop increment makes it 9 and ends the loop, and 9 >= 8 skips
               // the second Wallcheck request, leaving Licenses[3] null.
               if (li >= 2 * modulesCnt)
               {
                   logger.debug("  license for module " + moduleNames[i] + " has been already checked out with feature name " + featName);
                   continue;
               }
               // The first pass gives an empty fourth argument, whereas the Lite fallback gives
               // proEVersion; a non-null, non-empty returned string counts as success.
               String feature = lic.checkout("3DCaliper",
                       featName,
                       Integer.toString(4) + "."+ Integer.toString(9) +"0",
                       "",
                   errors);
               if (feature != null && feature.length() > 0)
               {
                   logger.debug("  license for module " + moduleNames[i] + " has been checked out");
                   Licenses[i] = lic;
                   any_license = true;
               }
               else
               {
                   logger.debug("  license for module " + moduleNames[i] + " is not available");
                   Licenses[i] = null;
               }
          }
          // fall back to the Lite license for thin walls
          for (int i = 0; i < modulesCnt; i++)
          {
               // Only a ThinWalls slot left without a license tries Lite; a skipped NorlaVex slot
               // is not retried, and any_license can become true through Lite alone.
               if (moduleNames[i].equals(THIN_WALLS) && Licenses[i] == null)
               {
                    IToolsLicensing lic = new IToolsLicensing();
                    String feature = lic.checkout(
                                 "3DCaliper",
                                 LICENSE_LITE,
                                 Integer.toString(4) + "."+ Integer.toString(9) +"0",
                                 proEVersion,
                                 errors);
                    if (feature != null && feature.length() > 0)
                    {
                        logger.debug("  license for module " + moduleNames[i] + " has been checked out");
                        Licenses[i] = lic;
                        LicenseNames[i] = LICENSE_LITE;
                        any_license = true;
                    }
               }
          }
          // True when at least one checkout in either pass succeeded.
          return any_license;
     }

     public void releaseLicenses()
     {
         // Before any checkLicenses call Licenses is null, and only a debug line is written.
         if (Licenses != null)
         {
             for (int i = 0; i < Licenses.length; i++)
             {
                 // Each check-in runs inside its own try, so a Throwable from one license is
                 // logged and the loop still releases the rest.
                 try
                 {
                     if (Licenses[i] != null)
                     {
                         Licenses[i].checkin();
                         logger.debug("license " +  Licenses[i].getFeature() + " has been checked in");
                         // Clearing the slot makes a repeated releaseLicenses call skip licenses
                         // already checked in, and hasLicense then reports them as absent.
                         Licenses[i] = null;
                     }
                 }
                 catch (Throwable t)
                 {
                     logger.error( "releaseLicenses exception " + t.getMessage(), t);
                 }
             }
         }
         else
             logger.debug("no license to release");
     }

     public boolean hasLicense(String moduleName)
     {
          // Licenses must be non-null, so checkLicenses has to run first; the comparison is
          // against getModuleFeatureName(moduleName), so ThinWalls and NorlaVex are both tested
          // against Wallcheck.
          for (int i = Licenses.length - 1; i >= 0; i--)
          {
               if (Licenses[i] != null)
               {
                   if (Licenses[i].getModuleName().equals(getModuleFeatureName(moduleName)))
                       return true;
                   // The name "any" is answered true as soon as one non-null slot exists, whatever
                   // its feature.
                   if (moduleName.equals("any"))
                       return true;
               }
          }
          // ThinWalls without a Wallcheck match is still granted when the Lite fallback is held.
          if (moduleName.equals(THIN_WALLS))
              return isLiteVersion();
          return false;
     }

     public boolean isLiteVersion()
     {
          // Lite is recognised by the full feature string, the fixed prefix followed by Lite,
          // rather than by module name; Licenses must already be filled.
          for (int i = Licenses.length - 1; i >= 0; i--)
              if (Licenses[i] != null)
                  if (Licenses[i].getFeature().equals("3DCaliper" + LICENSE_LITE))
                      return true;
          return false;
     }
     
     public boolean isLicenseUsed(String featureName)
     {
         // The argument goes through getModuleFeatureName, so both NorlaVex and Wallcheck become
         // Wallcheck before the comparison with getFeature; Licenses must already be filled.
         for (int i = Licenses.length - 1; i >= 0; i--)
         if (Licenses[i] != null )
         if (Licenses[i].getFeature().equals(getModuleFeatureName(featureName)))
             return true;

         return false;
     }

     public IToolsLicensing[] getLicenses()
     {
          // Returns the field itself, so changes a caller makes to the array affect hasLicense and
          // releaseLicenses.
          return Licenses;
     }

     public static double suggestedMeshSizeFactor(String moduleName)
     {
          // NorlaVex gets 0.5 and every other name, unknown ones included, gets 1; the comparison
          // is case-sensitive.
          if (moduleName.equals(THICK_WALLS))
              return 0.5;
          return 1;
     }

     public void updateBatchAnalysisParameters(BatchFileAnalysis bfa, IAnalysisParameters analysisParams, ModelInfo info)
     {
         String module = bfa.getModuleName();
         // Interference is absent from this list, so its analysis params are left untouched.
         if (module.equals(THIN_WALLS) ||
             module.equals(CLEARANCE) ||
             module.equals(MODEL_COMPARE) ||
             module.equals(THICK_WALLS))
         {
             // The cast requires the params of these four modules to be a CMeshSizeAnalysisParams.
             CMeshSizeAnalysisParams params = (CMeshSizeAnalysisParams)analysisParams;
             // Interval-inside is switched on for every listed module except NorlaVex.
             info.setIntervalInside(!module.equals(THICK_WALLS));
             // A mesh size that Utilities.isAZero treats as zero is replaced by the model's
             // suggested size before the loop below copies it.
             if (Utilities.isAZero(params.getMeshSize()))
             {
                 double suggested_meshsize = info.getSuggestedMeshSize();
                 logger.debug("Using suggested mesh size " + suggested_meshsize);
                 params.setMeshSize(suggested_meshsize);
             }
             logger.debug("" + params.getSolidRelatedParamsCount() + " solid related params");
             // Runs after the substitution above, so every solid-related entry receives the final
             // mesh size, suggested or explicit; each entry must be a CMinDistSolidRelatedParams
             // for the cast to hold.
             for (int i = params.getSolidRelatedParamsCount() - 1; i >= 0; i--)
             {
                 logger.debug("UBAP: solid="+params.getSolidRelatedParams(i).getRelatedSolid().getName()
                 + " " + params.getSolidRelatedParams(i).getRelatedSolid().getPath());
                 ((CMinDistSolidRelatedParams)params.getSolidRelatedParams(i)).setMeshSize(params.getMeshSize());
             }
         }
     }

     public static boolean hasBothDirectionalResults(String moduleName)
     {
         // Case-insensitive, unlike the factory methods, so "sydanex" also matches; SydaNex is the
         // only module reported as having results in both directions.
         if (moduleName.equalsIgnoreCase(MODEL_COMPARE))
             return true;
         return false;
     }

     public static boolean hasBothDirectionalResults(IAnalysisParameters analysisParams)
     {
         // A null params object counts as two-directional here, while canAutoreverse returns false
         // for null.
         if (analysisParams == null)
             return true;

         if (analysisParams instanceof CSydaNexAnalysisParams)
             return true;

         return false;
     }

     public static boolean canAutoreverse(String moduleName)
     {
          // SydaNex and NorlaVex, matched regardless of case, are the only names that allow
          // auto-reverse.
          if (moduleName.equalsIgnoreCase(MODEL_COMPARE))
             return true;
          if (moduleName.equalsIgnoreCase(THICK_WALLS))
              return true;

          return false;
     }

     public static boolean canAutoreverse(IAnalysisParameters analysisParams)
     {
        if (analysisParams == null)
             return false;

         // Mirrors the string overload by type: SydaNex and NorlaVex params allow auto-reverse,
         // and any other type does not.
         if (analysisParams instanceof CSydaNexAnalysisParams)
             return true;
         if (analysisParams instanceof CNorlaVexAnalysisParams)
             return true;

         return false;
     }
}
