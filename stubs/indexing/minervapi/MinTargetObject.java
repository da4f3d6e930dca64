// Stand-in for the Minerva client API's target object: the id of a document the peer returned.
package indexing.minervapi;

/**
 * Holds the id of one result's document.
 */
public class MinTargetObject {

	private final String objectId;

	public MinTargetObject(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectId() {
		return objectId;
	}
}
