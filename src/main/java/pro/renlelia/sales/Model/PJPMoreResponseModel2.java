package pro.renlelia.sales.Model;

import java.util.List;

/**
 * One planned day and the visits planned on it.
 */
public class PJPMoreResponseModel2
{
    private String day;
    private List<PJPMoreResponseModel3> visits;

    public String getDay() {
        return day;
    }

    public List<PJPMoreResponseModel3> getVisits() {
        return visits;
    }
}
