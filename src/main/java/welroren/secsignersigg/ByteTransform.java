package welroren.secsignersigg;

/**
 *  An interface for byte transformations with an additional byte argument.
 */
interface ByteTransform {
    /**
     * Maps the given bytes to new bytes using the extra context byte.
     */
    byte[] transform(byte[] data, byte context) throws SecPkiException;
}
