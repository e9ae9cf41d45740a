// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): the body of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
