// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface ITable {
	/** Appends a row referring to obj; a null or repeated object is refused. */
	IRow createRow(Object obj) throws APIException;

	ITwoWayIterator getTableIterator() throws APIException;
}
