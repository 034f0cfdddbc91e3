/*
 * Callback that passes one DistributorList along with separate id and dateID strings.
 */
package pro.renlelia.sales.Interfaces;

import pro.renlelia.sales.Model.DistributorList;

public interface OnDistributorListener {
    void onDistributorItem(DistributorList distributorList, String id, String dateID);
}
