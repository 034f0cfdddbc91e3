/*
 * Holds one attendance record as plain String fields behind getters and setters, with no
 * constructor logic, parsing or checks. Flags, times and leave details are all kept as text, so
 * any value is exactly what was set, or null if it never was.
 */
package pro.renlelia.sales.Model;

public class GetAttandance
{
    /**
     * This flag is a String rather than a boolean, so callers must compare its text. A missing
     * value reads as null, not false, so call equals on a literal rather than on the result of the
     * getter to avoid a NullPointerException.
     */
    private String isLateAllowed;

    private String lateRemarks;

    private String distributor_number;

    private String leave_type;

    private String selfie;

    /**
     * Stored unparsed, so its format is whatever the sender supplied. Parse it explicitly before
     * comparing or sorting times.
     */
    private String attendance_time;

    private String leave_shift;

    private String remarks;

    private String attendance_type;

    private String attendance_status;

    public String getIsLateAllowed() {
        return isLateAllowed;
    }

    public void setIsLateAllowed(String isLateAllowed) {
        this.isLateAllowed = isLateAllowed;
    }

    public String getLateRemarks() {
        return lateRemarks;
    }

    public void setLateRemarks(String lateRemarks) {
        this.lateRemarks = lateRemarks;
    }

    public String getAttendance_status() {
        return attendance_status;
    }

    public void setAttendance_status(String attendance_status) {
        this.attendance_status = attendance_status;
    }

    public String getDistributor_number ()
    {
        return distributor_number;
    }

    public void setDistributor_number (String distributor_number)
    {
        this.distributor_number = distributor_number;
    }

    public String getLeave_type ()
    {
        return leave_type;
    }

    public void setLeave_type (String leave_type)
    {
        this.leave_type = leave_type;
    }

    public String getSelfie ()
    {
        return selfie;
    }

    public void setSelfie (String selfie)
    {
        this.selfie = selfie;
    }

    public String getAttendance_time ()
    {
        return attendance_time;
    }

    public void setAttendance_time (String attendance_time)
    {
        this.attendance_time = attendance_time;
    }

    public String getLeave_shift ()
    {
        return leave_shift;
    }

    public void setLeave_shift (String leave_shift)
    {
        this.leave_shift = leave_shift;
    }

    public String getRemarks ()
    {
        return remarks;
    }

    public void setRemarks (String remarks)
    {
        this.remarks = remarks;
    }

    public String getAttendance_type ()
    {
        return attendance_type;
    }

    public void setAttendance_type (String attendance_type)
    {
        this.attendance_type = attendance_type;
    }

    /**
     * Concatenates the fields, so unset values print as null. Editing this method changes only the
     * text, never the data.
     */
    @Override
    public String toString() {
        return "ClassPojo [distributor_number = "+distributor_number+", leave_type = "+leave_type+", selfie = "+selfie+", attendance_time = "+attendance_time+", leave_shift = "+leave_shift+", remarks = "+remarks+", lateRemarks = "+lateRemarks+", isLateAllowed = "+isLateAllowed+", attendance_type = "+attendance_type+"]";
    }
}
