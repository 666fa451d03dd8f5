// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

import java.util.Map;

public class AgileSessionFactory {
	public static final Integer USERNAME = 1;
	public static final Integer PASSWORD = 2;
	public static final Integer URL = 3;

	/**
	 * Opens a session on the server at URL for a user that exists there with that PASSWORD;
	 * anything else throws.
	 */
	public static IAgileSession createSessionEx(Map<?, ?> params) throws APIException {
		return StubServer.open(params.get(URL), params.get(USERNAME), params.get(PASSWORD));
	}
}
