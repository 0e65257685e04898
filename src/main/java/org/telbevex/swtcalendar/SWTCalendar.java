package org.telbevex.swtcalendar;

import org.eclipse.swt.widgets.Composite;

/**
 * Debian の libswtcalendar-java (org.vafada.swtcalendar) のカレンダーです。
 */
public class SWTCalendar extends org.vafada.swtcalendar.SWTCalendar {

	public SWTCalendar(Composite parent, int style) {
		super(parent, style);
	}
}
