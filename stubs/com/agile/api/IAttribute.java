// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IAttribute {
	IProperty getProperty(Object id) throws APIException;
}
