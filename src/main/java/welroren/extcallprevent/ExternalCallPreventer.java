package welroren.extcallprevent;

import java.security.cert.Certificate;

/**
 * Prevent public calls to this or derived certified class.
 * Only certified classes calling are allowed.
 * 
 */
public class ExternalCallPreventer
{
    /**
     * Check if caller is also certified
     * Caller must be certified with same certificate.
     */
    public ExternalCallPreventer()
    {
        // we protect only if we are certified
        Certificate[] ownCertificates =
            getClass().getProtectionDomain().getCodeSource().getCertificates();
        // Code from an unsigned code source skips every check, so any class may create or extend
        // it.
        if( ownCertificates == null ) // this class is not certified
        {
            return; // so it is allowed to derive from it
        }
        // Only the first certificate of each side is compared; further chain entries are ignored.
        Certificate ownCertificate = ownCertificates[ 0 ];
        // Check the stack and find out our caller
        StackWalker.StackFrame[] stackTrace =
            StackWalker.getInstance( StackWalker.Option.RETAIN_CLASS_REFERENCE )
                .walk( s -> s.limit( 3 ).toArray( StackWalker.StackFrame[]::new ) );
        // Index 0 is this constructor and index 1 the code that invoked it, usually a subclass
        // constructor. Index 2 is the code one level further up. Shorter stacks pass without a
        // check.
        if( stackTrace.length >= 3 )
        {
            // Each stack frame holds the caller's class itself, from whichever loader defined it
            Class callerClass = stackTrace[ 2 ].getDeclaringClass();
            // Check the protection domain of the caller
            Certificate[] callerCertificates =
                callerClass.getProtectionDomain().getCodeSource().getCertificates();
            // An unsigned caller is always rejected once this class itself is signed.
            if( callerCertificates == null ) // caller is not certified
            {
                throw new RuntimeException(
                    "Caller is not certified. Calling not allowed." );
            }
            if( ! callerCertificates[ 0 ].equals( ownCertificate ) )
            {
                throw new RuntimeException(
                    "Caller has wrong certificate. Calling not allowed." );
            }
        }
    }
}
