/*
 * Describes one unit of a script job: its id, the source node it reads from, that source's
 * connection, the script text, a target folder with its path, and a unit number. The source sets
 * the connection id and the UnitLocation label provider, and setSource keeps all three in step.
 * setTarget likewise keeps the target file path equal to the target's description. toMap and
 * fromMap give the stored map form, and fromMap reads both version 1 maps holding objects and
 * version 2 maps holding strings and nested maps. processPath sends the adjusted path string to
 * the registered listeners.
 */
package t3.eldanex.gui.model;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import app.utils.connman.ConnectionInfo;
import app.utils.connman.ServerRegistry;
import t3.utils.export.source.DatabaseNode;
import t3.utils.export.source.SourceNode;
import t3.utils.export.source.TableNode;
import t3.utils.importexport.paths.FilePaths;

public class ScriptJobUnit
{
    // Field names are looked up by name in ScriptJob.registerConverters.
    UUID agU;
    UUID RC;

    String agV;
    String agW;

    UnitLocation agX;
    SourceNode agy;
    ScriptTarget agY;
    private List<Consumer> agZ = new ArrayList<>();
    private Integer aha;


    /**
     * fromMap uses this constructor. The source must not be null, because its connection id is
     * read here.
     */
    private ScriptJobUnit( final UUID id, final String script, final String path, final SourceNode source,
        final Integer unitNumber, final ScriptTarget target )
    {
        this.agU = id;
        this.RC = source.getConnectionId();
        this.agV = script;
        this.agW = path;
        this.agy = source;
        this.aha = unitNumber;
        this.agY = target;

        setLabelProvider( new UnitLocation( source ) );
    }


    /**
     * Leaves the script, path, target and unit number null, for callers to fill in through the
     * setters.
     */
    private ScriptJobUnit( final UUID id, final SourceNode source )
    {
        this.agU = id;
        this.RC = source.getConnectionId();
        this.agy = source;

        setLabelProvider( new UnitLocation( source ) );
    }


    public static ScriptJobUnit create( final UUID jobUnitId, final SourceNode source )
    {
        // A null id is replaced by a random one, so create(null, source) always gives a unit with
        // an id.
        final UUID id = null != jobUnitId ? jobUnitId : UUID.randomUUID();
        return new ScriptJobUnit( id, source );
    }


    public UUID getUnitId()
    {
        return agU;
    }


    public void setLabelProvider( final UnitLocation labelProvider )
    {
        this.agX = labelProvider;
    }


    public Integer getUnitNumber()
    {
        return aha;
    }


    public void setUnitNumber( final Integer unitNumber )
    {
        this.aha = unitNumber;
    }


    public UnitLocation getLabelProvider()
    {
        return agX;
    }


    public UUID getConnectionId()
    {
        return RC;
    }


    public void setConnectionId( final UUID connectionId )
    {
        this.RC = connectionId;
    }


    public String getScript()
    {
        return agV;
    }


    public void setScript( final String script )
    {
        this.agV = script;
    }


    public SourceNode getSource()
    {
        return agy;
    }


    public String getTargetFilePath()
    {
        return agW;
    }


    public void setTargetFilePath( final String targetFilePath )
    {
        this.agW = targetFilePath;
    }


    public void setSource( final SourceNode source )
    {
        this.agy = source;
        this.RC = source.getConnectionId();

        setLabelProvider( new UnitLocation( source ) );
    }


    public boolean hasSource()
    {
        return null != agy && agy.isDefined();
    }


    public ScriptTarget getTarget()
    {
        return agY;
    }


    public String getFileExtension()
    {
        return ".txt";
    }


    public void regenerateId()
    {
        // Only the unit id changes; the connection id, source and target stay as they are.
        agU = UUID.randomUUID();
    }


    public void addListener( final Consumer listener )
    {
        agZ.add( listener );
    }


    /**
     * Listeners hear about the adjusted path before it is returned.
     */
    public Path processPath( final Path file )
    {
        final Path updated = FilePaths.adjustPath( file );
        notifyListeners( updated );
        return updated;
    }


    public void notifyListeners( final Path file )
    {
        // Listeners receive the path as a String, not a Path, so a listener that casts it to Path
        // fails.
        agZ.forEach( listener -> listener.accept( file.toString() ) );
    }


    public Map toMap()
    {
        final Map map = new HashMap();

        // This is always version 2, so fromMap parses the ids from strings and the source from its
        // nested map.
        map.put( "version", 2 );
        map.put( "unitId", agU.toString() );
        map.put( "script", agV );
        map.put( "targetFilePath", agW );
        map.put( "source", agy.toMap() );
        map.put( "unitNumber", aha );
        map.put( "intelliShellScriptTarget", agY.toMap() );

        return map;
    }


    public static ScriptJobUnit fromMap( final Map map )
    {
        final UUID jobUnitId;
        // Version 1 maps hold the UUID object itself, and a missing version counts as version 1.
        if( null != map.get( "version" ) && (int) map.get( "version" ) > 1 )
        {
            jobUnitId = UUID.fromString( (String) map.get( "unitId" ) );
        }
        else
        {
            jobUnitId = (UUID) map.get( "unitId" );
        }

        final String script = (String) map.get( "script" );
        final String targetFilePath = (String) map.get( "targetFilePath" );

        final SourceNode source;

        if( null != map.get( "version" ) && (int) map.get( "version" ) > 1 )
        {
            final Map sourceMap = (Map) map.get( "source" );
            // The source's "type" string picks the TableNode constant; valueOf throws
            // IllegalArgumentException for a name it does not know.
            source = DatabaseNode.create( TableNode.valueOf( (String) sourceMap.get( "type" ) ), sourceMap );
        }
        else
        {
            source = (SourceNode) map.get( "source" );
        }
        final Integer unitNumber = (Integer) map.get( "unitNumber" );
        final ScriptTarget target = ScriptTarget.fromMap( (Map) map.get( "intelliShellScriptTarget" ) );

        return new ScriptJobUnit( jobUnitId, script, targetFilePath, source, unitNumber, target );
    }


    /**
     * Builds two labelled blocks of text. A connection id that is not registered shows
     * "<Connection not found>" instead of failing.
     */
    public String describe()
    {
        final ConnectionInfo connection = ServerRegistry.getInstance().findById( getConnectionId() );

        final StringBuilder builder = new StringBuilder();
        builder.append( "Source connection (MongoDB):\n\t" )
            .append( connection != null ? connection.getDescription() : "<Connection not found>" );

        builder.append( "\nTarget File path:\n\t " ).append( getTarget().describe() );

        return builder.toString();
    }


    public void setTarget( final ScriptTarget target )
    {
        this.agY = target;
        // Keeps the stored target file path equal to the new target's description.
        this.agW = target.describe();
    }
}
