package example;

import com.agile.api.ChangeConstants;
import com.agile.api.IAgileSession;
import com.agile.api.IRow;
import com.agile.api.ITwoWayIterator;
import com.agile.api.StubObject;
import com.agile.api.StubServer;

import util.AConstants;
import util.AUtil;
import util.Ini;
import util.Timer;

/**
 * A caller's part as a change is processed, run on the stand-in server of stubs/: it points
 * the library at Config.ini, puts a user, two items and a change on the server, then takes each
 * step through AUtil and prints what it returns.
 */
public class ChangeExample {
	// the change's attribute that lists its items, separated by ";"
	private static final Integer ITEMS_ATTR = 1001;

	public static void main(String[] args) throws Exception {
		Timer timer = new Timer();
		timer.meterStart();
		// getAgileSession() with no arguments reads the file named here, so this assignment must
		// come before the session is opened below.
		AConstants.INI_FILE_PATH = "Config.ini";
		Ini ini = new Ini(AConstants.INI_FILE_PATH);
		// The server runs at the URL from Config.ini, so the session opened from the same file
		// finds it.
		StubServer server = StubServer.start(ini.getValue("AgileAP", "url"));
		// The configured user must exist on the server, or no session can be opened for that user.
		server.addUser(ini.getValue("AgileAP", "username"), "Admin", ini.getValue("AgileAP", "password"));
		server.addUser("alice", "Alice", "alice");
		server.add(2, "P-100", "Part", "Items");
		// P-200 starts with a revision and P-100 with none, so their new revisions differ.
		server.add(2, "P-200", "Part", "Items").revisions.put("C-0", "2");
		StubObject change = server.addChange("C-1", "Pending", "Submitted", "CCB", "Released");
		change.cell(ITEMS_ATTR).setValue("P-100;P-200");
		// Approvers are given as "Name (login)" and must match a user added above.
		change.cell(AConstants.RoutableAwaitingApprovalBaseId).setValue("Alice (alice)");

		IAgileSession session = AUtil.getAgileSession();
		System.out.println("session: " + (session != null ? "opened" : "failed"));
		System.out.println("add affected items: [" + AUtil.addAffectedItemsBySpecifiedAttribute(change,
				ITEMS_ATTR, change, null) + "] " + AUtil.getArrayString(AUtil
				.getAgileDataObjectListBySpecifiedTable(change, ChangeConstants.TABLE_AFFECTEDITEMS)));
		AUtil.genNextRev(change);
		ITwoWayIterator rows = change.getTable(ChangeConstants.TABLE_AFFECTEDITEMS).getTableIterator();
		while (rows.hasNext()) {
			IRow row = (IRow) rows.next();
			System.out.println("new revision of " + row.getReferent() + ": "
					+ row.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_NEW_REV));
		}
		System.out.println(AUtil.addApproversBySpecifiedAttrbute(change,
				AConstants.RoutableAwaitingApprovalBaseId, change, change.getStatus(), false, ""));
		// The workflow runs Pending, Submitted, CCB, Released, so this moves the change to
		// Submitted.
		System.out.println("new status: " + AUtil.changeToNextStatus(change));
		System.out.println(timer.meterStopAndPushResult("whole run"));
	}
}
