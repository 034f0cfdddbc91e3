package pro.renlelia.sales.Model;

/**
 * Held in a list by ActivityCalendarList; nothing reads it yet.
 */
public class Data
{
}
