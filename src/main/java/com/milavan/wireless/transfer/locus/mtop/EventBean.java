package com.milavan.wireless.transfer.locus.mtop;

/**
 * An uploaded event or error: a point whose eventId and eventDesc say what happened.
 */
public class EventBean extends PointBean {
}
