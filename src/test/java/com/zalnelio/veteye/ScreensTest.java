/*
 * Tests the drawer and each screen it swaps into the R.id.frame container of MainActivity. pick
 * fires a drawer menu item and idles the main looper, after which shown returns the fragment now
 * in the frame. Screens that load data or check the connection are awaited with Host.waitFor, and
 * served hosts go into Host.sites, which is emptied after each test. The index lists are checked
 * against the drug table itself, read through DB, so those expectations follow the bundled data.
 */
package com.zalnelio.veteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The drawer and the screens it opens: Add, Links, Index and How to. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    MainActivity activity;

    @Before
    public void launch() {
        activity = Host.launch();
    }

    @After
    public void forgetSites() {
        Host.sites.clear();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    void pick(int item) {
        MainActivity.navView.getMenu().performIdentifierAction(item, 0);
        Host.idle();
    }

    /** Draws frames until the drawer's animation has brought it to the wanted state. */
    void animateUntil(BooleanSupplier state) {
        // Each frame is drawn into an off-screen bitmap the size of the window, because the drawer
        // moves only as its view is drawn; 100 frames of 16 ms give it 1.6 s to settle.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100 && !state.getAsBoolean(); frame++) {
            Host.idleFor(16);
            decor.draw(canvas);
        }
        assertTrue(state.getAsBoolean());
    }

    static List<String> items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> items = new ArrayList<>();
        // The index lists hold plain strings, so each item is cast to String.
        for (int i = 0; i < adapter.getCount(); i++) items.add((String) adapter.getItem(i));
        return items;
    }

    @Test
    public void drawerSwapsScreensSendsIntentsAndBackReturnsHome() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_layout2);
        // Every ImageButton child of the toolbar is clicked, which reaches the drawer button.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        animateUntil(() -> activity.drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it instead of finishing the activity.
        activity.onBackPressed();
        animateUntil(() -> !activity.drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        int[] screens = {R.id.nav_add, R.id.nav_link, R.id.nav_read};
        Class<?>[] kinds = {AddFragment.class, LinkFragment.class, IndexFragment.class};
        for (int i = 0; i < screens.length; i++) {
            pick(screens[i]);
            assertEquals(kinds[i], shown().getClass());
            // Back from each of these screens returns to home.
            activity.onBackPressed();
            Host.idle();
            assertEquals(HomeFragment.class, shown().getClass());
        }
        pick(R.id.nav_howto);
        assertEquals(HowtoFragment.class, shown().getClass());
        // How-to hides the "all" menu item, and going home shows it again.
        assertFalse(MainActivity.mainMenu.findItem(R.id.all).isVisible());
        pick(R.id.nav_home);
        assertEquals(HomeFragment.class, shown().getClass());
        assertTrue(MainActivity.mainMenu.findItem(R.id.all).isVisible());

        ShadowApplication app = shadowOf(activity.getApplication());
        pick(R.id.nav_rate);
        assertEquals("market://details?id=com.zalnelio.veteye", app.getNextStartedActivity().getDataString());
        pick(R.id.nav_developer);
        assertEquals(Intent.ACTION_VIEW, app.getNextStartedActivity().getAction());
        pick(R.id.nav_share);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text is checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Vet Eye for veterinary drugs"));

        // From here on, a start that no activity can handle fails, so the rate item falls back to
        // its toast.
        app.checkActivities(true);
        pick(R.id.nav_rate);
        assertEquals("Play store is not available ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addChecksFieldsInOrderThenTheConnection() {
        pick(R.id.nav_add);
        View view = shown().getView();
        int[] fields = {R.id.add_name, R.id.add_active, R.id.add_action, R.id.add_description};
        for (int field : fields) {
            // Each click flags the first empty field, in order: name, active principle, action,
            // description.
            view.findViewById(R.id.fab_add).performClick();
            assertEquals("Empty", ((EditText) view.findViewById(field)).getError().toString());
            ((EditText) view.findViewById(field)).setText("Something");
        }
        view.findViewById(R.id.fab_add).performClick();
        // With no host served, the connection check fails.
        Host.waitFor(() -> "Check your Internet Connection".equals(ShadowToast.getTextOfLatestToast()));

        // Serving this host is enough for the connection check to pass and the add to be thanked.
        Host.sites.put("www.google.com", "<html></html>");
        view.findViewById(R.id.fab_add).performClick();
        Host.waitFor(() -> "Thanks, Wait for next Update.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linksListsTheSixteenResources() {
        pick(R.id.nav_link);
        ListView list = shown().getView().findViewById(R.id.rec_rec);
        // Sixteen entries, the first checked for its title, a description prefix and an image.
        assertEquals(16, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Merck Veterinary Manual", ((TextView) row.findViewById(R.id.link_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.link_des)).getText().toString().startsWith("The MSD Veterinary Manual"));
        assertNotNull(((ImageView) row.findViewById(R.id.link_img)).getDrawable());
    }

    @Test
    public void indexListsDistinctValuesAndAnEntryListsItsDrugs() {
        List<Drug> all = new DB(activity).getAllDrugs();
        pick(R.id.nav_read);
        IndexFragment index = (IndexFragment) shown();
        // The index lists are filled in the background, so each one is awaited through its
        // adapter.
        Host.waitFor(() -> index.apList.getAdapter() != null);
        assertEquals(distinct(all, drug -> drug.active), items(index.apList));

        // Tapping a title swaps lists: its own list shows and the previous one goes.
        index.acTitle.performClick();
        Host.waitFor(() -> index.acList.getAdapter() != null);
        assertEquals(View.VISIBLE, index.acList.getVisibility());
        assertEquals(View.GONE, index.apList.getVisibility());
        assertEquals(distinct(all, drug -> drug.action), items(index.acList));

        index.coTitle.performClick();
        Host.waitFor(() -> index.coList.getAdapter() != null);
        assertEquals(View.VISIBLE, index.coList.getVisibility());
        assertEquals(View.GONE, index.acList.getVisibility());
        List<String> companies = items(index.coList);
        assertEquals(distinct(all, drug -> drug.company), companies);

        // A tap on the third company opens home with that company's drugs.
        index.coList.performItemClick(null, 2, 2);
        Host.idle();
        assertEquals(HomeFragment.class, shown().getClass());
        Host.waitFor(HomeTest::listShown);
        // Every drug of that company and no other, counted from the table.
        long expected = all.stream().filter(drug -> drug.company.equals(companies.get(2))).count();
        assertEquals(expected, HomeTest.shown().size());
        for (Drug drug : HomeTest.shown()) assertEquals(companies.get(2), drug.company);
    }

    static List<String> distinct(List<Drug> drugs, Function<Drug, String> field) {
        // A TreeSet drops duplicates and sorts in natural string order, so ["b","a","b"] gives
        // ["a","b"]; the index lists must match this exactly.
        TreeSet<String> values = new TreeSet<>();
        for (Drug drug : drugs) values.add(field.apply(drug));
        return new ArrayList<>(values);
    }

    @Test
    public void howToSlidesThroughFourSlidesTheFourthFromLayoutScreen1() {
        pick(R.id.nav_howto);
        ViewPager pager = shown().getView().findViewById(R.id.howto_pager);
        assertTrue(pager.getAdapter() instanceof IntroViewPagerAdapter);
        // Four slides, the fourth built from a different layout than the third.
        assertEquals(4, pager.getAdapter().getCount());
        // A throwaway parent for instantiateItem.
        ViewGroup container = new LinearLayout(activity);
        View third = (View) pager.getAdapter().instantiateItem(container, 2);
        View fourth = (View) pager.getAdapter().instantiateItem(container, 3);
        assertFalse(third instanceof LinearLayout);
        assertTrue(fourth instanceof LinearLayout);
        assertNotNull(((ImageView) fourth.findViewById(R.id.intro_img)).getDrawable());
    }
}
