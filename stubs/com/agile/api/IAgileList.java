// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IAgileList {
	IAgileList[] getSelection() throws APIException;

	Object getValue() throws APIException;

	String getDescription() throws APIException;

	String getAPIName() throws APIException;

	java.util.Collection<?> getChildNodes() throws APIException;

	/** Takes entries or their values; a value that is not a choice is refused. */
	void setSelection(Object[] values) throws APIException;
}
