// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IChange extends IRoutable {
	IStatus getStatus() throws APIException;

	/** The status after the current one in the workflow, or null at the last one. */
	IStatus getDefaultNextStatus() throws APIException;

	void refresh() throws APIException;

	void changeStatus(IStatus status, boolean urgent, String comment,
			boolean notifyOriginator, boolean notifyChangeAnalyst, Object notifyList,
			Object approvers, Object observers, Object acknowledgers,
			boolean passwordRequired) throws APIException;

	IUser[] getApprovers(IStatus status) throws APIException;

	/** Throws with error code 60018 when a user given is not an approver of the status. */
	void removeApprovers(IStatus status, IUser[] approvers, IUser[] observers,
			String comment) throws APIException;
}
