/*
 * Shared DOM helpers for batch files. The reading side looks up child elements and typed
 * attributes, and turns each missing or malformed item into a BatchFileException that names the
 * element. The writing side sets attributes from booleans, strings, numbers and parameter sets.
 * Boolean text goes through Translator in both directions, and getChildrenByName returns its
 * matches in the private VectorNodeList.
 */
package batchfile;

import java.util.Vector;

import mainform.Translator;

import module.ICommonParameters;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils {
  private static final Logger logger = LogManager.getLogger(XmlUtils.class);

  /**
   * Compares the exact, case-sensitive node name; the message gives the expected name first and
   * the found name second.
   */
  public static void checkNodeName(Node node, String name) throws BatchFileException {
    if (!node.getNodeName().equals(name)) {
      throw new BatchFileException("Unexpected element name: " + name + " expected, but " + node.getNodeName() + " found.");
    }
  }

  /**
   * Scans only direct children and skips non-element nodes such as text. Exactly one matching
   * element is required: zero or two or more both throw, and deeper descendants are ignored.
   */
  public static Node getChildByName(Node node, String name) throws BatchFileException {
    Node result = null;
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
        if (result != null) {
          throw new BatchFileException("Only one " + name + " subelement is allowed in the element " + node.getNodeName() + ".");
        }
        result = child;
      }
    }
    if (result == null) {
      throw new BatchFileException("Required subelement " + name + " not found in the element " + node.getNodeName() + ".");
    }
    return result;
  }

  /**
   * Returns matches in document order; when nothing matches the list is empty and no exception is
   * thrown.
   */
  public static NodeList getChildrenByName(Node node, String name) throws BatchFileException {
    VectorNodeList result = new VectorNodeList();
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
        result.add(child);
      }
    }
    return result;
  }

  /**
   * Every attribute getter calls getAttributes, which DOM defines only for element nodes, so node
   * must be an element; in this overload a missing attribute throws.
   */
  public static boolean getBooleanAttributeValue(Node node, String attribute) throws BatchFileException {
    Node attr = node.getAttributes().getNamedItem(attribute);
    if (attr == null)  {
      throw new BatchFileException("Required attribute " + attribute + " of element " + node.getNodeName() + " not found.");
    }
    return Translator.stringToBoolean(attr.getNodeValue(), true);
  }

  /**
   * The default is used only when the attribute is absent; a present value is always converted by
   * Translator, whatever its text.
   */
  public static boolean getBooleanAttributeValue(Node node, String attribute, boolean default_value) throws BatchFileException {
    Node attr = node.getAttributes().getNamedItem(attribute);
    if (attr == null)  {
      return default_value;
    }
    return Translator.stringToBoolean(attr.getNodeValue(), true);
  }

  public static String getStringAttributeValue(Node node, String attribute) throws BatchFileException {
    Node attr = node.getAttributes().getNamedItem(attribute);
    if (attr == null)  {
      throw new BatchFileException("Required attribute " + attribute + " of element " + node.getNodeName() + " not found.");
    }
    return attr.getNodeValue();
  }

  public static String getStringAttributeValue(Node node, String attribute, String default_value) throws BatchFileException {
    Node attr = node.getAttributes().getNamedItem(attribute);
    if (attr == null)  {
      return default_value;
    }
    return attr.getNodeValue();
  }

  /**
   * Double.parseDouble ignores surrounding whitespace and accepts forms like "1e3"; any other
   * unparsable text becomes a BatchFileException.
   */
  public static double getDoubleAttributeValue(Node node, String attribute) throws BatchFileException {
    Node attr = node.getAttributes().getNamedItem(attribute);
    if (attr == null)  {
      throw new BatchFileException("Required attribute " + attribute + " of element " + node.getNodeName() + " not found.");
    }
    try{
      return Double.parseDouble(attr.getNodeValue());
    } catch (NumberFormatException e) {
      throw new BatchFileException("Invalid double value of the attribute " + attribute + " of element " + node.getNodeName() + ".");
    }
  }

  /**
   * A value outside the int range, such as 3000000000, also fails parseInt and is reported as an
   * invalid integer.
   */
  public static int getIntAttributeValue(Node node, String attribute) throws BatchFileException {
    Node attr = node.getAttributes().getNamedItem(attribute);
    if (attr == null)  {
      throw new BatchFileException("Required attribute " + attribute + " of element " + node.getNodeName() + " not found.");
    }
    try {
      return Integer.parseInt(attr.getNodeValue());
    } catch (NumberFormatException e) {
      throw new BatchFileException("Invalid integer value of the attribute " + attribute + " of element " + node.getNodeName() + ".");
    }
  }

  /**
   * The default covers only an absent attribute; a present but unparsable value still throws.
   */
  public static int getIntAttributeValue(Node node, String attribute, int default_value) throws BatchFileException {
    Node attr = node.getAttributes().getNamedItem(attribute);
    if (attr == null)  {
      return default_value;
    }
    try {
      return Integer.parseInt(attr.getNodeValue());
    } catch (NumberFormatException e) {
      throw new BatchFileException("Invalid integer value of the attribute " + attribute + " of element " + node.getNodeName() + ".");
    }
  }

  /**
   * Each create method attaches through setNamedItem, so a second call with the same name replaces
   * the earlier value instead of adding another attribute.
   */
  public static void createBooleanAttribute(Document doc, Node node, String name, boolean value) throws BatchFileException {
    Attr a = doc.createAttribute(name);
    a.setValue(Translator.booleanToString(value, true));
    node.getAttributes().setNamedItem(a);
  }

  public static void createStringAttribute(Document doc, Node node, String name, String value) throws BatchFileException {
    Attr a = doc.createAttribute(name);
    a.setValue(value);
    node.getAttributes().setNamedItem(a);
  }

  public static void createDoubleAttribute(Document doc, Node node, String name, double value) throws BatchFileException {
    Attr a = doc.createAttribute(name);
    a.setValue(Double.toString(value));
    node.getAttributes().setNamedItem(a);
  }

  public static void createIntAttribute(Document doc, Node node, String name, int value) throws BatchFileException {
    Attr a = doc.createAttribute(name);
    a.setValue(Integer.toString(value));
    node.getAttributes().setNamedItem(a);
  }

  /**
   * Writes one string attribute per parameter name, in the order getParameterNames returns them.
   * Exceptions from the parameter set pass through unwrapped, which is why BatchFileWriter wraps
   * each call.
   */
  public static void createParameterAttributes(Document doc, Node node, ICommonParameters params) throws Exception {
    String[] names = params.getParameterNames();
    for (int i = 0; i < names.length; i++) {
      createStringAttribute(doc, node, names[i], params.getValueByName(names[i], -1));
    }
  }

  /**
   * Copies every attribute on the node into parameters, including non-parameter ones such as
   * module or name, and leaves it to setValueByName to handle names it does not know.
   */
  public static void getParametersValues(Node node, ICommonParameters parameters) {
    for (int i = 0; i < node.getAttributes().getLength(); i++) {
      Node attr = node.getAttributes().item(i);
      parameters.setValueByName(attr.getNodeName(), attr.getNodeValue());
    }
  }

  /**
   * Minimal NodeList backed by a Vector so getChildrenByName can return a filtered list; item
   * needs an index from 0 to getLength() - 1, because Vector.get throws outside that range.
   */
  private static class VectorNodeList implements NodeList {
    private Vector Nodes = new Vector();

    public VectorNodeList() {
    }

    public int getLength() {
      return Nodes.size();
    }

    public Node item(int index) {
      return (Node)Nodes.get(index);
    }

    public void add(Node node) {
      Nodes.add(node);
    }
  }
}
