/*
 * Converts space-restriction settings both ways between the batch-file classes and RestrictInfo,
 * Restrictor and ProEReference. buildRestrictInfo walks a BatchFileModel's restrictors and builds
 * matching Restrictors whose references carry an assembly path string. parseRestrictInfo does the
 * reverse and replaces the model's space restriction. Component paths travel as text: the model
 * name without a ".asm" ending, one space, then comma-separated integer ids.
 */
package mainform;

import batchfile.BatchFileComponentPath;
import batchfile.BatchFileModel;
import batchfile.BatchFileReference;
import batchfile.BatchFileRestrictor;
import batchfile.BatchFileSpaceRestriction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BatchFileConversions {
	
	private static Logger logger = LogManager.getLogger (BatchFileConversions.class);

	public static String generateComponentPath(String name, BatchFileComponentPath path) {
		// An invalid path gives an empty string, not the name alone.
		if(!path.isPathValid()) return "";
		// The check ignores case: "Engine.ASM" with ids 3 and 7 becomes "Engine 3,7".
		if(name.toLowerCase().endsWith(".asm")) name = name.substring(0,name.toLowerCase().indexOf(".asm"));
		String result = name + " " + path.getPathItem(0);
		for(int i=1; i<path.getPathLength(); i++)
			result = result + "," + path.getPathItem(i);
		return result;
	}
	
	public static RestrictInfo buildRestrictInfo(BatchFileModel bfm) {
		RestrictInfo ri = new RestrictInfo();
		if(bfm.getSpaceRestriction() != null) {
			BatchFileSpaceRestriction bfsr = bfm.getSpaceRestriction();
			ri.setOperation(bfsr.getOperation());
			for(int i=0; i<bfsr.getRestrictorCount(); i++)
				ri.addRestrictor(generateRestrictor(bfm.getParameters().getSolidName(),bfsr.getRestrictor(i)));
		}
		return ri;
	}
	
	private static Restrictor generateRestrictor(String name, BatchFileRestrictor restrictor) {
		Restrictor result = new Restrictor(restrictor.getType());
		// Types other than 0, 1 and 2 give a Restrictor with only its type set.
		switch(restrictor.getType()) {
			case 0: // two planes
				result.setTPFirstPlane(generateProEReference(name,restrictor.getReference1()));
				result.setTPSecondPlane(generateProEReference(name,restrictor.getReference2()));
				break;
			case 1: // sphere
				result.setSCenter(generateProEReference(name,restrictor.getReference1()));
				result.setSRadius(restrictor.getRadius());
				break;
			case 2: // half space
				result.setHSPlane(generateProEReference(name,restrictor.getReference1()));
				result.setHSFlipNormal(restrictor.isFlip());
				break;
		}
		return result;
	}
	
	private static ProEReference generateProEReference(String name, BatchFileReference reference) {
		ProEReference result = new ProEReference();
		result.setType(reference.getType());
		// The name is always set to empty; only type, owner, id and path are carried over.
		result.setName("");
		result.setOwner(reference.getOwnerName());
		result.setOwnerType(reference.getOwnerType());
		result.setId(reference.getId());
		result.setAsmPath(generateComponentPath(name,reference.getPath()));
		return result;
	}
	
	public static void parseComponentPath(String path_string, BatchFileComponentPath path) {
		// Only the second space-separated token is read, so "Engine 3,7" adds 3 and then 7. Text
		// with no space adds nothing, and a non-numeric id makes Integer.parseInt throw
		// NumberFormatException.
		String[] first_tokens = path_string.split(" ");
		if(first_tokens.length >= 2) {
			String[] ids = first_tokens[1].split(",");
			for(int i=0; i<ids.length; i++) {
				path.addPathItem(Integer.parseInt(ids[i]));
			}
		}
	}

	public static void parseRestrictInfo(RestrictInfo rinfo, BatchFileModel bfm) {
		// With no restrictors the model's restriction is set to null instead of an empty
		// restriction object.
		if(rinfo.getRestrictorCount() == 0) {
			bfm.setSpaceRestriction(null);
		} else {
			BatchFileSpaceRestriction bfsr = new BatchFileSpaceRestriction();
			// The restriction is attached before it is filled, so the model holds the same object
			// that parseRestrictor adds to.
			bfm.setSpaceRestriction(bfsr);
			bfsr.setOperation(rinfo.getOperation());
			for(int i=0; i<rinfo.getRestrictorCount(); i++) {
				parseRestrictor(rinfo.getRestrictor(i), bfsr);
			}
		}
	}
	
	private static void parseRestrictor(Restrictor r, BatchFileSpaceRestriction bfsr) {
		BatchFileRestrictor bfr = new BatchFileRestrictor();
		bfr.setType(r.getType());
		switch(r.getType()) {
			case 0: // two planes
				parseProEReference(r.getTPFirstPlane(), bfr.getReference1());
				parseProEReference(r.getTPSecondPlane(), bfr.getReference2());
				break;
			case 1: // sphere
				parseProEReference(r.getSCenter(), bfr.getReference1());
				bfr.setRadius(r.getSRadius());
				break;
			case 2: // half space
				parseProEReference(r.getHSPlane(), bfr.getReference1());
				bfr.setFlip(r.getHSFlipNormal());
				break;
		}
		bfsr.addRestrictor(bfr);
	}
	
	private static void parseProEReference(ProEReference ref, BatchFileReference bfr) {
		bfr.setType(ref.getType());
		bfr.setId(ref.getId());
		bfr.setOwnerName(ref.getOwner());
		bfr.setOwnerType(ref.getOwnerType());
		// Path items are appended to the reference path that the new BatchFileRestrictor already
		// holds.
		parseComponentPath(ref.getAsmPath(), bfr.getPath());
	}
	
}
