package welroren.secsignersigg;

import java.io.Serializable;

import welroren.secpki.api.SecPKIRequest;
import welroren.xml.EncodeInXml;

/**
 * This is an abstract base class for signature request messages.
 */
abstract class AbstractSignatureRequest
extends          SecPKIRequest
implements       Serializable, SignatureRequestMarker {

    // Ctor -----------------------------------------------------------------

    /**
     * Creates a new instance with the default attributes.
     *
     */
    public AbstractSignatureRequest() {
        // Subclasses only set their own fields; the request attributes come from the SecPKIRequest
        // defaults.
        super();
    }

    // Public ---------------------------------------------------------------

    /**
     * Returns the name of the request. 
     *
     * @return The name of this request.
     */
    @Override
    @EncodeInXml(false)
    public abstract String getRequestName();

    /**
     * Returns the expected response type for this request.
     * <p/>
     * Example: For a <code>SignatureRequest</code> the expected response
     * type would be <code>SignatureResponse.class</code>. 
     *
     * @return The expected response type for this request.
     */
    public abstract Class getResponseClass();

    /**
     * Falls back to the request name; every subclass shown overrides this with its own message
     * name.
     */
    @EncodeInXml(false)
    public String getName() {
        return getRequestName();
    }

    /**
     * Kept out of the XML encoding, as are the other name getters.
     */
    @EncodeInXml(false)
    public abstract String getTypeName();

}
