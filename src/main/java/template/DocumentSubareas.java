/*
 * Expands a block of template content once for every subarea of the current context area,
 * producing either iText objects or HTML elements. Both getElements and getHTMLElements walk the
 * subareas from ResultsWrapper, set each one as the context subarea while building the children,
 * and reset it to null afterwards. The children are parsed once from the XML node by
 * parseSubareasNode and kept in Content, and the same children are rebuilt for each subarea.
 */
package template;

import com.lowagie.text.Font;

import java.util.Vector;

import mainform.CommonResult;

import org.apache.ecs.html.BR;
import org.w3c.dom.Node;

/**
 * This class encapsulates iterator across the reported subareas of the
 * context area. Subareas and all its sub-elements are iterated.
 */
public class DocumentSubareas extends DocumentMacro
{

	/**
	 * Parsed children in template order; one pass through them is made per subarea.
	 */
	private Vector	Content	= new Vector( 10 );

	public DocumentSubareas( Node node, Font parent_font ) throws XMLTemplateException
	{
		parseSubareasNode( node, parent_font );
	}

	public Vector getElements( ) throws XMLTemplateException
	{
		Vector result = new Vector( );

		// Output is grouped by subarea: for subareas A and B and children [paragraph, table] it is
		// paragraph A, table A, paragraph B, table B. With no subareas the result is empty.
		Vector subareas = ResultsWrapper.getSubareas( ResultsWrapper.getContextAreaKey( ) );

		try
		{
			for( int i = 0; i < subareas.size( ); i++ )
			{
				// Children are built while this subarea is set, so what they read from
				// ResultsWrapper belongs to it.
				ResultsWrapper.setContextSubarea( (CommonResult) subareas.get( i ) );
				for( int j = 0; j < Content.size( ); j++ )
				{
					if( Content.get( j ) instanceof DocumentElement )
					{
						if( ( (DocumentElement) Content.get( j ) ).canExpand( ) )
							result.add( ( (DocumentElement) Content.get( j ) ).createObject( ) );
					}
					else if( Content.get( j ) instanceof DocumentPageBreak )
						result.add( Content.get( j ) );
					else if( Content.get( j ) instanceof DocumentLineBreak )
						result.add( Content.get( j ) );
					else if( Content.get( j ) instanceof DocumentMacro )
					{
						// Nested macros are flattened: their elements are added one by one into
						// this result.
						Vector elements = ( (DocumentMacro) Content.get( j ) ).getElements( );
						for( int k = 0; k < elements.size( ); k++ )
							result.add( elements.get( k ) );
					}
				}
			}
		}
		finally
		{
			// Runs even when a child throws, so no later template part sees a stale subarea.
			ResultsWrapper.setContextSubarea( null );
		}

		return result;
	}

	public Vector getHTMLElements( ) throws XMLTemplateException
	{
		Vector result = new Vector( );

		Vector subareas = ResultsWrapper.getSubareas( ResultsWrapper.getContextAreaKey( ) );

		try
		{
			for( int i = 0; i < subareas.size( ); i++ )
			{
				ResultsWrapper.setContextSubarea( (CommonResult) subareas.get( i ) );
				// Page breaks are passed through unchanged, and line breaks become a BR whose
				// clear="all" clears floats on both sides.
				for( int j = 0; j < Content.size( ); j++ )
				{
					// Here macros are tested before plain elements, the reverse of the order in
					// getElements.
					if( Content.get( j ) instanceof DocumentMacro )
					{
						Vector elements = ( (DocumentMacro) Content.get( j ) ).getHTMLElements( );
						for( int k = 0; k < elements.size( ); k++ )
							result.add( elements.get( k ) );
					}
					else if( Content.get( j ) instanceof DocumentElement )
					{
						if( ( (DocumentElement) Content.get( j ) ).canExpand( ) )
							result.add( ( (DocumentElement) Content.get( j ) ).createHTMLElement( ) );
					}
					else if( Content.get( j ) instanceof DocumentPageBreak )
						result.add( Content.get( j ) );
					else if( Content.get( j ) instanceof DocumentLineBreak )
						result.add( new BR( ).setClear( "all" ) );
				}
			}
		}
		finally
		{
			ResultsWrapper.setContextSubarea( null );
		}

		return result;
	}

	private void parseSubareasNode( Node node, Font parent_font ) throws XMLTemplateException
	{
		Content.clear( );
		// Only element nodes count; text and comment nodes between them are skipped. Names match
		// case-insensitively, and any other element name aborts parsing with XMLTemplateException.
		// Every child receives the same parent font.
		for( Node child = node.getFirstChild( ); child != null; child = child.getNextSibling( ) )
		{
			if( child.getNodeType( ) == Node.ELEMENT_NODE )
			{
				if( child.getNodeName( ).equalsIgnoreCase( "paragraph" ) )
					Content.add( new DocumentParagraph( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "list" ) )
					Content.add( new DocumentList( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "table" ) )
					Content.add( new DocumentTable( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "list_item" ) )
					Content.add( new DocumentListItem( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "cell" ) )
					Content.add( new DocumentCell( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "text" ) )
					Content.add( new DocumentText( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "image" ) )
					Content.add( new DocumentImage( child ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "features" ) )
					Content.add( new DocumentFeatures( child, parent_font ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "page_break" ) )
					Content.add( new DocumentPageBreak( child ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "line_break" ) )
					Content.add( new DocumentLineBreak( child ) );
				else if( child.getNodeName( ).equalsIgnoreCase( "optional" ) )
					Content.add( new DocumentOptional( child, parent_font ) );
				else
					throw new XMLTemplateException( "Invalid subelement of subareas element: " + child.getNodeName( ) );
			}
		}
	}
}
