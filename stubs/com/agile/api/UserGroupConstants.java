// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class UserGroupConstants {
	public static final Integer TABLE_USERS = 5000;
}
