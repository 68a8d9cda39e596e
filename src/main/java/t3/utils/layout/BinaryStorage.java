package t3.utils.layout;

import java.io.IOException;

/**
 * Provides an interface for loading and storing some binary resource. 
 */
public interface BinaryStorage {
	
	/**
	 * Implementations report read or write failures through IOException.
	 */
	public byte[] read() throws IOException;
	public void write(byte[] data) throws IOException;
	
}
