// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IRow {
	IDataObject getReferent() throws APIException;

	Object getValue(Object id) throws APIException;

	void setValue(Object id, Object value) throws APIException;
}
