// Stand-in for the camera QR/barcode scanner of the zxing scan library (com.skateboard.zxinglib),
// which no registry serves and which needs a camera: the tester types the scanned text and 确定
// returns it under KEY_DATA with RESULT_OK; back leaves with RESULT_CANCELED.
package com.skateboard.zxinglib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvelio.azy.R;

public class CaptureActivity extends AppCompatActivity {

    public static final String KEY_DATA = "key_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        // The sample return screen asks with "trans" for a barcode, the others for a QR code.
        setTitle(getIntent().getBooleanExtra("trans", false) ? "扫描条形码" : "扫描二维码");
        final EditText code = findViewById(R.id.capture_code);
        findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(KEY_DATA, code.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
