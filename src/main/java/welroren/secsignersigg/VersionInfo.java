package welroren.secsignersigg;

/**
 * The version of this build: the version number that the user agent, the log and the verification
 * notes name, and the version hash and build id that the log and the reader panel show in hex.
 * No build step writes a hash into the sources, so both stay empty; the reader panel shows at
 * most the first eight hex digits of whatever the build id holds.
 */
final class VersionInfo {
	/** The version hash of this build. */
	static final byte[] hash = new byte[0];
	/** The build id, the same value as the version hash. */
	static final byte[] buildId = hash;

	private VersionInfo() {
	}

	/** Returns the SecSigner version number. */
	static String getVersion() {
		return SecSignerConstants.SECSIGNER_VERSION_NUMBER;
	}
}
