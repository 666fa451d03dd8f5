// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface ISignoffReviewer {
	IDataObject getReviewer() throws APIException;
}
