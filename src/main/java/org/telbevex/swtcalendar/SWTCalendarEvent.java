package org.telbevex.swtcalendar;

import org.eclipse.swt.widgets.Event;

/**
 * Debian の libswtcalendar-java (org.vafada.swtcalendar) の日付変更イベントです。
 */
public class SWTCalendarEvent extends org.vafada.swtcalendar.SWTCalendarEvent {

	private static final long serialVersionUID = 1L;

	public SWTCalendarEvent(Event event) {
		super(event);
	}
}
