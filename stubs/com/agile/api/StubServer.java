// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory server, found by its URL, which also serves as each session opened on it.
 * Callers of the stand-in put users, objects, lists and saved searches on it.
 */
public class StubServer implements IAgileSession, IAdmin, IListLibrary {
	private static final Map<Object, StubServer> SERVERS = new HashMap<Object, StubServer>();
	private static final int CHANGE = 6;
	private final Map<Integer, Map<Object, IAgileObject>> objects = new HashMap<Integer, Map<Object, IAgileObject>>();
	private final Map<Object, String> passwords = new HashMap<Object, String>();
	private final Map<Object, StubList> lists = new HashMap<Object, StubList>();
	private final Map<Object, Map<String, Object>> nodes = new HashMap<Object, Map<String, Object>>();

	/** Starts an empty server at url, in place of any earlier one there. */
	public static StubServer start(String url) {
		StubServer server = new StubServer();
		SERVERS.put(url, server);
		return server;
	}

	static IAgileSession open(Object url, Object user, Object password) throws APIException {
		StubServer server = SERVERS.get(url);
		if (server == null || password == null || !password.equals(server.passwords.get(user)))
			throw new APIException("Cannot log in as " + user + " at " + url);
		return server;
	}

	public StubObject add(int type, String key, String className, String superClassName) {
		StubObject obj = new StubObject(this, key, new StubNamed(className, new StubNamed(
				superClassName, null)));
		put(type, key, obj);
		return obj;
	}

	public StubObject addUser(String id, String name, String password) {
		StubObject user = add(42, id, "User", "Users");
		user.name = name;
		passwords.put(id, password);
		return user;
	}

	/** A change whose workflow has the statuses given, in order; it stands at the first. */
	public StubObject addChange(String number, String... statuses) {
		StubObject change = add(CHANGE, number, "Change", "Changes");
		for (String status : statuses)
			change.workflow.add(new StubNamed(status, null));
		change.status = change.workflow.get(0);
		return change;
	}

	public void addList(Object idOrName, StubList list) {
		lists.put(idOrName, list);
	}

	public void setNodeProperty(Object nodeId, String name, Object value) {
		if (!nodes.containsKey(nodeId))
			nodes.put(nodeId, new HashMap<String, Object>());
		nodes.get(nodeId).put(name, value);
	}

	/**
	 * A saved search that, each time it runs, finds the objects of that type whose attribute
	 * reads as value.
	 */
	public void addSavedSearch(String path, final int type, final Object attrId, final String value) {
		put(-5, path, new IQuery() {
			public IResultSet execute() throws APIException {
				StubTable found = new StubTable();
				for (IAgileObject obj : objects.get(type).values())
					if (value.equals(String.valueOf(((IDataObject) obj).getValue(attrId))))
						found.createRow(obj);
				return found;
			}
		});
	}

	private void put(int type, Object key, IAgileObject obj) {
		if (!objects.containsKey(type))
			objects.put(type, new LinkedHashMap<Object, IAgileObject>());
		objects.get(type).put(key, obj);
	}

	public IAgileObject getObject(int type, Object key) {
		Map<Object, IAgileObject> ofType = objects.get(type);
		return ofType == null ? null : ofType.get(key);
	}

	// warnings are not modelled here: nothing on this server warns
	public void disableAllWarnings() {
	}

	public void enableAllWarnings() {
	}

	public IAdmin getAdminInstance() {
		return this;
	}

	public INode getNode(Object id) throws APIException {
		final Map<String, Object> properties = nodes.get(id);
		if (properties == null)
			throw new APIException("No node " + id);
		return new INode() {
			public IProperty getProperty(final String name) {
				return new IProperty() {
					public Object getValue() {
						return properties.get(name);
					}
				};
			}
		};
	}

	public IListLibrary getListLibrary() {
		return this;
	}

	public IAdminList getAdminList(Object idOrName) throws APIException {
		if (!lists.containsKey(idOrName))
			throw new APIException("No list " + idOrName);
		return lists.get(idOrName);
	}
}
