package util;

import com.agile.api.IAgileSession;
import com.agile.api.StubObject;
import com.agile.api.StubServer;

/**
 * Starts a new stand-in server at Config.ini's URL, with Config.ini's user and a few objects on
 * it, and opens a session there as a caller of the library would.
 */
class Fixture {
	/**
	 * Config.ini is read once for the class, from the working directory. Its AgileAP url, username
	 * and password must be set.
	 */
	static final Ini CONFIG = new Ini("Config.ini");
	final StubServer server = StubServer.start(CONFIG.getValue("AgileAP", "url"));
	final StubObject admin = server.addUser(CONFIG.getValue("AgileAP", "username"), "Admin",
			CONFIG.getValue("AgileAP", "password"));
	final StubObject alice = server.addUser("alice", "Alice", "a");
	final StubObject bob = server.addUser("bob", "Bob", "b");
	final StubObject item1 = server.add(2, "P-1", "Part", "Items");
	final StubObject item2 = server.add(2, "P-2", "Part", "Items");
	final StubObject site = server.add(46, "S-1", "Site", "Sites");
	final StubObject change = server.addChange("C-1", "Pending", "Submitted", "Released");
	/**
	 * Fields are set up in order, so the admin user exists before this session is opened.
	 */
	final IAgileSession session = AUtil.getAgileSession(CONFIG, "AgileAP");
}
