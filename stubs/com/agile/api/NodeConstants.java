// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class NodeConstants {
	public static final Integer NODE_SERVER_LOCATION = 3000;
}
