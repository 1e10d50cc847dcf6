package welroren.secsignersigg;

import java.io.IOException;
import java.net.MalformedURLException;

/** Sends the given OCSP request data to an OCSP server.
 */
class OcspRequest
	extends HttpUrlConnection
{
	/**
	 * Posts content with the OCSP request content type; rc is passed to the base connection
	 * unchanged.
	 */
	public OcspRequest(String url, int rc, byte[] content)
		throws MalformedURLException, IOException, SecPkiException
	{
		super(url, rc, content, "application/ocsp-request");
	}
}
