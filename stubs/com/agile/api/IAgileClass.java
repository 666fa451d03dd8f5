// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IAgileClass {
	IAgileClass getSuperClass() throws APIException;

	String getName() throws APIException;
}
