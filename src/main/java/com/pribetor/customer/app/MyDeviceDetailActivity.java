/*
 * Shows the detail screen for one device. It binds the water-usage, savings, system-health and
 * filter views from activity_mydevice_detail, then reacts to taps. The four period tabs (today, 7
 * days, 30 days, 1 year) share one helper that highlights the tapped tab, resets the other three,
 * and writes a fixed litre figure and period label into the usage summary. The two graph tabs use
 * a second helper that swaps the highlight between them. The title is fixed to "Office", and back
 * closes the screen.
 */
package com.pribetor.customer.app;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetor.customer.app.utils.Helper;

import java.text.DecimalFormat;

public class MyDeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgAction, imgBack;
    private ImageView imgDrop, imgNull, imgGlass, imgBottle, imgParticleFilter, imgROFilter;
    private ImageView imgCarbonFilter, imgUVLight, imgMineralFilter;
    private TextView txtTitle, txtWaterUse, txtDuration, txtError;
    private TextView txtToday, txtWeek, txtMonth, txtYear;
    private TextView txtLineWaterNum, txtPribeTorNum, txtBottlesSavedNum, txtLineWater, txtPribeTor, txtBottlesSaved;
    private TextView txtSystemHealth, txtParticleFilter, txtROFilter, txtCarbonFilter, txtUVLight, txtGraphToday, txtGraphWeek;
    private TextView txtConditionParticleFilter, txtConditionROFilter, txtConditionCarbonFilter, txtConditionUVLight;
    private TextView txtConditionMineralFilter, txtMineralFilter, txtTDSQuality;

    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Office");
        imgAction = findViewById(R.id.imgAction);
        imgAction.setVisibility(View.VISIBLE);
        imgAction.setImageResource(R.drawable.ic_share);
        imgBack = findViewById(R.id.imgBtnLeft);
        imgDrop = findViewById(R.id.imgDrop);
        txtDuration = findViewById(R.id.txtDuration);
        txtWaterUse = findViewById(R.id.txtWaterUse);
        txtToday = findViewById(R.id.txtToday);
        txtWeek = findViewById(R.id.txtWeek);
        txtMonth = findViewById(R.id.txtMonth);
        txtYear = findViewById(R.id.txtYear);

        txtError = findViewById(R.id.txtError);
        imgNull = findViewById(R.id.imgNull);
        imgGlass = findViewById(R.id.imgGlass);
        imgBottle = findViewById(R.id.imgBottle);
        txtLineWaterNum = findViewById(R.id.txtLineWaterNum);
        txtPribeTorNum = findViewById(R.id.txtPribeTorNum);
        txtBottlesSavedNum = findViewById(R.id.txtBottlesSavedNum);
        txtLineWater = findViewById(R.id.txtLineWater);
        txtPribeTor = findViewById(R.id.txtPribeTor);
        txtBottlesSaved = findViewById(R.id.txtBottlesSaved);
        txtSystemHealth = findViewById(R.id.txtSystemHealth);

        imgParticleFilter = findViewById(R.id.imgParticleFilter);
        txtParticleFilter = findViewById(R.id.txtParticleFilter);
        txtConditionParticleFilter = findViewById(R.id.txtConditionParticleFilter);

        imgROFilter = findViewById(R.id.imgROFilter);
        txtROFilter = findViewById(R.id.txtROFilter);
        txtConditionROFilter = findViewById(R.id.txtConditionROFilter);

        imgCarbonFilter = findViewById(R.id.imgCarbonFilter);
        txtCarbonFilter = findViewById(R.id.txtCarbonFilter);
        txtConditionCarbonFilter = findViewById(R.id.txtConditionCarbonFilter);

        imgUVLight = findViewById(R.id.imgUVLight);
        txtUVLight = findViewById(R.id.txtUVLight);
        txtConditionUVLight = findViewById(R.id.txtConditionUVLight);

        imgMineralFilter = findViewById(R.id.imgMineralFilter);
        txtMineralFilter = findViewById(R.id.txtMineralFilter);
        txtConditionMineralFilter = findViewById(R.id.txtConditionMineralFilter);
        txtTDSQuality = findViewById(R.id.txtTDSQuality);
        txtGraphToday = findViewById(R.id.txtGraphToday);
        txtGraphWeek = findViewById(R.id.txtGraphWeek);


        // Only these eight views get this activity as their click listener. Any registered id
        // without a case in onClick does nothing.
        imgBack.setOnClickListener(this);
        imgAction.setOnClickListener(this);
        txtToday.setOnClickListener(this);
        txtWeek.setOnClickListener(this);
        txtMonth.setOnClickListener(this);
        txtYear.setOnClickListener(this);
        txtGraphToday.setOnClickListener(this);
        txtGraphWeek.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so each return to this screen logs the view
        // again.
        Helper.logScreenView(this, getResources().getString(R.string.my_device_detail_activity_analytics));

    }

    @Override
    protected void manipulateViews() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Each period case passes the tapped tab first and the
        // other three after it, plus its label and a fixed litre total.
        switch (v.getId()) {
            case R.id.imgBtnLeft:
                finish();
                break;
            case R.id.txtToday:
                // Example: tapping Today shows the label from R.string.today and "235 L". These
                // totals are literals in the code, not fetched data.
                setTextColorBackgroundWaterValues(txtToday, txtWeek, txtMonth, txtYear, getString(R.string.today), 235);
                break;
            case R.id.txtWeek:
                setTextColorBackgroundWaterValues(txtWeek, txtToday, txtMonth, txtYear, getString(R.string._7_days), 8365);

                break;
            case R.id.txtMonth:
                setTextColorBackgroundWaterValues(txtMonth, txtToday, txtWeek, txtYear, getString(R.string._30_days), 13585);

                break;
            case R.id.txtYear:
                // The helper formats 104722 as "104,722 L" when the locale uses a comma as its
                // grouping separator.
                setTextColorBackgroundWaterValues(txtYear, txtToday, txtWeek, txtMonth, getString(R.string._1_year), 104722);

                break;
            case R.id.txtGraphToday:
                // The tapped graph tab always goes first, so it takes the highlighted style and
                // the other tab loses it.
                setTextColorBackgroundGraphValues(txtGraphToday, txtGraphWeek);
                break;
            case R.id.txtGraphWeek:
                setTextColorBackgroundGraphValues(txtGraphWeek, txtGraphToday);

                break;
        }
    }

    /**
     * textView becomes the selected one: white text on the blue rounded background. otherView1 to
     * otherView3 go back to the unselected style. Callers must pass exactly the three other period
     * views, or an old highlight stays on screen.
     */
    private void setTextColorBackgroundWaterValues(TextView textView, TextView otherView1, TextView otherView2, TextView otherView3, String days, long litres) {
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.rounded_drawable_blue);

        // Unselected tabs get the dark primary text colour. Background resource 0 clears any
        // drawable left over from an earlier selection.
        otherView1.setTextColor(res.getColor(R.color.colorPrimaryDark));
        otherView1.setBackgroundResource(0);

        otherView2.setTextColor(res.getColor(R.color.colorPrimaryDark));
        otherView2.setBackgroundResource(0);

        otherView3.setTextColor(res.getColor(R.color.colorPrimaryDark));
        otherView3.setBackgroundResource(0);

        // The pattern groups digits in threes using the default locale's separator and prints no
        // decimals. With a long, 8365 becomes "8,365" in an English locale. Values with more than
        // seven digits still format and simply gain more groups.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String formattedLitres = formatter.format(litres);

        // Both summary fields are overwritten together, so the label and the litre figure always
        // match the tab just tapped.
        txtDuration.setText(days);
        txtWaterUse.setText(formattedLitres + " L");


    }

    /**
     * Inverse of the water tabs: the selected graph tab gets dark text on a white rounded
     * background, and the other gets white text with no background. Only two graph tabs exist, so
     * one call sets their whole state.
     */
    private void setTextColorBackgroundGraphValues(TextView textView, TextView otherView) {


        textView.setTextColor(res.getColor(R.color.colorPrimaryDark));
        textView.setBackgroundResource(R.drawable.rounded_drawable_white);

        otherView.setTextColor(Color.WHITE);
        otherView.setBackgroundResource(0);


    }

    @Override
    protected int getLayoutResourceId() {
        // Names the layout whose ids initViews looks up. Every findViewById there expects its view
        // in this layout.
        return R.layout.activity_mydevice_detail;
    }


}
