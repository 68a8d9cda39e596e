/*
 * Builds a location label for a unit from its source node, in plain and styled form: the
 * connection, then the database, then the collection, joined by " > ". Every getter reads the
 * source each time it is called, so the label follows later changes to that node.
 */
package t3.eldanex.gui.model;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.viewers.StyledString;

import app.eldanex.gui.StyleUtils;
import t3.utils.export.LocationDescriptor;
import t3.utils.export.source.SourceNode;

public class UnitLocation implements LocationDescriptor
{
    // Field name is looked up by name in ScriptJob.registerConverters.
    private final SourceNode agy;


    public UnitLocation( final SourceNode source )
    {
        this.agy = source;
    }


    @Override
    public String getPath()
    {
        final StringBuilder builder = new StringBuilder( getConnectionName() );

        // Example: connection "local", database "shop" and a blank collection give "local > shop".
        // A blank database drops the collection as well, leaving just "local".
        if( StringUtils.isNotBlank( getDatabaseName() ) )
        {
            builder.append( " > " ).append( getDatabaseName() );

            if( StringUtils.isNotBlank( getCollectionName() ) )
            {
                builder.append( " > " ).append( getCollectionName() );
            }
        }

        return builder.toString();
    }


    @Override
    public StyledString getStyledPath()
    {
        // The connection part has no style; only the database and collection take the styles the
        // source names.
        final StyledString builder = new StyledString( getConnectionName() );

        if( StringUtils.isNotBlank( getDatabaseName() ) )
        {
            builder.append( " > " ).append( StyleUtils.styled( getDatabaseName(), getDatabaseStyle() ) );

            if( StringUtils.isNotBlank( getCollectionName() ) )
            {
                builder.append( " > " ).append( StyleUtils.styled( getCollectionName(), getCollectionStyle() ) );
            }
        }

        return builder;
    }


    @Override
    public String getDatabaseName()
    {
        return agy.getDatabase();
    }


    @Override
    public String getCollectionName()
    {
        return agy.getCollection();
    }


    @Override
    public String getDatabaseStyle()
    {
        return agy.getDatabaseStyle();
    }


    @Override
    public String getCollectionStyle()
    {
        return agy.getCollectionStyle();
    }


    @Override
    public String getConnectionName()
    {
        return agy.getConnectionName();
    }
}
