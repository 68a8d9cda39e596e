/*
 * Mutable pair of a valid flag and an optional invalid path, used by ScriptTarget.
 */
package t3.eldanex.gui.model;

import java.util.Optional;

public class ValidityState
{
    // Field names are looked up by name in ScriptJob.registerConverters.
    public Optional ahf;
    /**
     * Volatile, so a flag set on one thread is seen when another thread reads it.
     */
    private volatile boolean ahg;


    public static ValidityState createValid()
    {
        return new ValidityState( true, Optional.empty() );
    }


    public ValidityState( final Boolean valid, final Optional invalidPath )
    {
        this.ahg = valid;
        this.ahf = invalidPath;
    }


    public boolean isValid()
    {
        return ahg;
    }


    public void setValid( final Boolean valid )
    {
        this.ahg = valid;
    }


    public void setInvalidPath( final String invalidPath )
    {
        // A null path leaves the Optional empty, and getInvalidPath then returns "".
        this.ahf = Optional.ofNullable( invalidPath );
    }


    public String getInvalidPath()
    {
        return (String) ahf.orElse( "" );
    }
}
