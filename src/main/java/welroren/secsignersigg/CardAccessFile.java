package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;

/**
 * EF.CardAccess of an identity card (TR-03110): the SecurityInfos of the card. PACE with generic
 * mapping (id-PACE-ECDH-GM-AES-128) runs on the standardized domain parameters its PACEInfo
 * names. The domain parameters hold the original generator; the mapping parameters are a second
 * copy of the curve whose generator the mapping replaces.
 */
class CardAccessFile {
	private EllipticCurve paceDomainParams;
	private EllipticCurve paceMappingParams;

	public CardAccessFile(byte[] cardAccess) throws ParseException {
		int parameterId = -1;
		try {
			Asn1Collection securityInfos = (Asn1Collection) DerDecoder.readObject(new ByteArrayInputStream(cardAccess));
			for (int i = 0; i < securityInfos.size(); i++) {
				AsnObject info = securityInfos.getElement(i);
				if (!(info instanceof Asn1Collection) || ((Asn1Collection) info).size() < 3) {
					continue;
				}
				Asn1Collection paceInfo = (Asn1Collection) info;
				AsnObject protocol = paceInfo.getElement(0);
				if (protocol instanceof ASN1ObjectIdentifier
						&& ((ASN1ObjectIdentifier) protocol).equalsValue(ASN1ObjectIdentifier.oid0_4_0_127_0_7_2_2_4_2_2)
						&& paceInfo.getElement(2) instanceof AsnInteger) {
					parameterId = ((AsnInteger) paceInfo.getElement(2)).toBigInteger().intValue();
					break;
				}
			}
		} catch (IOException e) {
			throw new ParseException("Cannot decode EF.CardAccess: " + e.getMessage(), 0);
		} catch (ClassCastException e) {
			throw new ParseException("EF.CardAccess holds no SecurityInfos", 0);
		}
		if (parameterId < 0) {
			throw new ParseException("EF.CardAccess offers no PACE with ECDH generic mapping and AES-128", 0);
		}
		paceDomainParams = createCurve(parameterId);
		paceMappingParams = createCurve(parameterId);
	}

	private static EllipticCurve createCurve(int parameterId) throws ParseException {
		switch (parameterId) {
		case 11:
			return new EllipticCurve224();
		case 12:
			return new EcParamsDecoder();
		case 13:
			return new EllipticCurve256A();
		default:
			throw new ParseException("Unsupported PACE domain parameters " + parameterId, 0);
		}
	}

	public EllipticCurve getPaceDomainParams() {
		return paceDomainParams;
	}

	public EllipticCurve getPaceMappingParams() {
		return paceMappingParams;
	}
}
