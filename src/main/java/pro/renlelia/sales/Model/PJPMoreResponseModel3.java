package pro.renlelia.sales.Model;

/**
 * One planned visit. monthly-pjp fills distributor_name and distributor_address, dist-meeting
 * fills d_name.
 */
public class PJPMoreResponseModel3
{
    private String d_name;
    private String distributor_name;
    private String distributor_address;

    public String getD_name() {
        return d_name;
    }

    public String getDistributor_name() {
        return distributor_name;
    }

    public String getDistributor_address() {
        return distributor_address;
    }
}
