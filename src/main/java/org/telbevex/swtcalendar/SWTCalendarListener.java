package org.telbevex.swtcalendar;

import org.eclipse.swt.internal.SWTEventListener;

/**
 * SWTEventListener comes from SWT's internal package, which is outside SWT's public API.
 */
public interface SWTCalendarListener extends SWTEventListener {
	
	public void dateChanged(SWTCalendarEvent arg);

}
