// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class PropertyConstants {
	public static final Integer PROP_DESCRIPTION = 4000;
}
