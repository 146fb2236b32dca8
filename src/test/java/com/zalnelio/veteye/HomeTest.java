/*
 * Drives the home screen through its real widgets and waits on the app's background worker with
 * Host.waitFor. The static helpers read HomeFragment's static listView, so AboutTest and
 * LaunchTest reuse them against whatever home screen was launched last. listAll in particular is
 * their shared way to get every drug on screen. Searches are checked by what the list ends up
 * showing: the matching field, name order, and the hiding of list, bar and buttons.
 */
package com.zalnelio.veteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home screen: search, list all, similar drugs and alternatives, clear, image zoom. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    MainActivity activity;
    HomeFragment home;

    @Before
    public void launch() {
        activity = Host.launch();
        // The home screen is the fragment MainActivity puts in R.id.frame at launch.
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    static List<Drug> shown() {
        ListAdapter adapter = HomeFragment.listView.getAdapter();
        List<Drug> drugs = new ArrayList<>();
        // An adapter not yet set counts as an empty list, so waiting conditions can poll before
        // the first search.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) drugs.add((Drug) adapter.getItem(i));
        return drugs;
    }

    static boolean listShown() {
        // True only once results are both visible and non-empty, the sign that a search has
        // finished.
        return HomeFragment.listView.getVisibility() == View.VISIBLE && !shown().isEmpty();
    }

    static void assertSortedByName(List<Drug> drugs) {
        for (int i = 1; i < drugs.size(); i++) assertTrue(drugs.get(i - 1).name.compareTo(drugs.get(i).name) <= 0);
    }

    void search(int field, String text) {
        home.spinner.setSelection(field);
        // Lets the spinner's selection take effect before the text change starts a search on that
        // field.
        Host.idleFor(100);
        home.editText.setText(text);
    }

    /** A row of the list, as the list builds it. */
    static View row(int position) {
        // A null convertView builds a fresh row, so its click listeners can be fired without the
        // list having laid it out.
        return HomeFragment.listView.getAdapter().getView(position, null, HomeFragment.listView);
    }

    static void listAll() {
        MainActivity.mainMenu.performIdentifierAction(R.id.all, 0);
        // Waits for the whole table, DB.drug_number rows, not just any list.
        Host.waitFor(() -> listShown() && shown().size() == DB.drug_number);
    }

    @Test
    public void homeShowsToolbarWithDrawerButtonSpinnerAndSearchField() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_layout2);
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(6, home.spinner.getCount());
        assertEquals("Trade Name", home.spinner.getSelectedItem());
        assertTrue(home.editText.isShown());
    }

    @Test
    public void asksForNotificationPermissionWithCode1() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
    }

    @Test
    public void searchListsTheMatchesOfTheChosenFieldSortedByName() {
        Drug any = new DB(activity).getAllDrugs().get(100);
        // Spinner position 3 is the one whose results are compared by company below.
        search(3, any.company);
        Host.waitFor(HomeTest::listShown);
        List<Drug> drugs = shown();
        for (Drug drug : drugs) assertEquals(any.company, drug.company);
        assertTrue(drugs.stream().anyMatch(drug -> drug.id.equals(any.id)));
        assertSortedByName(drugs);

        // A one-letter query hides the list instead of listing.
        home.editText.setText(any.company.substring(0, 1));
        Host.waitFor(() -> HomeFragment.listView.getVisibility() != View.VISIBLE);

        home.editText.setText(any.company);
        Host.waitFor(HomeTest::listShown);
        home.editText.setText(any.company + " no such company");
        // A query that matches nothing hides both the list and the bar.
        Host.waitFor(() -> HomeFragment.listView.getVisibility() != View.VISIBLE && home.bar.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, home.buttonflt.getVisibility());
    }

    /** A search queued behind another runs with the text typed then, not with the text typed after it. */
    @Test
    public void aQueuedSearchListsTheMatchesOfItsOwnText() {
        Drug any = new DB(activity).getAllDrugs().get(100);
        home.spinner.setSelection(3);
        Host.idleFor(100);
        CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(1);
        // Blocks the worker, so the search started by the next line has to wait; by the time it
        // runs, the field already holds the appended text.
        home.myWorkerThread.postTask(() -> awaitUninterruptibly(first));
        home.editText.setText(any.company);
        // A second block keeps the search for the appended text from running until the check below
        // is done.
        home.myWorkerThread.postTask(() -> awaitUninterruptibly(second));
        home.editText.getText().append(" no such company");
        first.countDown();
        Host.waitFor(HomeTest::listShown);
        for (Drug drug : shown()) assertEquals(any.company, drug.company);
        // Frees the worker for the remaining search.
        second.countDown();
    }

    static void awaitUninterruptibly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void allListsEveryDrugSortedByNameWithItsCount() {
        listAll();
        // Also pins DB.drug_number, which listAll waited for, at 968.
        assertEquals(968, shown().size());
        assertSortedByName(shown());
        assertEquals("968 Drugs", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOffersSimilarDrugsAndAlternatives() {
        listAll();
        Drug first = shown().get(0);
        row(0).findViewById(R.id.item).performLongClick();
        assertEquals(View.VISIBLE, HomeFragment.sim.getVisibility());
        assertEquals(View.VISIBLE, HomeFragment.alt.getVisibility());
        // A second long press on the same row toggles both buttons off.
        row(0).findViewById(R.id.item).performLongClick();
        assertEquals(View.INVISIBLE, HomeFragment.sim.getVisibility());
        assertEquals(View.INVISIBLE, HomeFragment.alt.getVisibility());

        row(0).findViewById(R.id.item).performLongClick();
        HomeFragment.sim.performClick();
        // A smaller list shows that the full list has been replaced.
        Host.waitFor(() -> listShown() && shown().size() < 968);
        for (Drug drug : shown()) assertEquals(first.active, drug.active);
        assertEquals("Active Principle \"" + first.active + "\"", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, HomeFragment.sim.getVisibility());

        row(0).findViewById(R.id.item).performLongClick();
        HomeFragment.alt.performClick();
        // The size cannot tell this list from the previous one, so the toast text marks its
        // arrival.
        Host.waitFor(() -> listShown() && ShadowToast.getTextOfLatestToast().startsWith("Action"));
        for (Drug drug : shown()) assertEquals(first.action, drug.action);
        assertEquals("Action \"" + first.action + "\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesFieldAndListAndHidesButtons() {
        listAll();
        // Shows the similar-drugs button first, so the clear can be seen to hide it.
        row(0).findViewById(R.id.item).performLongClick();
        home.buttonclr.performClick();
        assertEquals("", home.editText.getText().toString());
        assertTrue(shown().isEmpty());
        assertEquals(View.INVISIBLE, HomeFragment.listView.getVisibility());
        assertEquals(View.INVISIBLE, HomeFragment.sim.getVisibility());
        assertEquals(View.INVISIBLE, home.buttonflt.getVisibility());
    }
}
