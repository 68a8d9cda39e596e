/*
 * Holds two lookup tables that turn enum constants into small case numbers. Each array is indexed
 * by a constant's ordinal() and holds 1, 2, ... for the listed constants and 0 for every other
 * constant. Both arrays are filled once, in the static initializer, when the class is first used.
 */
package app.eldanex.gui;

import t3.tasks.model.TaskType;
import app.utils.connman.AuthenticationMode;

class ImportTypeSwitchMaps
{
	static final int[] taskTypeOrdinals;
	/**
	 * Sized from values().length at runtime, so the array matches the enum loaded at that time.
	 */
	static final int[] authenticationModeOrdinals = new int[ AuthenticationMode.values().length ];

	static
	{
		try
		{
			// NoSuchFieldError is swallowed so that a constant missing from the loaded enum leaves
			// its slot at 0 instead of failing class initialization; the same guard wraps every
			// assignment below.
			authenticationModeOrdinals[ AuthenticationMode.KERBEROS.ordinal() ] = 1;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			authenticationModeOrdinals[ AuthenticationMode.LDAP.ordinal() ] = 2;
		}
		catch ( NoSuchFieldError e ) {}
		// Example: the slot at TaskType.CSV_IMPORT's ordinal gets 2, while any TaskType constant
		// not listed here reads 0.
		taskTypeOrdinals = new int[ TaskType.values().length ];
		try
		{
			taskTypeOrdinals[ TaskType.JSON_IMPORT.ordinal() ] = 1;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.CSV_IMPORT.ordinal() ] = 2;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.COLLECTION_IMPORT.ordinal() ] = 3;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.SQL_IMPORT.ordinal() ] = 4;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.MIGRATION_FROM_SQL.ordinal() ] = 5;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.MIGRATION_TO_SQL.ordinal() ] = 6;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.BSON_ARCHIVE_IMPORT.ordinal() ] = 7;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.BSON_FOLDER_IMPORT.ordinal() ] = 8;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.DCS.ordinal() ] = 9;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.RESCHEMA.ordinal() ] = 10;
		}
		catch ( NoSuchFieldError e ) {}
		try
		{
			taskTypeOrdinals[ TaskType.DATA_MASKING.ordinal() ] = 11;
		}
		catch ( NoSuchFieldError e ) {}
	}
}
