package com.qq.e.comm.plugin.event.data;

/**
 * The data of an event that a dynamic template hands on as one object in its parameters
 * (ParamsBuilder.putEventData); what it holds is the event's own business, so it has no members
 * that the template reads.
 */
public class EventData {
}
