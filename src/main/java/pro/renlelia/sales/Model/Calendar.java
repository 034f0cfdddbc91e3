package pro.renlelia.sales.Model;

/**
 * One day of the distributor calendar (dist-meeting). The month is a number.
 */
public class Calendar
{
    private String day;
    private int month;
    private PJPMoreResponseModel3[] visits;

    public String getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public PJPMoreResponseModel3[] getVisits() {
        return visits;
    }
}
