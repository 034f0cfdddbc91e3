package pro.renlelia.sales.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter showing one plain text line per choice.
 */
public class CustomAdapter2 extends ArrayAdapter<String> {

    public CustomAdapter2(Context context, String[] names) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
