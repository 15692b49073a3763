/*
 * Shows the access screen: a title bar with an add-user icon and a back button, above a vertical
 * list of four entries built in code. BaseActivity.onCreate sets the layout from
 * getLayoutResourceId, then calls initViews and manipulateViews in that order.
 */
package com.pribetor.customer.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.AccessListAdapter;
import com.pribetor.customer.app.models.MyDevicesResponse;

import java.util.ArrayList;
import java.util.List;

public class AccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtTitle;
    private ImageView imgAction;
    private ImageView imgBack;
    private RecyclerView rvAccess;
    private TextView txtTitleFullName;
    private TextView txtTitleDateAdded;
    private AccessListAdapter accessListAdapter;

    @Override
    protected int getLayoutResourceId() {
        // BaseActivity.onCreate sets this as the content view before initViews runs, so every
        // findViewById below resolves against this layout.
        return R.layout.activity_access;
    }

    @Override
    protected void manipulateViews() {

    }

    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(context.getString(R.string.access));

        imgAction = findViewById(R.id.imgAction);
        imgAction.setVisibility(View.VISIBLE);
        imgAction.setImageResource(R.drawable.ic_add_user);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        txtTitleFullName = findViewById(R.id.txtTitleFullName);
        txtTitleDateAdded = findViewById(R.id.txtTitleDateAdded);

        rvAccess = findViewById(R.id.rvAccess);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvAccess.setLayoutManager(linearLayoutManager);
        List<MyDevicesResponse> myDevicesResponseArrayList = new ArrayList<>();
        // Builds four rows, with i from 1 to 4. Row 1, for example, gets the title "Owner1" and
        // the my_water string followed by "1" as its name.
        for (int i = 1; i <= 4; i++) {
            MyDevicesResponse myDevicesResponse = new MyDevicesResponse();
            myDevicesResponse.setTitle("Owner" + i);
            // BaseActivity.onCreate assigns res and context before it calls initViews, so both are
            // set here.
            myDevicesResponse.setName(res.getString(R.string.my_water) + i);
            myDevicesResponseArrayList.add(myDevicesResponse);
        }
        accessListAdapter = new AccessListAdapter(context, myDevicesResponseArrayList, R.layout.list_access);
        rvAccess.setAdapter(accessListAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only imgBack registers this listener, so finish closes the screen and returns to the
            // previous activity.
            case R.id.imgBack:
                finish();
        }
    }
}
