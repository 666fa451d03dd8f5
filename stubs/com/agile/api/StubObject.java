// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An object on the server: an item, a site, a user or user group, or a change with its
 * workflow and reviewers.
 */
public class StubObject implements IItem, IManufacturingSite, IUser, IChange {
	private final StubServer server;
	private final String key;
	private final IAgileClass agileClass;
	String name;
	private final List<StubCell> cells = new ArrayList<StubCell>();
	private final Map<Object, StubTable> tables = new HashMap<Object, StubTable>();
	private final Map<Object, StubTable> folders = new HashMap<Object, StubTable>();
	/** Revision labels by the change that made them. */
	public final Map<Object, Object> revisions = new LinkedHashMap<Object, Object>();
	/** The objects sent to this user. */
	public final List<IDataObject> received = new ArrayList<IDataObject>();
	final List<IStatus> workflow = new ArrayList<IStatus>();
	IStatus status;
	private final Map<String, Set<IDataObject>> reviewers = new HashMap<String, Set<IDataObject>>();

	StubObject(StubServer server, String key, IAgileClass agileClass) {
		this.server = server;
		this.key = key;
		this.agileClass = agileClass;
	}

	/** The cell of that id, made empty when it is not there yet. */
	public StubCell cell(Object id) {
		StubCell c = find(id);
		if (c == null)
			cells.add(c = new StubCell(id));
		return c;
	}

	private StubCell find(Object idOrName) {
		for (StubCell c : cells)
			if (c.id.equals(idOrName) || idOrName.equals(c.name))
				return c;
		return null;
	}

	/** An attribute that was never set reads as "". */
	public Object getValue(Object idOrName) {
		StubCell c = find(idOrName);
		return c == null || c.value == null ? "" : c.value;
	}

	public IAgileSession getSession() {
		return server;
	}

	public void send(IDataObject[] recipients, String comment) throws APIException {
		for (IDataObject recipient : recipients) {
			if (!(recipient instanceof StubObject))
				throw new APIException("Cannot send to " + recipient);
			((StubObject) recipient).received.add(this);
		}
	}

	public ICell[] getCells() {
		return cells.toArray(new ICell[0]);
	}

	public ICell getCell(Object id) throws APIException {
		StubCell c = find(id);
		if (c == null)
			throw new APIException("No cell " + id + " on " + this);
		return c;
	}

	public ITable getTable(Object id) {
		if (!tables.containsKey(id))
			tables.put(id, new StubTable());
		return tables.get(id);
	}

	public IAgileClass getAgileClass() {
		return agileClass;
	}

	public Map<?, ?> getRevisions() {
		return revisions;
	}

	public IFolder getFolder(Object type) {
		if (!folders.containsKey(type))
			folders.put(type, new StubTable());
		return folders.get(type);
	}

	private Set<IDataObject> reviewers(IStatus status, Object role) {
		String k = status + "/" + role;
		if (!reviewers.containsKey(k))
			reviewers.put(k, new LinkedHashSet<IDataObject>());
		return reviewers.get(k);
	}

	public ISignoffReviewer[] getReviewers(IStatus status, Object role) {
		List<ISignoffReviewer> ret = new ArrayList<ISignoffReviewer>();
		for (final IDataObject user : reviewers(status, role))
			ret.add(new ISignoffReviewer() {
				public IDataObject getReviewer() {
					return user;
				}
			});
		return ret.toArray(new ISignoffReviewer[0]);
	}

	/** Reviewers may be added only to a status of the workflow. */
	@SuppressWarnings("unchecked")
	public void addReviewers(IStatus status, Collection<?> approvers,
			Collection<?> observers, Collection<?> acknowledgers, boolean urgent,
			String comment) throws APIException {
		if (!workflow.contains(status))
			throw new APIException(status + " is not a status of " + this);
		reviewers(status, WorkflowConstants.USER_APPROVER).addAll((Collection<IDataObject>) approvers);
		reviewers(status, WorkflowConstants.USER_OBSERVER).addAll((Collection<IDataObject>) observers);
		reviewers(status, WorkflowConstants.USER_ACKNOWLEDGER).addAll((Collection<IDataObject>) acknowledgers);
	}

	public IStatus getStatus() {
		return status;
	}

	public IStatus getDefaultNextStatus() {
		int next = workflow.indexOf(status) + 1;
		return next < workflow.size() ? workflow.get(next) : null;
	}

	// the server is in memory, so there is nothing to reload
	public void refresh() {
	}

	/**
	 * In this stub, changeStatus only moves the status within the workflow and ignores the notify
	 * flags, the notify list, the approvers, observers and acknowledgers, and the password flag,
	 * whereas the host's API also adds the given reviewers and sends the notifications.
	 */
	public void changeStatus(IStatus status, boolean urgent, String comment,
			boolean notifyOriginator, boolean notifyChangeAnalyst, Object notifyList,
			Object approvers, Object observers, Object acknowledgers,
			boolean passwordRequired) throws APIException {
		if (!workflow.contains(status))
			throw new APIException(status + " is not a status of " + this);
		this.status = status;
	}

	public IUser[] getApprovers(IStatus status) {
		return reviewers(status, WorkflowConstants.USER_APPROVER).toArray(new IUser[0]);
	}

	/**
	 * Only approvers are removed in this stub; the observers and the comment are ignored, whereas
	 * the host's API also removes the observers it is given.
	 */
	public void removeApprovers(IStatus status, IUser[] approvers, IUser[] observers,
			String comment) throws APIException {
		Set<IDataObject> current = reviewers(status, WorkflowConstants.USER_APPROVER);
		for (IUser user : approvers)
			if (!current.contains(user))
				throw new APIException(60018, user + " is not an approver of " + status);
		current.removeAll(Arrays.asList(approvers));
	}

	/** Users read as "Name (id)", other objects as their key. */
	public String toString() {
		return name == null ? key : name + " (" + key + ")";
	}
}
