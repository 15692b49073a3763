/*
 * Provides the navigation drawer shell shared by screens that extend it. Its setContentView
 * override inflates the drawer layout, places the subclass layout inside layout_container, and
 * sets the activity, context, res and TAG fields that subclasses then use. It also fills the side
 * menu from two parallel arrays, wires sign-out, and maps each menu position to a screen that
 * launches after a short delay while the drawer closes. Three launch helpers differ in whether
 * they finish the caller or add task flags.
 */
package com.pribetor.customer.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pribetor.customer.app.adapters.MenuAdapter;
import com.pribetor.customer.app.models.DataList;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    RelativeLayout relLayout, rlPayBill;
    TextView txtUserName, txtBillPending;
    ListView lv_menu;
    MenuAdapter menuAdapter;
    /**
     * Replaced by the concrete class name in setContentView. This literal applies only before that
     * call.
     */
    public String TAG = "Pribetor Log";
    public Activity activity;
    public Context context;
    protected RelativeLayout fullLayout, actContent;
    /**
     * Null until setContentView runs, so subclasses must call it before using res, context or
     * activity.
     */
    public Resources res = null;
    Handler handler = new Handler();
    List<DataList> dataLists;

    private TextView txtSignOut;
    /**
     * nameStr and menuImages are parallel: index i gives both the label and the icon of menu row
     * i. The row position also picks the target in the item-click switch, so all three must stay
     * in the same order.
     */
    private String[] nameStr = {"Scan for quality", "My devices", "Services history", "Billing", "Share my devices","Profile",  "Contact us"};
    private Integer[] menuImages = {R.drawable.ic_scan_for_quality, R.drawable.ic_my_devices, R.drawable.ic_reports, R.drawable.ic_pay_my_bill, R.drawable.ic_add_user,R.drawable.ic_profile,  R.drawable.ic_contact_us};

    @Override
    public void setContentView(int layoutResID) {
        // The shell is inflated without a parent. The subclass layout is then inflated with
        // attachToRoot true into layout_container, so it becomes a child of the shell before the
        // whole shell is set as content.
        fullLayout = (RelativeLayout) getLayoutInflater().inflate(  R.layout.activity_navigationdrawer, null);
        actContent = fullLayout.findViewById(R.id.layout_container);
        getLayoutInflater().inflate(layoutResID, actContent, true);
        super.setContentView(fullLayout);
        activity = this;
        context = this;
        res = getResources();
        TAG = this.getClass().getName();

        txtUserName = findViewById(R.id.txtUserName);
        // The greeting is read once, when the layout is set. Later changes to the global names do
        // not update it.
        txtUserName.setText("Hello, " +Globals.firstName+" "+Globals.lastName);
        drawerLayout = findViewById(R.id.drawerLayout);
        relLayout = findViewById(R.id.relLayout);
        lv_menu = findViewById(R.id.lv_menu);
        // An empty listener still makes the drawer panel clickable, so taps on it are consumed
        // there instead of reaching the views behind it.
        relLayout.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                             return;
                                         }
                                     }
        );

        rlPayBill = findViewById(R.id.rlPayBill);
        // INVISIBLE hides the pay-bill row but keeps its space in the layout.
        rlPayBill.setVisibility(View.INVISIBLE);
        rlPayBill.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             return;
                                         }
                                     }
        );
        txtBillPending = findViewById(R.id.txtBillPending);

        txtSignOut = findViewById(R.id.txtSignOut);
        txtSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the in-memory globals and stored preferences, then starts sign-in with
                // NEW_TASK and CLEAR_TASK. This drops the whole back stack, so back cannot return
                // to a signed-in screen.
                Helper.clearGlobals();
                Helper.clearSharedPreferences(context);
                Intent intent = new Intent(context, SignInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            }
        });

        dataLists = new ArrayList<>();
        for (int i = 0; i < nameStr.length; i++) {
            DataList dataList = new DataList();
            // Labels and icons are set only when no coupon code is present. Otherwise the rows are
            // added with neither, so the list still has seven entries.
            if (Helper.isNullOrNaOrEmpty(Globals.couponCode)) {
                dataList.setName(nameStr[i]);
                dataList.setMenuImage(menuImages[i]);
            }
            dataLists.add(dataList);
        }
        // This check always passes because nameStr is non-empty, so menuAdapter is set before
        // notifyDataSetChanged below uses it.
        if (dataLists.size() > 0) {
            menuAdapter = new MenuAdapter(context, dataLists);
            lv_menu.setAdapter(menuAdapter);
        }

        menuAdapter.notifyDataSetChanged();
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The launch is posted with a 500 ms delay while the drawer starts closing at
                // once, so the next screen opens after the drawer has begun sliding shut.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        switch (position) {

                            case 0:
                                // While Globals.appBlock is true, every entry except Billing
                                // (position 3) is ignored.
                                if (!Globals.appBlock){
                                    startActivityClearTop(ScannerActivity.class);
                                }

                                break;
                            case 1:
                                if (!Globals.appBlock)
                                    startActivityClearTop(MyDevicesActivity.class);
                                break;

                            case 2:
                                if (!Globals.appBlock)
                                    startActivityClearTop(ListServiceRequestsActivity.class);
                                break;
                            case 3:
                                startActivityClearTop(BillListActivity.class);
                                break;
                            // Position 4 is labelled "Share my devices" and opens
                            // ListCouponsActivity.
                            case 4:
                                if (!Globals.appBlock)
                                    startActivityClearTop(ListCouponsActivity.class);
                                break;

                            case 5:
                                if (!Globals.appBlock)
                                    startActivityClearTop(ProfileActivity.class);
                                break;
                            case 6:
                                // Contact us uses a plain launch without CLEAR_TOP, so it stacks
                                // on top of the current screen and back returns here.
                                if (!Globals.appBlock)
                                    startActivityNotFinish(ContactUsActivity.class);
                                break;
                        }

                    }

                };
                handler.postDelayed(runnable, 500);

                drawerLayout.closeDrawer(relLayout);
            }
        });
    }

    /**
     * This overload takes a class, launches that screen and finishes the caller, so back does not
     * return to the caller.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
        finish();
    }
    public void startActivityClearTop(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // If the target already exists in the task, CLEAR_TOP brings it forward and removes the
        // activities above it. The caller is not finished explicitly here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void startActivityNotFinish(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

}
