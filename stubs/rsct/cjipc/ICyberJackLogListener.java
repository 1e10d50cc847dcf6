/*
 * Stand-in for the interface ICyberJackLogListener of the cyberJack IP client library (rsct.cjipc)
 * of the card reader maker, which no registry serves: receives the client's log lines. Only the
 * member CyberJackPort implements.
 */
package rsct.cjipc;

public interface ICyberJackLogListener {
	void writeLogMessage(String message);
}
