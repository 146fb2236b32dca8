/*
 * Tests the details screen under Robolectric. Each test launches MainActivity, lists every drug
 * and taps a row. It then catches the intent the tap starts and builds AboutActivity from that
 * same intent, so the details screen gets exactly the extras the home list sends. The drug at the
 * tapped position of the home list is what the shown fields, the in-text search and the image zoom
 * are checked against.
 */
package com.zalnelio.veteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The details screen, opened by a tap on a row of the home list. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    MainActivity main;

    @Before
    public void launch() {
        main = Host.launch();
        HomeTest.listAll();
    }

    /**
     * Fails early if the tap starts anything other than AboutActivity; the idle afterwards lets
     * work the screen posts during setup finish before any assertion.
     */
    AboutActivity open(int position) {
        HomeTest.row(position).findViewById(R.id.item).performClick();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        Host.idle();
        return about;
    }

    static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheTappedDrug() {
        // Read before the tap, so the expected drug is the one the user saw at that position.
        Drug drug = HomeTest.shown().get(5);
        AboutActivity about = open(5);
        assertEquals(drug.name, about.getSupportActionBar().getTitle());
        assertEquals(drug.active, text(about, R.id.ai));
        assertEquals(drug.action, text(about, R.id.ac));
        assertEquals(drug.company, text(about, R.id.co));
        assertEquals(drug.des, text(about, R.id.des));
        assertEquals(drug.pack, text(about, R.id.apkg));
        assertNotNull(((ImageView) about.findViewById(R.id.ab_img)).getDrawable());
    }

    @Test
    public void findColoursEachMatchRedAndShortQueriesRestoreThePlainText() {
        int position = 0;
        while (HomeTest.shown().get(position).des.length() > 200) position++;
        String des = HomeTest.shown().get(position).des;
        // The first word of the description, upper-cased so the search has to ignore case to find
        // it.
        String word = des.substring(0, des.indexOf(' ')).toUpperCase(Locale.ROOT);
        int matches = 0;
        // Counts case-insensitive occurrences, restarting one past each hit so that overlapping
        // ones count: "AA" in "aaa" is found at 0 and 1, giving 2.
        for (int i = des.toLowerCase(Locale.ROOT).indexOf(word.toLowerCase(Locale.ROOT)); i >= 0;
                i = des.toLowerCase(Locale.ROOT).indexOf(word.toLowerCase(Locale.ROOT), i + 1)) matches++;
        // An effectively final copy, as the lambda below needs.
        int expected = matches;

        AboutActivity about = open(position);
        TextView text = about.findViewById(R.id.des);
        Toolbar toolbar = about.findViewById(R.id.toolbar_layout1);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_view).getActionView();
        search.setQuery(word, false);
        // Done once the text is a Spanned carrying exactly one ForegroundColorSpan per occurrence.
        Host.waitFor(() -> text.getText() instanceof Spanned
                && ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class).length == expected);
        // A two-letter query must give up the colouring and bring back the plain description.
        search.setQuery(word.substring(0, 2), false);
        Host.waitFor(() -> !(text.getText() instanceof Spanned));
        assertEquals(des, text.getText().toString());
    }

    @Test
    public void tappingARowImageOrTheDetailsImageZoomsIt() {
        HomeTest.row(3).findViewById(R.id.ln_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imgvw)).getDrawable());
        dialog.dismiss();

        AboutActivity about = open(3);
        about.findViewById(R.id.ab_img).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        // The details image opens a dialog of its own, not the row's dismissed one.
        assertFalse(zoom == dialog);
        assertTrue(zoom.isShowing());
        assertNotNull(((ImageView) zoom.findViewById(R.id.imgvw)).getDrawable());

        // A drug with no image file keeps the details image's default, and a tap zooms nothing.
        HomeTest.row(3).findViewById(R.id.item).performClick();
        // The same intent, with its "id" extra replaced by "0".
        AboutActivity noImage = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity().putExtra("id", "0")).setup().get();
        noImage.findViewById(R.id.ab_img).performClick();
        // No dialog was opened, so the latest one is still the zoom from the details image.
        assertTrue(ShadowDialog.getLatestDialog() == zoom);
    }
}
