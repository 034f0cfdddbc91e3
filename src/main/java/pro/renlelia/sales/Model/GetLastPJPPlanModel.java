package pro.renlelia.sales.Model;

import java.util.List;

/**
 * Reply of last-pjp-plan: the days of the plan already saved.
 */
public class GetLastPJPPlanModel
{
    private List<LastDataModel> data;

    public List<LastDataModel> getData() {
        return data;
    }
}
