/*
 * Holds one day of the PJP plan being created. The date and day name are fixed when the row is
 * built. The distributor name, location, number and FOS name are filled in later from the last
 * saved plan.
 */
package pro.renlelia.sales.Model;

/**
 * One day row of the PJP plan being created. The text values start empty, never null.
 */
public class PJPListData
{
    private String date;
    private String day;
    /**
     * The empty defaults let a day with no saved plan show blank texts.
     */
    private String name = "";
    private String location = "";
    private String number = "";
    private String fos_name = "";

    /**
     * ActivityCreatePJPPlan passes the date as yyyy-MM-dd and the day as an English weekday name.
     */
    public PJPListData(String date, String day) {
        this.date = date;
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFos_name() {
        return fos_name;
    }

    public void setFos_name(String fos_name) {
        this.fos_name = fos_name;
    }
}
