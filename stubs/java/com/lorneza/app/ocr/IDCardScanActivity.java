// Stand-in for the ID-card scanner module (camera capture and card recognition), which can't be had here:
// instead of scanning, the user picks a photo of the card side ("side": 0 front, 1 back), and its bytes are
// returned as "idcardImg", as the scanner returns the captured card.
package com.lorneza.app.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IDCardScanActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            } catch (RuntimeException e) {
                Log.e("IDCardScanActivity", "no image picker", e);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent result = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                result = new Intent().putExtra("idcardImg", out.toByteArray());
            } catch (Exception e) {
                Log.e("IDCardScanActivity", "read image", e);
            }
        }
        setResult(result != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
