// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IRoutable extends IDataObject {
	ISignoffReviewer[] getReviewers(IStatus status, Object role) throws APIException;

	void addReviewers(IStatus status, java.util.Collection<?> approvers,
			java.util.Collection<?> observers, java.util.Collection<?> acknowledgers,
			boolean urgent, String comment) throws APIException;
}
