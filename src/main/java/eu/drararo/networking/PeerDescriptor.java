package eu.drararo.networking;

/** 
 * Peer descriptor - for now, identifies group of applications sharing common search and index architecture. 
 */
public interface PeerDescriptor {

}
