/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.milavan.sdk.im.conversation.read;

public class ConversationReadResponse {

}
