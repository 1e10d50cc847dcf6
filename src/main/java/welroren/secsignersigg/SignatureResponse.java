package welroren.secsignersigg;

import welroren.xml.EncodeInXml;

/**
 * Response to a signature request; it carries the identifier used by later status and cancel
 * requests.
 */
class SignatureResponse
extends   AbstractSignatureResponse {

    // Attributes -----------------------------------------------------------

    /** This classes serial version UID. */
    private static final long serialVersionUID = -6432278023714350978L;

    /** The identifier of the signature request. */
    private String signatureId;

    /** Optional attributes of the response. */
    private RequestParameter[] attributes;

    // Ctor -----------------------------------------------------------------

    /**
     * Creates a new instance with default attributes.
     */
    public SignatureResponse() {
        // Code 0 and a null message are the defaults for an instance that is filled in afterwards.
        this(0, null);
    }

    /**
     * Creates a new instance for the given attributes.
     *
     * @param  code    The code of the response.
     * @param  message The message oif the response.
     */
    public SignatureResponse(int code, String message) {
        super(code, message);
    }

    // Public ---------------------------------------------------------------

    public String getSignatureId() {
        return this.signatureId;
    }

    /**
     * Returns an attribute if it exists.
     *
     * @param  name The name of the attribute.
     *
     * @return The value of the attribute or null if it is not present.
     */
    @EncodeInXml(false)
    public String getAttributeValue(String name) {
        // A response without attributes returns null for every name.
        if (attributes == null) {
            return null;
        }
        // Linear scan in which the first match wins, so a duplicate name returns only its first
        // value.
        for (int i=0; i<attributes.length; i++) {
            RequestParameter attribute = attributes[i];
            // A null name never matches; an entry with a null name throws a NullPointerException.
            if (attribute.getName().equals(name)) {
                return attribute.getValue();
            }
        }

        return null;
    }

}
