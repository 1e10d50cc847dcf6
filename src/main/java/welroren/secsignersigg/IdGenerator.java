package welroren.secsignersigg;

import java.security.SecureRandom;

/**
 * Creates the file identifiers written into the trailer of a changed PDF document.
 */
class IdGenerator {

    /**
     * One generator is shared by all calls.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private IdGenerator() {
    }

    /**
     * Returns a new random identifier of 16 bytes.
     */
    public static byte[] createId() {
        // Each identifier is 16 fresh random bytes.
        byte[] id = new byte[16];
        RANDOM.nextBytes(id);
        return id;
    }
}
