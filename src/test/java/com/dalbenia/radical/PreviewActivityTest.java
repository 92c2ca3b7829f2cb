/*
 * Checks what the preview screen shows from the extras its callers put in the bundle. The work
 * preview fills the title, the two dates, the subject and the description with its HTML tags
 * removed, and adds a tile for the PDF; a thumbnail tap opens the full image view. The notice
 * preview hides the date rows and, with no PDF path, shows only the thumbnails. Both tests go
 * through `open`, which bundles the same two image URIs under the images key, so each strip starts
 * with two thumbnails.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenia.radical.ui.ImageFullViewActivity;
import com.dalbenia.radical.ui.PreviewActivity;
import com.dalbenia.radical.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this list is empty when `open` adds its two
     * URIs.
     */
    private final ArrayList<Uri> images = new ArrayList<>();

    private PreviewActivity open(Bundle bundle) {
        images.add(Uri.parse("file:///sdcard/Pictures/map.jpg"));
        images.add(Uri.parse("file:///sdcard/Pictures/chart.jpg"));
        bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", images);
        // `setup()` runs create through resume, so every view is filled before the assertions read
        // it.
        return Robolectric.buildActivity(PreviewActivity.class, new Intent(ctx, PreviewActivity.class).putExtras(bundle)).setup().get();
    }

    private static String text(PreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void workPreviewShowsItsFieldsAndAThumbnailOpensFullView() {
        // as NewHomeworkFragment.openPreview fills it
        Bundle bundle = new Bundle();
        bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", "Work");
        bundle.putString("MountCarmelBalachaur.intent.extra.DATE", "Dec 20, 2026");
        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", "");
        bundle.putString("MountCarmelBalachaur.intent.extra.FROM_DATE", "Dec 16, 2026");
        bundle.putString(AppUtils.EXTRA_TITLE, "Maps of India");
        // The description carries an HTML bold tag, which the screen renders as text: "Draw the
        // <b>rivers</b>" shows as "Draw the rivers".
        bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", "Draw the <b>rivers</b>");
        bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", "Geography");
        bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Work");
        bundle.putString(AppUtils.EXTRA_PDF_PATH, "/sdcard/Download/rivers.pdf");
        PreviewActivity activity = open(bundle);

        assertEquals("Maps of India", text(activity, R.id.txtTitleDetail));
        assertEquals("Dec 20, 2026", text(activity, R.id.txtDummyDate));
        assertEquals("Dec 16, 2026", text(activity, R.id.txtFromDate));
        assertEquals("Draw the rivers", text(activity, R.id.txtContent));
        assertEquals("Geography", text(activity, R.id.txtSubject));
        LinearLayout strip = activity.findViewById(R.id.llImage);
        assertEquals(3, strip.getChildCount()); // two images and the PDF tile
        // With a PDF path set, the `text_detail_2` row is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_detail_2).getVisibility());

        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick(); // thumbnails take ids 0..n, so found by place
        // The tap on the second thumbnail opened the full view, and its intent carries that
        // image's URI string as the image path.
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFullViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("file:///sdcard/Pictures/chart.jpg", full.getStringExtra(AppUtils.EXTRA_IMAGE_PATH));
        ImageFullViewActivity image = Robolectric.buildActivity(ImageFullViewActivity.class, full).setup().get();
        // The full view's toolbar title is "Image".
        assertEquals("Image", image.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void noticePreviewHidesTheDateRows() {
        // as the notice forms fill it: no dates, no PDF
        Bundle bundle = new Bundle();
        // The type here is "NOTICE" in capitals, while the work preview uses "Work".
        bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", "NOTICE");
        bundle.putString(AppUtils.EXTRA_TITLE, "Sports Day");
        bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", "On Friday");
        bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Notice");
        PreviewActivity activity = open(bundle);

        assertEquals("Sports Day", text(activity, R.id.txtTitleDetail));
        assertEquals(View.GONE, activity.findViewById(R.id.txtDummyDate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtDate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtDateFrom).getVisibility());
        // With no PDF path, the strip holds only the two image thumbnails.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llImage)).getChildCount());
    }
}
