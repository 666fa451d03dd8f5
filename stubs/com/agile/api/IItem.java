// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public interface IItem extends IDataObject {
	/** Revisions of the item, each value a revision label. */
	java.util.Map<?, ?> getRevisions() throws APIException;
}
