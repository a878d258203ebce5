package template;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Vector;

import mainform.ModelResults;

import org.apache.ecs.html.Html;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Class XMLTemplate is a parsed XML report template. It holds the page
 * settings, the user texts and screenshots the report wizard asks for, the
 * header, footer and body of the report, and creates the PDF and HTML report.
 */
public class XMLTemplate{

	private static Logger logger=LogManager.getLogger(XMLTemplate.class);

	// page formats offered to the user (names of lowagie PageSize fields)
	private static final String[] PageFormatNames={"A3","A4","A5","B4","B5","LETTER","LEGAL","EXECUTIVE","TABLOID"};

	// page settings of the template (margins in points)
	private String DefaultPageFormat="A4";
	private boolean Landscape=false;
	private float DefaultLeftMargin=36;
	private float DefaultTopMargin=54;
	private float DefaultRightMargin=36;
	private float DefaultBottomMargin=54;

	// page settings chosen by the user
	private String PageFormat;
	private float LeftMargin;
	private float TopMargin;
	private float RightMargin;
	private float BottomMargin;

	// area and subarea screenshots (taken only if the template asks for them)
	private boolean AreaScreenshots=false;
	private boolean SubareaScreenshots=false;
	private int AreaScreenshotWidth=480;
	private int AreaScreenshotHeight=360;
	private int SubAreaScreenshotWidth=480;
	private int SubAreaScreenshotHeight=360;

	// user texts and screenshots
	private Vector UserTexts=new Vector();
	private Vector UserScreenshots=new Vector();

	// report parts
	private DocumentHeaderFooter Header=null;
	private DocumentHeaderFooter Footer=null;
	private DocumentBody Body=null;

	/**
	 * Parse a template file.
	 *
	 * @param uri template file.
	 * @param results results of the model (the report itself is made from the
	 * results set in ResultsWrapper).
	 */
	public XMLTemplate(String uri,ModelResults results) throws XMLTemplateException{
		try{
			DOMParser parser=new DOMParser();
			try(FileInputStream fis=new FileInputStream(new File(uri))){
				parser.parse(new InputSource(fis));
			}
			parseRootNode(parser.getDocument().getDocumentElement());
		}
		catch(SAXException e){
			throw new XMLTemplateException("Error parsing template file: "+e.getMessage());
		}
		catch(IOException e){
			throw new XMLTemplateException("Error reading template file: "+e.getMessage());
		}
		PageFormat=DefaultPageFormat;
		LeftMargin=DefaultLeftMargin;
		TopMargin=DefaultTopMargin;
		RightMargin=DefaultRightMargin;
		BottomMargin=DefaultBottomMargin;
	}

	/**
	 * Parse root element of the template: first the definitions (page
	 * format, screenshots, user texts), then header, footer and body.
	 *
	 * @param root root element of XML template document.
	 */
	private void parseRootNode(Node root) throws XMLTemplateException{
		if(!root.getNodeName().equals("report_template"))
			throw new XMLTemplateException("Invalid root element of template: "+root.getNodeName());

		VarReference.clearUserVars();
		ResultsWrapper.clearAreaScreenshots();
		Font font=DocumentFont.parseFontNode(root,new Font(Font.HELVETICA,10,Font.NORMAL));

		for(Node child=root.getFirstChild();child!=null;child=child.getNextSibling()){
			if(child.getNodeType()!=Node.ELEMENT_NODE)
				continue;
			String name=child.getNodeName();
			if(name.equals("page_format"))
				parsePageFormatNode(child);
			else if(name.equals("area_screenshot")){
				AreaScreenshots=true;
				AreaScreenshotWidth=parseSize(child,AttributeNames.WIDTH,AreaScreenshotWidth);
				AreaScreenshotHeight=parseSize(child,AttributeNames.HEIGHT,AreaScreenshotHeight);
			}
			else if(name.equals("subarea_screenshot")){
				SubareaScreenshots=true;
				SubAreaScreenshotWidth=parseSize(child,AttributeNames.WIDTH,SubAreaScreenshotWidth);
				SubAreaScreenshotHeight=parseSize(child,AttributeNames.HEIGHT,SubAreaScreenshotHeight);
			}
			else if(name.equals("user_text")){
				UserText ut=new UserText(child);
				VarReference.addUserVar(ut.getName(),ut);
				UserTexts.add(ut);
			}
			else if(name.equals("user_screenshot")){
				UserScreenshot us=new UserScreenshot(child);
				VarReference.addUserVar(us.getName(),us);
				if(us.getDescription()!=null)
					VarReference.addUserVar(us.getDescription().getName(),us.getDescription());
				UserScreenshots.add(us);
			}
			else if(!name.equals("header") && !name.equals("footer") && !name.equals("doc_body"))
				throw new XMLTemplateException("Invalid subelement of report_template element: "+name);
		}

		for(Node child=root.getFirstChild();child!=null;child=child.getNextSibling()){
			if(child.getNodeType()!=Node.ELEMENT_NODE)
				continue;
			if(child.getNodeName().equals("header"))
				Header=new DocumentHeaderFooter(child,DocumentFont.parseFontNode(child,font));
			else if(child.getNodeName().equals("footer"))
				Footer=new DocumentHeaderFooter(child,DocumentFont.parseFontNode(child,font));
			else if(child.getNodeName().equals("doc_body"))
				Body=new DocumentBody(child,DocumentFont.parseFontNode(child,font));
		}
		if(Body==null)
			throw new XMLTemplateException("Template has no doc_body element.");
	}

	/**
	 * Parse page format element: format name, orientation and margins.
	 *
	 * @param node page_format element on XML template document.
	 */
	private void parsePageFormatNode(Node node) throws XMLTemplateException{
		NamedNodeMap map=node.getAttributes();
		Node name=map.getNamedItem(AttributeNames.NAME);
		Node orientation=map.getNamedItem(AttributeNames.ORIENTATION);
		if(name!=null){
			DefaultPageFormat=name.getNodeValue().toUpperCase();
			if(!Arrays.asList(PageFormatNames).contains(DefaultPageFormat))
				throw new XMLTemplateException("Invalid page format: "+name.getNodeValue());
		}
		if(orientation!=null)
			Landscape=orientation.getNodeValue().equalsIgnoreCase("landscape");
		try{
			if(map.getNamedItem(AttributeNames.LEFT)!=null)
				DefaultLeftMargin=Float.parseFloat(map.getNamedItem(AttributeNames.LEFT).getNodeValue());
			if(map.getNamedItem(AttributeNames.TOP)!=null)
				DefaultTopMargin=Float.parseFloat(map.getNamedItem(AttributeNames.TOP).getNodeValue());
			if(map.getNamedItem(AttributeNames.RIGHT)!=null)
				DefaultRightMargin=Float.parseFloat(map.getNamedItem(AttributeNames.RIGHT).getNodeValue());
			if(map.getNamedItem(AttributeNames.BOTTOM)!=null)
				DefaultBottomMargin=Float.parseFloat(map.getNamedItem(AttributeNames.BOTTOM).getNodeValue());
		}
		catch(NumberFormatException e){
			throw new XMLTemplateException("Invalid page margin value.");
		}
	}

	// integer size attribute of element (value if the attribute is missing)
	private int parseSize(Node node,String attribute,int value) throws XMLTemplateException{
		Node size=node.getAttributes().getNamedItem(attribute);
		try{
			return (size==null) ? value : Integer.parseInt(size.getNodeValue());
		}
		catch(NumberFormatException e){
			throw new XMLTemplateException("Invalid "+attribute+" of "+node.getNodeName()+" element.");
		}
	}

	// page size for page format name
	private Rectangle getPageSize(String name) throws XMLTemplateException{
		try{
			Rectangle result=PageSize.getRectangle(name);
			return Landscape ? result.rotate() : result;
		}
		catch(RuntimeException e){
			throw new XMLTemplateException("Invalid page format: "+name);
		}
	}

	/**
	 * Create the PDF report [path][file].pdf.
	 *
	 * @param path folder of the report (ending with a separator).
	 * @param file name of the report without extension.
	 */
	public void createPDFReport(String path,String file) throws XMLTemplateException{
		Rectangle size=getPageSize(PageFormat);
		Document document=new Document(size,LeftMargin,RightMargin,TopMargin,BottomMargin);
		VarReference.setMaxImageSize(size.getWidth()-LeftMargin-RightMargin,size.getHeight()-TopMargin-BottomMargin);
		try{
			PdfWriter writer=PdfWriter.getInstance(document,new FileOutputStream(path+file+".pdf"));

			// images stay in template order even when they move to the next page
			writer.setStrictImageSequence(true);

			// header and footer on every page
			writer.setPageEvent(new PdfPageEventHelper(){
				public void onEndPage(PdfWriter writer,Document document){
					try{
						if(Header!=null) Header.createHeaderOnPage(writer,document);
						if(Footer!=null) Footer.createFooterOnPage(writer,document);
					}
					catch(XMLTemplateException e){
						throw new ExceptionConverter(e);
					}
				}
			});

			logger.debug("creating PDF report "+path+file+".pdf");
			Body.createDocument(document);
		}
		catch(IOException e){
			throw new XMLTemplateException("Cannot write report file: "+e.getMessage());
		}
		catch(DocumentException e){
			throw new XMLTemplateException("Cannot create report: "+e.getMessage());
		}
		catch(ExceptionConverter e){
			throw new XMLTemplateException(e.getMessage());
		}
	}

	/**
	 * Create the HTML report [path][file].html. Its images are referenced in
	 * folder [file]_images (see VarReference.getUsedImages).
	 *
	 * @param path folder of the report (ending with a separator).
	 * @param file name of the report without extension.
	 */
	public void createHTMLReport(String path,String file) throws XMLTemplateException{
		VarReference.setHTMLImageDir(file+"_images");
		Html html=new Html();
		Body.createHTMLDocument(html);
		logger.debug("creating HTML report "+path+file+".html");
		try(Writer writer=new OutputStreamWriter(new FileOutputStream(path+file+".html"),"UTF-8")){
			// byte order mark tells the browser the encoding
			writer.write('\uFEFF');
			writer.write(html.toString());
		}
		catch(IOException e){
			throw new XMLTemplateException("Cannot write report file: "+e.getMessage());
		}
	}

	public String[] getPageFormatNames(){
		return PageFormatNames;
	}

	public String getDefaultPageFormat(){
		return DefaultPageFormat;
	}

	public void setPageFormat(String name) throws XMLTemplateException{
		getPageSize(name);
		PageFormat=name;
	}

	public float getDefaultLeftMargin(){
		return DefaultLeftMargin;
	}

	public float getDefaultTopMargin(){
		return DefaultTopMargin;
	}

	public float getDefaultRightMargin(){
		return DefaultRightMargin;
	}

	public float getDefaultBottomMargin(){
		return DefaultBottomMargin;
	}

	public void setLeftMargin(float value){
		LeftMargin=value;
	}

	public void setTopMargin(float value){
		TopMargin=value;
	}

	public void setRightMargin(float value){
		RightMargin=value;
	}

	public void setBottomMargin(float value){
		BottomMargin=value;
	}

	public int getUserTextCount(){
		return UserTexts.size();
	}

	public UserText getUserText(int index){
		return (UserText)UserTexts.get(index);
	}

	public int getUserScreenshotCount(){
		return UserScreenshots.size();
	}

	public UserScreenshot getUserScreenshot(int index){
		return (UserScreenshot)UserScreenshots.get(index);
	}

	public boolean needsAreaScreenshots(){
		return AreaScreenshots;
	}

	public boolean needsSubareaScreenshots(){
		return SubareaScreenshots;
	}

	public int getAreaScreenshotWidth(){
		return AreaScreenshotWidth;
	}

	public void setAreaScreenshotWidth(int value){
		AreaScreenshotWidth=value;
	}

	public int getAreaScreenshotHeight(){
		return AreaScreenshotHeight;
	}

	public void setAreaScreenshotHeight(int value){
		AreaScreenshotHeight=value;
	}

	public int getSubAreaScreenshotWidth(){
		return SubAreaScreenshotWidth;
	}

	public void setSubAreaScreenshotWidth(int value){
		SubAreaScreenshotWidth=value;
	}

	public int getSubAreaScreenshotHeight(){
		return SubAreaScreenshotHeight;
	}

	public void setSubAreaScreenshotHeight(int value){
		SubAreaScreenshotHeight=value;
	}
}
