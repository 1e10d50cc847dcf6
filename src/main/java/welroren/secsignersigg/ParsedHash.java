/*
 * Pairs hash bytes with the identifier of the algorithm that produced them; both are stored as
 * given, so the array is shared with the caller.
 */
package welroren.secsignersigg;

class ParsedHash
{
    private ASN1ObjectIdentifier algorithmId;
    private byte[] data;


    public ParsedHash(byte[] paramArrayOfByte, ASN1ObjectIdentifier paramASN1ObjectIdentifier)
    {
        this.algorithmId = paramASN1ObjectIdentifier;
        this.data = paramArrayOfByte;
    }

    public ASN1ObjectIdentifier getAlgorithmId()
    {
        return this.algorithmId;
    }

    public byte[] getData()
    {
        return this.data;
    }
}
