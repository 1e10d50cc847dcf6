package welroren.http;

import java.io.UnsupportedEncodingException;

/**
 * Store a host name and port number.
 * 
 */
public class TCPHostPort
{
    private String hostName;
    private int port;
    /**
     * Zero means the hash has not been computed yet; the value is filled lazily by hashCode.
     */
    private int hashCache;

    public TCPHostPort( String hostName, int port )
    {
        this.hostName = hostName;
        this.port = port;
    }

    /**
     * Get the host name.
     * @return host name
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * Get the port number.
     * @return port number
     */
    public int getPort()
    {
        return port;
    }

    /**
     * Compare for equality.
     */
    @Override
    public boolean equals( Object o )
    {
        if( !( o instanceof TCPHostPort ) )
            return false;
        TCPHostPort other = (TCPHostPort) o;
        // Host names are compared case-sensitively, so two spellings of one host differ as keys.
        if( ! other.hostName.equals( hostName ) )
            return false;
        if( other.port != port )
            return false;
        return true;
    }

    /**
     * Code for this object for hash tables.
     */
    @Override
    public int hashCode()
    {
        // If the hash really is zero, it is recomputed on every call; the result is still the same
        // each time.
        int h = hashCache;
        if( 0 == h )
        {
            byte[] bytes;
            try
            {
                bytes = hostName.getBytes( "UTF-8" );
            }
            catch( UnsupportedEncodingException e )
            {
                throw new IllegalStateException(
                    "JVM does not know UTF-8: " + e.getMessage() );
            }
            int l = bytes.length;
            for( int i = 0; i < l; i++ )
                h ^= bytes[ i ];
            h ^= port;
            hashCache = h;
        }
        return h;
    }

    /**
     * Show host:port as a string.
     */
    @Override
    public String toString()
    { return hostName + ":" + port; }

}
