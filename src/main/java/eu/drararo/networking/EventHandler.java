package eu.drararo.networking;

/** 
 * API for receiving messages.
 */
public interface EventHandler {

}
