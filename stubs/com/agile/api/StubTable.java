// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rows that each refer to an object: a table of an object, a folder, or the results of a
 * search.
 */
public class StubTable implements ITable, IResultSet, IFolder {
	private final List<IRow> rows = new ArrayList<IRow>();

	public IRow createRow(Object obj) throws APIException {
		if (obj == null)
			throw new APIException("No object to add");
		if (referents().contains(obj))
			throw new APIException(obj + " is already on the table");
		IRow row = new Row((IDataObject) obj);
		rows.add(row);
		return row;
	}

	public ITwoWayIterator getTableIterator() {
		return iterator(rows);
	}

	public ITwoWayIterator getFolderIterator() {
		return iterator(referents());
	}

	private List<IDataObject> referents() {
		List<IDataObject> referents = new ArrayList<IDataObject>();
		for (IRow row : rows)
			referents.add(((Row) row).referent);
		return referents;
	}

	private static ITwoWayIterator iterator(List<?> list) {
		final Iterator<?> it = new ArrayList<Object>(list).iterator();
		return new ITwoWayIterator() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public Object next() {
				return it.next();
			}
		};
	}

	private static class Row implements IRow {
		private final IDataObject referent;
		private final Map<Object, Object> values = new HashMap<Object, Object>();

		Row(IDataObject referent) {
			this.referent = referent;
		}

		public IDataObject getReferent() {
			return referent;
		}

		/** A value that was never set reads as "". */
		public Object getValue(Object id) {
			return values.containsKey(id) ? values.get(id) : "";
		}

		public void setValue(Object id, Object value) {
			values.put(id, value);
		}
	}
}
