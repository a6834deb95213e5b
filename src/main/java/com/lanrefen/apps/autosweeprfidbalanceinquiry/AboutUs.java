/*
 * Shows an about screen whose image buttons lead elsewhere: one swaps in the reloading stations
 * list inside the host activity, and two others open web pages in whatever app handles an
 * ACTION_VIEW intent for the URI. The views are inflated and looked up in onCreateView, and each
 * click listener is attached there, so every action is tied to the view created on that call.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A simple {@link Fragment} subclass.
 */
public class AboutUs extends Fragment {

    /**
     * References to the four image buttons in the inflated layout, set on each onCreateView call.
     */
    ImageView imgView_about_us, imgView_email_us, imgView_contact_us, imgView_reloading;
    public AboutUs() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        imgView_about_us = (ImageView) view.findViewById(R.id.imgView_about_us);
        imgView_email_us = (ImageView) view.findViewById(R.id.imgView_email_us);
        imgView_contact_us = (ImageView) view.findViewById(R.id.imgView_contact_us);
        imgView_reloading = (ImageView) view.findViewById(R.id.imgView_reloading);

        // Navigation needs the host activity to have a container with id fragment_container, and
        // the fragment must be attached when clicked so that getActivity() returns the activity.
        imgView_reloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ReloadingStations();

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.fragment_container, fragment);
                // Putting the transaction on the back stack lets the Back button undo the replace
                // and show this screen again instead of leaving the activity.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        imgView_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh VIEW intent and leaves it to the system to pick the
                // app that opens the page.
                Uri uri = Uri.parse("http://www.company.example/customer-care/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        imgView_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.company.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        return view;
    }

}
