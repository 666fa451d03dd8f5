// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IStatus {
	String getName() throws APIException;
}
