/*
 * Keeps app-wide state in public static fields and offers static helpers for dialogs, preferences,
 * a rate-app prompt, a network check, a custom toast and bitmap conversion. Static fields outlive
 * any single screen, so a value set by one caller is seen by every later one. The rate prompt
 * combines three values in the preference file named after the package: a first-launch flag, a
 * don't-show flag and the time the prompt was last shown. A counter lives separately in
 * "Photo_PREF". The two Base64 helpers are inverses over PNG bytes.
 */
package com.cyvolor.independanceday.photo.frames.Utills;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvolor.independanceday.photo.frames.Model.BackgroundModel;
import com.cyvolor.independanceday.photo.frames.Model.MoreApplications;
import com.cyvolor.independanceday.photo.frames.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AppConstant {
    /**
     * Overwritten by every isInternetAvailable call with that call's active-network result, which
     * may be null.
     */
    public static NetworkInfo info;
    /**
     * Replaced by each OpenLoaderDialog call. Closing the loader means dismissing whatever this
     * field currently refers to.
     */
    public static Dialog loader_popup;
    public static Bitmap BackSetBitmap;
    public static int HEIGHT;
    public static String Asset_F_Name;
    public static int Overlay_pos;
    public static int Font_pos;
    public static Bitmap CropedBitmap;
    public static int background_image_height;
    public static int Overlay_type_pos;

    public static String IMAGE_API = "http://app-host.example/independance/background.php";
    private static String LAST_LAUNCH_PREF = "last_launch_pref";
    private static String DONT_SHOW_PREF = "dont_show_pref";
    private static String FIRST_LAUNCH_PREF = "first_launch_pref";
    private static long PROMPT_GAP_TIME = 900000; //15 min
    private static String APP_NAME = "";
    private static String APP_PACKAGE_NAME = "";

    public static String st_mode="";

    public static ArrayList<MoreApplications> allAppsModels = new ArrayList<MoreApplications>();

    public static ArrayList<BackgroundModel> backgroundList_landscape = new ArrayList<>();
    public static ArrayList<BackgroundModel> backgroundList_potrait = new ArrayList<>();

    /**
     * Each entry is spelled like a PorterDuff.Mode constant name (OVERLAY, SCREEN, MULTIPLY,
     * DARKEN, LIGHTEN, ADD).
     */
    public static String[] OVERLAY_TYPE={"OVERLAY","SCREEN","MULTIPLY","DARKEN","LIGHTEN","ADD"};

    /**
     * The dialog is neither cancelable nor closed by an outside touch, so the user cannot dismiss
     * it. Only code that dismisses loader_popup removes it.
     */
    public static void OpenLoaderDialog(Context mContext){
        loader_popup=new Dialog(mContext, R.style.CustomDialog);
        loader_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader_popup.setCanceledOnTouchOutside(false);
        loader_popup.setCancelable(false);
        loader_popup.setContentView(R.layout.layout_loader_dialog);
        loader_popup.show();
    }

    /**
     * commit writes synchronously. Its boolean result is ignored.
     */
    public static void setTimePref(Context mContext, long pTime) {
        SharedPreferences myPrefs = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putLong(LAST_LAUNCH_PREF, pTime).commit();
    }

    public static long getTimePref(Context mContext) {
        SharedPreferences myPrefs = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        return myPrefs.getLong(LAST_LAUNCH_PREF, 0);
    }

    public static void setDontShowPref(Context mContext, boolean pDontShow) {
        SharedPreferences myPrefs = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(DONT_SHOW_PREF, pDontShow).commit();
    }

    public static boolean getDontShowPref(Context mContext) {
        SharedPreferences myPrefs = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        return myPrefs.getBoolean(DONT_SHOW_PREF, false);
    }

    public static void setFirstLaunchPref(Context mContext, boolean pIsFirstLaunch) {
        SharedPreferences myPrefs = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(FIRST_LAUNCH_PREF, pIsFirstLaunch).commit();
    }

    public static boolean getFirstLaunchPref(Context mContext) {
        SharedPreferences myPrefs = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to true, so on a fresh install the first rateNow call sees a first launch.
        return myPrefs.getBoolean(FIRST_LAUNCH_PREF, true);
    }

    /**
     * The first call only clears the first-launch flag and shows nothing. Later calls show the
     * dialog if the user has not chosen to rate and at least PROMPT_GAP_TIME has passed since the
     * stored time. Because the stored time defaults to 0, the second call qualifies right away.
     * After a prompt at 1,000,000 ms, the next is allowed from 1,900,000 ms. The time is saved
     * before the dialog is shown.
     */
    public static void rateNow(final Context mContext) {
        // Saved in static fields because the click handler built in showRateDialog reads
        // APP_PACKAGE_NAME later.
        APP_NAME=mContext.getResources().getString(R.string.app_name);
        APP_PACKAGE_NAME=mContext.getPackageName();

        if (getFirstLaunchPref(mContext)) {
            setFirstLaunchPref(mContext,false);

        } else if (!getDontShowPref(mContext)) {
            if (System.currentTimeMillis() >= getTimePref(mContext) + PROMPT_GAP_TIME) {
                setTimePref(mContext,System.currentTimeMillis());
                showRateDialog(mContext);
            }

        }

    }

    /**
     * "Rate now" sets the don't-show flag and opens the store app through a market: URI. If no
     * activity handles that URI, it opens the web page instead. "Later" only dismisses the dialog,
     * so the 15-minute gap in rateNow decides when the prompt returns.
     */
    public static void showRateDialog(final Context mContext) {
        final Dialog rate_popup=new Dialog(mContext, R.style.CustomDialog);
        rate_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rate_popup.setCanceledOnTouchOutside(false);
        rate_popup.setCancelable(false);
        rate_popup.setContentView(R.layout.layout_rate_app_dialog);
        rate_popup.show();
        TextView txt_rate_later=(TextView)rate_popup.findViewById(R.id.txt_rate_later);
        TextView txt_rate_now=(TextView)rate_popup.findViewById(R.id.txt_rate_now);

        txt_rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rate_popup!=null && rate_popup.isShowing()){
                 rate_popup.dismiss();
                }
                setDontShowPref(mContext,true);
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" +APP_PACKAGE_NAME)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" +APP_PACKAGE_NAME)));
                }
            }
        });

        txt_rate_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rate_popup!=null && rate_popup.isShowing()){
                    rate_popup.dismiss();
                }
            }
        });
    }

    /**
     * Returns "" when no count has been saved. The value is kept as a string, so callers do any
     * numeric parsing themselves.
     */
    public static String getCount(Context mcontext) {
        SharedPreferences prefs = mcontext.getSharedPreferences(
                "Photo_PREF", Context.MODE_PRIVATE);
        return prefs.getString("Count", "");
    }

    /**
     * PNG is lossless, and Android ignores the quality argument for it. Base64.DEFAULT adds line
     * breaks, which decodeFromBase64ToBitmap also accepts because it decodes with DEFAULT.
     */
    public static String convertToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] png = stream.toByteArray();
        return Base64.encodeToString(png, Base64.DEFAULT);
    }

    public static void setCount(Context mcontext, String cnt) {

        SharedPreferences preferences = mcontext.getSharedPreferences(
                "Photo_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Count", cnt);
        editor.commit();
    }

    /**
     * Shared by every displayProgressIn call. A call with false acts on the dialog created by the
     * most recent call with true, so false has to follow a true.
     */
    static ProgressDialog progessDialog;

    public static void displayProgressIn(Context mcontext, Boolean draw) {
        if (draw) {
            progessDialog = new ProgressDialog(mcontext);
            progessDialog.getWindow().setBackgroundDrawableResource(
                    R.color.transparent);
            progessDialog.setCanceledOnTouchOutside(false);
            progessDialog.setCancelable(false);
            progessDialog.show();
            // The layout is set after show because ProgressDialog builds its own content while
            // being shown. Setting it earlier would let that built-in content replace this layout.
            progessDialog.setContentView(R.layout.progressdialog);

        } else {
            progessDialog.cancel();
            progessDialog.dismiss();
        }

    }

    /**
     * A null context, no active network, or a network that is not connected all return false. The
     * network result is also left in the static info field.
     */
    public static boolean isInternetAvailable(final Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        info = manager.getActiveNetworkInfo();

        if (info == null) {
            Log.d("no interent", "no internet connection");
            return false;
        } else {
            if (info.isConnected()) {
                Log.d("interent", " internet connection available...");
                return true;
            } else {
                Log.d("interent connection", " internet connection");
                return false;

            }

        }
    }

    public static void displayToast(Context mcontext, String string) {

        LayoutInflater inflater = LayoutInflater.from(mcontext);
        // Inflated with a null root because the view is handed to the Toast and has no parent in
        // any layout here.
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView toast_text = view.findViewById(R.id.toast_text);
        toast_text.setText(string);
        Toast toast = new Toast(mcontext);
        // Shown centred at the bottom, lifted 100 pixels above the screen edge.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

    }

    /**
     * Reverses convertToBase64. BitmapFactory returns null when the decoded bytes are not an image
     * it can read.
     */
    public static Bitmap decodeFromBase64ToBitmap(String data) {

        byte[] image = Base64.decode(data, Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Returns null for null input. Otherwise it draws an opaque rounded rectangle with a 30-pixel
     * corner radius onto a transparent ARGB_8888 bitmap of the same size. The image is then drawn
     * with SRC_IN, which keeps source pixels only where the rectangle is, so the corners come out
     * transparent. The paint colour only needs to be opaque; its RGB never appears.
     */
    public static Bitmap getRoundedCornerBitmap(
            Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap output = Bitmap.createBitmap(
                    bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 30;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return output;
        }
        return null;
    }

}
