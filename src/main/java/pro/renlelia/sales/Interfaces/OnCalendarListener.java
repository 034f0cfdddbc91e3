/*
 * Callback through which one Calendar item is handed to its registered implementer.
 */
package pro.renlelia.sales.Interfaces;

import pro.renlelia.sales.Model.Calendar;

public interface OnCalendarListener {
    void onCalendarItem(Calendar calendar);
}
