/*
 * Shows details about one item passed in through intent extras: a title, a description, several
 * text fields and an image loaded from assets, which can be tapped to open it enlarged in a
 * dialog. The toolbar's search view highlights the query in the description. Each query change
 * interrupts the previous search thread and then either restores the plain text or starts a new
 * background thread. That thread finds every match, colours each one red in a copy of the
 * description and posts the text and a scroll back to the UI thread.
 */
package com.zalnelio.veteye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class AboutActivity extends AppCompatActivity {

    /**
     * These views are filled once from extras in onCreate; desc keeps the plain description, so
     * every search rebuilds its highlights from it rather than from text already coloured.
     */
    TextView textViewpkg, textViewai, textViewac, textViewco, textViewdes;
    String desc;
    ScrollView scrl;
    ImageView imageView;
    /**
     * The search thread started most recently, kept so that the next query change can interrupt
     * it.
     */
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar_layout1);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Every read of getExtras here and below expects the launching intent to carry extras;
            // "nm" gives the title.
            getSupportActionBar().setTitle(getIntent().getExtras().getString("nm"));
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        desc = getIntent().getExtras().getString("des");
        scrl = findViewById(R.id.ab_scroll);
        textViewpkg = findViewById(R.id.apkg);
        textViewai = findViewById(R.id.ai);
        textViewac = findViewById(R.id.ac);
        textViewco = findViewById(R.id.co);
        textViewdes = findViewById(R.id.des);
        imageView = findViewById(R.id.ab_img);

        try {

            // The "id" extra names a PNG in the assets folder, so an id of "12" opens "12.png"; if
            // that fails, the image is simply left unset.
            InputStream ims = getAssets().open(getIntent().getExtras().getString("id") + ".png");
            Drawable d = Drawable.createFromStream(ims, null);

            imageView.setImageDrawable(d);
            ims.close();
        } catch (IOException ignored) {

        }


        imageView.setOnClickListener(v -> {
            View view = getLayoutInflater().inflate(R.layout.zoom_image, null);

            // The asset is reopened on every tap. As in onCreate, a missing asset is ignored, and
            // no dialog is shown.
            try {
                InputStream ims = getAssets().open(getIntent().getExtras().getString("id") + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ((ImageView) view.findViewById(R.id.imgvw)).setImageDrawable(d);
                ((ImageView) view.findViewById(R.id.imgvw)).setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
                ims.close();
            } catch (IOException ex) {
                return;
            }

            // The window background is made transparent so that only the inflated zoom view shows,
            // and the dialog is shown only when it has a window.
            AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.WrapContentDialog);
            alert.setView(view);
            Dialog dialog = alert.create();

            dialog.setCancelable(true);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        // The keys "ap", "ac", "co" and "pkg" map to the four text views; the description comes
        // from desc, read from "des".
        textViewai.setText(getIntent().getExtras().getString("ap"));
        textViewac.setText(getIntent().getExtras().getString("ac"));
        textViewco.setText(getIntent().getExtras().getString("co"));
        textViewdes.setText(desc);
        textViewpkg.setText(getIntent().getExtras().getString("pkg"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_about, menu);

        MenuItem searchViewItem = menu.findItem(R.id.search_view);
        SearchView searchView = (SearchView) searchViewItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The flag only matters once the old thread reaches its check inside the span
                // loop, so text it posted before then can still appear briefly.
                if (thread != null) {
                    thread.interrupt();
                }

                // Queries shorter than three characters show the plain description: "ca" clears
                // any highlights, while "cat" starts a search.
                if (newText.length() < 3) {
                    runOnUiThread(() -> textViewdes.setText(desc));

                } else {
                    thread = new Thread(() -> {
                        ArrayList<Integer> indexList = new ArrayList<>();
                        // Both strings are lowercased with Locale.ROOT, so matching ignores case,
                        // and the offsets found are used against the original desc.
                        int index = desc.toLowerCase(Locale.ROOT).indexOf(newText.toLowerCase(Locale.ROOT));
                        if (index == -1) {
                            try {
                                runOnUiThread(() -> textViewdes.setText(desc));
                            } catch (Exception e) {
                                Log.e("error", e.getMessage());
                            }
                        }
                        // Each search restarts one character past the previous hit, so overlapping
                        // matches are all found: "aaaa" searched for "aaa" gives 0 and 1.
                        while (index >= 0) {
                            indexList.add(index);
                            index = desc.toLowerCase(Locale.ROOT).indexOf(newText.toLowerCase(Locale.ROOT), index + 1);
                        }
                        // For "Cats and cats" and "cat", indexList is [0, 9], which gives red
                        // spans over [0,3) and [9,12); the text is posted after each span, so the
                        // highlights appear one at a time.
                        Spannable spannable = new SpannableStringBuilder(desc);
                        for (int i : indexList) {
                            // A newer query has interrupted this search, so its text is kept.
                            if (Thread.currentThread().isInterrupted()) return;
                            // Always scrolls to the first match, whichever match is being
                            // coloured. The layout and scroll view are used on the UI thread.
                            runOnUiThread(() -> bringPointIntoView(indexList.get(0)));
                            try {
                                spannable.setSpan(new ForegroundColorSpan(Color.RED), i, i + newText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                runOnUiThread(() -> textViewdes.setText(spannable));
                            } catch (Exception e) {
                                Log.e("error", e.getMessage());
                            }
                        }
                    });
                    thread.start();
                }
                // Returning false leaves the search view's own handling of the change in place.
                return false;
            }
        });

        return true;
    }

    /**
     * Converts a character offset into a vertical scroll position: it finds the offset's line in
     * the description layout, takes that line's top in pixels and smoothly scrolls the scroll view
     * to that top plus 750. The description's layout must already exist, so this is only called
     * after the text has been laid out.
     */
    public void bringPointIntoView(int position) {
        int lineNum = textViewdes.getLayout().getLineForOffset(position);
        textViewdes.getLayout().getPrimaryHorizontal(position);
        int y = textViewdes.getLayout().getLineTop(lineNum);
        scrl.smoothScrollTo(0, y +750);
    }
}
