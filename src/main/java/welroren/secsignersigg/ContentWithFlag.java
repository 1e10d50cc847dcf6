package welroren.secsignersigg;

/**
 * Pairs content bytes with a flag that tells whether they were verified.
 */
class ContentWithFlag {

    // Attributes -----------------------------------------------------------

    /** The content data */
    byte[] data;

    /** The verification flag of the content */
    boolean verified;

    /**
     * The array is stored as given, not copied.
     */
    ContentWithFlag(byte[] content, boolean verified) {
        this.data = content;
        this.verified = verified;
    }

    // Public ---------------------------------------------------------------

    /**
     * Returns the data of the content.
     *
     * @return The data of the content.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Returns the verified of the content.
     *
     * @return The verified of the content.
     */
    public boolean isVerified() {
        return verified;
    }

}
