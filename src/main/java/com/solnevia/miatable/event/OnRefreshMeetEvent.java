/*
 * Holds no data; its type alone is the whole message.
 */
package com.solnevia.miatable.event;

public class OnRefreshMeetEvent {
}
