/*
 * Tells whether a message holds plain text or JSON.
 */
package ifly.imperialroma.messageBroadcast.annoncer;

public enum MessageType {
    JSON,
    TEXT
}
