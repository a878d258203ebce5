/*
 * Serializes a BatchFile model into an XML file. writeBatchFile parses a fixed skeleton that holds
 * only the root element. generateAnalyses then walks the model from the top down: each analysis
 * becomes an element with its flags and parameters, and each model under it gets parameter
 * attributes, an optional space restriction with one child per restrictor, and its submodel
 * references. Every helper receives the shared Document as its element factory, plus the parent
 * node to attach to. The finished tree is serialized as indented UTF-8.
 */
package batchfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.IOException;
import java.io.StringReader;

import mainform.Translator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BatchFileWriter {
  private static final Logger logger = LogManager.getLogger(BatchFileWriter.class);

  /**
   * The whole tree is built before the output stream is opened, so a BatchFileException thrown
   * during generation leaves any existing file at uri untouched; uri is used as a plain file path,
   * and an existing file there is overwritten.
   */
  public static void writeBatchFile(BatchFile batch_file, String uri) throws BatchFileException{
    try {
      DOMParser parser = new DOMParser();
      // Parsing a literal skeleton yields a Document whose root is caliper_batch, the same name as
      // ElementNames.ROOT, without a separate document builder.
      parser.parse(new InputSource(new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
                                                    "<caliper_batch>\n"+
                                                    "</caliper_batch>"
      )));
      Document xml_doc = parser.getDocument();

      generateAnalyses(batch_file, xml_doc, xml_doc.getDocumentElement());

      OutputFormat format = new OutputFormat();
      format.setEncoding("UTF-8");
      format.setVersion("1.0");
      // Output is indented four spaces per level and uses CRLF line ends on every platform.
      format.setIndenting(true);
      format.setIndent(4);
      format.setLineSeparator("\r\n");

      XMLSerializer serializer = new XMLSerializer();
      // The writer encodes as UTF-8, matching the encoding declared through the format, so the XML
      // declaration and the bytes agree.
      Writer writer = new OutputStreamWriter(new FileOutputStream(new File(uri)), "UTF-8");
      try {
        serializer.setOutputCharStream(writer);
        serializer.setOutputFormat(format);
        serializer.serialize(xml_doc);
      } finally {
        // Closing in finally releases the file handle even when serialization throws.
        writer.close();
      }

    } catch (SAXException e) {
      // Both catch branches keep only the exception message, so the caller's BatchFileException
      // carries no original cause.
      throw new BatchFileException("Error parsing batch file: " + e.getMessage());
    } catch (IOException e) {
      throw new BatchFileException("Error parsing batch file: " + e.getMessage());
    }
  }

  /**
   * Writes one analysis element per analysis, in index order, each appended under the root before
   * its attributes and children are filled in.
   */
  private static void generateAnalyses(BatchFile batch_file, Document doc, Node node) throws BatchFileException {
    for (int i = 0; i < batch_file.getAnalysesCount(); i++) {
      BatchFileAnalysis analysis = batch_file.getAnalysis(i);

      Element ea = doc.createElement(ElementNames.ANALYSIS);
      node.appendChild(ea);

      XmlUtils.createBooleanAttribute(doc, ea, "keep_open", analysis.isKeepOpen());
      XmlUtils.createBooleanAttribute(doc, ea, "save", analysis.isSave());

      generateAnalysisNodeParams(analysis, doc, ea);

      generateAnalysisModels(analysis, doc, ea);
    }
  }

  private static void generateAnalysisNodeParams(BatchFileAnalysis analysis, Document doc, Node node) throws BatchFileException{
    // module is set before the parameter attributes, and setNamedItem replaces an attribute of the
    // same name, so a parameter called module would take its place in the output.
    XmlUtils.createStringAttribute(doc, node, "module", analysis.getModuleName());
    try {
      XmlUtils.createParameterAttributes(doc, node, analysis.getParameters());
    } catch (Exception ex) {
      throw new BatchFileException(ex.getMessage());
    }
  }

  private static void generateAnalysisModels(BatchFileAnalysis analysis, Document doc, Node node) throws BatchFileException{
    for (int i = 0; i < analysis.getModelCount(); i++) {
      BatchFileModel model = analysis.getModel(i);

      Element em = doc.createElement(ElementNames.MODEL);
      try {
        XmlUtils.createParameterAttributes(doc, em, model.getParameters());
      } catch (Exception ex) {
        throw new BatchFileException(ex.getMessage());
      }
      // The space_restriction child is optional and is written only when the model has one; it
      // always precedes the model_ref children.
      if (model.getSpaceRestriction() != null) {
        generateModelSpaceRestrictionNode(model, doc, em);
      }

      generateModelSubmodelNodes(model, doc, em);

      node.appendChild(em);
    }
  }

  private static void generateModelSpaceRestrictionNode(BatchFileModel model, Document doc, Node node) throws BatchFileException {
    BatchFileSpaceRestriction sr = model.getSpaceRestriction();

    Element e = doc.createElement(ElementNames.SPACE_RESTRICTION);
    XmlUtils.createStringAttribute(doc, e, "operation", Translator.restrictOperationToString(sr.getOperation(), true));

    generateRestrictorNodes(sr, doc, e);

    node.appendChild(e);
  }

  /**
   * Restrictors are written in index order as siblings inside space_restriction; a type code other
   * than 0, 1 or 2 matches no case, so that restrictor produces no element.
   */
  private static void generateRestrictorNodes(BatchFileSpaceRestriction sr, Document doc, Node node) throws BatchFileException {
    for (int i = 0; i < sr.getRestrictorCount(); i++) {
      BatchFileRestrictor restrictor = sr.getRestrictor(i);
      // restrictor type codes: 0 = two planes, 1 = sphere, 2 = half space
      switch (restrictor.getType()) {
        case 0 :
          generateTwoPlanesRestrictorNode(restrictor, doc, node);
          break;
        case 1 :
          generateSphereRestrictorNode(restrictor, doc, node);
          break;
        case 2 :
          generateHalfSpaceRestrictorNode(restrictor, doc, node);
          break;
      }
    }
  }

  /**
   * A two_planes element holds two reference children, from getReference1 and then getReference2.
   */
  private static void generateTwoPlanesRestrictorNode(BatchFileRestrictor restrictor, Document doc, Node node) throws BatchFileException {
    Element e = doc.createElement(ElementNames.TWO_PLANES);
    generateReferenceNode(restrictor.getReference1(), doc, e);
    generateReferenceNode(restrictor.getReference2(), doc, e);
    node.appendChild(e);
  }

  /**
   * A sphere element holds one reference child followed by a radius child.
   */
  private static void generateSphereRestrictorNode(BatchFileRestrictor restrictor, Document doc, Node node) throws BatchFileException {
    Element e = doc.createElement(ElementNames.SPHERE);
    generateReferenceNode(restrictor.getReference1(), doc, e);
    generateRadiusNode(restrictor, doc, e);
    node.appendChild(e);
  }

  /**
   * A half_space element holds one reference child followed by a flip child.
   */
  private static void generateHalfSpaceRestrictorNode(BatchFileRestrictor restrictor, Document doc, Node node) throws BatchFileException {
    Element e = doc.createElement(ElementNames.HALF_SPACE);
    generateReferenceNode(restrictor.getReference1(), doc, e);
    generateFlipNode(restrictor, doc, e);
    node.appendChild(e);
  }

  private static void generateReferenceNode(BatchFileReference reference, Document doc, Node node) throws BatchFileException {
    Element e = doc.createElement(ElementNames.REFERENCE);

    XmlUtils.createIntAttribute(doc, e, "id", reference.getId());
    XmlUtils.createStringAttribute(doc, e, "type", Translator.proTypeToString(reference.getType()));

    // A reference names its target either by component path, when the path is valid, or otherwise
    // by owner_name and owner_type, never by both.
    if (reference.getPath().isPathValid()) {
      generateComponentPathAttribute(reference.getPath(), doc, e);
    } else {
      XmlUtils.createStringAttribute(doc, e, "owner_name", reference.getOwnerName());
      XmlUtils.createStringAttribute(doc, e, "owner_type", Translator.modelTypeToString(reference.getOwnerType()));
    }

    node.appendChild(e);
  }

  private static void generateRadiusNode(BatchFileRestrictor restrictor, Document doc, Node node) throws BatchFileException {
    Element e = doc.createElement(ElementNames.RADIUS);
    // Double.toString gives 2.5 as "2.5" and 0.0001 as "1.0E-4"; Double.parseDouble in XmlUtils
    // accepts both forms when reading.
    XmlUtils.createDoubleAttribute(doc, e, "value", restrictor.getRadius());
    node.appendChild(e);
  }

  private static void generateFlipNode(BatchFileRestrictor restrictor, Document doc, Node node) throws BatchFileException {
    Element e = doc.createElement(ElementNames.FLIP);
    XmlUtils.createBooleanAttribute(doc, e, "value", restrictor.isFlip());
    node.appendChild(e);
  }

  private static void generateComponentPathAttribute(BatchFileComponentPath path, Document doc, Node node) throws BatchFileException {
    // An empty path adds no path attribute at all.
    if (path.getPathLength() == 0) { return; }

    String value = Integer.toString(path.getPathItem(0));
    for (int i = 1; i < path.getPathLength(); i++) {
      // Items are joined with commas and no spaces, so items 3, 0, 7 give "3,0,7"; the char ','
      // plus a String makes a String, not a numeric sum.
      value += ',' + Integer.toString(path.getPathItem(i));
    }
    XmlUtils.createStringAttribute(doc, node, "path", value);
  }

  /**
   * Each submodel becomes a model_ref element with name, parameter and path attributes; the path
   * is written whenever it is non-empty, with no isPathValid check.
   */
  private static void generateModelSubmodelNodes(BatchFileModel model, Document doc, Node node) throws BatchFileException {
    for (int i = 0; i < model.getSubModelCount(); i++) {
      BatchFileModelRef mr = model.getSubmodel(i);
      Element em = doc.createElement(ElementNames.MODEL_REF);
      XmlUtils.createStringAttribute(doc, em, "name", mr.getName());
      try {
        XmlUtils.createParameterAttributes(doc, em, mr.getParameters());
      } catch (Exception ex) {
        throw new BatchFileException(ex.getMessage());
      }

      generateComponentPathAttribute(mr.getPath(), doc, em);

      node.appendChild(em);
    }
  }
}
