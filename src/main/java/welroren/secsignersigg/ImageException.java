/*
 * Codec exception with either no details or a message plus its cause.
 */
package welroren.secsignersigg;

class ImageException extends CodecException
{
    public ImageException()
    {
        super();
    }

    public ImageException(String s, Throwable throwable)
    {
        super(s, throwable);
    }
}
