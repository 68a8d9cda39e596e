/*
 * Wraps an output folder as a script target, with a validity flag and an invalid path held in a
 * ValidityState. A new target always starts valid, and only fromMap or the setters mark it
 * invalid. Equality and hash code look only at the folder, so two targets that differ only in
 * validity compare equal.
 */
package t3.eldanex.gui.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import t3.utils.export.OutputFolder;

public class ScriptTarget
{
    // Field names are looked up by name in ScriptJob.registerConverters.
    private final ValidityState ahd = ValidityState.createValid();
    private OutputFolder ahe;


    public ScriptTarget( final OutputFolder container )
    {
        this.ahe = container;
    }


    public OutputFolder getContainer()
    {
        return ahe;
    }


    public String getType()
    {
        return ahe.getType();
    }


    public Map toMap()
    {
        final Map map = new HashMap<>();

        map.put( "container", ahe.toMap() );

        // Only invalid targets store "invalidPath", and fromMap uses the presence of that key to
        // restore the invalid state.
        if( !isValid() )
        {
            map.put( "invalidPath", getInvalidPath() );
        }
        return map;
    }


    public static ScriptTarget fromMap( final Map map )
    {
        final ScriptTarget target = new ScriptTarget( OutputFolder.fromMap( (Map) map.get( "container" ) ) );

        // Example: an invalid target with no path writes "" in toMap. Reading that map back sets
        // the path to "" and marks the target invalid again, so the round trip keeps its state.
        if( null != map.get( "invalidPath" ) )
        {
            target.setInvalidPath( (String) map.get( "invalidPath" ) );
            target.setValid( false );
        }

        return target;
    }


    @Override
    public boolean equals( final Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( o == null || getClass() != o.getClass() )
        {
            return false;
        }
        final ScriptTarget that = (ScriptTarget) o;
        return Objects.equals( ahe, that.ahe );
    }


    @Override
    public int hashCode()
    {
        return Objects.hash( ahe );
    }


    public String describe()
    {
        return ahe.toString();
    }


    public void setValid( final boolean valid )
    {
        this.ahd.setValid( valid );
    }


    public void setInvalidPath( final String invalidPath )
    {
        this.ahd.setInvalidPath( invalidPath );
    }


    public boolean isValid()
    {
        return ahd.isValid();
    }


    public String getInvalidPath()
    {
        return ahd.getInvalidPath();
    }
}
