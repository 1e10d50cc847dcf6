package welroren.secsignersigg;

/**
 * Serves as key for the hash table.
 */
class IssuerSerial {

	/**
	 * Creates a new instance of IssuerSerial.
	 *
	 * @param issuer must not be null.
	 * @param serialNumber may be null.
	 *
	 * @exception NullPointerException if issuer is null.
	 */
	public IssuerSerial(X500Name issuer, byte[] serialNumber) {
		if (null == issuer)
			throw new NullPointerException("Issuer null");
		this.issuer = issuer;
		// The hash mixes the issuer's hash with the serial's hash by XOR. A null serial leaves
		// only the issuer hash, which still agrees with equals.
		hash = issuer.hashCode();
		if (null != serialNumber) {
			this.serialNumber = new ByteArray(serialNumber);
			hash^= this.serialNumber.hashCode();
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof IssuerSerial))
			return false;
		// we checked for the right type, so we may cast
		IssuerSerial is = (IssuerSerial) o;

		// issuer is not null !
		if (!is.issuer.equals(this.issuer)) {
			return false;
		}
		// An object with a serial never equals one without, even when the issuers match.
		if ((is.serialNumber == null) != (this.serialNumber == null)) {
			return false;
		}
		// both serials are != null
		if (null != this.serialNumber) {
			// Only reached when both serials are non-null, because the check above rejects a
			// mismatch.
			if (!this.serialNumber.equals(is.serialNumber)) {
				return false;
			}
		}
		return true;

	}

	@Override
	public int hashCode() {
		return hash;
	}

// field data

	private X500Name issuer;
	private ByteArray serialNumber;
	private int hash;
}
