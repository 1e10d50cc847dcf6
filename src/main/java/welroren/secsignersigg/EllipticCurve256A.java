package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

/**
 An elliptic curve A with fixed 256 bit domain parameters.
 */
final class EllipticCurve256A extends EllipticCurve {

	/**
	 * Creates the elliptic curve. 
	 *
	 * @throws ParseException
	 *             should not happen
	 */
	public EllipticCurve256A() throws ParseException {
		// p and n are the same as in EllipticCurve256B. Only a, b and the base point differ.
		super(new BigInteger(
				"A9FB57DBA1EEA9BC3E660A909D838D726E3BF623D52620282013481D1F6E5377", 16), // p
			new BigInteger(
		"7D5A0975FC2C3057EEF67530417AFFE7FB8055C126DC5C6CE94A4B44F330B5D9", 16), // a
				new BigInteger(
				"26DC5C6CE94A4B44F330B5D9BBD77CBF958416295CF7E1CE6BCCDC18FF8C07B6", 16), // b
				new BigInteger(
						"A9FB57DBA1EEA9BC3E660A909D838D718C397AA3B561A6F7901E0E82974856A7", 16), // n
		BigInteger.ONE);

		// The base point is set once here, after the super constructor has checked the cofactor.
		super.setBasePoint(new EcParameters(this, // Base point (x, y)
				new BigInteger(
			"8BD2AEB9CB7E57CB2C4B482FFC81B7AFB9DE27E1E3BD23C23A4453BD9ACE3262", 16),
			new BigInteger(
				"547EF835C3DAC4FD97F8461A14611DC9C27745132DED8E545C1D54C72F046997", 16)));
	}

	@Override
	public byte[] getOid() {
		return ASN1ObjectIdentifier.oid1_3_36_3_3_2_8_1_1_7;
	}

}
