/*
 * One retailer row for a report listing, and the type that OnReportListener passes to both of its
 * callbacks. Next to the retailer's number, area and name, it carries distributor_name, fos_name,
 * a Result value, a status, last-month figures and achievements, all as Strings with get/set pairs
 * and no checks.
 */
package pro.renlelia.sales.Model;

public class RetailerList
{
    private String last_month_recharge;

    private String last_month_dmt;

    private String retailer_number;

    private String retailer_area;

    private String fos_name;

    private String retailer_name;

    private String distributor_name;

    /**
     * Unlike the other fields, this name starts with a capital letter. A mapper that reads private
     * fields by name looks for the key "Result", while Jackson's default getter/setter detection
     * derives the property name "result" from getResult and setResult.
     */
    private String Result;

    private String id;

    /**
     * Plain text, so compare it with equals on a known literal and handle null, which is what an
     * unset value returns.
     */
    private String status;

    /**
     * Achievements are text, like the last-month figures. Parse them before comparing, because "9"
     * sorts after "10" as a string.
     */
    private String recharge_achievement;
    private String dmt_achievement;

    public String getRecharge_achievement() {
        return recharge_achievement;
    }

    public void setRecharge_achievement(String recharge_achievement) {
        this.recharge_achievement = recharge_achievement;
    }

    public String getDmt_achievement() {
        return dmt_achievement;
    }

    public void setDmt_achievement(String dmt_achievement) {
        this.dmt_achievement = dmt_achievement;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast_month_recharge() {
        return last_month_recharge;
    }

    public void setLast_month_recharge(String last_month_recharge) {
        this.last_month_recharge = last_month_recharge;
    }

    public String getLast_month_dmt() {
        return last_month_dmt;
    }

    public void setLast_month_dmt(String last_month_dmt) {
        this.last_month_dmt = last_month_dmt;
    }

    public String getRetailer_number() {
        return retailer_number;
    }

    public void setRetailer_number(String retailer_number) {
        this.retailer_number = retailer_number;
    }

    public String getRetailer_area ()
    {
        return retailer_area;
    }

    public void setRetailer_area (String retailer_area)
    {
        this.retailer_area = retailer_area;
    }

    public String getFos_name ()
    {
        return fos_name;
    }

    public void setFos_name (String fos_name)
    {
        this.fos_name = fos_name;
    }

    public String getRetailer_name ()
    {
        return retailer_name;
    }

    public void setRetailer_name (String retailer_name)
    {
        this.retailer_name = retailer_name;
    }

    public String getDistributor_name ()
    {
        return distributor_name;
    }

    public void setDistributor_name (String distributor_name)
    {
        this.distributor_name = distributor_name;
    }

    public String getResult ()
    {
        return Result;
    }

    public void setResult (String Result)
    {
        this.Result = Result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Built by concatenation, so a field that was never set shows as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [last_month_recharge = "+last_month_recharge+", last_month_dmt = "+last_month_dmt+", retailer_number = "+retailer_number+", retailer_area = "+retailer_area+", fos_name = "+fos_name+", retailer_name = "+retailer_name+", distributor_name = "+distributor_name+", Result = "+Result+", status = "+status+"]";
    }
}
