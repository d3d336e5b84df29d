/*
 * Adds a delete action to the SDK's company detail screen. After the parent builds the screen, the
 * delete button gets a listener that opens a confirmation dialog; confirming launches the identity
 * exit route through CommonRouter for the employee id held by the parent screen, while the
 * negative button only closes the dialog.
 */
package com.milavan.bgx.login.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.loginsdk.R;
import com.milavan.ui.CustomDialog;

public class BgxCompanyDetailActivity extends CompanyDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delete button is looked up after super.onCreate because the layout holding it only
        // exists once the parent has set it up.
        findViewById(R.id.bgx_delete_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CustomDialog.Builder(BgxCompanyDetailActivity.this)
                        .setTitle("删除企业身份")
                        .setMessage("确定删除当前企业身份吗？")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton("暂不", null)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // mEmployeeId is inherited from the parent activity and is
                                        // read at the moment of confirmation, not when the dialog
                                        // is built.
                                        CommonRouter.getInstance().launch("identity_detection_exit?employee_id=" + mEmployeeId);
                                    }
                                }
                        )
                        .create()
                        .show();
            }
        });
    }
}
