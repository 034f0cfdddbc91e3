/*
 * Fullest retailer record in the model package. It holds address and location fields, both
 * retailer_name and valid_retailer_name, targets, achievements, last-month figures, a balance and
 * a visit image, all as Strings with plain accessors. Its id, retailer_address, retailer_area,
 * retailer_state, retailer_pincode, valid_retailer_name, shop_status, asm_reply and visitImage
 * match part names in APIInterface.send_outlate_detail. That request also sends lat and lng, which
 * have no field here.
 */
package pro.renlelia.sales.Model;

public class RetailerDetail
{
    /**
     * Shares its key with the "asm_reply" multipart part, so a value read here can be wrapped in a
     * RequestBody under the same name.
     */
    private String asm_reply;

    private String daily_recharge;

    private String retailer_number;

    /**
     * A separate field from retailer_name. Of the two, only valid_retailer_name matches a part in
     * send_outlate_detail.
     */
    private String valid_retailer_name;

    private String retailer_area;

    private String last_month_recharge;

    private String last_month_dmt;

    private String retailer_address;

    private String retailer_name;

    private String retailer_pincode;

    private String id;

    private String daily_d_to_h;

    private String retailer_state;
    /**
     * Targets, achievements and the balance are text. Parse them before arithmetic, and guard
     * against blank values, which make Double.parseDouble throw, and against a zero target before
     * dividing by it.
     */
    private String dmt_target;
    private  String recharge_achievement;
    private  String recharge_target;
    private  String current_lapu_balance;
    private  String dmt_achievement;
    /**
     * A String here, while send_outlate_detail takes the image as a MultipartBody.Part, so this
     * value must be turned into a part before it can be sent.
     */
    private  String visitImage;

    /**
     * These accessors come before the field they use. Java allows a field to be declared anywhere
     * in the class body, so the order has no effect.
     */
    public String getWhatsapp_number() {
        return whatsapp_number;
    }

    public void setWhatsapp_number(String whatsapp_number) {
        this.whatsapp_number = whatsapp_number;
    }

    private  String whatsapp_number;

    /**
     * Shares its key with the "shop_status" multipart part. Like the other fields, it is null
     * until set.
     */
    private String shop_status;

    public String getShop_status() {
        return shop_status;
    }

    public void setShop_status(String shop_status) {
        this.shop_status = shop_status;
    }

    public String getVisitImage() {
        return visitImage;
    }

    public void setVisitImage(String visitImage) {
        this.visitImage = visitImage;
    }

    public String getDmt_achievement() {
        return dmt_achievement;
    }

    public void setDmt_achievement(String dmt_achievement) {
        this.dmt_achievement = dmt_achievement;
    }

    public String getCurrent_lapu_balance() {
        return current_lapu_balance;
    }

    public void setCurrent_lapu_balance(String current_lapu_balance) {
        this.current_lapu_balance = current_lapu_balance;
    }

    public String getRecharge_achievement() {
        return recharge_achievement;
    }

    public void setRecharge_achievement(String recharge_achievement) {
        this.recharge_achievement = recharge_achievement;
    }

    public String getDaily_recharge ()
    {
        return daily_recharge;
    }

    public void setDaily_recharge (String daily_recharge)
    {
        this.daily_recharge = daily_recharge;
    }

    public String getRetailer_number ()
    {
        return retailer_number;
    }

    public void setRetailer_number (String retailer_number)
    {
        this.retailer_number = retailer_number;
    }

    public String getValid_retailer_name ()
    {
        return valid_retailer_name;
    }

    public void setValid_retailer_name (String valid_retailer_name)
    {
        this.valid_retailer_name = valid_retailer_name;
    }

    public String getRetailer_area ()
    {
        return retailer_area;
    }

    public void setRetailer_area (String retailer_area)
    {
        this.retailer_area = retailer_area;
    }

    public String getAsm_reply ()
    {
        return asm_reply;
    }

    public void setAsm_reply (String asm_reply)
    {
        this.asm_reply = asm_reply;
    }

    public String getDmt_target() {
        return dmt_target;
    }

    public void setDmt_target(String dmt_target) {
        this.dmt_target = dmt_target;
    }

    public String getLast_month_recharge ()
    {
        return last_month_recharge;
    }

    public void setLast_month_recharge (String last_month_recharge)
    {
        this.last_month_recharge = last_month_recharge;
    }

    public String getLast_month_dmt ()
    {
        return last_month_dmt;
    }

    public void setLast_month_dmt (String last_month_dmt)
    {
        this.last_month_dmt = last_month_dmt;
    }

    public String getRetailer_address ()
    {
        return retailer_address;
    }

    public void setRetailer_address (String retailer_address)
    {
        this.retailer_address = retailer_address;
    }

    public String getRetailer_name ()
    {
        return retailer_name;
    }

    public void setRetailer_name (String retailer_name)
    {
        this.retailer_name = retailer_name;
    }

    public String getRetailer_pincode ()
    {
        return retailer_pincode;
    }

    public void setRetailer_pincode (String retailer_pincode)
    {
        this.retailer_pincode = retailer_pincode;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getDaily_d_to_h ()
    {
        return daily_d_to_h;
    }

    public void setDaily_d_to_h (String daily_d_to_h)
    {
        this.daily_d_to_h = daily_d_to_h;
    }

    public String getRetailer_state ()
    {
        return retailer_state;
    }

    public void setRetailer_state (String retailer_state)
    {
        this.retailer_state = retailer_state;
    }

    public String getRecharge_target() {
        return recharge_target;
    }

    public void setRecharge_target(String recharge_target) {
        this.recharge_target = recharge_target;
    }

    /**
     * Concatenates the listed fields, so unset values appear as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [dmt_achievement = "+dmt_achievement+", current_lapu_balance = "+current_lapu_balance+", recharge_achievement = "+recharge_achievement+", daily_recharge = "+daily_recharge+", retailer_number = "+retailer_number+", valid_retailer_name = "+valid_retailer_name+", retailer_area = "+retailer_area+", asm_reply = "+asm_reply+", dmt_target = "+dmt_target+", last_month_recharge = "+last_month_recharge+", last_month_dmt = "+last_month_dmt+", retailer_address = "+retailer_address+", retailer_name = "+retailer_name+", retailer_pincode = "+retailer_pincode+", id = "+id+", daily_d_to_h = "+daily_d_to_h+", retailer_state = "+retailer_state+", recharge_target = "+recharge_target+", whatsapp_number = "+whatsapp_number+"]";
    }
}
