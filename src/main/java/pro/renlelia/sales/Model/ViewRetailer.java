/*
 * Retailer view model with the same twelve String fields as ModelRetailerList plus
 * retailer_number, each with a get/set pair and no validation or defaults. A mapping from
 * ModelRetailerList can copy the shared fields one to one, but retailer_number has no source there
 * and stays null unless it is set separately.
 */
package pro.renlelia.sales.Model;

public class ViewRetailer
{
    private String asm_name;

    private String daily_recharge;

    private String retailer_area;

    private String asm_number;

    private String retailer_name;

    /**
     * A phone-style number kept as text, so a leading plus sign or zero is not lost as it would be
     * with a numeric type.
     */
    private String retailer_number;

    /**
     * Text keeps leading zeros. "012345" stays as written, whereas Integer.parseInt would return
     * 12345.
     */
    private String retailer_pincode;

    private String id;

    private String daily_d_to_h;

    /**
     * Free-text status. Compare it with equals against a literal, since == tests identity and can
     * fail for equal text.
     */
    private String status;

    private String shop_name;

    private String retailer_state;

    /**
     * Kept as text, so it can be sent or displayed exactly as received, with no numeric rounding
     * or loss of a leading plus sign.
     */
    private String whatsapp_number;

    public String getRetailer_number() {
        return retailer_number;
    }

    public void setRetailer_number(String retailer_number) {
        this.retailer_number = retailer_number;
    }

    public String getAsm_name()
    {
        return asm_name;
    }

    public void setAsm_name (String asm_name)
    {
        this.asm_name = asm_name;
    }

    public String getDaily_recharge ()
    {
        return daily_recharge;
    }

    public void setDaily_recharge (String daily_recharge)
    {
        this.daily_recharge = daily_recharge;
    }

    public String getRetailer_area ()
    {
        return retailer_area;
    }

    public void setRetailer_area (String retailer_area)
    {
        this.retailer_area = retailer_area;
    }

    public String getAsm_number ()
    {
        return asm_number;
    }

    public void setAsm_number (String asm_number)
    {
        this.asm_number = asm_number;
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

    public String getShop_name ()
    {
        return shop_name;
    }

    public void setShop_name (String shop_name)
    {
        this.shop_name = shop_name;
    }

    public String getRetailer_state ()
    {
        return retailer_state;
    }

    public void setRetailer_state (String retailer_state)
    {
        this.retailer_state = retailer_state;
    }

    public String getWhatsapp_number ()
    {
        return whatsapp_number;
    }

    public void setWhatsapp_number (String whatsapp_number)
    {
        this.whatsapp_number = whatsapp_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Concatenates field values into one debug line, printing null for any field that was never
     * set.
     */
    @Override
    public String toString() {
        return "ClassPojo [asm_name = "+asm_name+", daily_recharge = "+daily_recharge+", retailer_area = "+retailer_area+", asm_number = "+asm_number+", retailer_name = "+retailer_name+", retailer_pincode = "+retailer_pincode+", id = "+id+", daily_d_to_h = "+daily_d_to_h+", shop_name = "+shop_name+", retailer_state = "+retailer_state+", whatsapp_number = "+whatsapp_number+", status = "+status+"]";
    }
}
