// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class CommonConstants {
	public static final Integer ATT_PAGE_TWO_MULTILIST14 = 1014;
	public static final Integer ATT_PAGE_TWO_MULTILIST15 = 1015;
	public static final Integer ATT_PAGE_TWO_MULTITEXT44 = 1044;
	public static final Integer ATT_PAGE_TWO_MULTITEXT45 = 1045;
}
