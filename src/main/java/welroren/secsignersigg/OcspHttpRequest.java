package welroren.secsignersigg;

import java.io.IOException;
import java.net.MalformedURLException;

/** HTTP request to an OCSP responder
 * 
 */
class OcspHttpRequest extends HttpSocketConnection
{
    /**
     * Initiates an OCSP request to the specified URL.
     *
     * @param url the responder's HTTP URL
     * @param ssl passed on to the connection
     * @param connectTimeout passed on to the connection
     * @param readTimeout passed on to the connection
     * @param maxRedirects passed on to the connection
     * @param request the encoded OCSP request, to be posted to the receiving
     *            responder. The content-type will be set to application/ocsp-request.
     * @throws MalformedURLException if the url was invalid
     * @throws IOException if the connection could not be made
     */
    public OcspHttpRequest(String url, TlsSessionCache ssl, int connectTimeout, int readTimeout, int maxRedirects, byte[] request)
        throws MalformedURLException, IOException, SecPkiException
    {
        // The request is posted as application/ocsp-request. The final false and the remaining
        // arguments are passed unchanged to HttpSocketConnection, and the URL, TLS cache, timeouts
        // and redirect limit are all given by the caller.
        super(url, ssl, connectTimeout, readTimeout, maxRedirects, request, "application/ocsp-request", false);
    }
}
