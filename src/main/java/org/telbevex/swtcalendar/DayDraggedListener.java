/*
 * Callback interface whose single method receives a DayDragEvent holding only its source.
 */
package org.telbevex.swtcalendar;

import java.util.EventListener;

public interface DayDraggedListener extends EventListener
{
   public void dayDragged(DayDragEvent e);
}
