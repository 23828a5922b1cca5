/*
 * Barcode-scanning screen that reuses the library's capture activity and adds no behaviour of its
 * own.
 */
package obvinia.manong.com.obvinia.activity;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
