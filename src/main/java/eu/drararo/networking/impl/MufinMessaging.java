package eu.drararo.networking.impl;

import eu.drararo.networking.Connection;
import eu.drararo.networking.EventHandler;
import eu.drararo.networking.PeerDescriptor;

import java.io.IOException;

import messif.network.Message;
import messif.network.MessageDispatcher;

/**
 * One object serves as both the Connection and the EventHandler of an overlay, sending through a
 * MESSIF message dispatcher.
 */
public class MufinMessaging implements Connection, EventHandler {

	/** Message dispatcher used for sending messages */
	private final MessageDispatcher messageDisp;
	
	/**
	 * Creates a new instance of MufinMessaging.
	 * @param messageDisp the message dispatcher used for sending MUFIN messages
	 */
	public MufinMessaging(MessageDispatcher messageDisp) {
		this.messageDisp = messageDisp;
	}

	@Override
	public boolean send(PeerDescriptor source, PeerDescriptor destination, Object message) throws ClassCastException {
		try {
			// The source peer is ignored; a message that is not a Message or a destination that is
			// not a MufinPeerDescriptor raises ClassCastException.
			messageDisp.sendMessage((Message)message, (MufinPeerDescriptor)destination);
		} catch (IOException e) {
			// The checked IOException is wrapped because Connection.send declares none, so send
			// never returns false.
			throw new RuntimeException(e);
		}
		
		return true;
	}

}
