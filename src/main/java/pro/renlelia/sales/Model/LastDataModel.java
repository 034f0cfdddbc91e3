/*
 * Maps one record, with id, distributor details, last_date, fos_name and dateID, to and from JSON
 * through Jackson. @JsonProperty fixes each key name on the field, @JsonPropertyOrder fixes the
 * order in which keys are written, and NON_NULL decides which keys are written at all.
 */
package pro.renlelia.sales.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * With NON_NULL, serializing an instance whose fos_name is null leaves out the "fos_name" key
 * entirely instead of writing "fos_name": null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id","distributor_name",  "distributor_number", "distributor_address", "last_date", "fos_name", "dateID" })
public class LastDataModel {

    // A boxed Integer, so a missing or null id stays null rather than 0. Assigning it to an int
    // unboxes it and throws NullPointerException in that case.
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("distributor_name")
    private String distributor_name;
    @JsonProperty("distributor_number")
    private String distributor_number;
    @JsonProperty("distributor_address")
    private String distributor_address;
    @JsonProperty("last_date")
    private String last_date;
    @JsonProperty("fos_name")
    private String fos_name;
    @JsonProperty("dateID")
    private String dateID;
    // @JsonIgnore keeps this map out of JSON in both directions. It starts empty for every
    // instance.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getFos_name() {
        return fos_name;
    }

    public void setFos_name(String fos_name) {
        this.fos_name = fos_name;
    }

    public String getDateID() {
        return dateID;
    }

    public void setDateID(String dateID) {
        this.dateID = dateID;
    }

    // The annotation on the accessors and on the field names the same key, "id", so Jackson merges
    // them into one property rather than two.
    @JsonProperty("id")
    public Integer getId() {
        return id;
    }
    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    public String getDistributor_name() {
        return distributor_name;
    }

    public void setDistributor_name(String distributor_name) {
        this.distributor_name = distributor_name;
    }

    public String getDistributor_number() {
        return distributor_number;
    }

    public void setDistributor_number(String distributor_number) {
        this.distributor_number = distributor_number;
    }

    public String getDistributor_address() {
        return distributor_address;
    }

    public void setDistributor_address(String distributor_address) {
        this.distributor_address = distributor_address;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }
}
