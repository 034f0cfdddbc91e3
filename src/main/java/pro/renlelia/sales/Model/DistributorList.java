/*
 * Plain holder for one distributor row with a get/set pair per field. Every value is a String,
 * including ones that look numeric, and nothing is validated or defaulted, so any getter returns
 * null until its setter runs. The snake_case field names are the keys a field-name-based JSON
 * mapper would match.
 */
package pro.renlelia.sales.Model;

public class DistributorList
{
    /**
     * mtd_ach, mtd_tgt, ask_rate and ach_percent are raw text. Convert them before doing
     * arithmetic, and expect NumberFormatException when a value is blank or not numeric, as
     * Integer.parseInt("") throws.
     */
    private String mtd_ach;

    private String ask_rate;

    private String distributor_location;

    private String mtd_tgt;

    private String distributor_name;

    private String id;

    private String ftd_primary_plan;

    private  String ach_percent;

    private String visit_status;

    public String getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(String visit_status) {
        this.visit_status = visit_status;
    }

    public String getMtd_ach ()
    {
        return mtd_ach;
    }

    public void setMtd_ach (String mtd_ach)
    {
        this.mtd_ach = mtd_ach;
    }

    public String getAsk_rate ()
    {
        return ask_rate;
    }

    public void setAsk_rate (String ask_rate)
    {
        this.ask_rate = ask_rate;
    }

    public String getDistributor_location ()
    {
        return distributor_location;
    }

    public void setDistributor_location (String distributor_location)
    {
        this.distributor_location = distributor_location;
    }

    public String getMtd_tgt ()
    {
        return mtd_tgt;
    }

    public void setMtd_tgt (String mtd_tgt)
    {
        this.mtd_tgt = mtd_tgt;
    }

    public String getDistributor_name ()
    {
        return distributor_name;
    }

    public void setDistributor_name (String distributor_name)
    {
        this.distributor_name = distributor_name;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getFtd_primary_plan() {
        return ftd_primary_plan;
    }

    public void setFtd_primary_plan(String ftd_primary_plan) {
        this.ftd_primary_plan = ftd_primary_plan;
    }

    public String getAch_percent() {
        return ach_percent;
    }

    public void setAch_percent(String ach_percent) {
        this.ach_percent = ach_percent;
    }

    /**
     * Built by string concatenation, so any unset field appears as the word null rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "ClassPojo [mtd_ach = "+mtd_ach+", ask_rate = "+ask_rate+", distributor_location = "+distributor_location+", mtd_tgt = "+mtd_tgt+", distributor_name = "+distributor_name+", id = "+id+", ftd_primary_plan = "+ftd_primary_plan+", ach_percent = "+ach_percent+"]";
    }
}
