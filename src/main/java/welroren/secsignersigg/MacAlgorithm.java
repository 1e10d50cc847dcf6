package welroren.secsignersigg;

/**
 * A byte sink that gives back a requested number of output bytes, with clear to reset it.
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
