/*
 * Plain data holder for two strings, a distributor's address and name, each read and written
 * through its own getter and setter with no checks, so either may be null.
 */
package pro.renlelia.sales.Model;

public class Visits2 {
    private String distributor_address;

    public String getDistributor_address ()
    {
        return distributor_address;
    }

    public void setDistributor_address (String distributor_address)
    {
        this.distributor_address = distributor_address;
    }

    private String distributor_name;

    public String getDistributor_name ()
    {
        return distributor_name;
    }

    public void setDistributor_name (String distributor_name)
    {
        this.distributor_name = distributor_name;
    }

    @Override
    public String toString()
    {
        // Debug text only; unset fields print as "null", e.g. "ClassPojo [distributor_address =
        // null, distributor_name = X]".
        return "ClassPojo [distributor_address = "+distributor_address+", distributor_name = "+distributor_name+"]";
    }
}
