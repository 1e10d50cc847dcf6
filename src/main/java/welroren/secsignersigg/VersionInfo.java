package welroren.secsignersigg;

/**
 * The version of this build: the version number that the user agent, the log and the verification
 * notes name, and the version hash and build id that the log and the reader panel show in hex.
 * The build writes the hash, a digest of the built classes, to version.hash (see pom.xml); the
 * reader panel shows the first eight hex digits of the build id.
 */
final class VersionInfo {
	/** The version hash of this build, empty when the build wrote none. */
	static final byte[] hash = readHash();
	/** The build id, the same value as the version hash. */
	static final byte[] buildId = hash;

	private VersionInfo() {
	}

	private static byte[] readHash() {
		// A relative name, so version.hash is looked up in this class's package.
		try (java.io.InputStream in = VersionInfo.class.getResourceAsStream("version.hash")) {
			return HexUtil.fromHex(new String(in.readAllBytes(), "US-ASCII").trim());
		} catch (Exception e) {
			// Any failure, including a missing resource where the stream is null, gives an empty
			// hash instead of failing class initialisation.
			return new byte[0];
		}
	}

	/** Returns the SecSigner version number. */
	static String getVersion() {
		return SecSignerConstants.SECSIGNER_VERSION_NUMBER;
	}
}
