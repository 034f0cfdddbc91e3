package pro.renlelia.sales.Model;

import java.util.List;

/**
 * Reply of monthly-pjp and dist-meeting: one entry per planned day.
 */
public class PJPMoreResponseModel1
{
    private List<PJPMoreResponseModel2> data;

    public List<PJPMoreResponseModel2> getData() {
        return data;
    }
}
