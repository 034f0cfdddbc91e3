package pro.renlelia.sales.Model;

/**
 * One day of the monthly PJP plan (monthly-pjp).
 */
public class Calendar2
{
    private String day;
    private String month;
    private Visits2[] visits;

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public Visits2[] getVisits() {
        return visits;
    }
}
