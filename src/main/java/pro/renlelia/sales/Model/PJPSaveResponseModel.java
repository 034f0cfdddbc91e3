package pro.renlelia.sales.Model;

/**
 * Reply of save-pjp-new; its message is shown to the user.
 */
public class PJPSaveResponseModel
{
    private String message;

    public String getMessage() {
        return message;
    }
}
