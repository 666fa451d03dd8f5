// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

/**
 * A cascade list: a StubList whose class name ends in "CascadeList", whose entries' values are
 * data objects.
 */
public class StubCascadeList extends StubList {
	protected StubList newList() {
		return new StubCascadeList();
	}
}
