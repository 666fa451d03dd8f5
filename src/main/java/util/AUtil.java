/*
 * Static helpers built on an Agile API session. They open sessions and JDBC connections from Ini
 * sections, add affected items and reviewers to changes, and move a change to its next status.
 * They also read and edit list and cascade-list selections, expand user groups, build attribute
 * values from templates stored in attribute descriptions, and format sign-off comments. The class
 * holds no fields, so every method works only on the session, objects and values passed to it.
 * Several methods print or swallow APIException and report failure through a returned String, null
 * or an empty array, so callers must check those results.
 */
package util;

import com.agile.api.APIException;
import com.agile.api.AgileSessionFactory;
import com.agile.api.ChangeConstants;
import com.agile.api.FolderConstants;
import com.agile.api.IAdminList;
import com.agile.api.IAgileList;
import com.agile.api.IAgileObject;
import com.agile.api.IAgileSession;
import com.agile.api.ICell;
import com.agile.api.IChange;
import com.agile.api.IDataObject;
import com.agile.api.IFolder;
import com.agile.api.IItem;
import com.agile.api.IManufacturingSite;
import com.agile.api.IQuery;
import com.agile.api.IResultSet;
import com.agile.api.IRoutable;
import com.agile.api.IRow;
import com.agile.api.ISignoffReviewer;
import com.agile.api.IStatus;
import com.agile.api.ITable;
import com.agile.api.ITwoWayIterator;
import com.agile.api.IUser;
import com.agile.api.ItemConstants;
import com.agile.api.NodeConstants;
import com.agile.api.PropertyConstants;
import com.agile.api.UserGroupConstants;
import com.agile.api.WorkflowConstants;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

public class AUtil {
	public static void main(String[] args) {

	}

	public static String getTimeStamp() {
		Calendar calendar = Calendar.getInstance();
		// Builds a yyyyMMddHHmmss stamp of 14 digits in local time. Calendar.MONTH is
		// zero-based, so the zero pad is tested with "< 9" before adding 1. For example, month
		// index 8 is written as "09" and index 9 as "10".
		return (new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR)))).append(
				calendar.get(Calendar.MONTH) < 9 ? "0" : "").append(calendar.get(Calendar.MONTH) + 1)
				.append(calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "").append(
						calendar.get(Calendar.DAY_OF_MONTH)).append(calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "")
				.append(calendar.get(Calendar.HOUR_OF_DAY)).append(
						calendar.get(Calendar.MINUTE) < 10 ? "0" : "").append(
						calendar.get(Calendar.MINUTE)).append(
						calendar.get(Calendar.SECOND) < 10 ? "0" : "").append(
						calendar.get(Calendar.SECOND)).toString();
	}

	/**
	 * Reads a ';'-separated list of item numbers from attribute itemsAttrId and adds one row per
	 * item to the change's affected items table. A failing row does not stop the loop; its
	 * exception text is appended to the result instead. So an empty string means every row was
	 * added, and two failures give "e1, e2".
	 */
	public static String addAffectedItemsBySpecifiedAttribute(IDataObject ido,
			Integer itemsAttrId, IChange change, IStatus addToStatus) {
		String msg = "";
		try {
			ITable affItmTbl = change
					.getTable(ChangeConstants.TABLE_AFFECTEDITEMS);
			String[] itms = String.valueOf(ido.getValue(itemsAttrId))
					.split(";");
			int count = itms.length;
			for (int i = 0; i < count; i++) {
				String s = itms[i];
				// Each number is looked up with type code 2 and cast to IItem. This lookup is
				// outside the per-row try, so an APIException from it ends the loop and goes to
				// the outer handler.
				IItem itm = (IItem) ido.getSession().getObject(2, s);
				try {
					affItmTbl.createRow(itm);
				} catch (Exception e) {
					msg = (new StringBuilder(String.valueOf(msg))).append(
							msg.length() <= 0 ? "" : ", ").append(e)
							.toString();
				}
			}

		} catch (APIException e) {
			msg = (new StringBuilder(String.valueOf(msg))).append(
					msg.length() <= 0 ? "" : ", ").append(e).toString();
		}
		return msg;
	}

	/**
	 * Shortcut for a single approver attribute: it passes empty observer, acknowledger and notify
	 * sets, so only approvers are added.
	 */
	public static String addApproversBySpecifiedAttrbute(IDataObject ido,
			Integer attrApproversBaseId, IRoutable rout, IStatus addToStatus,
			boolean urgent, String comment) {
		Set<Integer> attrApproversBaseIdSet = new HashSet<Integer>();
		attrApproversBaseIdSet.add(attrApproversBaseId);
		return addReviewersBySpecifiedAttrbute(ido, attrApproversBaseIdSet,
				new HashSet<Integer>(), new HashSet<Integer>(),
				new HashSet<Integer>(), rout, addToStatus, urgent, comment);
	}

	/**
	 * Gathers the users named in the given attributes of ido, per role, and drops those already
	 * assigned to addToStatus in the same role. It adds the rest as reviewers of rout, then sends
	 * ido to each notify user. The returned text lists the three role sets and ends in "OK" or in
	 * "FAIL==>" followed by the exception.
	 */
	public static String addReviewersBySpecifiedAttrbute(IDataObject ido,
			Set<Integer> attrApproversBaseId, Set<Integer> attrObserversBaseId,
			Set<Integer> attrAcknowledgersBaseId, Set<Integer> attrNotifyBaseId,
			IRoutable rout, IStatus addToStatus, boolean urgent, String comment) {
		String msg = "";
		Set<IDataObject> approvers = new HashSet<IDataObject>();
		// Each role is gathered in its own try, so an APIException while reading one attribute
		// ends only that role's loop. The users collected so far for that role are kept, and the
		// other roles are unaffected.
		try {
			Integer attrId;
			// The update clause runs after the body, so attrId is first taken from the iterator
			// and only then are its value's users added. Using sets means a user named in two
			// attributes of one role is added once.
			for (Iterator<Integer> iterator = attrApproversBaseId.iterator(); iterator
					.hasNext(); approvers.addAll(transferStringToIUser(String
					.valueOf(ido.getValue(attrId)), ido.getSession())))
				attrId = iterator.next();

		} catch (APIException e) {
		}
		Set<IDataObject> observers = new HashSet<IDataObject>();
		try {
			Integer attrId;
			for (Iterator<Integer> iterator = attrObserversBaseId.iterator(); iterator
					.hasNext(); observers.addAll(transferStringToIUser(String
					.valueOf(ido.getValue(attrId)), ido.getSession())))
				attrId = iterator.next();

		} catch (APIException e) {
		}
		Set<IDataObject> acknowledgers = new HashSet<IDataObject>();
		try {
			Integer attrId;
			for (Iterator<Integer> iterator = attrAcknowledgersBaseId
					.iterator(); iterator.hasNext(); acknowledgers
					.addAll(transferStringToIUser(String.valueOf(ido
							.getValue(attrId)), ido.getSession())))
				attrId = iterator.next();

		} catch (APIException e) {
		}
		Set<IDataObject> notifylist = new HashSet<IDataObject>();
		try {
			Integer attrId;
			for (Iterator<Integer> iterator = attrNotifyBaseId.iterator(); iterator
					.hasNext(); notifylist
					.addAll(transferStringToIUser(String.valueOf(ido
							.getValue(attrId)), ido.getSession())))
				attrId = iterator.next();

		} catch (APIException e) {
		}
		// Removal matches by the reviewer objects' equals and hashCode and is checked only within
		// the same role. A user who is already an approver can therefore still be added here as an
		// observer.
		try {
			// skip reviewers that are already assigned to the status
			ISignoffReviewer[] approverReviewers = rout.getReviewers(
					addToStatus, WorkflowConstants.USER_APPROVER);
			for (int i = 0; i < approverReviewers.length; i++) {
				ISignoffReviewer r = approverReviewers[i];
				approvers.remove(r.getReviewer());
			}

			ISignoffReviewer[] observerReviewers = rout.getReviewers(
					addToStatus, WorkflowConstants.USER_OBSERVER);
			for (int i = 0; i < observerReviewers.length; i++) {
				ISignoffReviewer r = observerReviewers[i];
				observers.remove(r.getReviewer());
			}

			ISignoffReviewer[] acknowledgerReviewers = rout.getReviewers(
					addToStatus, WorkflowConstants.USER_ACKNOWLEDGER);
			for (int i = 0; i < acknowledgerReviewers.length; i++) {
				ISignoffReviewer r = acknowledgerReviewers[i];
				acknowledgers.remove(r.getReviewer());
			}

			// All three roles are added in one call, so a single failure reports FAIL for every
			// role.
			rout.addReviewers(addToStatus, approvers, observers, acknowledgers,
					urgent, comment);
			msg = (new StringBuilder("add approvers:")).append(approvers)
					.append("; add observers:").append(observers).append(
							"; add acknowedgers:").append(acknowledgers)
					.append(" to status:[").append(addToStatus).append(
							"] OK").toString();
		} catch (APIException e) {
			e.printStackTrace();
			msg = (new StringBuilder("add approvers:")).append(approvers)
					.append("; add observers:").append(observers).append(
							"; add acknowedgers:").append(acknowledgers)
					.append(" to status:[").append(addToStatus).append(
							"] FAIL==>").append(e).toString();
		}
		// Notification runs even when adding reviewers failed, and notify users are not filtered
		// against existing reviewers. Each target gets its own send with an empty comment, and an
		// exception stops the remaining sends.
		try {
			IDataObject notifyTarget;
			for (Iterator<IDataObject> iterator = notifylist.iterator(); iterator
					.hasNext(); ido.send(new IDataObject[] { notifyTarget }, ""))
				notifyTarget = iterator.next();

		} catch (APIException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Parses entries like "Some Name (u01)" separated by ';'. The text between the last '(' and
	 * the last ')' is the user id, looked up with type code 42. Entries without both parentheses
	 * are skipped, and a null attribute value arrives as "null", which adds nobody.
	 */
	private static Set<IDataObject> transferStringToIUser(String s,
			IAgileSession session) {
		Set<IDataObject> ret = new HashSet<IDataObject>();
		if (s.length() == 0)
			return ret;
		try {
			String[] array = s.split(";");
			int count = array.length;
			for (int i = 0; i < count; i++) {
				String a = array[i];
				if (a.lastIndexOf("(") >= 0 && a.lastIndexOf(")") >= 0) {
					a = a.substring(a.lastIndexOf("(") + 1, a.lastIndexOf(")"));
					IUser usr = (IUser) session.getObject(42, a);
					if (usr != null)
						ret.add(usr);
				}
			}

		} catch (APIException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Removes the admin account, whose username comes from the default Agile Ini section, from the
	 * approvers of the change's current status. It does this only when that status has at least
	 * one approver. An APIException with error code 60018 is ignored and any other is rethrown.
	 */
	public static void removeAdmin(IChange change, Ini ini) throws APIException {
		String agileAdmin = ini.getValue(AConstants.INI_PARA_DEFAULT_AGILEAP, "username");
		IUser adminUser = (IUser) change.getSession().getObject(42, agileAdmin);
		IUser approversList[] = change.getApprovers(change.getStatus());
		IUser approvers[] = { adminUser };
		try {
			if (approversList.length > 0)
				change.removeApprovers(change.getStatus(), approvers, null, "");
		} catch (APIException e) {
			if (!e.getErrorCode().toString().equals("60018"))
				throw e;
		}
	}

	/**
	 * Moves the change to its default next status with warnings turned off and returns the new
	 * status name. On failure it returns "ERROR:" followed by the exception and the change, so
	 * callers tell the two cases apart by that prefix.
	 */
	public static String changeToNextStatus(IChange change) {
		try {
			change.getSession().disableAllWarnings();
			change.refresh();
			change.changeStatus(change.getDefaultNextStatus(), false, "", false,
					false, null, null, null, null, false);
			// Warnings are turned back on here and again in the catch block, because the setting
			// belongs to the change's session and would otherwise stay off for later calls on it.
			change.getSession().enableAllWarnings();
			return change.getStatus().getName();
		} catch (APIException e) {
			e.printStackTrace();
			try {
				change.getSession().enableAllWarnings();
			} catch (APIException e1) {
				e1.printStackTrace();
			}
			return (new StringBuilder("ERROR:")).append(e.toString()).append(
					",change:").append(change).toString();
		}
	}

	/**
	 * Copies the user's recent-visit folder into an array in iterator order; an empty folder gives
	 * an empty array.
	 */
	public static IAgileObject[] getUserRecentlyVisitedItems(IUser usr)
			throws APIException {
		IFolder folder = usr
				.getFolder(FolderConstants.TYPE_RECENT_VISIT);
		ITwoWayIterator iterator = folder.getFolderIterator();
		List<IAgileObject> itms = new ArrayList<IAgileObject>();
		do {
			if (!iterator.hasNext())
				break;
			IAgileObject visit = (IAgileObject) iterator.next();
			itms.add(visit);
		} while (true);
		return itms.toArray(new IAgileObject[0]);
	}

	/**
	 * Builds a value for cell from a template held in its attribute's description: the text after
	 * AutoAttributeCombineKey up to the last ']'. Returns null when the cell is read-only, has no
	 * template, or, with changedAttrMap given, references none of the changed attributes.
	 * Referenced values come from changedAttrMap first, otherwise from ido.
	 */
	public static String attributeCombine(IDataObject ido, ICell cell, Map<Integer, Object> changedAttrMap) throws Exception {
		if (cell.isReadOnly()) {
			return null;
		}
		String combineSetting = cell.getAttribute()
				.getProperty(PropertyConstants.PROP_DESCRIPTION).getValue()
				.toString();
		if (!combineSetting.contains(AConstants.AutoAttributeCombineKey)) {
			return null;
		}
		// The description must contain a ']' after the key; otherwise substring throws out of the
		// method.
		combineSetting = combineSetting.substring(combineSetting
				.indexOf(AConstants.AutoAttributeCombineKey)
				+ AConstants.AutoAttributeCombineKey.length(), combineSetting.lastIndexOf("]"));
		boolean inAttr = true;
		Integer baseId = 0;
		String ret = "";
		String tmp = "";

		// segments alternate between literal text and "baseId[:from~to]" attribute references
		List<Integer[]> attrsToCombine = new ArrayList<Integer[]>();
		// With no map every template is combined; with a map, only templates that name a changed
		// attribute are combined.
		boolean match = (changedAttrMap == null);
		String segments[];
		int length = (segments = combineSetting.split("%")).length;
		for (int i = 0; i < length; i++) {
			String segment = segments[i];

			// inAttr starts true and is flipped first, so even-indexed segments are literal text
			// and odd ones are references. For example, "A-%1001:0~2%-B" splits into "A-",
			// "1001:0~2" and "-B".
			inAttr = !inAttr;
			if (inAttr == false) {
				// Literals are concatenated into tmp and recorded as {0, start, end} offsets into
				// it. For the example, tmp becomes "A--B" with the entries {0,0,2} and {0,2,4}.
				attrsToCombine.add(new Integer[] { 0, tmp.length(),
						tmp.length() + segment.length() });
				tmp += segment;
			} else {
				baseId = 0;
				String str[] = segment.split(":");
				String[] vRange = str.length > 1 ? str[1].split("~")
						: new String[0];
				// A range from~to is stored as {baseId, from, to+1} so it can go straight to
				// substring; "1001:0~2" gives {1001,0,3}. A reference without a range is stored as
				// {baseId} and uses the whole value. A non-numeric id or bound throws
				// NumberFormatException out of the method.
				int vIdx[] = (vRange.length > 1) ? new int[] {
						Integer.parseInt(vRange[0]),
						Integer.parseInt(vRange[1]) + 1 } : new int[0];
				baseId = Integer.parseInt(str[0]);
				attrsToCombine.add((vIdx.length > 1) ? new Integer[] { baseId,
						vIdx[0], vIdx[1] } : new Integer[] { baseId });
				if (match == false && changedAttrMap.containsKey(baseId)) {
					match = true;
				}
			}
		}
		if (match == false) {
			return null;
		}
		for (Integer[] tc : attrsToCombine) {
			if (tc.length == 0) {
				continue;
			}
			// A positive first element marks an attribute reference; literal entries carry 0 and
			// are cut from tmp.
			if (tc[0] > 0) {
				String value;
				// A value that cannot be read is left out instead of failing the whole combine,
				// and blank values are left out as well.
				try {
					value = String.valueOf(
							changedAttrMap != null && changedAttrMap.containsKey(tc[0]) ? changedAttrMap
									.get(tc[0])
									: ido.getValue(tc[0]));
				} catch (Exception e) {
					continue;
				}
				if (value == null || value.trim().length() == 0) {
					continue;
				}
				// A range is skipped when from is past the last character or after to, and to is
				// clamped to the value's length. With the value "XYZW" and {1001,0,3},
				// substring(0,3) gives "XYZ", so the example yields "A-XYZ-B".
				if (tc.length > 2) {
					if (tc[1] > value.length() - 1 || tc[1] > tc[2]) {
						continue;
					}
					if (tc[2] > value.length() - 1) {
						tc[2] = value.length();
					}
					value = value.substring(tc[1], tc[2]);
				}
				ret += value;
			} else {
				ret += tmp.substring(tc[1], tc[2]);
			}
		}

		return ret;
	}

	/**
	 * Runs attributeCombine on every cell of ido and maps the cell id to each non-null result.
	 * Cells without a template, or without a changed reference, are left out of the map.
	 */
	public static Map<Integer, String> attributeCombineAll(IDataObject ido,
			Map<Integer, Object> changedAttrMap) throws Exception {
		Map<Integer, String> ret = new HashMap<Integer, String>();
		ICell cells[];

		int length = (cells = ido.getCells()).length;
		for (int i = 0; i < length; i++) {
			ICell c = cells[i];
			String t = attributeCombine(ido, c, changedAttrMap);
			if (t != null) {
				ret.put((Integer) c.getId(), t);
			}
		}
		return ret;
	}

	public static Map<Integer, String> attributeCombineAll(IDataObject ido)
			throws Exception {
		return attributeCombineAll(ido, null);
	}

	public static String attributeCombine(IDataObject ido, ICell cell)
			throws Exception {
		return attributeCombine(ido, cell, null);
	}

	/**
	 * Copies the array into a list and sorts it with String.compareTo, which is case-sensitive
	 * ("B" sorts before "a"). The input array is left unchanged.
	 */
	public static String[] SortToStringArray(String array[]) {
		List<String> list = new ArrayList<String>();
		int count = array.length;
		for (int j = 0; j < count; j++) {
			String a = array[j];
			list.add(a);
		}

		Collections.sort(list, new Comparator<String>() {
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}

		});
		return list.toArray(new String[0]);
	}

	/**
	 * Sorts the caller's list in place before copying it into the returned array.
	 */
	public static String[] SortToStringArray(List<String> list) {
		Collections.sort(list, new Comparator<String>() {
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		return list.toArray(new String[0]);
	}

	/**
	 * spilt is a regular expression for String.split, so characters such as '|' or '.' must be
	 * escaped.
	 */
	public static String[] SortToStringArray(String str, String spilt) {
		return SortToStringArray(str.split(spilt));
	}

	/**
	 * Sorts and returns the same list object, not a copy.
	 */
	public static List<String> SortToStringList(List<String> list) {
		Collections.sort(list, new Comparator<String>() {
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		return list;
	}

	public static List<String> SortToStringList(String array[]) {
		List<String> list = new ArrayList<String>();
		int count = array.length;
		for (int j = 0; j < count; j++) {
			String a = array[j];
			list.add(a);
		}

		Collections.sort(list, new Comparator<String>() {
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}

		});
		return list;
	}

	public static List<String> SortToStringList(String str, String spilt) {
		return SortToStringList(str.split(spilt));
	}

	/**
	 * Returns the referent of each row of the given table, in table order.
	 */
	public static List<IDataObject> getAgileDataObjectListBySpecifiedTable(
			IDataObject ido, Integer specifiedTable) throws APIException {
		List<IDataObject> adoList = new ArrayList<IDataObject>();
		ITable tbl = ido.getTable(specifiedTable);
		for (ITwoWayIterator itr = tbl.getTableIterator(); itr.hasNext(); adoList
				.add(((IRow) itr.next()).getReferent()))
			;
		return adoList;
	}

	public static List<IManufacturingSite> getSiteListByItem(IItem itm)
			throws APIException {
		List<IManufacturingSite> siteList = new ArrayList<IManufacturingSite>();
		ITable tbl = itm.getTable(ItemConstants.TABLE_SITES);
		for (ITwoWayIterator itr = tbl.getTableIterator(); itr.hasNext(); siteList
				.add((IManufacturingSite) ((IRow) itr.next()).getReferent()))
			;
		return siteList;
	}

	public static IItem getItemByItemName(IAgileSession session, String name)
			throws APIException {
		return (IItem) session.getObject(2, name);
	}

	public static IManufacturingSite getSiteBySiteName(IAgileSession session,
			String name) throws APIException {
		return (IManufacturingSite) session.getObject(46, name);
	}

	/**
	 * Loads a saved search by path with type code -5 and runs it; a missing search throws an
	 * Exception naming the path.
	 */
	public static ITwoWayIterator getSavedSearchResultIterator(
			IAgileSession session, String queryPath) throws Exception {
		IQuery query = (IQuery) session.getObject(-5, queryPath);
		if (query == null)
			throw new Exception((new StringBuilder(
					"Find no saved search : ")).append(queryPath).toString());
		IResultSet results = query.execute();
		return results.getTableIterator();
	}

	public static String getWebServerURL(IAgileSession session)
			throws APIException {
		return (String) session.getAdminInstance().getNode(
				NodeConstants.NODE_SERVER_LOCATION).getProperty(
				"Web Server URL").getValue();
	}

	public static void genNextRev(IChange change) throws APIException {
		genNextRev(change, null);
	}

	/**
	 * For each affected item row with an empty sites value, sets the new revision to one more than
	 * the largest numeric revision of the item, and the lifecycle phase when one is given. For
	 * example, revisions "1", "2" and "A" give "3", and with no numeric revision the result is
	 * "1". An error reading the sites value lets the row through as if it had no sites.
	 */
	public static void genNextRev(IChange change, String nLifecycle)
			throws APIException {
		ITable table = change
				.getTable(ChangeConstants.TABLE_AFFECTEDITEMS);
		ITwoWayIterator itr = table.getTableIterator();
		do {
			if (!itr.hasNext())
				break;
			IRow row = (IRow) itr.next();
			try {
				// rows with sites are left unchanged
				if (row.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_SITES)
						.toString().length() > 0)
					continue;
			} catch (APIException e) {
			}
			int revNum = 0;
			IItem itm = (IItem) row.getReferent();
			// Only the map values are parsed; values that are not integers are ignored.
			Map revs = itm.getRevisions();
			Iterator it = revs.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				try {
					if (Integer.parseInt(entry.getValue().toString()) > revNum)
						revNum = Integer.parseInt(entry.getValue().toString());
				} catch (Exception e) {
				}
			}
			String rev = String.valueOf(revNum + 1);
			row.setValue(ChangeConstants.ATT_AFFECTED_ITEMS_NEW_REV, rev);
			if (nLifecycle != null)
				row.setValue(
						ChangeConstants.ATT_AFFECTED_ITEMS_LIFECYCLE_PHASE,
						nLifecycle);
		} while (true);
	}

	/**
	 * Returns the description of the first entry of the admin list whose value equals paraVal, or
	 * "" when none matches.
	 */
	public static String getAgileListEntryDescription(IAgileSession session,
			Object listIdOrName, String paraVal) throws Exception {
		IAdminList gpParameterList = session.getAdminInstance()
				.getListLibrary().getAdminList(listIdOrName);
		IAgileList ial = gpParameterList.getValues();
		Collection col = ial.getChildNodes();
		Iterator itr = col.iterator();
		do {
			if (!itr.hasNext())
				break;
			IAgileList a = (IAgileList) itr.next();
			if (a.getValue().equals(paraVal))
				return a.getDescription();
		} while (true);
		return "";
	}

	public static String[] getAgileListValues(IAgileSession session,
			String listName) throws APIException {
		return getAgileListValues(session.getAdminInstance().getListLibrary()
				.getAdminList(listName));
	}

	/**
	 * The array is sized from the child collection and filled in iterator order with each child's
	 * value as text.
	 */
	public static String[] getAgileListValues(IAdminList adminList)
			throws APIException {
		IAgileList ial = adminList.getValues();
		Collection col = ial.getChildNodes();
		String ret[] = new String[col.size()];
		Iterator itr = col.iterator();
		for (int count = 0; itr.hasNext(); ret[count++] = String
				.valueOf(((IAgileList) itr.next()).getValue()))
			;
		return ret;
	}

	/**
	 * Returns the selected values of a list attribute, or null rather than an empty array when
	 * nothing is selected.
	 */
	public static Object[] getAgileListValues(IDataObject ido1,
			Integer ido1valueID) throws APIException {
		Object result[] = null;
		IAgileList values_result = (IAgileList) ido1.getValue(ido1valueID);
		if (values_result.getSelection().length > 0)
			result = new Object[values_result.getSelection().length];
		for (int i = 0; i < values_result.getSelection().length; i++)
			result[i] = values_result.getSelection()[i].getValue();

		return result;
	}

	/**
	 * Returns descriptions in the same way as the values above, including null when nothing is
	 * selected.
	 */
	public static Object[] getAgileListDescriptions(IDataObject ido1,
			Integer ido1valueID) throws APIException {
		Object result[] = null;
		IAgileList values_result = (IAgileList) ido1.getValue(ido1valueID);
		if (values_result.getSelection().length > 0)
			result = new Object[values_result.getSelection().length];
		for (int i = 0; i < values_result.getSelection().length; i++)
			result[i] = values_result.getSelection()[i].getDescription();

		return result;
	}

	/**
	 * Joins the descriptions of the selected entries with ','; no selection gives "".
	 */
	public static String getListDescriptions(Object obj) throws APIException {
		String ret = "";
		IAgileList ial = (IAgileList) obj;
		for (int i = 0; i < ial.getSelection().length; i++)
			ret = (new StringBuilder(String.valueOf(ret))).append(
					ret.length() <= 0 ? "" : ",").append(
					ial.getSelection()[i].getDescription()).toString();

		return ret;
	}

	/**
	 * Returns the API name of the first selected entry, or null after printing an APIException.
	 */
	public static String getAgileListSelectionApiName(IAgileList ial) {
		try {
			IAgileList selections[] = ial.getSelection();
			return selections[0].getAPIName();
		} catch (APIException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null value becomes an empty array, which clears the selection.
	 */
	public static void setCascadeList(IDataObject ido, Integer idoValueID,
			Object value) throws APIException {
		setCascadeList(ido, idoValueID,
				value != null ? new Object[] { value } : new Object[0]);
	}

	/**
	 * Takes the cell's available-values list, sets the selection on it and writes it back to the
	 * cell. Both null and an empty array clear the field.
	 */
	public static void setCascadeList(IDataObject ido, Integer idoValueID,
			Object values[]) throws APIException {
		ICell cell = ido.getCell(idoValueID);
		IAgileList ial = cell.getAvailableValues();
		if (values == null)
			ial.setSelection(new Object[0]);
		else
			ial.setSelection(values);
		cell.setValue(ial);
	}

	/**
	 * Unlike setCascadeList, a null value here changes nothing.
	 */
	public static void addCascadeList(IDataObject ido, Integer idoValueID,
			Object value) throws APIException {
		if (value != null)
			addCascadeList(ido, idoValueID, new Object[] { value });
	}

	/**
	 * Appends values to the current selection, keeping the existing order and skipping nulls and
	 * values already present by equals, then writes the merged array back. For example, current
	 * [A,B] plus [B,C,null] gives [A,B,C].
	 */
	public static void addCascadeList(IDataObject ido, Integer idoValueID,
			Object values[]) throws APIException {
		Object tmpValues[] = getCascadeListIDataObject(ido, idoValueID);
		Vector<Object> tmp = new Vector<Object>();
		int i = 0;
		do {
			if (i >= tmpValues.length)
				break;
			tmp.add(tmpValues[i]);
			i++;
		} while (true);
		for (int i1 = 0; i1 < values.length; i1++)
			if (values[i1] != null && !tmp.contains(values[i1]))
				tmp.add(values[i1]);

		tmpValues = new Object[tmp.size()];
		for (int i1 = 0; i1 < tmp.size(); i1++)
			tmpValues[i1] = tmp.get(i1);

		setCascadeList(ido, idoValueID, tmpValues);
	}

	public static void removeCascadeList(IDataObject ido, Integer idoValueID,
			Object value) throws APIException {
		if (value != null)
			removeCascadeList(ido, idoValueID, new Object[] { value });
	}

	/**
	 * Removes each non-null value from the current selection and writes the rest back in order.
	 * Vector.remove drops only the first equal element.
	 */
	public static void removeCascadeList(IDataObject ido, Integer idoValueID,
			Object values[]) throws APIException {
		Object tmpValues[] = getCascadeListIDataObject(ido, idoValueID);
		Vector<Object> tmp = new Vector<Object>();
		int i = 0;
		do {
			if (i >= tmpValues.length)
				break;
			tmp.add(tmpValues[i]);
			i++;
		} while (true);
		for (int i1 = 0; i1 < values.length; i1++)
			if (values[i1] != null && tmp.contains(values[i1]))
				tmp.remove(values[i1]);

		tmpValues = new Object[tmp.size()];
		for (int i1 = 0; i1 < tmp.size(); i1++)
			tmpValues[i1] = tmp.get(i1);

		setCascadeList(ido, idoValueID, tmpValues);
	}

	/**
	 * Casts the id to Integer, so any other argument type throws ClassCastException.
	 */
	public static IDataObject[] getCascadeListIDataObject(IDataObject ido1,
			Object ido1valueID) throws APIException {
		return getCascadeListIDataObject(ido1, (Integer) ido1valueID);
	}

	/**
	 * Returns the selected entries as data objects when the value's runtime class name ends with
	 * "CascadeList", and an empty array otherwise. Each selection value must be an IDataObject.
	 */
	public static IDataObject[] getCascadeListIDataObject(IDataObject ido1,
			Integer ido1valueID) throws APIException {
		IDataObject result[] = new IDataObject[0];
		IAgileList values_result = null;
		if (ido1.getValue(ido1valueID).getClass().getName().endsWith(
				"CascadeList")) {
			values_result = (IAgileList) ido1.getValue(ido1valueID);
			if (values_result.getSelection().length > 0)
				result = new IDataObject[values_result.getSelection().length];
			for (int i = 0; i < values_result.getSelection().length; i++)
				result[i] = (IDataObject) values_result.getSelection()[i]
						.getValue();

		} else {
			return result;
		}
		return result;
	}

	/**
	 * Works like the Integer version but looks the cell up by name.
	 */
	public static IDataObject[] getCascadeListIDataObject(IDataObject ido1,
			String ido1CellName) throws APIException {
		IDataObject result[] = new IDataObject[0];
		IAgileList values_result = null;
		if (ido1.getValue(ido1CellName).getClass().getName().endsWith(
				"CascadeList")) {
			values_result = (IAgileList) ido1.getValue(ido1CellName);
			if (values_result.getSelection().length > 0)
				result = new IDataObject[values_result.getSelection().length];
			for (int i = 0; i < values_result.getSelection().length; i++)
				result[i] = (IDataObject) values_result.getSelection()[i]
						.getValue();

		} else {
			return result;
		}
		return result;
	}

	/**
	 * Builds a string of x characters, each a digit, an uppercase letter or a lowercase letter.
	 */
	public static String getRandom(int x) {
		SecureRandom random = new SecureRandom();
		int word[] = new int[x];
		for (int i = 0; i < x; i++) {
			// For r in [0,1), r*7 mod 3 truncates to 0 when r*7 falls in [0,1), [3,4) or [6,7). So
			// lowercase letters have a chance of 3/7, and digits and uppercase letters 2/7 each.
			int mod = (int) (random.nextDouble() * 7D % 3D);
			if (mod == 1)
				word[i] = (int) (48D + random.nextDouble() * 10D);
			else if (mod == 2)
				word[i] = (int) (65D + random.nextDouble() * 26D);
			else
				word[i] = (int) (97D + random.nextDouble() * 26D);
		}

		StringBuffer newPassword = new StringBuffer();
		for (int j = 0; j < x; j++)
			newPassword.append((char) word[j]);

		return newPassword.toString();
	}

	/**
	 * Uses the default database section of the Ini file at INI_FILE_PATH.
	 */
	public static Connection getAgileDbConnection() {
		return getAgileDbConnection(new Ini(AConstants.INI_FILE_PATH), AConstants.INI_PARA_DEFAULT_AGILEDB);
	}

	/**
	 * Picks the connection style by the section's "type". "oracle" passes url, user and pass;
	 * "mssql" passes only the url, so its credentials must be inside it. Any other type, or any
	 * failure, prints the exception and returns null, which callers must check.
	 */
	public static Connection getAgileDbConnection(Ini ini, String target) {
		try {
			if ("oracle".equals(ini.getValue(target, "type")))
				return getOracleDbConn(ini.getValue(target, "driver"), ini
						.getValue(target, "url"), ini.getValue(target, "user"),
						ini.getValue(target, "pass"));
			if ("mssql".equals(ini.getValue(target, "type")))
				return getMssqlDbConn(ini.getValue(target, "driver"), ini
						.getValue(target, "url"));
			throw new Exception((new StringBuilder("No database type. ")).append(target).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Connection getDbConn(Ini ini, String target) {
		return getAgileDbConnection(ini, target);
	}

	/**
	 * Loads the driver class by name before DriverManager.getConnection and returns null after
	 * printing any failure.
	 */
	public static Connection getOracleDbConn(String driver, String url,
			String user, String pass) {
		try {
			Class.forName(driver).newInstance();
			return DriverManager.getConnection(url, user, pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Connection getMssqlDbConn(String driver, String url) {
		try {
			Class.forName(driver).newInstance();
			return DriverManager.getConnection(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses url, username and password from the default Agile section of the Ini file.
	 */
	public static IAgileSession getAgileSession() {
		return getAgileSession(new Ini(AConstants.INI_FILE_PATH), AConstants.INI_PARA_DEFAULT_AGILEAP);
	}

	public static IAgileSession getAgileSession(Ini ini, String target) {
		return getAgileSession(ini.getValue(target, "url"), ini.getValue(
				target, "username"), ini.getValue(target, "password"));
	}

	/**
	 * Builds the parameter map for AgileSessionFactory.createSessionEx. On failure it prints the
	 * user and url, but not the password, and returns null.
	 */
	public static IAgileSession getAgileSession(String agileurl,
			String agileusr, String agilepwd) {
		try {
			HashMap<Integer, String> params = new HashMap<Integer, String>();
			params.put(AgileSessionFactory.USERNAME, agileusr);
			params.put(AgileSessionFactory.PASSWORD, agilepwd);
			params.put(AgileSessionFactory.URL, agileurl);
			return AgileSessionFactory.createSessionEx(params);
		} catch (Exception e) {
			System.out.println((new StringBuilder("<getAgileSession>error: "))
					.append(agileusr).append(",")
					.append(agileurl).toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Selection sort in place, working from the end: each pass finds the largest of list[0..i] and
	 * swaps it into position i, giving ascending order. Elements must be mutually Comparable. For
	 * example, [3,1,2] becomes [2,1,3] and then [1,2,3]; the same array is returned.
	 */
	public static Object[] sort(Object list[]) {
		for (int i = list.length - 1; i >= 1; i--) {
			Object currentMax = list[i];
			int currentMaxIndex = i;
			for (int j = i - 1; j >= 0; j--)
				if (((Comparable) currentMax).compareTo(list[j]) < 0) {
					currentMax = list[j];
					currentMaxIndex = j;
				}

			if (currentMaxIndex != i) {
				list[currentMaxIndex] = list[i];
				list[i] = currentMax;
			}
		}

		return list;
	}

	/**
	 * Starts with the exception message, then adds one "#[Trace] file:line" line for each stack
	 * frame whose class name starts with filter.
	 */
	public static String getExceptionInfo(Exception e, String filter) {
		String info = (new StringBuilder("#[Exception]")).append(e.getMessage()).toString();
		StackTraceElement stackElements[] = e.getStackTrace();
		for (int i = 0; i < stackElements.length; i++)
			if (stackElements[i].getClassName().startsWith(filter))
				info = (new StringBuilder(String.valueOf(info)))
						.append("\n#[Trace] ").append(
								stackElements[i].getFileName()).append(":")
						.append(stackElements[i].getLineNumber()).toString();

		return info;
	}

	public static boolean IsNotNULL(Object o) {
		if (IsNULL(o))
			return false;
		return true;
	}

	/**
	 * Detects null by calling toString on o. An object whose toString itself throws
	 * NullPointerException is also reported as null.
	 */
	public static boolean IsNULL(Object o) {
		try {
			o.toString();
			o.getClass();
		} catch (NullPointerException e) {
			return true;
		}
		return false;
	}

	public static Object NULL(Object o) {
		return NULL(o, "");
	}

	/**
	 * Returns replacement when o is null and o itself otherwise; the one-argument form passes "".
	 */
	public static Object NULL(Object o, String replacement) {
		if (IsNULL(o))
			return replacement;
		return o;
	}

	public static IDataObject[] getUsers(IDataObject datalist[]) {
		return getUsers(datalist, false);
	}

	public static IDataObject[] getUsers(IDataObject usergroup) {
		return getUsers(usergroup, false);
	}

	/**
	 * Expands each entry and concatenates the results in order, so a user found in several groups
	 * appears more than once.
	 */
	public static IDataObject[] getUsers(IDataObject datalist[], boolean keepUG) {
		Vector<IDataObject> tmpUsrList = new Vector<IDataObject>();
		for (int i = 0; i < datalist.length; i++) {
			IDataObject tmpUsrs[] = getUsers(datalist[i], keepUG);
			for (int j = 0; j < tmpUsrs.length; j++)
				tmpUsrList.add(tmpUsrs[j]);

		}

		IDataObject users[] = new IDataObject[tmpUsrList.size()];
		for (int i = 0; i < users.length; i++)
			users[i] = tmpUsrList.get(i);

		return users;
	}

	/**
	 * Keeps the object as it is when keepUG is set or when its class's superclass is not named
	 * "User groups". Otherwise it is replaced by the referents of its users table, one level deep.
	 * null gives an empty array, and an APIException is printed and whatever was gathered is
	 * returned.
	 */
	public static IDataObject[] getUsers(IDataObject usergroup, boolean keepUG) {
		if (usergroup == null)
			return new IDataObject[0];
		Vector<IDataObject> tmpUsrList = new Vector<IDataObject>();
		try {
			if (keepUG
					|| !"User groups".equals(usergroup.getAgileClass()
							.getSuperClass().getName()))
				tmpUsrList.add(usergroup);
			else
				for (ITwoWayIterator itr = usergroup.getTable(
						UserGroupConstants.TABLE_USERS).getTableIterator(); itr
						.hasNext(); tmpUsrList.add(((IRow) itr.next())
						.getReferent()))
					;
		} catch (APIException e) {
			e.printStackTrace();
		}
		IDataObject users[] = new IDataObject[tmpUsrList.size()];
		for (int i = 0; i < users.length; i++)
			users[i] = tmpUsrList.get(i);

		return users;
	}

	public IDataObject[] addNewToUsrList(IDataObject oriUsrList[],
			IDataObject newUsr) {
		return addNewToUsrList(oriUsrList, newUsr, false);
	}

	public static IDataObject[] addNewToUsrList(IDataObject oriUsrList[],
			IDataObject newUsr, boolean keepUG) {
		IDataObject newUsrList[] = { newUsr };
		return addNewToUsrList(oriUsrList, newUsrList, keepUG);
	}

	public static IDataObject[] addNewToUsrList(IDataObject oriUsrList[],
			IDataObject newUsrList[]) {
		return addNewToUsrList(oriUsrList, newUsrList, false);
	}

	/**
	 * A null newUsrList returns oriUsrList unchanged, and a null oriUsrList returns newUsrList
	 * unchanged, in both cases without group expansion. Otherwise both lists are expanded and each
	 * new user not equal to an original is appended. Duplicates inside the new list stay, so [A]
	 * plus [B,B] gives [A,B,B].
	 */
	public static IDataObject[] addNewToUsrList(IDataObject oriUsrList[],
			IDataObject newUsrList[], boolean keepUG) {
		if (newUsrList == null)
			return oriUsrList;
		if (oriUsrList == null)
			return newUsrList;
		oriUsrList = getUsers(oriUsrList, keepUG);
		newUsrList = getUsers(newUsrList, keepUG);
		Vector<IDataObject> tmpUsrList = new Vector<IDataObject>();
		for (int i = 0; i < oriUsrList.length; i++)
			tmpUsrList.add(oriUsrList[i]);

		for (int i = 0; i < newUsrList.length; i++) {
			boolean duplicate = false;
			for (int j = 0; j < oriUsrList.length; j++)
				if (newUsrList[i].equals(oriUsrList[j]))
					duplicate = true;

			if (!duplicate)
				tmpUsrList.add(newUsrList[i]);
		}

		IDataObject usrList[] = new IDataObject[tmpUsrList.size()];
		for (int i = 0; i < tmpUsrList.size(); i++)
			usrList[i] = tmpUsrList.get(i);

		return usrList;
	}

	/**
	 * Joins the elements with ';' through String.valueOf; a null array gives "".
	 */
	public static String getArrayString(Object OArray[]) throws APIException {
		if (OArray == null)
			return "";
		String tmp = "";
		for (int i = 0; i < OArray.length; i++)
			tmp = (new StringBuilder(String.valueOf(tmp))).append(
					i != 0 ? ";" : "").append(OArray[i]).toString();

		return tmp;
	}

	public static String getArrayString(List<?> list) throws APIException {
		if (list == null)
			return "";
		String tmp = "";
		for (int i = 0; i < list.size(); i++)
			tmp = (new StringBuilder(String.valueOf(tmp))).append(
					i != 0 ? ";" : "").append(list.get(i)).toString();

		return tmp;
	}

	/**
	 * Builds a sign-off record from these parts, joined by arrow marks. It starts with a mark
	 * chosen by EventType, then "(status)", "(username)" and "Approve" or "Reject". A comma and
	 * the time in yyyy/MM/dd HH:mm, Asia/Taipei zone, follow. Last come the comment on its own
	 * line when it is not empty, then the value of attribute tid on a final line.
	 */
	public static String toFormatedComment(IDataObject ido, String status,
			String username, String comment, boolean EventType, Integer tid)
			throws Exception {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm",
				Locale.TAIWAN);
		dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
		// normalize line breaks to "\n"
		comment = comment.replaceAll("\r\n", "\u25a1\u25a1\u25a1").replaceAll("\n", "\u25a1\u25a1\u25a1")
				.replaceAll("\u25a1\u25a1\u25a1", "\n");
		// After the normalizing step, CRLF and LF both end up as "\n" and a lone CR stays as it
		// is. Any run of the three placeholder characters already in the text also becomes a line
		// break.
		comment = (new StringBuilder(String.valueOf(EventType ? "\u2611"
				: "\u2612"))).append("(").append(status).append(")\u27a0").append("(")
				.append(username).append(")").append("\u27a0").append(
				EventType ? "Approve" : "Reject")
				.append(",").append(dateformat.format(new Date())).append(
						comment.length() <= 0 ? ""
								: (new StringBuilder("\n")).append(comment).toString())
				.append("\n").append(ido.getValue(tid)).toString();
		// The result is cut to its first 3990 characters, which can drop part or all of the tid
		// value at the end.
		if (comment.length() > 3990)
			comment = comment.substring(0, 3990);
		return comment;
	}

	/**
	 * Same layout for a plain comment: a comment mark with "Comment(status)", then the user and
	 * the time, with no Approve or Reject part.
	 */
	public static String toFormatedComment(IDataObject ido, String status,
			String username, String comment, Integer tid) throws Exception {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm",
				Locale.TAIWAN);
		dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
		// normalize line breaks to "\n"
		comment = comment.replaceAll("\r\n", "\u25a1\u25a1\u25a1").replaceAll("\n", "\u25a1\u25a1\u25a1")
				.replaceAll("\u25a1\u25a1\u25a1", "\n");
		comment = (new StringBuilder("\u27aeComment(")).append(status).append(")\u27a0")
				.append("(").append(username).append(")").append("\u27a0").append(
						dateformat.format(new Date()))
				.append(
						comment.length() <= 0 ? ""
								: (new StringBuilder("\n")).append(comment).toString())
				.append("\n").append(ido.getValue(tid)).toString();
		if (comment.length() > 3990)
			comment = comment.substring(0, 3990);
		return comment;
	}

}
