// Stand-in for the IM cloud SDK (io.rong.*), which no package registry serves: the body of a message.
package io.rong.imlib.model;

/**
 * What a message carries; TextMessage and ImageMessage are the kinds.
 */
public abstract class MessageContent {
}
