/*
 * Splash screen that starts six SyncModel downloads and then, from a background thread, opens Logs
 * after a fixed 3000 ms wait. Nothing here checks whether the downloads have finished.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalvenor.david_pc.officebuddy_raa.net.SyncModel;

public class FetchData extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fetch_data);

        SyncModel syncModel = new SyncModel(getApplicationContext());
        syncModel.fetchRoutes();
        syncModel.fetchClients();
        syncModel.getProducts();
        syncModel.getProductDetails();
        syncModel.getOrders();
        syncModel.getCallReports();

        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    // An interrupted sleep still reaches finally, so Logs always opens.
                    sleep(3000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    Intent intent = new Intent(FetchData.this, Logs.class);
                    startActivity(intent);
                }
            }
        };
        thread.start();
    }

    /**
     * Finishing on pause takes this screen off the back stack once Logs covers it.
     */
    protected void onPause() {
        super.onPause();
        finish();

    }

}
