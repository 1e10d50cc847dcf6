/*
 * A CodecException subtype that carries no message and no cause.
 */
package welroren.secsignersigg;

class BasicImageException extends CodecException {
    public BasicImageException() {
        super();
    }
}
