/*
 * Backs a scrolling list of drugs in which each row shows a name, an active ingredient, a package
 * label, a product image and up to four species icons chosen from a category code. The constructor
 * builds a letter index from the first character of each name, and the SectionIndexer methods use
 * it for fast scrolling. getView binds a row and starts a shared Timer that cycles labels and
 * images for hyphen-separated packages. It also wires image taps to a zoom dialog, row taps to
 * AboutActivity, and long presses to a checked state saved in preferences.
 */
package com.zalnelio.veteye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CustomAdapterIndex extends ArrayAdapter<Drug> implements View.OnClickListener, SectionIndexer {
  Context mContext;

  /**
   * One timer is shared by the whole adapter. Each bind of a hyphenated package cancels the
   * previous one, so only the most recently bound multi-package row keeps cycling.
   */
  Timer timer;
  /**
   * Maps an uppercase first letter to the index of the first drug whose name starts with it.
   */
  HashMap<String, Integer> alphaIndexer;
  /**
   * The distinct first letters in ascending order; a section number is an index into this array.
   */
  private final String[] sections;

  Activity act;
  /**
   * Starts at -1 so the first row bound always takes the upward animation.
   */
  private int lastPosition = -1;
  MainActivity mainActivity;



  /**
   * Caches a row's child views in the row's tag, so a reused row skips the findViewById lookups.
   */
  private static class ViewHolder {
    TextView txtUPnm;
    TextView txtUPpkg;
    TextView txtDW;
    ImageSwitcher lnimg;
ImageView cattle,equine,poultry,pets;


  }

  /**
   * Each drug name must be non-null and at least one character long, since substring(0, 1) is
   * taken from every name.
   */
  public CustomAdapterIndex(ArrayList<Drug> data, Context context,Activity act) {
    super(context, R.layout.row_item, data);
    this.mContext = context;
    mainActivity = new MainActivity();
    this.act=act;
    timer = new Timer();
    alphaIndexer = new HashMap<>();
    int size = data.size();

    // containsKey keeps only the first index per letter. For names Apple, Avena and Bolus the map
    // is A→0 and B→2; these are true section starts only when data is in name order.
    for (int i = 0; i < size; i++) {
      String ch =
          data.get(i).name.substring(0, 1).toUpperCase();
      if (!alphaIndexer.containsKey(ch))
        alphaIndexer.put(ch, i);
    }

    Set<String> sectionLetters = alphaIndexer.keySet();

    // create a list from the set to sort
    ArrayList<String> sectionList = new ArrayList<>(
        sectionLetters);

    // A HashMap key set has no order, so the letters are sorted before becoming the section array.
    Collections.sort(sectionList);

    sections = new String[sectionList.size()];

    for (int i = 0; i < sectionList.size(); i++)
      sections[i] = sectionList.get(i);

  }


  /**
   * Together with getItemViewType returning the position, every row is its own view type. The list
   * therefore only hands back a convertView that last showed this same position. An empty list
   * falls back to the default type count.
   */
  @Override
  public int getViewTypeCount() {

    if (getCount() > 0) {
      return getCount();
    } else {
      return super.getViewTypeCount();
    }
  }

  Intent intent1;





  /**
   * Expects the clicked view's tag to hold the row position as an Integer; any other tag makes the
   * cast throw.
   */
  @Override
  public void onClick(View v) {

    int position = (Integer) v.getTag();
    Drug dataModel = getItem(position);

    Toast.makeText(mContext, dataModel.getName(), Toast.LENGTH_SHORT).show();
  }

  @NonNull
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    Drug dataModel = getItem(position);

    final ViewHolder viewHolder; // view lookup cache stored in tag
    View result;


    if (convertView == null) {

      viewHolder = new ViewHolder();
      LayoutInflater inflater = LayoutInflater.from(MainActivity.ctx);
      convertView = inflater.inflate(R.layout.row_item, parent, false);

      viewHolder.txtUPnm = convertView.findViewById(R.id.upnm);
      viewHolder.txtUPpkg = convertView.findViewById(R.id.uppkg);
      viewHolder.txtDW = convertView.findViewById(R.id.dw);


      viewHolder.lnimg = convertView.findViewById(R.id.ln_img);

      // setFactory creates the switcher's two child ImageViews, so it runs only when a row is
      // first inflated.
      viewHolder.lnimg.setFactory(new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {

          ImageView imageView = new ImageView(mContext);
          FrameLayout.LayoutParams layoutParams =

              new FrameLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT);

          imageView.setLayoutParams(layoutParams);
          return imageView;
        }
      });


      viewHolder.cattle = convertView.findViewById(R.id.ln_img_C);
      viewHolder.equine = convertView.findViewById(R.id.ln_img_E);
      viewHolder.poultry = convertView.findViewById(R.id.ln_img_Pl);
      viewHolder.pets = convertView.findViewById(R.id.ln_img_Pt);

      result = convertView;
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
      result = convertView;
    }

    // The slide direction follows scrolling: a higher position than the last bound row slides up
    // from the bottom, and a lower one slides down from the top.
    Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
    result.startAnimation(animation);
    lastPosition = position;

    if (dataModel != null) {
      viewHolder.txtUPnm.setText(dataModel.getName());
      viewHolder.txtUPnm.setGravity(Gravity.CENTER);
      viewHolder.txtUPpkg.setGravity(Gravity.CENTER);
      viewHolder.txtDW.setText(dataModel.getActive());
      viewHolder.txtDW.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

      // The category code must equal one of these combination strings exactly. Each of Ca, Eq, Pl
      // and Pt in it makes the matching icon visible, and a null code hides all four. An unlisted
      // code leaves the icons as the reused row had them.
      if (dataModel.getCat() == null) {

        viewHolder.cattle.setVisibility(View.INVISIBLE);
        viewHolder.equine.setVisibility(View.INVISIBLE);
        viewHolder.poultry.setVisibility(View.INVISIBLE);
        viewHolder.pets.setVisibility(View.INVISIBLE);
      }

      else if (dataModel.getCat().equals("Ca")) {
        viewHolder.cattle.setVisibility(View.VISIBLE);
        viewHolder.equine.setVisibility(View.INVISIBLE);
        viewHolder.poultry.setVisibility(View.INVISIBLE);
        viewHolder.pets.setVisibility(View.INVISIBLE);
      }else if (dataModel.getCat().equals("Eq")) {
        viewHolder.cattle.setVisibility(View.INVISIBLE);
        viewHolder.equine.setVisibility(View.VISIBLE);
        viewHolder.poultry.setVisibility(View.INVISIBLE);
        viewHolder.pets.setVisibility(View.INVISIBLE);
      }
      else if (dataModel.getCat().equals("EqPt")) {
        viewHolder.cattle.setVisibility(View.INVISIBLE);
        viewHolder.equine.setVisibility(View.VISIBLE);
        viewHolder.poultry.setVisibility(View.INVISIBLE);
        viewHolder.pets.setVisibility(View.VISIBLE);
      }
      else if (dataModel.getCat().equals("EqPl")) {
        viewHolder.cattle.setVisibility(View.INVISIBLE);
        viewHolder.equine.setVisibility(View.VISIBLE);
        viewHolder.poultry.setVisibility(View.VISIBLE);
        viewHolder.pets.setVisibility(View.INVISIBLE);
      }
      else if (dataModel.getCat().equals("Pl")) {
        viewHolder.cattle.setVisibility(View.INVISIBLE);
        viewHolder.equine.setVisibility(View.INVISIBLE);
        viewHolder.poultry.setVisibility(View.VISIBLE);
        viewHolder.pets.setVisibility(View.INVISIBLE);
      }
      else if (dataModel.getCat().equals("Pt")) {
        viewHolder.cattle.setVisibility(View.INVISIBLE);
        viewHolder.equine.setVisibility(View.INVISIBLE);
        viewHolder.poultry.setVisibility(View.INVISIBLE);
        viewHolder.pets.setVisibility(View.VISIBLE);
      }
      else if (dataModel.getCat().equals("CaEq")) {
        viewHolder.cattle.setVisibility(View.VISIBLE);
        viewHolder.equine.setVisibility(View.VISIBLE);
        viewHolder.poultry.setVisibility(View.INVISIBLE);
        viewHolder.pets.setVisibility(View.INVISIBLE);
      }
      else if (dataModel.getCat().equals("CaPt")) {
        viewHolder.cattle.setVisibility(View.VISIBLE);
        viewHolder.equine.setVisibility(View.INVISIBLE);
        viewHolder.poultry.setVisibility(View.INVISIBLE);
        viewHolder.pets.setVisibility(View.VISIBLE);
      }
      else if (dataModel.getCat().equals("CaPl")) {
        viewHolder.cattle.setVisibility(View.VISIBLE);
        viewHolder.equine.setVisibility(View.INVISIBLE);
        viewHolder.poultry.setVisibility(View.VISIBLE);
        viewHolder.pets.setVisibility(View.INVISIBLE);
      }
      else if (dataModel.getCat().equals("CaEqPl")) {
        viewHolder.cattle.setVisibility(View.VISIBLE);
        viewHolder.equine.setVisibility(View.VISIBLE);
        viewHolder.poultry.setVisibility(View.VISIBLE);
        viewHolder.pets.setVisibility(View.INVISIBLE);
      }
      else if (dataModel.getCat().equals("CaEqPt")) {
        viewHolder.cattle.setVisibility(View.VISIBLE);
        viewHolder.equine.setVisibility(View.VISIBLE);
        viewHolder.poultry.setVisibility(View.INVISIBLE);
        viewHolder.pets.setVisibility(View.VISIBLE);
      }
      else if (dataModel.getCat().equals("CaPlPt")) {
        viewHolder.cattle.setVisibility(View.VISIBLE);
        viewHolder.equine.setVisibility(View.INVISIBLE);
        viewHolder.poultry.setVisibility(View.VISIBLE);
        viewHolder.pets.setVisibility(View.VISIBLE);
      }
      else if (dataModel.getCat().equals("CaEqPlPt")) {
        viewHolder.cattle.setVisibility(View.VISIBLE);
        viewHolder.equine.setVisibility(View.VISIBLE);
        viewHolder.poultry.setVisibility(View.VISIBLE);
        viewHolder.pets.setVisibility(View.VISIBLE);
      }
    }
    try {
      // A hyphen marks several package sizes, each with its own label and image.
      if (dataModel.pack.contains("-")) {
        if (timer != null) {
          timer.cancel();
        }
        // n counts hyphens. "1L-5L-20L" gives n = 2, so there are three labels and the images
        // id_1.png to id_3.png.
        int n=dataModel.pack.length() - dataModel.pack.replace("-", "").length();
        final String[] pak = dataModel.pack.split("-");
        InputStream[] ims = new InputStream[n+1];

        final Drawable[] d = new Drawable[n+1];
        // Image files are picked by suffix _1 to _5 for kd 0 to 4, so this branch covers up to
        // five package parts.
        for (int kd=0;kd<=n;kd++){
          if(kd==0){
            ims[kd] = mContext.getAssets().open(dataModel.id + "_1.png");
          } else if(kd==1){
            ims[kd] = mContext.getAssets().open(dataModel.id + "_2.png");
          } else if(kd==2){
            ims[kd] = mContext.getAssets().open(dataModel.id + "_3.png");
          } else if(kd==3){
            ims[kd] = mContext.getAssets().open(dataModel.id + "_4.png");
          } else if(kd==4){

            ims[kd] = mContext.getAssets().open(dataModel.id + "_5.png");
          }

          d[kd] = Drawable.createFromStream(ims[kd], null);
          ims[kd].close();
        }
        Animation fromLeft = AnimationUtils.loadAnimation(mContext, R.anim.from_left);
        Animation fromRight = AnimationUtils.loadAnimation(mContext, R.anim.from_right);

        viewHolder.lnimg.setInAnimation(fromLeft);
        viewHolder.lnimg.setOutAnimation(fromRight);

        // A one-element array, so the anonymous classes below can advance the shared index.
        final int[] positionOfImg = {0};
        timer = new Timer();
        // The first tick runs at once, then every 2600 ms on the timer's own thread. The views are
        // changed through runOnUiThread because they may only be touched on the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
          @Override
          public void run() {

            act.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                viewHolder.txtUPpkg.setText(pak[positionOfImg[0]]);

                viewHolder.lnimg.setImageDrawable(d[positionOfImg[0]]);
                positionOfImg[0]++;

                // Wraps after the last part, so with n = 2 the index goes 0, 1, 2, 0 and so on.
                if (positionOfImg[0] == n+1) {

                  positionOfImg[0] = 0;
                }
              }
            });

          }
        }, 0, 2600);
        for (int i=0;i<n+1;i++){
          ims[i].close();
        }
      } else {
        // A single package sets its label once and loads the image named by the drug id alone.
        viewHolder.txtUPpkg.setText(dataModel.getPack());
        InputStream ims = mContext.getAssets().open(dataModel.id + ".png");
        Drawable d = Drawable.createFromStream(ims, null);


        // set image to ImageView
        viewHolder.lnimg.setImageDrawable(d);
        ims.close();
      }
    } catch (IOException ex) {
      // A missing asset is only logged; the row keeps whatever image and label it had.
      ex.printStackTrace();
    }

    // Tapping the image opens an enlarged view in a cancelable dialog with a transparent
    // background.
    viewHolder.lnimg.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {

        if (dataModel.pack.contains("-")) {
          int n=dataModel.pack.length() - dataModel.pack.replace("-", "").length();
          InputStream[] ims = new InputStream[n+1];

          final Drawable[] d = new Drawable[n+1];
          // Each part is loaded in its own try, so a failed open leaves that slot of d null
          // without stopping the others.
          for (int kd=0;kd<=n;kd++){
          try {
            if(kd==0){
              ims[kd] = mContext.getAssets().open(dataModel.id + "_1.png");
            } else if(kd==1){
              ims[kd] = mContext.getAssets().open(dataModel.id + "_2.png");
            } else if(kd==2){
              ims[kd] = mContext.getAssets().open(dataModel.id + "_3.png");
            } else if(kd==3){
              ims[kd] = mContext.getAssets().open(dataModel.id + "_4.png");
            } else if(kd==4){

              ims[kd] = mContext.getAssets().open(dataModel.id + "_5.png");
            }

            d[kd] = Drawable.createFromStream(ims[kd], null);
            ims[kd].close();
          } catch (Exception ex) {
          }
          }
          final View popup = MainActivity.ctx.getLayoutInflater().inflate(R.layout.image_slider, null);

          ViewPager pager = (ViewPager) popup.findViewById(R.id.viewpager12);
          // PageAd receives the same Drawable array, one page per package part.
          PageAd pagerAdapter = new PageAd(MainActivity.ctx, d);
          pager.setAdapter(pagerAdapter);

          AlertDialog.Builder zbuilder = new AlertDialog.Builder(MainActivity.ctx, R.style.WrapContentDialog);
          zbuilder.setView(popup);

          Dialog dialog = zbuilder.create();
          dialog.setCancelable(true);

          if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          }

          dialog.show();
        } else {

          // A single image is shown zoomed with the zoom_in animation; a load failure still opens
          // the dialog with an empty image.
          final View popup = MainActivity.ctx.getLayoutInflater().inflate(R.layout.zoom_image, null);

          try {

            InputStream imss = mContext.getAssets().open(dataModel.id + ".png");
            Drawable ds = Drawable.createFromStream(imss, null);

            ((ImageView) popup.findViewById(R.id.imgvw)).setImageDrawable(ds);

            ((ImageView) popup.findViewById(R.id.imgvw)).setAnimation(AnimationUtils.loadAnimation(MainActivity.ctx, R.anim.zoom_in));
            imss.close();
          } catch (IOException ex) {
          }


          AlertDialog.Builder zbuilder = new AlertDialog.Builder(MainActivity.ctx, R.style.WrapContentDialog);
          zbuilder.setView(popup);

          Dialog dialog = zbuilder.create();
          dialog.setCancelable(true);

          if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          }

          dialog.show();

        }

      }
    });


    // R.id.item is the row's clickable area, and both the tap and the long-press listeners attach
    // to it.
    LinearLayout lin = convertView.findViewById(R.id.item);
    lin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

         // AboutActivity reads these extras by their short keys, and "id" carries getId(), the
         // drug id.
         intent1 = new Intent(mContext, AboutActivity.class);
        intent1.putExtra("nm", dataModel.getName());
        intent1.putExtra("ap", dataModel.getActive());
        intent1.putExtra("ac", dataModel.getAction());
        intent1.putExtra("co", dataModel.getCompany());
        intent1.putExtra("des", dataModel.getDes());
       intent1.putExtra("pkg", dataModel.getPack());
       intent1.putExtra("id", dataModel.getId());

        mContext.startActivity(intent1);
      }
    });



    // Toggles this row's checked state in HomeFragment's list, hiding or showing the sim and alt
    // views to match. On checking, it stores the drug's active and action values in the myapp
    // preferences under similar and alter. Returning true consumes the press, so the row's click
    // does not also fire.
    lin.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {

        if (HomeFragment.listView.isItemChecked(position)) {
          HomeFragment.listView.setItemChecked(position, false);
          HomeFragment.sim.setVisibility(View.INVISIBLE);
          HomeFragment.alt.setVisibility(View.INVISIBLE);


        } else {
          HomeFragment.listView.setItemChecked(position, true);

            HomeFragment.sim.setVisibility(View.VISIBLE);
            HomeFragment.alt.setVisibility(View.VISIBLE);
              SharedPreferences sharedPreferences = MainActivity.ctx.getSharedPreferences("myapp", Context.MODE_PRIVATE);
              SharedPreferences.Editor editor = sharedPreferences.edit();
              editor.putString("similar", dataModel.active);
              editor.putString("alter", dataModel.action);
              editor.apply();

        }

        return true;
      }
    });

    // Return the completed view to render on screen
    return convertView;
  }

  /**
   * Returns the first drug index for a section, or 0 when the section number is past the last
   * letter. With sections A, B and C, section 1 gives the index of the first B name.
   */
  @Override
  public int getPositionForSection(int section) {
    if (section > sections.length - 1)
      return 0;
    return alphaIndexer.get(sections[section]);
  }

  /**
   * Returns the section whose start is nearest at or before the position. With A, B and C starting
   * at 0, 4 and 9, position 6 has distances 6 and 2, so B (section 1) wins, while C is skipped
   * because it starts after 6.
   */
  @Override
  public int getSectionForPosition(int position) {
    int prevSection = 0;


    int dist = Integer.MAX_VALUE;
    for (int i = 0; i < sections.length; i++) {
      int sectionPosition = alphaIndexer.get(sections[i]);
      if (sectionPosition == position) {
        return i;
      } else if (sectionPosition < position) {
        int newDist = position - sectionPosition;
        if (newDist < dist) {
          dist = newDist;
          prevSection = i;
        }
      }
    }

    return prevSection;

  }

  /**
   * Returns the sorted letters array itself, which the list shows as fast-scroll labels.
   */
  @Override
  public Object[] getSections() {
    return sections;
  }

  @Override
  public int getItemViewType(int position) {

    return position;
  }

}
