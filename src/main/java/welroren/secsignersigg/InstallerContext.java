package welroren.secsignersigg;

/**
 * The host that native libraries are installed into: it removes the temporary copies of
 * libraries that an earlier run left behind.
 */
interface InstallerContext {

	/** Removes the temporary libraries with the given name prefix and suffix. */
	void removeOldTempLibraries(String prefix, String suffix);
}
