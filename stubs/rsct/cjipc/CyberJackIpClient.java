/*
 * Stand-in for the class CyberJackIpClient of the cyberJack IP client library (rsct.cjipc) of the
 * card reader maker, which no registry serves. The real client reaches a cyberJack reader over the
 * network. This stand-in reads the client's XML configuration file and has no reader to talk to:
 * init reports that no reader is reachable, so the CT-API search goes on with the next driver.
 * Only the members CyberJackPort calls.
 */
package rsct.cjipc;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CyberJackIpClient {
	private ICyberJackLogListener logListener;
	private int timeOut;
	private boolean open;

	public CyberJackIpClient(String configFilePath, ICyberJackLogListener logListener)
			throws IOException, ParserConfigurationException, SAXException {
		this.logListener = logListener;
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(configFilePath));
		logListener.writeLogMessage("configuration " + configFilePath + " read");
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void init(int ctn) throws IOException {
		logListener.writeLogMessage("init ctn=" + ctn + ", timeout=" + timeOut + " ms");
		throw new IOException("No cyberJack reader reachable over IP");
	}

	public void data(DataForReader data) throws IOException {
		if (!open) {
			throw new IOException("cyberJack IP connection not initialized");
		}
	}

	public void close() {
		open = false;
	}
}
