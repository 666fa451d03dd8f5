// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IAgileSession {
	/** The stored object of that type and key, or null when there is none. */
	IAgileObject getObject(int type, Object key) throws APIException;

	void disableAllWarnings() throws APIException;

	void enableAllWarnings() throws APIException;

	IAdmin getAdminInstance() throws APIException;
}
