/*
 * Shows a waybill's number, time and route as text, and its plate, vehicle model, driver and card
 * number as editable fields, all from the activity_order_detail layout, with a save button wired
 * to this activity's onClick. onCreate binds the views, then the listeners, then the data, in that
 * order, because the listener step needs btn_save from the view step.
 */
package com.system.shuangzhi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.system.shuangzhi.R;

/***
 * 运单详情
 */
public class ModifyDriverActivity extends   BaseActivity implements View.OnClickListener {

    private TextView order_detail_num;
    private TextView order_detail_time;
    private TextView order_detail_way;
    private EditText order_detail_car_num;
    private EditText order_detail_car_model;
    private EditText order_detail_car_driver;
    private EditText order_detail_car_card_num;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
        initListener();
        setData();
    }

    private void initView() {
        initTopView();
        // The base title bar is set up first, then its text is set to empty.
        setTitle("");

        order_detail_num = (TextView) findViewById(R.id.order_detail_num);
        order_detail_time = (TextView) findViewById(R.id.order_detail_time);
        order_detail_way = (TextView) findViewById(R.id.order_detail_way);
        order_detail_car_num = (EditText) findViewById(R.id.order_detail_car_num);
        order_detail_car_model = (EditText) findViewById(R.id.order_detail_car_model);
        order_detail_car_driver = (EditText) findViewById(R.id.order_detail_car_driver);
        order_detail_car_card_num = (EditText) findViewById(R.id.order_detail_car_card_num);


        btn_save = (Button) findViewById(R.id.btn_save);

    }

    public void initListener() {
        // The side-bar listeners come from the base activity.
        initSideBarListener();
        btn_save.setOnClickListener(this);
    }

    private void setData() {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:

                break;
        }
    }
}
