/*
 * Drives a CAD-side engine through a request and reply protocol on streams inherited from
 * ProEngineerConnection. Each public command first calls CallProE, which runs a macro through the
 * SocketListener, sends "model command" as one string and reads a verification flag. The command
 * then writes its own arguments, reads its replies in a fixed order, and usually ends with
 * waitForOk. CurrentModelName is set by getModelName, loadModelResults and openModel, and later
 * commands name it as their target. EngineDir is set by wake, and Processing is set by refineAreas
 * and cleared by setProcessed or stopAnalysis. A separate server socket receives one-string
 * notifications, and stopAnalysis and analysisFinished send one int to a local stop port.
 */
package mainform;

import CalsaTro.ProEngineerConnection;
import CalsaTro.SerializableInputStream;
import CalsaTro.SocketListener;

import colorscale.CommonColorScale;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every command's writes and reads must match the engine's sequence exactly, because all commands
 * share one input and one output stream. A missed or extra read shifts every later reply.
 */
public class SocketCommLayer extends ProEngineerConnection implements CommLayerInterface {
    
    private static Logger logger = LogManager.getLogger(SocketCommLayer.class);
    
    /**
     * Runs the connection macro whose return code open and CallProE check, and it is also used for
     * disconnecting.
     */
    private SocketListener socketListener;
    /**
     * Bound to the client socket port in the constructor and used only by waitForNotification to
     * accept notification connections.
     */
    private ServerSocket ProESocket;
    /**
     * Starts empty, so hideAllResults skips the engine until a model name has been stored.
     * Commands that use it send an empty name until then.
     */
    private String CurrentModelName = "";
    /**
     * Empty until wake reads the engine directory. getEngineDirectory returns whatever is stored
     * here.
     */
    private String EngineDir = "";
    /**
     * True from the start of refineAreas until setProcessed is called, either directly or through
     * stopAnalysis.
     */
    private boolean Processing = false;
    /**
     * Kept so activateWindow can pick the same macro variant the constructor picked, using the
     * "Creo" prefix test.
     */
    private String CADVersion;
    
    /**
     * Chooses the connection macro by CAD version and binds the notification server socket. Any
     * IOException, including a port already in use, becomes a CommLayerException with the same
     * message.
     */
    public SocketCommLayer(String connection_method, String tmp_dir, String cad_version) throws CommLayerException {
        try {
            logger.debug("creating socket listener");
            socketListener = new SocketListener(connection_method, tmp_dir);
            logger.debug("  socket listener created");
            CADVersion = cad_version;
            // This macro is the default. It is replaced whenever cad_version starts with "Creo". A
            // null cad_version would throw on startsWith.
            String macro = "~ Select `main_dlg_cur` `MenuBar1`1  `Utilities`;~ Close `main_dlg_cur` `MenuBar1`;~ Activate `main_dlg_cur` `3DC_Report Connection`;";
            if(cad_version.startsWith("Creo")) macro = "~ Activate `main_dlg_cur` `page_Tools_control_btn` 1; ~ Command `3DC_Report Connection`;";  
            logger.debug("setting macro '"+macro+"' for cadversion "+cad_version);
            socketListener.setMakro(macro);
            logger.debug("setting port");
            
            logger.debug("creating socket on "+Settings.getHandle().getClientSocketPort());
            // The port comes from Settings and must be free. socketUsed runs the same bind test
            // without keeping the socket.
            ProESocket = new ServerSocket(Settings.getHandle().getClientSocketPort());
            logger.debug("SocketCommLayer finished");
        } catch(IOException e) {
            logger.debug("SOCKETCOMMLAYER exception "+e.getMessage());
            throw new CommLayerException(e.getMessage());
        }
    }
    
    /**
     * Tests whether the client port is free by binding and then releasing it. A successful bind
     * returns false. Any exception, not only a bind failure, returns true.
     */
    public static boolean socketUsed() {
        try {
            System.out.println("checking socket");
            System.out.println("client socket port: "+Settings.getHandle().getClientSocketPort());
            ServerSocket tmp = new ServerSocket(Settings.getHandle().getClientSocketPort());
            tmp.close();
            System.out.println("ok");
            return false;
        } catch(Exception e) {
            System.out.println("socket alread used: "+e.getMessage());
            logger.debug("Socket already used: "+e.getMessage());
            return true;
        }      
    }
    
    /**
     * Returns the macro's status code unchanged. CallProE treats any value other than zero as a
     * failure.
     */
    public int open() { 
        return socketListener.runMakro();
    }    
    
    /**
     * Picks the macro by the same "Creo" prefix rule as the constructor. The status returned by
     * runMakro is ignored here.
     */
    public void activateWindow() {
        if(CADVersion.startsWith("Creo")) socketListener.runMakro( "~ Activate `main_dlg_cur` `page_View_control_btn` 1; ~ Command `ProCmdWinActivate`;");
            else socketListener.runMakro( "~ Select `main_dlg_cur` `MenuBar1`1  `Windows`; ~ Close `main_dlg_cur` `MenuBar1`; ~ Activate `main_dlg_cur` `Windows.psh_win_activate`;");
    }
     
    public boolean isProcessing() {
        return Processing;
    }
    
    /**
     * Synchronized, like the command methods, so clearing the flag waits for any command that is
     * running on this object.
     */
    public synchronized void setProcessed() {
        Processing = false;
    }
    
    /**
     * Opens each exchange. It runs the macro, prepares the streams, writes "model_name command"
     * and reads the engine's acceptance flag. For example, sleep sends "* Sleep". On rejection it
     * consumes one string reply and then throws, so that reply does not stay queued for the next
     * read.
     */
    private void CallProE(String command, String model_name) throws CommLayerException {
        boolean model_ok;
        try {
            logger.debug("CallProE '"+model_name+" "+command+"'");
            int ProEError = open();
            logger.debug("opened"); 
            // A nonzero macro code stops the exchange here, before anything is written to the
            // stream.
            if(ProEError != 0) throw new CommLayerException("SocketCommLayer.CallProE error: macro returned "+ProEError);
            PrepareToTransfer();
            outputStream_.writeString(model_name+" "+command);
            logger.debug("waiting_for_model_verification");
            model_ok = inputStream_.readBool();
            logger.debug("model_ok ="+model_ok);
            // The exception thrown here carries no message. The consumed string is discarded.
            if(!model_ok) { inputStream_.readString(); throw new CommLayerException(); }
        } catch(IOException e) { logger.error("CallProE exception",e); throw new CommLayerException(e.getMessage()); }
    }
    
    /**
     * Reads the closing status of a command. "ok" in any letter case passes, and any other text is
     * put into the exception message.
     */
    private void waitForOk() throws CommLayerException {
        String ok = inputStream_.readString();
        if(!ok.equalsIgnoreCase("ok")) throw new CommLayerException("SocketCommLayer.waitForOk error: command ended with message '"+ok+"'");
    }
    
    /**
     * Reads one result record: a user-group flag, a group flag, and then the object body. A user
     * group takes precedence over the group flag. Each of its members follows as a complete record
     * with its own two flags, read by recursion depth first. For example, the flags true, false
     * give a CommonGroup that reports 2 members, and then two more records are read.
     */
    private CommonResult loadResult() throws CommLayerException {
        boolean user_group = inputStream_.readBool();
        boolean group_result = inputStream_.readBool();
        CommonResult result = null;
        
        if(user_group) {
            result = new CommonGroup();
        } else {
            if(!group_result) result = new SimpleResult();
            else result = new GroupResult();
        }
        inputStream_.readObject(result);
        if(user_group) {
            CommonGroup group = (CommonGroup)result;
            // getReadedResultsCount is read after readObject, so the member count comes from the
            // group body just received.
            for(int i=0; i<group.getReadedResultsCount(); ++i) group.addMember(loadResult());
        } 
        return result;
    }
    
    /**
     * Encodes keys as a comma-separated list, with "x" standing for null or empty. For example,
     * {3, 7, 12} gives "3,7,12", and {} gives "x".
     */
    private String keysToString( int[] keys ) {
        if( (keys == null) || (keys.length == 0) ) return "x";
        String result = Integer.toString(keys[0]);
        
        for(int i=1; i<keys.length; ++i) result+=","+Integer.toString(keys[i]);
        
        return result;
    }
    
    /**
     * Reverses keysToString. "x" in either case gives an empty array, and "3,7" gives {3, 7}. A
     * token that is not a number throws NumberFormatException, which is not a CommLayerException,
     * so it passes up to the caller unchanged.
     */
    private int[] stringToKeys( String keys ) {
        if( keys.equalsIgnoreCase("x") ) return new int[0];
        
        String[] tokens = keys.split(",");
        
        int[] result = new int[ tokens.length ];
        
        for(int i=0; i<tokens.length; ++i) result[i] = Integer.parseInt(tokens[i]);
        
        return result;
    }
    
    /**
     * Encodes a flag as 1 or 0 for commands that send visibility as an int.
     */
    private int boolToInt(boolean value) {
        if(value) return 1;
        return 0;
    }
    
    /**
     * Blocks until one connection arrives on the notification socket, reads one string from it and
     * returns it. The socket is closed in every case. A failure to close is only logged, so the
     * string that was read is still returned.
     */
    public String waitForNotification() throws CommLayerException {
        Socket clientSocket = null;
		try {
			clientSocket = ProESocket.accept();
			SerializableInputStream is = new SerializableInputStream(clientSocket);
			return is.readString();
		}
		catch (IOException e) {
            throw new CommLayerException( e.getMessage() );
        }
		finally {
			if(clientSocket != null) try { clientSocket.close(); } catch(IOException e) { logger.debug("client socket close failed: "+e.getMessage()); }
		}
    }
    
    /**
     * Maps the feature name prefix to a code and sends it with the wildcard model "*". The four
     * prefixes are disjoint, so at most one assignment fires. For example, "3DCaliperProfX" gives
     * "* SetRestriction 12", and an unknown name sends -1.
     */
    public synchronized void setRestrictions(String feature) throws CommLayerException {
        String ifeature = Integer.toString(-1);
        if(feature.startsWith("3DCaliperBas")) ifeature = Integer.toString(10);
        if(feature.startsWith("3DCaliperAdv")) ifeature = Integer.toString(11);
        if(feature.startsWith("3DCaliperProf")) ifeature = Integer.toString(12);
        if(feature.startsWith("3DCaliperAE")) ifeature = Integer.toString(13);
        
        
        CallProE("SetRestriction "+ifeature,"*");
        waitForOk();
       
    }
    
    /**
     * Sends only the command and expects "ok" with no data in between.
     */
    public synchronized void sleep() throws CommLayerException {
        CallProE("Sleep", "*");
        waitForOk();
    }
    
    /**
     * The replies arrive in order: version string, engine directory, then "ok". The directory is
     * stored in EngineDir even if the final ok check fails.
     */
    public synchronized String wake() throws CommLayerException {
	CallProE("Wake", "*");
        String version = inputStream_.readString();
        EngineDir = inputStream_.readString();
	waitForOk();
        return version;
    }
    
    /**
     * The model name is taken from the results' owner only after the ok check passes. A failed
     * check leaves CurrentModelName unchanged.
     */
    public synchronized void loadModelResults(ModelResults results) throws CommLayerException {
        CallProE("GetDataStorerInfo", "*");
        inputStream_.readObject(results);
        waitForOk();
        
        CurrentModelName = results.getOwner();
        
    }
    
    /**
     * Writes the result name after the engine accepts the command, then reads a count and that
     * many records, each added as an area in the order received.
     */
    public synchronized void loadAnalysisResults(ResultData result) throws CommLayerException {
        CallProE("LoadAnalysisResults", CurrentModelName);
        outputStream_.writeString(result.getName());
        int area_count = inputStream_.readInt();
        for(int i=0; i<area_count; ++i) {
            CommonResult area = loadResult();
            result.addArea(area);      
        }
        waitForOk(); 
    }
    
    /**
     * Identifies the group by its owner's name and its key index. The owner must not be null,
     * because getName is called on it. On success it always returns true. Failures surface as
     * exceptions.
     */
    public synchronized boolean loadGroupResults(GroupResult area) throws CommLayerException {
        CallProE("GetGroupResults", CurrentModelName);
        if(area.getOwner() == null) System.out.println("owner is null");
        outputStream_.writeString(area.getOwner().getName());
        outputStream_.writeInt(area.getKeyIndex());
        int area_count = inputStream_.readInt();
        for(int i=0; i<area_count; ++i) {
            CommonResult subarea = loadResult();
            area.addSubresult(subarea);
        }
        // The area is marked up to date before the closing ok is read.
        area.setUpToDate(true);
        waitForOk();
        return true;
    }
    
    /**
     * Requests several groups in one exchange. Null or empty input returns an empty array and
     * contacts nothing.
     */
    public synchronized int[] loadGroupsResults(GroupResult[] areas) throws CommLayerException {
        if( (areas == null) || (areas.length == 0) ) return new int[0];
        
        CallProE("GetGroupsResults", CurrentModelName);
        // Only the first area's owner name is sent, and it serves every key in the list.
        outputStream_.writeString(areas[0].getOwner().getName());
        int[] keys = new int[areas.length];
        for(int i=0; i<areas.length; ++i) keys[i] = areas[i].getKeyIndex();
        outputStream_.writeString(keysToString(keys));
        
        // Replies come back in the same order as the keys sent. Each one is a count followed by
        // that many records for the area at the same index.
        for(int i=0; i<areas.length; ++i) {
            int area_count = inputStream_.readInt();
            for(int j=0; j<area_count; ++j) {
                CommonResult subarea = loadResult();
                areas[i].addSubresult(subarea);
            }
            areas[i].setUpToDate(true);
        }
        
        // After all the areas, the engine sends one more key list, decoded here and returned.
        int[] result = stringToKeys(inputStream_.readString());
        
        waitForOk();
        return result;
    }
    
    /**
     * Sends visibility as 1 or 0 ahead of the key list, and returns the keys the engine reports
     * back. For example, hiding {4, 5} sends 0 and then "4,5".
     */
    public synchronized int[] setResultsVisibility(int[] keys, boolean visibility) throws CommLayerException { 
        CallProE("SetResultsVisibility", CurrentModelName);
        outputStream_.writeInt( boolToInt(visibility) );
        outputStream_.writeString( keysToString(keys) );
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        return result;
    }
    
    /**
     * Uses the same layout as setResultsVisibility: an int flag, then the key list, then a key
     * list back before ok.
     */
    public synchronized int[] setNamesVisibility(int[] keys, boolean visibility) throws CommLayerException {
        CallProE("SetNamesVisibility", CurrentModelName);
        outputStream_.writeInt( boolToInt(visibility) );
        outputStream_.writeString( keysToString(keys) );
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        return result;
    }
    
    /**
     * The key list comes before the zoom value, which is the reverse of the order
     * setResultsVisibility uses.
     */
    public synchronized int[] focusResults(int[] keys, int zoom) throws CommLayerException {
        CallProE("FocusResults", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        outputStream_.writeInt(zoom);
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        return result;
    }
    
    /**
     * Sends the result name and returns the key list the engine replies with.
     */
    public synchronized int[] setActiveResult(String name) throws CommLayerException {
        CallProE("SetActiveResults", CurrentModelName);
        outputStream_.writeString(name);
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        return result;
    }
    
    /**
     * Sends the status first and the keys second. Only "ok" is read back.
     */
    public synchronized void setResultsStatus(int[] keys, int status) throws CommLayerException {
        CallProE("SetResultsStatus", CurrentModelName);
        outputStream_.writeInt(status);
        outputStream_.writeString( keysToString(keys) );
        
        waitForOk();
    }
    
    /**
     * Sends keys and reads back a key list. The same pattern is used by showRelatedSurfaces,
     * rememberAppearance and displayOnlyResults.
     */
    public synchronized int[] showRelatedFeatures(int[] keys) throws CommLayerException {
	CallProE("ShowRelatedFeatures", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        
        return result;
    }
    
    public synchronized int[] showRelatedSurfaces(int[] keys) throws CommLayerException {
	CallProE("ShowRelatedSurfaces", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        
        return result;        
    }
    
    public synchronized int[] rememberAppearance(int[] keys) throws CommLayerException {
        CallProE("RememberAppearance", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        
        return result;
    }
    
    /**
     * Sends keys, transparency and then the colour as three separate ints. Each int comes from
     * java.awt.Color, so it is in the range 0 to 255. rgb must not be null.
     */
    public synchronized int[] applyAppearance(int[] keys, int transparency, Color rgb) throws CommLayerException {
	CallProE("ApplyAppearance", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        outputStream_.writeInt(transparency);
        outputStream_.writeInt(rgb.getRed());
        outputStream_.writeInt(rgb.getGreen());
        outputStream_.writeInt(rgb.getBlue());
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        
        return result;
        
    }
    
    /**
     * Sends the transparency alone, with the current model as target.
     */
    public synchronized void applyTransparency(int transparency) throws CommLayerException {
	CallProE("ApplyTransparency", CurrentModelName);
        outputStream_.writeInt(transparency);
	waitForOk();
    }
    
    public synchronized void restoreAppearance() throws CommLayerException {
        CallProE("RestoreAppearance", CurrentModelName);
        waitForOk();
    }
    
    /**
     * Stores the engine's model name as the current target before the ok check, so it is kept even
     * if that check fails. result may be null, in which case only the field is updated.
     */
    public synchronized void getModelName(ModelResults result) throws CommLayerException {
        CallProE("GetModelName","*");
        String name = inputStream_.readString();
        CurrentModelName = name;
        if(result != null) result.setOwner(name);
        waitForOk();
    }
    
    public synchronized void getModelInfo(ModelInfo info) throws CommLayerException {
        CallProE("GetModelInfo","*");
        inputStream_.readObject(info);
        waitForOk();
    }
    
    /**
     * A new scale named "Default" is created and then filled from the stream by readObject.
     */
    public synchronized CommonColorScale getColorScale() throws CommLayerException {
	CallProE("GetInfo ScaleMap","*");
	            
        CommonColorScale result = new CommonColorScale("Default");
        inputStream_.readObject(result);
        
        waitForOk();
        return result;
    }
    
    /**
     * The engine's reply count sets the array length. Each entry is a new ModelInfo filled from
     * the stream, so a count of zero gives an empty array.
     */
    public synchronized ModelInfo[] selectComponents(int cmp_count, String message) throws CommLayerException {
	CallProE("SelectComponents","*");
	outputStream_.writeInt(cmp_count);
        outputStream_.writeString(message);
        
        int selected = inputStream_.readInt();
        ModelInfo[] result = new ModelInfo[selected];
        ModelInfo mi;
        for(int i=0; i<selected; ++i) {
            mi = new ModelInfo();
            inputStream_.readObject(mi);
            result[i] = mi;
        }
        
        waitForOk();
        return result;
    }
    
    /**
     * Sends no command. It reads the next string of an exchange already under way, such as the one
     * runAnalysis4 leaves open without reading ok.
     */
    public String getAnalysisProgress() throws CommLayerException {
        return inputStream_.readString();
    }
    
    /**
     * Returns null when the engine reports that the selection failed. Otherwise it returns two
     * references read in order. "ok" is read in both cases.
     */
    public synchronized ProEReference[] getTwoParallelPlanes(String message1, String message2) throws CommLayerException {
        CallProE("GetTwoPlanes", CurrentModelName);
        outputStream_.writeString(message1);
        outputStream_.writeString(message2);
        
        boolean success = inputStream_.readBool();
        ProEReference[] result = null;
        if(success) { result = new ProEReference[2]; result[0] = new ProEReference(); result[1] = new ProEReference(); inputStream_.readObject(result[0]); inputStream_.readObject(result[1]); }
        
        waitForOk();
        return result;
    }
    
    /**
     * Same success-flag pattern as getTwoParallelPlanes, but with a single reference.
     */
    public synchronized ProEReference getSphereCenter(String message) throws CommLayerException {
        CallProE("GetSphereCenter", CurrentModelName);
        outputStream_.writeString(message);
        
        boolean success = inputStream_.readBool();
        ProEReference result = null;
        if(success) { result = new ProEReference(); inputStream_.readObject(result); }
        
        waitForOk();
        return result;
    }
    
    /**
     * Same pattern again: the flag, then the reference only when the flag is true, then ok.
     */
    public synchronized ProEReference getHalfSpacePlane(String message) throws CommLayerException {
        CallProE("GetHalfSpacePlane", CurrentModelName);
        outputStream_.writeString(message);
        
        boolean success = inputStream_.readBool();
        ProEReference result = null;
        if(success) { result = new ProEReference(); inputStream_.readObject(result); }
        
        waitForOk();
        return result;
    }
    
    /**
     * Writes accuracy and then the restriction object, and reads nothing but "ok".
     */
    public synchronized void displaySRPreview(int accuracy, RestrictInfo info) throws CommLayerException {
        CallProE("DisplaySRPreview", CurrentModelName);
        outputStream_.writeInt(accuracy);
        outputStream_.writeObject(info);
        
        waitForOk();
    }
    
    public synchronized void hideSRPreview() throws CommLayerException {
        CallProE("HideSRPreview", CurrentModelName);
        waitForOk();
    }
    
    /**
     * Filter and message travel inside the command text, joined by ";". For example, "*.prt" and
     * "Pick" give "* OpenFile *.prt;Pick". The reply "*canceled*", in any letter case, becomes
     * null after ok has been read.
     */
    public synchronized String openProEFile(String filter, String message) throws CommLayerException {
        String params = filter+";"+message;
        CallProE("OpenFile "+params, "*");
        String result = inputStream_.readString();
        waitForOk();
        if(result.equalsIgnoreCase("*canceled*")) return null;
        return result;
    }
    
    public synchronized void deleteResult(String result) throws CommLayerException {
        CallProE("DeleteResults", CurrentModelName);
        outputStream_.writeString(result);
        
        waitForOk();
    }
    
    public synchronized void deleteAllResults() throws CommLayerException {
        CallProE("DeleteAllResults", CurrentModelName);
        waitForOk();
    }
    
    public synchronized void renameResult(String new_name) throws CommLayerException {
        CallProE("RenameResults", CurrentModelName);
        outputStream_.writeString(new_name);
        
        waitForOk();
    }
    
    /**
     * Sends the area keys, then reads the number of records the engine will send, which may differ
     * from how many were asked for. areas must not be null, because its length is read even though
     * keysToString accepts null.
     */
    public synchronized void loadSpecifiedResults(ResultData result, int[] areas, boolean new_areas) throws CommLayerException {
        CallProE("LoadSpecifiedResults", CurrentModelName);
        outputStream_.writeString( keysToString(areas) );
        
        int resultsRequested = areas.length;
        int resultsToBeRecieved = inputStream_.readInt();
        for(int i=0; i < resultsToBeRecieved; ++i) {
            logger.debug("----loadResult "+i);
            CommonResult subarea = loadResult();


            // With new_areas set, a CommonGroup record means the next record is the area that
            // belongs to it. The pair is consumed within one loop step. Without new_areas, each
            // record updates an area that already exists.
            if(new_areas) {
                CommonResult group = null;
                
                logger.debug("new_areas");
                //loaded area is a group, the area itself follows
                if(subarea.isCommonGroup()) {
                    logger.debug("  isCommonGroup");
                    group = subarea;
                    subarea = loadResult();
                }
                if(group == null) result.addArea(subarea);
                else result.addAreaToGroup(group, subarea);
            }
            else result.updateArea(subarea); 
        }
        waitForOk();
    }
    
    /**
     * Sends no keys. The engine replies with the changed keys, decoded before ok.
     */
    public synchronized int[] verifyActiveResults() throws CommLayerException {
        CallProE("VerifyActiveResult", CurrentModelName);    
        
        String changed = inputStream_.readString();
        int[] result = stringToKeys(changed);
        
        waitForOk();
        
        return result;
    }
    
    /**
     * Passes the fast flag to the listener and sends no command of its own.
     */
    public void disconnect(boolean fast) throws CommLayerException {
        logger.info("disconnecting");
        socketListener.disconnect(fast);
    }
    
    /**
     * Sends keys and returns the subset the engine reports as changed.
     */
    public synchronized int[] verifyResults(int[] keys) throws CommLayerException {
        CallProE("VerifyResults", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        
        String changed = inputStream_.readString();
        int[] result = stringToKeys(changed);
        
        waitForOk();
        
        return result;
    }
    
    /**
     * Starts refinement and returns without reading any reply. The flag is raised before the call,
     * so it stays true even when CallProE throws.
     */
    public synchronized void refineAreas(int[] keys, String params) throws CommLayerException {
        Processing = true;
        CallProE("RefineResults", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        outputStream_.writeString(params);
    }
    
    /**
     * name and type are written after the command is accepted. Only "ok" is read back.
     */
    public void saveModel(String name, int type) throws CommLayerException {
        CallProE("SaveModel", "*");
        outputStream_.writeString(name);
        outputStream_.writeInt(type);
        waitForOk();
    }
    
    public void setResultsComments(String comments) throws CommLayerException {
        CallProE("SetResultsComments", CurrentModelName);
        outputStream_.writeString(comments);
        waitForOk();
    }
    
    /**
     * Addresses one result by key and then sends the note text.
     */
    public void setResultNote(int key, String note) throws CommLayerException {
        CallProE("SetResultNote", CurrentModelName);
        outputStream_.writeInt(key);
        outputStream_.writeString(note);
        waitForOk();
    }
    
    /**
     * Overload of renameResult that sends the key and the new name, with a different command word
     * from the one-argument form.
     */
    public void renameResult(int key, String name) throws CommLayerException {
        CallProE("RenameResult", CurrentModelName);
        outputStream_.writeInt(key);
        outputStream_.writeString(name);
        waitForOk();
    }
    
    /**
     * Makes no call to the engine. It returns the value from the last wake, or an empty string
     * before any wake.
     */
    public String getEngineDirectory() throws CommLayerException {
        return EngineDir;
    }
    
    /**
     * Packs the file name and size into the command text. For example, "a.png", 800 and 600 give
     * "Capture a.png;800;600".
     */
    public void takeScreenshot(int width, int height, String file_name) throws CommLayerException {
        String command = "Capture "+file_name+";"+Integer.toString(width)+";"+Integer.toString(height);
        CallProE(command, CurrentModelName);
        waitForOk();
    }
    
    public int[] displayOnlyResults(int[] keys) throws CommLayerException {
        CallProE("DisplayOnlyResults", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        
        int[] result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        return result;
    }
    
    /**
     * Sends the key of the first element produced by the feature's area iterator, then the
     * feature's id and owner name. The feature must have at least one area.
     */
    public void showAreaFeature(FeatureWithAreas feature) throws CommLayerException {
        CallProE("ShowAreaFeature", CurrentModelName);
        
        outputStream_.writeInt( ((CommonResult)feature.getFirstArea().next()).getKeyIndex() );
        outputStream_.writeInt( feature.getFeature().getId() );
        outputStream_.writeString( feature.getFeature().getOwner() );
        
        waitForOk();
    }
    
    /**
     * Writes the update flag and params and reads nothing back, leaving the reply stream to later
     * reads.
     */
    public void recomputeAnalysis(boolean update, String params) throws CommLayerException {
        CallProE("RecomputeAnalysis", CurrentModelName);
        
        outputStream_.writeBool(update);
        outputStream_.writeString(params);
        //nie ma 'ok'
        
    }
    
    public void setDisplayDensity(int density) throws CommLayerException {
        CallProE("SetDisplayDensity","*");
        outputStream_.writeInt(density);
        waitForOk();
    }
    
    /**
     * Sends no command. It fills a new statistics object from the stream of an exchange already in
     * progress.
     */
    public UpdateStatistics getUpdateStatistics() throws CommLayerException {
        UpdateStatistics us = new UpdateStatistics();
        inputStream_.readObject(us);
        
        return us;
    }
    
    /**
     * Writes one flag into an exchange already in progress, with no command and nothing read back.
     */
    public void writeAcceptAnswer(boolean answer) throws CommLayerException {
        outputStream_.writeBool(answer);
    }
    
    //group
    public void renameGroup(CommonGroup group, String name) throws CommLayerException {
        // Addresses the group by its key index and then sends the new name.
        CallProE("RenameGroup", CurrentModelName);
        outputStream_.writeInt( group.getKeyIndex() );
        outputStream_.writeString(name);
        waitForOk();
    }
    
    public void setGroupNote(CommonGroup group, String note) throws CommLayerException {
        CallProE("SetGroupNote", CurrentModelName);
        outputStream_.writeInt( group.getKeyIndex() );
        outputStream_.writeString(note);
        waitForOk();
    }
    
    /**
     * The export flag follows the key list, and the keys the engine returns are decoded before ok.
     */
    public int[] exportResults(int[] keys, boolean export_triangles) throws CommLayerException {
        CallProE("ExportResults", CurrentModelName);
        outputStream_.writeString( keysToString(keys) );
        outputStream_.writeBool(export_triangles);
        
        int[] result = stringToKeys( inputStream_.readString() );
        waitForOk();
        
        return result;
    }
    
    /**
     * Returns null when the engine reports zero results. Otherwise names and types alternate in
     * one array. A count of 2 gives {name0, type0, name1, type1}.
     */
    public String[] getUnattachedResults() throws CommLayerException {
        CallProE("GetUnattachedResults", "*");
        String[] result = null;
        int count = inputStream_.readInt(); //results count 
        if(count > 0) {
            result = new String[count*2];
            for(int i=0; i<count; ++i) { 
                result[i*2] = inputStream_.readString(); //resultName
                result[i*2+1] = inputStream_.readString(); //ResultType
            }
        }
        
        waitForOk();
        return result;
    }
    
    /**
     * The action is sent as a bare int after the command, with nothing read back but "ok".
     */
    public void handleUnattachedResults(int action) throws CommLayerException {
        CallProE("HandleUnattachedResults","*");
        
        outputStream_.writeInt(action);
        
        waitForOk();
    }
    
    /**
     * Reads one int version number before ok.
     */
    public int getResultsVersion()  throws CommLayerException  {
        CallProE("GetResultsVersion",CurrentModelName);
        
        int result = inputStream_.readInt();
        
        waitForOk();
        
        return result;
    }
    
    /**
     * Reads one flag before ok.
     */
    public boolean getResultsValid() throws CommLayerException {
        CallProE("GetResultsValid", "*");
        
        boolean result = inputStream_.readBool();
        
        waitForOk();
        
        return result;
    }
    
    /**
     * result[0] holds the engine's status. Only an exact "open_ok" brings the three more strings:
     * the model type, a name that is discarded, and the name stored as the new target. Any other
     * status leaves result[1] null and CurrentModelName unchanged.
     */
    public String[] openModel(String name, int type, int showIt) throws CommLayerException {
	CallProE("OpenModel", "*");
        outputStream_.writeString(name);
        outputStream_.writeInt(type);
        outputStream_.writeInt(showIt);
        
        String[] result = new String[2];
        result[0] = inputStream_.readString();
        if(result[0].equals("open_ok")) {
            result[1] = inputStream_.readString(); //ModelType
            inputStream_.readString(); //ModelName
            CurrentModelName = inputStream_.readString();
            logger.debug("current model name = "+CurrentModelName);
        }
        else result[1] = null;
        
        waitForOk();
        return result;
    }
    
    /**
     * Identifies the model by name and type, the same pair openModel sends.
     */
    public void closeModel(String name, int type) throws CommLayerException {
        CallProE("CloseModel", "*");
        outputStream_.writeString(name);
        outputStream_.writeInt(type);
        waitForOk();
    }
    
    public void setGroupLevelFiltering(int filtering) throws CommLayerException {
        CallProE("SetGroupLevelFiltering", "*");
        outputStream_.writeInt(filtering);
        waitForOk();
    }
    
    /**
     * -1 means nothing was selected. The key int is read only when the selection flag is true.
     */
    public int selectResult() throws CommLayerException {
        CallProE("SelectResult", CurrentModelName);
        
        int result = -1;
        
        boolean selected = inputStream_.readBool();
        if(selected) result = inputStream_.readInt();
        
        waitForOk();
        return result;
    }
    
    /**
     * null means nothing was selected. A reply of "x" decodes to an empty array instead.
     */
    public int[] selectSurface() throws CommLayerException {
        CallProE("SelectSurface", CurrentModelName);
        
        int[] result = null;
        
        boolean selected = inputStream_.readBool();
        if(selected) result = stringToKeys( inputStream_.readString() );
        
        waitForOk();
        return result;
    }
    
    /**
     * Sends the file name only. The engine writes the file on its side.
     */
    public void saveResultsToFile(String file_name) throws CommLayerException {
        CallProE("SaveResultsToFile", CurrentModelName);
        outputStream_.writeString(file_name);
        waitForOk();
    }
    
    public void loadResultsFromFile(String file_name) throws CommLayerException {
	CallProE("LoadResultsFromFile", CurrentModelName);
        outputStream_.writeString(file_name);
        waitForOk();
    }
    
    /**
     * The engine assigns the group's key. It is stored in the group before the ok check.
     */
    public void createUserGroup(CommonGroup group) throws CommLayerException {
        CallProE("CreateUserGroup", CurrentModelName);
        outputStream_.writeObject(group);
        
        group.setKeyIndex( inputStream_.readInt() );
        
        waitForOk();
    }
    
    /**
     * Added and removed keys travel as two separate lists. A null or empty list is sent as "x".
     */
    public void updateUserGroup(CommonGroup group, int[] added, int[] removed) throws CommLayerException {
        CallProE("UpdateUserGroup", CurrentModelName);
        outputStream_.writeInt( group.getKeyIndex() );
        outputStream_.writeString( keysToString(added) );
        outputStream_.writeString( keysToString(removed) );
        waitForOk();
    }
    
    /**
     * Sends the group keys as one list and expects only "ok".
     */
    public void deleteUserGroups(int[] keys) throws CommLayerException {
        CallProE("DeleteUserGroups", CurrentModelName);
	outputStream_.writeString( keysToString(keys) );
        waitForOk();
    }
    
    /**
     * Reads one string before ok, as getProEVersion does.
     */
    public String getCommFile() throws CommLayerException {
        CallProE("GetCommFile", "*");
        String result = inputStream_.readString();
        waitForOk();
        return result;
    }
    
    public String getProEVersion() throws CommLayerException {
        CallProE("GetProEVersion", "*");
        String result = inputStream_.readString();
        waitForOk();
        return result;
    }
	
	 /**
	  * Writes the minimum-distance flag and then the distance name.
	  */
	 public void setDisplayOptions(boolean min_dist, String dist_name) throws CommLayerException {
        CallProE("SetDisplayOptions","*");
        outputStream_.writeBool(min_dist);
        outputStream_.writeString(dist_name);
        waitForOk();
    }
       
    /**
     * Writes module, params, restriction and scale, and reads no reply. Progress, statistics and
     * answers are then exchanged through getAnalysisProgress, getUpdateStatistics and
     * writeAcceptAnswer.
     */
    public void runAnalysis4(String module, String params, RestrictInfo restriction, CommonColorScale scale) throws CommLayerException {
        CallProE("RunAnalysis", CurrentModelName);
        outputStream_.writeString(module);
        outputStream_.writeString(params);
        outputStream_.writeObject(restriction);
        outputStream_.writeObject(scale);
    }
    
    /**
     * Clears Processing first, so the flag is already false even if the connection below fails.
     * Then it opens a fresh connection to the stop port on the local host.
     */
    public void stopAnalysis() throws CommLayerException {
        try {
            setProcessed();
            Socket socket = new Socket(InetAddress.getLocalHost(), Settings.getHandle().getStopSocketPort());
            DataOutputStream stream = new DataOutputStream( socket.getOutputStream() ); 
            // DataOutputStream writes the int as four big-endian bytes. 1 is sent here and 0 is
            // sent by analysisFinished.
            stream.writeInt(1);
            socket.close();   
        } catch(Exception e) {
            // toString keeps the exception's class name in the message, unlike the getMessage
            // wrapping used elsewhere.
            throw new CommLayerException( e.toString() );
        }
        
    }
    
    /**
     * Same stop-port connection as stopAnalysis, but it writes 0 and leaves Processing unchanged.
     */
    public void analysisFinished() throws CommLayerException {
        try {
            Socket socket = new Socket(InetAddress.getLocalHost(), Settings.getHandle().getStopSocketPort());
            DataOutputStream stream = new DataOutputStream( socket.getOutputStream() ); 
            stream.writeInt(0);
            socket.close();
        } catch(Exception e) {
            throw new CommLayerException( e.toString() );
        }
        
    }
    
    /**
     * Sends the whole scale object to the current model and expects "ok".
     */
    public void setColorScale(CommonColorScale scale) throws CommLayerException {
        CallProE("SetColorScale",CurrentModelName);
	outputStream_.writeObject(scale);
        waitForOk();
    }
    
    /**
     * Does nothing until a model name is known, so no command is sent with an empty target.
     */
    public void hideAllResults() throws CommLayerException {
        if( CurrentModelName.length() > 0 ) {
            CallProE("HideAllResults",CurrentModelName);
            waitForOk();
        }
    }
    
    /**
     * Reads the unit string for the current model before ok.
     */
    public String getModelsUnit() throws CommLayerException {
        CallProE("GetModelsUnit",CurrentModelName);
        String result = inputStream_.readString();
        waitForOk();
        return result;
    }      
    
    /**
     * Any CommLayerException becomes a null return instead of being thrown.
     */
    public String getSystemVariable(String var_name) {
        try {
            CallProE("GetSystemVariable","*");
            outputStream_.writeString(var_name);
            String result = inputStream_.readString();
            waitForOk();
            return result;
        } catch(CommLayerException ex) {
            return null;
        }
        
    }
    
    /**
     * Any CommLayerException becomes -1, which callers cannot tell apart from a reply of -1.
     */
    public int getNumberOfSurfaces() {
        try {
            CallProE("GetNumberOfSurfaces","*");
            int result = inputStream_.readInt();
            waitForOk();
            return result;
        } catch(CommLayerException ex) {
            return -1;
        }
        
    }
    
}
