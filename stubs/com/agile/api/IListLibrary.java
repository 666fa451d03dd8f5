// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IListLibrary {
	IAdminList getAdminList(Object idOrName) throws APIException;
}
