/*
 * Keeps an analysis name together with an ordered list of key/value pairs that are updated and
 * looked up by key ignoring case, with index access for walking the keys in insertion order.
 */
package profiles;

import java.util.ArrayList;

import mainform.Pair;

public class AnalysisProfileAnalysis
{

	protected String						m_AnalysisName;
	protected ArrayList<Pair>						m_Values;

	public AnalysisProfileAnalysis( String name )
	{
		m_AnalysisName = name;
		m_Values = new ArrayList<Pair>( );
	}

	public String getAnalysisName( )
	{
		return m_AnalysisName;
	}

	/**
	 * A key equal to a stored one in any case overwrites its value and keeps the stored spelling;
	 * new keys are appended.
	 */
	public void addPair( String key, String value )
	{
		for( Pair pair : m_Values )
		{
			if( pair.key.equalsIgnoreCase( key ) )
			{
				pair.value = value;
				return;
			}
		}

		m_Values.add( new Pair( key, value ) );
	}

	public int getParametersCount( )
	{
		return m_Values.size( );
	}

	public String getParameterName( int index )
	{
		return m_Values.get( index ).key;
	}

	public String getParameter( String key )
	{
		for( Pair pair : m_Values )
		{
			if( pair.key.equalsIgnoreCase( key ) )
				return pair.value;
		}

		return null;
	}

}
