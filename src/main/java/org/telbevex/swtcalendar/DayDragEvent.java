/*
 * Event carrying nothing beyond its source object, passed to DayDraggedListener.dayDragged
 * callbacks.
 */
package org.telbevex.swtcalendar;

import java.util.EventObject;

public class DayDragEvent extends EventObject
{
   private static final long serialVersionUID = 1L;

   public DayDragEvent(Object source) {
      super(source);
   }
}
