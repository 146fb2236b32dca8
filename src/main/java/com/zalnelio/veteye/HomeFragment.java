/*
 * Runs a drug search screen. Each edit of the search field posts a task to a background worker
 * thread; the task calls DB.getall with the typed text and the column chosen in the spinner, then
 * hands the result back to the UI thread, which fills the list through CustomAdapter. Three other
 * entry points each start a fresh Thread: the static menu listener lists every drug, and the sim
 * and alt buttons query by a value stored in the "myapp" preferences. The drugs list and the views
 * are written only inside UI-thread callbacks, while the DB queries run off the UI thread. A
 * native ad goes into the template view when the "ad" preference equals 1.
 */
package com.zalnelio.veteye;

import static android.content.Context.MODE_PRIVATE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.IOException;
import java.util.ArrayList;

public class HomeFragment extends Fragment {
    Spinner spinner;
    FrameLayout buttonflt,buttonclr;
    ProgressBar bar;
    Thread thread;
    ArrayList<Drug> drugs;
    /**
     * Static, so each call to onCreateView overwrites the one value shared by every instance of
     * this fragment.
     */
    static ListView listView;
    EditText editText;
    /**
     * Column name passed to DB.getall. It starts as "name" and is replaced on each spinner
     * selection.
     */
    String filter;
    DB data;
    static FrameLayout alt , sim;
    /**
     * Static menu listener assigned in onCreateView. It returns false from each click.
     */
    static MenuItem.OnMenuItemClickListener onClickListener;
    View.OnClickListener onClickListenerSim, onClickListenerAlt;
    boolean isShowingAd;
    AdRequest adRequest;
    /**
     * Worker created and started in each onCreateView and quit in onDestroyView. Text-change tasks
     * are posted to it.
     */
    MyWorkerThread myWorkerThread;
    /**
     * Holds the most recently built search task. Each keystroke replaces it before posting.
     */
    Runnable searchTask;
    private static final String TAG = "MainActivity";
    /**
     * One-element holder for the native ad view. Loaders and resets below show or hide it.
     */
    final TemplateView[] template = new TemplateView[1];
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per view and reused by every loadAd call in this method.
        adRequest = new AdRequest.Builder().build();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        isShowingAd=false;
        editText = view.findViewById(R.id.srch);
        buttonflt = view.findViewById(R.id.floatingActionButton);
        sim = view.findViewById(R.id.sim);
        alt = view.findViewById(R.id.alt);
        buttonflt.setVisibility(View.INVISIBLE);
        sim.setVisibility(View.INVISIBLE);
        alt.setVisibility(View.INVISIBLE);
        listView = view.findViewById(R.id.lv);
        listView.setFastScrollEnabled(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        bar = view.findViewById(R.id.progressBar);
        spinner = view.findViewById(R.id.spinner);
        filter = "name";
        data = new DB(MainActivity.ctx);
        bar.setVisibility(View.INVISIBLE);

        // copyDB is called unless DB.drug_number equals 968. An IOException is only printed, so
        // view setup carries on either way.
        if (DB.drug_number != 968) {
            try {
                data.copyDB();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        template[0]=view.findViewById(R.id.nativeTemplateView);
        buttonclr=view.findViewById(R.id.clr);
        // The worker is started before setMyHandler is called, and only then can text changes post
        // tasks to it.
        myWorkerThread = new MyWorkerThread("myWorkerThread");
        myWorkerThread.start();
        myWorkerThread.setMyHandler();

        // Hides the keyboard and clears the search field before loading. Clearing fires the text
        // watcher, which posts a short-text task to the worker as well.
        onClickListener = item -> {
            ((InputMethodManager) MainActivity.ctx.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);

            template[0].setVisibility(View.INVISIBLE);

            editText.getText().clear();
            editText.setText("");

            try {
                // The progress bar is shown on the UI thread, the full query runs on this thread,
                // and a second UI post swaps in the adapter. drugs is assigned only inside that UI
                // callback.
                thread = new Thread(() -> {

                    MainActivity.ctx.runOnUiThread(() -> {
                        bar.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);

                    });


                    ArrayList<Drug> found = data.getAllDrugs();
                    MainActivity.ctx.runOnUiThread(() -> {
                        drugs = found;
                        listView.setAdapter(new CustomAdapter(drugs, MainActivity.ctx));
                        bar.setVisibility(View.INVISIBLE);
                        buttonflt.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        // Toasts the DB.drug_number count, so a count of 50 shows "50 Drugs".
                        notifyme(DB.drug_number+" Drugs");
                        template[0].setVisibility(View.INVISIBLE);

                    });

                });
                thread.start();
            } catch (Exception ex) {

                ArrayList<Drug> list = new ArrayList<>();
                listView.setAdapter(new CustomAdapter(list, MainActivity.ctx));

            }
            return false;
        };
        // Also hides both sim and alt before querying. It follows the same show-bar, query,
        // post-adapter sequence as the menu listener.
        onClickListenerSim = v->{
            ((InputMethodManager) MainActivity.ctx.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            template[0].setVisibility(View.INVISIBLE);
            editText.getText().clear();
            editText.setText("");
            sim.setVisibility(View.INVISIBLE);
            alt.setVisibility(View.INVISIBLE);
            try {
                thread = new Thread(() -> {
                    MainActivity.ctx.runOnUiThread(() -> {
                        bar.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    });

                        // Queries by the "similar" string in "myapp" preferences, defaulting to ""
                        // when unset.
                        ArrayList<Drug> found = data.getsim(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getString("similar",""));
                        MainActivity.ctx.runOnUiThread(() -> {
                            drugs = found;
                            listView.setAdapter(new CustomAdapter(drugs, MainActivity.ctx));
                            bar.setVisibility(View.INVISIBLE);
                            buttonflt.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            template[0].setVisibility(View.INVISIBLE);
                            // Reads the preference again at toast time, so a value of "x" shows
                            // Active Principle "x".
                            notifyme("Active Principle \""+MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getString("similar","")+"\"");
                        });

                });
                thread.start();
            } catch (Exception ex) {

                ArrayList<Drug> list = new ArrayList<>();
                listView.setAdapter(new CustomAdapter(list, MainActivity.ctx));

            }

        };
        // Same flow as the sim button, but it keys on the "alter" preference and DB.getalt.
        onClickListenerAlt = v->{
            ((InputMethodManager) MainActivity.ctx.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            template[0].setVisibility(View.INVISIBLE);
            editText.getText().clear();
            editText.setText("");
            sim.setVisibility(View.INVISIBLE);
            alt.setVisibility(View.INVISIBLE);
            try {
                thread = new Thread(() -> {
                    MainActivity.ctx.runOnUiThread(() -> {
                        bar.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    });

                    ArrayList<Drug> found = data.getalt(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getString("alter",""));
                    MainActivity.ctx.runOnUiThread(() -> {
                        drugs = found;
                        listView.setAdapter(new CustomAdapter(drugs, MainActivity.ctx));
                        bar.setVisibility(View.INVISIBLE);
                        buttonflt.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        template[0].setVisibility(View.INVISIBLE);
                        // Quotes the stored value, so "x" shows Action "x".
                        notifyme("Action \""+MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getString("alter","")+"\"");
                    });

                });
                thread.start();
            } catch (Exception ex) {

                ArrayList<Drug> list = new ArrayList<>();
                listView.setAdapter(new CustomAdapter(list, MainActivity.ctx));

            }
        };
        sim.setOnClickListener(onClickListenerSim);
        alt.setOnClickListener(onClickListenerAlt);
        AdLoader.Builder builder=null;
        // MainActivity.MODE picks between the two ad unit IDs marked on each line.
        if(MainActivity.MODE){
            builder = new AdLoader.Builder(MainActivity.ctx,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); //Release
        }else {
            builder = new AdLoader.Builder(MainActivity.ctx,"ca-app-pub-3940256099942544/2247696110");//Test
        }
        // A loaded native ad gets an opaque background colour and becomes visible. A failed load
        // is only logged.
        AdLoader adLoader = builder.forNativeAd(
                nativeAd -> {
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(0xff3b5998)).build();
                    template[0].setStyles(styles);
                    template[0].setNativeAd(nativeAd);
                    template[0].setVisibility(VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // getClass() here is the anonymous AdListener, so the log tag is that
                        // class's name.
                        Log.e(getClass().getName(), adError.toString());
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        // Loads an ad only when "ad" is stored as 1. The default of 0 means no ad when the key is
        // absent.
        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
        {adLoader.loadAd(adRequest);}

        // The clear button and the floating button run the same reset: an optional ad reload, the
        // keyboard, an empty adapter, and hidden list, bar, sim and alt.
        buttonclr.setOnClickListener(v -> {
            if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
            {adLoader.loadAd(adRequest);}
            showInput();
            buttonflt.setVisibility(View.INVISIBLE);
            bar.setVisibility(View.INVISIBLE);
            // Clearing the text fires the watcher, which posts a short-text task that hides the
            // list again on the UI thread.
            editText.getText().clear();
            editText.setText("");
            drugs = new ArrayList<>();
            listView.setAdapter(new CustomAdapter(drugs, MainActivity.ctx));
            listView.setVisibility(View.INVISIBLE);
            sim.setVisibility(View.INVISIBLE);
            alt.setVisibility(View.INVISIBLE);
        });


        buttonflt.setOnClickListener(v -> {
            if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1) {adLoader.loadAd(adRequest);}


            showInput();
            buttonflt.setVisibility(View.INVISIBLE);
            bar.setVisibility(View.INVISIBLE);
            editText.getText().clear();
            editText.setText("");
            drugs = new ArrayList<>();
            listView.setAdapter(new CustomAdapter(drugs, MainActivity.ctx));
            listView.setVisibility(View.INVISIBLE);
            sim.setVisibility(View.INVISIBLE);
            alt.setVisibility(View.INVISIBLE);

        });
        // Positions must line up with the switch below: 0 name, 1 active_principle, 2 action, 3
        // company, 4 package, 5 description.
        String [] spinArray={"Trade Name","Generic Name","Action","Company","Package","Description"};

        spinner.setAdapter(new ArrayAdapter<>(MainActivity.ctx,android.R.layout.simple_spinner_dropdown_item,spinArray));
        // An Index entry (indicator 1 active, 2 action, 3 company) selects its field here and is
        // searched once that selection has been reported below.
        if (getArguments() != null)
            spinner.setSelection(getArguments().getInt("indicator"));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Each case sets the column, clears the text and empties drugs. It leaves the
                // current adapter in place but hides the list.
                switch (position){
                    case 1:

                        // The selected view can be null, and colouring is then skipped.
                        if (view != null)
                            ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                        filter="active_principle";
                        editText.getText().clear();
                        drugs = new ArrayList<>();
                        listView.setVisibility(View.INVISIBLE);
                        showInput();

                        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
                        {adLoader.loadAd(adRequest);}
                        sim.setVisibility(View.INVISIBLE);
                        alt.setVisibility(View.INVISIBLE);

                        break;
                    case 0:

                        if (view != null)
                        ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                        filter="name";
                        editText.getText().clear();
                        drugs = new ArrayList<>();
                        listView.setVisibility(View.INVISIBLE);
                        showInput();
                        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
                        {adLoader.loadAd(adRequest);}
                        sim.setVisibility(View.INVISIBLE);
                        alt.setVisibility(View.INVISIBLE);

                        break;
                    case 2:

                        if (view != null)
                            ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                        filter="action";
                        editText.getText().clear();
                        drugs = new ArrayList<>();
                        listView.setVisibility(View.INVISIBLE);
                        showInput();
                        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
                        {adLoader.loadAd(adRequest);}
                        sim.setVisibility(View.INVISIBLE);
                        alt.setVisibility(View.INVISIBLE);

                        break;
                    case 3:

                        if (view != null)
                            ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                        filter="company";
                        editText.getText().clear();
                        drugs = new ArrayList<>();
                        listView.setVisibility(View.INVISIBLE);
                        showInput();
                        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
                        {adLoader.loadAd(adRequest);}
                        sim.setVisibility(View.INVISIBLE);
                        alt.setVisibility(View.INVISIBLE);

                        break;
                    case 4:

                        if (view != null)
                        ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                        filter="package";
                        editText.getText().clear();
                        drugs = new ArrayList<>();
                        listView.setVisibility(View.INVISIBLE);
                        showInput();
                        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
                        {adLoader.loadAd(adRequest);}
                        sim.setVisibility(View.INVISIBLE);
                        alt.setVisibility(View.INVISIBLE);

                        break;
                    case 5:

                        if (view != null)
                            ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                        filter="description";
                        editText.getText().clear();
                        drugs = new ArrayList<>();
                        listView.setVisibility(View.INVISIBLE);
                        showInput();
                        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
                        {adLoader.loadAd(adRequest);}
                        sim.setVisibility(View.INVISIBLE);
                        alt.setVisibility(View.INVISIBLE);

                        break;
                }
                // filter has already been set by the switch, so the text set here is captured with
                // the new column. For indicator 2, position 2 sets filter to "action" and fills
                // the field from the "action" argument, which posts a search on that column.
                // Clearing the arguments stops later selections from refilling the field.
                if (getArguments() != null && position > 0 && getArguments().getInt("indicator") == position) {
                    editText.setText(getArguments().getString(new String[]{"", "active", "action", "company"}[position]));
                    getArguments().clear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            // Runs for each edit, including programmatic clears and setText calls. It hides sim
            // and alt, then posts a task built from that moment's text and column.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                sim.setVisibility(View.INVISIBLE);
                alt.setVisibility(View.INVISIBLE);
                // The text and column are taken now: s is the field's live text, which typing
                // changes before the task runs.
                String text = s.toString(), column = filter;
                searchTask = () -> {
                    // Needs at least two characters: "a" hides the list and may reload the ad,
                    // while "am" runs the query.
                    if ( text .length() > 1) {
                        MainActivity.ctx.runOnUiThread(() -> {
                            template[0].setVisibility(View.INVISIBLE);
                            bar.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);

                        });
                        ArrayList<Drug> found = data.getall( text, column);
                           MainActivity.ctx.runOnUiThread(() -> {
                               drugs = found;
                               // An empty result hides the list but keeps the previous adapter
                               // attached.
                               if(drugs.isEmpty()){
                                   drugs = new ArrayList<>();

                                   listView.setVisibility(View.INVISIBLE);
                                   buttonflt.setVisibility(View.INVISIBLE);
                                   bar.setVisibility(View.INVISIBLE);
                               }else {
                                   listView.setAdapter(new CustomAdapter(drugs, MainActivity.ctx));
                                   bar.setVisibility(View.INVISIBLE);
                                   buttonflt.setVisibility(View.VISIBLE);
                                   listView.setVisibility(View.VISIBLE);
                               }

                        });

                    } else {


                        MainActivity.ctx.runOnUiThread(() -> {

                            bar.setVisibility(View.INVISIBLE);
                            buttonflt.setVisibility(View.INVISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                            if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1)
                            {adLoader.loadAd(adRequest);}

                        });

                    }

                };
                // If posting fails, the list is just hidden and no search runs.
                try {
                    myWorkerThread.postTask(searchTask);
                } catch (Exception ex) {
                    listView.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });

        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",0)==1){}
        return view ;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView starts a new worker thread for each view.
        myWorkerThread.quit();
    }
    /**
     * Focuses the field first so the implicit show request has a target. The system may still
     * decline to show the keyboard.
     */
    void showInput(){

        editText.requestFocus();
        InputMethodManager lManager = (InputMethodManager) MainActivity.ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
        lManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * Short toast on MainActivity.ctx, used for result counts and query labels.
     */
    void notifyme(String in){
        Toast.makeText(MainActivity.ctx,in,Toast.LENGTH_SHORT).show();
    }

}
