/*
 * Binds each Drug to a list row and wires the row's interactions. Tapping the picture opens a
 * zoomed copy in a dialog. Tapping the row opens AboutActivity with the drug's fields as extras,
 * possibly after a rewarded interstitial. A long press toggles the row's checked state in
 * HomeFragment's list and saves the drug's active principle and action to the "myapp" preferences.
 * Rows are recycled through a ViewHolder kept in each view's tag, and lastPosition, shared across
 * getView calls, picks the entry animation.
 */
package com.zalnelio.veteye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<Drug> implements View.OnClickListener {
    MainActivity mainActivity;
    Intent intent1;

    /**
     * Index of the row bound most recently; it starts at -1, so the first row bound, position 0,
     * counts as moving down.
     */
    private int lastPosition = -1;

    /**
     * Caches the four child views found once when a row is inflated, so reused rows skip
     * findViewById; it is stored as the row's tag.
     */
    private static class ViewHolder {
        TextView txtUPnm;
        TextView txtUPpkg;
        TextView txtDW;
        ImageView lnimg;
    }

    Context mContext;

    public CustomAdapter(ArrayList<Drug> data, Context context) {
        super(context, R.layout.row_item, data);
        this.mContext = context;
        mainActivity = new MainActivity();


    }

    @Override
    public void onClick(View v) {

        // Reads the position from the clicked view's tag, which must hold an Integer for this cast
        // to work.
        int position = (Integer) v.getTag();
        Drug dataModel = getItem(position);

        Toast.makeText(mContext, dataModel.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Drug dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;
        // A null convertView means no row is available for reuse, so a new one is inflated through
        // the static MainActivity.ctx and its children are looked up once into the holder.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(MainActivity.ctx);
            convertView = inflater.inflate(R.layout.row_item, parent, false);
            viewHolder.txtUPnm = convertView.findViewById(R.id.upnm);
            viewHolder.txtUPpkg = convertView.findViewById(R.id.uppkg);
            viewHolder.txtDW = convertView.findViewById(R.id.dw);
            viewHolder.lnimg = convertView.findViewById(R.id.ln_img);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Compares against the previously bound position to pick the direction: binding 5 after 4
        // slides up from the bottom, while binding 3 after 4 drops down from the top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.txtUPnm.setText(dataModel.getName());
        viewHolder.txtUPnm.setGravity(Gravity.CENTER);
        viewHolder.txtUPpkg.setText(dataModel.getPack());
        viewHolder.txtUPpkg.setGravity(Gravity.CENTER);
        viewHolder.txtDW.setText(dataModel.getActive());
        viewHolder.txtDW.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        AssetManager am = mContext.getAssets();
        try {
            // The row image is an asset named after the drug id, e.g. id "12" opens "12.png"; if
            // it cannot be opened, the trace is printed and the ImageView keeps the drawable it
            // already had.
            InputStream inputStream = am.open(dataModel.id + ".png");
            Drawable d = Drawable.createFromStream(inputStream, null);
            viewHolder.lnimg.setImageDrawable(d);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Opens the same asset again into a separate zoom layout and shows it in a cancelable
        // dialog; a failed open leaves the dialog without an image.
        viewHolder.lnimg.setOnClickListener(view -> {


            final View rootView = MainActivity.ctx.getLayoutInflater().inflate(R.layout.zoom_image, null, false);
            try {


                AssetManager am1 = mContext.getAssets();
                InputStream inputStream1 = am1.open(dataModel.id + ".png");

                Drawable d = Drawable.createFromStream(inputStream1, null);
                ((ImageView) rootView.findViewById(R.id.imgvw)).setImageDrawable(d);
                ((ImageView) rootView.findViewById(R.id.imgvw)).setAnimation(AnimationUtils.loadAnimation(MainActivity.ctx, R.anim.zoom_in));
                inputStream1.close();
            } catch (IOException ignored) {
            }

            // show the zoomed image in a dialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.ctx, R.style.WrapContentDialog);
            dialog.setView(rootView);
            Dialog dialog1 = dialog.create();
            dialog1.setCancelable(true);
            // The transparent background is only applied when the dialog has a window to set it
            // on.
            if (dialog1.getWindow() != null) {
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog1.show();

        });

        LinearLayout ln = result.findViewById(R.id.item);

        ln.setOnClickListener(view -> {
            // The "id" extra carries getId(), the drug id as text.
            intent1 = new Intent(mContext, AboutActivity.class);
            intent1.putExtra("nm", dataModel.getName());
            intent1.putExtra("ap", dataModel.getActive());
            intent1.putExtra("ac", dataModel.getAction());
            intent1.putExtra("co", dataModel.getCompany());
            intent1.putExtra("des", dataModel.getDes());
            intent1.putExtra("pkg", dataModel.getPack());
            intent1.putExtra("id", dataModel.getId());

            // The "ad" flag defaults to 0 here, so no ad runs without a stored value. When it is
            // 1, a ready rewarded interstitial is shown, otherwise a load is started;
            // AboutActivity starts in every case.
            if(MainActivity.ctx.getSharedPreferences("myapp", Context.MODE_PRIVATE).getInt("ad", 0)==1) {
                if (MainActivity.rewardedInterstitialAd!=null) {
                    MainActivity.rewardedInterstitialAd.show(MainActivity.ctx, rewardItem -> {

                    });}
                    else {
                    MainActivity.loadRewarded();
                    }
            }

            mContext.startActivity(intent1);
        });

        // Checking a row reveals HomeFragment's sim and alt views and stores this drug's active
        // principle under "similar" and its action under "alter"; unchecking only hides the views
        // and leaves those stored values.
        ln.setOnLongClickListener(view -> {
            if (HomeFragment.listView.isItemChecked(position)) {
                HomeFragment.listView.setItemChecked(position, false);
                HomeFragment.sim.setVisibility(View.INVISIBLE);
                HomeFragment.alt.setVisibility(View.INVISIBLE);
            } else {
                HomeFragment.listView.setItemChecked(position, true);
                HomeFragment.sim.setVisibility(View.VISIBLE);
                HomeFragment.alt.setVisibility(View.VISIBLE);

                SharedPreferences sharedPreferences = MainActivity.ctx.getSharedPreferences("myapp", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                myEdit.putString("similar", dataModel.active);
                myEdit.putString("alter", dataModel.action);
                myEdit.apply();
            }


            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        });
        // Return the completed view to render on screen
        return convertView;

    }

    /**
     * Loads an interstitial whose unit is chosen by MainActivity.MODE and shows it as soon as it
     * arrives.
     */
    public static void loadAdINTR() {
        AdRequest interadRequest=new AdRequest.Builder().build();
        // A one-element array lets the anonymous callback store the loaded ad in a local variable.
        InterstitialAd[] mInterstitialAd = new InterstitialAd[1];

        InterstitialAd.load(MainActivity.ctx,MainActivity.MODE?"YOUR_INTERSTITIAL_AD_UNIT_ID":"ca-app-pub-3940256099942544/1033173712",interadRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd[0] =interstitialAd;              interstitialAd.show(MainActivity.ctx);

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load is only logged, and nothing retries it.
                Log.d("TAG", "The ad was shown."+loadAdError.toString());

            }
        });
    }
}
