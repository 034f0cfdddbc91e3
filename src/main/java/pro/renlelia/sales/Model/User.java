package pro.renlelia.sales.Model;

/**
 * The signed-in user as the API's "data" object gives it.
 */
public class User
{
    private String name;
    private String mobile;
    private String role;
}
