/*
 * Holds the top-level content of a report template and renders it either into an iText document or
 * into an HTML page. Parsing keeps the body's element children in order as content objects.
 * Rendering walks them in that order, creating elements that can expand, turning page breaks into
 * new pages or horizontal rules, and flattening the output of macro objects such as DocumentAreas.
 */
package template;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.util.Vector;

import org.apache.ecs.html.BR;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.HR;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Title;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

public class DocumentBody
{

	private Logger			logger	= LogManager.getLogger( DocumentBody.class );

	private Vector	Content	= new Vector( 10 );

	public DocumentBody( Node node, Font parent_font ) throws XMLTemplateException
	{
		parseDocumentBody( node, parent_font );
	}

	/**
	 * Opens the document, adds the content in order and closes it after the last item. A
	 * DocumentException becomes an XMLTemplateException with a fixed message; the cause's message
	 * only reaches the debug log.
	 */
	public void createDocument( Document document ) throws XMLTemplateException
	{
		logger.debug( "iText: opening document" );
		document.open( );
		int i;
		try
		{
			for( i = 0; i < Content.size( ); i++ )
			{
				if( Content.get( i ) instanceof DocumentElement )
				{
					if( ( (DocumentElement) Content.get( i ) ).canExpand( ) )
					{
						Element e = ( (DocumentElement) Content.get( i ) ).createObject( );

						// createObject may return null, which is skipped.
						if( e != null )
						{
							logger.debug( "iText: adding object of class " + e.toString( ) );
							document.add( e );
						}
					}
				}
				else if( Content.get( i ) instanceof DocumentPageBreak )
				{
					logger.debug( "iText: new page" );
					document.newPage( );
				}
				else if( Content.get( i ) instanceof DocumentMacro )
				{
					Vector elements = ( (DocumentMacro) Content.get( i ) ).getElements( );
					for( int j = 0; j < elements.size( ); j++ )
					{
						// From macro output only iText elements and page break markers are used;
						// null and any other object is skipped.
						if( elements.get( j ) != null )
						{
							if( elements.get( j ) instanceof Element )
							{
								logger.debug( "iText: adding object of class " + elements.get( j ).toString( ) );
								document.add( (Element) elements.get( j ) );
							}
							else if( elements.get( j ) instanceof DocumentPageBreak )
							{
								logger.debug( "iText: new page" );
								document.newPage( );
							}
						}
					}
				}
			}
			logger.debug( "iText: closing document" );
			document.close( );
		}
		catch( DocumentException e )
		{
			logger.debug( "closing document because of exception\n" + e.getMessage( ) );
			throw new XMLTemplateException( "Document exception when creating document." );
		}
	}

	/**
	 * Adds a head with a fixed title, then a body in which each expandable element sits in its own
	 * paragraph and page breaks become horizontal rules. Each item of a macro's output gets its
	 * own paragraph followed by a clearing line break.
	 */
	public void createHTMLDocument( Html html ) throws XMLTemplateException
	{
		html.setPrettyPrint( true );
		html.addElement( new Head( ).addElement( new Title( "3DCaliper Report" ) ) );

		Body body = new Body( );
		body.setPrettyPrint( true );
		for( int i = 0; i < Content.size( ); i++ )
		{
			if( Content.get( i ) instanceof DocumentElement )
			{
				if( ( (DocumentElement) Content.get( i ) ).canExpand( ) )
				{
					body.addElement( new P( ).addElement( ( (DocumentElement) Content.get( i ) ).createHTMLElement( ) ) );
				}
			}
			else if( Content.get( i ) instanceof DocumentPageBreak )
			{
				body.addElement( new HR( ) );
			}
			else if( Content.get( i ) instanceof DocumentMacro )
			{
				Vector elements = ( (DocumentMacro) Content.get( i ) ).getHTMLElements( );
				for( int j = 0; j < elements.size( ); j++ )
				{
					if( elements.get( j ) instanceof DocumentPageBreak )
					{
						body.addElement( new HR( ) );
					}
					else
					{
						body.addElement( new P( ).addElement( (org.apache.ecs.Element) elements.get( j ) ) );
					}
					body.addElement( new BR( ).setClear( "all" ) );
				}
			}
			// Runs after every content object, whatever its type, so each one is followed by a
			// clearing line break, including page breaks and objects that did not expand.
			body.addElement( new BR( ).setClear( "all" ) );
		}
		html.addElement( body );

	}
	
	/**
	 * Accepts only the listed child names, matched ignoring case. Text nodes are skipped and any
	 * other element aborts parsing with an XMLTemplateException. Unlike an areas block, the body
	 * allows groups and areas directly, but not text, cells, list items, subareas or features.
	 */
	private void parseDocumentBody( Node node, Font parent_font ) throws XMLTemplateException
	{
		Content.clear( );
		for( Node child = node.getFirstChild( ); child != null; child = child.getNextSibling( ) )
		{
			if( child.getNodeType( ) == Node.ELEMENT_NODE )
			{
				if( child.getNodeName( ).equalsIgnoreCase( "paragraph" ) )
					Content.add( new DocumentParagraph( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "image" ) )
					Content.add( new DocumentImage( child ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "list" ) )
					Content.add( new DocumentList( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "table" ) )
					Content.add( new DocumentTable( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "groups" ) )
					Content.add( new DocumentGroups( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "areas" ) )
					Content.add( new DocumentAreas( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "page_break" ) )
					Content.add( new DocumentPageBreak( child ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "line_break" ) )
					Content.add( new DocumentLineBreak( child ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "optional" ) )
					Content.add( new DocumentOptional( child, parent_font ) );
				else
					throw new XMLTemplateException( "Invalid subelement of doc_body element: " + child.getNodeName( ) );
			}
		}
	}

}
