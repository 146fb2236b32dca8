/*
 * Shows a fixed list of resource entries, each made of a title, a description and a drawable, in a
 * ListView through the Ad adapter. A back callback bound to the view lifecycle marks the home item
 * in MainActivity.navView, pops the whole back stack and replaces the frame with a new
 * HomeFragment. On creation the fragment may also call MainActivity.loadAdINTR, and it opts into
 * the options menu so it can hide the first item of MainActivity.mainMenu.
 */
package com.zalnelio.veteye;

import static android.content.Context.MODE_PRIVATE;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class LinkFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_rec, container, false);

        // Insertion order is display order. Each LstItem takes a title, a description and a
        // drawable id, and several entries share R.drawable.web.
        ArrayList<LstItem> lst = new ArrayList<>();

        lst.add(new
                LstItem("Merck Veterinary Manual",
                "The MSD Veterinary Manual has been a trusted source of animal health information for students and practicing veterinarians.",
                R.drawable.msdweb));
        lst.add(new
                LstItem("MSD Vet Manual",
                "This app provides veterinarians, students and other animal health professionals with clear, practical explanations of thousands of conditions across all body systems. It covers etiology, pathophysiology, and options for diagnosis and treatment.",
                R.drawable.msdapp));

        lst.add(new
                LstItem("Drug Eye",
                "Egyptian directory for medicinal drug",
                R.drawable.drugeye));
        lst.add(new
                LstItem("Poultry Scope",
                "Handbook with Definition, Symptoms, Postmortem Lesions , Prevention and Treatment of common diseases of Poultry",
                R.drawable.plsc));

        lst.add(new
                LstItem("VA-Drug Index",
                "A Generic drug index specifically for veterinary use by veterinary practitioners",
                R.drawable.vadrug));

        lst.add(new
                LstItem("Vetora Group",
                "Veterinary Doctors Group On Facebook",
                R.drawable.zalnelio));

        lst.add(new
                LstItem("Vetway Group",
                "Veterinary Doctors Group On Facebook",
                R.drawable.vetway));

        lst.add(new
                LstItem("Vetora 'Case every week'",
                "Veterinary Doctors Group On Facebook",
                R.drawable.caseweek));

        lst.add(new
                LstItem("Vetora Rabbit",
                "Veterinary Doctors Group On Facebook",
                R.drawable.rabbit));

        lst.add(new
                LstItem("Vetora pets",
                "Veterinary Doctors Group On Facebook",
                R.drawable.pets));

        // The title and description are stored verbatim, just like the English entries.
        lst.add(new
                LstItem("المكتبة البيطرية للدكتور سامي ناصر",
                "مكتبة تشمل كتب ومحاضرات وصوتيات وفيديو",
                R.drawable.hmd));

        lst.add(new
                LstItem("البيطرة العربية",
                "عرض المشاكل البيطرية والحلول المناسبة",
                R.drawable.bytraarbia));

        lst.add(new
                LstItem("Nadeem vet books",
                "Telegram channel has a lot of veterinary recourses",
                R.drawable.elkordy));

        lst.add(new
                LstItem("Veterinary Medicinal Products in Egypt",
                "Pdf book with registered drugs in Egypt",
                R.drawable.web));

        lst.add(new
                LstItem("El-Nasr Co. index",
                "An eBook that describes El-Nasr Co. products",
                R.drawable.web));

        lst.add(new
                LstItem("Product Information Database",
                "Database contain alphabetical indexed drug",
                R.drawable.web));



        ((ListView) view.findViewById(R.id.rec_rec))
                .setAdapter(new Ad(lst, getLayoutInflater()));

        // Created enabled (true), so it takes every back press while this view exists.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            public void handleOnBackPressed() {
                MainActivity.navView.setCheckedItem(R.id.nav_home);
                // With a null name and POP_BACK_STACK_INCLUSIVE, every back-stack entry is popped
                // before the replace.
                getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentManager fragmentManager = MainActivity.ctx.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The new HomeFragment has no arguments, so its spinner starts at position 0 and
                // nothing is prefilled.
                fragmentTransaction.replace(R.id.frame, new HomeFragment());
                fragmentTransaction.commit();
            }
        };
        // Bound to the view lifecycle owner, so the callback is removed when this view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        // The default here is 1, unlike HomeFragment's 0. With no stored "ad" value, this screen
        // calls loadAdINTR while HomeFragment loads nothing.
        if(MainActivity.ctx.getSharedPreferences("myapp",MODE_PRIVATE).getInt("ad",1)==1)
        { MainActivity.loadAdINTR(); }
        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
                // Hides the first item of MainActivity.mainMenu while this screen is showing.
                if (MainActivity.mainMenu.getItem(0)!=null){
                MainActivity.mainMenu.getItem(0).setVisible(false);
        }
    }
}
