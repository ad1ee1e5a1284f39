package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

/**
 * Migrate the stored data from the previous version.
 */
public class OGSCMigration {
	/**
	 * Perform data migration.
	 *
	 * @param base Migration source information
	 */
	synchronized public static void exec(FromBase base) {
		// The migration logic lives entirely in the given FromBase; this only serializes calls
		// across threads.
		base.run();
	}
}
