/*
 * Describes the collection tab kind to the tab framework. It reports the type name
 * "CollectionTab", version 2 and the COLLECTION_TAB feature, and builds a CollectionView whenever
 * a container asks for tab content. The Map constructor passes saved data on to the TabDescriptor
 * base.
 */
package app.eldanex.gui;

import java.util.Map;

import t3.utils.AppFeature;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

public class CollectionTab extends TabDescriptor
{
	public CollectionTab()
	{
		// Default constructor
	}

	public CollectionTab( Map data )
	{
		super( data );
	}

	@Override
	public int getVersion()
	{
		return 2;
	}

	@Override
	public String getType()
	{
		return "CollectionTab";
	}

	public CollectionView createView( TabContainer parent )
	{
		return new CollectionView( this, parent );
	}

	@Override
	public AppFeature getAppFeature()
	{
		return AppFeature.COLLECTION_TAB;
	}

	@Override
	public TabContent createTabContent( TabContainer container )
	{
		return createView( container );
	}
}
