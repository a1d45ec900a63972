/*
 * Serves as a hub for the app's screens. onCreate wires the four buttons to this activity and, on
 * first creation only, places the order reports and call reports fragments in their two
 * containers. onClick maps the pressed button to the screen it starts.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalvenor.david_pc.officebuddy_raa.fragment.CallReportsFragment;
import com.dalvenor.david_pc.officebuddy_raa.fragment.OderReportsFragment;

/**
 * Home screen opened by FetchData: buttons to the order, call record, check-out and collection
 * screens above the order reports and the call reports log.
 */
public class Logs extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);

        findViewById(R.id.btnCart).setOnClickListener(this);
        findViewById(R.id.btnBook).setOnClickListener(this);
        findViewById(R.id.btnCheckOut).setOnClickListener(this);
        findViewById(R.id.btnCollection).setOnClickListener(this);

        // On recreation the fragment manager restores both fragments itself, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_orders, new OderReportsFragment())
                    .add(R.id.frag_calls, new CallReportsFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnCart:
                intent = new Intent(this, Cart.class);
                break;
            case R.id.btnBook:
                intent = new Intent(this, BookActivity.class);
                break;
            case R.id.btnCheckOut:
                // A new call record: CheckOut inserts instead of updating
                intent = new Intent(this, CheckOut.class);
                intent.putExtra("update", false);
                break;
            // Any other id, here the collection button, opens Collection.
            default:
                intent = new Intent(this, Collection.class);
                break;
        }
        // Logs stays on the back stack under the started screen.
        startActivity(intent);
    }
}
