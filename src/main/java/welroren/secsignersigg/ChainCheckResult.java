package welroren.secsignersigg;

/**
 * Result of a certificate chain check of a signer: the validator's result code, the key usage
 * outcome, the chain found and the certificate class of the issuing CA.
 */
class ChainCheckResult
{
	private boolean keyUsage;
	private boolean nonRepudiationMissing;
	private int resultCode;
	private boolean validLevel;
	private boolean blocked;
	private AbstractCertificate[] chain;
	private Integer level;

	public ChainCheckResult(boolean keyUsage, boolean nonRepudiationMissing, int resultCode, boolean validLevel, boolean blocked, AbstractCertificate[] chain, Integer level)
	{
		this.keyUsage = keyUsage;
		this.nonRepudiationMissing = nonRepudiationMissing;
		this.resultCode = resultCode;
		this.validLevel = validLevel;
		this.blocked = blocked;
		this.chain = chain;
		this.level = level;
	}

	/**
	 * 1 if the chain was validated, 0 if no issuer was found, -1 if the check failed.
	 */
	public int getResultCode()
	{
		return resultCode;
	}

	/**
	 * True if the key usage allows signatures and the requested non-repudiation bit is not missing.
	 */
	public boolean hasSignatureKeyUsage()
	{
		return keyUsage && !nonRepudiationMissing;
	}

	/**
	 * True if the class of the issuing CA is one of the accepted ones.
	 */
	public boolean isTimeValid()
	{
		return validLevel;
	}

	/**
	 * True if the class of the issuing CA is accepted and not an additional one.
	 */
	public boolean hasValidPath()
	{
		return validLevel && !blocked;
	}

	/**
	 * True if the class of the issuing CA is an additional one, which blocks the chain.
	 */
	public boolean isBlocked()
	{
		return blocked;
	}

	public AbstractCertificate[] getChain()
	{
		return chain;
	}

	public Integer getLevel()
	{
		return level;
	}
}
