/*
 * Keeps named CommonColorScale objects in a Hashtable keyed by name and moves them to and from an
 * XML file whose root is caliper_color_scales, with one color_scale element per scale holding
 * control_point children. Loading parses the file and merges its scales into the list, replacing
 * any with the same name. Saving builds a fresh DOM from a template, filters scales by the save
 * mode and serializes it as indented UTF-8. Parse, I/O and BatchFileException errors are rethrown
 * as ColorScaleException, and iteration follows Hashtable order, so names and saved scales come in
 * no fixed order.
 */
package colorscale;

import batchfile.BatchFileException;
import batchfile.XmlUtils;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ColorScaleList 
{
	/**
	 * Save modes for saveToFile's what argument: every scale, every scale except the one named
	 * "Default", or only the one named current_name.
	 */
	public final static int CS_SAVE_ALL 			= 0;
	public final static int CS_SAVE_ALL_BUT_DEFAULT	= 1;
	public final static int CS_SAVE_CURRENT			= 2;
	
	/**
	 * Maps name to scale; Hashtable throws NullPointerException for a null name.
	 */
	private Hashtable ColorScales;

	public ColorScaleList()
	{
		super();
		
		ColorScales = new Hashtable();	
	}

	/**
	 * The array is sized from size() and filled in the Hashtable's key order.
	 */
	public String[] getColorScaleNames()
	{
		String[] result = new String[ColorScales.size()];
		
		int i = 0;
		Enumeration e = ColorScales.keys();
		while (e.hasMoreElements())
		{
			result[i++] = (String)e.nextElement();
		}
		return result;
	}
	
	public boolean containsColorScale(String name)
	{
		return ColorScales.containsKey(name);
	}
	
	public CommonColorScale getColorScale(String name) throws ColorScaleException
	{
		if (containsColorScale(name))
		{
			return (CommonColorScale)ColorScales.get(name);
		}
		else
		{
			throw new ColorScaleException("Color scale with name '"+name+"' not found.");
		}
	}
	
	/**
	 * Names must be unique; a duplicate throws and the existing entry is kept.
	 */
	public void addColorScale(CommonColorScale cs) throws ColorScaleException
	{
		if (containsColorScale(cs.getName()))
		{
			throw new ColorScaleException("Color scale with name '"+cs.getName()+"' already exists.");
		}
		else
		{
			ColorScales.put(cs.getName(),cs);
		}
	}
	
	public void deleteColorScale(String name) throws ColorScaleException
	{
		if (containsColorScale(name))
		{
			ColorScales.remove(name);
		}
		else
		{
			throw new ColorScaleException("Color scale with name '"+name+"' not found.");
		}
	}
	
	/**
	 * The uri is used as an InputSource system id; scales already in the list stay unless the file
	 * has one with the same name, and scales parsed before an error remain added.
	 */
	public void loadFromFile(String uri) throws ColorScaleException
	{
		try
		{
			if (uri == null)
			{
				throw new ColorScaleException("No file to open.");
			}
			DOMParser parser = new DOMParser();
			// External entities and DTDs are not resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			parser.parse(new InputSource(uri));
			Document xml_doc = parser.getDocument();
			parseRootNode(xml_doc.getDocumentElement());
		}
		catch (SAXException e)
		{
			throw new ColorScaleException("Error parsing color scale file: "+e.getMessage());
		}
		catch (IOException e)
		{
			throw new ColorScaleException("Error parsing color scale file: "+e.getMessage());
		}
	}
	
	public void saveToFile(String uri, int what, String current_name) throws ColorScaleException
	{
		try
		{
			// Parsing a template gives a document that already has the root element the scales are
			// appended to.
			DOMParser parser = new DOMParser();
			parser.parse(new InputSource(new StringReader(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<caliper_color_scales>\n" +
				"</caliper_color_scales>")));
			Document xml_doc = parser.getDocument();
			
			generateColorScales(xml_doc,xml_doc.getDocumentElement(),what,current_name);

			OutputFormat format = new OutputFormat();
	        format.setEncoding("UTF-8");
	        format.setVersion("1.0");
	        format.setIndenting(true);
	        format.setIndent(4);
	        // Output uses CRLF line endings and a four-space indent.
	        format.setLineSeparator("\r\n");
	        XMLSerializer serializer = new XMLSerializer();
			// The file is opened only after the DOM is built, so a generation error writes
			// nothing; try-with-resources closes the writer even if serialization fails, and with
			// no matching scale the file gets an empty root.
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(uri)),"UTF-8"))
			{
				serializer.setOutputCharStream(writer);
				serializer.setOutputFormat(format);
				serializer.serialize(xml_doc);
			}
		}
		catch (SAXException e)
		{
			throw new ColorScaleException("Error parsing color scale file: "+e.getMessage());
		}
		catch (IOException e)
		{
			throw new ColorScaleException("Error parsing color scale file: "+e.getMessage());
		}
	}
	
	/**
	 * The root must be named caliper_color_scales and every element child color_scale; text and
	 * comment nodes are skipped, and the first wrongly named element stops loading.
	 */
	private void parseRootNode(Node root) throws ColorScaleException
	{
		try
		{
			XmlUtils.checkNodeName(root,"caliper_color_scales");
			for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
			{
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					XmlUtils.checkNodeName(child,"color_scale");
					parseColorScaleNode(child);
				}
			}
		}
		catch (BatchFileException e)
		{
			throw new ColorScaleException(e.getMessage());
		}		
	}
	
	private void parseColorScaleNode(Node node) throws ColorScaleException
	{
		try
		{
			String name = XmlUtils.getStringAttributeValue(node,AttributeNames.NAME);
			CommonColorScale cs = new CommonColorScale(name);
			cs.setType(XmlUtils.getIntAttributeValue(node,AttributeNames.TYPE));
			cs.setDisplay(XmlUtils.getIntAttributeValue(node,AttributeNames.DISPLAY));
			try
			{
				// Any Throwable while reading symetrical or autoreverse falls back to true, so
				// these two attributes cannot abort the scale.
				cs.setSymetrical(XmlUtils.getBooleanAttributeValue(node,AttributeNames.SYMETRICAL));
			}
			catch (Throwable t)
			{
				cs.setSymetrical(true);
			}
			try
			{
				cs.setAutoreverse(XmlUtils.getBooleanAttributeValue(node,AttributeNames.AUTOREVERSE));
			}
			catch (Throwable t)
			{
				cs.setAutoreverse(true);
			}
			// Colors are stored as packed getRGB ints; new Color(int) uses only the low 24 bits
			// and sets alpha to 255, so alpha is not restored.
			cs.setLineColor(new Color(XmlUtils.getIntAttributeValue(node,AttributeNames.LINE_COLOR)));
			cs.setBoundaryColor(new Color(XmlUtils.getIntAttributeValue(node,AttributeNames.BOUNDARY_COLOR)));
			
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			{
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					// Points are added in file order, and any element other than control_point
					// aborts this scale.
					XmlUtils.checkNodeName(child,"control_point");
					double value = XmlUtils.getDoubleAttributeValue(child,AttributeNames.VALUE);
					Color color = new Color(XmlUtils.getIntAttributeValue(child,AttributeNames.COLOR));
					cs.addControlPoint(value,color);
				}
			}
			// Replacing instead of throwing lets the file override scales in memory and lets a
			// later duplicate in the file win.
			if (containsColorScale(cs.getName()))
			{
				deleteColorScale(cs.getName());
			}
			addColorScale(cs);
		}
		catch (BatchFileException e)
		{
			throw new ColorScaleException(e.getMessage());
		}
	}

	private void generateColorScales(Document doc, Node root, int what, String current_name) throws ColorScaleException
	{
		Enumeration e = ColorScales.elements();
		while (e.hasMoreElements())
		{
			CommonColorScale cs = (CommonColorScale)e.nextElement();
			// Filter example: CS_SAVE_CURRENT with "A" writes only A, and with a null current_name
			// writes nothing; CS_SAVE_ALL_BUT_DEFAULT skips "Default"; any other value writes
			// every scale.
			if ((what != CS_SAVE_CURRENT) || 
				(what == CS_SAVE_CURRENT) && (cs.getName().equals(current_name)))
			{
				if ((what != CS_SAVE_ALL_BUT_DEFAULT) ||
					(what == CS_SAVE_ALL_BUT_DEFAULT) && (!cs.getName().equals("Default")))
				{
					generateColorScale(cs,doc,root);
				}
			}
		}
	}

	private void generateColorScale(CommonColorScale cs, Document doc, Node root) throws ColorScaleException
	{
		// The element is appended before its attributes are set; on failure the exception leaves
		// saveToFile before any file is written.
		Element ecs = doc.createElement("color_scale");
		root.appendChild(ecs);
		try
		{
			XmlUtils.createStringAttribute(doc,ecs,AttributeNames.NAME,cs.getName());
			XmlUtils.createIntAttribute(doc,ecs,AttributeNames.TYPE,cs.getType());
			XmlUtils.createIntAttribute(doc,ecs,AttributeNames.DISPLAY,cs.getDisplay());
			XmlUtils.createBooleanAttribute(doc,ecs,AttributeNames.SYMETRICAL,cs.isSymetrical());
			XmlUtils.createBooleanAttribute(doc,ecs,AttributeNames.AUTOREVERSE,cs.isAutoreverse());
			XmlUtils.createIntAttribute(doc,ecs,AttributeNames.LINE_COLOR,cs.getLineColor().getRGB());
			XmlUtils.createIntAttribute(doc,ecs,AttributeNames.BOUNDARY_COLOR,cs.getBoundaryColor().getRGB());
		}
		catch (BatchFileException e)
		{
			throw new ColorScaleException(e.getMessage());
		}
		generateControlPoints(cs,doc,ecs);
	}
	
	private void generateControlPoints(CommonColorScale cs, Document doc, Node element) throws ColorScaleException
	{
		// Points are written in index order, the order loading adds them back.
		for (int i = 0; i < cs.getControlPointCount(); i++)
		{
			Element ecp = doc.createElement("control_point");
			element.appendChild(ecp);
			try
			{
				XmlUtils.createDoubleAttribute(doc,ecp,AttributeNames.VALUE,cs.getPointValue(i));
				XmlUtils.createIntAttribute(doc,ecp,AttributeNames.COLOR,cs.getPointColor(i).getRGB());
			}
			catch (BatchFileException e)
			{
				throw new ColorScaleException(e.getMessage());
			}
		}
	}
	
	/**
	 * Adds a five-point scale named "Default" over 0..1 from red through yellow, green and cyan to
	 * blue; if that name already exists, the exception is swallowed and the existing scale kept.
	 */
	public void createDefaultScale()
	{
		CommonColorScale cs = new CommonColorScale("Default");
		cs.setType(0);
		cs.setDisplay(0);
		cs.addControlPoint(0,new Color(1f,0f,0f));
		cs.addControlPoint(0.25,new Color(1f,1f,0f));
		cs.addControlPoint(0.5,new Color(0f,1f,0f));	
		cs.addControlPoint(0.75,new Color(0f,1f,1f));
		cs.addControlPoint(1,new Color(0f,0f,1f));
		cs.setLineColor(new Color(1f,0f,1f));
		cs.setBoundaryColor(new Color(0.4f,0.4f,0.6f));
		cs.setSymetrical(true);
		cs.setAutoreverse(true);
		try
		{
			addColorScale(cs);
		}
		catch (ColorScaleException e)
		{
			
		}
	}
}
