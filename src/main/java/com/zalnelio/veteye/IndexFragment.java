/*
 * Shows three collapsible lists on one screen, for categories 1, 2 and 3 of DB.getIndex. Each list
 * is filled once per view on a background thread while its progress bar shows, and the results are
 * posted back with runOnUiThread. Tapping a title opens its section and collapses the others.
 * Layout listeners watch for a list turning GONE and open a neighbour when the others are closed
 * too. Picking an item replaces R.id.frame with a HomeFragment that carries the chosen string and
 * an "indicator" number. Back press clears the back stack and returns to a fresh HomeFragment.
 */
package com.zalnelio.veteye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class IndexFragment extends Fragment {

    /**
     * Asking for an options menu here makes the host call onCreateOptionsMenu, which hides two
     * shared menu items while this screen is up.
     */
    public IndexFragment() {
        setHasOptionsMenu(true);
    }

    View view;
    DB db;

    TextView apTitle;
    TextView acTitle;
    TextView coTitle;

    ListView apList;
    ListView acList;
    ListView coList;
    LinearLayout apLayout;
    LinearLayout acLayout;
    LinearLayout coLayout;
    FrameLayout apFrame;
    FrameLayout acFrame;
    FrameLayout coFrame;
    ProgressBar apProgress;
    ProgressBar acProgress;
    ProgressBar coProgress;
    /**
     * Each flag stays true until its section's query has finished; once getInd sets it false,
     * later calls for that section skip the query and keep the adapter already set.
     */
    boolean apToLoad;
    boolean acToLoad;

    boolean coToLoad;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_index, container, false);

        // The database helper is built from the activity context kept in MainActivity.ctx, not
        // from this fragment's own context.
        db = new DB(MainActivity.ctx);

        // The flags are reset on every onCreateView, so a recreated view fetches all three lists
        // again.
        apToLoad = true;
        acToLoad = true;
        coToLoad = true;

        apTitle = view.findViewById(R.id.index_ap);
        acTitle = view.findViewById(R.id.index_ac);
        coTitle = view.findViewById(R.id.index_co);

        apList = view.findViewById(R.id.index_ap_des);
        apList.setFastScrollEnabled(true);
        acList = view.findViewById(R.id.index_ac_des);
        acList.setFastScrollEnabled(true);
        coList = view.findViewById(R.id.index_co_des);
        coList.setFastScrollEnabled(true);

        apLayout = view.findViewById(R.id.index_ap_ln);
        acLayout = view.findViewById(R.id.index_ac_ln);
        coLayout = view.findViewById(R.id.index_co_ln);

        apFrame = view.findViewById(R.id.index_ap_fl);
        acFrame = view.findViewById(R.id.index_ac_fl);
        coFrame = view.findViewById(R.id.index_co_fl);

        apProgress = view.findViewById(R.id.index_ap_pb);
        acProgress = view.findViewById(R.id.index_ac_pb);
        coProgress = view.findViewById(R.id.index_co_pb);

        // An open section uses param, with height 0 and weight 1 so it fills the space left over,
        // and a closed section uses params, which wraps content so only its title shows.
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        param.setMargins(0,15,0,15);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,15,0,15);

        
        // The first section is loaded at start-up, so the screen opens with that list filled.
        getInd(MainActivity.ctx,1);

        // An open section closes, and its progress bar is hidden too; a closed one opens and
        // loads, which does nothing if it is already loaded. Either way the other two sections are
        // then collapsed.
        apTitle.setOnClickListener(view -> {
            if (apList.getVisibility() == View.VISIBLE)
            {
                apList.setVisibility(View.GONE);
                apProgress.setVisibility(View.GONE);
                apLayout.setLayoutParams(params);
            }else{
                apList.setVisibility(View.VISIBLE);
                apLayout.setLayoutParams(param);
                getInd(MainActivity.ctx,1);
            }
            if (acList.getVisibility() == View.VISIBLE)
            {
                acList.setVisibility(View.GONE);
                acLayout.setLayoutParams(params);
            }
            if (coList.getVisibility() == View.VISIBLE)
            {
                coList.setVisibility(View.GONE);
                coLayout.setLayoutParams(params);
            }
        });

        acTitle.setOnClickListener(view -> {
            if (acList.getVisibility() == View.VISIBLE)
            {
                acList.setVisibility(View.GONE);
                acLayout.setLayoutParams(params);
            }else{
                // Unlike the other two handlers, this one starts the load before the list is made
                // visible and collapses the third section inside the else branch; the check below
                // repeats that step harmlessly.
                getInd(MainActivity.ctx,2);
                acList.setVisibility(View.VISIBLE);
                acLayout.setLayoutParams(param);
                coList.setVisibility(View.GONE);
                coLayout.setLayoutParams(params);
            }
            if (apList.getVisibility() == View.VISIBLE)
            {
                apList.setVisibility(View.GONE);
                apLayout.setLayoutParams(params);
            }
            if (coList.getVisibility() == View.VISIBLE)
            {
                coList.setVisibility(View.GONE);
                coLayout.setLayoutParams(params);
            }
        });

        coTitle.setOnClickListener(view -> {
            if (coList.getVisibility() == View.VISIBLE)
            {
                coList.setVisibility(View.GONE);
                coLayout.setLayoutParams(params);
            }else{
                coList.setVisibility(View.VISIBLE);
                coLayout.setLayoutParams(param);
                getInd(MainActivity.ctx,3);
            }
            if (acList.getVisibility() == View.VISIBLE)
            {
                acList.setVisibility(View.GONE);
                acLayout.setLayoutParams(params);
            }
            if (apList.getVisibility() == View.VISIBLE)
            {
                apList.setVisibility(View.GONE);
                apLayout.setLayoutParams(params);
            }
        });

        // The tag holds the last seen visibility so layout passes can detect changes
        apList.setTag(apList.getVisibility());
        // Layout listeners run on every layout pass, so the tag is compared with the current
        // visibility to act only on a change. For example, tapping the open first title leaves all
        // three lists GONE; on the next pass the tag (VISIBLE) differs from GONE, so the second
        // section opens and loads.
        apList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentVisibility = apList.getVisibility();
                // The tag holds the boxed int from setTag, so the cast unboxes it for the
                // comparison.
                if ((int)apList.getTag() != currentVisibility)
                {
                    // The tag is updated before any reaction, so this same change is not handled
                    // again on a later pass.
                    apList.setTag(apList.getVisibility());
                    if (apList.getVisibility() == View.GONE && coList.getVisibility() == View.GONE)
                    {
                        acList.setVisibility(View.VISIBLE);
                        acLayout.setLayoutParams(param);
                        getInd(MainActivity.ctx,2);
                    }
                }
            }
        });

        acList.setTag(acList.getVisibility());
        acList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int currentVisibility = acList.getVisibility();
                if ((int)acList.getTag() != currentVisibility)
                {
                    acList.setTag(acList.getVisibility());
                    // When the second list turns GONE while the first is also GONE, the third
                    // section opens, so collapsing the middle section shows the last one.
                    if (acList.getVisibility() == View.GONE && apList.getVisibility() == View.GONE && apList.getVisibility() == View.GONE)
                    {
                        coList.setVisibility(View.VISIBLE);
                        coLayout.setLayoutParams(param);
                        getInd(MainActivity.ctx,3);
                    }
                }
            }
        });

        coList.setTag(coList.getVisibility());
        coList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int currentVisibility = coList.getVisibility();
                if ((int)coList.getTag() != currentVisibility)
                {
                    coList.setTag(coList.getVisibility());
                    // When the third list turns GONE while the first is GONE, the second section
                    // opens in its place.
                    if (coList.getVisibility() == View.GONE && apList.getVisibility() == View.GONE)
                    {
                        acList.setVisibility(View.VISIBLE);
                        acLayout.setLayoutParams(param);
                        getInd(MainActivity.ctx,2);
                    }
                }
            }
        });

        setHasOptionsMenu(true);


        // The callback is registered with the view lifecycle owner, so it is removed when this
        // fragment's view is destroyed. It marks the home item checked, pops every back-stack
        // entry and puts a new HomeFragment in R.id.frame.
        OnBackPressedCallback o = new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                MainActivity.navView.setCheckedItem(R.id.nav_home);
                // A null name with POP_BACK_STACK_INCLUSIVE pops all entries on the parent
                // manager's stack.
                getParentFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentManager fm = MainActivity.ctx.getSupportFragmentManager();
                FragmentTransaction fmt = fm.beginTransaction();
                fmt.replace(R.id.frame, new HomeFragment());
                fmt.commit();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),o);



        return view;
    }

    /**
     * The value of x picks the section (1, 2 or 3); any other value starts a thread that does
     * nothing. The activity is read on the calling thread, and each branch needs it to be non-null
     * before it posts work to the UI thread. For example, getInd(ctx, 2) with acToLoad true shows
     * the frame and spinner, queries getIndex(2) off the main thread, clears acToLoad, then hides
     * the spinner and attaches the adapter.
     */
    void getInd(Context ctx,int x)
    {
        final Activity activity = getActivity();

        new Thread(new Runnable() {
            public void run() {
                // a potentially time consuming task

                if (x == 1 && apToLoad && activity != null) {
                    activity.runOnUiThread(() -> apProgress.setVisibility(View.VISIBLE));
                    // The query runs on the worker thread, so only the runOnUiThread blocks touch
                    // views.
                    final List values = db.getIndex(1);
                    apToLoad = false;
                    activity.runOnUiThread(() -> {
                        apProgress.setVisibility(View.GONE);
                        apLayout.setVisibility(View.VISIBLE);
                        // The adapter rows follow the order of values, so position i in the click
                        // handler indexes the same list.
                        apList.setAdapter(new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, values));
                        apList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                // The chosen string is passed under the key "active" with
                                // indicator 1; the other sections use "action" with 2 and
                                // "company" with 3.
                                HomeFragment df = new HomeFragment();
                                Bundle b = new Bundle();
                                b.putString("active", (String) values.get(i));
                                b.putInt("indicator", 1);
                                df.setArguments(b);
                                FragmentManager fm = getParentFragmentManager();
                                FragmentTransaction fmt = fm.beginTransaction();
                                fmt.replace(R.id.frame, df);
                                fmt.commit();
                                // Menu item 0 of the navigation drawer is checked to match the
                                // HomeFragment now shown.
                                MainActivity.navView.getMenu().getItem(0).setChecked(true);
                            }
                        });

                    });
                }


                 if (x == 2 && acToLoad && activity != null) {
                    activity.runOnUiThread(() -> {
                        // The second and third sections also make their frame visible before the
                        // spinner; the first branch leaves its frame as it is.
                        acFrame.setVisibility(View.VISIBLE);
                        acProgress.setVisibility(View.VISIBLE);
                    });
                    final List values = db.getIndex(2);
                    acToLoad = false;
                    activity.runOnUiThread(() -> {
                        acProgress.setVisibility(View.GONE);
                        acLayout.setVisibility(View.VISIBLE);
                        acList.setAdapter(new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, values));
                        acList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                HomeFragment df = new HomeFragment();
                                Bundle b = new Bundle();
                                b.putString("action", (String) values.get(i));
                                b.putInt("indicator", 2);
                                df.setArguments(b);
                                FragmentManager fm = getParentFragmentManager();
                                FragmentTransaction fmt = fm.beginTransaction();
                                fmt.replace(R.id.frame, df);
                                fmt.commit();
                                MainActivity.navView.getMenu().getItem(0).setChecked(true);
                            }
                        });

                    });
                }

                if (x == 3  && coToLoad && activity != null) {
                    activity.runOnUiThread(() -> {
                        coFrame.setVisibility(View.VISIBLE);
                        coProgress.setVisibility(View.VISIBLE);
                    });
                    final List values = db.getIndex(3);
                    coToLoad = false;
                    activity.runOnUiThread(() -> {
                        coProgress.setVisibility(View.GONE);
                        coLayout.setVisibility(View.VISIBLE);
                        coList.setAdapter(new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, values));
                        coList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                HomeFragment df = new HomeFragment();
                                Bundle b = new Bundle();
                                b.putString("company", (String) values.get(i));
                                b.putInt("indicator", 3);
                                df.setArguments(b);
                                FragmentManager fm = getParentFragmentManager();
                                FragmentTransaction fmt = fm.beginTransaction();
                                fmt.replace(R.id.frame, df);
                                fmt.commit();
                                MainActivity.navView.getMenu().getItem(0).setChecked(true);
                            }
                        });

                    });
                }
            }
        }).start();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides items 0 and 1 of MainActivity.mainMenu while this screen is shown.
        if (MainActivity.mainMenu.size() > 0)
            MainActivity.mainMenu.getItem(0).setVisible(false);

        // Each size check skips its index when the shared menu has fewer items, so a short menu
        // causes no out-of-range error.
        if (MainActivity.mainMenu.size() > 1)
            MainActivity.mainMenu.getItem(1).setVisible(false);
    }

    /**
     * Shows a short toast using the activity context held in MainActivity.ctx.
     */
    void notifyme(String message){
        Toast.makeText(MainActivity.ctx, message,   Toast.LENGTH_SHORT).show();
    }

    /**
     * No item is handled here; every selection is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
