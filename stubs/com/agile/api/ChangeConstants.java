// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class ChangeConstants {
	public static final Integer TABLE_AFFECTEDITEMS = 6000;
	public static final Integer ATT_AFFECTED_ITEMS_SITES = 6001;
	public static final Integer ATT_AFFECTED_ITEMS_NEW_REV = 6002;
	public static final Integer ATT_AFFECTED_ITEMS_LIFECYCLE_PHASE = 6003;
}
