// Stand-in for the IM cloud SDK (io.rong.*), which no package registry serves: a conversation as
// the client lists it.
package io.rong.imlib.model;

/**
 * A snapshot of one conversation: its partner and its latest message. The stand-in keeps no user
 * profiles, so the sender name and portrait are null and callers use their own user info.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final MessageContent latestMessage;
    private final long sentTime;

    public Conversation(ConversationType conversationType, String targetId,
                        MessageContent latestMessage, long sentTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.sentTime = sentTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    /**
     * When the latest message was sent.
     */
    public long getSentTime() {
        return sentTime;
    }

    public String getSenderUserName() {
        return null;
    }

    public String getPortraitUrl() {
        return null;
    }
}
