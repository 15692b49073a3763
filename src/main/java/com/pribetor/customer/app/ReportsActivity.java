/*
 * Sets up the reports screen: the title, a menu icon that opens the navigation drawer, and a
 * vertical list backed by ReportsListAdapter. The list gets four locally built MyDevicesResponse
 * items and is then hidden, so onCreate leaves it out of the layout.
 */
package com.pribetor.customer.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.ReportsListAdapter;
import com.pribetor.customer.app.models.MyDevicesResponse;
import com.pribetor.customer.app.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ReportsActivity extends NavigationDrawerActivity implements View.OnClickListener {


    private ImageView imgMenu;
    private TextView txtTitle;
    private ImageView imgNotification;
    private TextView txtTitleCondition;
    private TextView txtTitleDateCreated;
    private TextView txtNoDevice;
    private TextView txtTitleLocation;
    private Button btnContactSales;
    private RecyclerView rvReports;

    //init views

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);


        imgMenu = findViewById(R.id.imgMenu);
        txtTitle = findViewById(R.id.txt_title);
        imgNotification = findViewById(R.id.imgNotification);
        txtTitleCondition = findViewById(R.id.txtTitleCondition);
        txtTitleDateCreated = findViewById(R.id.txtTitleDateCreated);
        txtTitleLocation = findViewById(R.id.txtTitleLocation);
        rvReports = findViewById(R.id.rvReports);


        txtTitle.setText(res.getString(R.string.reports));

        imgMenu.setOnClickListener(this);
        imgNotification.setOnClickListener(this);

        // The notification icon keeps its space in the title bar but is not shown.
        imgNotification.setVisibility(View.INVISIBLE);


        txtNoDevice = findViewById(R.id.txtNoDevice);
        btnContactSales = findViewById(R.id.btnContactSales);
        btnContactSales.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);

        rvReports.setLayoutManager(layoutManager);

        // Entries are built locally with i from 1 to 4. Titles run from "Owner1" to "Owner4", and
        // each name is the my_water string followed by the same index, so "Owner2" pairs with
        // my_water plus "2".
        List<MyDevicesResponse> myDevicesResponseList = new ArrayList<>();

        for (int i=1;i<=4;i++){
            MyDevicesResponse myDevicesResponse = new MyDevicesResponse();
            myDevicesResponse.setTitle("Owner"+i);
            myDevicesResponse.setName(res.getString(R.string.my_water)+i);

            myDevicesResponseList.add(myDevicesResponse);
        }

        ReportsListAdapter reportsListAdapter = new ReportsListAdapter(ReportsActivity.this,myDevicesResponseList, R.layout.list_reports);

        rvReports.setAdapter(reportsListAdapter);

        // GONE removes the list from the layout after its adapter is attached, so none of the four
        // rows shows until its visibility is changed.
        rvReports.setVisibility(View.GONE);



    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imgMenu: {
                // As in ReferralProgramActivity, the keyboard is hidden and then the inherited
                // drawer is opened; clicks with any other id do nothing.
                Helper.hideSoftKeyboard(activity);
                drawerLayout.openDrawer(relLayout);
            }
            break;


        }
    }

}
