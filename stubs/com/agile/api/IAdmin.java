// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IAdmin {
	INode getNode(Object id) throws APIException;

	IListLibrary getListLibrary() throws APIException;
}
