/*
 * Single-method contract for storing data under an entry id, failing with TlsStreamException.
 */
package welroren.secsignersigg;

interface ResourceWriter {
	
	public void writeEntry(String entryId, byte[] data) throws TlsStreamException;
	
}
