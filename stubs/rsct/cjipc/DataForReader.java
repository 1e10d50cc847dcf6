/*
 * Stand-in for the class DataForReader of the cyberJack IP client library (rsct.cjipc) of the card
 * reader maker, which no registry serves: one CT-API data exchange (destination and source
 * address, command, response). Only the fields CyberJackPort uses.
 */
package rsct.cjipc;

public class DataForReader {
	public byte dad;
	public byte sad;
	public byte[] command;
	public byte[] response;
}
