// Stand-in for the RongCloud IM SDK's MessageContent: the body of a message. It travels as the bytes
// encode() gives and is rebuilt on arrival through the (byte[]) constructor of its registered type.
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
