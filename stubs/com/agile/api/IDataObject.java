// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IDataObject extends IAgileObject {
	Object getValue(Object idOrName) throws APIException;

	IAgileSession getSession() throws APIException;

	/** Delivers this object to each recipient. */
	void send(IDataObject[] recipients, String comment) throws APIException;

	ICell[] getCells() throws APIException;

	ICell getCell(Object id) throws APIException;

	ITable getTable(Object id) throws APIException;

	IAgileClass getAgileClass() throws APIException;
}
