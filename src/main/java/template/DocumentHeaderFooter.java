package template;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Class DocumentHeaderFooter corresponds to a lowagie HeaderFooter element.
 */
public class DocumentHeaderFooter extends DocumentElement {

    private Logger logger = LogManager.getLogger(DocumentHeaderFooter.class);

    // document elements to display before page number string
    private Vector Before = new Vector();

	// document elements to display after page number string (optional)
	private Vector After = null;
	
	// true if document contains [page number] element
	private boolean Number = false;
	
	// alignment of element
	private int Align;

    /**
     * Constructs a DocumentHeaderFooter.
     *
     * @param node header/footer on XML template document.
     * @param parent_font default font for header/footer. Uses elements font if
     * not specific.
     */
    public DocumentHeaderFooter(Node node, Font parent_font)throws XMLTemplateException{
		// All parsing happens here. Before, After, Number and Align are fixed once construction
		// finishes.
		parseHeaderFooterNode(node,parent_font);
	}		

	/**
	 * Return lowagie iText HeaderFooter object.
     *
	 * @return lowagie iText HeaderFooter object.
	 */
	public HeaderFooter getHeaderFooter() throws XMLTemplateException{

		// get elements to display before page number string as lowagie Phrase
		Phrase before=new Phrase("");
		// Before holds only text and image elements, because parseHeaderFooterNode adds nothing
		// else. Images are scaled to 18 points high to fit a single line.
		for(int i=0;i<Before.size();i++){
			DocumentElement de=(DocumentElement)Before.get(i);
			if(de instanceof DocumentText)
				before.add(((DocumentText)de).getTextChunk());
			if(de instanceof DocumentImage)
				before.add(((DocumentImage)de).getImageChunk((float)18.0));			
		}

		// After is non-null only when a page_number element came before some later element. If
		// After is set, Number is therefore also true, so both constructors put the page number in
		// the right place.
		HeaderFooter result;

		// no elements after page number if [After] vector is null
		if(After==null)
			result=new HeaderFooter(before,Number);

		else{

			// get elements to display after page number string as lowagie Phrase			
			Phrase after=new Phrase("");
			for(int i=0;i<After.size();i++){
				DocumentElement de=(DocumentElement)After.get(i);
				if(de instanceof DocumentText)
					after.add(((DocumentText)de).getTextChunk());
				if(de instanceof DocumentImage)
					after.add(((DocumentImage)de).getImageChunk((float)18.0));			
			}			

			// create new lowagie HeaderFooter object
			result=new HeaderFooter(before,after);
		}

		// set alignment in HeaderFooter object
		result.setAlignment(Align);

		return result;		
	}

	/**
	 * Create header table on top of document page.
     *
	 * @param writer lowagie iText PdfWriter.
	 * @param document lowagie iText Document.
	 */
	public void createHeaderOnPage(PdfWriter writer,Document document) throws XMLTemplateException{
		// The y argument is the page height minus the top margin plus the table height. This
		// places the table's bottom edge on the top margin line, so the header sits inside the top
		// margin.
		try{

			// The first page never gets a header. createFooterOnPage skips it too.
			if(writer.getPageNumber()==1)
				return;
			
			// get document page
			Rectangle page=document.getPageSize();			
			
			// create header table
			PdfPTable head=createTable(writer,document,page);
	
			// align header table
			head.writeSelectedRows(0,-1,document.leftMargin(),page.height()-document.topMargin()+head.getTotalHeight(),writer.getDirectContent());

		}
		catch(Exception e){
			// Only the message is carried into the XMLTemplateException. The original exception
			// type is not kept.
			throw new XMLTemplateException(e.getMessage());
		}
	}

	/**
	 * Create footer table on bottom of document page.
     *
	 * @param writer lowagie iText PdfWriter.
	 * @param document lowagie iText Document.
	 */
	public void createFooterOnPage(PdfWriter writer,Document document) throws XMLTemplateException{
		// The y argument is the bottom margin, and it marks the table's top edge. The footer
		// therefore extends down into the bottom margin.
		try{

			if(writer.getPageNumber()==1)
				return;
			
			// get document page
			Rectangle page=document.getPageSize();			
			
			// create footer table
			PdfPTable foot=createTable(writer,document,page);
	
			// align footer table
			foot.writeSelectedRows(0,-1,document.leftMargin(),document.bottomMargin(),writer.getDirectContent());

		}
		catch(Exception e){
			throw new XMLTemplateException(e.getMessage());
		}
	}

	/**
	 * Create header/footer title table for page.
     *
	 * @param writer lowagie iText PdfWriter.
	 * @param document lowagie iText Document.
	 * @param page lowagie iText Rectangle (page).
	 * @return header/footer title table.
	 */
	private PdfPTable createTable(PdfWriter writer,Document document,Rectangle page) throws XMLTemplateException{

		// compute number of columns
		int columns=Before.size();
		// The column count must equal the number of cells added below: one per Before element, one
		// for the page number, and one per After element. Example: two texts, page_number and one
		// image give 4 columns and one full row.
		if(Number) columns++;
		if(After!=null) columns+=After.size();

		// create page header/footer table
		PdfPTable table=new PdfPTable(columns);

		// add cell for every element in [Before] vector
		addCells(Before,table);

		// add cell with current page number to table
		if(Number) addNumberCell(writer.getPageNumber(),table);

		// add cell for every element in [After] vector
		if(After!=null) addCells(After,table);

		// set table width
		table.setTotalWidth(page.width()-document.leftMargin()-document.rightMargin());

		// The total width set above is what gives getTotalHeight a value and lets
		// writeSelectedRows lay out the rows at an absolute position.
		return table;
	}

	/**
	 * Add table cell for every element in elements vector.
     *
	 * @param elements vector of DocumentElements.
	 * @param table header/footer title table.
	 */
	private void addCells(Vector elements,PdfPTable table) throws XMLTemplateException{
		for(int i=0;i<elements.size();i++){

			// get table cell
			PdfPCell cell=null;
			// cell stays null for anything other than text or image. The parser only ever stores
			// those two kinds.
			DocumentElement de=(DocumentElement)elements.get(i);

			if(de instanceof DocumentText){
				DocumentText dt=(DocumentText)de;
				cell=new PdfPCell(new Phrase(dt.getTextChunk()));
				cell.setHorizontalAlignment(dt.getAlign());
			}

			if(de instanceof DocumentImage){
				DocumentImage di=(DocumentImage)de;
				cell=new PdfPCell(new Phrase(di.getImageChunk((float)18.0)));
				cell.setHorizontalAlignment(di.getAlign());
			}

			// set cell properties
			setCellProperties(cell);

			// add cell to table
			table.addCell(cell);
		}
	}

	/**
	 * Add table cell with current page number to table.
     *
	 * @param number current page number.
	 * @param table header/footer title table.
	 */
	private void addNumberCell(int number, PdfPTable table){

		// set cell with Phrase which contains page number as text
		PdfPCell cell=new PdfPCell(new Phrase(new Chunk(Integer.toString(number))));
		// The page number is always centered, whatever the header/footer Align is.
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);

		// set cell properties	
		setCellProperties(cell);

		// add cell to table
		table.addCell(cell);
	}

	/**
	 * Set cell properties for table cell.
     *
	 * @param cell table cell.
	 */
	private void setCellProperties(PdfPCell cell){
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		// Only top and bottom borders are drawn, so the row shows as two horizontal rules across
		// the page width.
		cell.setBorder(Rectangle.BOTTOM | Rectangle.TOP);
	}
	
	/**
	 * Parse header or footer element on XML template document.
     *
	 * @param node header/footer on XML template document.
	 * @param parent_font default font for element. Uses elements font if not
	 * specific.
	 */
	private void parseHeaderFooterNode(Node node,Font parent_font) throws XMLTemplateException{

		// parse alignment attribute
		Align=DocumentAlign.parseAlignNode(node);
		
		// parse logical condition
		Condition=new DocumentIf(node);

		// parse header/footer subelements
		for(Node child=node.getFirstChild();child!=null;child=child.getNextSibling()){			
			// Text and whitespace nodes between subelements are ignored.
			if(child.getNodeType()==Node.ELEMENT_NODE){																				

				// get DocumentElement for header/footer subelement
				DocumentElement hf_element=null;

				// Names are matched case-sensitively here, unlike the list and optional parsers,
				// which ignore case.
				if("text".equals(child.getNodeName()))
					hf_element=new DocumentText(child,parent_font);

				if("image".equals(child.getNodeName()))
					hf_element=new DocumentImage(child);

				if(hf_element!=null){
					// Elements before the first page_number go to Before, and everything after it
					// goes to After. A second page_number only sets Number again. Example: text,
					// page_number, image gives Before=[text] and After=[image].
					if(!Number) Before.add(hf_element);
					else{
						// After is created lazily, so null means nothing followed the page number.
						// getHeaderFooter uses this to choose between its two constructors.
						if(After==null)	After=new Vector();
						After.add(hf_element);
					}
				}
				else{
					if("page_number".equals(child.getNodeName()))
						Number=true;
					else
						throw new XMLTemplateException("Invalid subelement in header/footer element: "+child.getNodeName());
				}
			}
		}
	}

    @Override
	public Element createObject() throws XMLTemplateException{
        return getHeaderFooter();
	}

    @Override
	public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException{
        // No HTML output is produced for headers and footers.
        return null;
    }

    @Override
	public boolean canExpand() throws XMLTemplateException{
		return true;
	}
}
