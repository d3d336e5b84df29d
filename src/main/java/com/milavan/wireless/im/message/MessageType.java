/*
 * Names message kinds by a string tag, as an open class rather than an enum, so construct() can
 * wrap any tag. Because construct() always makes a new object and equals is not overridden, tags
 * are compared through isEquals.
 */
package com.milavan.wireless.im.message;

public class MessageType {

    private String text;

    public MessageType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static MessageType construct(String text) {
        return new MessageType(text);
    }

    public static MessageType TEXT = construct("text");

    public static MessageType IMAGE = construct("picture");

    public static MessageType AUDIO = construct("audio");

    public static MessageType VIDEO = construct("video");

    public static MessageType CALL_RECORD = new MessageType("call_record");

    public static MessageType LOCATION = construct("location");

    public static MessageType NAVIGATION = construct("navigation");

    public static MessageType SYSTEM = construct("system");

    public static MessageType UNKNOWN = construct("unknown");

    public static MessageType RED_PACKET = construct("red_packet");

    public static MessageType PA_TEXT_IMAGE = construct("article");

    public static MessageType TEMPLATE = construct("template");

    public static MessageType AT = construct("at");

    public static MessageType BROCHURE = construct("brochure");

    /**
     * Returns false if either side is null and otherwise compares tags by text, so isEquals(TEXT,
     * construct("text")) is true even though the two objects differ.
     */
    public static boolean isEquals(MessageType o,MessageType t){
        int a=0;
        if(null == o || null == t ){
            return false;
        }

        if(o.getText().equals(t.getText())){
            a=1;
        }else{
            a=2;
        }
        return a==1;
    }
}
