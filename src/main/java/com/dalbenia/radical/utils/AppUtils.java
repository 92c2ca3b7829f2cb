package com.dalbenia.radical.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Intent extra keys, codes and small helpers shared by the screens. */
public final class AppUtils {

    private static final String EXTRA = "MountCarmelBalachaur.intent.extra.";

    public static final String EXTRA_TYPE = EXTRA + "TYPE";
    public static final String EXTRA_ID = EXTRA + "ITEM_ID";
    public static final String EXTRA_TITLE = EXTRA + "TITLE";
    public static final String EXTRA_MESSAGE = EXTRA + "MESSAGE";
    public static final String EXTRA_DATE = EXTRA + "DATE";
    public static final String EXTRA_TEXT = EXTRA + "TEXT";
    public static final String EXTRA_URL = EXTRA + "URL";
    public static final String EXTRA_IMAGE_URL = EXTRA + "IMAGE_URL";
    public static final String EXTRA_IMAGE_PATH = EXTRA + "IMAGE_PATH";
    public static final String EXTRA_PDF_PATH = EXTRA + "PDF_PATH";
    public static final String EXTRA_VIDEO_ID = EXTRA + "VIDEO_ID";
    public static final String EXTRA_STUDY_LINK = EXTRA + "STUDY_LINK";
    public static final String EXTRA_SOLUTION_FILE = EXTRA + "SOLUTION_FILE";
    public static final String EXTRA_NOTICE_TYPE = EXTRA + "NOTICE_TYPE";
    public static final String EXTRA_NOTICE_ID = EXTRA + "NOTICE_ID";
    public static final String EXTRA_CONTENT_TYPE = EXTRA + "CONTENT_TYPE";
    public static final String EXTRA_CLASS_ID = EXTRA + "CLASS_ID";
    public static final String EXTRA_PARENT_ID = EXTRA + "PARENT_ID";
    public static final String EXTRA_STUDENT_ID = EXTRA + "STUDENT_ID";
    public static final String EXTRA_FLAG = EXTRA + "FLAG";
    public static final String EXTRA_REFRESH = EXTRA + "REFRESH";
    public static final String EXTRA_POSITION = EXTRA + "POSITION";
    public static final String EXTRA_RECIPIENTS = EXTRA + "RECIPIENTS";
    public static final String EXTRA_ATTACHMENTS = EXTRA + "ATTACHMENTS";
    public static final String EXTRA_FILES = EXTRA + "FILES";
    public static final String EXTRA_DIARY_LIST = EXTRA + "DIARY_LIST";
    public static final String EXTRA_RESULTS = EXTRA + "RESULTS";
    public static final String EXTRA_TEST_TITLE = EXTRA + "TEST_TITLE";
    public static final String KEY_WORK_KEY = EXTRA + "WORK_KEY";
    public static final String KEY_ATTACHMENT = EXTRA + "ATTACHMENT";
    public static final String KEY_ATTACHMENT_NAME = EXTRA + "ATTACHMENT_NAME";
    public static final String DB_CON_KEY = EXTRA + "DB_CON";
    public static final String ISADMIN = EXTRA + "is_admin";
    public static final String HOLIDAY_LIST_KEY = "holiday_list";

    /** The "called from" value of screens opened from a notification. */
    public static final String FROM_NOTIFICATION = "Notification";
    public static final String CALL_FROM_ALL = "All";

    /** Status filter codes sent to the server. */
    public static final int FILTER_ALL = -1;
    public static final int FILTER_PENDING = 0;
    public static final int FILTER_PROCESSED = 1;

    public static final boolean IS_DEVICE_BLOCKED = false;

    /** SMS text: at most 150 characters. */
    public static final InputFilter MAX_LENGTH_FILTER = new InputFilter.LengthFilter(150);

    /** SMS text: drops characters outside printable ASCII and line breaks. */
    public static final InputFilter TEXT_FILTER = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c == '\n' || (c >= ' ' && c < 127)) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    };

    private AppUtils() {
    }

    /** The Authorization header value: the token the server issued at login, as stored. */
    public static String getToken(Context context) {
        return SessionUtils.getToken(context);
    }

    /** Expired when no login token is stored. */
    public static boolean isSessionExpired(Date now, Context context) {
        return TextUtils.isEmpty(SessionUtils.getToken(context));
    }

    /** True when the date falls in the current academic session (1 April to 31 March). */
    public static boolean isDateInSession(Date date, Context context) {
        if (date == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        int startYear = today.get(Calendar.MONTH) >= Calendar.APRIL
                ? today.get(Calendar.YEAR) : today.get(Calendar.YEAR) - 1;
        Date start = new GregorianCalendar(startYear, Calendar.APRIL, 1).getTime();
        Date end = new GregorianCalendar(startYear + 1, Calendar.APRIL, 1).getTime();
        return !date.before(start) && date.before(end);
    }

    public static String formatTitle(String title) {
        return title;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** The drawable, tinted with the color when tint is true. */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int color, boolean tint) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        if (tint) {
            drawable.setTint(color);
        }
        return drawable;
    }

    /** Shows the icon at the start of a search box. */
    public static void setSearchIcon(EditText editText, int drawableRes, Context context) {
        editText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, drawableRes), null, null, null);
    }

    /** Shows the icon above the text. */
    public static void setTextViewDrawable(TextView textView, int drawableRes, Context context) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(context, drawableRes), null, null);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The JSON array in the text, or an empty array when the text holds none. */
    public static JsonArray parseJsonArray(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonElement element = JsonParser.parseString(json);
                if (element.isJsonArray()) {
                    return element.getAsJsonArray();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return new JsonArray();
    }

    /** Gives the date picker the app's primary color. */
    public static void styleDatePicker(Context context, DatePickerDialog dialog) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            dialog.setAccentColor(value.data);
        }
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Opens the dialer with the number as the app's other dialers take it: colons removed, the first of several. */
    public static void dialNumber(Context context, String number) {
        number = number.replace(":", "").trim();
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.split(",")[0])));
    }

    public static void sendEmail(Context context, String email) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }
}
