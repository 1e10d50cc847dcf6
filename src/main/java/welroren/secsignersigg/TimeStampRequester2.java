/*
 * Builds a timestamp request over a SHA-256 hash with a random nonce and lets subclasses sign it
 * through signRequest. It then checks a per-day request limit shared by every instance in the JVM
 * and sends the request through TimeStampRequester, returning the token from the response.
 * Failures at each stage are logged and rethrown as SecPkiException.
 */
package welroren.secsignersigg;

import java.math.BigInteger;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Base class for formulating a timestamp request.
 */
class TimeStampRequester2 {

    /**
     * Static, so the daily count is shared across all requesters; it is read and updated only
     * while holding dayLock.
     */
    private static GregorianCalendar lastRequestDay;
    private static int requestsToday = 0;
    private static Boolean dayLock = new Boolean(false);
    private Random random;

    private String url = null;
    private String username;
    private String password;
    private TlsSessionCache policy;
    private int timeoutMs;
    private int retryCount;
    // Limit the number of timestamps per day
    private int maxPerDay;


    public TimeStampRequester2(
            String url, TlsSessionCache policy, int timeoutMs, int retryCount, Random random,
            int maxPerDay, String username, String password) {

        this.url = url;
        this.username = username;
        this.password = password;
        this.random = random;
        this.policy = policy;
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
        this.maxPerDay = maxPerDay;
    }

    public TimeStampToken2 requestTimeStamp(byte[] dataToBeStamped, byte[] hashToBeStamped) throws SecPkiException {
        // Rejects calls where both inputs are null or both are set.
        if ((null == dataToBeStamped) == (null == hashToBeStamped)) {
            throw new SecPkiException("Exactly one of dataToBeStamped and hashToBeStamped has to be set.");
        }

        BigInteger nonce;
        try {
            // Draws an 80-bit nonce; if the random source fails, the current time in milliseconds
            // is used instead.
            nonce = new BigInteger(80, random);
        }
        catch (Exception ex) {
            Logger.logWarning("nonce random error, using system time instead: " + ex);
            Logger.logException(ex);
            nonce = BigInteger.valueOf(System.currentTimeMillis());
        }

        byte[] req;
        try {
            Digest digester = new Sha256Digest();
            // A caller-supplied hash is sent unchanged but is labelled with the SHA-256 algorithm
            // id, so it must be a SHA-256 hash.
            if (null == hashToBeStamped) {
                digester.update(dataToBeStamped);
                hashToBeStamped = digester.digest();
            }
            TimeStampRequest requestOld = new TimeStampRequest(hashToBeStamped, digester.getDigestAlgorithmId(), nonce);
            req = requestOld.getEncoded();
        }
        catch (Exception ex) {
            Logger.logException(ex);
            throw new SecPkiException("Cannot build TS req: " + ex);
        }

        // Signing comes before the limit check, so a signing failure does not count towards the
        // day's total, while a send failure does.
        req = signRequest(req);

        int requestNumber = nextRequestNumber();
        Logger.logInfo("Requesting timestamp from " + this.url + ". This is today's " + requestNumber + ". timestamp request.");

        try {
            TimeStampResponse tsr2 = TimeStampRequester.requestTimeStamp(req, hashToBeStamped, nonce, this.url, policy, this.timeoutMs, this.retryCount, this.username, this.password);
            TimeStampToken2 token = tsr2.getTimeStampToken();
            Logger.logInfo("Timestamp received.");
            return token;
        }
        catch (Exception e) {
            Logger.logException(e);
            throw new SecPkiException("Timestamp req send failed: " + e);
        }
    }

    protected byte[] signRequest(byte[] req) throws SecPkiException {
        // default implementation
        return req;
    }

    /**
     * Checks that the total number of timestamp requests today is below the allowed limit.
     * If not, throws an exception.
     * @return today's request number
     *
     * @throws SecPkiException if more requests are forbidden today
     */
    private int nextRequestNumber() throws SecPkiException {
        synchronized (dayLock) {
            GregorianCalendar requestDay = new GregorianCalendar();
            // A new calendar day in the local time zone, or the first request, resets the count by
            // comparing year, month and date.
            if (null == lastRequestDay || lastRequestDay.get(java.util.Calendar.YEAR) != requestDay.get(java.util.Calendar.YEAR) ||
                    lastRequestDay.get(java.util.Calendar.MONTH) != requestDay.get(java.util.Calendar.MONTH) ||
                    lastRequestDay.get(java.util.Calendar.DATE) != requestDay.get(java.util.Calendar.DATE)) {

                lastRequestDay = requestDay;
                requestsToday = 0;
            }

            // A negative maximum disables the limit and zero forbids every request. With a maximum
            // of 2, the first two calls return 1 and 2 and the third throws.
            if (maxPerDay >= 0 && requestsToday >= maxPerDay) {
                throw new SecPkiException("Cannot request the " + (requestsToday + 1)  +
                        ". timestamp today since the configured maximum time stamp number per day in the properties file of this SecPKI server is " + requestsToday + ".");
            }

            requestsToday++;
        }
        return requestsToday;
    }
}
