/*
 * Tracks which reader back ends still need trying while SmartCardReader.createReader loops. Each
 * CT-API reader family has a BigInteger mask that counts as finished once its checked bits are all
 * set. BigInteger.valueOf(-1) sets every bit, so it marks a family finished at once, while 0
 * leaves it open. Boolean flags do the same for PC/SC and five PKCS#11 modules, and createReader
 * keeps looping until isComplete sees every checked mask and flag finished. The getMissing methods
 * turn whatever is unfinished into a log string, and a synchronized set records token names
 * already seen.
 */
package welroren.secsignersigg;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ReaderSupportState {
	/**
	 * Masks start at 0, so no bit is set and each family counts as not yet available until the
	 * constructor, reset or a setter sets its bits.
	 */
	private BigInteger cyberJackMask = BigInteger.valueOf(0);
	private BigInteger chipdriveProMask = BigInteger.valueOf(0);
	private BigInteger scmEHealthMask = BigInteger.valueOf(0);
	private BigInteger cardStarMedicMask = BigInteger.valueOf(0);
	private BigInteger reinerSctMask = BigInteger.valueOf(0);
	private BigInteger kobilKaanMask = BigInteger.valueOf(0);
	private BigInteger towitokoMask = BigInteger.valueOf(0);
	private BigInteger orgaMask = BigInteger.valueOf(0);
	private BigInteger germanTelematicsMask = BigInteger.valueOf(0);
	private BigInteger hypercomMask = BigInteger.valueOf(0);
	private BigInteger cardManMask = BigInteger.valueOf(0);
	private BigInteger chipdrivePinpadMask = BigInteger.valueOf(0);
	private BigInteger omnikeyMask = BigInteger.valueOf(0);
	private BigInteger omnikey8751Mask = BigInteger.valueOf(0);
	private BigInteger cherryMask = BigInteger.valueOf(0);

	/**
	 * True once PC/SC no longer needs trying; it is set from the settings or by disablePcsc.
	 */
	private boolean pcscDisabled;
	   
	/**
	 * Each PKCS#11 flag becomes true when that module is done. No method in this class sets one
	 * back to false.
	 */
	private boolean pkcs11Id2;
	private boolean pkcs11Zka;
	private boolean pkcs11SafeSign;
	private boolean pkcs11ChrMath;
	/**
	 * Set only by setPkcs11Unknown; neither isPkcs11Complete nor getMissingPkcs11Modules reads it.
	 */
	private boolean pkcs11Unknown;
	private boolean pkcs11Aladdin;

	/**
	 * Set by cancel. createReader reads it to try every reader type instead of only the preferred
	 * one.
	 */
	private boolean cancelled;

	private SecSignerSettings config;
	/**
	 * Wrapped with Collections.synchronizedSet, so hasSeenToken and markSeenToken can run on
	 * different threads; adding a name twice keeps a single entry.
	 */
	private Set seenTokens = Collections.synchronizedSet(new HashSet());

	/**
	 * Initializes the support flags and masks from the given settings.
	 */
	public ReaderSupportState(SecSignerSettings ssconfig) {

		config = ssconfig;

		// True when settings are given and CT-API support is switched off. It then forces every
		// mask below to -1, which marks all CT-API families finished so createReader skips CT-API.
		boolean ctApiEnabled = (null != ssconfig && !ssconfig.isSupportReaderCtApi());

		// Each family is also marked finished when its own support flag is off. Example: cyberjack
		// support off and CT-API on gives cyberJackMask = -1, so isCyberJackAvailable returns true
		// from the start.
		if (!ssconfig.isSupportReaderCptaiCyberjack() || ctApiEnabled)
			cyberJackMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiKaanOrKobil() || ctApiEnabled)
			kobilKaanMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiTowitoko() || ctApiEnabled)
			towitokoMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiOrga() || ctApiEnabled)
			orgaMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiCardmanOrOmnikey() || ctApiEnabled)
			cardManMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiTowitokoPinpad() || ctApiEnabled)
			chipdrivePinpadMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiCherry() || ctApiEnabled)
			cherryMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiChipdriveDesktop() || ctApiEnabled)
			omnikeyMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderIpc() || ctApiEnabled)
			chipdriveProMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiScmHealth() || ctApiEnabled)
			scmEHealthMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiTelematics() || ctApiEnabled)
			germanTelematicsMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiHypercom() || ctApiEnabled)
			hypercomMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiCelectronicCom() || ctApiEnabled)
			cardStarMedicMask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiOmnikey8751() || ctApiEnabled)
			omnikey8751Mask = BigInteger.valueOf(-1);
		if (!ssconfig.isSupportReaderCtApiCelectronic() || ctApiEnabled)
			reinerSctMask = BigInteger.valueOf(-1);

		// PC/SC or PKCS#11 support switched off in the settings pre-marks that back end as done;
		// without settings it stays open.
		pcscDisabled = (null != ssconfig) ? !ssconfig.isSupportReaderPcsc() : false;

		// All five modules follow the single PKCS#11 support switch, and pkcs11Unknown is left
		// false.
		pkcs11Id2 = (null != ssconfig) ? !ssconfig.isSupportReaderPkcs11() : false;
		pkcs11Zka = (null != ssconfig) ? !ssconfig.isSupportReaderPkcs11() : false;
		pkcs11SafeSign = (null != ssconfig) ? !ssconfig.isSupportReaderPkcs11() : false;
		pkcs11ChrMath = (null != ssconfig) ? !ssconfig.isSupportReaderPkcs11() : false;
		pkcs11Aladdin = (null != ssconfig) ? !ssconfig.isSupportReaderPkcs11() : false;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		// Only ever set to true here; nothing in this class clears it.
		cancelled = true;
	}

	public boolean isComplete() {
		// Returns true only when the twelve checked CT-API families, PC/SC and the five PKCS#11
		// flags are all finished, which ends the loop in createReader.
		return isAllCardsDetected() && isPcscDisabled() && isPkcs11Complete();
	}

	public boolean isAllCardsDetected() {
		// Covers twelve families. The Reiner SCT, Omnikey and Chipdrive Pro masks are part of
		// neither this check nor getMissingCardReaders.
		return isCyberJackAvailable() &&
		isCardManAvailable() &&
		isHypercomAvailable() &&
		isKobilKaanAvailable() &&
		isOrgaAvailable() &&
		isGermanTelematicsAvailable() &&
		isTowitokoAvailable() &&
		isChipdrivePinpadAvailable() &&
		isCherryAvailable() &&
		isOmnikey8751Available() &&
		isCardStarMedicAvailable() &&
		isScmEHealthAvailable();
	}

	public void reset() {
		// Marks fourteen families finished by setting their masks to -1. reinerSctMask and the
		// PC/SC and PKCS#11 flags are left as they are.
		BigInteger mask = BigInteger.valueOf(-1);
		hypercomMask = mask;
		omnikeyMask = mask;
		omnikey8751Mask = mask;
		cherryMask = mask;
		chipdrivePinpadMask = mask;
		towitokoMask = mask;
		orgaMask = mask;
		germanTelematicsMask = mask;
		kobilKaanMask = mask;
		cardManMask = mask;
		cyberJackMask = mask;
		chipdriveProMask = mask;
		scmEHealthMask = mask;
		cardStarMedicMask = mask;
	}

	public boolean isPcscDisabled() {
		return pcscDisabled;
	}

	public void disablePcsc() {
		// Called by createReader when the PC/SC native library cannot be linked, so later loop
		// passes skip PC/SC.
		pcscDisabled = true;
	}

	public boolean isPkcs11Complete() {
		// pkcs11Unknown is not part of this check.
		return pkcs11Id2 && pkcs11Zka && pkcs11SafeSign && pkcs11ChrMath && pkcs11Aladdin;
	}

	/**
	 * Marks all PKCS#11 modules as done, which disables PKCS#11 support.
	 */
	public void markPkcs11Done() {
		pkcs11Id2 = true;
		pkcs11Zka = true;
		pkcs11SafeSign = true;
		pkcs11ChrMath = true;
		pkcs11Aladdin = true;
	}

	public boolean isCyberJackAvailable() {
		// Available here means bits 0 to 3 are all set. Mask 15 (binary 1111) or -1 gives true, 7
		// (0111) fails at bit 3 and 0 fails at bit 0. The other four-bit checks below work the
		// same way.
		for (int i = 0; i < 4; i++) {
			if (!cyberJackMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}

	public BigInteger getCyberJackMask() {
		return cyberJackMask;
	}

	public void setCyberJackMask(BigInteger mask) {
		// Replaces the whole mask. Bits 0 to 3 must all be set for the family to count as
		// available.
		cyberJackMask = mask;
	}

	public BigInteger getChipdriveProMask() {
		return chipdriveProMask;
	}

	public void setChipdriveProMask(BigInteger mask) {
		chipdriveProMask = mask;
	}
	
	public boolean isScmEHealthAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!scmEHealthMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}

	public BigInteger getScmEHealthMask() {
		return scmEHealthMask;
	}

	public void setScmEHealthMask(BigInteger mask) {
		scmEHealthMask = mask;
	}	
	
	public boolean isCardStarMedicAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!cardStarMedicMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}

	public BigInteger getCardStarMedicMask() {
		return cardStarMedicMask;
	}

	public void setCardStarMedicMask(BigInteger mask) {
		cardStarMedicMask = mask;
	}	

	public boolean isReinerSctAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!reinerSctMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}

	public BigInteger getReinerSctMask() {
		return reinerSctMask;
	}

	public void setReinerSctMask(BigInteger mask) {
		reinerSctMask = mask;
	}	
	public boolean isKobilKaanAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!kobilKaanMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}
	public BigInteger getKobilKaanMask() {
		return kobilKaanMask;
	}
	public void setKobilKaanMask(BigInteger kobilKaanMask) {
		this.kobilKaanMask = kobilKaanMask;
	}
	public boolean isTowitokoAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!towitokoMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}
	public BigInteger getTowitokoMask() {
		return towitokoMask;
	}
	public void setTowitokoMask(BigInteger towitokoMask) {
		this.towitokoMask = towitokoMask;
	}
	public boolean isOrgaAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!orgaMask.testBit(i)) {
				return false;
			}
		}
		return true;

	}

	public BigInteger getGermanTelematicsMask() {
		return germanTelematicsMask;
	}
	public void setGermanTelematicsMask(BigInteger germanTelematicsCardMask) {
		this.germanTelematicsMask = germanTelematicsCardMask;
	}
	public boolean isGermanTelematicsAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!germanTelematicsMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}
	public BigInteger getOrgaMask() {
		return orgaMask;
	}
	public void setOrgaMask(BigInteger orgaMask) {
		this.orgaMask = orgaMask;
	}
	public BigInteger getHypercomMask() {
		return hypercomMask;
	}
	public void setHypercomMask(BigInteger hypercomMask) {
		this.hypercomMask = hypercomMask;
	}

	// checks bits 0-3 and 47-50
	public boolean isHypercomAvailable() {
		// Bits 0 to 3 are tested for i = 1 to 4. At i = 4 the index jumps to 47 and the loop
		// increment makes it 48, so bits 47 to 50 follow and the loop ends at i = 51. A mask of 15
		// therefore still fails at bit 47.
		for (int i = 1; i<=51; i++)
		{
			if (!hypercomMask.testBit(i-1) )
				return false;
			if (i==4){
				i=47;
			}
		}
		return true;
	}

	public boolean isCardManAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!cardManMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}

	public BigInteger getCardManMask() {
		return cardManMask;
	}
	public void setCardManMask(BigInteger cardManMask) {
		this.cardManMask = cardManMask;
	}
	public boolean isChipdrivePinpadAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!chipdrivePinpadMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads omnikeyMask, which the constructor sets from the Chipdrive desktop support flag.
	 */
	public boolean isOmnikeyAvailable() {
			for (int i = 0; i < 4; i++) {
				if (!omnikeyMask.testBit(i)) {
					return false;
				}
			}
			return true;
	}

	public BigInteger getChipdrivePinpadMask() {
		return chipdrivePinpadMask;
	}
	public void setChipdrivePinpadMask(BigInteger chipdrivePinpadMask) {
		this.chipdrivePinpadMask = chipdrivePinpadMask;
	}

	public BigInteger getOmnikeyMask() {
		return omnikeyMask;
	}

	public void setOmnikeyMask(BigInteger omnikeyMask) {
		this.omnikeyMask = omnikeyMask;
	}
	public boolean isCherryAvailable() {
		for (int i = 0; i < 4; i++) {
			if (!cherryMask.testBit(i)) {
				return false;
			}
		}
		return true;
	}

	public BigInteger getCherryMask() {
		return cherryMask;
	}

	public void setCherryMask(BigInteger cherryMask) {
		this.cherryMask = cherryMask;
	}



	public boolean isOmnikey8751Available() {
		for (int i = 0; i < 4; i++) {
			if (!omnikey8751Mask.testBit(i)) {
				return false;
			}
		}
		return true;
	}

	public BigInteger getOmnikey8751Mask() {
		return omnikey8751Mask;
	}

	public void setOmnikey8751Mask(BigInteger omnikey8751Mask) {
		this.omnikey8751Mask = omnikey8751Mask;
	}

	public boolean isPkcs11Id2() {
		return pkcs11Id2;
	}

	public void setPkcs11Id2() {
		// Each PKCS#11 setter can only switch its flag to true.
		this.pkcs11Id2 = true;
	}

	public boolean isPkcs11Zka() {
		return pkcs11Zka;
	}

	public void setPkcs11Zka() {
		this.pkcs11Zka = true;
	}

	public boolean isPkcs11SafeSign() {
		return pkcs11SafeSign;
	}

	public void setPkcs11SafeSign() {
		this.pkcs11SafeSign = true;
	}

	public boolean isPkcs11ChrMath() {
		return pkcs11ChrMath;
	}

	public void setPkcs11ChrMath() {
		this.pkcs11ChrMath = true;
	}

	public boolean isPkcs11Unknown() {
		return pkcs11Unknown;
	}

	public void setPkcs11Unknown() {
		this.pkcs11Unknown = true;
	}
	
	public boolean isPkcs11Aladdin()
	{
		return pkcs11Aladdin;
	}
	
	public void setPkcs11Aladdin()
	{
		pkcs11Aladdin = true;
	}


	/**
	 * Checks if the given card name is on the list of already seen tokens. 
	 *
	 * @param cardName, the name of the card which is checked
	 */
	public boolean hasSeenToken(String cardName) {
		// An exact, case-sensitive match; a name never marked returns false.
		return seenTokens.contains(cardName);
	}

	/**
	 * Adds the given card name to the internal list with already seen tokens. 
	 *
	 * @param cardName, the name of the card which is added
	 */
	public void markSeenToken(String cardName) {
		seenTokens.add(cardName);
	}
	
	public String getMissingCardReaders(){
		// Each unfinished family adds a space-prefixed token, so an empty string means every
		// checked family is finished. Example: with only Cherry and Hypercom open, the result is "
		// _ctCherry _ctHyp".
		String result ="";

		if (!isCyberJackAvailable())
			result += " _ctCybJk";
		if (!isKobilKaanAvailable())
			result += " _ctKaan";
		if (!isTowitokoAvailable())
			result += " _ctTowi";
		if (!isGermanTelematicsAvailable())
			result += " _ctGerTel";
		if (!isOrgaAvailable())
			result += " _ctOrga";
		if (!isCardManAvailable())
			result += " _ctCardM";
		if (!isChipdrivePinpadAvailable())
			result += " _ctChipP";
		if (!isCherryAvailable())
			result += " _ctCherry";
		if (!isOmnikey8751Available())
			result += " _ctOmnikey8751";
		if (!isCardStarMedicAvailable())
			result += " _ctCardStarM";
		if (!isScmEHealthAvailable())
			result += " _ctScmHealth";
		if (!isHypercomAvailable())
			result += " _ctHyp";

		return result;

	}

	public String getMissingPkcs11Modules(){
		// Adds a token for each of the five PKCS#11 flags that is still false, in a fixed order.
		String result ="";

		if (! isPkcs11Id2())
			result += " _PKCS11_ID2";
		if (! isPkcs11Zka())
			result += " _PKCS11_ZKA";
		if (! isPkcs11SafeSign())
			result += " _PKCS11_SAFESIGN";
		if (! isPkcs11ChrMath())
			result += " _PKCS11_CHR_MATH";
		if (! isPkcs11Aladdin())
			result += " _PKCS11_ALADDIN";

		return result;
	}

	public String getMissingDrivers(){
		// Joins the reader tokens, then the PKCS#11 tokens, then " _pcsc" while PC/SC is still
		// open. Example: with only Cherry and PC/SC open, the result is " _ctCherry _pcsc".
		// createReader logs this as the list it will try.
		String result ="";

		result += getMissingCardReaders();
		result += getMissingPkcs11Modules();

		if (! isPcscDisabled())
			result += " _pcsc";

		return result;
	}

}
