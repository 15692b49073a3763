/*
 * Shows a water dashboard for one of the customer's devices. It has usage totals for a chosen
 * period, a three-series line chart and a condition indicator for each filter, plus a device
 * spinner, a navigation drawer and support and sales buttons. Every network request goes through
 * callWebService, which reads serviceIndex to pick the endpoint and its callback.
 * handleSuccessResponse reads the same field to decode the reply and often sets a new index and
 * calls again, so requests run as a chain. On a normal launch the chain is account status, then
 * the device list, then the selected device's dashboard, then the invoice list once; after that a
 * Handler re-checks account status on a fixed delay until it is removed. A "param" extra, a
 * scanned QR code or a coupon code starts the chain elsewhere, and in-app updates are checked at
 * creation and resumed in onResume.
 */
package com.pribetor.customer.app

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.pribetor.customer.app.adapters.MenuAdapter
import com.pribetor.customer.app.adapters.StatusSpinnerAdapter
import com.pribetor.customer.app.dialogs.CustomDialog
import com.pribetor.customer.app.dialogs.SupportDialog
import com.pribetor.customer.app.models.AccountSuspendedResponse
import com.pribetor.customer.app.models.ArrayResponse
import com.pribetor.customer.app.models.CouponDevices
import com.pribetor.customer.app.models.CouponResponse
import com.pribetor.customer.app.models.DashboardResponse
import com.pribetor.customer.app.models.DeviceCustomerIdResponse
import com.pribetor.customer.app.models.InvoiceDetail
import com.pribetor.customer.app.models.ObjectResponse
import com.pribetor.customer.app.models.SevenDayIotListItem
import com.pribetor.customer.app.myater_enum.ChartFilter
import com.pribetor.customer.app.utils.Constants
import com.pribetor.customer.app.utils.Globals
import com.pribetor.customer.app.utils.Helper
import com.pribetor.customer.app.utils.TypeFaces
import com.pribetor.customer.app.utils_chart.ChartPreview
import com.pribetor.customer.app.utils_chart.ChartValuesPopulator
import com.pribetor.customer.app.utils_chart.MyMarkerView
import com.pribetor.customer.app.webservices.WebServiceHelper
import com.pribetor.customer.app.webservices.Webservice

import inc.codelabs.clpushnotifications.utils.CLPushNotifications

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_home.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Suppresses the unchecked-cast warnings from handleSuccessResponse, which casts response.body()
 * to the reply type of the current serviceIndex. The class implements the Webservice methods
 * callWebService, getCallBack, handleSuccessResponse and handleFailure, and receives install-state
 * updates through onStateUpdate.
 */
@Suppress("UNCHECKED_CAST")
class HomeActivity : NavigationDrawerActivity(), View.OnClickListener, Webservice, SwipeRefreshLayout.OnRefreshListener,
    InstallStateUpdatedListener {
    /**
     * The five values below are the only ones serviceIndex is set to in this class.
     * callWebService, getCallBack and handleSuccessResponse each branch on them, so a new service
     * needs a branch in all three.
     */
    val REQUEST_DEVICES_SERVICE = 0
    val REQUEST_DASHBOARD_SERVICE = 1
    val COUPON_DEVICES_SERVICE = 2
    val BILLING_LIST_SERVICE = 3
    val ACCOUNT_SUSPENDED = 4
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private val REQUEST_CODE_UPDATE = 17362

    /**
     * Display names for the spinner. They are built in the same order as
     * Globals.deviceCustomerIdResponses or couponDevices, so one spinner position indexes both
     * lists.
     */
    var devicesList: MutableList<String>? = null
    var selectedDeviceName = ""
    var selectedDeviceId = ""
    var webServiceHelper: WebServiceHelper? = null
    /**
     * Selects the endpoint for the next callWebService call and the branch handleSuccessResponse
     * takes. It is shared, mutable state, which is why each callback sets it again before handling
     * its reply.
     */
    var serviceIndex = 0
    /**
     * Latest dashboard reply, read by loadChart and setTextColorBackgroundWaterValues when a tab
     * is tapped. It starts as an empty object and is replaced on every dashboard reply, whatever
     * its responseId.
     */
    var responseObjectResponse: ObjectResponse<DashboardResponse>? = ObjectResponse()
    var ttf: Typeface? = null
    /**
     * chartFilter drives the graph tabs and the chart series. BasicDataSelectionFilter separately
     * drives the usage-total tabs, so the two tab rows can show different periods.
     */
    var chartFilter = ChartFilter.DAY
    var BasicDataSelectionFilter = ChartFilter.DAY //default selected

    var chartValuesPopulator = ChartValuesPopulator()

    var doubleBackToExitPressedOnce = false
    /**
     * Set by onRefresh so callWebService skips the progress dialog and the dashboard reply skips
     * the billing request. It is cleared after any success or failure.
     */
    private var isSwipeRefresh = false
    var appUpdateManager: AppUpdateManager? = null
    var updateInfo: AppUpdateInfo? = null
    var couponDevices: MutableList<CouponDevices>? = null
    var deviceCustomerId: DeviceCustomerIdResponse? = null
    /**
     * True until the first successful billing reply is handled. While it is true, a dashboard
     * reply that is not from a swipe refresh requests the invoice list instead of starting the
     * account-status polling.
     */
    var billingService = true
    /**
     * True only on a launch without the "param" extra, until the first account-status reply is
     * handled. While it is true, callWebService always shows its progress dialog, and a
     * not-suspended reply goes on to request the device list.
     */
    var homeOnCreate = false

    //Checks the account suspension every 20 seconds
    var handlerAccount: Handler = Handler()
    /**
     * Repeating task built by checkAccountSuspended; it is null until the first call, which
     * removeHandler checks for.
     */
    var runnable: Runnable? = null
    /**
     * Milliseconds between account-status checks, passed to Handler.postDelayed.
     */
    var delay = 20000

    override fun onResume() {
        super.onResume()
        // A developer-triggered update in progress means an immediate update was started and the
        // activity was left before it finished. Starting the flow again with the same type brings
        // the update screen back.
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager!!.startUpdateFlowForResult(
                        info,
                        AppUpdateType.IMMEDIATE,
                        context as Activity,
                        REQUEST_CODE_UPDATE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
        // The greeting is set on every resume, so it reflects Globals names changed while away. In
        // coupon mode it is replaced by the coupon code and the complaint button is hidden.
        txtUserName.text = "Hello, ${Globals.firstName} ${Globals.lastName}"

        if (!Helper.isNullOrNaOrEmpty(Globals.couponCode)) {
            btnComplaint.visibility = View.GONE
            txtUserName.text = "Coupon, ${Globals.couponCode}"
        }

        // The screen name logged depends on the mode: the single-device view when opened with the
        // "param" extra, home otherwise. Guest mode logs its own screen name as well, so a guest
        // launch without the extra logs two.
        if (intent.hasExtra("param")) {
            Helper.logScreenView(
                this,
                resources.getString(R.string.my_device_detail_activity_analytics)
            )
        } else {
            Helper.logScreenView(
                this,
                resources.getString(R.string.home_activity_analytics)
            )
        }
        if (!Helper.isNullOrNaOrEmpty(Globals.scannedQRCode))
            Helper.logScreenView(
                this,
                resources.getString(R.string.guest_quality_activity_analytics)
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Registering this activity lets onStateUpdate see install progress; the matching
        // unregisterListener call is in onDestroy.
        appUpdateManager!!.registerListener(this)

        appUpdateManager!!.appUpdateInfo
            .addOnCompleteListener {

            }
        appUpdateManager!!.appUpdateInfo
            .addOnFailureListener {

            }

        // Sends the signed-in user's id, names, email and mobile number from Globals to the
        // push-notification library as text attributes.
        CLPushNotifications.setAttribute("User Id", "user_id", Globals.customerID, "text")
        CLPushNotifications.setAttribute("First Name", "first_name", Globals.firstName, "text")
        CLPushNotifications.setAttribute("Last Name", "last_name", Globals.lastName, "text")
        CLPushNotifications.setAttribute("Email", " email ", Globals.emailAddress, "text")
        CLPushNotifications.setAttribute("Mobile Number", "mobile_number", Globals.userMobile, "text")

        // Runs before any view setup. Its success listener fires later and asynchronously, and may
        // start the immediate update flow over this screen.
        checkForUpdate()

        ttf = TypeFaces.getFont(context, Constants.fontGothamProRegular)
        txtTitle.visibility = View.GONE
        txtLastUpdate.setTextColor(Color.GRAY)
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimaryDark,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_red_light
        )
        imgMenu.setOnClickListener(this)
        txtToday.setOnClickListener(this)
        txtWeek.setOnClickListener(this)
        txtMonth.setOnClickListener(this)
        txtYear.setOnClickListener(this)

        txtGraphToday.setOnClickListener(this)
        txtGraphWeek.setOnClickListener(this)
        txtGraphMonth.setOnClickListener(this)

        btnContactSales.setOnClickListener(this)
        btnComplaint.setOnClickListener(this)

        // The helper used by every request. The billing branch swaps it for a differently built
        // instance, and handleSuccessResponse swaps it back after the billing reply.
        webServiceHelper = WebServiceHelper()

        //region SETUP DEVICES DROPDOWN
        val b = intent.extras
        // The mode checks below run in order, and each later match overwrites serviceIndex. A
        // "param" extra gives a single-device dashboard, a scanned QR code then forces a guest
        // dashboard for that code, and a coupon code finally forces the coupon device request.
        // With none of them the chain starts with the account-status check.
        if (getIntent().hasExtra("param")) {
            homeOnCreate = false
            // The extra is cast to DeviceCustomerIdResponse. Its deviceId becomes the dashboard
            // target, and the title is its name, or the my_water string when
            // Helper.isNullOrNaOrEmpty is true for the name.
            deviceCustomerId = b!!.getSerializable("param") as DeviceCustomerIdResponse
            imgMenu.setImageResource(R.drawable.ic_back)
            spDevices.visibility = View.GONE
            txtTitle.visibility = View.VISIBLE
            if (Helper.isNullOrNaOrEmpty(deviceCustomerId!!.deviceName)) {
                txtTitle.text = res.getString(R.string.my_water)
            } else {
                txtTitle.text = deviceCustomerId!!.deviceName
            }
            serviceIndex = REQUEST_DASHBOARD_SERVICE
            selectedDeviceId = deviceCustomerId!!.deviceId
        } else {
            homeOnCreate = true
            serviceIndex = ACCOUNT_SUSPENDED
        }
        //GUEST VIEW
        if (!Helper.isNullOrNaOrEmpty(Globals.scannedQRCode)) {
            // On every touch the scroll view asks its parent not to intercept the current gesture.
            // It returns false, so the scroll view still handles the event itself.
            scrollView.setOnTouchListener { v, event ->
                v?.parent?.requestDisallowInterceptTouchEvent(true)
                false
            }
            btnComplaint.visibility = View.GONE
            imgMenu.setImageResource(R.drawable.ic_back)
            spDevices.visibility = View.GONE
            txtTitle.visibility = View.VISIBLE
            txtTitle.text = res.getString(R.string.my_water)
            // The scanned code itself is sent as the device id. The system-health and filter rows
            // are made INVISIBLE rather than GONE, so they keep their space in the table.
            serviceIndex = REQUEST_DASHBOARD_SERVICE
            selectedDeviceId = Globals.scannedQRCode
            tbRowSystemHealth.visibility = View.INVISIBLE
            tbRowParticleFilter.visibility = View.INVISIBLE
            tbRowParticleFilterLine.visibility = View.INVISIBLE
            tbRowAntiBacterialFilter.visibility = View.INVISIBLE
            tbRowAntiBacterialFilterLine.visibility = View.INVISIBLE
            tbRowROFilter.visibility = View.INVISIBLE
            tbRowCarbonFilter.visibility = View.INVISIBLE
            tbRowCarbonFilterLine.visibility = View.INVISIBLE
            tVNoDataAvailable.setOnClickListener(this)
            tVNoDataAvailable.visibility = View.GONE
        }
        //COUPON VIEW
        if (!Helper.isNullOrNaOrEmpty(Globals.couponCode)) {
            scrollView.setOnTouchListener { v, event ->
                v?.parent?.requestDisallowInterceptTouchEvent(true)
                false
            }
            // Coupon mode first fetches the coupon's devices; the dashboard request follows from
            // that reply.
            serviceIndex = COUPON_DEVICES_SERVICE
            tbRowSystemHealth.visibility = View.INVISIBLE
            tbRowParticleFilter.visibility = View.INVISIBLE
            tbRowParticleFilterLine.visibility = View.INVISIBLE
            tbRowAntiBacterialFilter.visibility = View.INVISIBLE
            tbRowAntiBacterialFilterLine.visibility = View.INVISIBLE
            tbRowROFilter.visibility = View.INVISIBLE
            tbRowCarbonFilter.visibility = View.INVISIBLE
            tbRowCarbonFilterLine.visibility = View.INVISIBLE
            tVNoDataAvailable.setOnClickListener(this)
            tVNoDataAvailable.visibility = View.GONE
        }
        //END SETUP DEVICES DROPDOWN
        callWebService()
        txtError.text = ""
        // No dashboard reply has been handled yet, so this call only fills the totals if the
        // initial responseObjectResponse has a non-null result. It always highlights the Today tab
        // and sets the duration label.
        setTextColorBackgroundWaterValues(
            txtToday, txtWeek, txtMonth, txtYear,
            getString(R.string.today), BasicDataSelectionFilter
        )
    }
    //endregion

    //region LOAD CHART
    private fun loadChart(chartFilter: ChartFilter) {
        // Chooses the series source by filter: DAY uses toDayIotList and WEEK uses sevenDayIotList
        // when present. Any other filter, or DAY or WEEK whose own list is null, falls through to
        // thirtyDaysList. For example, DAY with a null toDayIotList and a non-null thirtyDaysList
        // charts the thirty-day data. If the chosen lists are all null, the list stays empty.
        var sevenDayList: List<SevenDayIotListItem> = java.util.ArrayList()
        if (responseObjectResponse != null) {
            if (responseObjectResponse!!.result != null) {

                if (chartFilter == ChartFilter.DAY && responseObjectResponse!!.result.toDayIotList != null) {
                    sevenDayList = responseObjectResponse!!.result.toDayIotList
                } else if (chartFilter == ChartFilter.WEEK && responseObjectResponse != null
                    && responseObjectResponse!!.result.sevenDayIotList != null
                ) {
                    sevenDayList = responseObjectResponse!!.result.sevenDayIotList
                } else if (responseObjectResponse != null
                    && responseObjectResponse!!.result.thirtyDaysList != null
                ) {
                    sevenDayList = responseObjectResponse!!.result.thirtyDaysList
                }

                //region NO DATA FOUND
                val sevenDayListUpdated: MutableList<SevenDayIotListItem> = ArrayList()
                // An empty list shows the no-data text and routes its clicks to onClick; a
                // non-empty list hides it and removes the listener.
                if (sevenDayList.isNotEmpty()) {
                    tVNoDataAvailable.visibility = View.GONE
                    tVNoDataAvailable.setOnClickListener(null)
                } else {
                    tVNoDataAvailable.visibility = View.VISIBLE
                    tVNoDataAvailable.setOnClickListener(this)
                }
                //endregion
                sevenDayListUpdated.addAll(sevenDayList)
                // The copy is reversed before it reaches the populator, so [a, b, c] from the
                // reply is passed as [c, b, a]. The reply object's own list keeps its order.
                sevenDayListUpdated.reverse()
                // getEntryList returns a list of entry lists. setLineOnChartOptimized reads
                // indices 0, 1 and 2, so a non-empty result is expected to hold at least three
                // series.
                val values = chartValuesPopulator.getEntryList(context, null, chartFilter, sevenDayListUpdated)
                if (values.size > 0) {
                    setLineOnChartOptimized(values, 0, chartFilter, "", null)
                } else {
                    //region EMPTY CHART
                    val data = LineData()
                    mChart.data = data
                    mChart.invalidate()
                    mChart.clear()
                    //endregion
                }
            }
        }
    }

    private fun setLineOnChartOptimized(
        values: java.util.ArrayList<java.util.ArrayList<Entry>>,
        colorVal: Int,
        chartFilter: ChartFilter,
        legendDate: String,
        legendList: java.util.ArrayList<String>?
    ) {
        //region COMMON SETUP CHART
        val chartPreview = ChartPreview()
        // Shared setup from ChartPreview runs for this chart and filter before the data sets are
        // built and attached.
        chartPreview.setChartPreview(mChart, ttf, chartFilter, -1, -1)
        //endregion
        //region LoadDataSet
        val dataSets = java.util.ArrayList<ILineDataSet?>()
        // The three series are built in a fixed order, each labelled from a string resource:
        // values[0] in black, values[1] in colorBarLineWater and values[2] in colorBarPribeTor.
        // LineData and the marker view below both receive them in this order.
        dataSets.add(
            chartPreview.loadDataSet(
                context,
                values[0],
                Color.BLACK,
                ttf,
                getString(R.string.who)
            )
        )
        dataSets.add(
            chartPreview.loadDataSet(
                context, values[1],
                resources.getColor(R.color.colorBarLineWater), ttf, getString(R.string.line_water)
            )
        )
        dataSets.add(
            chartPreview.loadDataSet(
                context, values[2],
                resources.getColor(R.color.colorBarPribeTor), ttf, getString(R.string.my_water)
            )
        )
        //endregion
        //region S. HORIZONTAL LINE
        val limitLine = LimitLine(300f, "")
        limitLine.lineWidth = 2f
        limitLine.lineColor = Color.BLACK
        limitLine.disableDashedLine()
        limitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
        limitLine.textSize = 10f
        limitLine.typeface = ttf
        mChart.axisLeft.addLimitLine(limitLine)
        val legend = mChart.legend
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.setDrawInside(false)
        mChart.setExtraOffsets(0f, 0f, 0f, 25f)
        legend.typeface = ttf
        legend.yOffset = 5f
        legend.textSize = 10f
        val data = LineData(dataSets.get(0), dataSets.get(1), dataSets.get(2))
        // The marker view gets all three data sets and is attached to the chart. With
        // highlight-per-tap enabled, tapping a point highlights it and draws the marker.
        val mv = MyMarkerView(this, R.layout.custom_marker_view_arrow, dataSets)
        mv.chartView = mChart
        mChart.marker = mv
        mChart.setHighlightPerTapEnabled(true)
        mChart.data = data
        mChart.invalidate()
    }
    //endregion

    //region ON_CLICK
    override fun onClick(v: View) {
        when (v.id) {
            // Relies on deviceCustomerId having been set from the "param" extra or a
            // device-spinner selection. The button is hidden in guest and coupon modes.
            R.id.btnComplaint -> SupportDialog(
                context,
                deviceCustomerId!!.deviceName,
                null,
                deviceCustomerId
            ).show()

            R.id.btnContactSales -> Helper.makeCall(
                context,
                resources.getString(R.string.contact_sales_number)
            )

            // In single-device and guest modes the icon was set to a back arrow, so a tap clears
            // the scanned code and closes the screen. Otherwise it hides the keyboard and opens
            // the drawer.
            R.id.imgMenu -> {

                if (intent.hasExtra("param") || !Helper.isNullOrNaOrEmpty(Globals.scannedQRCode)) {
                    Globals.scannedQRCode = ""
                    finish()
                } else {
                    Helper.hideSoftKeyboard(activity)
                    drawerLayout.openDrawer(relLayout)
                }
            }

            // The four totals tabs only change BasicDataSelectionFilter and restyle. They read the
            // reply already loaded and send no request. Each call passes the tapped tab first and
            // the other three after it.
            R.id.txtMonth -> {
                BasicDataSelectionFilter = ChartFilter.MONTH
                setTextColorBackgroundWaterValues(
                    txtMonth, txtToday, txtWeek, txtYear,
                    getString(R.string._30_days), BasicDataSelectionFilter
                )
            }

            R.id.txtToday -> {
                BasicDataSelectionFilter = ChartFilter.DAY
                setTextColorBackgroundWaterValues(
                    txtToday, txtWeek, txtMonth, txtYear,
                    getString(R.string.today), BasicDataSelectionFilter
                )
            }

            R.id.txtWeek -> {
                BasicDataSelectionFilter = ChartFilter.WEEK
                setTextColorBackgroundWaterValues(
                    txtWeek, txtToday, txtMonth, txtYear,
                    getString(R.string._7_days), BasicDataSelectionFilter
                )
            }

            R.id.txtYear -> {
                BasicDataSelectionFilter = ChartFilter.YEAR
                setTextColorBackgroundWaterValues(
                    txtYear, txtToday, txtWeek, txtMonth,
                    getString(R.string._1_year), BasicDataSelectionFilter
                )
            }

            // The graph tabs change chartFilter and redraw from the loaded reply without a
            // request. The chosen filter also stays in effect for the next dashboard reply.
            R.id.txtGraphMonth -> {
                chartFilter = ChartFilter.MONTH
                setTextColorBackgroundGraphValues(txtGraphMonth, txtGraphWeek, txtGraphToday)
                loadChart(chartFilter)
            }

            R.id.txtGraphWeek -> {
                chartFilter = ChartFilter.WEEK
                setTextColorBackgroundGraphValues(txtGraphWeek, txtGraphToday, txtGraphMonth)
                loadChart(chartFilter)
            }

            R.id.txtGraphToday -> {
                chartFilter = ChartFilter.DAY
                setTextColorBackgroundGraphValues(txtGraphToday, txtGraphWeek, txtGraphMonth)
                loadChart(chartFilter)
            }
        }
    }

    //endregion

    //region SET BACKGROUND COLOR
    private fun setTextColorBackgroundWaterValues(
        txtAction: TextView, txtOne: TextView, txtTwo: TextView,
        txtThree: TextView, duration: String, basicDataSelectionFilter: ChartFilter
    ) {
        if (responseObjectResponse != null) {
            if (responseObjectResponse!!.result != null) {
                if (responseObjectResponse!!.result.pribeTorGlobalValues != null) {
                    // Picks the total that matches the filter from pribeTorGlobalValues, using ""
                    // when that field is null or the filter is none of the four.
                    val lastLevelValueStr = when (basicDataSelectionFilter) {
                        ChartFilter.DAY -> {
                            if (responseObjectResponse!!.result.pribeTorGlobalValues.today != null) {
                                responseObjectResponse!!.result.pribeTorGlobalValues.today
                            } else {
                                ""
                            }
                        }

                        ChartFilter.WEEK -> {
                            if (responseObjectResponse!!.result.pribeTorGlobalValues.sevenDays != null) {
                                responseObjectResponse!!.result.pribeTorGlobalValues.sevenDays
                            } else {
                                ""
                            }
                        }

                        ChartFilter.MONTH -> {
                            if (responseObjectResponse!!.result.pribeTorGlobalValues.thirtyDays != null) {
                                responseObjectResponse!!.result.pribeTorGlobalValues.thirtyDays
                            } else {
                                ""
                            }
                        }

                        ChartFilter.YEAR -> {
                            if (responseObjectResponse!!.result.pribeTorGlobalValues.oneYear != null) {
                                responseObjectResponse!!.result.pribeTorGlobalValues.oneYear
                            } else {
                                ""
                            }
                        }

                        else -> ""
                    }
                    // Helper.isNullOrNaOrEmpty decides between the formatted amount and zeros. The
                    // bottle count is twice the integer of the formatted amount: if it formats as
                    // 12, the labels read "12 L" and "24".
                    if (!Helper.isNullOrNaOrEmpty(lastLevelValueStr)) {
                        val amount = Helper.getAmountFormat(lastLevelValueStr.toDouble())
                        txtWaterUse.text = "$amount L"
                        txtBottlesSavedNum.text = "${amount.toInt() * 2}"
                    } else {
                        txtWaterUse.text = "0 L"
                        txtBottlesSavedNum.text = "0"
                    }
                }
            }
        }

        // Whatever the data, the tapped tab becomes white text on the blue rounded drawable. The
        // other three go back to primary-dark text with no background.
        txtAction.setTextColor(Color.WHITE)
        txtAction.setBackgroundResource(R.drawable.rounded_drawable_blue)

        txtOne.setTextColor(res.getColor(R.color.colorPrimaryDark))
        txtOne.setBackgroundResource(0)

        txtTwo.setTextColor(res.getColor(R.color.colorPrimaryDark))
        txtTwo.setBackgroundResource(0)

        txtThree.setTextColor(res.getColor(R.color.colorPrimaryDark))
        txtThree.setBackgroundResource(0)

        txtDuration.text = duration
    }

    private fun setTextColorBackgroundGraphValues(
        txtAction: TextView,
        txtOneDefault: TextView,
        txtTwoDefault: TextView
    ) {

        // Graph tabs use the reverse scheme: the selected tab gets primary-dark text on a white
        // rounded drawable, the others half-white text and no background.
        txtAction.setTextColor(res.getColor(R.color.colorPrimaryDark))
        txtAction.setBackgroundResource(R.drawable.rounded_drawable_white)

        txtOneDefault.setTextColor(res.getColor(R.color.colorHalfWhite))
        txtOneDefault.setBackgroundResource(0)

        txtTwoDefault.setTextColor(res.getColor(R.color.colorHalfWhite))
        txtTwoDefault.setBackgroundResource(0)
    }
//endregion

    //region SPINNER CHANGE ITEM LISTENER
    private fun setOnItemSelectedListenerOnDevices() {
        // A selected position indexes both devicesList and Globals.deviceCustomerIdResponses,
        // which are filled in one loop in handleSuccessResponse. The listener records that device,
        // including deviceCustomerId for the complaint dialog, and requests its dashboard.
        spDevices.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {

                Log.i("devicesList", devicesList!![position])
                selectedDeviceName = devicesList!![position]
                selectedDeviceId = Globals.deviceCustomerIdResponses.get(position).deviceId
                deviceCustomerId = Globals.deviceCustomerIdResponses.get(position)
                serviceIndex = REQUEST_DASHBOARD_SERVICE
                callWebService()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }
    //endregion

    //region CALL WEBSERVICE
    override fun callWebService() {
        // Without a connection nothing is sent: the refresh state is cleared and a network-error
        // dialog is shown.
        if (Helper.isNetworkConnected(context)) {
            // A dialog is always created. It is shown only when not swipe-refreshing and the
            // service is neither billing nor account status, though homeOnCreate forces it on
            // regardless. It is handed to getCallBack so the reply handler can dismiss it.
            val progressDialog = Helper.progressDialog(context, resources.getString(R.string.loading))
            if (!isSwipeRefresh) {
                if (serviceIndex != BILLING_LIST_SERVICE && serviceIndex != ACCOUNT_SUSPENDED) {
                    progressDialog.show()
                }
            }

            if (homeOnCreate) {
                progressDialog.show()
            }
            if (serviceIndex == REQUEST_DEVICES_SERVICE) {
                webServiceHelper!!.devicesCustomerId(Globals.customerID, getCallBack(progressDialog))
            } else if (serviceIndex == REQUEST_DASHBOARD_SERVICE) {
                // Polling stops before a dashboard request; a successful dashboard reply starts it
                // again through checkAccountSuspended, either directly or after the billing reply.
                removeHandler()
                // The date sent is today from the device clock, in MM/dd/yyyy format.
                val date = Helper.getDateFormat("MM/dd/yyyy", Date())
                webServiceHelper!!.dashboardDeviceData(selectedDeviceId, date, getCallBack(progressDialog))
            } else if (serviceIndex == COUPON_DEVICES_SERVICE) {
                webServiceHelper!!.getDevicesListAgainstCoupon(Globals.couponCode, getCallBack(progressDialog))
            } else if (serviceIndex == BILLING_LIST_SERVICE) {
                // This one request uses a helper built with null; handleSuccessResponse puts back
                // a default helper after the billing reply.
                webServiceHelper = WebServiceHelper(null)
                webServiceHelper?.getInvoiceList(Globals.customerID, getCallBack(progressDialog))
            } else if (serviceIndex == ACCOUNT_SUSPENDED) {
                webServiceHelper!!.userAccountStatus(Globals.customerID, getCallBack(progressDialog))
            }
        } else {
            swipeRefreshLayout.isRefreshing = false
            isSwipeRefresh = false
            CustomDialog(
                context, getString(R.string.networkError),
                getString(R.string.noInternetConnection), null, getString(R.string.okInternetDialog)
            ).show()
        }
    }

    /**
     * Picks the callback for the current serviceIndex. handleSuccessResponse checks serviceIndex
     * again when the reply arrives, so each callback first sets it back to the value its request
     * was sent with, whatever a later request has set meanwhile. Returns null for an index none
     * of the branches handle.
     */
    override fun getCallBack(dialog: ProgressDialog): Callback<*>? {
        var callBack: Callback<*>? = null
        if (serviceIndex == REQUEST_DEVICES_SERVICE) {
            callBack = object : Callback<ArrayResponse<DeviceCustomerIdResponse>> {
                override fun onResponse(call: Call<ArrayResponse<DeviceCustomerIdResponse>>?, response: Response<ArrayResponse<DeviceCustomerIdResponse>>?) {
                    serviceIndex = REQUEST_DEVICES_SERVICE
                    if (response!!.isSuccessful) {
                        handleSuccessResponse(response)
                    } else {
                        handleFailure(response.code(), response.message())
                    }
                    dialog.dismiss()
                }

                override fun onFailure(call: Call<ArrayResponse<DeviceCustomerIdResponse>>?, t: Throwable) {
                    // Transport failures reach handleFailure with code 0 and the throwable's text,
                    // then are logged under TAG.
                    handleFailure(0, t.toString())
                    Log.e(TAG, t.toString())
                    dialog.dismiss()
                }
            }
        } else if (serviceIndex == REQUEST_DASHBOARD_SERVICE) {
            callBack = object : Callback<ObjectResponse<DashboardResponse>> {
                override fun onResponse(
                    call: Call<ObjectResponse<DashboardResponse>>?,
                    response: Response<ObjectResponse<DashboardResponse>>
                ) {
                    serviceIndex = REQUEST_DASHBOARD_SERVICE
                    if (response.isSuccessful) {
                        handleSuccessResponse(response)
                    } else {
                        handleFailure(response.code(), response.message())
                    }
                    dialog.dismiss()
                }

                override fun onFailure(call: Call<ObjectResponse<DashboardResponse>>?, t: Throwable) {
                    handleFailure(0, t.toString())
                    Log.e(TAG, t.toString())
                    dialog.dismiss()
                }
            }
        } else if (serviceIndex == COUPON_DEVICES_SERVICE) {
            callBack = object : Callback<ObjectResponse<CouponResponse>> {
                override fun onResponse(call: Call<ObjectResponse<CouponResponse>>?,
                    response: Response<ObjectResponse<CouponResponse>>?) {
                    serviceIndex = COUPON_DEVICES_SERVICE
                    if (response!!.isSuccessful) {
                        handleSuccessResponse(response)
                    } else {
                        handleFailure(response.code(), response.message())
                    }
                    dialog.dismiss()
                }

                override fun onFailure(call: Call<ObjectResponse<CouponResponse>>?, t: Throwable) {
                    handleFailure(0, t.toString())
                    Log.e(TAG, t.toString())
                    dialog.dismiss()
                }
            }
        } else if (serviceIndex == BILLING_LIST_SERVICE) {//BILLING CHECK FOR APPLICATION LOCK
            callBack = object : Callback<ArrayResponse<InvoiceDetail>> {
                override fun onResponse(call: Call<ArrayResponse<InvoiceDetail>>?,
                                        response: Response<ArrayResponse<InvoiceDetail>>?) {
                    serviceIndex = BILLING_LIST_SERVICE
                    if (response!!.isSuccessful) {
                        handleSuccessResponse(response)
                    } else {
                        handleFailure(response.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<ArrayResponse<InvoiceDetail>>?, t: Throwable) {
                    handleFailure(0, t.toString())
                    Log.e(TAG, t.toString())
                }
            }
        } else if (serviceIndex == ACCOUNT_SUSPENDED) {
            callBack = object : Callback<ObjectResponse<AccountSuspendedResponse>> {
                override fun onResponse(call: Call<ObjectResponse<AccountSuspendedResponse>>?,
                                        response: Response<ObjectResponse<AccountSuspendedResponse>>?) {
                    serviceIndex = ACCOUNT_SUSPENDED
                    if (response!!.isSuccessful) {
                        handleSuccessResponse(response)
                    } else {
                        handleFailure(response.code(), response.message())
                    }
                    // Account-status checks usually run without a shown dialog, so it is dismissed
                    // only if showing.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }

                override fun onFailure(call: Call<ObjectResponse<AccountSuspendedResponse>>?, t: Throwable) {
                    handleFailure(0, t.toString())
                    Log.e(TAG, t.toString())
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }
        }
        return callBack
    }
//endregion

    //region HANDLE SUCCESS RESPONSE
    override fun handleSuccessResponse(response: Response<*>) {
        if (serviceIndex == REQUEST_DEVICES_SERVICE) {
            // responseId 0 marks success. Globals.deviceCustomerIdResponses is reset before the
            // check, so a reply with another responseId leaves it empty.
            val devicesResponse = response.body() as ArrayResponse<DeviceCustomerIdResponse>
            Globals.deviceCustomerIdResponses = ArrayList()
            if (devicesResponse.response.responseId == 0) {
                devicesList = ArrayList()
                Globals.deviceCustomerIdResponses.addAll(devicesResponse.result)
                // Names for which Helper.isNullOrNaOrEmpty is true show as the my_water string;
                // otherwise the device name is used, so there is one entry per device.
                for (i in Globals.deviceCustomerIdResponses.indices) {
                    val deviceCustomerIdResponse = devicesResponse.result[i]
                    if (Helper.isNullOrNaOrEmpty(deviceCustomerIdResponse.deviceName)) {
                        devicesList!!.add(res.getString(R.string.my_water))
                    } else {
                        devicesList!!.add(Globals.deviceCustomerIdResponses[i].deviceName)
                    }
                }
                //SPINNER DEVICES LIST ARRAY
                spDevices.visibility = View.VISIBLE
                val adapter = StatusSpinnerAdapter(
                    this,
                    R.layout.spinner_text_view_selected_device, devicesList!!
                )
                adapter.setDropDownViewResource(R.layout.spinner_text_view_device)
                spDevices.adapter = adapter
                setOnItemSelectedListenerOnDevices()
                llContactSale.visibility = View.GONE
                swipeRefreshLayout.visibility = View.VISIBLE
            } else {
                // If the description equals the no-device string, ignoring case, the dashboard is
                // swapped for the contact-sales layout. Any other description is shown in an
                // alert.
                if (devicesResponse.response.responseDesc.equals(
                        resources.getString(R.string.response_no_device_found),
                        true
                    )
                ) {
                    llContactSale.visibility = View.VISIBLE
                    swipeRefreshLayout.visibility = View.GONE
                } else {
                    CustomDialog(
                        context, getString(R.string.alert), devicesResponse.response.responseDesc,
                        null, getString(R.string.ok)
                    ).show()
                }
            }
        } else if (serviceIndex == REQUEST_DASHBOARD_SERVICE) {
            // The reply is stored before its responseId is checked, so the tabs read it even when
            // it reported an error.
            responseObjectResponse = response.body() as ObjectResponse<DashboardResponse>
            if (responseObjectResponse!!.response.responseId == 0) {
                swipeRefreshLayout.visibility = View.VISIBLE
                txtError.text = ""
                txtLineWaterNum.text = responseObjectResponse!!.result.todayResult.lineWater
                txtPribeTorNum.text = responseObjectResponse!!.result.todayResult.pribeTor

                // The chart keeps the graph tab last chosen, since chartFilter is not reset here.
                loadChart(chartFilter)
                // Each load shows the Today tab and today's total again.
                BasicDataSelectionFilter = ChartFilter.DAY
                setTextColorBackgroundWaterValues(
                    txtToday, txtWeek, txtMonth, txtYear,
                    getString(R.string.today), BasicDataSelectionFilter
                )

                //region SHOW SYMBOLS
                if (responseObjectResponse!!.result.todayResult.particleFilter != null) {
                    val valueStr = responseObjectResponse!!.result.todayResult.particleFilter
                    setStringValues(valueStr, imgParticleFilter, txtConditionParticleFilter)
                }
                txtConditionParticleFilter.text = responseObjectResponse!!.result.todayResult.particleFilter

                if (responseObjectResponse!!.result.todayResult.antiBacterial != null) {
                    val valueStr = responseObjectResponse!!.result.todayResult.antiBacterial
                    setStringValues(valueStr, imgAntiBacterialFilter, txtConditionAntiBacterialFilter)
                }
                txtConditionAntiBacterialFilter.text = responseObjectResponse!!.result.todayResult.antiBacterial

                if (responseObjectResponse!!.result.todayResult.roFilter != null) {
                    val valueStr = responseObjectResponse!!.result.todayResult.roFilter
                    setStringValues(valueStr, imgROFilter, txtConditionROFilter)
                }
                txtConditionROFilter.text = responseObjectResponse!!.result.todayResult.roFilter

                if (responseObjectResponse!!.result.todayResult.carbonFilter != null) {
                    val valueStr = responseObjectResponse!!.result.todayResult.carbonFilter
                    setStringValues(valueStr, imgCarbonFilter, txtConditionCarbonFilter)
                }
                txtConditionCarbonFilter.text = responseObjectResponse!!.result.todayResult.carbonFilter

                if (responseObjectResponse!!.result.todayResult.uvFilter != null) {
                    val valueStr = responseObjectResponse!!.result.todayResult.uvFilter
                    setStringValues(valueStr, imgUVLight, txtConditionUVLight)
                }
                txtConditionUVLight.text = responseObjectResponse!!.result.todayResult.uvFilter

                if (responseObjectResponse!!.result.todayResult.mineralFilter != null) {
                    val valueStr = responseObjectResponse!!.result.todayResult.mineralFilter
                    setStringValues(valueStr, imgMineralFilter, txtConditionMineralFilter)
                }
                txtConditionMineralFilter.text = responseObjectResponse!!.result.todayResult.mineralFilter
                //endregion
                txtLastUpdate.text = "Last Updated: ${Helper.getDateFormat("dd/MM/yy hh:mm:ss a", Date())}"

                // The first non-refresh dashboard reply requests invoices once. Later replies, and
                // all refreshes, start the account-status polling directly.
                if (isSwipeRefresh == false && billingService) {
                    serviceIndex = BILLING_LIST_SERVICE
                    callWebService()
                } else {
                    checkAccountSuspended()
                }
            } else {
                CustomDialog(
                    context,
                    getString(R.string.alert),
                    responseObjectResponse!!.response.responseDesc,
                    null,
                    getString(R.string.ok)
                ).show()
            }
        } else if (serviceIndex == COUPON_DEVICES_SERVICE) { //COUPON APPLIED (Available devices)
            // Each coupon device gets one name, with the my_water string for names where
            // Helper.isNullOrNaOrEmpty is true. More than one device shows a spinner bound to
            // couponDevices. Otherwise the first device's dashboard is requested at once, with its
            // name as the title.
            val couponResponse = response.body() as ObjectResponse<CouponResponse>
            this.couponDevices = ArrayList()
            if (couponResponse.response.responseId == 0) {
                devicesList = ArrayList()
                this.couponDevices!!.addAll(couponResponse.result.activeCoupons.coupon_devices)
                for (i in this.couponDevices!!.indices) {
                    val deviceCustomerIdResponse = couponResponse.result.activeCoupons.coupon_devices[i]
                    if (Helper.isNullOrNaOrEmpty(deviceCustomerIdResponse.deviceName)) {
                        devicesList!!.add(res.getString(R.string.my_water))
                    } else {
                        devicesList!!.add(this.couponDevices!![i].deviceName)
                    }
                }
                //SPINNER DEVICES LIST ARRAY
                if (devicesList!!.size > 1) {
                    spDevices.visibility = View.VISIBLE
                    val adapter = StatusSpinnerAdapter(
                        this, R.layout.spinner_text_view_selected_device, devicesList!!)
                    adapter.setDropDownViewResource(R.layout.spinner_text_view_device)
                    spDevices.adapter = adapter
                    setOnItemSelectedListenerOnDevicesChild()
                } else {
                    selectedDeviceId = this.couponDevices!![0].deviceID
                    txtTitle.text = this.couponDevices!![0].deviceName
                    txtTitle.visibility = View.VISIBLE
                    serviceIndex = REQUEST_DASHBOARD_SERVICE
                    callWebService()
                }
                llContactSale.visibility = View.GONE
                swipeRefreshLayout.visibility = View.VISIBLE
            } else {
                if (couponResponse.response.responseDesc.equals(
                        resources.getString(R.string.response_no_device_found),
                        true
                    )
                ) {
                    llContactSale.visibility = View.VISIBLE
                    swipeRefreshLayout.visibility = View.GONE
                } else {
                    CustomDialog(
                        context, getString(R.string.alert), couponResponse.response.responseDesc,
                        null, getString(R.string.ok)
                    ).show()
                }
            }
        } else if (serviceIndex == BILLING_LIST_SERVICE) {
            // With responseId 0, polling starts, appBlock is cleared and billPending is
            // recomputed. billPending is true when any invoice status matches the pending string
            // ignoring case, so invoices Paid and Pending give true. The menu is refreshed and
            // billingService turned off whatever the responseId.
            val invoiceResponseList = response.body() as ArrayResponse<InvoiceDetail>
            if (invoiceResponseList.response.responseId == 0) {
                checkAccountSuspended()
                Globals.billPending = false
                Globals.appBlock = false
                for (i in invoiceResponseList.result.indices) {
                    val invoiceData = invoiceResponseList.result[i]
                    if (invoiceData.status.equals(
                            context.resources.getString(R.string.pending),
                            true
                        )
                    ) {
                        Globals.billPending = true
                    }
                }
            }
            //UPDATE LATEST CHANGES ON MENU
            menuAdapter.notifyDataSetChanged()
            webServiceHelper = WebServiceHelper()
            billingService = false
        } else if (serviceIndex == ACCOUNT_SUSPENDED) {
            // isAccountSuspended is compared with true, so null counts as not suspended. Only a
            // suspended result locks the screen; otherwise, on the launch chain, the device list
            // is requested next. homeOnCreate is cleared either way, so later polls never reload
            // the list.
            val accountSuspendedResponseList = response.body() as ObjectResponse<AccountSuspendedResponse>?
            Log.i(TAG + "ACCOUNT_SUSPENDED", "ACCOUNT_SUSPENDED complete " + accountSuspendedResponseList?.result?.isAccountSuspended)
            if (accountSuspendedResponseList!!.response.responseId == 0 &&
                accountSuspendedResponseList.result.isAccountSuspended == true
            ) {
                Log.i(TAG + "ACCOUNT_SUSPENDED", "ACCOUNT_SUSPENDED complete")
                appLock(accountSuspendedResponseList.result.isAccountSuspended)
            } else {
                if (homeOnCreate) {
                    serviceIndex = REQUEST_DEVICES_SERVICE
                    callWebService()
                }
            }
            homeOnCreate = false
        }
        // Runs after every branch and ends the swipe spinner whichever service replied.
        swipeRefreshLayout.isRefreshing = false
        isSwipeRefresh = false
    }

    /**
     * With true, the screen is covered: Globals.appBlock is set, polling stops, the usage and
     * quality views are hidden and the pay button opens the bill list. With false, each of those
     * views returns and appBlock is cleared. The drawer menu adapter is rebuilt from dataLists
     * when that list is non-empty.
     */
    private fun appLock(billingCheck: Boolean) {
        if (billingCheck) {
            Globals.appBlock = true
            removeHandler()
            txtBillPending.visibility = View.VISIBLE
            imgMask.visibility = View.VISIBLE
            txtBillNotPaid.visibility = View.VISIBLE
            rlOverlay.visibility = View.VISIBLE
            txtDuration.visibility = View.INVISIBLE
            txtWaterUse.visibility = View.INVISIBLE
            ll.visibility = View.INVISIBLE
            txtError.visibility = View.INVISIBLE
            tbQuality.visibility = View.INVISIBLE
            btnPayYourBill.setOnClickListener {
                startActivityNotFinish(BillListActivity::class.java)
            }
        } else {
            txtBillPending.visibility = View.GONE
            imgMask.visibility = View.GONE
            txtBillNotPaid.visibility = View.GONE
            rlOverlay.visibility = View.GONE
            txtDuration.visibility = View.VISIBLE
            txtWaterUse.visibility = View.VISIBLE
            ll.visibility = View.VISIBLE
            txtError.visibility = View.VISIBLE
            tbQuality.visibility = View.VISIBLE
            Globals.appBlock = false
        }
        //REFRESH MENULIST
        if (dataLists.size > 0) {
            menuAdapter = MenuAdapter(context, dataLists)
            lv_menu.adapter = menuAdapter
        }
    }

    /**
     * Removes only the runnable currently held; nothing is pending before the first
     * checkAccountSuspended call.
     */
    private fun removeHandler() {
        if (runnable != null)
        handlerAccount.removeCallbacks(runnable!!);
    }

    private fun checkAccountSuspended() {
        // Each run schedules the next run before calling the service, so checks repeat every delay
        // milliseconds until removeHandler. With 20000 they fire 20 s, 40 s and 60 s after the
        // start, and so on. The first check comes one delay after this call, not at once.
        runnable = object : Runnable {
            override fun run() {
                handlerAccount.postDelayed(runnable!!, delay.toLong())
                serviceIndex = ACCOUNT_SUSPENDED
                callWebService()
            }
        }
        handlerAccount.postDelayed(runnable!!, delay.toLong())
    }
    //endregion

    //region (UTILS) SET STRING VALUES
    private fun setStringValues(valueStr: String?, imgFilter: ImageView, txtConditionFilter: TextView) {
        // Comparison ignores case. "Good" gives the full bar and "Average" the half bar, both with
        // white text. Any other value, including null because a null receiver's equals returns
        // false here, gives the empty bar, red text, the replacement warning in txtError and "Need
        // Attention".
        if (valueStr.equals("Good", true)) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_ten)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (valueStr.equals("Average", true)) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_five)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_zero)
            txtConditionFilter.setTextColor(Color.RED)
            txtError.text = getString(R.string.filtering_is_not_effective_needs_replacement)
            txtConditionFilter.text = "Need Attention"
        }
    }
    //endregion

    //region (UTILS) SEL FILTER PERCENT VALUES
    private fun setFilterPercentValues(valueFloat: Float, imgFilter: ImageView, txtConditionFilter: TextView) {
        val f = valueFloat.toDouble()
        if (f == 0.0) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_zero)
            txtConditionFilter.setTextColor(Color.RED)
            txtError.text = getString(R.string.filtering_is_not_effective_needs_replacement)
        } else if (f < 11) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_one)
            txtConditionFilter.setTextColor(Color.RED)
            txtError.text = getString(R.string.filtering_is_not_effective_needs_replacement)
        } else if (f < 21) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_two)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (f < 31) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_three)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (f < 41) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_four)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (f < 51) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_five)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (f < 61) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_six)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (f < 71) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_seven)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (f < 81) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_eight)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (f < 91) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_nine)
            txtConditionFilter.setTextColor(Color.WHITE)
        } else if (f < 101) {
            imgFilter.setImageResource(R.drawable.ic_filter_bar_ten)
            txtConditionFilter.setTextColor(Color.WHITE)
        }
    }
    //endregion

    //region FAILED RESPONSE
    override fun handleFailure(code: Int, message: String) {
        // Ends any swipe refresh. Failures of the account-status checks are not reported to the
        // user; all others go to the helper's handleFailure with the code and message.
        swipeRefreshLayout.isRefreshing = false
        isSwipeRefresh = false
        if (serviceIndex != ACCOUNT_SUSPENDED)
            webServiceHelper!!.handleFailure(context, code, message)
    }
    //endregion

    //region EXIT APPLICATION
    override fun onBackPressed() {
        // Detail and guest screens close at once and clear the scanned code. The home screen needs
        // a second back press within 2000 ms to exit.
        if (intent.hasExtra("param") || !Helper.isNullOrNaOrEmpty(Globals.scannedQRCode)) {
            Globals.scannedQRCode = ""
            finish()
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }
    //endregion

    //region SWIPE REFRESH
    override fun onRefresh() {
        // A refresh only reloads the dashboard for selectedDeviceId. With isSwipeRefresh set there
        // is no progress dialog, and the reply starts polling instead of the billing request.
        isSwipeRefresh = true
        serviceIndex = REQUEST_DASHBOARD_SERVICE
        callWebService()
    }
    //endregion

    //region ON DESTROY
    override fun onDestroy() {
        // Polling is stopped first so the Handler does not run checks against the destroyed
        // activity. The scanned code is cleared so a later onCreate does not enter guest mode.
        removeHandler()
        super.onDestroy()
        Globals.scannedQRCode = ""
        appUpdateManager!!.unregisterListener(this)
    }
    //endregion

    override fun onStateUpdate(installState: InstallState) {
        // DOWNLOADED means the update is ready to install; the snackbar offers completeUpdate to
        // apply it.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            //Download Completed
            Log.i(TAG, "download complete")
            showUpdateSnackbar()
        }
    }

    /** check app updates */
    fun checkForUpdate() {
        // Starts an immediate update only when the store reports one and allows the immediate
        // type. A cancel comes back in onActivityResult with REQUEST_CODE_UPDATE.
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                startForInAppUpdate(appUpdateInfo)
            }
        }
    }

    /**
     * Any exception from starting the flow is only logged, and no update is started.
     */
    internal fun startForInAppUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQUEST_CODE_UPDATE)
        } catch (e: Exception) {
            Log.i(TAG, "msg: " + e.message)
        }
    }

    /**Call this at the place where you want to show snackBar*/
    private fun showUpdateSnackbar() {
        // The Restart action calls completeUpdate, which installs the downloaded update and
        // restarts the app.
        val snackbar = Snackbar.make(
            swipeRefreshLayout,
            R.string.restart_to_update,
            Snackbar.LENGTH_LONG
        )
            .setAction(context.getString(R.string.action_restart)) {
                appUpdateManager!!.completeUpdate()
            }

        snackbar.show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the immediate update, or its failing, leaves only a non-cancelable dialog.
        // Dismissing it opens the store listing and finishes this activity, so the old version
        // cannot be used from here.
        if (requestCode == REQUEST_CODE_UPDATE && resultCode != Activity.RESULT_OK) {
            val dialog = CustomDialog(
                context, "Update", "To use this app, download the latest version", null, "Google Play"
            )
            dialog.show()
            dialog.setCancelable(false)
            dialog.setOnDismissListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pribetor.customer.app")
                    )
                )
                finish()
            }
        }
        Log.i(TAG, "request code: $requestCode, result code: $resultCode")
    }

    fun setOnItemSelectedListenerOnDevicesChild() {
        // Coupon-mode counterpart of setOnItemSelectedListenerOnDevices. The position indexes
        // devicesList and couponDevices, filled in the same loop. Only the device id and name
        // change; deviceCustomerId is left as it was.
        spDevices.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                Log.i("devicesList", devicesList!![position])
                selectedDeviceName = devicesList!![position]
                selectedDeviceId = couponDevices!![position].deviceID
                serviceIndex = REQUEST_DASHBOARD_SERVICE
                callWebService()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }
}
