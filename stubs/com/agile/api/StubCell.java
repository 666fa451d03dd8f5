// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

/**
 * An attribute of an object, with its value, its description and, for a list, its choices.
 */
public class StubCell implements ICell {
	final Object id;
	public String name;
	public boolean readOnly;
	public String description = "";
	public StubList choices;
	Object value;

	StubCell(Object id) {
		this.id = id;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public IAttribute getAttribute() {
		return new IAttribute() {
			public IProperty getProperty(final Object propertyId) {
				return new IProperty() {
					public Object getValue() {
						return PropertyConstants.PROP_DESCRIPTION.equals(propertyId) ? description : null;
					}
				};
			}
		};
	}

	public Object getId() {
		return id;
	}

	public IAgileList getAvailableValues() throws APIException {
		if (choices == null)
			throw new APIException("Cell " + id + " has no list");
		return choices.getValues();
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
