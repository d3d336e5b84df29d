/*
 * Builds a LOCATION message from longitude and latitude kept as strings and passed unchanged into
 * LocationMessageContent.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

public class LocationMessageCreator extends BaseMessageCreator {

    private String longitude;//经度
    private String latitude;//纬度

    public LocationMessageCreator(Contact receiver, long sessionId, String longitude, String latitude) {
        super(receiver, sessionId);
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected MessageContent setupMessageContent() {
        // Longitude goes first, matching this class's constructor; the strings are neither parsed
        // nor range-checked here.
        return new LocationMessageContent(longitude, latitude);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.LOCATION;
    }
}
