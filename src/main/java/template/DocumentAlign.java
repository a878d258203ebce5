/*
 * Translates a template node's align attribute into iText alignment constants and maps those
 * constants back to HTML align words. Left is used whenever the attribute is absent or a constant
 * has no HTML mapping.
 */
package template;

import com.lowagie.text.Element;

import org.w3c.dom.Node;

public class DocumentAlign
{

	
	/**
	 * A node with no attributes, or with no align attribute, gives left. An unrecognised value
	 * such as "middle" throws instead of defaulting.
	 */
	public static int parseAlignNode( Node node ) throws XMLTemplateException
	{
		if( node.getAttributes( ) != null )
		{
			Node align = node.getAttributes( ).getNamedItem( AttributeNames.ALIGN );
			if( align != null )
			{
				String value = align.getNodeValue( );

				if( value.equalsIgnoreCase( "left" ) )
					return Element.ALIGN_LEFT;
				else if( value.equalsIgnoreCase( "right" ) )
					return Element.ALIGN_RIGHT;
				else if( value.equalsIgnoreCase( "center" ) )
					return Element.ALIGN_CENTER;
				else if( value.equalsIgnoreCase( "justified" ) )
					return Element.ALIGN_JUSTIFIED;
				else
					throw new XMLTemplateException( "Invalid alignement value: " + value );
			}
		}
		return Element.ALIGN_LEFT;
	}

	public static boolean hasAlignAttribute( Node node )
	{
		if( node.getAttributes( ) == null )
			return false;

		if( node.getAttributes( ).getNamedItem( AttributeNames.ALIGN ) == null )
			return false;
		else
			return true;
	}

	/**
	 * Justified and any other constant fall back to "left".
	 */
	public static String getHTMLAlign( int align )
	{
		switch( align )
		{
			case Element.ALIGN_LEFT:
				return "left";
			case Element.ALIGN_CENTER:
				return "center";
			case Element.ALIGN_RIGHT:
				return "right";
		}
		return "left";
	}

}
