package ifly.imperialroma.messageBroadcast.annoncer;

/**
 * One message of an announcer: its type and its text (or JSON).
 */
public class Message {
    MessageType messegeType;
    String message;

    public Message(MessageType messegeType, String message) {
        this.messegeType = messegeType;
        this.message = message;
    }

    public MessageType getMessegeType() {
        return messegeType;
    }

    public String getMessage() {
        return message;
    }
}
