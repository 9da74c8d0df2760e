/*
 * How an announcer picks its next message, as set by sequence.
 */
package ifly.imperialroma.messageBroadcast.annoncer;

public enum MessageSequence {
    RANDOM,
    CONSISTANLY
}
