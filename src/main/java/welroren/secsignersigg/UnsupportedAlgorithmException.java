package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Thrown for a hash or signature algorithm that is not supported; keeps the algorithm's name or
 * identifier as given.
 */
class UnsupportedAlgorithmException extends ParseException
{
    private String algorithmName;

    public UnsupportedAlgorithmException(String message, String algorithmName)
    {
        // The ParseException error offset is always 0 here.
        super(message, 0);
        this.algorithmName = algorithmName;
    }

    public String getAlgorithmName()
    {
        return this.algorithmName;
    }
}
