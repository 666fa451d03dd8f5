// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list with its entries and selection; each entry is a StubList too, with a value, a
 * description and an API name.
 */
public class StubList implements IAgileList, IAdminList {
	private final Object value;
	private final String description;
	private final String apiName;
	private List<StubList> children = new ArrayList<StubList>();
	private List<StubList> selection = new ArrayList<StubList>();

	public StubList() {
		this(null, null, null);
	}

	private StubList(Object value, String description, String apiName) {
		this.value = value;
		this.description = description;
		this.apiName = apiName;
	}

	/** Adds an entry and gives back this list. */
	public StubList entry(Object value, String description, String apiName) {
		children.add(new StubList(value, description, apiName));
		return this;
	}

	protected StubList newList() {
		return new StubList();
	}

	public IAgileList[] getSelection() {
		return selection.toArray(new IAgileList[0]);
	}

	public Object getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	public String getAPIName() {
		return apiName;
	}

	public Collection<?> getChildNodes() {
		return children;
	}

	public void setSelection(Object[] values) throws APIException {
		List<StubList> chosen = new ArrayList<StubList>();
		for (Object v : values) {
			StubList found = null;
			for (StubList c : children)
				if (c == v || c.value.equals(v))
					found = c;
			if (found == null)
				throw new APIException(v + " is not a choice of this list");
			chosen.add(found);
		}
		selection = chosen;
	}

	/** A fresh list of the same entries, with nothing selected. */
	public IAgileList getValues() {
		StubList list = newList();
		list.children = children;
		return list;
	}

	/** An entry reads as its value, a list as its selected entries joined by ";". */
	public String toString() {
		if (value != null)
			return value.toString();
		StringBuilder text = new StringBuilder();
		for (StubList s : selection)
			text.append(text.length() > 0 ? ";" : "").append(s);
		return text.toString();
	}
}
