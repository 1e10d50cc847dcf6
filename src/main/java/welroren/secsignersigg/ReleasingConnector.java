package welroren.secsignersigg;

import java.io.Serializable;

import welroren.secpki.api.SecPKIRequest;

/**
 * Connector which resets the status of its pool after each request
 */
class ReleasingConnector extends FailoverConnector {
    /**
     * The pool whose status is reset after each request
     */
    private SecPkiRequestSenderBase pool;


    /**
     * Sends a SecPKI request to servers
     */
    protected Serializable send( SecPKIRequest request, boolean strictCheck )
    throws SecPkiException {
        Serializable response = null ;

        // resetStatus runs after success and failure alike, and exceptions still propagate. The
        // local address is always null here.
        try {
            // Attempt to send a request
            response = super.sendRequest( request, strictCheck, null ) ;
        } finally {
            // Reset the pool status
            pool.resetStatus() ;
        }
        return response ;
    }
}
