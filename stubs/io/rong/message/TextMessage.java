// Stand-in for the IM cloud SDK (io.rong.*), which no package registry serves: a plain text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * A message carrying one piece of text.
 */
public class TextMessage extends MessageContent {

    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}
