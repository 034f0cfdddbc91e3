/*
 * Callback with two entry points for a RetailerList item: a plain one and one that adds an int.
 */
package pro.renlelia.sales.Interfaces;

import pro.renlelia.sales.Model.RetailerList;

public interface OnReportListener {
    void onReportItem(RetailerList retailerList);

    void onWatsapp(RetailerList retailerList, int OnWhatsapp);
}
