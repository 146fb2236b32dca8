/*
 * Shows a four-field form and, when the add button is tapped, checks the fields in order and marks
 * the first empty one with an error. When all four are filled, a background thread tries to reach
 * a web address and reports the outcome in a toast posted on the UI thread. Creating the view can
 * also call MainActivity.loadAdINTR, depending on a stored preference. A back-press callback
 * replaces this fragment with HomeFragment and clears the back stack.
 */
package com.zalnelio.veteye;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class AddFragment extends Fragment {


    View view;
    /**
     * Written by the probe thread and read in the UI-thread runnable; it is reset to false each
     * time the view is created.
     */
    boolean connected;

    public AddFragment() {
        // Without this, the fragment gets no onCreateOptionsMenu callback, so it cannot hide the
        // main menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        view = inflater.inflate(R.layout.fragment_add, container, false);

        connected = false;

        view.findViewById(R.id.fab_add).setOnClickListener(f -> {
            // Trimmed text matching "" means the field is empty or only whitespace. The checks run
            // name, active, action, description, so only the first empty field gets its error on
            // each tap.
            if (!((EditText) view.findViewById(R.id.add_name)).getText().toString().trim().matches("")) {
                if (!((EditText) view.findViewById(R.id.add_active)).getText().toString().trim().matches("")) {

                    if (!((EditText) view.findViewById(R.id.add_action)).getText().toString().trim().matches("")) {

                        if (!((EditText) view.findViewById(R.id.add_description)).getText().toString().trim().matches("")) {
                            new Thread(() -> {
                                try {
                                    // The probe only tests reachability; nothing from the form is
                                    // read inside this thread.
                                    URL url = new URL("https://www.google.com");
                                    URLConnection connection = url.openConnection();
                                    // Opening the input stream forces the connection, and closing it
                                    // releases the connection. Only success sets connected; any
                                    // IOException leaves it false.
                                    new InputStreamReader(connection.getInputStream()).close();
                                    connected = true;

                                } catch (MalformedURLException e) {
                                    Log.e("TAG", "MalformedURLException: " + e.getMessage());
                                } catch (IOException e) {
                                    Log.e("TAG", "IOException: " + e.getMessage());
                                }
                                // Toasts must be posted on the UI thread. connected is cleared
                                // after success so the next submit starts false.
                                MainActivity.ctx.runOnUiThread(() -> {
                                    if (connected) {
                                        notifyme("Thanks, Wait for next Update.");
                                        connected = false;
                                    } else {
                                        notifyme("Check your Internet Connection");
                                    }
                                });
                            }).start();
                        } else {
                            ((EditText) view.findViewById(R.id.add_description)).setError("Empty");
                        }
                    } else {
                        ((EditText) view.findViewById(R.id.add_action)).setError("Empty");
                    }

                } else {
                    ((EditText) view.findViewById(R.id.add_active)).setError("Empty");
                }
            } else {

                ((EditText) view.findViewById(R.id.add_name)).setError("Empty");
            }
        });

        setHasOptionsMenu(true);
        // The "ad" preference in "myapp" defaults to 1 when unset, so the call is made unless some
        // other code has stored a different value.
        if (MainActivity.ctx.getSharedPreferences("myapp", Context.MODE_PRIVATE).getInt("ad", 1) == 1) {
            MainActivity.loadAdINTR();
        }


        // On back, the drawer is marked as Home, every back-stack entry is popped and the frame is
        // swapped to a new HomeFragment instead of leaving the activity.
        final OnBackPressedCallback o = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MainActivity.navView.setCheckedItem(R.id.nav_home);
                getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction transaction2 = MainActivity.ctx.getSupportFragmentManager().beginTransaction();
                transaction2.replace(R.id.frame, new HomeFragment());
                transaction2.commit();
            }
        };
        // Registering with the view lifecycle owner removes the callback when this fragment's view
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), o);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the first item of MainActivity.mainMenu while this fragment is shown.
        if (MainActivity.mainMenu.getItem(0) != null) {
            MainActivity.mainMenu.getItem(0).setVisible(false);
        }
    }

    /**
     * Uses the activity stored in MainActivity.ctx rather than the fragment's own context.
     */
    void notifyme(String message) {
        Toast.makeText(MainActivity.ctx, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

}
