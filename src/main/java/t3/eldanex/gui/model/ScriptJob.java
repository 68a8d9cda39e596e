/*
 * Holds a job id and its ordered list of script units, and turns them into plain maps for storage
 * and back. toMap always writes version 2, with the id as a string and each unit as a nested map.
 * The map constructor also reads version 1 maps, where ids and sources are stored as objects. copy
 * makes a round trip through toMap and the map constructor, so it builds new unit objects that
 * keep their ids, and copyWithNewId then replaces the job id and every unit id. registerConverters
 * sets up XStream field and type aliases for this model and for the export classes.
 */
package t3.eldanex.gui.model;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.pmw.tinylog.Logger;

import t3.utils.export.OutputFile;
import t3.utils.export.OutputFolder;

public class ScriptJob
{
    /**
     * toMap writes this under "version", and the map constructor checks it to tell string ids from
     * UUID objects.
     */
    private static final int VERSION = 2;
    // Field names are looked up by name in registerConverters.
    UUID agS;
    private List<ScriptJobUnit> agT = new ArrayList<>();


    public void setUnits( final List<ScriptJobUnit> units )
    {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // in this job.
        this.agT = units;
    }


    public ScriptJob( final UUID jobId )
    {
        this.agS = jobId;
    }


    /**
     * Expects a map in the toMap layout. Without "jobId" a random id is made; without "version" it
     * is read as version 1. "intelliShellScriptJobUnits" must be present or the loop fails.
     */
    public ScriptJob( final Map map )
    {
        agT = new ArrayList<>();
        // A missing "version" counts as 1. The value is cast to int, so it must be stored as an
        // Integer.
        final int version = map.containsKey( "version" ) ? (int) map.get( "version" ) : 1;
        // Version 2 maps hold the id as a string and version 1 maps hold a UUID object. A version
        // of 0 or below, or a map with no "jobId", gets a fresh random id.
        if( map.containsKey( "jobId" ) && version > 1 )
        {
            agS = UUID.fromString( (String) map.get( "jobId" ) );
        }
        else if( map.containsKey( "jobId" ) && version == 1 )
        {
            agS = (UUID) map.get( "jobId" );
        }
        else
        {
            agS = UUID.randomUUID();
        }
        // Each unit map goes through ScriptJobUnit.fromMap, which checks the version again on its
        // own.
        for( final Map unitMap : (List<Map>) map.get( "intelliShellScriptJobUnits" ) )
        {
            agT.add( ScriptJobUnit.fromMap( unitMap ) );
        }
    }


    public UUID getJobId()
    {
        return agS;
    }


    public List<ScriptJobUnit> getUnits()
    {
        // Returns the live list, not a copy, so adding to it changes this job.
        return agT;
    }


    public Map toMap()
    {
        final Map map = new HashMap<>();
        map.put( "version", VERSION );
        map.put( "jobId", agS.toString() );
        map.put( "intelliShellScriptJobUnits",
            agT.stream().map( ScriptJobUnit::toMap ).collect( Collectors.toList() ) );

        return map;
    }


    /**
     * Example: a job with two units gives a version 2 map, and reading that map back builds a new
     * job and two new units with the same ids. Listeners added to the units are not in the map, so
     * the copies start with none.
     */
    public ScriptJob copy()
    {
        return new ScriptJob( toMap() );
    }


    public ScriptJob copyWithNewId()
    {
        final ScriptJob copy = copy();
        // Without this step the copy would share its job id and unit ids with the original.
        copy.regenerateId();
        return copy;
    }


    public void regenerateId()
    {
        this.agS = UUID.randomUUID();
        for( final ScriptJobUnit unit : agT )
        {
            unit.regenerateId();
        }
    }


    /**
     * Each aliasField maps a short XML element name to the current field, and each aliasType maps
     * a stored class name to the current class, so documents written with those names load into
     * these classes. Field names are fetched through getDeclaredField, so renaming a field raises
     * NoSuchFieldException. All the calls share one try, so the first missing field is logged and
     * no alias after it is registered.
     */
    public static void registerConverters( final XStream xStream )
    {
        try
        {
            xStream.aliasField( "IZ",
                ScriptJob.class,
                ScriptJob.class.getDeclaredField( "agS" ).getName() );
            xStream.aliasField( "Ja",
                ScriptJob.class,
                ScriptJob.class.getDeclaredField( "agT" ).getName() );

            xStream.aliasField( "Jb",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "agU" ).getName() );
            xStream.aliasField( "fJ",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "RC" ).getName() );
            xStream.aliasField( "Jc",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "agV" ).getName() );
            xStream.aliasField( "Jd",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "agW" ).getName() );
            xStream.aliasField( "Je",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "agX" ).getName() );
            xStream.aliasField( "IA",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "agy" ).getName() );
            xStream.aliasField( "Jf",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "agY" ).getName() );
            xStream.aliasField( "Jg",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "agZ" ).getName() );
            xStream.aliasField( "Jh",
                ScriptJobUnit.class,
                ScriptJobUnit.class.getDeclaredField( "aha" ).getName() );
            // "IA" is also used for ScriptJobUnit above, but field aliases are scoped to their
            // class, so the two do not clash.
            xStream.aliasField( "IA",
                UnitLocation.class,
                UnitLocation.class.getDeclaredField( "agy" ).getName() );

            xStream.aliasField( "Ji",
                IndexedUnitRow.class,
                IndexedUnitRow.class.getDeclaredField( "ahb" ).getName() );
            xStream.aliasField( "Gb",
                IndexedUnitRow.class,
                IndexedUnitRow.class.getDeclaredField( "adG" ).getName() );
            xStream.aliasField( "Jj",
                IndexedUnitRow.class,
                IndexedUnitRow.class.getDeclaredField( "ahc" ).getName() );

            xStream.aliasField( "Jk",
                ScriptTarget.class,
                ScriptTarget.class.getDeclaredField( "ahd" ).getName() );
            xStream.aliasField( "Jl",
                ScriptTarget.class,
                ScriptTarget.class.getDeclaredField( "ahe" ).getName() );

            xStream.aliasField( "Jm",
                ValidityState.class,
                ValidityState.class.getDeclaredField( "ahf" ).getName() );
            xStream.aliasField( "Jn",
                ValidityState.class,
                ValidityState.class.getDeclaredField( "ahg" ).getName() );

            xStream.aliasField( "bsa",
                OutputFile.class,
                OutputFile.class.getDeclaredField( "aGl" ).getName() );
            xStream.aliasField( "boa",
                OutputFile.class,
                OutputFile.class.getDeclaredField( "cfD" ).getName() );

            xStream.aliasType( "t3.eldanex.gui.h.a.b.a", ScriptJob.class );
            xStream.aliasType( "t3.eldanex.gui.h.a.b.b", ScriptJobUnit.class );
            xStream.aliasType( "t3.eldanex.gui.h.a.b.d", IndexedUnitRow.class );
            xStream.aliasType( "t3.eldanex.gui.h.a.b.e", ScriptTarget.class );
            xStream.aliasType( "t3.eldanex.gui.h.a.b.f", ValidityState.class );

            xStream.aliasType( "t3.utils.export.u", OutputFolder.class );
            xStream.aliasType( "t3.utils.export.w", OutputFile.class );
        }
        catch( final NoSuchFieldException e )
        {
            Logger.error( e, "Field not found" );
        }
    }
}
