package template;

import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Image;

import org.apache.ecs.html.IMG;
import org.w3c.dom.Node;

/**
 * Class DocumentImage corresponds to a lowagie Image element.
 */
public class DocumentImage extends DocumentElement{

	// reference to user variable which contains the image
	private VarReference DocImage;

	// image width in percent for HTML output (-1 if not set)
	private int Scale = -1;

	// alignment of image
	private int Align = 0;

    /**
     * Constructs a DocumentImage.
     *
     * @param node image on XML template document.
     */
    public DocumentImage(Node node)throws XMLTemplateException{		
		parseImageNode(node);
	}

	/**
	 * Return lowagie iText Image object.
	 *
	 * @return lowagie iText Image object.
	 */
	public Image getImage() throws XMLTemplateException{

		// The value may be null. Alignment is set only when an image is present.
		Image result=DocImage.getImageValue();
		
		if(result!=null)
			result.setAlignment(Image.MIDDLE);

		return result;
	}
	
	/**
	 * Return image scaled to the given height as Chunk object.
     *
	 * @param scale_height height of the image.
	 * @return image Chunk object.
	 */
	public Chunk getImageChunk(float scale_height) throws XMLTemplateException{
		
		// get image
		Image result=DocImage.getImageValue();
		
		// modify image size
		if(result!=null){
			// The ratio keeps the aspect ratio. Example: a 200×100 image scaled to height 18
			// becomes 36×18.
			float ratio=result.plainWidth()/result.plainHeight();
			result.scaleAbsolute(ratio*scale_height,scale_height);
		}

		// return image Chunk
		return new Chunk(result,0,0,true);
	}

	/**
	 * Parse image element on XML template document.
     *
	 * @param node image on XML template document.
	 */
	private void parseImageNode(Node node) throws XMLTemplateException{

		// reset image reference
		DocImage=null;

        // parse logical condition
		Condition=new DocumentIf(node);

		// parse alignment and scale attributes
		if(node.getAttributes()!=null){
			// Align and Scale are read only when the node has attributes. Otherwise they keep 0
			// and -1.
			Align=DocumentAlign.parseAlignNode(node);
			Node scale=node.getAttributes().getNamedItem("scale");
			try{
				// scale is a percentage of the width for HTML output only. -1 means the width
				// attribute is omitted.
				if(scale!=null) Scale=Integer.parseInt(scale.getNodeValue());
			}
			catch(NumberFormatException e){
				throw new XMLTemplateException("Invalid image scale value.");
			}
		}

		// get image as reference to user variable
		for(Node child=node.getFirstChild();child!=null;child=child.getNextSibling()){			
			if(child.getNodeType()==Node.ELEMENT_NODE){
				// The variable element may be named user_var or var, in any case. Any other child
				// element is rejected.
				if(!child.getNodeName().equalsIgnoreCase("user_var") && !child.getNodeName().equalsIgnoreCase("var"))
					throw new XMLTemplateException("Invalid subelement in image element: "+child.getNodeName());

				// only one image per image element is allowed
				if(DocImage!=null)
					throw new XMLTemplateException("More than one image in image element.");

				// get reference to user variable
				DocImage=new VarReference(child);
			}
		}

		// no image defined in image element
		if(DocImage==null)
			throw new XMLTemplateException("No image defined in image element.");
	}

    @Override
	public Element createObject() throws XMLTemplateException{
        return getImage();
	}

    @Override
	public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException{
        // The 8-pixel vspace and hspace leave space around the image in HTML.
        IMG image = new IMG(DocImage.getImageSource()).setVspace(8).setHspace(8);
        if(Scale!=-1) {
            // Example: Scale 50 gives width="50%".
            image.setWidth(Scale+"%");
        }
        return image;
    }

    @Override
	public boolean canExpand() throws XMLTemplateException{		
		return true;
	}

	/**
	 * Return alignment of image.
     *
	 * @return alignment of image.
	 */
	public int getAlign(){
		return Align;
	}

}
