package welroren.secsignersigg;

/**
 * Paths of the native drivers behind PKCS#11, CT-API and PC/SC.
 */
class ReaderSettings {
	private String pkcs11Config;
	private String ctApiConfig;
	private String pcscConfig;

	/**
	 * No path is checked here, and each one, null included, is stored as given.
	 */
	public ReaderSettings(String pkcs11Config, String ctApiConfig, String pcscConfig) {
		this.pkcs11Config = pkcs11Config;
		this.ctApiConfig = ctApiConfig;
		this.pcscConfig = pcscConfig;
	}

	public String getPkcs11Config() {
		return pkcs11Config;
	}

	public String getCtApiConfig() {
		return ctApiConfig;
	}

	public String getPcscConfig() {
		return pcscConfig;
	}
}
