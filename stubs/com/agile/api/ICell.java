// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface ICell {
	boolean isReadOnly() throws APIException;

	IAttribute getAttribute() throws APIException;

	Object getId() throws APIException;

	/** A fresh list of the cell's choices, with nothing selected. */
	IAgileList getAvailableValues() throws APIException;

	void setValue(Object value) throws APIException;
}
