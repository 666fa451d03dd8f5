package util;

import com.agile.api.StubObject;
import com.agile.api.StubServer;

/**
 * Starts a new stand-in server at Config.ini's URL, with Config.ini's user and a few objects on
 * it.
 */
class Fixture {
	static final Ini CONFIG = new Ini("Config.ini");
	final StubServer server = StubServer.start(CONFIG.getValue("AgileAP", "url"));
	final StubObject admin = server.addUser(CONFIG.getValue("AgileAP", "username"), "Admin",
			CONFIG.getValue("AgileAP", "password"));
}
