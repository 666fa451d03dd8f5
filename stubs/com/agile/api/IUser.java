// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IUser extends IDataObject {
	IFolder getFolder(Object type) throws APIException;
}
