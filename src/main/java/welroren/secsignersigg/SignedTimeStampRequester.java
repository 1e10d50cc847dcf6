/*
 * Timestamp requester that overrides the base hook to sign the encoded request through a
 * SecSignerAdapter before it is sent.
 */
package welroren.secsignersigg;

import java.io.InputStream;
import java.util.Random;

/**
 * Formulates a signed timestamp request.
 */
class SignedTimeStampRequester extends TimeStampRequester2 {

    private SecSignerAdapter signer;

    public SignedTimeStampRequester(
            SecSignerAdapter signer, String url, TlsSessionCache policy,
            int timeoutMs, int retryCount, Random random, int maxPerDay,
            String username, String password) {

        super(url, policy, timeoutMs, retryCount, random, maxPerDay, username, password);
        this.signer = signer;
    }

    @Override
    protected byte[] signRequest(byte[] req) throws SecPkiException {
        // With no signer the request goes out unsigned, as in the base class.
        if (signer == null) return req;

        byte[] rc;
        try {
            // Signs the request as binary data named "TimestampRequest"; the returned bytes
            // replace the request. Any failure is logged and rethrown as SecPkiException.
            rc = signer.signDocument(req, (InputStream) null, "TimestampRequest", SecSignerConstants.SIGNDATATYPE_BINARY, true);
        }
        catch (Exception e) {
            Logger.logException(e);
            throw new SecPkiException("Timestamp req sign failed: " + e);
        }
        return rc;
    }
}
