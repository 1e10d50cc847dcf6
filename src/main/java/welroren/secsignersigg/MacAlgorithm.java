package welroren.secsignersigg;

/**
 * A byte sink that gives back a requested number of output bytes; clear pads the bytes written to
 * a whole block.
 */
abstract class MacAlgorithm
{
    public MacAlgorithm()
    {
    }

    public abstract void writeByte(int paramInt);

    public abstract void write(byte[] paramArrayOfByte);

    public abstract void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2);

    public abstract byte[] takeBytes(int paramInt);

    public abstract void clear();
}
