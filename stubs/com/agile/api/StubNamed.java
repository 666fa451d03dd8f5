// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

/**
 * A workflow status, or a class of objects with its super class.
 */
public class StubNamed implements IStatus, IAgileClass {
	private final String name;
	private final StubNamed superClass;

	public StubNamed(String name, StubNamed superClass) {
		this.name = name;
		this.superClass = superClass;
	}

	public String getName() {
		return name;
	}

	public IAgileClass getSuperClass() {
		return superClass;
	}

	public String toString() {
		return name;
	}
}
