// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class FolderConstants {
	public static final Integer TYPE_RECENT_VISIT = 1;
}
