package pro.renlelia.sales.Model;

/**
 * Reply of change-password. status is read as text: "0" means the password was changed.
 */
public class ChngPasswordRespoModel
{
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
