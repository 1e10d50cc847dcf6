package welroren.secsignersigg;

/**
 * Class implementing the RC4 cipher for java.
 */
final class Rc4Cipher
{
	/**
	 * Holds a permutation of 0 to 255 throughout.
	 */
	private byte state[] = new byte[256];
	private int keyLength; // number of array bytes
	private int indexI = 0;
	private int indexJ = 0;

	/** init the cipher with the key bytes. The given key array is cleared afterwards. */
	public Rc4Cipher( byte key[] )
	{
		// init the state to 0, 1, .. 255
		for ( int i = 0; i < 256; i++ )
		{
			state[i] = (byte) i;
		}

		// repeat the key bytes up to 256 bytes
		keyLength = key.length;
		byte pKey[] = new byte[256];
		for ( int i = 0; i < 256; i++ )
		{
			pKey[i] = key[i % keyLength];
		}

		int j = 0; // jump index
		// do the key scheduling over all 256 state bytes
		for ( int i = 0; i < 256; i++ )
		{
			// The mask reads the signed bytes as 0 to 255.
			j = (j + (0xff & state[i]) + (0xff & pKey[i])) % 256;
			// swap
			byte hv = state[i];
			state[i] = state[j];
			state[j] = hv;
		}

		// erase the key info 
		for ( int i=0; i<256; i++ ) pKey[i]=0;
		// The caller's key array is zeroed.
		for ( int i=0; i<keyLength; i++ ) key[i]=0;
	}

	/** get the next byte in the xor keystream */
	private final byte nextKeystreamByte()
	{
		// The keystream position persists across process() calls, so successive calls continue a
		// single stream.
		indexI = (indexI + 1) % 256;
		indexJ = (indexJ + (0xff & state[indexI])) % 256;

		// swap
		byte h = state[indexI];
		state[indexI] = state[indexJ];
		state[indexJ] = h;

		int t = ((0xff & state[indexI]) + (0xff & state[indexJ])) % 256;

		return state[t];
	}

	/** XOR the given bytes with the keystream and return the result. The input isn't modified. */
	public byte[] process( byte b[] )
	{
		byte returnByte[] = new byte[b.length];
		for ( int i = 0; i < b.length; i++ )
		{
			returnByte[i] = (byte) (nextKeystreamByte() ^ b[i]);
		}
		return returnByte;
	}
}
