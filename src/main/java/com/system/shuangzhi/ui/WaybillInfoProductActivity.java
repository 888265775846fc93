/*
 * Shows a waybill's header fields and its list of goods. onCreate reads the title and waybill code
 * from the intent and requests the data at once through WaybillInfoProduct. httpResponse hands the
 * matching reply to listWaybillInfoHander, which parses it with Gson. When both the outer bean and
 * its ViewBillInfoBean are present, it stores the waybill in wayBillInfo and calls setData, which
 * fills the text fields and attaches a new product adapter. The title only decides which driver
 * and vehicle rows initView hides.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.WaybillInfoProductAdapter;
import com.system.shuangzhi.api.WaybillInfoProduct;
import com.system.shuangzhi.entity.ProductBean;
import com.system.shuangzhi.entity.ViewBillInfoBean;
import com.system.shuangzhi.entity.WayBillInformation;
import com.system.shuangzhi.view.MyListView;

import java.util.List;

/**
 * Loads once from onCreate; no refresh or click handling is wired here.
 */
public class WaybillInfoProductActivity extends BaseActivity{
    private TextView waybill_information_num;// 运单号
    private TextView waybill_information_state;// 运单状态
    private TextView waybill_information_driver_name;// 司机姓名
    private TextView waybill_information_phone;// 联系方式
    private TextView waybill_information_card_num;// 车牌号
    private TextView waybill_information_carrier;// 承运商
    private TextView waybill_information_way;// 运输路线
    private TextView waybill_information_out_goods;// 出货站
    private TextView waybill_information_in_goods;// 收货站
    private TextView waybill_information_receiver;// 收货人
    private TextView waybill_information_address;// 最终装货站地址
    private TextView waybill_information_truck;// 车型
    /**
     * Shows the anomaly reason as received, with no colour change.
     */
    private TextView waybill_information_anomaly;
    private MyListView waybill_product_list;

    /**
     * Intent title, defaulting to "运单明细"; it only affects row visibility, because the bar title is
     * fixed.
     */
    private String title;
    private String waybillCode;
 /**
  * Replaced with a new instance on every setData call.
  */
 private WaybillInfoProductAdapter adapter;
    private View rl_waybill_information_driver_name;
    private View rl_waybill_information_driver_phone;
    private View rl_waybill_information_card_num;
    private View rl_waybill_information_truck;
    /**
     * Set from each parsed reply before setData runs; setData needs it non-null.
     */
    private WayBillInformation wayBillInfo;
  
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_info_product);
        // Both extras are read before initView, which checks title.
        title = getIntent().getExtras().getString("title", "运单明细");
        waybillCode = getIntent().getExtras().getString("waybillCode", "15484");
        initView();
        initListener();
        showLoading(getString(R.string.tip_loading), true);
        // The request starts directly in onCreate, unlike the detail screen, which loads from
        // onResume.
        loadData();
    }

    private void initView() {
        initTopView();
        // The bar title is fixed, whatever title the intent carries.
        this.setTitle("货物详情");
        waybill_product_list= (MyListView) findViewById(R.id.waybill_product_list);
        waybill_information_num = (TextView) findViewById(R.id.waybill_information_num);
        waybill_information_state = (TextView) findViewById(R.id.waybill_information_state);
        waybill_information_driver_name = (TextView) findViewById(R.id.waybill_information_driver_name);
        waybill_information_phone = (TextView) findViewById(R.id.waybill_information_phone);
        waybill_information_card_num = (TextView) findViewById(R.id.waybill_information_card_num);
        waybill_information_truck = (TextView) findViewById(R.id.waybill_information_truck);
        waybill_information_carrier = (TextView) findViewById(R.id.waybill_information_carrier);
        waybill_information_way = (TextView) findViewById(R.id.waybill_information_way);
        waybill_information_out_goods = (TextView) findViewById(R.id.waybill_information_out_goods);
        waybill_information_in_goods = (TextView) findViewById(R.id.waybill_information_in_goods);
        waybill_information_receiver = (TextView) findViewById(R.id.waybill_information_receiver);
        waybill_information_address = (TextView) findViewById(R.id.waybill_information_address);
        waybill_information_anomaly= (TextView) findViewById(R.id.waybill_information_anomaly);
        rl_waybill_information_driver_name = findViewById(R.id.rl_waybill_information_driver_name);
        rl_waybill_information_driver_phone = findViewById(R.id.rl_waybill_information_driver_phone);
        rl_waybill_information_card_num = findViewById(R.id.rl_waybill_information_card_num);
        rl_waybill_information_truck = findViewById(R.id.rl_waybill_information_truck);

        // The titles "承运商未接收" and "已接收未调度" hide the driver name, phone, plate and truck rows; any
        // other title leaves them as the layout defines.
        if("承运商未接收".equals(title)){
            rl_waybill_information_driver_name.setVisibility(View.GONE);
            rl_waybill_information_driver_phone.setVisibility(View.GONE);
            rl_waybill_information_card_num.setVisibility(View.GONE);
            rl_waybill_information_truck.setVisibility(View.GONE);
        }else if("已接收未调度".equals(title)){
            rl_waybill_information_driver_name.setVisibility(View.GONE);
            rl_waybill_information_driver_phone.setVisibility(View.GONE);
            rl_waybill_information_card_num.setVisibility(View.GONE);
            rl_waybill_information_truck.setVisibility(View.GONE);
        }

       
    }
    public void initListener(){
        // Only the side bar listeners are set; no other click listeners exist here.
        this.initSideBarListener();
       
    }
    private void setData(){
        // Values are shown as received, with no placeholder for blank driver or vehicle fields,
        // unlike setData on the detail screen.
        waybill_information_num.setText(wayBillInfo.waybillCode+"");
        waybill_information_state.setText(wayBillInfo.waybillstate);
        waybill_information_anomaly.setText(wayBillInfo.anomalyWay);//异动理由
        waybill_information_driver_name.setText(wayBillInfo.motoristName);
        waybill_information_phone.setText(wayBillInfo.motoristMobile);
        waybill_information_card_num.setText(wayBillInfo.carNo);
        waybill_information_carrier.setText(wayBillInfo.carrierName);
        waybill_information_way.setText(wayBillInfo.transportationLine);
        waybill_information_out_goods.setText(wayBillInfo.deliveryFactory);
        waybill_information_in_goods.setText(wayBillInfo.takeDeliveryFactory);
        waybill_information_receiver.setText(wayBillInfo.takeDeliveryName);
        waybill_information_address.setText(wayBillInfo.address);
        waybill_information_truck.setText(wayBillInfo.trucktype);
        // The product list comes from the same reply; a new adapter is built and attached each
        // time.
        List<ProductBean> product_list=wayBillInfo.productBeans;
        adapter=new WaybillInfoProductAdapter(product_list,this);
        waybill_product_list.setAdapter(adapter);
     
    }

    public  void loadData(){
        // One GET keyed by waybillCode; the reply returns through httpResponse with
        // API_GET_WAYBILL_PRODUCT.
        httpGetRequest(WaybillInfoProduct
                .getWayBillProduct(waybillCode),WaybillInfoProduct.API_GET_WAYBILL_PRODUCT);
    }
    @Override
    public void httpResponse(String json, int action) {
        // The base class sees the reply first; other action codes are ignored here.
        super.httpResponse(json, action);
        switch (action) {
            case WaybillInfoProduct.API_GET_WAYBILL_PRODUCT:
                listWaybillInfoHander(json);
                break;
        }
    }


    public void listWaybillInfoHander(String json) {
        // Loading is hidden before parsing, so it goes away even for an empty or incomplete reply.
        hiddenLoading();
        Gson gson = new Gson();
        ViewBillInfoBean viewBillInfoBean = gson.fromJson(json, ViewBillInfoBean.class);
        // Nothing changes when Gson yields null for an empty body or the waybill part is missing,
        // so earlier data stays on screen.
        if (viewBillInfoBean == null || viewBillInfoBean.ViewBillInfoBean == null) {
            return;
        }
        wayBillInfo = viewBillInfoBean.ViewBillInfoBean;
        setData();
    }





   
}
