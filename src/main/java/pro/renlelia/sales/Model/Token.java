package pro.renlelia.sales.Model;

/**
 * The session's API token, stored as JSON under the key "Token" and sent as "Bearer " + token.
 */
public class Token
{
    private String token;

    public String getToken() {
        return token;
    }
}
