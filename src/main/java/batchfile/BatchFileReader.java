/*
 * Parses a batch file, given as a local file path, into a BatchFile tree. readBatchFile builds a
 * Xerces DOM and walks it top down. The caliper_batch root holds analysis elements, and each
 * analysis holds model elements. A model may hold a space_restriction with two_planes, sphere and
 * half_space restrictors, plus model_ref submodels. Any failure on the way, whether raised by the
 * parse methods, by I/O or by anything else, reaches the caller as a BatchFileException carrying
 * the original message.
 */
package batchfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import mainform.Translator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BatchFileReader {
	private static final Logger logger = 
		LogManager.getLogger(BatchFileReader.class);
	
	/**
	 * The uri is opened as a file system path, not as a URL. UTF-8 is set as the encoding on the
	 * input source.
	 */
	public static BatchFile readBatchFile(String uri) throws BatchFileException
	{				
		try
		{
			DOMParser parser = new DOMParser();
			// do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			logger.debug("getting input source for uri " + uri);
			FileInputStream fis = new FileInputStream(new File(uri));
			InputSource is = new InputSource(fis);
			is.setEncoding("UTF-8");
			
			logger.debug("parsing");
			parser.parse(is);
			
			Document xml_doc = parser.getDocument();
	
			BatchFile result = new BatchFile();			

			logger.debug("parsing root node");
			parseRootNode(xml_doc.getDocumentElement(), result);
			return result;
		}
		catch (IOException ioe)
		{
			throw new BatchFileException("Error parsing batch file: " + ioe.getMessage());
		}
		catch (Throwable th)
		{
			throw new BatchFileException("Error parsing batch file: " + th.getMessage());
		}
	}
	
	/**
	 * Only element children are examined, so whitespace, text and comment nodes between analyses
	 * are skipped. Each element child is passed to checkNodeName with "analysis" before it is
	 * parsed.
	 */
	private static void parseRootNode(Node node, BatchFile batch_file) throws BatchFileException
	{
		XmlUtils.checkNodeName(node, "caliper_batch");
		Node child = node.getFirstChild();
		while (child != null)
		{
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				XmlUtils.checkNodeName(child, "analysis");
				parseAnalysisNode(child, batch_file);
			}
			child = child.getNextSibling();
		}		
	}
	
	/**
	 * The order of steps is required: the module name and parameters are set before any model is
	 * parsed, because each model is built from the analysis module name. An analysis with no model
	 * children is rejected.
	 */
	private static void parseAnalysisNode(Node node, BatchFile batch_file) throws BatchFileException
	{
		BatchFileAnalysis analysis = new BatchFileAnalysis();
		analysis.setKeepOpen(XmlUtils.getBooleanAttributeValue(node, 
				AttributeNames.KEEP_OPEN, false));
		analysis.setSave(XmlUtils.getBooleanAttributeValue(node, 
				AttributeNames.SAVE, true));

		parseAnalysisParamsNode(node, analysis);
		
		NodeList model_nodes = XmlUtils.getChildrenByName(node, "model");
		if (model_nodes.getLength() == 0)
			throw new BatchFileException("No model subelements defined in the analysis element.");
		for (int i = 0; i < model_nodes.getLength(); i++)
			parseModelNode(model_nodes.item(i), analysis);
		
		batch_file.addAnalysis(analysis);
	}
	
	private static void parseAnalysisParamsNode(Node node, BatchFileAnalysis analysis)
	throws BatchFileException
	{
		analysis.setModuleName(
			XmlUtils.getStringAttributeValue(node, AttributeNames.MODULE)
		);

		analysis.createParameters();
		XmlUtils.getParametersValues(node, analysis.getParameters());
	}
	
	/**
	 * An exception from getChildByName for space_restriction is taken to mean that the model has
	 * no restriction. The model_ref children then become submodels; with none, the model is an
	 * assembly only if its parameters say so.
	 */
	private static void parseModelNode(Node node, BatchFileAnalysis analysis)
	throws BatchFileException
	{
		BatchFileModel model = new BatchFileModel(analysis.getModuleName());
		XmlUtils.getParametersValues(node, model.getParameters());
		
		Node restriction = null;
		try
		{
			restriction = XmlUtils.getChildByName(node, "space_restriction");
		}
		catch (BatchFileException e)
		{
			restriction = null;
		}
		//if there are restrictors for this model
		if (restriction != null)
			parseSpaceRestrictionNode(restriction, model);
		else
			model.setSpaceRestriction(null);
		
		//if there are submodels (model reference nodes) for the assembly
		NodeList submodels = XmlUtils.getChildrenByName(node, "model_ref");
		parseModelRefNodes(submodels, model);
		
		analysis.addModel(model);
	}
	
	/**
	 * The operation attribute is required. Restrictors are appended grouped by kind: every
	 * two_planes first, then spheres, then half spaces, whatever their order in the file. Because
	 * BatchFileSpaceRestriction.equals compares by index, this grouping fixes the order that is
	 * compared.
	 */
	private static void parseSpaceRestrictionNode(Node node, BatchFileModel model)
	throws BatchFileException
	{
		BatchFileSpaceRestriction sr = new BatchFileSpaceRestriction();
		String operation = XmlUtils.getStringAttributeValue(node, "operation");
		sr.setOperation(Translator.stringToRestrictOperation(operation, true));

		NodeList nodes = XmlUtils.getChildrenByName(node, "two_planes");
		parseTwoPlaneNodes(nodes, sr);
		
		nodes = XmlUtils.getChildrenByName(node, "sphere");
		parseSphereNodes(nodes, sr);
		
		nodes = XmlUtils.getChildrenByName(node, "half_space");
		parseHalfSpaceNodes(nodes, sr);			
		
		model.setSpaceRestriction(sr);
	}
	
	private static void parseTwoPlaneNodes(NodeList nodes, BatchFileSpaceRestriction sr)
	throws BatchFileException
	{
		for (int i = 0; i < nodes.getLength(); i++)
		{
			BatchFileRestrictor r = new BatchFileRestrictor();
			// two planes restrictor
			r.setType(0);

			// Each two_planes element needs exactly two reference children. The first fills
			// Reference1 and the second fills Reference2.
			NodeList refs = XmlUtils.getChildrenByName(nodes.item(i), "reference");
			if (refs.getLength() != 2)
				throw new BatchFileException("Two planes restrictor requires " +
						"exactly two references.");
			parseReferenceNode(refs.item(0), r.getReference1());
			parseReferenceNode(refs.item(1), r.getReference2());
			
			sr.addRestrictor(r);
		}
	}
	
	private static void parseSphereNodes(NodeList nodes, BatchFileSpaceRestriction sr)
	throws BatchFileException
	{
		for (int i = 0; i < nodes.getLength(); i++)
		{
			BatchFileRestrictor r = new BatchFileRestrictor();
			// sphere restrictor
			r.setType(1);
			
			Node ref = XmlUtils.getChildByName(nodes.item(i), "reference");
			parseReferenceNode(ref, r.getReference1());
			
			Node radius = XmlUtils.getChildByName(nodes.item(i), "radius");
			// The radius is read from the value attribute of the radius child, so a value of "2.5"
			// gives 2.5.
			r.setRadius(XmlUtils.getDoubleAttributeValue(radius, "value"));
			
			sr.addRestrictor(r);
		}
	}
	
	private static void parseHalfSpaceNodes(NodeList nodes, BatchFileSpaceRestriction sr)
	throws BatchFileException
	{
		for (int i = 0; i < nodes.getLength(); i++)
		{
			BatchFileRestrictor r = new BatchFileRestrictor();
			// half space restrictor
			r.setType(2);
			
			Node ref = XmlUtils.getChildByName(nodes.item(i), "reference");
			parseReferenceNode(ref, r.getReference1());
			
			Node flip = XmlUtils.getChildByName(nodes.item(i), "flip");
			// The flip setting is read from the value attribute of the flip child, with no
			// default.
			r.setFlip(XmlUtils.getBooleanAttributeValue(flip, "value"));
			
			sr.addRestrictor(r);
		}
	}
	
	private static void parseModelRefNodes(NodeList nodes, BatchFileModel model)
	throws BatchFileException
	{
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			// Each reference is built with the owning model's module name, so its parameters come
			// from the same module as the model.
			BatchFileModelRef mr = new BatchFileModelRef(model.getModuleName());
			
			mr.setName(XmlUtils.getStringAttributeValue(node, "name"));
			String path = XmlUtils.getStringAttributeValue(node, "path");
			// The path attribute is required here, unlike on reference elements.
			parseComponentPath(path, mr.getPath());
			XmlUtils.getParametersValues(node, mr.getParameters());
			model.addSubmodel(mr);
		}
	}	

	/**
	 * The id and type attributes are required. owner_name defaults to empty and owner_type
	 * defaults to Part. path is optional, but the reference is rejected unless it has a non-empty
	 * owner name or at least one path item.
	 */
	private static void parseReferenceNode(Node node, BatchFileReference ref)
	throws BatchFileException
	{
		ref.setId(XmlUtils.getIntAttributeValue(node, "id"));
		ref.setType(Translator.stringToProType(
			XmlUtils.getStringAttributeValue(node, "type")));
		ref.setOwnerName(XmlUtils.getStringAttributeValue(node, "owner_name", ""));
		ref.setOwnerType(Translator.stringToModelType(
				XmlUtils.getStringAttributeValue(node, "owner_type", "Part")));

		String path = null;
		try
		{
			path = XmlUtils.getStringAttributeValue(node, "path");
		}
		catch (BatchFileException bfe)
		{
			path = null;
		}
		if (path != null)
			parseComponentPath(path, ref.getPath());
		
		if (ref.getOwnerName().equals("") && !ref.getPath().isPathValid())
			throw new BatchFileException("Either owner or path must be defined " +
					"in the reference node.");
	}
	
	/**
	 * Splits on commas and parses each item as an int, so "0,3,12" gives 0, 3, 12. Spaces or empty
	 * items, as in "1, 2" or "1,,2", fail parseInt and reject the whole path. A trailing comma, as
	 * in "1,2,", is accepted, because split drops trailing empty items. An empty string fails.
	 */
	private static void parseComponentPath(String path, BatchFileComponentPath cp)
	throws BatchFileException
	{
		String[] items = path.split(",");
		for (int i = 0; i < items.length; i++)
		{
			try
			{
				int r = Integer.parseInt(items[i]);
				cp.addPathItem(r);
			}
			catch (NumberFormatException nfe)
			{
				throw new BatchFileException("Invalid component path format: " +
						"'" + path + "'.");
			}
		}
	}	
}
