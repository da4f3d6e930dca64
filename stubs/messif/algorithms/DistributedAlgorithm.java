// Stand-in for MESSIF's DistributedAlgorithm: an algorithm that is a node of a network.
package messif.algorithms;

import messif.network.MessageDispatcher;
import messif.network.NetworkNode;

/**
 * An {@link Algorithm} running on a network node, with a dispatcher to send messages to other
 * nodes.
 */
public class DistributedAlgorithm extends Algorithm {

	private final NetworkNode thisNode;

	private final MessageDispatcher messageDispatcher = new MessageDispatcher();

	public DistributedAlgorithm(NetworkNode thisNode) {
		this.thisNode = thisNode;
	}

	public NetworkNode getThisNode() {
		return thisNode;
	}

	public MessageDispatcher getMessageDispatcher() {
		return messageDispatcher;
	}
}
