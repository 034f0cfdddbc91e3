/*
 * Starts the camera or a gallery picker for an image and turns a gallery result into a file path.
 * Both start activities for results with TAKE_PICTURE or PICK_IMAGE, so the calling activity's
 * onActivityResult tells them apart by those codes. For the camera, the file location is chosen
 * beforehand and returned, so the caller must keep that Uri, since the photo is written there.
 */
package pro.renlelia.sales.Utility;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.io.File;
import java.util.Date;

public class PictureTaken {

    public static final int TAKE_PICTURE = 101;
    public static final int PICK_IMAGE = 102;

    public static class CameraPick {
        public static Uri CameraPicture(Activity activity) {
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri output = setImageUri();
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            activity.startActivityForResult(chooserIntent, TAKE_PICTURE);
            return output;
        }

        public static Uri setImageUri() {
            // Store image in dcim
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".jpg");
            Uri imgUri = Uri.fromFile(file);
            return imgUri;
        }
    }
    public static class GalleryPick
    {
        public static void GalleryPicture(Activity activity)
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
        }
        /**
         * Looks up the MediaStore DATA column for the picked Uri. Returns null when the provider
         * gives no cursor or no row, and throws IllegalArgumentException if the column is absent.
         * loadInBackground runs the query on the calling thread, and the finally block closes the
         * cursor in each case.
         */
        public static String getRealPathFromURI(Uri contentUri, Activity activity) {
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(activity, contentUri, proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            if (cursor == null)
                return null;
            try {
                int column_index =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.moveToFirst() ? cursor.getString(column_index) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
