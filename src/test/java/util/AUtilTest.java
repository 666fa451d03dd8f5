/*
 * Checks AUtil's helpers against the server that each Fixture starts. Under JUnit's default
 * per-method lifecycle every test gets a new Fixture, sets cells, tables, lists or folders on its
 * objects, calls one helper and asserts the returned text, array or object state. Tests of the
 * no-argument session and database helpers first set AConstants.INI_FILE_PATH to Config.ini, since
 * those helpers read that path. Tests that need other sections write INI files into the temp
 * directory and load them with Ini. Private helpers build shared setups: approvers, list choices,
 * cascade entries and a user group.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agile.api.ChangeConstants;
import com.agile.api.FolderConstants;
import com.agile.api.IAgileList;
import com.agile.api.IDataObject;
import com.agile.api.IRow;
import com.agile.api.ITwoWayIterator;
import com.agile.api.ItemConstants;
import com.agile.api.NodeConstants;
import com.agile.api.StubCascadeList;
import com.agile.api.StubCell;
import com.agile.api.StubList;
import com.agile.api.StubNamed;
import com.agile.api.StubObject;
import com.agile.api.StubTable;
import com.agile.api.UserGroupConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AUtilTest {
	/**
	 * Built by each test instance, so values one test sets on its objects are not seen through
	 * another test's Fixture.
	 */
	Fixture f = new Fixture();

	/**
	 * JUnit fills this with a fresh temporary directory; databaseTypes and sessionFromSectionGiven
	 * write their INI files there.
	 */
	@TempDir
	Path dir;

	/**
	 * Assigns approvers for the current status directly on the change, without AUtil, so
	 * removeAdmin and the reviewer tests start with users already assigned.
	 */
	private void approve(StubObject change, StubObject... users) throws Exception {
		change.addReviewers(change.getStatus(), Arrays.asList(users), Collections.emptySet(),
				Collections.emptySet(), false, "");
	}

	/**
	 * The objects that the change's affected-item rows refer to, in row order.
	 */
	private List<IDataObject> affectedItems() throws Exception {
		return AUtil.getAgileDataObjectListBySpecifiedTable(f.change, ChangeConstants.TABLE_AFFECTEDITEMS);
	}

	@Test
	void timeStampIsLocalTimeIn14Digits() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String before = format.format(new Date());
		String stamp = AUtil.getTimeStamp();
		// The second can change between the first reading and getTimeStamp, so the stamp may equal
		// either that reading or one taken afterwards.
		assertTrue(stamp.equals(before) || stamp.equals(format.format(new Date())), stamp);
	}

	@Test
	void addsAffectedItemsFromAttribute() throws Exception {
		// Entries are split on ";", so P-1 and P-2 each become a row.
		f.change.cell(1001).setValue("P-1;P-2");
		// An empty message means no entry failed.
		assertEquals("", AUtil.addAffectedItemsBySpecifiedAttribute(f.change, 1001, f.change, null));
		assertEquals(Arrays.asList(f.item1, f.item2), affectedItems());
	}

	@Test
	void affectedItemFailuresAreCollectedPerEntry() throws Exception {
		// NO-ITEM is not on the server and the second P-1 is already a row, so two of the four
		// entries fail.
		f.change.cell(1001).setValue("P-1;NO-ITEM;P-1;P-2");
		String msg = AUtil.addAffectedItemsBySpecifiedAttribute(f.change, 1001, f.change, null);
		// Each failure's exception text is kept in entry order and joined with ", ", while good
		// entries are still added.
		assertEquals("com.agile.api.APIException: No object to add, "
				+ "com.agile.api.APIException: P-1 is already on the table", msg);
		// Failed entries add nothing: P-1 appears once.
		assertEquals(Arrays.asList(f.item1, f.item2), affectedItems());
	}

	@Test
	void addsApproversFromAttribute() throws Exception {
		// Each entry has the "Name (login)" form, and entries are separated by ";".
		f.change.cell(AConstants.RoutableAwaitingApprovalBaseId).setValue("Alice (alice);Bob (bob)");
		String msg = AUtil.addApproversBySpecifiedAttrbute(f.change,
				AConstants.RoutableAwaitingApprovalBaseId, f.change, f.change.getStatus(), false, "");
		// Ending with "] OK" marks that the status took the approvers.
		assertTrue(msg.endsWith("] OK"), msg);
		// Compared as sets because the order of getApprovers is not asserted.
		assertEquals(new HashSet<Object>(Arrays.asList(f.alice, f.bob)),
				new HashSet<Object>(Arrays.asList(f.change.getApprovers(f.change.getStatus()))));
	}

	@Test
	void reviewersSkipAssignedAndUnparsedUsersAndNotify() throws Exception {
		// Alice is already an approver before the helper runs.
		approve(f.change, f.alice);
		// Alice is skipped as already assigned, and Carol, with no "(login)" part, is not added,
		// so Bob is the only new approver.
		f.change.cell(1001).setValue("Alice (alice);Bob (bob);Carol");
		// Attribute 1002 names the observers and is also the fourth set's attribute, so its users
		// get notified.
		f.change.cell(1002).setValue("Alice (alice)");
		String msg = AUtil.addReviewersBySpecifiedAttrbute(f.change, Collections.singleton(1001),
				Collections.singleton(1002), Collections.<Integer>emptySet(),
				Collections.singleton(1002), f.change, f.change.getStatus(), false, "");
		// The message lists each role in brackets and ends with the status name and OK; the
		// acknowledger set is empty, so its brackets are too.
		assertEquals("add approvers:[Bob (bob)]; add observers:[Alice (alice)]; add acknowedgers:[]"
				+ " to status:[Pending] OK", msg);
		// Alice, named in 1002, has been sent the change exactly once.
		assertEquals(Arrays.asList(f.change), f.alice.received);

		// A status that is not in the change's workflow makes the call return a FAIL message with
		// the exception text instead of throwing.
		msg = AUtil.addApproversBySpecifiedAttrbute(f.change, 1001, f.change,
				new StubNamed("Elsewhere", null), false, "");
		assertTrue(msg.contains("] FAIL==>com.agile.api.APIException: Elsewhere is not a status"), msg);
	}

	@Test
	void removesAdminApprover() throws Exception {
		// The Fixture's admin user, made from Config.ini's AgileAP username, and Alice both
		// approve the current status.
		approve(f.change, f.admin, f.alice);
		// removeAdmin reads the same Config.ini settings; it drops the admin and leaves Alice.
		AUtil.removeAdmin(f.change, Fixture.CONFIG);
		assertArrayEquals(new Object[] { f.alice }, f.change.getApprovers(f.change.getStatus()));
	}

	@Test
	void removeAdminSwallowsNotAnApprover() throws Exception {
		approve(f.change, f.alice);
		// The admin is not an approver here, and removeAdmin still returns normally, leaving Alice
		// in place.
		AUtil.removeAdmin(f.change, Fixture.CONFIG);
		assertArrayEquals(new Object[] { f.alice }, f.change.getApprovers(f.change.getStatus()));
		StubObject noApprovers = f.server.addChange("C-2", "Pending");
		// A change with no approvers at all also passes through without error.
		AUtil.removeAdmin(noApprovers, Fixture.CONFIG);
		assertEquals(0, noApprovers.getApprovers(noApprovers.getStatus()).length);
	}

	@Test
	void changesToNextStatusUntilTheLast() throws Exception {
		// The workflow is Pending, Submitted, Released; each call moves one step and returns the
		// new status name.
		assertEquals("Submitted", AUtil.changeToNextStatus(f.change));
		assertEquals("Released", AUtil.changeToNextStatus(f.change));
		// At Released there is no next status, so the helper returns text starting with "ERROR:"
		// and the status stays put.
		assertTrue(AUtil.changeToNextStatus(f.change).startsWith("ERROR:"));
		assertEquals("Released", f.change.getStatus().getName());
	}

	@Test
	void recentlyVisitedItems() throws Exception {
		StubTable visits = (StubTable) f.alice.getFolder(FolderConstants.TYPE_RECENT_VISIT);
		// Rows go in as item2 then item1, and the helper returns them in that order.
		visits.createRow(f.item2);
		visits.createRow(f.item1);
		assertArrayEquals(new Object[] { f.item2, f.item1 }, AUtil.getUserRecentlyVisitedItems(f.alice));
	}

	private StubCell combined(String template) {
		// The template reads 1001 (ABCDE) and 1002 (XY).
		f.item1.cell(1001).setValue("ABCDE");
		f.item1.cell(1002).setValue("XY");
		StubCell cell = f.item1.cell(1003);
		// The template sits in cell 1003's description after other text, so the helper finds the
		// bracketed part inside the text.
		cell.description = "Code " + template;
		return cell;
	}

	@Test
	void combinesAttributes() throws Exception {
		// "%1001:0~2%" takes characters 0 to 2 of ABCDE, giving ABC; "%1002%" takes all of XY;
		// literal text stays, giving P-ABC-XY.
		StubCell cell = combined("[AutoAttrCombine:P-%1001:0~2%-%1002%]");
		assertEquals("P-ABC-XY", AUtil.attributeCombine(f.item1, cell));
		// Only 1003 holds a template, so the map has that one entry.
		Map<Integer, String> all = AUtil.attributeCombineAll(f.item1);
		assertEquals(Collections.singletonMap(1003, "P-ABC-XY"), all);
	}

	@Test
	void combineRules() throws Exception {
		StubCell cell = combined("[AutoAttrCombine:P-%1001:0~2%-%1002%]");
		Map<Integer, Object> changed = new HashMap<Integer, Object>();
		changed.put(9999, "Q");
		// The changed map names only 9999, which the template does not use, so no value is
		// produced.
		assertNull(AUtil.attributeCombine(f.item1, cell, changed));
		changed.put(1002, "ZZ");
		// A changed value takes the place of the stored one: ZZ instead of XY.
		assertEquals("P-ABC-ZZ", AUtil.attributeCombine(f.item1, cell, changed));
		assertEquals(Collections.singletonMap(1003, "P-ABC-ZZ"), AUtil.attributeCombineAll(f.item1, changed));
		// A cell without a template yields null.
		assertNull(AUtil.attributeCombine(f.item1, f.item1.getCell(1001)));
		// A range past the end of XY (length 2) still gives the whole value.
		assertEquals("XY", AUtil.attributeCombine(f.item1, combined("[AutoAttrCombine:%1002:0~5%]")));
		// 3~4 lies wholly past the end of XY and gives nothing, and 1001:1~1 gives B, so the
		// result is "-B".
		assertEquals("-B", AUtil.attributeCombine(f.item1, combined("[AutoAttrCombine:%1002:3~4%-%1001:1~1%]")));
		cell.readOnly = true;
		// A read-only cell gets no value, even with a valid template.
		assertNull(AUtil.attributeCombine(f.item1, cell));
	}

	@Test
	void sortsStrings() {
		String[] abc = { "a", "b", "c" };
		assertArrayEquals(abc, AUtil.SortToStringArray(new String[] { "c", "a", "b" }));
		assertArrayEquals(abc, AUtil.SortToStringArray(new ArrayList<String>(Arrays.asList("b", "c", "a"))));
		// The separator is a regular expression, so "|" is escaped.
		assertArrayEquals(abc, AUtil.SortToStringArray("b|a|c", "\\|"));
		assertEquals(Arrays.asList(abc), AUtil.SortToStringList(new ArrayList<String>(Arrays.asList("c", "b", "a"))));
		assertEquals(Arrays.asList(abc), AUtil.SortToStringList(new String[] { "b", "a", "c" }));
		assertEquals(Arrays.asList(abc), AUtil.SortToStringList("c;a;b", ";"));
		// Integers sort by natural order.
		assertArrayEquals(new Object[] { 1, 2, 3, 4 }, AUtil.sort(new Object[] { 3, 1, 4, 2 }));
	}

	@Test
	void objectsOnTable() throws Exception {
		StubObject site2 = f.server.add(46, "S-2", "Site", "Sites");
		f.item1.getTable(ItemConstants.TABLE_SITES).createRow(f.site);
		f.item1.getTable(ItemConstants.TABLE_SITES).createRow(site2);
		// Rows come back in the order they were created.
		assertEquals(Arrays.asList(f.site, site2), AUtil.getSiteListByItem(f.item1));
		assertEquals(Arrays.asList(f.site, site2),
				AUtil.getAgileDataObjectListBySpecifiedTable(f.item1, ItemConstants.TABLE_SITES));
	}

	@Test
	void looksUpByName() throws Exception {
		assertSame(f.item2, AUtil.getItemByItemName(f.session, "P-2"));
		assertSame(f.site, AUtil.getSiteBySiteName(f.session, "S-1"));
		// S-1 exists only as a site, so the item lookup finds nothing.
		assertNull(AUtil.getItemByItemName(f.session, "S-1"));
	}

	@Test
	void runsSavedSearch() throws Exception {
		// The saved search at /Parts/Released matches class 2 objects whose 1001 is Released.
		f.server.addSavedSearch("/Parts/Released", 2, 1001, "Released");
		f.item2.cell(1001).setValue("Released");
		ITwoWayIterator it = AUtil.getSavedSearchResultIterator(f.session, "/Parts/Released");
		assertSame(f.item2, ((IRow) it.next()).getReferent());
		// Only item2 is set to Released, so the result holds a single row.
		assertFalse(it.hasNext());
		Exception e = assertThrows(Exception.class, () -> AUtil.getSavedSearchResultIterator(f.session, "/None"));
		// A path with no saved search throws; the message names that path.
		assertEquals("Find no saved search : /None", e.getMessage());
	}

	@Test
	void webServerURL() throws Exception {
		// The URL is read from the server-location node's "Web Server URL" property.
		f.server.setNodeProperty(NodeConstants.NODE_SERVER_LOCATION, "Web Server URL", "http://localhost/web");
		assertEquals("http://localhost/web", AUtil.getWebServerURL(f.session));
	}

	private IRow affectedRow(StubObject item) throws Exception {
		// Returns the new row so a test can read the cells genNextRev writes.
		return f.change.getTable(ChangeConstants.TABLE_AFFECTEDITEMS).createRow(item);
	}

	@Test
	void generatesNextRevisions() throws Exception {
		// Three revision labels: two numbers and a letter.
		f.item1.revisions.put("C-0", "1");
		f.item1.revisions.put("C-00", "3");
		f.item1.revisions.put("C-000", "A");
		IRow row1 = affectedRow(f.item1);
		IRow row2 = affectedRow(f.item2);
		AUtil.genNextRev(f.change);
		// From labels 1, 3 and A, the next revision is 4.
		assertEquals("4", row1.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_NEW_REV));
		// item2 has no revisions and starts at 1.
		assertEquals("1", row2.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_NEW_REV));
		// Without a lifecycle argument the phase cell stays empty.
		assertEquals("", row1.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_LIFECYCLE_PHASE));
	}

	@Test
	void nextRevisionSkipsRowsWithSitesAndSetsLifecycleWhenGiven() throws Exception {
		IRow row1 = affectedRow(f.item1);
		IRow row2 = affectedRow(f.item2);
		// A row that names a site is skipped: neither its revision nor its phase is set.
		row2.setValue(ChangeConstants.ATT_AFFECTED_ITEMS_SITES, "S-1");
		AUtil.genNextRev(f.change, "Production");
		assertEquals("1", row1.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_NEW_REV));
		// The given lifecycle phase is written only to rows that were not skipped.
		assertEquals("Production", row1.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_LIFECYCLE_PHASE));
		assertEquals("", row2.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_NEW_REV));
		assertEquals("", row2.getValue(ChangeConstants.ATT_AFFECTED_ITEMS_LIFECYCLE_PHASE));
	}

	private StubList colors() {
		// Each entry is value, description, API name.
		StubList colors = new StubList().entry("R", "Red", "RED").entry("G", "Green", "GREEN");
		f.server.addList("Colors", colors);
		// The same list is registered under the name Colors and the id 700, and serves as the
		// choices of item1's 1001.
		f.server.addList(700, colors);
		f.item1.cell(1001).choices = colors;
		return colors;
	}

	@Test
	void readsListValues() throws Exception {
		IAgileList selected = colors().getValues();
		// The selection order G then R is kept, unlike the list order R then G.
		selected.setSelection(new Object[] { "G", "R" });
		f.item1.cell(1001).setValue(selected);
		// By list name the helper returns every value, in list order.
		assertArrayEquals(new String[] { "R", "G" }, AUtil.getAgileListValues(f.session, "Colors"));
		assertEquals("Green", AUtil.getAgileListEntryDescription(f.session, 700, "G"));
		// From the cell, the selected values come back in selection order.
		assertArrayEquals(new Object[] { "G", "R" }, AUtil.getAgileListValues(f.item1, 1001));
		assertArrayEquals(new Object[] { "Green", "Red" }, AUtil.getAgileListDescriptions(f.item1, 1001));
		// Descriptions of the selected entries, joined with ",".
		assertEquals("Green,Red", AUtil.getListDescriptions(f.item1.getValue(1001)));
		// G, the first selected entry, supplies the API name.
		assertEquals("GREEN", AUtil.getAgileListSelectionApiName(selected));
	}

	@Test
	void listValuesWhenNothingMatches() throws Exception {
		f.item1.cell(1001).setValue(colors().getValues());
		// A list value with nothing selected gives null, not an empty array.
		assertNull(AUtil.getAgileListValues(f.item1, 1001));
		// A value that is not in the list gives an empty description.
		assertEquals("", AUtil.getAgileListEntryDescription(f.session, "Colors", "B"));
	}

	private void cascade() {
		StubCell cell = f.change.cell(1010);
		cell.name = "Related";
		// Attribute 1010, named Related, offers item1, item2 and the site.
		cell.choices = new StubCascadeList().entry(f.item1, "P-1", "P1").entry(f.item2, "P-2", "P2")
				.entry(f.site, "S-1", "S1");
	}

	@Test
	void keepsCascadeList() throws Exception {
		cascade();
		// set replaces the whole selection, and add appends to it.
		AUtil.setCascadeList(f.change, 1010, f.item2);
		AUtil.addCascadeList(f.change, 1010, f.site);
		// The attribute can be looked up by name, as here, or by id, as below.
		assertArrayEquals(new Object[] { f.item2, f.site }, AUtil.getCascadeListIDataObject(f.change, "Related"));
		AUtil.removeCascadeList(f.change, 1010, f.item2);
		assertArrayEquals(new Object[] { f.site }, AUtil.getCascadeListIDataObject(f.change, (Object) 1010));
		AUtil.setCascadeList(f.change, 1010, new Object[] { f.item1, f.item2 });
		AUtil.removeCascadeList(f.change, 1010, new Object[] { f.item1 });
		assertArrayEquals(new Object[] { f.item2 }, AUtil.getCascadeListIDataObject(f.change, 1010));
		// A null array clears the selection, and the getter then returns an empty array.
		AUtil.setCascadeList(f.change, 1010, (Object[]) null);
		assertEquals(0, AUtil.getCascadeListIDataObject(f.change, 1010).length);
	}

	@Test
	void cascadeListRules() throws Exception {
		cascade();
		AUtil.setCascadeList(f.change, 1010, f.item2);
		// item2 is already selected and is not repeated; site and item1 are appended in the order
		// given.
		AUtil.addCascadeList(f.change, 1010, new Object[] { f.site, f.item2, f.item1 });
		assertArrayEquals(new Object[] { f.item2, f.site, f.item1 }, AUtil.getCascadeListIDataObject(f.change, 1010));
		AUtil.setCascadeList(f.change, 1010, f.item2);
		// Removing an object that is not selected leaves the selection unchanged.
		AUtil.removeCascadeList(f.change, 1010, f.site);
		assertArrayEquals(new Object[] { f.item2 }, AUtil.getCascadeListIDataObject(f.change, 1010));
		f.change.cell(1001).setValue("text");
		// A cell holding plain text gives an empty array.
		assertEquals(0, AUtil.getCascadeListIDataObject(f.change, 1001).length);
	}

	@Test
	void randomText() {
		// Forty characters, each a digit or an ASCII letter.
		assertTrue(AUtil.getRandom(40).matches("[0-9A-Za-z]{40}"));
		assertEquals("", AUtil.getRandom(0));
	}

	@Test
	void databaseFromConfigIni() throws Exception {
		// getAgileDbConnection with no arguments reads its settings from this path.
		AConstants.INI_FILE_PATH = "Config.ini";
		try (Connection conn = AUtil.getAgileDbConnection(); ResultSet rs = conn.createStatement()
				.executeQuery("SELECT 1 FROM DUAL")) {
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
		}
		// getDbConn takes the Ini and a section name directly.
		try (Connection conn = AUtil.getDbConn(Fixture.CONFIG, "AgileDB")) {
			assertNotNull(conn);
		}
	}

	@Test
	void databaseTypes() throws Exception {
		Path file = dir.resolve("db.ini");
		// Three sections that differ in type and driver, all with H2 in-memory URLs.
		Files.write(file, Arrays.asList("[Ms]", "type=mssql", "driver=org.h2.Driver",
				"url=jdbc:h2:mem:ms", "[Other]", "type=db2", "driver=org.h2.Driver",
				"url=jdbc:h2:mem:other", "[Bad]", "type=oracle", "driver=no.such.Driver",
				"url=jdbc:h2:mem:bad"));
		Ini ini = new Ini(file.toString());
		try (Connection conn = AUtil.getAgileDbConnection(ini, "Ms")) {
			assertNotNull(conn);
		}
		// A db2 type gives null instead of a connection.
		assertNull(AUtil.getAgileDbConnection(ini, "Other"));
		// An oracle type whose driver class does not load also gives null, not an exception.
		assertNull(AUtil.getAgileDbConnection(ini, "Bad"));
	}

	@Test
	void sessionFromConfigIni() throws Exception {
		// The session from the AgileAP section can read the admin user (type 42).
		assertSame(f.admin, AUtil.getAgileSession(Fixture.CONFIG, "AgileAP").getObject(42, "admin"));
		AConstants.INI_FILE_PATH = "Config.ini";
		// With no arguments the session comes from INI_FILE_PATH's settings.
		assertSame(f.item1, AUtil.getAgileSession().getObject(2, "P-1"));
		// A wrong password gives null rather than throwing.
		assertNull(AUtil.getAgileSession(Fixture.CONFIG.getValue("AgileAP", "url"), "admin", "wrong"));
	}

	@Test
	void sessionFromSectionGiven() throws Exception {
		Path file = dir.resolve("two.ini");
		Files.write(file, Arrays.asList("[AgileAP]", "url=http://localhost/Agile", "username=admin",
				"password=agile", "[Other]", "url=http://localhost/Agile", "username=admin",
				"password=wrong"));
		Ini ini = new Ini(file.toString());
		assertNotNull(AUtil.getAgileSession(ini, "AgileAP"));
		assertNull(AUtil.getAgileSession(ini, "Other"));
	}

	@Test
	void exceptionInfo() {
		Exception e = new Exception("boom");
		// Names the class whose stack frames to report; the frame in this test gives the file name
		// and line number.
		String info = AUtil.getExceptionInfo(e, "util.AUtilTest");
		assertTrue(info.matches("#\\[Exception\\]boom\n#\\[Trace\\] AUtilTest.java:\\d+"), info);
		// A class name that matches no frame leaves only the exception line.
		assertEquals("#[Exception]boom", AUtil.getExceptionInfo(e, "nothing."));
	}

	@Test
	void nullHelpers() {
		assertTrue(AUtil.IsNULL(null));
		assertFalse(AUtil.IsNotNULL(null));
		assertTrue(AUtil.IsNotNULL("x"));
		assertEquals("", AUtil.NULL(null));
		assertEquals("-", AUtil.NULL(null, "-"));
		assertEquals("x", AUtil.NULL("x", "-"));
	}

	private StubObject group() throws Exception {
		// Type 44 group ENG, holding Alice and Bob on its users table.
		StubObject group = f.server.add(44, "ENG", "Engineering", "User groups");
		group.getTable(UserGroupConstants.TABLE_USERS).createRow(f.alice);
		group.getTable(UserGroupConstants.TABLE_USERS).createRow(f.bob);
		return group;
	}

	@Test
	void usersAndGroups() throws Exception {
		StubObject group = group();
		IDataObject[] adminAlice = { f.admin, f.alice };
		assertArrayEquals(new Object[] { f.alice, f.bob }, AUtil.getUsers(group));
		// Groups are replaced by their users in place; plain users stay, so admin follows Alice
		// and Bob.
		assertArrayEquals(new Object[] { f.alice, f.bob, f.admin }, AUtil.getUsers(new IDataObject[] { group, f.admin }));
		// Users not already in the list are appended: the group adds Bob, and Alice is not
		// repeated.
		assertArrayEquals(new Object[] { f.admin, f.alice, f.bob }, new AUtil().addNewToUsrList(adminAlice, group));
		assertArrayEquals(new Object[] { f.admin, f.alice, f.bob }, AUtil.addNewToUsrList(adminAlice, new IDataObject[] { f.bob }));
	}

	@Test
	void userGroupRules() throws Exception {
		StubObject group = group();
		IDataObject[] alice = { f.alice };
		// With true, groups are kept as they are rather than expanded.
		assertArrayEquals(new Object[] { group }, AUtil.getUsers(group, true));
		assertArrayEquals(new Object[] { group, f.alice }, AUtil.getUsers(new IDataObject[] { group, f.alice }, true));
		assertArrayEquals(new Object[] { f.alice, group }, AUtil.addNewToUsrList(alice, group, true));
		// With false, the group is expanded and only Bob is new.
		assertArrayEquals(new Object[] { f.alice, f.bob }, AUtil.addNewToUsrList(alice, new IDataObject[] { group }, false));
		assertSame(alice, AUtil.addNewToUsrList(null, alice));
		// When either side is null, the other array itself is returned.
		assertSame(alice, AUtil.addNewToUsrList(alice, (IDataObject[]) null));
	}

	@Test
	void joinsWithSemicolons() throws Exception {
		// A null element is written as "null", and entries are joined with ";".
		assertEquals("a;null;1", AUtil.getArrayString(new Object[] { "a", null, 1 }));
		assertEquals("a;b", AUtil.getArrayString(Arrays.asList("a", "b")));
		// A null list gives an empty string.
		assertEquals("", AUtil.getArrayString((List<?>) null));
	}

	@Test
	void formatsSignOffComment() throws Exception {
		// The value of 1001 ends each comment on its own line.
		f.change.cell(1001).setValue("T-9");
		String approve = AUtil.toFormatedComment(f.change, "CCB", "Alice", "ok", true, 1001);
		// An approval has a mark, the (CCB) and (Alice) parts, Approve and a yyyy/MM/dd HH:mm time
		// on the first line, then the comment, then T-9.
		assertTrue(approve.matches("\u2611\\(CCB\\)\u27a0\\(Alice\\)\u27a0Approve,\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d\nok\nT-9"), approve);
		String reject = AUtil.toFormatedComment(f.change, "CCB", "Alice", "", false, 1001);
		// An empty comment adds no line, so T-9 follows the header directly.
		assertTrue(reject.matches("\u2612\\(CCB\\)\u27a0\\(Alice\\)\u27a0Reject,[\\d/ :]{16}\nT-9"), reject);
		String comment = AUtil.toFormatedComment(f.change, "CCB", "Alice", "a\r\nb", 1001);
		// Without the boolean the entry is a Comment with no Approve or Reject; the CR LF in the
		// text becomes a single newline.
		assertTrue(comment.matches("\u27aeComment\\(CCB\\)\u27a0\\(Alice\\)\u27a0[\\d/ :]{16}\na\nb\nT-9"), comment);
	}

	@Test
	void signOffCommentIsCutAt3990() throws Exception {
		char[] text = new char[5000];
		Arrays.fill(text, 'x');
		// A 5000-character comment is cut so the whole text is 3990 characters, with or without
		// the boolean.
		assertEquals(3990, AUtil.toFormatedComment(f.change, "CCB", "Alice", new String(text), 1001).length());
		assertEquals(3990, AUtil.toFormatedComment(f.change, "CCB", "Alice", new String(text), true, 1001).length());
	}
}
