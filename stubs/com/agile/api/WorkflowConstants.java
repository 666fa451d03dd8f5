// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class WorkflowConstants {
	public static final Integer USER_APPROVER = 1;
	public static final Integer USER_OBSERVER = 2;
	public static final Integer USER_ACKNOWLEDGER = 3;
}
