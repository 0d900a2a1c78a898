// Stand-in for the Ping++ payment SDK (not served): the invisible screen Pingpp.createPayment
// starts for a result. It answers at once (see Pingpp.answer) and closes; no money moves.
// Register it in the manifest with a translucent theme.
package com.pingplusplus.android;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, Pingpp.answer(getIntent().getStringExtra(Pingpp.EXTRA_CHARGE)));
        finish();
    }
}
