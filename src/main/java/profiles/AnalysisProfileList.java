/*
 * Keeps named analysis profiles in a table and reads and writes them as XML. Loading parses the
 * file, checks the root element and turns every element inside each profile element into its own
 * AnalysisProfile that holds that element's attributes. Saving builds a new document with one
 * profile element per stored profile, each holding a single analysis element that carries all of
 * the profile's pairs. Profile names are matched exactly, while parameter keys inside a profile
 * ignore case.
 */
package profiles;

import batchfile.BatchFileException;
import batchfile.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;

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

public class AnalysisProfileList
{

	/**
	 * Maps each profile name to its AnalysisProfile. Hashtable enumeration order is unspecified,
	 * so listed names and saved profiles come out in no fixed order.
	 */
	private Hashtable				AnalysisProfiles = new Hashtable( );
	private static Logger			logger		= LogManager.getLogger( AnalysisProfileList.class );

	/**
	 * Sizes the array to the current count and fills it in the table's key order.
	 */
	public String[ ] getAnalysisProfilesNames( )
	{
		String[] result = new String[ AnalysisProfiles.size( ) ];

		int i = 0;
		for( Enumeration e = AnalysisProfiles.keys( ); e.hasMoreElements( ); )
		{
			result[i++] = (String) e.nextElement( );
		}

		return result;
	}

	public boolean containsProfile( String name )
	{
		return AnalysisProfiles.containsKey( name );
	}

	public AnalysisProfile getAnalysisProfile( String name ) throws IndexOutOfBoundsException
	{
		if( containsProfile( name ) )
			return (AnalysisProfile) AnalysisProfiles.get( name );
		else
			throw new IndexOutOfBoundsException( "Profile with name '" + name + "' not found." );
	}

	/**
	 * Returns the stored profile when the name is already taken, so repeated calls never replace a
	 * profile or drop its pairs.
	 */
	public AnalysisProfile addProfile( String profile_name )
	{
		if( containsProfile( profile_name ) )
			return getAnalysisProfile( profile_name );

		AnalysisProfile profile = new AnalysisProfile( profile_name );
		AnalysisProfiles.put( profile_name, profile );
		return profile;
	}

	public void deleteProfile( String name ) throws IndexOutOfBoundsException
	{
		if( containsProfile( name ) )
			AnalysisProfiles.remove( name );
		else
			throw new IndexOutOfBoundsException( "Profile with name '" + name + "' not found." );
	}

	/**
	 * Rejects a null uri before parsing. SAX and I/O errors are rethrown as plain Exceptions that
	 * carry the parser message. Profiles already in the table are kept, and loaded names overwrite
	 * equal existing ones.
	 */
	public void loadFromFile( String uri ) throws Exception
	{
		try
		{
			if( uri == null )
				throw new Exception( "No file to open." );

			logger.debug( "loading profile from file " + uri );

			DOMParser parser = new DOMParser( );
			// do not resolve external entities or DTDs from the profile file
			parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			parser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			parser.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			parser.parse( new InputSource( uri ) );
			Document xml_doc = parser.getDocument( );

			parseRootNode( xml_doc.getDocumentElement( ) );
		}
		catch( SAXException e )
		{
			throw new Exception( "Error parsing analysis profile file: " + e.getMessage( ) );
		}
		catch( IOException e )
		{
			throw new Exception( "Error parsing analysis profile file: " + e.getMessage( ) );
		}
	}

	public void saveToFile( String uri ) throws Exception
	{
		try
		{
			DOMParser parser = new DOMParser( );
			// Parses a fixed template so the document already has the root element that the
			// profiles are appended to.
			parser.parse( new InputSource( new StringReader(
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<caliper_profiles>\n" + "</caliper_profiles>" ) ) );
			Document xml_doc = parser.getDocument( );

			generateAnalysisProfiles( xml_doc, xml_doc.getDocumentElement( ) );

			OutputFormat format = new OutputFormat( );
			format.setEncoding( "UTF-8" );
			format.setVersion( "1.0" );
			format.setIndenting( true );
			format.setIndent( 4 );
			format.setLineSeparator( "\r\n" );

			XMLSerializer serializer = new XMLSerializer( );
			serializer.setOutputByteStream( new FileOutputStream( new File( uri ) ) );
			serializer.setOutputFormat( format );
			serializer.serialize( xml_doc );
		}
		catch( SAXException e )
		{
			throw new Exception( "Error parsing analysis profile file: " + e.getMessage( ) );
		}
		catch( IOException e )
		{
			throw new Exception( "Error parsing analysis profile file: " + e.getMessage( ) );
		}
	}

	/**
	 * Requires the root element to have the root name and every element child to be a profile
	 * element. A BatchFileException from either check becomes a plain Exception with the same
	 * message. Text and comment children are skipped.
	 */
	private void parseRootNode( Node root ) throws Exception
	{
		try
		{
			XmlUtils.checkNodeName( root, ElementNames.ROOT );

			for( Node child = root.getFirstChild( ); child != null; child = child.getNextSibling( ) )
			{
				if( child.getNodeType( ) == Node.ELEMENT_NODE )
				{
					XmlUtils.checkNodeName( child, ElementNames.ANALYSIS_PROFILE );
					parseAnalysisProfileNode( child );
				}
			}
		}
		catch( BatchFileException e )
		{
			throw new Exception( e.getMessage( ) );
		}
	}

	/**
	 * Each element child becomes a separate profile. The first is named after the profile
	 * element's name attribute; later ones get "-" plus their own type appended. For example,
	 * profile "scan" with children of type "a" and "b" yields "scan" and "scan-b".
	 */
	private void parseAnalysisProfileNode( Node node ) throws Exception
	{
		logger.debug( "parseAnalysisProfileNode" );
		String name = XmlUtils.getStringAttributeValue( node, AttributeNames.NAME );
		// Counts element children only, so whitespace text between them does not change which
		// child keeps the plain name.
		int index = 0;
		for( Node child = node.getFirstChild( ); child != null; child = child.getNextSibling( ) )
		{
			String analysisName = name;
			if( child.getNodeType( ) == Node.ELEMENT_NODE )
			{
				if( index > 0 )
				{
					analysisName += "-" + XmlUtils.getStringAttributeValue( child, AttributeNames.TYPE );
				}
				logger.debug( "   " + analysisName );
				AnalysisProfile ap = new AnalysisProfile( analysisName );
				// Storing the type first makes it lead the pair order. The loop below copies every
				// attribute, and addPair updates the type pair in place instead of adding a second
				// one.
				ap.addPair( AttributeNames.TYPE, XmlUtils.getStringAttributeValue( child, AttributeNames.TYPE ) );
				for( int i = 0; i < child.getAttributes( ).getLength( ); i++ )
				{
					ap.addPair( child.getAttributes( ).item( i ).getNodeName( ), child.getAttributes( ).item( i ).getNodeValue( ) );
				}
				// A later child whose derived name repeats an earlier one replaces it in the
				// table.
				AnalysisProfiles.put( analysisName, ap );
				index++;
			}
		}
	}

	private void generateAnalysisProfiles( Document doc, Node root ) throws Exception
	{
		for( Enumeration e = AnalysisProfiles.elements( ); e.hasMoreElements( ); )
		{
			generateProfile( (AnalysisProfile) e.nextElement( ), doc, root );
		}
	}
	
	private void generateProfile( AnalysisProfile profile, Document doc, Node root ) throws Exception
	{
		Element ecs = doc.createElement( ElementNames.ANALYSIS_PROFILE );
		root.appendChild( ecs );

		try
		{
			XmlUtils.createStringAttribute( doc, ecs, AttributeNames.NAME, profile.getName( ) );
		}
		catch( BatchFileException e )
		{
			throw new Exception( e.getMessage( ) );
		}
		
		generateAnalysis( profile, doc, ecs );
	}

	/**
	 * Writes every pair of the profile, type included, as an attribute of one analysis element, in
	 * pair order.
	 */
	private void generateAnalysis( AnalysisProfile profile, Document doc, Node element ) throws Exception
	{
		Element ecp = doc.createElement( ElementNames.ANALYSIS );
		element.appendChild( ecp );

		try
		{
			for(int pIndex = 0; pIndex < profile.getParametersCount( ); ++pIndex )
			{
				String param = profile.getParameterName(pIndex);
				XmlUtils.createStringAttribute( doc, ecp, param, profile.getParameter(param) );
			}
		}
		catch( BatchFileException e )
		{
			throw new Exception( e.getMessage( ) );
		}
	}

}
