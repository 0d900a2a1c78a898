/*
 * Shows a bottom-sheet dialog where the user types a six-digit payment password on a custom
 * keyboard, then checks it with the server before making either a wallet payment or a withdrawal.
 * Amounts, the card number, the coupon id and the mode flag txjeid are read from the "userinfo"
 * preferences when the dialog is built, and the later requests use those fields. Control runs from
 * click, which collects digits, to jiaoyanhttp, which sends the MD5 of the password. On success it
 * goes on to zhifuhttp1 or tixianhttp, depending on txjeid. A successful payment opens PayActivity
 * and finishes the host activity, while a successful withdrawal swaps this dialog for a
 * confirmation dialog whose buttons post a MyEvent1 on EventBus.
 */
package com.priletor.android.yjq.poplog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.activity.PasswordretrievalActivity;
import com.priletor.android.yjq.activity.PayActivity;
import com.priletor.android.yjq.activity.Sign1Activity;
import com.priletor.android.yjq.customkeyboard.CustomKeyboard1;
import com.priletor.android.yjq.customkeyboard.CustomPwdWidget;
import com.priletor.android.yjq.data.MyEvent1;
import com.priletor.android.yjq.data.PayData;
import com.priletor.android.yjq.data.SettingData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.MD5;
import com.priletor.android.yjq.view.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Serves as its own listener for the password widget, the keyboard and the two clickable views, so
 * all user input ends up in the methods below.
 */
public  class PayDetailFragment extends DialogFragment implements CustomPwdWidget.PasswordFullListener, CustomKeyboard1.CustomerKeyboardClickListener,View.OnClickListener {
	private TextView tv_wjmm,tv_qian;
	private CustomKeyboard1 keboard;
	private CustomPwdWidget pwdEdit;
	/**
	 * Holds the full password reported by the widget; it stays null until passwordFullListener is
	 * called, and cancel sets it back to null.
	 */
	private String mNumber;
	/**
	 * Filled from preferences in onCreateDialog; txjeid selects the flow ("1" pays, "2"
	 * withdraws), txje is sent as the amount in both requests, and txjecontent is shown as the
	 * amount when paying.
	 */
	private String txje,txjecontent,txjeid;

	private String couponId,dianpuname;
	private ImageView bt_back_pwdWidget;
    private CustomerDialog customDialog;
	private Dialog dialog;
	private TextView mTvCancel1;
	private String txjepay,yhkahao;
	private TextView mTvOK1;

	@NonNull
	@Override

	public Dialog onCreateDialog(Bundle savedInstanceState) {


		// Kept in a field because the request callbacks use its context for toasts and tixianhttp
		// dismisses it.
		dialog=new Dialog(getActivity(), R.style.BottomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_pay_detail);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.gravity= Gravity.BOTTOM;

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		int displayHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		// Multiplying before dividing keeps the integer result useful: on a 1920-pixel display the
		// dialog is 1920*3/5 = 1152 pixels tall, whereas 3/5 on its own would be 0.
		lp.height =displayHeight*3/5 ;

		window.setAttributes(lp);

		// Each value falls back to an empty string when missing, so the equals checks on txjeid
		// never see null.
		txje = PreferenceUtils.getPrefString(getContext(), "userinfo", "txje", "");
		txjepay = PreferenceUtils.getPrefString(getContext(), "userinfo", "txjepay", "");

		yhkahao = PreferenceUtils.getPrefString(getContext(), "userinfo", "yhkahao", "");
		txjecontent = PreferenceUtils.getPrefString(getContext(), "userinfo", "txjecontent", "");
		txjeid = PreferenceUtils.getPrefString(getContext(), "userinfo", "txjeid", "");

		couponId = PreferenceUtils.getPrefString(getContext(), "userinfo", "couponId", "");

		pwdEdit=(CustomPwdWidget)dialog.findViewById(R.id.pwdEdit);
		keboard=(CustomKeyboard1)dialog.findViewById(R.id.keyboard);
		bt_back_pwdWidget=(ImageView)dialog.findViewById(R.id.bt_back_pwdWidget);
		tv_wjmm=(TextView)dialog.findViewById(R.id.tv_wjmm);
		tv_wjmm.setOnClickListener(this);

		tv_qian=(TextView) dialog.findViewById(R.id.tv_qian);

		// Any txjeid other than "1", including an empty one, shows the second label with txje.
		if(txjeid.equals("1")){
			tv_qian.setText("支付金额"+txjecontent+"元");
		}else{
			tv_qian.setText("提现金额" + txje + "元");
		}

		bt_back_pwdWidget.setOnClickListener(this);
		pwdEdit.setPasswordFullListener(this);
		keboard.setOnCustomerKeyboardClickListener(this);


        return dialog;
	}

	/**
	 * Only records the completed password; verification starts from click once the keyboard has
	 * supplied the sixth digit.
	 */
	@Override
	public void passwordFullListener(String number) {
		mNumber =number;
	}

	/**
	 * Each key press appends one digit; the request fires only when the widget holds six digits
	 * and passwordFullListener has already set mNumber.
	 */
	@Override
	public void click(String number) {
		pwdEdit.addPassword(number);
		if (pwdEdit.length()==6) {
			if (!TextUtils.isEmpty(mNumber)) {
				// substring needs mNumber to hold at least six characters or it throws; its result
				// is what gets hashed and sent.
				mNumber = mNumber.substring(0, 6);
				if (mNumber.length()==6) {
					jiaoyanhttp();

				}
			}
		}
	}

    @Override
    public void confirm(){
    }

	/**
	 * Clearing mNumber makes the next verification wait until the widget reports a full password
	 * again, while the widget itself loses only its last digit.
	 */
	@Override
	public void cancel() {
		mNumber=null;
		pwdEdit.deleteLastPassword();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_wjmm:
				Intent it = new Intent();
				it.setClass(getContext(), PasswordretrievalActivity.class);
				startActivity(it);
				// The password-retrieval screen is started first, then this dialog is closed so it
				// does not stay above the new activity.
				getDialog().dismiss();

				break;

			case R.id.bt_back_pwdWidget:
				getDialog().dismiss();
				break;

			default:
				break;

		}
	}



	/**
	 * Sends the token and the MD5 of the entered password to the MMJY endpoint; the response
	 * decides which follow-up request, if any, is made.
	 */
	private void jiaoyanhttp() {
		String token = PreferenceUtils.getPrefString(getContext(), "userinfo", "token", "");


		RequestParams params = new RequestParams(Constants.MMJY);
		String md5 = MD5.md5(mNumber);
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("payPassword", md5);

		xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("接口数据", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// resCode "0000" means the password was accepted; the flow then branches on
					// txjeid, and a value other than "1" or "2" only logs without sending a
					// request.
					if (jsonObject.optString("resCode").equals("0000")) {

						if(txjeid.equals("1")){
							zhifuhttp1();
							Loger.e("钱包支付");
						}else if(txjeid.equals("2")){
							tixianhttp();
							Loger.e("钱包提现");
						}else{
							Loger.e("全部提现");
						}
						Log.e("=================接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")) {
                        // resCode "403" opens Sign1Activity and finishes the host activity,
                        // leaving the payment flow.
                        Intent it1 = new Intent();
                        it1.setClass(getContext(), Sign1Activity.class);
                        startActivity(it1);
                        getActivity().finish();

                    } else {
                        // For any other code the response is parsed as SettingData only to show
                        // its resDesc, and the widget is cleared so the password can be typed
                        // again.
                        Gson gson = new Gson();
						Type type = new TypeToken<SettingData>() {
						}.getType();
						SettingData qd = gson.fromJson(result, type);
						Toast.makeText(getContext(), "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
						pwdEdit.setText("");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				Log.e("接口数据", result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network failure also clears the widget, so a retry starts from an empty entry.
				Toast.makeText(dialog.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
				pwdEdit.setText("");

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Sends the wallet payment; dianpuname is stored in the field here because the success
	 * callback passes it to PayActivity.
	 */
	private void zhifuhttp1() {
		String token = PreferenceUtils.getPrefString(getContext(), "userinfo", "token", "");
		String MerchantId = PreferenceUtils.getPrefString(getContext(), "userinfo", "MerchantId", "");
		dianpuname = PreferenceUtils.getPrefString(getContext(), "userinfo", "dianpuname", "");
		RequestParams params = new RequestParams(Constants.PAY);
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("merchantId", MerchantId);
		params.addQueryStringParameter("couponId", couponId);

		// type "3" and isUse "1" are fixed, so every request from here is a wallet payment that
		// applies couponId, even when couponId is empty.
		params.addQueryStringParameter("type", "3");//钱包支付
		params.addQueryStringParameter("isUse", "1");//使用优惠券

		// txje is sent as the pay amount and txjepay as the part excluded from the discount.
		params.addQueryStringParameter("pay", txje);
		params.addQueryStringParameter("noDiscountAmount", txjepay);//不参加优惠金额

		xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("接口数据", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("resCode").equals("0000")) {
						Gson gson = new Gson();
						Type type = new TypeToken<PayData>() {
						}.getType();
						// The extras below all come from qd.getOrder(); if that returns null, the
						// exception is caught below and no new screen opens.
						PayData qd = gson.fromJson(result, type);
						Loger.e("qd----------------=="+ JSON.toJSONString(qd));
						Intent it = new Intent();
						it.setClass(getContext(), PayActivity.class);
						it.putExtra("canshu", txjecontent);
						it.putExtra("canshuze", txje);
						it.putExtra("dianpuname", dianpuname);//店铺名称

						it.putExtra("DiscountAmount", qd.getOrder().getDiscountAmount());//订单打折金额
						it.putExtra("payType", qd.getOrder().getPayType());//付款方式
						it.putExtra("createTime", qd.getOrder().getCreateTime());//创建时间
						it.putExtra("id", qd.getOrder().getId());//订单号
						it.putExtra("reducedAmount", qd.getOrder().getReducedAmount());
						startActivity(it);
						// Finishing the host activity after starting PayActivity removes the
						// payment screens from the back stack.
						getActivity().finish();
						Log.e("=================接口数据", result);

					} else if (jsonObject.optInt("code") == 4003) {

					} else {
						Gson gson = new Gson();
						Type type = new TypeToken<PayData>() {
						}.getType();
						PayData qd = gson.fromJson(result, type);
						Toast.makeText(getContext(), "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				Log.e("接口数据", result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(dialog.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
				pwdEdit.setText("");

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	/**
	 * Submits a withdrawal of txje to the TXSQ endpoint; unlike in jiaoyanhttp, a server-side
	 * failure here only shows a toast and leaves the widget as it is.
	 */
	private void tixianhttp() {
		String token = PreferenceUtils.getPrefString(getContext(), "userinfo", "token", "");
		RequestParams params = new RequestParams(Constants.TXSQ);
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("amount", txje);

		xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("接口数据", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("resCode").equals("0000")) {

                        // The password dialog is dismissed before the confirmation appears, so
                        // only the confirmation stays on screen.
                        dialog.dismiss();
                        showDialog1();
						Log.e("=================接口数据", result);

					} else if (jsonObject.optInt("code") == 4003) {

					} else {
						Gson gson = new Gson();
						Type type = new TypeToken<PayData>() {
						}.getType();
						PayData qd = gson.fromJson(result, type);
						Toast.makeText(getContext(), "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				Log.e("接口数据", result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(dialog.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
				pwdEdit.setText("");

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
    /**
     * Builds the withdrawal confirmation from layout dialog5 with the fragment's context, so the
     * fragment must still be attached when a response arrives.
     */
    public void showDialog1(){
        customDialog = new CustomerDialog(getContext(), R.style.customDialog, R.layout.dialog5);
        customDialog.show();
        initDialogView();
    }
    private void initDialogView() {
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        TextView tx_tx = (TextView) customDialog.findViewById(R.id.tx_tx);
        TextView tx_sxf = (TextView) customDialog.findViewById(R.id.tx_sxf);
        TextView tx_yhk = (TextView) customDialog.findViewById(R.id.tx_yhk);


        // 银行卡号只显示后四位
        StringBuilder sb = new StringBuilder();
        // Masks every character except the last four: for "1234567890" (length 10), indices 0 to 5
        // become '*', giving "******7890"; with four or fewer characters length-5 is negative so
        // nothing is masked, and an empty number stays empty.
        for (int i = 0; i < yhkahao.length(); i++) {
            char c = yhkahao.charAt(i);
            if (i >= 0 && i <= yhkahao.length() - 5) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        tx_yhk.setText(sb.toString());

        // Both amounts are prefixed with the ¥ sign; the second field is always 0.0, whatever txje
        // is.
        tx_tx.setText("\u00A5" + txje);
        tx_sxf.setText("\u00A5" + "0.0");


        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());
    }

    /**
     * Both buttons behave the same: each posts a MyEvent1 with type "1" for EventBus subscribers,
     * then closes the confirmation dialog.
     */
    class DialogClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cancel:
                    MyEvent1 my=new MyEvent1();
                    my.setType("1");
                    EventBus.getDefault().post(my);
                    customDialog.dismiss();
                    break;

                case R.id.ok:
                    MyEvent1 my1=new MyEvent1();
                    my1.setType("1");
                    EventBus.getDefault().post(my1);
                    customDialog.dismiss();

                    break;
            }
        }
    }
}
