// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class ItemConstants {
	public static final Integer TABLE_SITES = 2000;
}
